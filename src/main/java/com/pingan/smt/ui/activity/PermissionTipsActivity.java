/*
 * Shows a list explaining the app's permissions, with a confirm button. Confirming sets
 * callbackInvoked, notifies PrivacyManager's callback, closes the screen and records the
 * permission as granted. onDestroy logs whether confirmation happened before the screen went away.
 */
package com.pingan.smt.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.log.PascLog;
import com.pingan.smt.R;
import com.pingan.smt.util.PrivacyManager;

public class PermissionTipsActivity extends FragmentActivity implements View.OnClickListener {

    private RecyclerView permissionList;
    private TextView okButton;
    private PermissionAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String tipsText = "";
    private TextView bottomTipsText;
    private NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, true,true);
        setContentView(R.layout.activity_tip_permission);
        initView();
        initListener();
        initData();
        // Reset after setup so that a newly created screen starts unconfirmed.
        callbackInvoked = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        permissionList = (RecyclerView) findViewById(R.id.permission_listView);
        okButton = (TextView) findViewById(R.id.permission_ok_tv);
        bottomTipsText = (TextView) findViewById(R.id.permission_bottom_tips_tv);
        scrollView = (NestedScrollView) findViewById(R.id.permission_nestedScrollview);
    }

    private void initListener() {
        okButton.setOnClickListener(this);
    }


    private void initData() {
        adapter = new PermissionAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list is not focusable and does not scroll itself, leaving scrolling to the enclosing
        // NestedScrollView so the list and the bottom text scroll together.
        permissionList.setFocusable(false);
        permissionList.setNestedScrollingEnabled(false);
        permissionList.setLayoutManager(layoutManager);
        permissionList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        afterDataInit();
    }

    private void afterDataInit() {

    }

    @Override
    public void onClick(View view) {
        if (R.id.permission_ok_tv == view.getId()) {
            // The flag is set before the callback so onDestroy sees the confirmation; finish only
            // schedules the close, so setPermissionGranted still runs after it.
            callbackInvoked=true;
            PrivacyManager.notifyCallback(this);
            finish();
            PrivacyManager.setPermissionGranted(PermissionTipsActivity.this, true);
        }
    }

    // 是否已点击确认并回调
    private boolean callbackInvoked;
    /**
     * A screen closed any other way, such as by back navigation, reaches here with callbackInvoked
     * false, and only the failure message is logged.
     */
    @Override
    protected void onDestroy() {
        PascLog.d("准备销毁权限提示页，是否已经回调了？"+callbackInvoked);
        if (!callbackInvoked) {
            PascLog.d("没有回调过，执行失败回调");
        }
        super.onDestroy();
    }
}
