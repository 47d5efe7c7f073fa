/*
 * Binds each image URL to a row: it hides the `img` view and loads the URL into the `imgUrl` view
 * through the shared `ImageLoader`.
 */
package com.garneren.lib.nearby.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.nearby.R;

import java.util.List;

public class CommitImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CommitImgAdapter(List<String> data) {
        super(R.layout.nearby_commit_img, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // Every row hides this view, so only the loaded image shows.
        holder.getView(R.id.img).setVisibility(View.GONE);
        ImageLoader.getInstance().loadImage(item,
                (ImageView) holder.getView(R.id.imgUrl));
    }
}
