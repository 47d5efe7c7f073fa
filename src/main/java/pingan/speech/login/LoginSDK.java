/*
 * Holds the speech SDK's process-wide configuration in static fields and loads it in initialSDK.
 * The configuration is an encrypted JSON string that AesUtil decrypts and parseConfigInfo reads.
 * It comes from a SharedPreferences cache when the app version is unchanged and the cache is young
 * enough, or else from an HTTP post run by InitSDKConfigTask. Failures other than an unknown app
 * fall back to useTempConfig and still report success through the static initListener. Getters
 * return strings passed through AesUtil.encrypt, and an instance method checks recorder permission
 * on a worker thread.
 */
package pingan.speech.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.util.Logs;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import pingan.speech.constant.PASpeechSDKError;
import pingan.speech.util.AesUtil;
import pingan.speech.util.FileUploader;
import pingan.speech.util.FileUtil;
import pingan.speech.util.LogCleaner;
import pingan.speech.util.PALogUtil;
import pingan.speech.util.RecorderPermissionChecker;
import pingan.speech.util.SpHelper;
import pingan.speech.util.TimeUtil;

public final class LoginSDK {
    public static final String STG = "stg";//环境类型，stg代表测试环境
    public static final String PRD = "prd";//环境类型，prd代表生产环境

    private static final String logTag = "LoginSDK";

    /**
     * Created lazily by getInstance; it is needed only for the permission check, since all
     * configuration lives in static fields.
     */
    private static LoginSDK instance;

    /**
     * Must be set through setOnCallInitSDKStateListener before initialSDK to receive the result;
     * every path that reports sets it back to null, so each registration gets at most one
     * callback.
     */
    private static InitSDKListener initListener;

    /**
     * The package name plus the caller's custom suffix; it is sent as the bundleId in the config
     * request.
     */
    private static String loginMsg;

    // 允许输出日志
    private static boolean debugMode;

    /**
     * Log directory passed to Logs.setSaveFlag in initialSDK; setDebugLog replaces it only when
     * given a non-empty path.
     */
    private static String basePath = FileUtil.getDefaultPath();

    private static String engineUrl;

    private static String eosValue;

    /**
     * Feature switches set from bits of FUNCTION_VALUE, or all forced to true by useTempConfig and
     * by the direct initialSDK overload.
     */
    private static boolean functionAsr;
    private static boolean functionTts;
    private static boolean functionNlp;
    /**
     * Current app version and start time; they are saved with the config so that the next start
     * can decide whether the cache is still usable.
     */
    private static int versionCode;
    private static String versionName;
    private static long updateTime;///启动时更新时间

    /**
     * Kept between parses, so a config without FUNCTION_VALUE recomputes the switches from the
     * last value seen in this process.
     */
    private static String functionValue;

    // APPID
    private static String appId;

    // 可辨别测试环境和生产环境
    private static String env = "";

    private static String analysisUrl = "";

    // 上报引擎日志服务URL
    private static String logRecordUrl = "";

    private static String uapsUrl;
    private static String uapsTokenAsr;
    private static String uapsTokenTts;

    private OnCallPermissionListener permissionListener;

    /**
     * Each string getter returns its field passed through AesUtil.encrypt with the same key, so
     * callers get encrypted text, not the raw value.
     */
    public static String getAPPID(){
        return AesUtil.encrypt(appId,"YOUR_AES_KEY_ONE");
    }

    public static String getAnalysisUrl(){
        return AesUtil.encrypt(analysisUrl,"YOUR_AES_KEY_ONE");
    }

    public static String getENV(){
        return AesUtil.encrypt(env,"YOUR_AES_KEY_ONE");
    }

    public static String getEngineUrl() {
        return AesUtil.encrypt(engineUrl,"YOUR_AES_KEY_ONE");
    }

    public static String getEosValue() {
        return AesUtil.encrypt(eosValue,"YOUR_AES_KEY_ONE");
    }

    public static boolean getFunctionASR(){
        return functionAsr;
    }

    public static boolean getFunctionNLP(){
        return functionNlp;
    }

    public static boolean getFunctionTTS(){
        return functionTts;
    }

    /** 获取sdk实例 */
    public synchronized static LoginSDK getInstance(){
        // Lazy creation under the method's lock, so concurrent first calls share one instance.
        if (instance == null){
            instance =new LoginSDK();
        }
        return instance;
    }

    public static String getLogRecordUrl(){
        return  AesUtil.encrypt(logRecordUrl,"YOUR_AES_KEY_ONE");
    }

    public static String getUapsTokenAsr() {
        return  AesUtil.encrypt(uapsTokenAsr,"YOUR_AES_KEY_ONE");
    }

    public static String getUapsTokenTts() {
        return AesUtil.encrypt(uapsTokenTts,"YOUR_AES_KEY_ONE");
    }

    public static String getUapsUrl() {
        return AesUtil.encrypt(uapsUrl,"YOUR_AES_KEY_ONE");
    }

    private LoginSDK(){
    }

    /**
     * Fetches the encrypted config off the main thread; AsyncTask then runs onPostExecute on the
     * main thread, where the static fields are written and initListener is called.
     */
    private static class InitSDKConfigTask extends AsyncTask<String, Integer, String> {
        /**
         * Opened in the constructor on the same preferences file that initialSDK reads, so a
         * successful fetch becomes the cache for the next start.
         */
        SpHelper spHelper;
        @Override
        protected String doInBackground(String... strings) {
            // 通过HTTP请求,发送 loginMsg ,以获取功能配置
            return requestConfig(strings);
        }

        /**
         * Builds a form body such as bundleId=a.b&system=android for package a.b with an empty
         * suffix, and returns the raw reply for handleConfigResult to check.
         */
        protected String requestConfig(String... strings) {
            // 包名与应用类型
            String requestMsg = "bundleId=" + loginMsg + "&system=android";
            // 将上面数据用HTTP请求获取
            FileUploader fileUploader = new FileUploader();
            String httpResult = fileUploader.post("https://voice-config.example/ISPS-CORE-WLS-APP-ADMIN/GetConfigByBundleId", requestMsg);
            return httpResult;
        }

        @Override
        protected void onPostExecute(String httpResultStr) {
            handleConfigResult(httpResultStr);
        }

        /**
         * The encrypted config is the text before the last '#'; for example, a reply of "abc#xyz"
         * yields the config "abc".
         */
        protected void handleConfigResult(String httpResultStr) {
            // An empty reply, or one with no '#', is treated as a fetch failure: the temp config
            // is applied and success is still reported.
            if(TextUtils.isEmpty(httpResultStr) || httpResultStr.lastIndexOf('#') < 0){
                PALogUtil.e(logTag, "---InitSDKConfigTask---onPostExecute---httpResult is null");
                useTempConfig();
                if (initListener != null){
                    initListener.onInitSDKState(true, null);
                    initListener = null;
                }
                return;
            }
            // '#'之前为加密的配置信息
            String config = httpResultStr.substring(0, httpResultStr.lastIndexOf('#'));
            httpResultStr.substring(httpResultStr.lastIndexOf('#') + 1);
            // Reported as failure with 41001, and no temp config is applied; this is the only
            // fetch outcome that reports failure.
            if ("noApp".equals(config)){
                //后台配置中，未配置该应用
                if (initListener != null) {
                    initListener.onInitSDKState(false, new PASpeechSDKError(41001, "初始化错误,未在后台配置该应用"));
                    initListener = null;
                }
                PALogUtil.e(logTag, "---InitSDKConfigTask---onPostExecute:noApp");
            } else {
                boolean initialSuccess = false;
                try {
                    // Decrypted with the second key, not the key the getters use.
                    String decodedConfig = AesUtil.decrypt(config, "YOUR_AES_KEY_TWO");
                    PALogUtil.w(logTag,"---InitSDKConfigTask---onPostExecute---decode finish");
                    initialSuccess = parseConfigInfo(decodedConfig);
                    if (initialSuccess) {
                        //保存配置信息
                        spHelper.put("SDK_CONFIG", config);
                        // The version and time saved with the still-encrypted config are what
                        // initialSDK compares on the next start to decide whether to reuse this
                        // cache.
                        spHelper.put("VersionCode",versionCode);
                        spHelper.put("VersionName",versionName);
                        spHelper.put("UpdateTime",updateTime);
                        PALogUtil.w(logTag, "---InitSDKConfigTask---onPostExecute---initialSuccess ... saveSP");
                        if (initListener != null) {
                            initListener.onInitSDKState(true, null);
                            initListener = null;
                        }
                        return;
                    }
                }catch (Exception exception){
                    PALogUtil.e(logTag, "---InitSDKConfigTask---onPostExecute---" + Log.getStackTraceString(exception));
                }
                // Reached when parsing returns false or when decryption or parsing throws; in both
                // cases the temp config is applied and success is reported.
                PALogUtil.w(logTag, "---InitSDKConfigTask---onPostExecute---initialSuccess？---" + initialSuccess);
                useTempConfig();
                if (initListener != null){
                    initListener.onInitSDKState(true, null);
                    initListener = null;
                }
            }
            PALogUtil.d(logTag, "---InitSDKConfigTask---onPostExecute---end");
        }

        private InitSDKConfigTask(Context context){
            spHelper = SpHelper.getInstance("initSDKSP", context);
        }
    }

    /**
     * Sets only the app id, the engine address and the three switches; env, URLs and tokens keep
     * whatever values they already had.
     */
    private static void useTempConfig(){
        // 获取配置失败时使用的临时配置
        appId = "YOUR_APP_ID";
        engineUrl = "203.0.113.10:80";
        functionAsr = true;
        functionTts = true;
        functionNlp = true;
        PALogUtil.w(logTag, "---getTempConfig---temp use");
    }

    // 从JSON格式的config中解析各配置项：appid、url、ENV、事件上报URL、服务信息URL等
    private static boolean parseConfigInfo(String information) throws JSONException {
        // Assigns only keys that are present and ignores unknown ones; fields are not cleared
        // first, so absent keys keep their earlier values. The UAPS keys use optString, and the
        // others use getString, whose JSONException reaches the caller.
        PALogUtil.w(logTag, "---obtainConfigInfo---in");
        JSONTokener jsonTokener = new JSONTokener(information);
        JSONObject jsonObject = new JSONObject(jsonTokener);
        //返回配置数据，有效性校验并解析赋值
        Iterator iter = jsonObject.keys();
        while(iter.hasNext()){
            String key = "" + iter.next();
            switch (key) {
                case "ENGINE_URL":
                    engineUrl = jsonObject.getString("ENGINE_URL");
                    break;
                case "APP_ID":
                    appId = jsonObject.getString("APP_ID");
                    break;
                case "FUNCTION_VALUE":
                    functionValue = jsonObject.getString("FUNCTION_VALUE");
                    break;
                case "ENV":
                    env = jsonObject.getString("ENV");
                    break;
                case "LOG_RECORD_URL":
                    logRecordUrl = jsonObject.getString("LOG_RECORD_URL");
                    break;
                case "ANALYSIS_URL":
                    analysisUrl = jsonObject.getString("ANALYSIS_URL");
                    break;
                case "EOS_VALUE":
                    eosValue = jsonObject.getString("EOS_VALUE");
                    break;
                case "UAPS_URL":
                    uapsUrl = jsonObject.optString("UAPS_URL");
                    break;
                case "UAPS_TOKEN_ASR":
                    uapsTokenAsr = jsonObject.optString("UAPS_TOKEN_ASR");
                    break;
                case "UAPS_TOKEN_TTS":
                    uapsTokenTts = jsonObject.optString("UAPS_TOKEN_TTS");
                    break;
            }

        }

        // 按位解析功能开关：第0位ASR，第1位TTS，第2位NLP
        if (functionValue != null && !functionValue.equals("")){
            // Integer.valueOf throws NumberFormatException on non-numeric text, which both callers
            // catch as Exception. Example: "6" is 0b110, giving ASR false, TTS true and NLP true.
            int function = Integer.valueOf(functionValue);
            functionAsr =  (function & 0b01)== 0b01;
            functionTts =  (function &0b10)== 0b10;
            functionNlp = (function &0b100)== 0b100;
        }

        // Only the app id and engine address are required; an empty ENV or URL still counts as
        // success.
        if (appId == null || appId.equals("") || engineUrl == null || engineUrl.equals("")){
            PALogUtil.e(logTag, "---obtainConfigInfo---appid | url empty");
            return Boolean.FALSE;
        } else {
            PALogUtil.w(logTag, "---obtainConfigInfo---success!!!");
        }
        return Boolean.TRUE;
    }

    /**
     * SDK初始化
     * @param context  上下文
     * @param saCustomMsg  自定义信息，拼接在包名之后
     */
    public synchronized static void initialSDK(Context context, String saCustomMsg){
        PALogUtil.w(logTag, "---initialSDK---SDKVersion:" + getSDKVersion());
        // A null context fails with 41005 before any preferences are read or any state is set.
        if(context == null) {
            PALogUtil.e(logTag, "---initialSDK---context is null");
            if (initListener != null) {
                initListener.onInitSDKState(false, new PASpeechSDKError(41005, "初始化错误，context为空"));
                // 不再使用立即将其注销
                initListener = null;
            }
            return;
        }

        // The same preferences file that InitSDKConfigTask writes after a successful fetch.
        SpHelper spHelper = SpHelper.getInstance("initSDKSP", context.getApplicationContext());
        int oldVersionCode = spHelper.getInt("VersionCode",0);
        String oldVersionName = spHelper.getString("VersionName","");
        updateTime = System.currentTimeMillis();
        // Defaulting to the current time makes the age 0 when nothing was saved; the stored
        // version defaults of 0 and an empty name then decide the match.
        long oldUpdateTime = spHelper.getLong("UpdateTime",updateTime);
        long timeLength = updateTime - oldUpdateTime;
        PALogUtil.w(logTag, "initialSDK---上次更新时间:" + TimeUtil.format(oldUpdateTime) +"，当前时间："+TimeUtil.format(updateTime));

        // With an empty suffix, this is just the package name.
        loginMsg = context.getApplicationContext().getPackageName() + saCustomMsg;
        PALogUtil.w(logTag, "initialSDK---loginMsg=" + loginMsg);
        String config = spHelper.getString("SDK_CONFIG", null);
        // debugMode and basePath are read here, so setDebugLog must be called before initialSDK to
        // take effect.
        Logs.setSaveFlag(debugMode,basePath);
        Logs.setPerfFlag(debugMode);
        Logs.setPrintFlag(debugMode);
        SpeechUtility.createUtility(context, null);
        PALogUtil.w(logTag, "---initialSDK---debugMode=" + debugMode + "--BASE_PATH=" + basePath);

        try {
            // 0代表是获取版本信息
            PackageInfo packInfo= context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            versionName = packInfo.versionName;
            versionCode = packInfo.versionCode;
        } catch (Exception exception){
            PALogUtil.e(logTag, "---initialSDK---" + Log.getStackTraceString(exception));
            // Fallback values used when the package lookup throws; they are compared and saved
            // just like real ones.
            versionName = "temp_version";
            versionCode = 999;
        }
        PALogUtil.d(logTag, "---initialSDK---vCodeThis="+versionCode+"--vNameThis="+versionName);
        //版本未变且配置在七天内更新过时使用本地缓存的配置，否则向后台请求加载配置信息
        if (versionCode == oldVersionCode && versionName.equals(oldVersionName) && timeLength <= 7*1000*60*60*24){
            PALogUtil.w(logTag, "---initialSDK---old version---");
            // On this path success is reported synchronously, before initialSDK returns, even
            // after falling back to the temp config.
            if(!TextUtils.isEmpty(config)){
                try {
                    boolean initSuccess = parseConfigInfo(AesUtil.decrypt(config,"YOUR_AES_KEY_TWO"));
                    if (initSuccess) {
                        //更新时间保存
                        spHelper.put("UpdateTime",updateTime);
                    } else {
                        useTempConfig();
                    }
                }catch (Exception e){
                    PALogUtil.e(logTag, "---initialSDK---decode err:" + Log.getStackTraceString(e));
                    useTempConfig();
                }
                if (initListener != null) {
                    initListener.onInitSDKState(true, null);
                    initListener = null;
                }
            } else {
                PALogUtil.w(logTag, "---initialSDK---sp no config---");
                // The result arrives later on the main thread through onPostExecute; initialSDK
                // returns first.
                new InitSDKConfigTask(context).execute();
            }
        } else {
            PALogUtil.w(logTag, "---initialSDK---new version/updateTime");
            new InitSDKConfigTask(context).execute();
        }
        // 在后台线程中清理临时文件
        try {
            // Runs on each initialSDK call that passed the context check, whichever config path
            // was taken; a failure here is only logged.
            LogCleaner cleaner = new LogCleaner();
            cleaner.setDir(FileUtil.getDefaultPath(context));
            new Thread(cleaner).start();
            PALogUtil.i(logTag, "---initialSDK--del temp...");
            PALogUtil.setAutoClean(true,5);
        } catch (Exception e){
            PALogUtil.e(logTag, "---initialSDK---delete temp file error:" + Log.getStackTraceString(e));
        }
        PALogUtil.d(logTag, "---initialSDK finish---");
    }

    /**
     * SDK初始化
     * @param context  上下文
     */
    public static void initialSDK(Context context){
        // With the empty suffix, the config request is keyed by the package name alone.
        initialSDK(context, "");

    }

    /**
     * 初始化，直接配置参数用，不走访问后台逻辑
     * @param context
     * @param url
     * @param appId
     * @param env
     */
    public static void initialSDK(Context context, String url, String appId, String env){
        // Skips the cache, the network and the listener: initListener is neither called nor
        // cleared. The tokens, the analysis and log URLs, and eosValue keep their previous values.
        PALogUtil.w(logTag, "---initialSDK---SDKVersion:" + getSDKVersion());
        PALogUtil.w(logTag, "---initialSDK---set yourself,url:" + url + ",appid:" + appId + ",env:" + env);
        engineUrl = url;
        LoginSDK.appId = appId;
        LoginSDK.env = env;
        uapsUrl = "";
        functionAsr = true;
        functionNlp = true;
        functionTts = true;
        Logs.setSaveFlag(debugMode, basePath);
        Logs.setPerfFlag(debugMode);
        Logs.setPrintFlag(debugMode);
        SpeechUtility.createUtility(context, null);
    }

    /** 获取sdk版本号 */
    public static String getSDKVersion() {
        String version = "v2.2.0";
        return version;
    }

    /** 设置初始化结果回调 */
    public static void setOnCallInitSDKStateListener(InitSDKListener listener) {
        initListener = listener;
    }

    /** 设置是否保存日志，路径为空时使用默认路径
     * @param format 日志保存路径
     * @param isSaveLog  是否保存日志*/
    public static String setSaveLog(boolean isSaveLog, String format) {
        PALogUtil.w(logTag, "---setSaveLog---save:"+isSaveLog+",path:"+format);
        // A null or empty path falls back to the default directory; the method returns the path
        // actually used.
        if (format == null || format.equals("")){
            format = FileUtil.getDefaultPath();
        }
        PALogUtil.setSaveFlag(isSaveLog, format);
        return format;
    }

    /** 设置是否输出debug模式日志 基础调试默认false*/
    public static void setDebugLog(boolean isDebugLog, String srcFileDir) {
        // Only stored here; it reaches Logs at the next initialSDK call.
        debugMode = isDebugLog;
        if (!TextUtils.isEmpty(srcFileDir)){
            basePath = srcFileDir;
        }
    }

    /** 设置检测录音机权限回调监听 */
    public void setOnCallPermissionListener(OnCallPermissionListener onCallPermissionListener) {
        // Each call starts a new check right away, so setting the listener twice runs two
        // recordings.
        permissionListener = onCallPermissionListener;
        checkRecorderPermission();
    }

    /** 检测录音权限：试录一段音频，根据录音文件大小判断是否获得权限 */
    private void checkRecorderPermission() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RecorderPermissionChecker recorderChecker = RecorderPermissionChecker.getInstance();
                // Stays 400 only when start throws; it appears only in the log lines.
                int start_err = 400;
                try {
                    start_err = recorderChecker.start();
                    // Records for 100 ms so that the file can receive audio before its size is
                    // checked.
                    Thread.sleep(100);
                } catch (Exception e){
                    PALogUtil.e(logTag, "---checkRecorderPermission---Exception" + Log.getStackTraceString(e));
                } finally {
                    // Runs even when start or sleep throws, so the recorder is stopped and a
                    // result is reported. A size of -1 or 0 counts as no permission, and the
                    // listener callbacks run on this worker thread, not the main thread.
                    recorderChecker.stop();
                    if(recorderChecker.getFileSize() == -1){
                        PALogUtil.e(logTag, "---checkRecorderPermission---fileSize=-1"+"---start_err="+start_err);
                        if (permissionListener != null) {
                        permissionListener.onAcquirePermissionFail();
                        }
                    } else if (recorderChecker.getFileSize() == 0){
                        PALogUtil.e(logTag, "---checkRecorderPermission---fileSize=0"+"---start_err="+start_err);
                        if (permissionListener != null) {
                            permissionListener.onAcquirePermissionFail();
                        }
                    } else {
                        PALogUtil.w(logTag, "---checkRecorderPermission---fileSize="+recorderChecker.getFileSize()+"---start_err="+start_err);
                        if (permissionListener != null) {
                            permissionListener.onAcquirePermissionSuccess();
                        }
                    }
                    // The probe recording is deleted after the result has been delivered.
                    File file = new File(RecorderPermissionChecker.getRecordFilePath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }).start();
    }

    /** 录音机权限获取结果回调接口 */
    public interface OnCallPermissionListener {
        /**
         * When a listener is set, one of these two is called per check, from the worker thread.
         */
        public void onAcquirePermissionSuccess();
        public void onAcquirePermissionFail();
    }
}
