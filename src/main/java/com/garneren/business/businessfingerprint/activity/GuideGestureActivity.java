/*
 * Guides the user through setting an unlock gesture by drawing a pattern twice on a
 * LockPatternView. A first drawing of at least four cells is kept. A second drawing equal to it is
 * encoded with PatternUtils and saved into the shared FingerprintConfig, after which the success
 * tip screen opens and this screen finishes. showStatus maps each step to a message and colour
 * from Status and resets the view. The toolbar action and back both release the manager, and the
 * don't-remind-again option stores that flag before releasing.
 */
package com.garneren.business.businessfingerprint.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.garneren.business.businessfingerprint.FingerprintManager2;
import com.garneren.business.businessfingerprint.R;
import com.garneren.business.businessfingerprint.activity.CreateGestureActivity.Status;
import com.garneren.business.businessfingerprint.finger.FingerprintHelper;
import com.garneren.business.businessfingerprint.config.FingerprintConfig;
import com.garneren.business.businessfingerprint.util.PatternUtils;
import com.garneren.business.businessfingerprint.view.LockPatternView;
import com.garneren.business.businessfingerprint.view.LockPatternView.Cell;
import com.garneren.business.businessfingerprint.view.LockPatternView.DisplayMode;
import com.garneren.business.businessfingerprint.view.LockPatternView.PatternListener;
import com.garneren.lib.widget.toolbar.PascToolbar;

import java.util.ArrayList;
import java.util.List;

public class GuideGestureActivity extends BaseStatusBarActivity {
    public static final String EVENT_ID_GESTURE = "个人用户登录-解锁设置-开启引导（手势）";

    private PascToolbar toolbar;

    private TextView noTipText;
    private TextView messageText;
    private LockPatternView patternView;
    /**
     * Null until the first drawing has four or more cells; after that it holds a copy, which is
     * never cleared here, so every later drawing is compared with it.
     */
    private List<Cell> firstPattern;

    private FingerprintConfig config;
    private FingerprintHelper helper;

    @Override
    protected int layoutResId() {
        return R.layout.fingerprint_activity_guide_gesture;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        toolbar = (PascToolbar) findViewById(R.id.tv_title);
        messageText = (TextView) findViewById(R.id.messageTv);
        patternView = (LockPatternView) findViewById(R.id.lockPatternView);
        noTipText = (TextView) findViewById(R.id.finger_tv_no_tip);
    }

    private void initListener() {
        toolbar.setActionClickListener(() -> {
            FingerprintManager2.getInstance().release();
            finish();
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

        // The listener field is set up when the activity is constructed, so it exists before it is
        // registered here.
        patternView.setOnPatternListener(patternListener);
    }

    private void showStatus(Status status, List<Cell> pattern) {
        Resources res = getResources();
        // The text colour and message both come from the resource ids held by the Status constant.
        messageText.setTextColor(res.getColor(status.colorResId));
        messageText.setText(status.messageResId);
        // Every branch resets the view to DisplayMode.DEFAULT; only CONFIRMCORRECT saves the
        // gesture as well, before the reset.
        switch (status) {
            case DEFAULT:
                patternView.setPattern(DisplayMode.DEFAULT);
                break;
            case CORRECT:
                patternView.setPattern(DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                patternView.setPattern(DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                patternView.setPattern(DisplayMode.DEFAULT);
                break;
            case CONFIRMCORRECT:
                saveGesture(pattern);
                patternView.setPattern(DisplayMode.DEFAULT);
                break;
        }
    }

    private void saveGesture(List<Cell> pattern) {
        String patternToString = PatternUtils.encodePattern(pattern);

        // As in the fingerprint guide, types 0 and 1 are raised to 3 and other values stay as they
        // are.
        if (config.type == 1 || config.type == 0) {
            config.type = 3;
        }
        config.gesture = true;
        config.gestureMsg = patternToString;
        config.setVerified(true);

        // The pattern string, the gesture flag and the verified state are all stored in one
        // setFingerState call before the tip screen opens.
        FingerprintManager2.getInstance().setFingerState(config);

        Intent intent = new Intent(this, TipSuccessAuthActivity.class);
        intent.putExtra(TipSuccessAuthActivity.TIP_SUCCESS_CONTENT, "已开启手势解锁验证");
        startActivity(intent);
        finish();
    }

    private PatternListener patternListener = new PatternListener() {
        @Override
        public void onPatternStart() {
            // A new drawing cancels any pending clear of the previous one and returns the view to
            // the default mode.
            patternView.cancelClearPattern();
            patternView.setPattern(DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternDetected(List<Cell> pattern) {
            // Worked cases: a first drawing of 3 cells gives LESSERROR and nothing is kept; 5
            // cells gives CORRECT and is copied; a later equal list gives CONFIRMCORRECT, and any
            // other list gives CONFIRMERROR.
            if (firstPattern == null && pattern.size() >= 4) {
                // 第一次绘制结束.记录绘制结果
                firstPattern = new ArrayList<>(pattern);
                showStatus(Status.CORRECT, pattern);
            } else if (firstPattern == null && pattern.size() < 4) {
                // 第一次绘制手势点数太少
                showStatus(Status.LESSERROR, pattern);
            } else if (firstPattern != null) {
                // List.equals compares the cells in order, so the same cells drawn in a different
                // order count as a mismatch.
                if (firstPattern.equals(pattern)) {
                    // 第二绘制结束.与第一次绘制结果一致
                    showStatus(Status.CONFIRMCORRECT, pattern);
                } else {
                    // 第二次绘制结束.与第一次绘制结果不一致
                    showStatus(Status.CONFIRMERROR, pattern);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back releases the manager, just as the toolbar action does.
        super.onBackPressed();
        FingerprintManager2.getInstance().release();
    }
}
