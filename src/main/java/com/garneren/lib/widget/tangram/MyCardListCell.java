/*
 * On each bind, walks the list data source and binds each BaseCardModel into a reused row of
 * MyCardListView, then removes rows left over from an earlier bind.
 */
package com.garneren.lib.widget.tangram;

import android.text.TextUtils;
import android.view.View;

import com.garneren.lib.widget.tangram.model.BaseCardModel;
import com.garneren.lib.widget.tangram.util.CellUtils;

import java.util.List;

/**
 * The user's cards: its data source, a list of BaseCardModel set from code, shown one row per
 * card (icon, title, detail). An empty or missing list shows no rows.
 */
public class MyCardListCell extends BaseCardCell<MyCardListView> {

    @Override
    protected void bindViewData(MyCardListView view) {
        super.bindViewData(view);
        List cards = getListDataSource();
        // The count only grows for BaseCardModel items, so other entries are skipped without
        // leaving a blank row; for example, [card, "x", card] binds rows 0 and 1.
        int count = 0;
        if (cards != null) {
            for (Object item : cards) {
                if (!(item instanceof BaseCardModel)) {
                    continue;
                }
                BaseCardModel card = (BaseCardModel) item;
                LeftIconRightTwoTextView row = view.obtainRow(count++);
                bindRow(row, card);
            }
        }
        // Removes rows left from an earlier, longer list. With 5 old rows and a count of 2, rows 2
        // to 4 go; a null list removes them all.
        view.trimRows(count);
    }

    private void bindRow(LeftIconRightTwoTextView row, BaseCardModel card) {
        row.getTitleView().setText(card.getTitle());
        row.getSubTitleView().setText(card.getSubTitle());
        String iconUrl = card.getIconUrl();
        // A card without a url hides the icon, and the early return skips image loading.
        if (TextUtils.isEmpty(iconUrl)) {
            row.getIconView().setVisibility(View.GONE);
            return;
        }
        // Rows are reused, so an icon hidden by an earlier card must be made visible again.
        row.getIconView().setVisibility(View.VISIBLE);
        // A bundled drawable found for the url is set directly; a null result falls back to
        // loading the value as a url.
        Integer resId = CellUtils.getDrawableId(row.getContext(), iconUrl);
        if (resId != null) {
            row.getIconView().setImageResource(resId);
        } else {
            doLoadImageUrl(row.getIconView(), iconUrl);
        }
    }
}
