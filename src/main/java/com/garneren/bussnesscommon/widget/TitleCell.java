/*
 * Reads a title text style and a four-value margin from a cell's JSON, then applies both to the
 * text view of an OnlyTextView when the cell is bound. parseWith must run before binding, because
 * binding reads titleStyle and titleMargin. Unless the JSON overrides them, the title is not bold,
 * size 14, color #333333 and wraps to at most two lines.
 */
package com.garneren.bussnesscommon.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.garneren.lib.widget.tangram.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

public class TitleCell extends BaseCardCell {
    /**
     * JSON key under which the title's style fields are read.
     */
    private String TITLE = "title";
    private com.garneren.lib.widget.tangram.style.TextStyle titleStyle;
    /**
     * Four zeros until parsing succeeds; if getMargin throws, the previous array is kept.
     */
    private int[] titleMargin = new int[4];

    @Override
    protected void bindViewData(View view) {
        // Binding a view of any other type throws ClassCastException here.
        bindTitle((OnlyTextView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper mvHelper) {
        super.parseWith(data, mvHelper);
        titleStyle = new com.garneren.lib.widget.tangram.style.TextStyle.Builder(data, TITLE)
                .bold(false)
                .textSize(14)
                .textColor(Color.parseColor("#333333"))
                .maxLines(2)
                .build();

        try {
            titleMargin = com.garneren.lib.widget.tangram.util.StyleUtils.getMargin(data, "titleMargin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void bindTitle(OnlyTextView view) {
        // The base binding still runs, because the override of bindViewData routes all binding
        // through this method.
        super.bindViewData(view);
        setText(view.getmText(), titleStyle);
        // Assumes the text sits in a LinearLayout; other parent param types fail the cast.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getmText().getLayoutParams();
        // margin array order: top, right, bottom, left
        layoutParams.leftMargin = titleMargin[3];
        layoutParams.rightMargin = titleMargin[1];
        layoutParams.topMargin = titleMargin[0];
        layoutParams.bottomMargin = titleMargin[2];
        // Reassigning the params makes the layout pick up the changed margins.
        view.getmText().setLayoutParams(layoutParams);
    }
}
