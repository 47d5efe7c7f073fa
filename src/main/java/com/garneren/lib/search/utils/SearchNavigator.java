package com.garneren.lib.search.utils;

import android.app.Activity;

import com.garneren.lib.base.util.KeyboardUtils;

/**
 * Before a search result opens: the keyboard goes down.
 */
public class SearchNavigator {

    public static void prepareJump(Activity activity) {
        KeyboardUtils.hideSoftKeyboard(activity);
    }
}
