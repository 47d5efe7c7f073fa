package com.garneren.lib.asm.report;

import android.app.Application;
import android.util.Log;

import com.garneren.lib.asm.bean.AsmContent;

import java.util.Map;

/**
 * Reports each dispatched content together with the extra params from AsmManager.
 */
public class AsmReporter {

    private static final String TAG = "AsmReporter";

    /**
     * params may be null when no ParamsProvider is set.
     */
    public static void report(Application application, Map<String, String> params, AsmContent content) {
        StringBuilder sb = new StringBuilder();
        sb.append("package=").append(application.getPackageName());
        sb.append(", key=").append(content.getKey());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(", ").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        Log.i(TAG, sb.toString());
    }
}
