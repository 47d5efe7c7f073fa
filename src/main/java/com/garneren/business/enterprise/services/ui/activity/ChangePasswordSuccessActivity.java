/*
 * Confirmation screen shown after a password change; it closes on a tap of the done button or when
 * a countdown runs out. A Handler reposts one Runnable each second, which decrements mCount and
 * relabels the button until zero, then finishes; onDestroy drops any pending post.
 */
package com.garneren.business.enterprise.services.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.garneren.business.enterprise.services.R;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;

/**
 * 修改密码成功页面，倒计时 3 秒后自动关闭
 */
public class ChangePasswordSuccessActivity extends BaseStatusBarActivity {

    private Button doneButton;
    private Handler mHandler;
    /**
     * Ticks run at 1s, 2s and 3s after onCreate, taking this to 2, 1 and 0; the third tick
     * finishes.
     */
    private int mCount = 3;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCount--;
            if (mCount > 0) {
                doneButton.setText("完成 (" + String.valueOf(mCount) + "s)");
                mHandler.postDelayed(this, 1000);
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corpor_activity_change_pwd_success);
        StatisticsManager.getInstance().onEvent("企业服务-修改密码成功页面");
        doneButton = findViewById(R.id.user_btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message on this Handler, so the Runnable cannot
        // fire after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }
}
