package com.iflytek.crashcollect.log;

/**
 * The in-process log ring XLog writes to; its lines go with each crash record.
 */
public interface CustomLog {

    void setMaxSize(int size);

    String drainLogs();

    void log(String level, String tag, String message);

    void log(String level, String tag, String message, Throwable t);
}
