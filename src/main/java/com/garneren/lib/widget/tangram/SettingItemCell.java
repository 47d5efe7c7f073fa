/*
 * Reads the icon size from the cell data at parse time, then on each bind fills a
 * SettingItemView's icon, title and right-hand hint from it.
 */
package com.garneren.lib.widget.tangram;

import com.garneren.lib.widget.tangram.attr.ImageAttr;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

/**
 * Settings row: "iconUrl" (hidden when absent), "title", "subTitle" as the right-hand hint.
 */
public class SettingItemCell extends BaseCardCell<SettingItemView> {

    private ImageAttr icon;

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
        // The 20 dp defaults equal the icon box SettingItemView builds; "iconWidth"/"iconHeight"
        // override them.
        icon = new ImageAttr.Builder(data, "icon").width(20.0).height(20.0).build();
    }

    @Override
    protected void bindViewData(SettingItemView view) {
        super.bindViewData(view);
        setImage(view.getIconView(), icon);
        setTextAndStyle(view, view.getTitleView(), "title");
        setTextAndStyle(view, view.getSubTitleView(), "subTitle");
    }
}
