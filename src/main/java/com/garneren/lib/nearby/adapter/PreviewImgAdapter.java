/*
 * Loads each image URL into the rounded image view of a grid cell through the shared
 * `ImageLoader`; `PreviewImgActivity` uses it for its two-column grid.
 */
package com.garneren.lib.nearby.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.nearby.R;

import java.util.List;

public class PreviewImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PreviewImgAdapter(List<String> data) {
        super(R.layout.nearby_preview_img_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageLoader.getInstance().loadImage(item,
                (RoundedImageView) holder.getView(R.id.imgUrl));
    }
}
