/*
 * Base activity that switches the status bar to its light style before the parent activity's
 * creation runs, and gives subclasses an empty onInit default.
 */
package com.garneren.business.businessfingerprint.activity;

import android.os.Bundle;

import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.StatusBarUtils;

public abstract class BaseStatusBarActivity extends BaseActivity {

  @Override
  protected void onInit(Bundle savedInstanceState) {

  }

  @Override
  protected void onCreate( Bundle savedInstanceState) {
    StatusBarUtils.setLightStatusBar(this, true);
    super.onCreate(savedInstanceState);
  }
}
