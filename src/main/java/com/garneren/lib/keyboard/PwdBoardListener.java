package com.garneren.lib.keyboard;

/**
 * What the pay password keyboard tells: each digit typed, deleted or cleared (pos: how many are
 * typed now, of length), and the finished password; needBigRequest: the password is too simple
 * (one digit repeated, or digits running up or down) to be a new pay password.
 */
public interface PwdBoardListener {
    void onPasswordFinish(String pwd, boolean needBigRequest);

    void onInput(int pos, int length);

    void onDelete(int pos, int length);

    void onClear(int pos, int length);
}
