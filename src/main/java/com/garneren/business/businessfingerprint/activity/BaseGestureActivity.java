/*
 * Base for screens that check a drawn lock pattern against the gesture stored in
 * FingerprintConfig, allowing five wrong attempts and then a five-minute lockout. The config is
 * fetched in onCreate. A subclass calls initPattern once its views exist; that attaches the
 * listener and shows the status that matches the saved error count. Each detected pattern updates
 * gestureErrorTimes and gestureErrorTime on the shared config and writes it back through
 * setFingerState on success or when the limit is reached. Outcomes go to onPatternCorrect,
 * onPatternError or onErrorLimit.
 */
package com.garneren.business.businessfingerprint.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garneren.business.businessfingerprint.FingerprintManager2;
import com.garneren.business.businessfingerprint.R;
import com.garneren.business.businessfingerprint.config.FingerprintConfig;
import com.garneren.business.businessfingerprint.util.PatternUtils;
import com.garneren.business.businessfingerprint.view.LockPatternIndicator;
import com.garneren.business.businessfingerprint.view.LockPatternView;

import java.util.List;

public abstract class BaseGestureActivity extends BaseStatusBarActivity {

  protected FingerprintConfig fingerprintConfig;
  /**
   * At this count drawing is locked. The lock lasts until five minutes after gestureErrorTime.
   */
  private final long maxErrorTimes = 5;

  @Override
  protected void onCreate( Bundle savedInstanceState) {
    // Fetched before super.onCreate, so the config is already set for any setup that runs during
    // creation.
    fingerprintConfig = FingerprintManager2.getInstance().getFingerState();
    super.onCreate(savedInstanceState);
  }

  protected void initPattern() {
    getLockPatternView().setOnPatternListener(patternListener);
    refreshPatternStatus();
  }

  private void refreshPatternStatus() {
    // The test reads as (lockout older than five minutes AND a lockout time recorded) OR no
    // errors, and either case shows DEFAULT. With 3 errors and no lockout time, both sides are
    // false and 3 < 5, so ERROR shows "2 left".
    if (System.currentTimeMillis() - fingerprintConfig.gestureErrorTime > 5 * 60 * 1000
        && fingerprintConfig.gestureErrorTime != 0 || fingerprintConfig.gestureErrorTimes == 0) {
      showStatus(Status.DEFAULT, null);
    } else if (fingerprintConfig.gestureErrorTimes >= maxErrorTimes) {
      showStatus(Status.FINAL_ERROR, null);
    } else {
      // The remaining count is written into the shared enum constant just before each ERROR
      // display.
      Status.ERROR.msg = "图案绘制错误，剩余次数" + (maxErrorTimes - fingerprintConfig.gestureErrorTimes);
      showStatus(Status.ERROR, null);
    }
  }

  private LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {
    @Override
    public void onPatternStart() {
      getLockPatternView().cancelClearPattern();
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
      if (pattern != null) {
        // An expired lockout clears both the time and the count before this pattern is judged, so
        // the user gets five fresh attempts.
        if (System.currentTimeMillis() - fingerprintConfig.gestureErrorTime > 5 * 60 * 1000
            && fingerprintConfig.gestureErrorTime != 0) {
          // 规定时间后错误次数自动归0
          fingerprintConfig.gestureErrorTime = 0;
          fingerprintConfig.gestureErrorTimes = 0;
        }
        // While locked (count at or above 5), the pattern is not verified at all and counts as
        // another error.
        if (fingerprintConfig.gestureErrorTimes < maxErrorTimes &&
            PatternUtils.verifyPattern(pattern, fingerprintConfig.gestureMsg)) {
          showStatus(Status.CORRECT, pattern);
          fingerprintConfig.gestureErrorTime = 0;
          fingerprintConfig.gestureErrorTimes = 0;
          FingerprintManager2.getInstance().setFingerState(fingerprintConfig);
        } else {
          // Counts below the limit stay only in the in-memory config; it is passed to
          // setFingerState only on success or on reaching the limit.
          fingerprintConfig.gestureErrorTimes += 1;
          // Only the attempt that reaches exactly 5 records the lockout time, so the five-minute
          // window starts from that moment.
          if (fingerprintConfig.gestureErrorTimes == maxErrorTimes) { // 达到最大错误次数
            showStatus(Status.FINAL_ERROR, pattern);
            fingerprintConfig.gestureErrorTime = System.currentTimeMillis();
            FingerprintManager2.getInstance().setFingerState(fingerprintConfig);
            onErrorLimit();
          } else if (fingerprintConfig.gestureErrorTimes > maxErrorTimes) {
            showStatus(Status.FINAL_ERROR, pattern);
          } else {
            Status.ERROR.msg =
                "图案绘制错误，剩余次数" + (maxErrorTimes - fingerprintConfig.gestureErrorTimes);
            showStatus(Status.ERROR, pattern);
            onPatternError();
          }
        }
      }
    }
  };

  protected abstract LockPatternView getLockPatternView();

  protected abstract TextView getMessageView();

  protected abstract LockPatternIndicator getLockPatternIndicator();

  protected abstract void onPatternCorrect();

  protected void onErrorLimit(){

  }

  protected void onPatternError(){

  }

  /**
   * ERROR's msg is overwritten with the remaining count each time it is used; FINAL_ERROR's text
   * states the five-minute wait.
   */
  private enum Status {

    DEFAULT("请输入手势密码", R.color.fingerprint_normal_color),
    ERROR("图案绘制错误，剩余次数", R.color.fingerprint_warn_color),
    FINAL_ERROR("错误次数过多，请5分钟后再试", R.color.fingerprint_warn_color),
    CORRECT("验证成功", R.color.fingerprint_normal_color);

    private String msg;
    private int colorRes;

    Status(String msg, int colorRes) {
      this.msg = msg;
      this.colorRes = colorRes;
    }
  }

  /**
   * Each status sets the message text and colour and resets the pattern view. ERROR and
   * FINAL_ERROR show the drawn pattern on the indicator; CORRECT clears the indicator and then
   * calls onPatternCorrect.
   */
  private void showStatus(Status status, List<LockPatternView.Cell> pattern) {
    getMessageView().setText(status.msg);
    getMessageView().setTextColor(getResources().getColor(status.colorRes));
    switch (status) {
      case DEFAULT:
        getLockPatternView().setPattern(LockPatternView.DisplayMode.DEFAULT);
        break;
      case ERROR:
        getLockPatternView().setPattern(LockPatternView.DisplayMode.DEFAULT);
        showIndicator(pattern);
        break;
      case CORRECT:
        getLockPatternView().setPattern(LockPatternView.DisplayMode.DEFAULT);
        if (getLockPatternIndicator() != null) {
          getLockPatternIndicator().resetIndicator();
        }
        onPatternCorrect();
        break;
      case FINAL_ERROR:
        getLockPatternView().setPattern(LockPatternView.DisplayMode.DEFAULT);
        showIndicator(pattern);
        break;
      default:
        break;
    }
  }

  /**
   * Does nothing when called without a pattern, as refreshPatternStatus does, or when the subclass
   * returns no indicator.
   */
  private void showIndicator(List<LockPatternView.Cell> pattern) {
    if (pattern == null) {
      return;
    }
    if (getLockPatternIndicator() != null) {
      getLockPatternIndicator().setIndicator(pattern);
    }
  }

}
