/*
 * Shows an unlock screen that verifies the user by drawn gesture pattern, fingerprint or face ID,
 * as set in the stored FingerprintConfig, and reports the outcome to
 * FingerprintManager2.dispatchResult before closing. The pattern check lives in
 * BaseGestureActivity, which calls back onPatternCorrect. The biometric prompt is started from
 * onStart and from the icon, and cancelled in onStop. The "other ways" dialog offers a biometric
 * retry, face authentication or SMS login. Choosing SMS logs the user out and sets
 * haveTurnedToLogin, so the next onStart closes the screen instead of prompting again; that flag,
 * fromLaunch and needFaceAuth are kept across recreation in the saved-state bundle.
 */
package com.garneren.business.businessfingerprint.activity;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.view.RxView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garneren.business.businessfingerprint.FingerprintManager2;
import com.garneren.business.businessfingerprint.R;
import com.garneren.business.businessfingerprint.ReleaseCallback;
import com.garneren.business.businessfingerprint.UserInfo;
import com.garneren.business.businessfingerprint.finger.AuthCallbacks;
import com.garneren.business.businessfingerprint.finger.FingerprintHelper;
import com.garneren.business.businessfingerprint.util.FingerprintToast;
import com.garneren.business.businessfingerprint.util.IntentExtras;
import com.garneren.business.businessfingerprint.view.LockPatternIndicator;
import com.garneren.business.businessfingerprint.view.LockPatternView;
import com.garneren.business.businessfingerprint.view.SelectOptionDialog;
import com.garneren.lib.base.util.DisplayUtils;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Unlock screen using fingerprint, face ID or gesture. It reports the outcome via dispatchResult:
 * 0 on success, 2 on back or when SMS login did not log in, 3 when face authentication is chosen.
 */
@Route(path = "/fingerprint/auth")
public class AuthFingerActivity extends BaseGestureActivity {

  public static final String EVENT_ID_PRE = "账户安全-解锁验证-";

  /**
   * These keys are read from the launching intent and reused as keys in the saved-state bundle;
   * HAVE_TURN_TO_LOGIN appears only in saved state.
   */
  public static final String NEED_FACE_AUTH = "needFaceAuth";
  public static final String NEED_MSG_AUTH = "need_msg_auth";
  public static final String HAVE_TURN_TO_LOGIN = "HAVE_TURN_TO_LOGIN";
  public static final String FROMLAUNCH = "FROM_LAUNCH";

  private PascToolbar toolbar;
  private RoundedImageView headLogoView;
  private TextView phoneTextView;
  private TextView messageTextView;
  private LockPatternView lockPatternView;
  private LinearLayout gestureContainer;
  private ImageView fingerIcon;
  private LinearLayout fingerContainer;
  private TextView forgetPasswordView;
  private TextView fingerTipView;

  private boolean fromLaunch = false;
  private boolean needFaceAuth = false;
  /**
   * Set by loginBySms and read in onStart, where it makes the next start count as the return from
   * SMS login.
   */
  private boolean haveTurnedToLogin = false;
  /**
   * Defaults to true, so the SMS option is offered unless the intent turns it off.
   */
  private boolean needMsgAuth = true;

  private FingerprintHelper fingerprintAuthenticator;

  /**
   * A new signal is made for each authenticate call, because a CancellationSignal stays cancelled
   * once cancel has been called; onStop cancels the current one.
   */
  private CancellationSignal cancellationSignal;

  @Override
  protected LockPatternView getLockPatternView() {
    return lockPatternView;
  }

  @Override
  protected TextView getMessageView() {
    return messageTextView;
  }

  @Override
  protected void onPatternCorrect() {
    finishAuth();
  }

  @Override
  protected void onErrorLimit() {
    super.onErrorLimit();
  }

  @Override
  protected void onPatternError() {
    super.onPatternError();
  }

  /**
   * Several paths end here: the correct pattern, biometric success and the SMS login listener. The
   * isFinishing check keeps a second call from calling finish again.
   */
  private void finishAuth() {
    FingerprintManager2.getInstance().dispatchResult(0);
    if (!isFinishing()) {
      finish();
    }
  }

  @Override
  protected int layoutResId() {
    return R.layout.fingerprint_activity_auth_finger;
  }

  @Override
  protected void onInit(Bundle savedInstanceState) {
    // FROMLAUNCH is read straight from the intent, the other two through IntentExtras with their
    // defaults.
    fromLaunch = getIntent().getBooleanExtra(FROMLAUNCH, false);
    needFaceAuth = IntentExtras.getBoolean(getIntent(), NEED_FACE_AUTH, false);
    needMsgAuth = IntentExtras.getBoolean(getIntent(), NEED_MSG_AUTH, true);

    // Views must be bound before listeners attach to them and before initData fills them.
    initView();
    initListener();
    initData();
  }

  @Override
  protected LockPatternIndicator getLockPatternIndicator() {
    // A null indicator makes BaseGestureActivity skip every indicator update.
    return null;
  }

  private void initView() {
    toolbar = (PascToolbar) findViewById(R.id.tv_title);
    headLogoView = (RoundedImageView) findViewById(R.id.user_riv_head_logo);
    phoneTextView = (TextView) findViewById(R.id.tv_phone);

    messageTextView = (TextView) findViewById(R.id.messageTv);
    lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
    gestureContainer = (LinearLayout) findViewById(R.id.container_gesture);

    fingerIcon = (ImageView) findViewById(R.id.iv_finger);
    fingerContainer = (LinearLayout) findViewById(R.id.container_finger);

    forgetPasswordView = (TextView) findViewById(R.id.finger_tv_forgetPSW);

    fingerTipView = (TextView) findViewById(R.id.finger_tv_tip);

    showFingerLayout();
  }

  private void showFingerLayout() {
    // With no gesture set, the pattern area is hidden and the finger or face area shown in its
    // place. The avatar grows to 88dp with a 40dp top margin to fill the freed space.
    if (!fingerprintConfig.gesture) {
      fingerContainer.setVisibility(View.VISIBLE);
      gestureContainer.setVisibility(View.GONE);
      // 调整头像位置和字号
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLogoView.getLayoutParams();
      params.topMargin = DisplayUtils.dp2px(40);
      params.bottomMargin = DisplayUtils.dp2px(4);
      params.width = DisplayUtils.dp2px(88);
      params.height = DisplayUtils.dp2px(88);
      headLogoView.setLayoutParams(params);

      // Face ID replaces the fingerprint icon and the tip text; the rest of the layout stays the
      // same.
      if (fingerprintConfig.faceId) {
        fingerIcon.setImageResource(R.mipmap.fingerprint_ic_faceid);
        fingerTipView.setText("点击进行面容ID验证");
      }
      phoneTextView.setTextSize(18);
    }
  }

  private void initListener() {
    // The toolbar back icon reports 2 and then finishes, matching onBackPressed.
    toolbar.setBackIconClickListener(() -> {
      FingerprintManager2.getInstance().dispatchResult(2);
      finish();
    });
    // throttleFirst lets through the first tap and drops any others within 500 ms, so quick double
    // taps start one prompt. The subscription is disposed when the activity is destroyed.
    RxView.clicks(fingerIcon).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe((Consumer<Object>) o -> {
          startFingerAuth();
        });
    forgetPasswordView.setOnClickListener(v -> onForgetPasswordClick());
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    FingerprintManager2.getInstance().dispatchResult(2);
  }

  private void initData() {
    // This must be set here because onStart runs after creation and calls startFingerAuth, which
    // uses it.
    fingerprintAuthenticator = FingerprintHelper.create2(this);

    initPattern();
    loadUserInfo();
  }

  private void loadUserInfo() {
    UserInfo userInfo = FingerprintManager2.getInstance().getUserInfo();
    int defaultLogo = R.mipmap.fingerprint_ic_head_default_logged;
    // A logged-out user gets the default logo and no phone text. Security level "1" or "2" picks a
    // different placeholder; any other value keeps the default.
    if (!userInfo.isLoggedIn()) {
      headLogoView.setImageResource(defaultLogo);
    } else {
      if ("1".equals(userInfo.getSecurityLevel())) {
        defaultLogo = R.mipmap.fingerprint_ic_default_head_logo_male;
      } else if ("2".equals(userInfo.getSecurityLevel())) {
        defaultLogo = R.mipmap.fingerprint_ic_default_head_logo_female;
      }
      ImageLoader.getInstance().loadImage(userInfo.getHeadImg(), headLogoView, defaultLogo, -1);
    }
    if (userInfo.isLoggedIn()) {
      // Names of 9 or more characters are shown masked and spaced. For "13812345678", mobileEncypt
      // gives "138******78"; inserting at 3 gives "138 ******78", and inserting at 8 gives "138
      // **** **78". A 9-character name is not masked but still spaced, so "123456789" becomes "123
      // 4567 89".
      if (!TextUtils.isEmpty(userInfo.getUserName())
          && userInfo.getUserName().length() >= 9) {
        StringBuilder phoneNumberBuilder = new StringBuilder(
            mobileEncypt(userInfo.getUserName(), 3, 2));
        phoneNumberBuilder.insert(3, " ");
        phoneNumberBuilder.insert(8, " ");
        phoneTextView.setText(phoneNumberBuilder.toString());
      } else {
        // Shorter or empty names fall back to the stored phone number.
        phoneTextView.setText(userInfo.getPhoneNumber());
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // This is the return from SMS login. From launch it always dispatches 0. Otherwise only a
    // failed login dispatches 2 here, because a successful one finishes through the login
    // listener.
    if (haveTurnedToLogin) {
      if (fromLaunch) {
        FingerprintManager2.getInstance().dispatchResult(0);
        if (FingerprintManager2.getInstance().getUserInfo().isLoggedIn()) {
          // The fully qualified name is needed because the imported FingerprintHelper from the
          // finger package has the same simple name.
          com.garneren.business.businessfingerprint.FingerprintHelper.checkAndGuide(this, (ReleaseCallback) null);
        }
      } else {
        if (!FingerprintManager2.getInstance().getUserInfo().isLoggedIn()) {
          // 如果没有登录成功，主动取消
          FingerprintManager2.getInstance().dispatchResult(2);
        }
      }
      finish();
    } else {
      // Outside the SMS return, every start, including coming back from the background, starts the
      // biometric prompt again.
      startFingerAuth();
    }
  }

  private void startFingerAuth() {
    // Fingerprint is checked first. If a configured method is not enrolled on the device, a toast
    // is shown and no prompt starts. With neither method configured, nothing happens.
    if (fingerprintConfig.finger && !fingerprintAuthenticator.isFingerprintReady()) {
      FingerprintToast.show(this, "本机未设置指纹", R.mipmap.finger_icon_touch);
    } else if (fingerprintConfig.faceId && !fingerprintAuthenticator.isBiometricReady()) {
      FingerprintToast.show(this, "本机未设置面容ID", R.mipmap.fingerprint_ic_faceid);
    } else if (fingerprintConfig.finger || fingerprintConfig.faceId) {   // 调起指纹prompt
      startFingerprintListening();
    }
  }

  private void startFingerprintListening() {
    cancellationSignal = new CancellationSignal();
    // The first argument picks face rather than fingerprint authentication.
    fingerprintAuthenticator.authenticate(fingerprintConfig.faceId, cancellationSignal,
        new FingerprintHelper.AuthCallback() {
          // Only success reports a result from here; dismiss, cancel and failure pass the callback
          // to the AuthCallbacks helpers.
          @Override
          public void onSucceeded() {
            finishAuth();
          }

          @Override
          public void dismissPrompt() {
            AuthCallbacks.resetCallback(this);
          }

          @Override
          public void onCancel() {
            AuthCallbacks.finishCallback(this);
          }

          @Override
          public void onFailed() {
            AuthCallbacks.releaseCallback(this);
          }

          @Override
          public void onError(int code, String msg) {

          }
        });
  }

  @Override
  protected void onStop() {
    super.onStop();
    // A pending prompt is cancelled when the screen leaves the foreground; onStart starts a new
    // one.
    if (cancellationSignal != null && !cancellationSignal.isCanceled()){
      cancellationSignal.cancel();
    }
  }


  private void onForgetPasswordClick() {
    // Biometric retry is offered only when a method is configured and ready and a gesture is set.
    // Without a gesture, the biometric area is already the main screen.
    if (((fingerprintConfig.faceId && fingerprintAuthenticator.isBiometricReady())
        || (fingerprintConfig.finger && fingerprintAuthenticator.isFingerprintReady()))
        && fingerprintConfig.gesture) { // 已安装任一种指纹并且已设置手势密码
      showOtherWays(true);
    } else {
      showOtherWays(false);
    }
  }

  private void showOtherWays(boolean hasGesture) {
    final SelectOptionDialog other = new SelectOptionDialog(this);
    other.setTitle("其他方式");
    // needAdd records whether any alternative was added. When none was, SMS login is added anyway,
    // so the dialog never holds only Cancel.
    boolean needAdd = false;
    if (hasGesture) {
      String text = "指纹验证";
      if (fingerprintConfig.faceId) {
        text = "面容ID验证";
      }
      other.addButton(text, v -> {
        startFingerAuth();
        other.dismiss();
      });
      needAdd = true;
    }
    if (needFaceAuth) {
      other.addButton("刷脸认证", v -> {
        // Result 3 hands control to the caller for face authentication, then the screen closes.
        FingerprintManager2.getInstance().dispatchResult(3);
        finish();
        other.dismiss();
      });
      needAdd = true;
    }
    if (needMsgAuth || !needAdd) { // 允许短信登录，或没有其他可选方式
      other.addButton("短信登录", v -> {
        loginBySms();
        other.dismiss();
      });
    }
    other.addSpacedButton("取消", v -> other.dismiss());
    other.show();
  }

  private void loginBySms() {
    // The flag is set before the logout, so the next onStart treats the return as coming from SMS
    // login.
    haveTurnedToLogin = true;
    UserInfo userInfo = FingerprintManager2.getInstance().getUserInfo();
    userInfo.logout();
    // Clears the stored unlock settings along with the logout.
    FingerprintManager2.getInstance().setFingerState(null);

    // When started from launch the listener does nothing, because onStart already reports 0.
    // Otherwise a successful login finishes through finishAuth.
    ReleaseCallback realCallback = () -> {};
    if (!fromLaunch) {
      realCallback = () -> finishAuth();
    }
    FingerprintManager2.getInstance().getUserInfo()
        .addLoginListener(realCallback::onRelease);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putBoolean(FROMLAUNCH, fromLaunch);
    outState.putBoolean(HAVE_TURN_TO_LOGIN, haveTurnedToLogin);
    outState.putBoolean(NEED_FACE_AUTH, needFaceAuth);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The first two fall back to their current values, while needFaceAuth falls back to false.
    fromLaunch = savedInstanceState.getBoolean(FROMLAUNCH, fromLaunch);
    haveTurnedToLogin = savedInstanceState.getBoolean(HAVE_TURN_TO_LOGIN, haveTurnedToLogin);
    needFaceAuth = savedInstanceState.getBoolean(NEED_FACE_AUTH, false);
  }

  /**
   * Only inputs of exactly 11 characters are masked: the first 3 characters and the last end
   * characters are kept, and length minus (start + end) stars go between. With start 3 and end 2
   * that gives 6 stars. Null or empty input returns "", and any other length comes back unchanged.
   */
  public static String mobileEncypt(String mobile, int start, int end) {
    if (TextUtils.isEmpty(mobile)) {
      return "";
    } else if (mobile.length() == 11) {
      StringBuilder sb = new StringBuilder();
      String preNumber = mobile.substring(0, 3);
      String lastNumber = mobile.substring(mobile.length() - end, mobile.length());
      sb.append(preNumber);
      for (int i = 0; i < mobile.length() - (start + end); i++) {
        sb.append("*");
      }
      sb.append(lastNumber);
      return sb.toString();
    } else {
      return mobile;
    }
  }
}
