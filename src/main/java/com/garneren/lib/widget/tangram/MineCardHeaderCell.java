package com.garneren.lib.widget.tangram;

import android.text.TextUtils;
import android.view.View;

/**
 * Card header: "title", and "subTitle" as the "more" text. The arrow shows only when the header
 * leads somewhere ("onClick").
 */
public class MineCardHeaderCell extends BaseCardCell<MineCardHeaderView> {

    @Override
    protected void bindViewData(MineCardHeaderView view) {
        super.bindViewData(view);
        setTextAndStyle(view, view.getTitleView(), "title");
        setTextAndStyle(view, view.getMoreView(), "subTitle");
        view.getArrowView().setVisibility(TextUtils.isEmpty(optStringParam("onClick")) ? View.GONE : View.VISIBLE);
    }
}
