/*
 * Item-click handler that makes the tapped row's card the activity's selected card and redraws the
 * card header. The position must index into the activity's current cardList.
 */
package com.garneren.business.ewallet.business.rechargewithdraw.ui;

import android.view.View;
import android.widget.AdapterView;

class SelectCardListener implements AdapterView.OnItemClickListener {
    final WithdrawActivity activity;

    SelectCardListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the activity's shared cardList directly, so that list must be non-null and match
        // the list the clicked view shows.
        activity.selectedCard = activity.cardList.get(position);
        activity.refreshSelectedCard();
    }
}
