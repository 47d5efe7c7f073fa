package com.garneren.bussnesscommon.widget;

import android.text.TextUtils;
import android.view.View;

import com.garneren.lib.widget.tangram.BaseCardCell;
import com.garneren.lib.widget.tangram.attr.TextAttr;

/**
 * Card header with "title" and "moreText" (with their "...Color" and "...FontSize" styles) from
 * the cell data, and a recommendation line. The line shows "recommendText" from the data until the
 * page sets one from its server; it is hidden while empty. Tapping the header follows the cell's
 * "onClick".
 */
public class MCardHeaderCell extends BaseCardCell<MCardHeaderView> {
    private String recommendText;
    private MCardHeaderView boundView;

    @Override
    protected void bindViewData(MCardHeaderView view) {
        boundView = view;
        setText(view.getTitleView(), new TextAttr.Builder(extras, "title").build());
        setText(view.getMoreView(), new TextAttr.Builder(extras, "moreText").build());
        showRecommendText(view);
    }

    @Override
    public void unbindView(MCardHeaderView view) {
        super.unbindView(view);
        if (boundView == view) {
            boundView = null;
        }
    }

    /**
     * Replaces the recommendation line; a shown header updates at once.
     */
    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
        if (boundView != null) {
            showRecommendText(boundView);
        }
    }

    private void showRecommendText(MCardHeaderView view) {
        String text = recommendText != null ? recommendText : optStringParam("recommendText");
        view.getRecommendView().setText(text);
        view.getRecommendView().setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
