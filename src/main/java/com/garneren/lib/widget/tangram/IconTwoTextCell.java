/*
 * Reads the icon size from the cell data at parse time, then on each bind fills an
 * IconTwoTextView's icon, title and subtitle.
 */
package com.garneren.lib.widget.tangram;

import com.garneren.lib.widget.tangram.attr.ImageAttr;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

/**
 * Icon ("iconUrl", 40x40 dp unless "iconWidth"/"iconHeight") left of "title" and "subTitle".
 */
public class IconTwoTextCell extends BaseCardCell<IconTwoTextView> {

    private ImageAttr icon;

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
        // The 40 dp defaults equal the icon size IconTwoTextView builds with;
        // "iconWidth"/"iconHeight" in the data take precedence.
        icon = new ImageAttr.Builder(data, "icon").width(40.0).height(40.0).build();
    }

    @Override
    protected void bindViewData(IconTwoTextView view) {
        super.bindViewData(view);
        setImage(view.getIconView(), icon);
        setTextAndStyle(view, view.getTitleView(), "title");
        setTextAndStyle(view, view.getSubTitleView(), "subTitle");
    }
}
