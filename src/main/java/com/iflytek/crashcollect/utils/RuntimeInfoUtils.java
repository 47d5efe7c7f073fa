/*
 * Captures runtime state for a crash record: a snapshot of all threads' stacks, and the tail of
 * this process's logcat. The logcat read keeps memory bounded while the output streams in.
 */
package com.iflytek.crashcollect.utils;

import com.iflytek.crashcollect.baseinfocollect.ThreadInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

public class RuntimeInfoUtils {

    /**
     * Every live thread with its stack and state.
     */
    public static ArrayList<ThreadInfo> getCurrentThreadInfos() {
        ArrayList<ThreadInfo> infos = new ArrayList<>();
        // The snapshot includes the calling thread itself.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            StringBuilder stack = new StringBuilder();
            for (StackTraceElement element : entry.getValue()) {
                // Each frame is written on its own line with a tab, in the usual stack trace form.
                stack.append("\tat ").append(element).append('\n');
            }
            ThreadInfo info = new ThreadInfo(thread.getId(), thread.getName(), stack.toString());
            info.setThreadState(thread.getState().name());
            infos.add(info);
        }
        return infos;
    }

    /**
     * The last maxChars characters of this process's logcat; "" where logcat can't be run.
     */
    public static String getLogcat(int maxChars) {
        StringBuilder out = new StringBuilder();
        try {
            // -d dumps the buffer and exits, so the read loop ends. --pid keeps only this
            // process's lines.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time",
                    "--pid=" + android.os.Process.myPid()});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                    // Holds the buffer between maxChars and twice maxChars. For example, with
                    // 1000, once it exceeds 2000 chars only the last 1000 are kept.
                    if (out.length() > maxChars * 2) {
                        out.delete(0, out.length() - maxChars);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, even after some lines were read, gives "".
            return "";
        }
        return out.length() > maxChars ? out.substring(out.length() - maxChars) : out.toString();
    }
}
