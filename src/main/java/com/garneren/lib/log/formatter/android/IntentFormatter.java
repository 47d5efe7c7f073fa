/*
 * Produces log text for an Android Intent by handing it to LogUtils.intentToString; format and
 * formatIntent give the same result.
 */
package com.garneren.lib.log.formatter.android;

import android.content.Intent;

import com.garneren.lib.log.formatter.Formatter;
import com.garneren.lib.log.internal.util.LogUtils;

public class IntentFormatter implements Formatter<Intent> {

    @Override
    public String format(Intent data) {
        return formatIntent(data);
    }

    public String formatIntent(Intent intent) {
        return LogUtils.intentToString(intent);
    }
}
