/*
 * Reads the icon size from the cell data at parse time, then on each bind fills an IconTextView's
 * icon and title from that data.
 */
package com.garneren.lib.widget.tangram;

import com.garneren.lib.widget.tangram.attr.ImageAttr;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

/**
 * Icon ("iconUrl", 36x36 dp unless "iconWidth"/"iconHeight") above "title".
 */
public class IconTextCell extends BaseCardCell<IconTextView> {

    private ImageAttr icon;

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
        // The 36 dp defaults equal the icon size IconTextView builds with, so data without
        // "iconWidth"/"iconHeight" keeps the layout as built.
        icon = new ImageAttr.Builder(data, "icon").width(36.0).height(36.0).build();
    }

    @Override
    protected void bindViewData(IconTextView view) {
        super.bindViewData(view);
        setImage(view.getIconView(), icon);
        setTextAndStyle(view, view.getTitleView(), "title");
    }
}
