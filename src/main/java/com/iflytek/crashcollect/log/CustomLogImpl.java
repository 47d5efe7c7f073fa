/*
 * Keeps a size-bounded, in-memory list of formatted log lines. log prepends each new line, so the
 * newest comes first, and drops lines from the oldest end once the character total passes maxSize.
 * drainLogs joins the current lines with "!@#" and leaves the list as it is. All state is guarded
 * by a single lock object. One StringBuilder is reused for both formatting and joining, which is
 * why each method clears it while holding the lock.
 */
package com.iflytek.crashcollect.log;

import android.util.Log;

import com.iflytek.crashcollect.util.DebugLog;
import com.iflytek.crashcollect.util.collection.CollectionUtils;
import com.iflytek.crashcollect.util.date.DateUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 进程日志管理器，采用双向链表，先进先出
 */
public final class CustomLogImpl implements CustomLog
{
    /**
     * Created lazily on the first log call, so it is null until then and drainLogs returns null.
     */
    private LinkedList<String> logLines;
    
    /**
     * Measured in characters (String.length), not bytes; the default is 10240.
     */
    private int maxSize = 10 * 1024;
    /**
     * Running sum of the lengths of the lines currently held, updated by log as it adds and trims.
     */
    private int currentSize = 0;
    private int pid;
    
    private StringBuilder buffer;
    
    /**
     * Used only as a monitor, so outside code cannot synchronize on it.
     */
    private byte [] lock = new byte[1];
    
    public CustomLogImpl()
    {
        // The pid is captured once here; the thread id is read again on each log call.
        this.pid = android.os.Process.myPid();
    }
    
    /**
     * 设置容器允许的最大容量
     * 
     * @param size 容器最多允许保持的日志大小(字符数)，小于等于0时使用默认值
     */
    @Override
    public void setMaxSize(int size)
    {
        synchronized(lock)
        {
            if(size > 0)
            {
                maxSize = size;
            }
            else
            {
                maxSize = 10 * 1024;
            }
        }
    }
    
    /**
     * 取出容器中所有的日志，以"!@#"分隔
     * 
     * @return 日志字符串，容器为空时返回null
     */
    @Override
    public String drainLogs()
    {
        synchronized(lock)
        {
            if(CollectionUtils.isEmpty(logLines))
            {
                return null;
            }
            
            if(buffer == null)
            {
                buffer = new StringBuilder();
            }
            
            // Cleared first because log uses the same builder.
            buffer.delete(0, buffer.length());
            final Iterator<String> it = logLines.iterator();
            String value;
            // The separator goes only between lines, so lines "b" and "a" (newest first) give
            // "b!@#a".
            while(it.hasNext())
            {
                value = it.next();
                buffer.append(value);
                if(it.hasNext())
                {
                    buffer.append("!@#");
                }
            }
            String logs = buffer.toString();
            buffer.delete(0, buffer.length());
            return logs;
        }
    }
    
    /**
     * 插入一条日志
     * 
     * @param level 日志级别
     * @param tag 日志标签
     * @param message 日志内容
     */
    @Override
    public void log(String level, String tag, String message)
    {
        synchronized(lock)
        {
            if(logLines == null)
            {
                logLines = new LinkedList<String>();
            }
            
            if(buffer == null)
            {
                buffer = new StringBuilder();
            }
            buffer.delete(0, buffer.length());
            // The tid is the calling thread's id, not one fixed at construction.
            int tid = android.os.Process.myTid();
            String timeStr = DateUtils.format(new Date(), "");
            buffer.append(timeStr).append(" ").append(pid).append(" ").append(tid).append(" ").append(level).append(" ").append(tag).append(": ")
                            .append(message);
            String log = buffer.toString();
            // Adding at the head keeps the newest line first, so trimming from the tail always
            // removes the oldest.
            logLines.addFirst(log);
            if(DebugLog.isDebugEnabled())
            {
                DebugLog.debug("CustomLogImpl", "log | log = " + log);
            }
            // The builder still holds exactly the new line, so its length is that line's length.
            currentSize += buffer.length();
            
            if(currentSize > maxSize)
            {
                String logSegment = null;
                // With maxSize 100 and lines of 60, 50 and 30 characters (newest first), the total
                // is 140. Dropping the 30 gives 110 and dropping the 50 gives 60, then the loop
                // stops. At least one line is always kept.
                while(currentSize > maxSize && logLines.size() > 1)
                {
                    logSegment = logLines.getLast();
                    int size = logSegment.length();
                    logLines.removeLast();
                    currentSize -= size;
                }
                
                // A single line longer than maxSize is cut to its first maxSize characters. A
                // 150-character line under maxSize 100 keeps 100 characters and sets the total to
                // 100.
                if(currentSize > maxSize && logLines.size() == 1)
                {
                    logSegment = logLines.getFirst();
                    logLines.removeFirst();
                    logLines.addFirst(logSegment.substring(0, maxSize));
                    currentSize = maxSize;
                }
            }
            buffer.delete(0, buffer.length());
        }
        
    }

    /**
     * @see com.iflytek.crashcollect.log.CustomLog#log(java.lang.String, java.lang.String, java.lang.String, java.lang.Throwable)
     */
    @Override
    public void log(String level, String tag, String message, Throwable t)
    {
        // The message and the formatted stack trace are joined into one line and handed to the
        // three-argument log, which takes the lock and applies the size limit.
        StringBuilder sb = new StringBuilder();
        sb.append(message).append("").append(Log.getStackTraceString(t));
        
        log(level, tag, sb.toString());
    }

}
