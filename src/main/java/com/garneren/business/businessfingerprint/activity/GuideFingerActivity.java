/*
 * Guides the user through turning on fingerprint or face unlock. On init it reads the shared
 * FingerprintConfig from FingerprintManager2. It switches to face mode when fingerprint hardware
 * is missing but biometrics are ready, and then starts authentication at once; a throttled tap on
 * the icon runs the same check again. On success the config is marked for the chosen method and
 * saved, and the success tip screen opens. The toolbar action either moves on to the gesture guide
 * or releases the manager. The pending authentication is cancelled in onStop.
 */
package com.garneren.business.businessfingerprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.garneren.business.businessfingerprint.FingerprintManager2;
import com.garneren.business.businessfingerprint.R;
import com.garneren.business.businessfingerprint.finger.AuthCallbacks;
import com.garneren.business.businessfingerprint.finger.FingerprintHelper;
import com.garneren.business.businessfingerprint.config.FingerprintConfig;
import com.garneren.business.businessfingerprint.util.FingerprintToast;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

public class GuideFingerActivity extends BaseStatusBarActivity {
    public static final String EVENT_ID_GUIDE = "个人用户登录-解锁设置-开启引导";

    private PascToolbar toolbar;

    private FingerprintHelper helper;
    private FingerprintConfig config;
    /**
     * A new signal is made for each attempt; onStop cancels it so that authentication does not go
     * on after the activity stops.
     */
    private CancellationSignal cancellationSignal;

    private TextView fingerprintText;
    private ImageView iconView;
    private TextView tipText;
    private TextView noTipText;

    /**
     * Set only by setupFaceMode, and false means fingerprint; it picks both the readiness check
     * and the config field set on success.
     */
    private boolean useFace;

    @Override
    protected int layoutResId() {
        return R.layout.fingerprint_activity_guide_finger;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // initView must run before initData, because setupFaceMode writes to those views; the
        // listeners only read config when clicked, after initData has set it.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        toolbar = (PascToolbar) findViewById(R.id.tv_title);
        fingerprintText = (TextView) findViewById(R.id.fingerprint_textview);
        iconView = (ImageView) findViewById(R.id.fingerprint_iv_icon);
        tipText = (TextView) findViewById(R.id.finger_tv_tip);
        noTipText = (TextView) findViewById(R.id.finger_tv_no_tip);
    }

    private void initListener() {
        toolbar.setActionClickListener(() -> {
            // If gesture unlock is not on yet, the user goes on to the gesture guide; otherwise
            // the flow ends here and the manager is released.
            if (!config.gesture) {
                startActivity(new Intent(GuideFingerActivity.this, GuideGestureActivity.class));
            } else {
                FingerprintManager2.getInstance().release();
            }
            finish();
        });

        // throttleFirst drops further taps within 600 ms of the first, and the subscription ends
        // at DESTROY.
        RxView.clicks(iconView).throttleFirst(600L, TimeUnit.MILLISECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(o -> {
            checkAndAuthenticate();
        });

        noTipText.setOnClickListener(view -> {
            // The flag is stored through setFingerState before the manager is released.
            config.noTipAgain = true;
            FingerprintManager2.getInstance().setFingerState(config);
            FingerprintManager2.getInstance().release();
            finish();
        });
    }

    private void initData() {
        helper = FingerprintHelper.create2(this);
        config = FingerprintManager2.getInstance().getFingerState();

        setupFaceMode();

        checkAndAuthenticate();
    }

    private void setupFaceMode() {
        // Face mode is chosen only when there is no fingerprint hardware but biometrics are ready.
        // For example, hardware false and biometric ready true gives useFace true, and the icon
        // and texts are swapped.
        if (!helper.isHardwareDetected() && helper.isBiometricReady()) {
            useFace = true;
            iconView.setImageResource(R.mipmap.fingerprint_ic_faceid);
            tipText.setText("点击进行面容解锁");
            fingerprintText.setText("设置面容，保护隐私信息");
        }
    }

    private void checkAndAuthenticate() {
        // Each mode checks its own readiness; if it is not ready, a toast is shown and no
        // authentication starts.
        if (!useFace && !helper.isFingerprintReady()) {
            FingerprintToast.show(this, "本机未设置指纹", R.mipmap.finger_icon_touch);
        } else if (useFace && !helper.isBiometricReady()) {
            FingerprintToast.show(this, "本机未设置面容ID", R.mipmap.finger_ic_faceid_black);
        } else {
            startAuthenticate();
        }
    }

    private void startAuthenticate() {
        // A fresh signal is needed because a CancellationSignal stays cancelled once cancel has
        // been called.
        cancellationSignal = new CancellationSignal();
        helper.authenticate(useFace, cancellationSignal, new FingerprintHelper.AuthCallback() {
            @Override
            public void onSucceeded() {
                onAuthSuccess();
            }

            @Override
            public void onError(int errorCode, String errString) {

            }

            @Override
            public void onFailed() {
                // onFailed and dismissPrompt hand this anonymous callback to AuthCallbacks;
                // onError and onCancel leave the screen as it is.
                AuthCallbacks.releaseCallback(this);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void dismissPrompt() {
                AuthCallbacks.resetCallback(this);
            }
        });
    }

    private void onAuthSuccess() {
        if (useFace) {
            config.faceId = true;
        } else {
            config.finger = true;
        }

        // Types 0 and 1 become 3; any other value is left unchanged.
        if (config.type == 1 || config.type == 0) {
            config.type = 3;
        }

        // The config is marked verified and saved before the tip screen opens, and this guide then
        // finishes.
        config.setVerified(true);
        FingerprintManager2.getInstance().setFingerState(config);

        Intent intent = new Intent(this, TipSuccessAuthActivity.class);
        intent.putExtra(TipSuccessAuthActivity.TIP_SUCCESS_CONTENT, useFace ? "已开启面容解锁验证" : "已开启指纹解锁验证");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The signal is null when authentication never started, for example because the device was
        // not ready, so it is checked before cancel is called.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also releases the manager, just as the toolbar action does when gesture unlock is
        // already on.
        FingerprintManager2.getInstance().release();
    }
}
