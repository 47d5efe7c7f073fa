/*
 * Success screen for face or Alipay verification that counts down and then closes itself. A
 * CountDownTimer updates the text each second. When the countdown ends, the return button is
 * pressed or back is pressed, onFinish posts a CommonEvent "corpor_CAHNGE_USER_INFO" through
 * EventBus and finishes, and the timer is cancelled on destroy.
 */
package com.garneren.business.enterprise.services.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.enterprise.services.R;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.view.CommonTitleView;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/business/enterprise/services/ui/activity/FaceAuthSuccessActivity")
public class FaceAuthSuccessActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private TextView contentView;
    private CommonTitleView titleView;
    private ActivityCountDownTimer countDownTimer;
    private String authType;

    /**
     * A static class holding an explicit activity reference, which forwards ticks and the final
     * callback to the activity's private methods.
     */
    private static class ActivityCountDownTimer extends CountDownTimer {
        private FaceAuthSuccessActivity activity;

        ActivityCountDownTimer(FaceAuthSuccessActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (activity != null) {
                activity.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (activity != null) {
                activity.onFinish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corpor_face_auth_activity_succ);
        contentView = findViewById(R.id.user_activity_certifySucc_tvContent);
        titleView = findViewById(R.id.user_ctv_title);
        findViewById(R.id.user_activity_certifySucc_btnReturn).setOnClickListener(this);
        startCountdown();
    }

    @Override
    protected int layoutResId() {
        return 0;
    }

    private void startCountdown() {
        // getExtras() returns null when the intent has no extras, and this line would then throw,
        // so callers must pass a bundle. FaceAuthActivity sends authtype "faceauth".
        authType = getIntent().getExtras().getString("authtype");
        if ("faceauth".equals(authType)) {
            titleView.setTitleText("人脸认证");
        } else if("zfbauth".equals(authType)){
            titleView.setTitleText("支付宝法人认证");
        }

        // A 3500 ms run at 1000 ms steps shows about 3s, 2s and 1s. Any tick under 1000 ms gives 0
        // seconds and is skipped by onTick.
        countDownTimer = new ActivityCountDownTimer(this, 3500, 1000);
        countDownTimer.start();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_activity_certifySucc_btnReturn) {
            if (countDownTimer != null) {
                // Cancelling first stops the timer's own onFinish from posting the event a second
                // time.
                countDownTimer.cancel();
            }
            onFinish();
        }
    }

    private void onTick(long millisUntilFinished) {
        long second = millisUntilFinished / 1000;
        // Integer division truncates, e.g. 999 ms gives 0, so a zero second is never shown.
        if (second <= 0) {
            return;
        }
        String text = "";
        // An authType other than the two known values sets empty text.
        if ("faceauth".equals(authType)) {
            text = "法定代表人脸核验已经通过(" + second + "s)";
        } else if ("zfbauth".equals(authType)) {
            text = "支付宝法人认证已经通过(" + second + "s)";
        }

        contentView.setText(text);
    }

    private void onFinish() {
        CommonEvent eventbean = new CommonEvent("corpor_CAHNGE_USER_INFO");
        // The event is posted before finish(), so subscribers hear of the changed user info even
        // when the screen closes early.
        EventBus.getDefault().post(eventbean);

        finish();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops later ticks from calling into the destroyed activity, and this also
            // covers the back-press path, which does not cancel.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back works like the return button: it posts the event and closes the screen.
        onFinish();
    }
}
