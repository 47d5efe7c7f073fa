/*
 * Binds a Tangram cell that shows a title and an icon. parseWith reads both strings from the
 * cell's JSON data, and bindImgTextView later sets the title text and loads the icon URL into a
 * MyImgTextView, so parsing must come before binding.
 */
package com.pingan.smt.view;

import android.content.Context;
import android.view.View;

import com.garneren.lib.widget.tangram.BaseTangramCell;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class ImgTextCell extends BaseTangramCell {

    private Context context;
    private String title;
    private String icon;


    @Override
    public void bindView(View view) {
        // Only MyImgTextView views can be bound; any other view type fails the cast.
        bindImgTextView((MyImgTextView) view);
    }

    @Override
    public void parseWith(final JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        // optString returns an empty string, not null, when a key is missing, so binding then sets
        // empty text and an empty URL instead of failing.
        this.title = data.optString("title");
        this.icon = data.optString("icon");
    }

    @Override
    public void parseStyle(JSONObject extras) {
        super.parseStyle(extras);
    }


    public void bindImgTextView(MyImgTextView view) {
        super.bindView(view);
        this.context = view.getContext();
        view.getTitle().setText(title);
        ImageUtils.doLoadImageUrl(view.getIcon(), icon);
    }



}
