/*
 * Opens the life-service map screen with a MapDialog shown on top, adding only that dialog to the
 * parent screen's behaviour. The dialog is created once the parent's onCreate has run and is
 * dismissed and released in onDestroy.
 */
package com.garneren.lib.nearby.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.nearby.utils.MapDialog;

/**
 * Registers this screen with ARouter under this path so it can be opened by route.
 */
@Route(path = "/nearby/map/Lifemain")
public class LifeServiceMapActivity extends NearbyLifeServiceMapActivity {
    /**
     * Holds the shown dialog so onDestroy can dismiss it.
     */
    MapDialog mapDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the activity is set up before the dialog is shown.
        showDialog();
    }

    private void showDialog() {
        mapDialog = new MapDialog(this);
        mapDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        if (mapDialog != null) {
            mapDialog.dismiss();
            mapDialog = null;
        }
        super.onDestroy();
    }
}
