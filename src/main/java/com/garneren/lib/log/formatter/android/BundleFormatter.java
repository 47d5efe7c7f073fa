/*
 * Produces log text for an Android Bundle by handing it to LogUtils.bundleToString; format and
 * formatBundle give the same result.
 */
package com.garneren.lib.log.formatter.android;

import android.os.Bundle;

import com.garneren.lib.log.formatter.Formatter;
import com.garneren.lib.log.internal.util.LogUtils;

public class BundleFormatter implements Formatter<Bundle> {

    @Override
    public String format(Bundle data) {
        return formatBundle(data);
    }

    public String formatBundle(Bundle bundle) {
        return LogUtils.bundleToString(bundle);
    }
}
