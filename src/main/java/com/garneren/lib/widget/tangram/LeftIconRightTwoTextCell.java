/*
 * Reads the icon size from the cell data at parse time, then on each bind fills a
 * LeftIconRightTwoTextView's icon, title and subtitle from the same data.
 */
package com.garneren.lib.widget.tangram;

import com.garneren.lib.widget.tangram.attr.ImageAttr;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

/**
 * Icon ("iconUrl", 24x24 dp unless "iconWidth"/"iconHeight") and "title" on the left,
 * "subTitle" on the right.
 */
public class LeftIconRightTwoTextCell extends BaseCardCell<LeftIconRightTwoTextView> {

    private ImageAttr icon;

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
        // The 24 dp defaults are the icon size LeftIconRightTwoTextView builds with; the data
        // fields override them.
        icon = new ImageAttr.Builder(data, "icon").width(24.0).height(24.0).build();
    }

    @Override
    protected void bindViewData(LeftIconRightTwoTextView view) {
        super.bindViewData(view);
        setImage(view.getIconView(), icon);
        setTextAndStyle(view, view.getTitleView(), "title");
        setTextAndStyle(view, view.getSubTitleView(), "subTitle");
    }
}
