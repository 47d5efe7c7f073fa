/*
 * Picks one authenticator at construction and wraps each authentication in app dialogs. A confirm
 * dialog with one cancel button stays up while the authenticator runs, a failed match replaces it
 * with a retry dialog, and any error other than cancellation raises an alert. Results pass through
 * an inner AuthCallback that forwards every event to the caller before adjusting the dialogs. The
 * ready checks combine the authenticator's answers with whether the lock screen is secured. Dialog
 * shows and dismissals are skipped once the activity is null, finishing or destroyed.
 */
package com.garneren.business.businessfingerprint.finger;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.garneren.business.businessfingerprint.R;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.tencent.soter.wrapper.SoterWrapperApi;

/**
 * 指纹识别帮助类
 */

public class FingerprintHelper {
    private BiometricAuthenticator authenticator;
    private ConfirmDialogFragment confirmDialog;
    private FragmentActivity activity;
    private final boolean initialized;

    public FingerprintHelper(FragmentActivity activity) {
        initialized = true;
        this.activity = activity;
        // Soter is used only when its wrapper is initialised, reports support, and the product is
        // not excluded. Otherwise API 28+ gets BiometricPromptAuthenticator and API 23–27 gets
        // FingerprintAuthenticator. Below API 23 authenticator stays null and every capability
        // check returns false. For example, an API 30 device with Soter support but an excluded
        // product gets BiometricPromptAuthenticator.
        if (SoterWrapperApi.isInitialized()
                && SoterWrapperApi.isSupportSoter()) {
            if (isSupportSoter()) {
                authenticator = new SoterBiometricAuthenticator(this.activity);

            } else if (isApi28OrLater()) {
                authenticator = new BiometricPromptAuthenticator(activity);
            } else if (isApi23OrLater()) {
                authenticator = new FingerprintAuthenticator(activity);
            }
        } else if (isApi28OrLater()) {
            authenticator = new BiometricPromptAuthenticator(activity);
        } else if (isApi23OrLater()) {
            authenticator = new FingerprintAuthenticator(activity);
        }
    }

    public static FingerprintHelper create2(FragmentActivity activity) {
        return new FingerprintHelper(activity);
    }

    // 以下机型不使用 soter
    private boolean isSupportSoter() {
        // A match on either listed Build.PRODUCT returns false, which sends the constructor to the
        // API-level branches.
        return !"LYA-AL00L".equals(Build.PRODUCT) && !"nikel".equals(Build.PRODUCT);
    }

    private boolean isApi28OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    private boolean isApi23OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void authenticate(boolean faceMode, CancellationSignal cancellationSignal, AuthCallback callback) {
        // The confirm dialog goes up before authentication starts; its cancel button uses the same
        // signal and the caller's own callback.
        confirmDialog = createConfirmDialog(faceMode,
                faceMode ? "“示例应用”的面容ID" : "“示例应用”的触控ID",
                faceMode ? "请验证面容ID" : "请验证指纹", cancellationSignal, callback);
        showDialog(confirmDialog);
        // Each handler forwards to the caller first, then fixes the dialog. The confirmDialog
        // field always names the dialog currently in use, so later handlers dismiss the right one.
        authenticator.authenticate2(faceMode, cancellationSignal, new AuthCallback() {
            @Override
            public void onSucceeded() {
                callback.onSucceeded();
                dismissDialog(confirmDialog);
            }

            @Override
            public void onFailed() {

                callback.onFailed();
                // The old dialog is dismissed directly and replaced. The session keeps the same
                // signal, so the retry dialog's cancel button still stops it.
                if (confirmDialog.isAdded()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = createConfirmDialog(faceMode,
                        faceMode ? "未能识别面容ID" : "未能识别指纹",
                        "再试一次", cancellationSignal, callback);
                showDialog(confirmDialog);
            }

            @Override
            public void onError(int errorCode, String reason) {
                callback.onError(errorCode, reason);
                dismissDialog(confirmDialog);
                // Cancellation codes are only logged; every other code gets an alert.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    LogUtils.i("onErrorcode:" + errorCode + "reason:" + reason);
                } else {
                    // Empty reasons, and reasons starting with a Latin letter such as "Hardware
                    // not available", are replaced by the generic hint. A reason starting with a
                    // Chinese character is shown unchanged.
                    if (TextUtils.isEmpty(reason) || reason.matches("^[a-zA-Z]+.*")) {
                        reason = "调用" + (faceMode ? "面容" : "指纹") + "识别功能出现问题，请确保手机系统中该功能设置正常后再试";
                    }
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle("温馨提示")
                            .setMessage(reason)
                            .setPositiveButton("好的", null)
                            .create();
                    dialog.setCanceledOnTouchOutside(false);
                    // The alert is always built, but it is shown only while the activity is alive.
                    if (!(activity == null || activity.isFinishing() || activity.isDestroyed())) {
                        dialog.show();
                    }
                }


            }

            @Override
            public void onCancel() {
                callback.onCancel();
                dismissDialog(confirmDialog);
            }

            @Override
            public void dismissPrompt() {
                // BiometricPromptAuthenticator's negative button calls this just before onCancel.
                AuthCallbacks.resetCallback(this);
            }
        });

    }


    /**
     * Static, so it holds no helper state. Pressing the only button dismisses the dialog, cancels
     * the signal if it is still live, and calls the caller's callback directly, bypassing the
     * wrapper.
     */
    private static ConfirmDialogFragment createConfirmDialog(boolean faceMode, String title, String content,
                                                             CancellationSignal cancellationSignal,
                                                             AuthCallback callback) {
        return new ConfirmDialogFragment.Builder()
                .setIconRes(faceMode ? R.mipmap.fingerprint_ic_faceid : R.mipmap.finger_icon_touch)
                .setTitle(title)
                .setDesc(content)
                .setConfirmText("取消")
                .setConfirmTextColor(Color.parseColor("#0076FF"))
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        dialog.dismiss();
                        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                            cancellationSignal.cancel();
                        }
                        callback.onCancel();
                    }
                })
                .setHideCancelButton(true).build();
    }

    /**
     * Ignores a null dialog, one not yet added, or an activity that is gone.
     */
    private void dismissDialog(ConfirmDialogFragment dialog) {
        if (!(activity == null || activity.isFinishing() || activity.isDestroyed())) {
            if (dialog != null && dialog.isAdded()) {
                dialog.dismiss();
            }
        }
    }

    private void showDialog(ConfirmDialogFragment dialog) {
        if (!(activity == null || activity.isFinishing() || activity.isDestroyed())) {
            dialog.show(activity.getSupportFragmentManager(), "FingerUtilConfirmDialog");
        }
    }

    /**
     * 获取是否有设置指纹
     */
    public boolean hasEnrolledFingerprints() {
        if (authenticator != null) {
            return authenticator.hasEnrolledFingerprints();
        }
        return false;
    }

    /**
     * 是否存在识别硬件
     *
     * @return true 存在指纹或人脸或虹膜识别功能
     */
    public boolean isHardwareDetected() {
        if (authenticator != null) {
            return authenticator.isHardwareDetected();
        }
        return false;
    }

    /**
     * 系统锁屏是否已设置安全验证
     */
    private boolean isKeyguardSecure() {
        // Reads the system service directly, so it does not depend on which authenticator was
        // chosen.
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * 判断当前指纹识别是否可用
     *
     * @return true 存在识别硬件、已录入指纹且锁屏已设置安全验证
     */
    public boolean isFingerprintReady() {

        // && stops at the first false, so without hardware neither enrollment nor the lock screen
        // is queried.
        boolean r = isHardwareDetected() && hasEnrolledFingerprints() && isKeyguardSecure();
        return r;
    }

    /**
     * 判断当前面容识别是否可用
     *
     * @return true 支持面容识别、已录入面容且锁屏已设置安全验证
     */
    public boolean isBiometricReady() {
        // BiometricPromptAuthenticator answers false to both biometric checks, so this is false
        // whenever that authenticator is chosen.
        boolean r = isBiometricSupported() && hasEnrolledBiometrics() && isKeyguardSecure();
        return r;
    }

    public boolean hasEnrolledBiometrics() {
        if (authenticator != null) {
            return authenticator.hasEnrolledBiometrics();
        }
        return false;
    }

    public boolean isBiometricSupported() {
        if (authenticator != null) {
            return authenticator.isBiometricSupported();
        }
        return false;
    }

    /**
     * onFailed marks one rejected attempt after which the session goes on. FingerprintHelper
     * closes its dialog on onSucceeded, onError and onCancel. dismissPrompt comes from the system
     * prompt's cancel button.
     */
    public interface AuthCallback {


        void onSucceeded();

        void onFailed();

        void onError(int errorCode, String reason);

        void onCancel();

        void dismissPrompt();
    }

}
