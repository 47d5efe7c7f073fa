/*
 * Holds one crash report: the crash kind, stack, message and thread, the crash time, device and
 * storage figures, app and user identifiers, two string maps, ANR details, per-thread dumps and
 * several logs. The five-argument constructor sets the crash core and setters fill the rest.
 * toJSONObject writes the fields to an org.json object, nesting each ThreadInfo through its own
 * toJSONObject and each map as a sub-object, and fromJson reads the same keys back. A key added on
 * one side must therefore be added on the other for a round trip to keep it. Several string fields
 * are written only when non-empty, and on reading, missing keys become "", 0 or false. Errors are
 * logged through DebugLog rather than thrown.
 */
package com.iflytek.crashcollect.collectcontrol;

import com.iflytek.crashcollect.baseinfocollect.ThreadInfo;
import com.iflytek.crashcollect.util.DebugLog;
import com.iflytek.crashcollect.util.collection.CollectionUtils;
import com.iflytek.crashcollect.util.text.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashInfo implements Serializable
{
    /**
     * Codes for the type field, serialized as the plain int under "type". setType accepts any int,
     * so nothing here limits type to these five values.
     */
    public static final int JAVA_CRASH = 0;
    public static final int NAVITE_CRASH = 1;
    public static final int ANR_CRASH = 2;
    public static final int ERROR = 3;
    public static final int CATCH_EXCEPTION = 4;
    /**
     * One of the crash codes above. Together with the four other constructor fields, it is what
     * equals and hashCode look at.
     */
    private int type;
    /**
     * Record identifier, set only through setId and not part of equals or hashCode.
     */
    private String id;
    /* 崩溃堆栈 */
    private String crashStack;
    /* 崩溃信息 */
    private String crashMsg;
    /* 崩溃线程 */
    private long crashThread;
    /* 崩溃线程名 */
    private String crashThreadName;
    /* 崩溃时间 */
    private String crashTime;
    /** 手机imei */
    private String deviceImei;
    /** 手机mac地址 */
    private String deviceMac;
    /** 手机api等级 */
    private int deviceApiLevel;
    /** 手机总内存大小 */
    private long deviceMemoryTotal;
    /** 手机型号 */
    private String deviceName;
    /** 手机root情况 */
    private boolean deviceRooted;
    /** 手机android系统版本号 */
    private String deviceSystemVersion;
    /** 内置存储总空间 */
    private long inneralSpaceTotal;
    /** sd卡存储空间 */
    private long sdcardSpaceTotal;
    /** 内部存储可用空间大小 */
    private long inneralSpaceAvailable;
    /** 可用内存大小 */
    private long memoryAvailable;
    /** 应用包名 */
    private String packagename;
    /** 外部存储可用空间大小 */
    private long sdcardSpaceAvailable;
    /** sdk版本号 */
    private String sdkVersion;
    /** 系统日志 */
    private String systemLogCat;
    /** 客户端自定义信息-map */
    private Map<String, String> customerdata;
    /** 跟踪流程信息 - json */
    private String crashSetups;
    /** 用户控制信息 **/
    private int userStergyInfo;
    // 所有线程信息
    private List<ThreadInfo> threadsInfos;
    /* 用户id */
    private String uid;
    /**
     * Channel and apn are handed to putOpt unconditionally, so an empty string is still written
     * and only null is dropped.
     */
    private String channel;
    private String apn;
    /**
     * Written only when non-empty; reading a record without it gives "".
     */
    private String appVersion;
    /**
     * Serialized as a nested JSON object built from the map. On reading, each key's value is taken
     * with getString into a new HashMap.
     */
    private Map<String, String> extra;
    /**
     * Like opLogs, exname and the ANR strings, this is omitted from JSON when empty and comes back
     * as "" when absent.
     */
    private String usedApp;// 用户在崩溃之前使用的app
    private String opLogs;// 用户在崩溃之前最后的几个操作
    private String exname;
    private String anrmsg;
    private String anrthread;
    private String anrtraces;
    /**
     * Written whenever it is non-null, even if empty.
     */
    private String appId;
    private String customLog;
    /**
     * Always written, including 0, and read back as 0 when the key is missing.
     */
    private long millisSinceStart; // 进程启动起所历经的毫秒数
    /**
     * Written only when non-empty.
     */
    private String javaStack; // java收集的进程java堆栈信息

    /**
     * Sets just the fields used by equals and hashCode. Every other field stays null, 0 or false
     * until its setter runs, which is also how fromJson completes an instance.
     */
    public CrashInfo(int type, String crashStack, String crashMsg,
                    long crashThread, String crashThreadName)
    {
        this.type = type;
        this.crashStack = crashStack;
        this.crashMsg = crashMsg;
        this.crashThread = crashThread;
        this.crashThreadName = crashThreadName;
    }

    /**
     * Returns null for empty text. Malformed text throws inside the JSONObject constructor, which
     * is logged and also gives null.
     */
    public static CrashInfo fromJson(String jsonStr)
    {
        if(StringUtils.isEmpty(jsonStr))
        {
            return null;
        }

        CrashInfo info = null;

        try
        {
            info = fromJson(new JSONObject(jsonStr));
        }
        catch(Exception e)
        {
            DebugLog.error("CrashInfo", "toJson error", e);
        }

        return info;
    }

    /**
     * Checks run in order: identity, exact class, the superclass check, then the two primitive
     * fields, then the three nullable strings. Nothing beyond the five constructor fields is
     * compared.
     */
    @Override
    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps a subclass instance from ever
        // equalling a CrashInfo.
        if(o == null || CrashInfo.class != o.getClass())
        {
            return false;
        }
        if(!super.equals(o))
        {
            return false;
        }

        CrashInfo that = (CrashInfo)o;
        if(crashThread != that.crashThread)
        {
            return false;
        }
        if(type != that.type)
        {
            return false;
        }
        // Null-safe comparison: two nulls count as equal, and a null against a non-null value
        // counts as unequal. The same pattern repeats for crashMsg and crashThreadName.
        if(crashStack != null ? !crashStack.equals(that.crashStack) : that.crashStack != null)
        {
            return false;
        }
        if(crashMsg != null ? !crashMsg.equals(that.crashMsg) : that.crashMsg != null)
        {
            return false;
        }
        if(crashThreadName != null ? !crashThreadName
                        .equals(that.crashThreadName) : that.crashThreadName != null)
        {
            return false;
        }

        return true;
    }

    public String getAnrmsg()
    {
        return anrmsg;
    }

    public String getAnrthread()
    {
        return anrthread;
    }

    public String getAnrtraces()
    {
        return anrtraces;
    }

    public String getApn()
    {
        return apn;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public String getChannel()
    {
        return channel;
    }

    public String getCrashMsg()
    {
        return crashMsg;
    }

    public String getCrashSetups()
    {
        return crashSetups;
    }

    public String getCrashStack()
    {
        return crashStack;
    }

    public long getCrashThread()
    {
        return crashThread;
    }

    public String getCrashThreadName()
    {
        return crashThreadName;
    }

    public String getCrashTime()
    {
        return crashTime;
    }

    public String getCustomLog()
    {
        return customLog;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it show up in later toJSONObject
     * output.
     */
    public Map<String, String> getCustomerdata()
    {
        return customerdata;
    }

    public int getDeviceApiLevel()
    {
        return deviceApiLevel;
    }

    public String getDeviceImei()
    {
        return deviceImei;
    }

    public String getDeviceMac()
    {
        return deviceMac;
    }

    public long getDeviceMemoryTotal()
    {
        return deviceMemoryTotal;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public String getDeviceSystemVersion()
    {
        return deviceSystemVersion;
    }

    public String getExname()
    {
        return exname;
    }

    public Map<String, String> getExtra()
    {
        return extra;
    }

    public String getId()
    {
        return id;
    }

    public long getInneralSpaceAvailable()
    {
        return inneralSpaceAvailable;
    }

    public long getInneralSpaceTotal()
    {
        return inneralSpaceTotal;
    }

    public String getJavaStack()
    {
        return javaStack;
    }

    public long getMemoryAvailable()
    {
        return memoryAvailable;
    }

    public long getMillisSinceStart()
    {
        return millisSinceStart;
    }

    public String getOpLogs()
    {
        return opLogs;
    }

    public String getPackagename()
    {
        return packagename;
    }

    public long getSdcardSpaceAvailable()
    {
        return sdcardSpaceAvailable;
    }

    public long getSdcardSpaceTotal()
    {
        return sdcardSpaceTotal;
    }

    public String getSdkVersion()
    {
        return sdkVersion;
    }

    public String getSystemLogCat()
    {
        return systemLogCat;
    }

    /**
     * Returns the stored list itself; adding to it changes what toJSONObject writes.
     */
    public List<ThreadInfo> getThreadsInfos()
    {
        return threadsInfos;
    }

    public int getType()
    {
        return type;
    }

    public String getUid()
    {
        return uid;
    }

    public String getUsedApp()
    {
        return usedApp;
    }

    public int getUserStergyInfo()
    {
        return userStergyInfo;
    }

    /**
     * Mixes the same five fields as equals with the multiplier 31, starting from the superclass
     * hash.
     */
    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + (crashStack != null ? crashStack.hashCode() : 0);
        result = 31 * result + (crashMsg != null ? crashMsg.hashCode() : 0);
        // Folds the long into an int by XOR-ing its high and low halves. For crashThread
        // 0x100000002, the shift gives 1, the XOR gives 0x100000003, and the int cast leaves 3.
        result = 31 * result + (int)(crashThread ^ (crashThread >>> 32));
        result = 31 * result + (crashThreadName != null ? crashThreadName.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    public boolean isDeviceRooted()
    {
        return deviceRooted;
    }

    public void setAnrmsg(String anrmsg)
    {
        this.anrmsg = anrmsg;
    }

    public void setAnrthread(String anrthread)
    {
        this.anrthread = anrthread;
    }

    public void setAnrtraces(String anrtraces)
    {
        this.anrtraces = anrtraces;
    }

    public void setApn(String apn)
    {
        this.apn = apn;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void setCrashMsg(String crashMsg)
    {
        this.crashMsg = crashMsg;
    }

    public void setCrashSetups(String crashSetups)
    {
        this.crashSetups = crashSetups;
    }

    public void setCrashStack(String crashStack)
    {
        this.crashStack = crashStack;
    }

    public void setCrashThread(long crashThread)
    {
        this.crashThread = crashThread;
    }

    public void setCrashThreadName(String crashThreadName)
    {
        this.crashThreadName = crashThreadName;
    }

    public void setCrashTime(String crashTime)
    {
        this.crashTime = crashTime;
    }

    public void setCustomLog(String customLog)
    {
        this.customLog = customLog;
    }

    /**
     * Stores the caller's map reference; toJSONObject omits the key only when this is null, and an
     * empty map is still written as {}.
     */
    public void setCustomerdata(Map<String, String> customerdata)
    {
        this.customerdata = customerdata;
    }

    public void setDeviceApiLevel(int deviceApiLevel)
    {
        this.deviceApiLevel = deviceApiLevel;
    }

    public void setDeviceImei(String deviceImei)
    {
        this.deviceImei = deviceImei;
    }

    public void setDeviceMac(String deviceMac)
    {
        this.deviceMac = deviceMac;
    }

    public void setDeviceMemoryTotal(long deviceMemoryTotal)
    {
        this.deviceMemoryTotal = deviceMemoryTotal;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public void setDeviceRooted(boolean deviceRooted)
    {
        this.deviceRooted = deviceRooted;
    }

    public void setDeviceSystemVersion(String deviceSystemVersion)
    {
        this.deviceSystemVersion = deviceSystemVersion;
    }

    public void setExname(String exname)
    {
        this.exname = exname;
    }

    public void setExtra(Map<String, String> extra)
    {
        this.extra = extra;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setInneralSpaceAvailable(long inneralSpaceAvailable)
    {
        this.inneralSpaceAvailable = inneralSpaceAvailable;
    }

    public void setInneralSpaceTotal(long inneralSpaceTotal)
    {
        this.inneralSpaceTotal = inneralSpaceTotal;
    }

    public void setJavaStack(String javaStack)
    {
        this.javaStack = javaStack;
    }

    public void setMemoryAvailable(long memoryAvailable)
    {
        this.memoryAvailable = memoryAvailable;
    }

    public void setMillisSinceStart(long millisSinceStart)
    {
        this.millisSinceStart = millisSinceStart;
    }

    public void setOpLogs(String opLogs)
    {
        this.opLogs = opLogs;
    }

    public void setPackagename(String packagename)
    {
        this.packagename = packagename;
    }

    public void setSdcardSpaceAvailable(long sdcardSpaceAvailable)
    {
        this.sdcardSpaceAvailable = sdcardSpaceAvailable;
    }

    public void setSdcardSpaceTotal(long sdcardSpaceTotal)
    {
        this.sdcardSpaceTotal = sdcardSpaceTotal;
    }

    public void setSdkVersion(String sdkVersion)
    {
        this.sdkVersion = sdkVersion;
    }

    public void setSystemLogCat(String systemLogCat)
    {
        this.systemLogCat = systemLogCat;
    }

    /**
     * Stores the caller's list reference. A null or empty list leaves the threadsInfos key out of
     * the JSON.
     */
    public void setThreadsInfos(List<ThreadInfo> threadsInfos)
    {
        this.threadsInfos = threadsInfos;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setUsedApp(String usedApp)
    {
        this.usedApp = usedApp;
    }

    public void setUserStergyInfo(int userStergyInfo)
    {
        this.userStergyInfo = userStergyInfo;
    }

    /**
     * Builds the JSON in the order written below. putOpt silently drops null values, so null
     * string fields leave no key, while primitives are always written. The object is created
     * before any put, so if a later put throws, the partly filled object is returned after
     * logging.
     */
    public JSONObject toJSONObject()
    {
        JSONObject json = null;

        try
        {
            json = new JSONObject();

            json.putOpt("", id);

            // crash
            json.putOpt("type", type);
            json.putOpt("crashStack", crashStack);
            json.putOpt("crashMsg", crashMsg);
            json.putOpt("crashThread", crashThread);
            json.putOpt("crashThreadName", crashThreadName);
            json.putOpt("crashTime", crashTime);

            // device
            json.putOpt("deviceImei", deviceImei);
            json.putOpt("deviceMac", deviceMac);
            json.putOpt("deviceApiLevel", deviceApiLevel);
            json.putOpt("deviceMemoryTotal", deviceMemoryTotal);
            json.putOpt("deviceName", deviceName);
            json.putOpt("deviceRooted", deviceRooted);
            json.putOpt("deviceSystemVersion", deviceSystemVersion);

            // device-2
            json.putOpt("inneralSpaceTotal", inneralSpaceTotal);
            json.putOpt("sdcardSpaceTotal", sdcardSpaceTotal);
            json.putOpt("inneralSpaceAvailable", inneralSpaceAvailable);
            json.putOpt("memoryAvailable", memoryAvailable);
            json.putOpt("packagename", packagename);
            json.putOpt("sdcardSpaceAvailable", sdcardSpaceAvailable);

            // other
            json.putOpt("sdkVersion", sdkVersion);
            json.putOpt("systemLogCat", systemLogCat);
            json.putOpt("userStergyInfo", userStergyInfo);

            // thread
            if(!CollectionUtils.isEmpty(this.threadsInfos))
            {
                JSONArray ja = new JSONArray();
                for(ThreadInfo info : threadsInfos)
                {
                    ja.put(info.toJSONObject());
                }
                json.putOpt("threadsInfos", ja);
            }

            json.putOpt("uid", uid);
            json.putOpt("channel", channel);
            json.putOpt("", apn);
            // Each map is wrapped in a new JSONObject and nested under its own key. A null map is
            // skipped entirely.
            if(extra != null)
            {
                json.putOpt("extra", new JSONObject(extra));
            }
            if(customerdata != null)
            {
                json.putOpt("customerdata", new JSONObject(customerdata));
            }
            // From here on, most strings are guarded with isNotEmpty, so an empty string leaves no
            // key. The unguarded fields above drop only null.
            if(StringUtils.isNotEmpty(usedApp))
            {
                json.putOpt("usedApp", usedApp);
            }
            if(StringUtils.isNotEmpty(opLogs))
            {
                json.putOpt("opLogs", opLogs);
            }
            if(StringUtils.isNotEmpty(crashSetups))
            {
                json.putOpt("crashSetups", crashSetups);
            }
            if(StringUtils.isNotEmpty(appVersion))
            {
                json.putOpt("appVersion", appVersion);
            }
            if(StringUtils.isNotEmpty(exname))
            {
                json.putOpt("exname", exname);
            }
            if(StringUtils.isNotEmpty(anrmsg))
            {
                json.putOpt("", anrmsg);
            }
            if(StringUtils.isNotEmpty(anrthread))
            {
                json.putOpt("anrthread", anrthread);
            }
            if(StringUtils.isNotEmpty(anrtraces))
            {
                json.putOpt("anrtraces", anrtraces);
            }
            // Not guarded like its neighbours: an empty appId is still written as "".
            json.putOpt("appId", appId);
            if(StringUtils.isNotEmpty(customLog))
            {
                json.putOpt("customLog", customLog);
            }
            // Written unconditionally, so 0 appears in the output.
            json.putOpt("millisSinceStart", millisSinceStart);
            if(StringUtils.isNotEmpty(javaStack))
            {
                json.putOpt("javaStack", javaStack);
            }
        }
        catch(Exception e)
        {
            DebugLog.error("CrashInfo", "toJSONObject error", e);
        }

        return json;
    }

    /**
     * Returns "" when toJSONObject or its rendering throws; toString goes through this too.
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
            DebugLog.error("CrashInfo", "toJson error", e);
        }

        return info;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        return this.toJson();
    }

    /**
     * Reads every field with opt* getters, so a missing key gives "", 0 or false instead of
     * throwing. A record whose string fields were null when written comes back with "" in those
     * fields. Returns null for null input, or when any step below throws, which is logged.
     */
    public static CrashInfo fromJson(JSONObject jo)
    {
        CrashInfo info = null;

        if(jo == null)
        {
            return null;
        }

        try
        {
            String newId = jo.optString("");

            // crash
            int newType = jo.optInt("type");
            String newCrashStack = jo.optString("crashStack");
            String newCrashMsg = jo.optString("crashMsg");
            long newCrashThread = jo.optLong("crashThread");
            String newCrashThreadName = jo.optString("crashThreadName");
            String newCrashTime = jo.optString("crashTime");

            // device
            String newDeviceImei = jo.optString("deviceImei");
            String newDeviceMac = jo.optString("deviceMac");
            int newDeviceApiLevel = jo.optInt("deviceApiLevel");
            long newDeviceMemoryTotal = jo.optLong("deviceMemoryTotal");
            String newDeviceName = jo.optString("deviceName");
            boolean newDeviceRooted = jo.optBoolean("deviceRooted");
            String newDeviceSystemVersion = jo.optString("deviceSystemVersion");

            // device-2
            long newInneralSpaceTotal = jo.optLong("inneralSpaceTotal");
            long newSdcardSpaceTotal = jo.optLong("sdcardSpaceTotal");
            long newInneralSpaceAvailable = jo.optLong("inneralSpaceAvailable");
            long newMemoryAvailable = jo.optLong("memoryAvailable");
            String newPackagename = jo.optString("packagename");
            long newSdcardSpaceAvailable = jo.optLong("sdcardSpaceAvailable");

            // other
            String newSdkVersion = jo.optString("sdkVersion");
            String newSystemLogCat = jo.optString("systemLogCat");
            int newUserStergyInfo = jo.optInt("userStergyInfo");
            // The list stays null when the array is missing or empty. That matches toJSONObject,
            // which omits an empty list, so an empty list round-trips as null.
            List<ThreadInfo> newThreadsInfos = null;
            JSONArray ja = jo.optJSONArray("threadsInfos");
            if(ja != null && ja.length() > 0)
            {
                newThreadsInfos = new ArrayList<ThreadInfo>();
                ThreadInfo ti = null;
                for(int i = 0; i < ja.length(); i++)
                {
                    // An element that is not a JSON object gives null from optJSONObject, then
                    // null from ThreadInfo.fromJson, and is skipped. The list can therefore be
                    // shorter than the array.
                    ti = ThreadInfo.fromJson(ja.optJSONObject(i));
                    if(ti != null)
                    {
                        newThreadsInfos.add(ti);
                    }
                }
            }

            Map<String, String> newExtra = null;
            // has only checks that the key exists. If its value is not an object, jsonInfo is
            // null, keys() throws, and the outer catch makes the whole method return null.
            if(jo.has("extra"))
            {
                JSONObject jsonInfo = jo.optJSONObject("extra");
                newExtra = new HashMap<String, String>();
                // Copies each entry into a fresh HashMap, so the result does not share state with
                // the parsed JSON.
                Iterator<String> iter = jsonInfo.keys();
                while(iter.hasNext())
                {
                    String key = iter.next();
                    newExtra.put(key, jsonInfo.getString(key));
                }
            }

            Map<String, String> newCustomerData = null;
            // Same copying rule and same failure case as extra above.
            if(jo.has("customerdata"))
            {
                JSONObject jsonInfo = jo.optJSONObject("customerdata");
                newCustomerData = new HashMap<String, String>();
                Iterator<String> iter = jsonInfo.keys();
                while(iter.hasNext())
                {
                    String key = iter.next();
                    newCustomerData.put(key, jsonInfo.getString(key));
                }
            }

            // channel & uid
            String newUid = jo.optString("uid");
            String newChannel = jo.optString("channel");
            String newAppId = jo.optString("appId");

            // usedApp & opLogs & crashSetups
            String newUsedApp = jo.optString("usedApp");
            String newOpLogs = jo.optString("opLogs");
            String newCrashSetups = jo.optString("crashSetups");
            // appVersion & exname
            String newappVersion = jo.optString("appVersion");
            String newexname = jo.optString("exname");

            // anr
            String newAnrthread = jo.optString("anrthread");
            String newAnrmsg = jo.optString("");
            String newAnrtraces = jo.optString("anrtraces");

            String newNativeApn = jo.optString("");
            String newcustomLog = jo.optString("customLog");
            long newMillisSinceStart = jo.optLong("millisSinceStart");
            String newJavaStack = jo.optString("javaStack");

            // Construction comes first because the five core fields go in through the constructor.
            // The setters that follow each touch a separate field, so their order does not matter.
            info = new CrashInfo(newType, newCrashStack, newCrashMsg, newCrashThread, newCrashThreadName);
            info.setId(newId);
            info.setCrashTime(newCrashTime);
            info.setInneralSpaceAvailable(newInneralSpaceAvailable);
            info.setMemoryAvailable(newMemoryAvailable);
            info.setPackagename(newPackagename);
            info.setSdcardSpaceAvailable(newSdcardSpaceAvailable);
            info.setSdkVersion(newSdkVersion);
            info.setSystemLogCat(newSystemLogCat);
            // May be null when the JSON had no usable thread array.
            info.setThreadsInfos(newThreadsInfos);
            info.setUserStergyInfo(newUserStergyInfo);
            // channel & uid
            info.setUid(newUid);
            info.setChannel(newChannel);

            // Either map stays null when its key was absent, which keeps toJSONObject from writing
            // an empty object for it.
            info.setExtra(newExtra);
            info.setCustomerdata(newCustomerData);

            // 设置appid
            info.setAppId(newAppId);

            // 其他
            info.setUsedApp(newUsedApp);
            info.setOpLogs(newOpLogs);
            info.setCrashSetups(newCrashSetups);
            // appVersion & exname
            info.setAppVersion(newappVersion);
            info.setExname(newexname);

            // anr
            info.setAnrmsg(newAnrmsg);
            info.setAnrthread(newAnrthread);
            info.setAnrtraces(newAnrtraces);

            // 设备级(包含空间信息)
            info.setDeviceApiLevel(newDeviceApiLevel);
            info.setDeviceImei(newDeviceImei);
            info.setDeviceMac(newDeviceMac);
            info.setDeviceMemoryTotal(newDeviceMemoryTotal);
            info.setDeviceName(newDeviceName);
            // optBoolean gives false when the key is missing or not a boolean.
            info.setDeviceRooted(newDeviceRooted);
            info.setDeviceSystemVersion(newDeviceSystemVersion);
            info.setInneralSpaceTotal(newInneralSpaceTotal);
            info.setSdcardSpaceTotal(newSdcardSpaceTotal);

            info.setApn(newNativeApn);
            info.setCustomLog(newcustomLog);
            // Missing key gives 0, the same value a fresh object holds.
            info.setMillisSinceStart(newMillisSinceStart);
            info.setJavaStack(newJavaStack);
        }
        catch(Exception e)
        {
            DebugLog.error("CrashInfo", "toJson error", e);
        }

        return info;
    }
}
