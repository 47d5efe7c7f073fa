/*
 * Holds one thread's id, name, stack text, optional state and native flag, and converts that data
 * to and from org.json objects. toJSONObject builds the JSON, toJson and toString render it as
 * text, and the two fromJson overloads parse it back, the string overload delegating to the
 * JSONObject one. Only id, name and stack travel through JSON. A non-empty state is folded into
 * the front of the stack text, so a round trip gives back a combined stack with no separate state
 * and a false native flag. Failures are logged through DebugLog and yield null or an empty string
 * instead of an exception.
 */
package com.iflytek.crashcollect.baseinfocollect;

import com.iflytek.crashcollect.util.DebugLog;
import com.iflytek.crashcollect.util.text.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ThreadInfo implements Serializable
{
    private long threadId;
    private String threadName;
    private String threadStack;
    private String threadState;
    private boolean nativeThread;
    
    /**
     * The state is left null and the native flag false until their setters are called.
     */
    public ThreadInfo(long threadId, String threadName, String threadStack)
    {
        this.threadId = threadId;
        this.threadName = threadName;
        this.threadStack = threadStack;
    }
    
    /**
     * Returns null for empty input. Malformed text makes the JSONObject constructor throw, which
     * is logged and also gives null.
     */
    public static ThreadInfo fromJson(String json)
    {
        if(StringUtils.isEmpty(json))
        {
            return null;
        }
        
        ThreadInfo threadInfo = null;
        
        try
        {
            threadInfo = fromJson(new JSONObject(json));
        }
        catch(Exception e)
        {
            DebugLog.error("ThreadInfo", "toJson error", e);
        }
        
        return threadInfo;
    }

    public long getThreadId()
    {
        return threadId;
    }

    public String getThreadName()
    {
        return threadName;
    }

    public String getThreadStack()
    {
        return threadStack;
    }

    public String getThreadState()
    {
        return threadState;
    }

    public boolean isNativeThread()
    {
        return nativeThread;
    }

    public void setNativeThread(boolean nativeThread)
    {
        this.nativeThread = nativeThread;
    }

    public void setThreadId(long threadId)
    {
        this.threadId = threadId;
    }

    public void setThreadName(String threadName)
    {
        this.threadName = threadName;
    }

    public void setThreadStack(String threadStack)
    {
        this.threadStack = threadStack;
    }

    public void setThreadState(String threadState)
    {
        this.threadState = threadState;
    }

    /**
     * putOpt skips null values, so a null name or stack leaves that key absent; the long id is
     * always written.
     */
    public JSONObject toJSONObject()
    {
        JSONObject json = null;
        
        try
        {
            json = new JSONObject();
            json.putOpt("threadId", threadId);
            json.putOpt("threadName", threadName);
            // With state "BLOCKED" and stack "at a.b()", the written stack is "BLOCKED at a.b()".
            // The state has no key of its own, and nativeThread is never written.
            if(StringUtils.isEmpty(threadState))
            {
                json.putOpt("threadStack", threadStack);
            }
            else
            {
                json.putOpt("threadStack", threadState + " " + threadStack);
            }
        }
        catch(Exception e)
        {
            DebugLog.error("ThreadInfo", "toJSONObject error", e);
        }
        
        return json;
    }

    /**
     * Returns "" when building or rendering the JSON throws.
     */
    public String toJson()
    {
        String info = "";
        
        try
        {
            info = this.toJSONObject().toString();
        }
        catch(Exception e)
        {
            DebugLog.error("ThreadInfo", "toJson error", e);
        }
        
        return info;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return this.toJson();
    }
    
    /**
     * A missing id reads as 0, and a missing name or stack reads as "" rather than null. State and
     * native flag are not restored.
     */
    public static ThreadInfo fromJson(JSONObject jo)
    {
        ThreadInfo info = null;
        
        if(jo == null)
        {
            return null;
        }
        
        try
        {
            long newThreadId = jo.optLong("threadId");
            String newThreadName = jo.optString("threadName");
            String newThreadStack = jo.optString("threadStack");
            
            info = new ThreadInfo(newThreadId, newThreadName, newThreadStack);
        }
        catch(Exception e)
        {
            DebugLog.error("ThreadInfo", "toJson error", e);
        }
        
        return info;
    }
}
