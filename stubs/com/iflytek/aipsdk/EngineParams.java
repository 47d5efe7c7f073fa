// Stand-in for the iFlytek AIP SDK (com.iflytek.aipsdk), not served: reads the engine's "k=v,k=v" parameter text.
package com.iflytek.aipsdk;

import java.util.HashMap;
import java.util.Map;

public final class EngineParams {
    private EngineParams() {
    }

    /**
     * Splits "a=1,b=2," into its pairs; a value in braces (extend_params={...}) is kept whole.
     */
    public static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        int i = 0;
        while (i < text.length()) {
            int eq = text.indexOf('=', i);
            if (eq < 0) {
                break;
            }
            String key = text.substring(i, eq).trim();
            int end;
            if (eq + 1 < text.length() && text.charAt(eq + 1) == '{') {
                end = text.indexOf('}', eq);
                end = end < 0 ? text.length() : end + 1;
            } else {
                end = text.indexOf(',', eq);
                if (end < 0) {
                    end = text.length();
                }
            }
            map.put(key, text.substring(eq + 1, end));
            i = end + 1;
        }
        return map;
    }
}
