/*
 * Static entry points for the fingerprint feature, mostly forwarding to the FingerprintManager2
 * singleton. initialize starts the Soter wrapper and stores the user whose saved settings later
 * lookups use, so it comes before the other calls. checkAndGuide reloads the saved settings and
 * decides whether a fingerprint or gesture guide screen is needed. It then either fires the
 * release callback at once or leaves it with the manager for later. The remaining methods start
 * authentication, report availability or open the settings screen.
 */
package com.garneren.business.businessfingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.garneren.business.businessfingerprint.activity.FingerprintSettingActivity;
import com.garneren.business.businessfingerprint.activity.GuideFingerActivity;
import com.garneren.business.businessfingerprint.activity.GuideGestureActivity;
import com.garneren.business.businessfingerprint.config.FingerprintConfig;
import com.garneren.lib.log.PascLog;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;

public class FingerprintHelper {


    /**
     * The manager replaces a null user with UserInfo.EMPTY; stored settings are then looked up
     * under this user's id.
     */
    public static void initialize(Context context, UserInfo userInfo) {
        initSoter(context);
        FingerprintManager2.getInstance().setUserInfo(userInfo);
    }

    private static void initSoter(Context context) {
        InitializeParam param = new InitializeParam.InitializeParamBuilder().setScenes(0).build();
        // The initialization result is only logged, not returned to the caller.
        SoterWrapperApi.init(context, result -> PascLog.i("Soter init status:" + result.toString()), param);
    }

    /**
     * Goes through launchAuth, which shows the auth screen only when verification is due and
     * otherwise answers 0 at once.
     */
    public static void authenticate(Context context, FingerprintCallback callback) {
        FingerprintManager2.getInstance().launchAuth(context, callback);
    }

    /**
     * Takes the older path, which also applies the login, lock and type checks before it may route
     * to the auth screen.
     */
    public static void authenticateLegacy(Context context, FingerprintCallback callback) {
        FingerprintManager2.getInstance().authenticateSimple(context, callback);
    }

    /**
     * Returns true when no settings are loaded, and otherwise true only while the saved
     * verification is not currently valid.
     */
    public static boolean isFingerprintAvailable() {

        FingerprintConfig config = FingerprintManager2.getInstance().getFingerState();
        if (config != null) {
            return !config.isVerifyValid();
        }

        return true;
    }


    public static void checkAndGuide(FragmentActivity context, ReleaseCallback releaseCallback) {
        // Passing null reloads the current user's settings from storage, replacing any cached
        // copy.
        FingerprintManager2.getInstance().setFingerState(null);
        FingerprintConfig manageState = FingerprintManager2.getInstance().getFingerState();

        // The freshly loaded settings are marked verified before any guide decision is made.
        manageState.setVerified(true);
        // No guide is shown when the user chose not to be asked again or the type is 1; the caller
        // is released at once.
        if (manageState.noTipAgain || manageState.type == 1) {
            invokeCallback(releaseCallback);
            return;
        }

        com.garneren.business.businessfingerprint.finger.FingerprintHelper fingerprintDetector = com.garneren.business.businessfingerprint.finger.FingerprintHelper.create2(context);

        if (manageState.finger || manageState.faceId) {
            invokeCallback(releaseCallback);
        } else {
            // Kept in the manager so a later FingerprintManager2.release() call fires it once.
            FingerprintManager2.getInstance().setReleaseCallback(releaseCallback);
            // The fingerprint guide opens when the device reports fingerprint or biometric
            // readiness; otherwise the gesture guide opens, unless gesture is already on, in which
            // case the caller is released.
            if (fingerprintDetector.isFingerprintReady() || fingerprintDetector.isBiometricReady()) {
                startActivityDelayed(context, GuideFingerActivity.class);
            } else {
                if (!manageState.gesture) {
                    startActivityDelayed(context, GuideGestureActivity.class);
                } else {
                    invokeCallback(releaseCallback);
                }
            }
        }
        fingerprintDetector.isHardwareDetected();
    }

    public static void openFingerprintSettings(Activity context) {
        context.startActivity(new Intent(context, FingerprintSettingActivity.class));
    }

    private static void invokeCallback(ReleaseCallback releaseCallback) {
        if (releaseCallback != null) {
            releaseCallback.onRelease();
        }
    }


    /**
     * Starts the screen 200 ms later on the main looper; because the context is an Activity, no
     * new-task flag is needed.
     */
    private static void startActivityDelayed(Activity context, final Class<?> clz) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> context.startActivity(new Intent(context, clz)), 200L);
    }
}
