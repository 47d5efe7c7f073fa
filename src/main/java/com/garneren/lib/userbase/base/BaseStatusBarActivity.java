package com.garneren.lib.userbase.base;

import android.os.Bundle;

import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.StatusBarUtils;

/**
 * Base of the user pages: a light status bar (dark icons). The page names its layout by
 * layoutResId, or returns 0 and sets its content itself.
 */
public abstract class BaseStatusBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(this, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
    }
}
