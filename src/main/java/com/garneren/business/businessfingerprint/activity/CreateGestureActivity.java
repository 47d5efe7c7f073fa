/*
 * Lets the user set a new unlock pattern by drawing it twice. The first drawing of at least four
 * cells is stored in firstPattern and shown on the indicator. A later drawing is compared with it,
 * and a match is encoded by PatternUtils and handed back as the GESTURE_RESULT extra with
 * RESULT_OK before the screen closes. Every outcome passes through updateStatus, which takes the
 * message and colour from a Status value and resets the drawing area.
 */
package com.garneren.business.businessfingerprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garneren.business.businessfingerprint.R;
import com.garneren.business.businessfingerprint.util.PatternUtils;
import com.garneren.business.businessfingerprint.view.LockPatternIndicator;
import com.garneren.business.businessfingerprint.view.LockPatternView;
import com.garneren.lib.widget.toolbar.PascToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建手势页
 */
public class CreateGestureActivity extends BaseStatusBarActivity {

    /**
     * Extra key for the encoded pattern; FingerprintSettingActivity reads its result with this
     * same key.
     */
    public static String GESTURE_RESULT = "gesture_result";

    LockPatternIndicator indicator;
    LockPatternView patternView;
    TextView messageView;
    PascToolbar toolbar;

    //第一次输入的手势
    private List<LockPatternView.Cell> firstPattern = null;

    @Override
    protected int layoutResId() {
        return R.layout.fingerprint_activity_create_gesture;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // initView must run first, because the listener and data setup use the views it looks up.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        toolbar.setBackIconClickListener(this::finish);
    }

    private void initView() {
        indicator = findViewById(R.id.lockPatterIndicator);
        patternView = findViewById(R.id.lockPatternView);
        messageView = findViewById(R.id.messageTv);
        toolbar = findViewById(R.id.tv_title);
    }

    private void initData() {
        patternView.setOnPatternListener(patternListener);
        indicator.resetIndicator();
    }


    /**
     * The pattern view calls this as the user draws; onPatternStart cancels any pending clear and
     * puts the view back in DEFAULT mode before a new drawing begins.
     */
    private LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {
        @Override
        public void onPatternStart() {
            patternView.cancelClearPattern();
            patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

        // Chooses the step from firstPattern and the size. With nothing stored, four or more cells
        // are kept as a copy, and fewer than four only shows the warning. With a stored pattern,
        // List.equals compares cell by cell in order, so the same cells drawn in another order
        // fail. A mismatch keeps firstPattern, so the user retries the confirmation instead of
        // starting over.
        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // 手势至少需要连接4个点
            if (firstPattern == null
                    && pattern.size() >= 4) {
                firstPattern = new ArrayList<>(pattern);
                updateStatus(Status.CORRECT, pattern);
            } else if (firstPattern == null && pattern.size() < 4) {
                updateStatus(Status.LESSERROR,pattern);
            } else if (firstPattern != null) {
                if (firstPattern.equals(pattern)) {
                    updateStatus(Status.CONFIRMCORRECT, pattern);
                } else {
                    updateStatus(Status.CONFIRMERROR,pattern);
                }
            }

        }

    };


    /**
     * Sets the message text and colour from the status, then acts on it. CORRECT draws the stored
     * pattern on the indicator and CONFIRMCORRECT returns the result and finishes. Every case
     * returns the pattern view to DEFAULT.
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        messageView.setTextColor(getResources().getColor(status.colorResId));
        messageView.setText(status.messageResId);
        switch (status) {
            case DEFAULT:
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                showFirstPattern();
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRMCORRECT:
                returnPatternResult(pattern);
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
        }
    }

    private void showFirstPattern(){
        if(firstPattern == null){
            return;
        }
        indicator.setIndicator(firstPattern);
    }

    /**
     * The caller treats an empty encoded string as no result, so only a non-empty encoding enables
     * the gesture.
     */
    private void returnPatternResult(List<LockPatternView.Cell> pattern) {
        String encodePattern = PatternUtils.encodePattern(pattern);
        Intent mIntent = new Intent();
        mIntent.putExtra(GESTURE_RESULT,encodePattern);

        setResult(RESULT_OK, mIntent);
        finish();

    }

    /**
     * Pairs each step of pattern creation with its message string and text colour; the too-short
     * and mismatch cases use the warning colour.
     */
    public enum Status {
        DEFAULT(R.string.fingerprint_create_gesture_default, R.color.fingerprint_normal_color),
        CORRECT(R.string.fingerprint_create_gesture_correct, R.color.fingerprint_normal_color),
        LESSERROR(R.string.fingerprint_create_gesture_less_error, R.color.fingerprint_warn_color),
        CONFIRMERROR(R.string.fingerprint_create_gesture_confirm_error, R.color.fingerprint_warn_color),
        CONFIRMCORRECT(R.string.fingerprint_create_gesture_confirm_correct, R.color.fingerprint_normal_color);

        Status(int messageResId, int colorResId) {
            this.messageResId = messageResId;
            this.colorResId = colorResId;
        }

        public int messageResId;
        public int colorResId;
    }

}
