/*
 * Edits the app's unlock settings: when verification is asked for (type 1 never, 2 at each launch,
 * 3 for private services), whether fingerprint or face ID is on, and whether a gesture is set. The
 * state is read once from FingerprintManager2 into settings, with a copy kept in originalSettings.
 * It is edited in memory and written back only when the screen finishes. Turning a method on or
 * off first runs a check: biometrics go through FingerprintHelper.authenticate, and gestures go
 * through CreateGestureActivity or GestureLoginActivity by request code. Controls stay disabled
 * while a check runs; the callbacks or onActivityResult enable them again and redraw the toggles
 * from settings.
 */
package com.garneren.business.businessfingerprint.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.businessfingerprint.Frequency;
import com.garneren.business.businessfingerprint.FingerprintManager2;
import com.garneren.business.businessfingerprint.R;
import com.garneren.business.businessfingerprint.config.FingerprintConfig;
import com.garneren.business.businessfingerprint.finger.AuthCallbacks;
import com.garneren.business.businessfingerprint.finger.FingerprintHelper;
import com.garneren.business.businessfingerprint.util.FingerprintToast;
import com.garneren.business.businessfingerprint.view.PaRadioGroup;
import com.garneren.business.businessfingerprint.view.SelectFrequencyDialog;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.widget.button.PascToggleButton;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.toolbar.PascToolbar;

@Route(path = "/fingerprint/setting")
public class FingerprintSettingActivity extends BaseStatusBarActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell a gesture-creation result from a
     * gesture-verification result.
     */
    private static final int GESTURE_CREATE_CODE = 1111;
    private static final int GESTURE_LOGIN_CODE = 1112;

    private PascToolbar toolbar;
    private RadioButton noneRadio;
    private RadioButton launcherRadio;
    private RadioButton serviceRadio;
    private PaRadioGroup radioGroup;
    private TextView tipView;
    private PascToggleButton lockToggle;
    private PascToggleButton gestureToggle;
    private LinearLayout lockContainer;

    /**
     * Both start true and are not reassigned here, so switching a method off asks for verification
     * first.
     */
    private boolean gestureVerifyOnDisable = true;
    private boolean fingerVerifyOnDisable = true;
    /**
     * Set in refreshToggles when biometrics are supported but no fingerprint hardware is found.
     * From then on the lock toggle drives settings.faceId instead of settings.finger; nothing here
     * sets it back to false.
     */
    private boolean faceMode;
    private FingerprintHelper authenticator;
    private CancellationSignal cancellationSignal;
    private FingerprintConfig settings;
    /**
     * Snapshot taken at load. finish compares against it to detect changes, and the discard path
     * saves it as the final state.
     */
    private FingerprintConfig originalSettings;
    /**
     * Set by any radio or toggle interaction; buildEventLog returns at once while it is false.
     */
    private boolean settingChanged;
    public static final String EVENT_ID_SETTING = "个人中心-账户安全-解锁设置";
    public static final String EVENT_ID_FACE = "账户安全-解锁设置-面容解锁";
    public static final String EVENT_ID_GESTURE = "账户安全-解锁设置-手势解锁";
    public static final String EVENT_ID_FINGER = "账户安全-解锁设置-指纹解锁";
    private TextView noNeedTitleView;
    private SelectFrequencyDialog frequencyDialog;
    private View frequencySelectView;
    private TextView frequencyTimeView;
    private View frequencyHintView;

    @Override
    protected int layoutResId() {
        return R.layout.fingerprint_activity_fingerprintsetting;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        initView();
        // The helper must exist before loadSettings, because its refreshToggles queries it.
        // loadSettings also runs before initListener, so its radioGroup.check calls reach no
        // change listener and neither set settingChanged nor rewrite settings.type.
        authenticator = FingerprintHelper.create2(this);
        loadSettings();
        initListener();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.finger_tv_title);
        noneRadio = findViewById(R.id.finger_cb_none);
        launcherRadio = findViewById(R.id.finger_cb_launcher);
        serviceRadio = findViewById(R.id.finger_cb_service);
        radioGroup = findViewById(R.id.finger_rd_container);
        tipView = findViewById(R.id.finger_tv_finger_tip);
        lockToggle = findViewById(R.id.finger_lock_toggle);
        gestureToggle = findViewById(R.id.finger_gesture_toggle);
        lockContainer = findViewById(R.id.finger_lock_container);
        noNeedTitleView = findViewById(R.id.finger_tv_noNeed_title);
        frequencySelectView = findViewById(R.id.frequency_select_view);
        frequencyTimeView = findViewById(R.id.frequency_time_view);
        frequencyHintView = findViewById(R.id.frequency_hint_view);
        frequencySelectView.setOnClickListener(v -> {
            if (frequencyDialog == null) {
                // The dialog is built on the first tap with the frequency current at that moment,
                // then reused. A selection writes straight into settings and the label.
                frequencyDialog = new SelectFrequencyDialog(this, settings.getFrequency(), new SelectFrequencyDialog.OnFrequencySelectedListener() {
                    @Override
                    public void onFrequencySelected(Frequency frequency) {
                        frequencyTimeView.setText(frequency.getText());
                        settings.setFrequency(frequency);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            frequencyDialog.show();
        });
    }

    private void initListener() {
        toolbar.setBackIconClickListener(() -> finish());

        // Maps the checked radio to settings.type. Choosing never also clears all three methods,
        // so no method stays on while verification is off; the other two choices keep the methods
        // as they are.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            settingChanged = true;
            if (checkedId == R.id.finger_cb_none) {
                settings.type = 1;
                settings.finger = false;
                settings.gesture = false;
                settings.faceId = false;
                setFrequencyVisibility(View.GONE);
            } else if (checkedId == R.id.finger_cb_launcher) {
                settings.type = 2;
                setFrequencyVisibility(View.GONE);
            } else {
                settings.type = 3;
                setFrequencyVisibility(View.VISIBLE);
            }
            refreshToggles();
        });

        // Only RelativeLayout rows get the click handler; onClick checks the radio matching the
        // row's id, so tapping anywhere in a row selects it.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View childView = radioGroup.getChildAt(i);
            if (childView instanceof RelativeLayout) {
                childView.setOnClickListener(this);
            }
        }
    }

    // 免验证频率的入口目前始终隐藏
    private void setFrequencyVisibility(int visibility) {
        frequencySelectView.setVisibility(View.GONE);
        frequencyHintView.setVisibility(View.GONE);
    }

    private void initData() {
    }

    /**
     * Reads the stored state and selects the matching radio; any type other than 1 or 2, including
     * 0, selects private services.
     */
    private void loadSettings() {
        settings = FingerprintManager2.getInstance().getFingerState();
        originalSettings = settings.copy();
        // 1: 从不  2: 每次启动  3: 隐私服务
        switch (settings.type) {
            case 1:
                radioGroup.check(R.id.finger_cb_none);
                break;
            case 2:
                radioGroup.check(R.id.finger_cb_launcher);
                break;
            default:
                radioGroup.check(R.id.finger_cb_service);
                break;
        }
        // The label shows the stored frequency, but the next step replaces the frequency in
        // settings with the default. The value saved on finish is therefore the default unless the
        // user picks one in the dialog.
        frequencyTimeView.setText(settings.getFrequency().getText());
        refreshToggles();

        // 使用默认的免验证频率
        settings.setFrequency(SelectFrequencyDialog.Companion.getDEFAULT_FREQUENCY());
    }

    /**
     * Redraws from settings. Types 0, 2 and 3 show the toggle container and type 1 hides it.
     * Biometric support without fingerprint hardware switches to face mode with the lock toggle
     * enabled. Otherwise the toggle is enabled only when fingerprint hardware exists, and the tip
     * shows when it does not.
     */
    private void refreshToggles() { //重新显示图标
        switch (settings.type) {
            case 0:
            case 3:
                lockContainer.setVisibility(View.VISIBLE);
                setFrequencyVisibility(View.VISIBLE);
                break;
            case 1:
                lockContainer.setVisibility(View.GONE);
                setFrequencyVisibility(View.GONE);
                break;
            case 2:
                lockContainer.setVisibility(View.VISIBLE);
                setFrequencyVisibility(View.GONE);
                break;
        }
        boolean isSupport = authenticator.isBiometricSupported();
        if (isSupport && !authenticator.isHardwareDetected()) { // 无指纹硬件时使用面容ID
            lockToggle.setEnabled(true);
            tipView.setVisibility(View.GONE);
            noNeedTitleView.setText("面容ID验证");
            faceMode = true;
        } else {
            lockToggle.setEnabled(authenticator.isHardwareDetected());
            tipView.setVisibility(authenticator.isHardwareDetected() ? View.GONE : View.VISIBLE);
            authenticator.isHardwareDetected();
        }
        // Listeners are detached while the toggles are set from settings, so setting the state
        // here cannot start a verification or create flow; they are attached again below.
        lockToggle.setOnToggleChanged(null);
        gestureToggle.setOnToggleChanged(null);
        if (faceMode ? settings.faceId : settings.finger) {
            lockToggle.setToggleOn();
        } else {
            lockToggle.setToggleOff();
        }
        if (settings.gesture) {
            gestureToggle.setToggleOn();
        } else {
            gestureToggle.setToggleOff();
        }

        // Each toggle disables the controls until its flow ends, and that flow enables them again.
        lockToggle.setOnToggleChanged(checked -> {
            settingChanged = true;
            setControlsEnabled(false);
            onFingerprintToggled(checked);
        });

        // On starts gesture creation. Off verifies the current gesture first, or clears it at once
        // when verification is not required.
        gestureToggle.setOnToggleChanged(checked -> {
            settingChanged = true;
            setControlsEnabled(false);
            if (checked) {
                startActivityForResult(new Intent(this, CreateGestureActivity.class), GESTURE_CREATE_CODE);
            } else if (gestureVerifyOnDisable) {
                startActivityForResult(new Intent(this, GestureLoginActivity.class), GESTURE_LOGIN_CODE);
            } else {
                saveGestureSetting(false, null, "已关闭");
                setControlsEnabled(true);
            }

        });
    }

    /**
     * Blocks a second toggle while a check is in progress.
     */
    private void setControlsEnabled(boolean enabled) {
        lockToggle.setEnabled(enabled);
        gestureToggle.setClickable(enabled);
    }


    /**
     * Controls are re-enabled for every result, cancelled ones included. refreshToggles then
     * redraws from settings, so a cancelled create or verify leaves the toggle in its earlier
     * state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setControlsEnabled(true);
        if (requestCode == GESTURE_CREATE_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                String gestureMsg = data.getStringExtra(CreateGestureActivity.GESTURE_RESULT);
                // A missing or empty encoded pattern is treated like a cancel and leaves settings
                // untouched.
                if (!TextUtils.isEmpty(gestureMsg)) {
                    settings.setVerified(true); //创建成功认为认证通过
                    saveGestureSetting(true, gestureMsg, "已开启");
                }
            }
            refreshToggles();
        } else if (requestCode == GESTURE_LOGIN_CODE) {
            if (resultCode == RESULT_OK) {
                saveGestureSetting(false, null, "已关闭");
            }
            refreshToggles();
        }
    }

    /**
     * Also zeroes the gesture error counters, so a new or removed gesture starts with no recorded
     * failures.
     */
    private void saveGestureSetting(boolean gesture, String gestureMsg, String msg) {
        settings.gesture = gesture;
        settings.gestureMsg = gestureMsg;
        settings.gestureErrorTimes = 0;
        settings.gestureErrorTime = 0;
        ToastUtils.show(FingerprintToast.build(this, msg));
    }

    /**
     * 指纹/面容开关切换后的处理
     * 关闭时按设置决定是否先弹出验证；开启时先检查本机是否已录入，再进行验证
     */
    private void onFingerprintToggled(boolean checked) {
        // Without verification, both finger and faceId are cleared, whichever mode is active.
        if (!checked) {
            if (fingerVerifyOnDisable) {
                // 弹出验证
                authenticate(false);
            } else {
                settings.finger = false;
                settings.faceId = false;
                ToastUtils.show(FingerprintToast.build(this, "已关闭"));
                setControlsEnabled(true);
            }
        } else {
            // Fingerprint mode needs enrolled fingerprints and face mode needs enrolled
            // biometrics. With faceMode false the test reduces to hasEnrolledFingerprints() &&
            // true; with faceMode true it reduces to true && hasEnrolledBiometrics(). Otherwise a
            // toast names the missing setup and refreshToggles puts the toggle back.
            if((authenticator.hasEnrolledFingerprints() || faceMode) && (authenticator.hasEnrolledBiometrics() || !faceMode)){
                authenticate(true);
            }else{
                FingerprintToast.show(this,faceMode ? "本机未设置面容ID" : "本机未验证指纹", faceMode ? R.mipmap.finger_ic_faceid_black: R.mipmap.finger_icon_touch);
                setControlsEnabled(true);
                refreshToggles();
            }

        }
    }

    /**
     * 指纹验证
     *
     * @param enable 要设置的新指纹或面容的新状态 true:开启 false:关闭
     */
    private void authenticate(final boolean enable) {
        // A fresh signal is created for each attempt; onStop cancels it if the user leaves while
        // the prompt is up.
        cancellationSignal = new CancellationSignal();
        FingerprintHelper.AuthCallback callback = new FingerprintHelper.AuthCallback() {
            // On success the toggle already shows the new state. Only the setting for the active
            // mode is written and the screen is marked verified; the toggle is not redrawn.
            @Override
            public void onSucceeded() {
                LogUtils.i("-----onSucceeded------");
                ToastUtils.show(FingerprintToast.build(FingerprintSettingActivity.this, enable ? "已开启" : "已关闭"));
                if (faceMode) {
                    settings.faceId = enable;
                } else {
                    settings.finger = enable;
                }
                settings.setVerified(true);
                setControlsEnabled(true);
            }

            @Override
            public void onCancel() {
                LogUtils.i("-----onCancel------");
                refreshToggles();
                setControlsEnabled(true);
            }

            // Errors are handled like a cancel, so the toggle returns to the stored state.
            @Override
            public void onError(int errorCode, String msg) {
                onCancel();
            }

            // Prompt dismissal and failed attempts are passed on to AuthCallbacks; neither changes
            // settings nor re-enables the controls.
            @Override
            public void dismissPrompt() {
                AuthCallbacks.resetCallback(this);
            }

            @Override
            public void onFailed() {
                AuthCallbacks.releaseCallback(this);
            }
        };

        authenticator.authenticate(faceMode,cancellationSignal,callback);
    }


    /**
     * Leaving is allowed when never is selected or at least one method is on; otherwise a dialog
     * lets the user keep editing or discard everything.
     */
    @Override
    public void finish() {
        // 选择了解锁时机却未开启任何解锁方式时，提示用户
        if (radioGroup.getCheckedRadioButtonId() == R.id.finger_cb_none || settings.gesture || settings.finger || settings.faceId) {
            // Forces type 3 when the private-services radio is checked, so the saved type matches
            // the selection.
            if(radioGroup.getCheckedRadioButtonId() == R.id.finger_cb_service){
                settings.type = 3;
            }
            // Any difference from the loaded snapshot clears the last verification time and the
            // verified flag, including a verified flag just set by a successful check on this
            // screen.
            if (!settings.equals(originalSettings)) {
                settings.lastVerifyTime = 0L;
                settings.setVerified(false);
            }
            FingerprintManager2.getInstance().setFingerState(settings);
            buildEventLog();
            super.finish();
        } else {
            showConfirmExitDialog();
        }
    }

    /**
     * Continue only closes the dialog. Discard saves originalSettings and calls super.finish
     * directly, which skips this class's finish check so the dialog does not open again.
     */
    private void showConfirmExitDialog() {
        new ConfirmDialogFragment.Builder()
                .setDesc("请选择验证方式，否则设置结果将不再生效")
                .setConfirmText("继续设置").setConfirmTextColor(Color.parseColor("#FFFF373F"))
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment fragment) {
                        fragment.dismiss();
                    }
                })
                .setCloseText("放弃").setCloseTextColor(Color.parseColor("#666666"))
                .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                    @Override
                    public void onClose(ConfirmDialogFragment fragment) {
                        fragment.dismiss();
                        FingerprintManager2.getInstance().setFingerState(originalSettings);
                        buildEventLog();
                        FingerprintSettingActivity.super.finish();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "ConfirmDialogFragment");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending biometric prompt once the screen stops; a signal that is already
        // cancelled is left alone.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finger_container_none) {
            radioGroup.check(R.id.finger_cb_none);
        } else if (v.getId() == R.id.finger_container_launcher) {
            radioGroup.check(R.id.finger_cb_launcher);
        } else if (v.getId() == R.id.finger_container_service) {
            radioGroup.check(R.id.finger_cb_service);
        }
    }

    /**
     * Describes the final settings only when the user changed something. For example, type 2 with
     * finger and gesture on gives 每次启动+指纹/手势, and type 3 with only faceId on gives 隐私服务+人脸. Finger
     * wins over face when both are on.
     */
    private void buildEventLog() {
        if (!settingChanged) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        switch (settings.type) {
            case 1:
                builder.append("从不");
                break;
            case 3:
            case 2:
                builder.append(settings.type == 2 ? "每次启动+" : "隐私服务+");
                if (settings.faceId || settings.finger) {
                    builder.append(settings.finger ? "指纹" : "人脸");
                    builder.append(settings.gesture ? "/" : "");
                }
                builder.append(settings.gesture ? "手势" : "");
                break;
        }
    }
}
