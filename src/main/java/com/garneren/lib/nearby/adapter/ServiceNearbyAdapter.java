/*
 * Binds `ServiceBean` entries to rows with a name and an icon; the icon comes from the `icon` URL
 * through the shared `ImageLoader`, or is cleared when that URL is empty.
 */
package com.garneren.lib.nearby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.search.home.model.local.ServiceBean;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.nearby.R;

import java.util.List;

public class ServiceNearbyAdapter extends BaseQuickAdapter<ServiceBean, BaseViewHolder> {


    public ServiceNearbyAdapter(Context context, List data) {
        super(R.layout.nearby_item_search_service_nearby, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceBean item) {
        bindService(holder, item);
    }


    protected void bindService(BaseViewHolder holder, ServiceBean service) {
        holder.setText(R.id.title, service.name);
        // An empty or null icon URL clears the drawable, so a recycled row does not keep the
        // previous service's icon.
        if (!TextUtils.isEmpty(service.icon)) {
            ImageLoader.getInstance().loadImage(service.icon,
                    (ImageView) holder.getView(R.id.icon));
        } else {
            ((ImageView) holder.getView(R.id.icon)).setImageDrawable(null);
        }

    }
}
