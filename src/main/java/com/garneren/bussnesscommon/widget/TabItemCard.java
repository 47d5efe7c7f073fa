/*
 * Card cell that reads the icon, title, label and spacing settings from JSON in parseWith, then
 * binds them to an IconTextWithBgView in bindIconText. The gap is converted from dp to pixels once
 * during parsing. Binding shows the label, sets the image and styled title, then positions and
 * aligns the title.
 */
package com.garneren.bussnesscommon.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.tangram.BaseCardCell;
import com.garneren.lib.widget.tangram.attr.ImageAttr;
import com.garneren.lib.widget.DensityUtils;
import com.garneren.lib.widget.tangram.util.JsonUtils;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

/**
 * 用于声明 IconTextWithBgView
 */
public class TabItemCard extends BaseCardCell {

    private float gap; // icon 与 title 的 gap，单位：dp
    private int gapPx;
    private boolean labelVisible;
    private String labelType;
    private String label;
    private String bgUrl;
    private ImageAttr icon;
    private String textLayoutGravity;
    private String labelUrl;
    private int[] labelMargin;

    /**
     * Defaults apply when keys are absent: a 2 dp gap, the label hidden, type "iv", and empty
     * label and bgUrl. The icon is requested at 36 by 36 with fitSize.
     */
    @Override
    public void parseWith(JSONObject data, MVHelper cardResolver) {
        super.parseWith(data, cardResolver);
        gap = getFloat(data, "gap", 2f);
        gapPx = DensityUtils.dp2px(gap);
        labelVisible = getBoolean(data, "labelVisible", false);
        labelType = getString(data, "labelType", "iv");
        label = getString(data, "label", "");
        bgUrl = getString(data, "bgUrl", "");
        labelMargin = JsonUtils.getIntArray(data, "labelMargin");
        textLayoutGravity = optStringParam("textLayoutGravity");
        labelUrl = getString(data, "labelUrl");
        icon = new ImageAttr.Builder(data, "icon").width(36.0).height(36.0).fitSize(true).build();
    }

    /**
     * The view must be an IconTextWithBgView, otherwise the cast fails.
     */
    @Override
    protected void bindViewData(View view) {
        bindIconText((IconTextWithBgView) view);
    }

    /**
     * The base binding runs first, then the label, the icon image and the "title" text with its
     * style.
     */
    protected void bindIconText(IconTextWithBgView view) {

        super.bindViewData(view);
        ImageView iconView = ((IconTextWithBgView) view).getIconView();
        TextView titleView = ((IconTextWithBgView) view).getTitleView();

        ((IconTextWithBgView) view).bindLabel(labelVisible, labelType, label, labelUrl, labelMargin);

        setImage(iconView, icon);
        setTextAndStyle(view, titleView, "title");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        // Only the top margin is set, leaving gapPx between the icon and the title.
        lp.setMargins(0, gapPx, 0, 0);

        // Only "right" and "left" match exactly; any other value, including null, centres the
        // title.
        if ("right".equals(textLayoutGravity)) {
            titleView.setGravity(Gravity.RIGHT);
        } else if ("left".equals(textLayoutGravity)) {
            titleView.setGravity(Gravity.LEFT);
        } else {
            titleView.setGravity(Gravity.CENTER);
        }

    }
}
