/*
 * Keeps the typed pay password in a StringBuilder, fed by a button grid built with keyGrid. Each
 * tapped key goes to press, which appends, deletes or clears and reports the new count to the
 * PwdBoardListener. On the sixth digit, a runnable is posted on the main-thread handler for
 * finishDelay ms later; it empties the buffer, reports a clear and delivers the password with its
 * isTooSimple verdict. Delete and clear remove every pending post, so a correction during the
 * delay stops that password from being delivered.
 */
package com.garneren.lib.keyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

/**
 * The pay password keypad: takes 6 digits, tells each to its listener, and a while after the
 * sixth (setFinishDelayTime) the password, then starts over.
 */
public class EwalletPwdKeyboardView extends LinearLayout {

    public static final int LENGTH = 6;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "清空", "0", "删除"};

    private final StringBuilder password = new StringBuilder();
    /**
     * The handler is bound to the main looper, so the delayed finish runs on the UI thread like
     * the key taps.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PwdBoardListener listener;
    /**
     * This starts at 0, so without setFinishDelayTime the finish still goes through the handler
     * and runs on a later main-loop turn.
     */
    private long finishDelay;

    public EwalletPwdKeyboardView(Context context) {
        this(context, null);
    }

    public EwalletPwdKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(keyGrid(context, KEYS, this::press));
    }

    /**
     * Three columns of keys; a tapped key tells press its text. The wallet's number pads share it.
     */
    static GridLayout keyGrid(Context context, String[] keys, KeyPress press) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        for (final String key : keys) {
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press.press(key);
                }
            });
            grid.addView(button);
        }
        return grid;
    }

    interface KeyPress {
        void press(String key);
    }

    public void setPwdBoardListener(PwdBoardListener listener) {
        this.listener = listener;
    }

    public void setFinishDelayTime(long millis) {
        finishDelay = millis;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * A key pressed: a digit, "删除" or "清空".
     */
    public void press(String key) {
        if ("删除".equals(key)) {
            if (password.length() > 0) {
                // Drops the pending finish, if any, before the buffer changes under it.
                handler.removeCallbacksAndMessages(null);
                password.deleteCharAt(password.length() - 1);
                listener.onDelete(password.length(), LENGTH);
            }
        } else if ("清空".equals(key)) {
            handler.removeCallbacksAndMessages(null);
            password.setLength(0);
            listener.onClear(0, LENGTH);
        } else if (password.length() < LENGTH) {
            password.append(key);
            listener.onInput(password.length(), LENGTH);
            if (password.length() == LENGTH) {
                // The password is taken as a snapshot because the runnable empties the shared
                // buffer before delivering it.
                final String pwd = password.toString();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The buffer is reset before the callbacks, so a listener that starts new
                        // input finds it empty.
                        password.setLength(0);
                        listener.onClear(0, LENGTH);
                        listener.onPasswordFinish(pwd, isTooSimple(pwd));
                    }
                }, finishDelay);
            }
        }
    }

    /**
     * Compares each pair of neighbouring chars. For "123456" every step is 1, so up holds; for
     * "111111" same holds; for "135790" the steps are 2, 2, 2, 2 and -9, so all three flags fail
     * and the result is false. A string shorter than two chars returns true, because no step
     * clears a flag.
     */
    static boolean isTooSimple(String pwd) {
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < pwd.length(); i++) {
            int step = pwd.charAt(i) - pwd.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }
}
