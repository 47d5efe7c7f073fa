/*
 * Renders an array of stack frames as indented tree text for logs, one frame per line, with a
 * corner marker on the last frame and a middle marker on every other frame.
 */
package com.garneren.lib.log.formatter.stacktrace;

import com.garneren.lib.log.formatter.Formatter;
import com.garneren.lib.log.internal.LogConstants;

public class StackTraceFormatter implements Formatter<StackTraceElement[]> {

    @Override
    public String format(StackTraceElement[] data) {
        return formatStackTrace(data);
    }

    public String formatStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder(256);
        // Null or empty input returns null rather than an empty string, so callers must check
        // before appending.
        if (stackTrace == null || stackTrace.length == 0) {
            return null;
        } else if (stackTrace.length == 1) {
            // A lone frame gets a plain bar instead of either corner marker.
            return "\t\u2500 " + stackTrace[0].toString();
        } else {
            String BOTTOM_LEFT_CORNER = "\u2514";
            String MIDDLE_CORNER = "\u251C";
            int stackIndex = 0;
            int stackLen = stackTrace.length;
            for (int i = stackIndex; i < stackLen; i++) {
                // Every frame but the last ends with the line separator, so three frames give two
                // middle lines plus one corner line and no trailing newline.
                if (i != stackLen - 1) {
                    sb.append("\t").append(MIDDLE_CORNER).append(" ")
                            .append(stackTrace[i].toString()).append(LogConstants.LINE_SEPARATOR);
                } else {
                    sb.append("\t").append(BOTTOM_LEFT_CORNER).append(" ")
                            .append(stackTrace[i].toString());
                }
            }
            return sb.toString();
        }
    }
}
