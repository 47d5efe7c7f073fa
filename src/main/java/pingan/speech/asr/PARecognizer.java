/*
 * Wraps a speech SDK's SpeechRecognizer as a singleton that runs one recognition session at a
 * time, in one of three modes: live listening, audio pushed by the caller through writeAudio, or a
 * file read on its own thread. Public methods run on the caller's thread. They build a
 * comma-separated parameter string from decrypted login config plus values stored by setParams,
 * check whether a start is allowed, and post numbered messages to ASRDefaultHandler, which drives
 * the recognizer on a dedicated HandlerThread. SDK callbacks post their events to uiHandler, which
 * calls PARecognizerListener and SessionListener on the main thread. When the final result
 * arrives, an AudioUploadTask starts with the session's cached audio and its metadata.
 */
package pingan.speech.asr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aipsdk.asr.RecognizerListener;
import com.iflytek.aipsdk.asr.RecognizerResult;
import com.iflytek.aipsdk.asr.SpeechRecognizer;
import com.iflytek.aipsdk.session.SessionHelper;
import com.iflytek.aipsdk.util.SpeechError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import pingan.speech.base.ExBaseListener;
import pingan.speech.login.LoginSDK;
import pingan.speech.util.AesUtil;
import pingan.speech.util.AudioUploadTask;
import pingan.speech.util.DeviceUtil;
import pingan.speech.util.FileUtil;
import pingan.speech.util.PALogUtil;
import pingan.speech.util.ReadFile;
import pingan.speech.util.UploadListener;

public class PARecognizer implements PARecognizerInterface {
    public static final int ONTIMEOUT = 20003;
    public static final int INIT_ENGINE = 10000;
    private static final String TAG = "PARecognizer";
    // 后台配置解密密钥
    private static final String AES_KEY = "YOUR_CONFIG_AES_KEY";
    /**
     * Written under the PARecognizer class lock by createRecognizer, destroy and the handler's
     * destroy message; getPARecognizer reads it without that lock.
     */
    private static PARecognizer instance;
    /**
     * Kept so checkStart can recreate the SDK recognizer and buildParams can query free memory and
     * device class.
     */
    private final Context context;
    private PARecognizerListener listener;
    /**
     * Bound to the looper of a HandlerThread started in the constructor, so start, write, stop,
     * cancel and destroy requests reach the SDK one at a time on that thread; the thread quits on
     * the destroy message.
     */
    private final ASRDefaultHandler asrHandler;
    /**
     * Goes both into the extend_params group of the parameter string and into the start bundle;
     * setParams replaces an empty value with "default".
     */
    private String sceneId = "default";
    private String appId;
    private String env;
    private String userId = "";
    /**
     * Milliseconds as text; empty by default, so the bos entry carries no value until setParams
     * sets one.
     */
    private String bosTimeout = "";
    /**
     * Milliseconds as text, first set in the constructor from login config and later replaceable
     * through setParams.
     */
    private String eosTimeout;
    private String logRecordUrl;
    private String vadRes = "";
    private String handleTime = "5";
    /**
     * Handed to the upload task as its output path on each final result.
     */
    private String outputUrl = "";
    /**
     * Static, so it is not tied to one PARecognizer; checkStart creates it when it is null.
     */
    private static SpeechRecognizer recognizer;
    private final Object stateLock = new Object();
    private String cacheDir;
    /**
     * Set by an accepted start and cleared by cancel, destroy, a final result or an error; while
     * true, checkStart returns 40011 and writeAudio accepts data.
     */
    private boolean listening = false;
    private boolean removePunctuation = false;
    /**
     * Static start timestamp that the 1200 ms guard in checkStart measures from; set only when a
     * start message was queued.
     */
    private static long lastStartTime;
    /**
     * Lowercased on set; "wav" gives .wav upload names, and any other value, including the empty
     * default, gives .aac.
     */
    private String uploadFileFormat = "";
    /**
     * Free-memory threshold in bytes, 100 MiB by default; it matters only when aue has not been
     * set.
     */
    private long availMemory = 100 * 1024 * 1024L;
    private SessionListener sessionListener;
    /**
     * Null until setParams gets "aue="; while null or empty, buildParams picks the encoding from
     * the device.
     */
    private String aue;
    private String timeOut = "10";
    /**
     * Used only by startListening; the pushed-audio and file modes always set audio_source to -2.
     */
    private String audioSource;
    /**
     * When non-empty, it replaces any configured engine URL in buildParams.
     */
    private String proxy = "";
    /**
     * Refreshed from login config on every buildParams call and passed to checkStart right after.
     */
    private boolean functionAsr;


    /**
     * Runs once per singleton, under createRecognizer's lock. It creates the SDK recognizer and
     * the worker thread, and converts the configured end-point timeout from seconds to
     * milliseconds: a decrypted "60" becomes "60000", and missing or empty config gives "300000".
     */
    private PARecognizer(Context context) {
        this.context = context;
        recognizer = SpeechRecognizer.createRecognizer(context, null);
        HandlerThread asrTread = new HandlerThread("ASRDefaultThread");
        asrTread.start();
        // The looper obtained here belongs to the new worker thread, not the main thread, so
        // ASRDefaultHandler runs off the UI thread.
        Looper mainLooper = asrTread.getLooper();
        asrHandler = new ASRDefaultHandler(this, mainLooper);
        String eosValue = AesUtil.decrypt(LoginSDK.getEosValue(), AES_KEY);
        if (eosValue == null || eosValue.equals("")) {
            eosTimeout = String.valueOf(300 * 1000);
        } else {
            eosTimeout = String.valueOf(Integer.valueOf(eosValue) * 1000);
        }
        cacheDir = FileUtil.getCacheDir(context);
        PALogUtil.w(TAG, "PARecognizer---create---new");
    }

    /**
     * Only the first Context is kept; later calls return the same instance and ignore their
     * argument. After destroy, instance is null again and the next call
     * builds a new one.
     */
    public static synchronized PARecognizer createRecognizer(Context context) {
        PALogUtil.w(TAG, "---createRecognizer---");
        if (instance == null) {
            instance = new PARecognizer(context);
        }
        return instance;
    }

    /**
     * Returns null before createRecognizer and after destroy.
     */
    public static PARecognizer getPARecognizer() {
        return instance;
    }

    /**
     * Posts the cancel request only when both the handler and the recognizer exist. listening is
     * cleared at once on the caller's thread, before the worker has cancelled the SDK session, so
     * a new start can pass the listening check right away, though it is still subject to the 1200
     * ms gap.
     */
    @Override
    public void cancel() {
        PALogUtil.w(TAG, "---cancel---");
        if (asrHandler != null && recognizer != null) {
            Message msg = asrHandler.obtainMessage(10005);
            msg.sendToTarget();
        }
        synchronized (stateLock) {
            listening = false;
        }

    }

    /**
     * Posts the destroy request carrying the current static recognizer. The worker destroys it,
     * drops its own queued messages and quits its looper, so this object cannot run sessions
     * afterwards and createRecognizer has to build a new one. UI events already queued are removed
     * here.
     */
    @Override
    public void destroy() {
        PALogUtil.w(TAG, "---destroy---");
        if (asrHandler != null) {
            Message msg = asrHandler.obtainMessage(10004);
            msg.obj = recognizer;
            msg.sendToTarget();
        }
        uiHandler.removeCallbacksAndMessages(null);
        synchronized (PARecognizer.class) {
            // The singleton is cleared only if it still refers to this object, so destroying an
            // older instance leaves a newer one in place.
            if (instance == this) {
                instance = null;
            }
        }
        synchronized (stateLock) {
            listening = false;
        }

    }

    /**
     * Returns 0 once the start request is queued; otherwise it returns the checkStart code, or -33
     * when the handler is missing or the SDK rejects a parameter. The actual start, the file
     * reading and any start failure arrive later through the listener.
     */
    @Override
    public int fileRecognizer(String filePath, PARecognizerListener listener) {
        PALogUtil.w(TAG, "---fileRecognizer---begin filepath=" + filePath);
        this.listener = listener;
        String initParam = buildParams();
        // The log masks the token value; the regex stops at a comma or double quote, which end the
        // token entry.
        PALogUtil.w(TAG, "---fileRecognizer---initParam:" + initParam.replaceAll("token=[^,\"]*", "token=***"));
        int code = checkStart(functionAsr);
        // The do/while(false) block lets each failed step break straight to the shared log and
        // return.
        do {
            if (code != 0) break;
            // 文件识别不使用前后端点
            StringBuilder sb = new StringBuilder(initParam);
            // Blanks both end-point values so silence cannot end a file session:
            // "...bos=3000,eos=5000,..." becomes "...bos=,eos=,...". The eos edit runs first, and
            // the bos index is then searched in the edited string, which sb also holds, so both
            // edits apply to the same buffer.
            int indexEos = initParam.indexOf("eos=");
            if (indexEos != -1) {
                int indexEos2 = initParam.indexOf(",", indexEos);
                sb.replace(indexEos, indexEos2 + 1, "eos=,");
                initParam = sb.toString();
            }
            int indexBos = initParam.indexOf("bos=");
            if (indexBos != -1) {
                int indexBos2 = initParam.indexOf(",", indexBos);
                sb.replace(indexBos, indexBos2 + 1, "bos=,");
                initParam = sb.toString();
            }
            if (asrHandler == null) {
                code = -33;
                break;
            }
            if (!recognizer.setParameter("param", initParam)) {
                code = -33;
                break;
            }
            // The file mode and the pushed-audio mode both set audio_source to -2, and in both
            // this class feeds the audio to the SDK through writeAudio calls.
            if (!recognizer.setParameter("audio_source", Integer.toString(-2))) {
                code = -33;
                break;
            }
            // The bundle carries the scene id, a mode code (30002 here, 30001 for pushed audio,
            // 30000 for live listening) and the file path, which the worker reads in its start
            // case.
            Message msg = Message.obtain();
            Bundle msgData = new Bundle();
            msgData.putString("sceneid", sceneId);
            msgData.putInt("beginType", 30002);
            msgData.putString("filepath", filePath);
            msg.setData(msgData);
            msg.what = 10001;
            asrHandler.sendMessage(msg);
            // Set only after the request is queued, so the 1200 ms guard counts from this accepted
            // start.
            synchronized (stateLock) {
                lastStartTime = System.currentTimeMillis();
                listening = true;
            }
        } while (false);

        PALogUtil.w(TAG, "---fileRecognizer---end:" + code);
        return code;
    }

    /**
     * Reads the flag without stateLock. It turns false on a final result or an error only after
     * the main thread has handled that event.
     */
    @Override
    public boolean isListening() {
        PALogUtil.w(TAG, "---isListening---" + listening);
        return listening;
    }

    /**
     * Starts a session fed by writeAudio. The worker opens its write path and sends the
     * begin-of-speech event itself, but only after the SDK start succeeds.
     */
    @Override
    public int prepareWriteAudio(PARecognizerListener listener) {
        PALogUtil.w(TAG, "---prepareWriteAudio---begin");
        this.listener = listener;
        String initParam = buildParams();
        PALogUtil.w(TAG, "---prepareWriteAudio---initParam:" + initParam.replaceAll("token=[^,\"]*", "token=***"));
        int code = checkStart(functionAsr);
        do {
            if (code != 0) break;
            if (asrHandler == null) {
                code = -33;
                break;
            }
            if (!recognizer.setParameter("param", initParam)) {
                code = -33;
                break;
            }
            if (!recognizer.setParameter("audio_source", Integer.toString(-2))) {
                code = -33;
                break;
            }
            Message msg = Message.obtain();
            Bundle msgData = new Bundle();
            msgData.putString("sceneid", sceneId);
            msgData.putInt("beginType", 30001);
            msgData.putString("filepath", "");
            msg.setData(msgData);
            msg.what = 10001;
            asrHandler.sendMessage(msg);
            synchronized (stateLock) {
                lastStartTime = System.currentTimeMillis();
                listening = true;
            }
        } while (false);
        PALogUtil.w(TAG, "---prepareWriteAudio---end:" + code);
        return code;
    }

    /**
     * Only the type "sessionlistener" is handled, and any other type is ignored; the passed
     * listener has to be a SessionListener, or the cast throws ClassCastException.
     */
    public void setExListener(String type, ExBaseListener listener) {
        PALogUtil.w(TAG, "---setExListener---type:" + type);
        switch (type) {
            case "sessionlistener":
                sessionListener = (SessionListener) listener;
                break;
        }
    }

    /**
     * Keys must match exactly, including the trailing "=" most of them carry; an unknown key
     * changes nothing and returns false. Most values are read only when the next session's
     * parameters are built, but punctuation removal and upload format are read when results
     * arrive, so changing them affects a running session.
     */
    @Override
    public boolean setParams(String key, String value) {
        PALogUtil.w(TAG, "---setParams---key:" + key + "--value:" + value);
        boolean res = true;
        switch (key) {
            case "bos=":
                // Empty or "0" is stored as given. Any other value is in seconds: "2.5" gives
                // 2500.0, stored as "2500". A non-numeric value is logged and leaves t at 0, so
                // "0" is stored.
                if (TextUtils.isEmpty(value) || value.equals("0")) {
                    bosTimeout = value;
                } else {
                    double t = 0d;
                    try {
                        t = Double.valueOf(value) * 1000;
                    } catch (Exception e) {
                        PALogUtil.e(TAG, Log.getStackTraceString(e));
                    }
                    bosTimeout = String.valueOf(Double.valueOf(t).intValue());
                }
                break;
            case "eos=":
                // Same seconds-to-milliseconds rule as bos; it replaces the config-derived value
                // for later sessions.
                if (TextUtils.isEmpty(value) || value.equals("0")) {
                    eosTimeout = value;
                } else {
                    double t = 0d;
                    try {
                        t = Double.valueOf(value) * 1000;
                    } catch (Exception e) {
                        PALogUtil.e(TAG, Log.getStackTraceString(e));
                    }
                    eosTimeout = String.valueOf(Double.valueOf(t).intValue());
                }
                break;
            case "sceneid=":
                if (TextUtils.isEmpty(value)) {
                    value = "default";
                }
                synchronized (stateLock) {
                    sceneId = value;
                }
                break;
            case "uid=":
                userId = value;
                break;
            case "vad_res=":
                vadRes = value;
                break;
            case "REMOVE_PUNCTUATION":
                synchronized (stateLock) {
                    // Any value other than a case-insensitive "true" turns removal off.
                    removePunctuation = "true".equalsIgnoreCase(value);
                }
                break;
            case "UPLOAD_FILE_FORMAT":
                // An empty value keeps the previous format.
                if (!TextUtils.isEmpty(value)) {
                    synchronized (stateLock) {
                        uploadFileFormat = value.toLowerCase();
                    }
                }
                break;
            case "handle_time=":
                handleTime = value;
                break;
            case "aue=":
                // Only "false", in any case, selects raw audio; empty or any other value selects
                // speex-wb. Once aue is set, buildParams no longer chooses the encoding from
                // device memory.
                if (TextUtils.isEmpty(value)) {
                    aue = "speex-wb";
                } else {
                    if ("false".equalsIgnoreCase(value)) {
                        aue = "raw";
                    } else {
                        aue = "speex-wb";
                    }
                }
                break;
            case "output=":
                outputUrl = value;
                break;
            case "time_out=":
                timeOut = value;
                break;
            case "AVAIL_MEMORY":
                try {
                    // The value is in MiB: "200" gives 209715200 bytes. A non-numeric value
                    // restores the 100 MiB default.
                    availMemory = Long.valueOf(value) * 1024 * 1024;
                } catch (Exception e) {
                    availMemory = 100 * 1024 * 1024L;
                }
                break;
            case "proxy":
                proxy = value;
                break;
            case "AUDIO_SOURCE":
                audioSource = value;
                break;
            default:
                res = false;
                break;
        }
        return res;
    }

    public void setSessionListener(SessionListener sessionListener) {
        PALogUtil.w(TAG, "---setSessionListener---");
        this.sessionListener = sessionListener;
    }

    /**
     * Live-listening start. Unlike the other two modes, the audio_source call's result is not
     * checked, and audioSource is passed as setParams stored it.
     */
    @Override
    public int startListening(PARecognizerListener listener) {
        PALogUtil.w(TAG, "---startListening---begin");
        this.listener = listener;
        String initParam = buildParams();
        PALogUtil.w(TAG, "---startListening---initParam:" + initParam.replaceAll("token=[^,\"]*", "token=***"));
        int code = checkStart(functionAsr);
        do {
            if (code != 0) break;
            if (asrHandler == null) {
                code = -33;
                break;
            }
            if (!recognizer.setParameter("param", initParam)) {
                code = -33;
                break;
            }
            recognizer.setParameter("audio_source", audioSource);
            Message msg = Message.obtain();
            Bundle msgData = new Bundle();
            msgData.putString("sceneid", sceneId);
            msgData.putInt("beginType", 30000);
            msgData.putString("filepath", "");
            msg.setData(msgData);
            msg.what = 10001;
            asrHandler.sendMessage(msg);
            synchronized (stateLock) {
                lastStartTime = System.currentTimeMillis();
                listening = true;
            }
        } while (false);
        PALogUtil.w(TAG, "---startListening---end:" + code);
        return code;
    }

    /**
     * Queues the end-session request: the worker flushes any held short chunks, stops the SDK
     * session and cancels a file reader. listening stays true until the final result or an error
     * arrives.
     */
    @Override
    public void stopListening() {
        PALogUtil.w(TAG, "---stopListening---");
        if (asrHandler != null && recognizer != null) {
            Message msg = asrHandler.obtainMessage(10003);
            msg.sendToTarget();
        }
    }

    /**
     * Queues the same end-session request as stopListening; for pushed audio, this is what sends
     * the bytes still held below the 5120-byte chunk size.
     */
    @Override
    public void stopWriteAudio() {
        PALogUtil.w(TAG, "---stopWriteAudio---");
        if (asrHandler != null && recognizer != null) {
            Message msg = asrHandler.obtainMessage(10003);
            msg.sendToTarget();
        }
    }

    /**
     * Copies audio from offset to offset+len so the caller may reuse its buffer, returns 0 once
     * queued, and returns -1 when no session is listening; the bytes reach the SDK later on the
     * worker thread. The start request is queued before any write, so the worker has set isWriting
     * before the first chunk if the start succeeded; if the start failed, these chunks are
     * dropped.
     */
    @Override
    public int writeAudio(byte[] audio, int offset, int len) {
        int writelen;
        if (asrHandler != null && listening) {
            Message msg = Message.obtain();
            msg.what = 10002;
            Bundle bd = new Bundle();
            bd.putByteArray("audioData", Arrays.copyOfRange(audio, offset, offset + len));
            bd.putInt("length", len);
            bd.putInt("offset", offset);
            msg.setData(bd);
            asrHandler.sendMessage(msg);
            writelen = 0;
        } else {
            writelen = -1;
        }
        return writelen;
    }

    /**
     * Builds the comma-separated key=value string given to the SDK as "param". Each call decrypts
     * the login config again and refreshes appId, env, logRecordUrl and functionAsr, which
     * checkStart and the upload headers read later, so buildParams must run before checkStart. The
     * engine URL is taken from proxy first, then uapsUrl, then the configured engine URL.
     */
    private String buildParams() {
        StringBuilder initParam = new StringBuilder();
        appId = AesUtil.decrypt(LoginSDK.getAPPID(), AES_KEY);
        String engineUrl = AesUtil.decrypt(LoginSDK.getEngineUrl(), AES_KEY);
        env = AesUtil.decrypt(LoginSDK.getENV(), AES_KEY);
        logRecordUrl = AesUtil.decrypt(LoginSDK.getLogRecordUrl(), AES_KEY);
        String uapsUrl = AesUtil.decrypt(LoginSDK.getUapsUrl(), AES_KEY);
        String authToken = AesUtil.decrypt(LoginSDK.getUapsTokenAsr(), AES_KEY);
        functionAsr = LoginSDK.getFunctionASR();
        if (!TextUtils.isEmpty(proxy)) {
            engineUrl = proxy;
        } else if (!TextUtils.isEmpty(uapsUrl)) {
            engineUrl = uapsUrl;
        }
        String newAue;
        if (!TextUtils.isEmpty(aue)) {
            newAue = aue;
        } else {
            // With no aue set, speex-wb is used only when free memory is at least availMemory and
            // the device is not low-end; for example, 80 MiB free against the 100 MiB default
            // gives raw.
            long current = DeviceUtil.getAvailMemory(context);
            boolean enough = current >= availMemory;
            final boolean lowEndDevice = DeviceUtil.isLowEndDevice(context);
            final boolean enableOggEncode = enough && !lowEndDevice;
            if (enableOggEncode) {
                newAue = "speex-wb";
            } else {
                newAue = "raw";
            }
        }
        // The extend_params value is a braced group whose quoted params string holds token, bos,
        // eos and sceneid; the "\"}," appended after sceneid closes that group before the plain
        // entries. output is cacheDir, the folder the final-result code reads the session's .pcm
        // file from.
        initParam.append("extend_params").append("={\"params\":\"ability=ab_asr,token=").
                // 添加鉴权
                        append(authToken).append(",").

                // 开始点停顿时间
                        append("bos").append("=").append(bosTimeout).append(",").
                // 结束点停顿时间
                        append("eos").append("=").append(eosTimeout).append(",").
                // 场景ID
                        append("sceneid").append("=").append(sceneId).append("\"},").
                // 应用ID
                        append("appid").append("=").append(appId).append(",").
                // 引擎地址
                        append("url").append("=").append(engineUrl).append(",").
                // 引擎编码
                        append("aue").append("=").append(newAue).append(",").
                // 连接超时
                        append("time_out").append("=").append(timeOut).append(",").
                // 引擎类型
                        append("svc").append("=").append("iat").
                // 固定参数
                        append(",auf=audio/L16;rate=16000,type=1").append(",").
                // 用户id
                        append("uid").append("=").append(userId).append(",").
                // 尾点处理时间
                        append("handle_time").append("=").append(handleTime).append(",").
                // 识别超时
                        append("iat_time_out").append("=300,").
                        append("res").append("=1,").
                        append("mi").append("=160,").
                        append("output").append("=").append(cacheDir).append(",");

        // vad_res is added only when it was set; in both cases the string ends with a trailing
        // comma.
        if (!TextUtils.isEmpty(vadRes)) {
            initParam.append("vad_res").append("=").append(vadRes).append(",");
        }

        return initParam.toString();
    }

    /**
     * Runs on the main looper, so every listener callback happens on the main thread. It reads the
     * listener fields when each event is delivered, so a late event from an earlier session goes
     * to whichever listener the latest start installed.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 20007:
                    PALogUtil.w(TAG, "get ui ONSESSIONID");
                    if (sessionListener != null) {
                        sessionListener.onSessionId(bundle.getString("sid"));
                    }
                    break;
                case 20001:
                    PALogUtil.w(TAG, "get ui ONBEGIN");
                    if (listener != null) {
                        listener.onBeginOfSpeech();
                    }
                    break;
                case 20000:
                    PALogUtil.w(TAG, "get ui ONRESULT");
                    String result = bundle.getString("result");
                    boolean isLast = bundle.getBoolean("isLast");
                    // A final result clears listening before the listener runs, so onResult can
                    // start a new session, subject to the 1200 ms gap.
                    if (isLast) {
                        synchronized (stateLock) {
                            listening = false;
                        }
                    }
                    if (listener != null) {
                        listener.onResult(result, isLast);
                    }
                    break;
                case 20005:
                    int vol = bundle.getInt("vol");
                    if (listener != null) {
                        listener.onVolumeChanged(vol);
                    }
                    PALogUtil.d(TAG, "---get ui vol:" + vol);
                    break;
                case 20004:
                    PALogUtil.e(TAG, "get ui ONERROR");
                    int errcode = bundle.getInt("errCode");
                    String errDes = bundle.getString("errDes");
                    // Errors clear listening the same way, so the listener may retry from onError.
                    synchronized (stateLock) {
                        listening = false;
                    }
                    if (listener != null) {
                        listener.onError(errcode, errDes);
                    }
                    break;
                case 20008:
                    PALogUtil.w(TAG, "get ui ONEOSEND");
                    if (listener != null) {
                        listener.onEosEnd();
                    }
                    break;
                case 20002:
                    PALogUtil.w(TAG, "get ui ONEND");
                    if (listener != null) {
                        listener.onEndOfSpeech();
                    }
                    break;
                // The converted audio file path arrives through onResult with isLast false. It is
                // posted from the upload task's thread, so its order relative to the final result
                // is not fixed.
                case 20006:
                    PALogUtil.w(TAG, "get ui ONOUTPUTFILE");
                    if (listener != null) {
                        listener.onResult(bundle.getString("filepath"), false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * online is only logged. The error is delivered through uiHandler, which also clears
     * listening.
     */
    private void reportError(int errorCode, String errorMsg, int online) {
        PALogUtil.e(TAG, "errCode:" + errorCode + ",errorMsg:" + errorMsg + ",from:" + online);
        Message msg = Message.obtain();
        msg.what = 20004;
        Bundle bundle = new Bundle();
        bundle.putInt("errCode", errorCode);
        bundle.putString("errDes", errorMsg);
        msg.setData(bundle);
        uiHandler.sendMessage(msg);
    }

    /**
     * Requires buildParams to have run, since that fills appId and functionASR. Returns 41001 when
     * the app id is empty, 40000 when recognition is not enabled, 40010 when the last accepted
     * start was under 1200 ms ago, 40011 while a session is listening, and 0 otherwise. Only 41001
     * and 40000 are also reported to the listener. Example: a start 800 ms after the previous one
     * returns 40010 even if that session has already ended.
     */
    private int checkStart(boolean functionASR) {
        int ret;
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createRecognizer(context, null);
        }
        if (TextUtils.isEmpty(appId)) {
            if (listener != null) {
                reportError(41001, "初始化错误，后台配置为空", PALogUtil.getThisLine());
            }
            PALogUtil.e(TAG, "---checkStart---error end:config empty ");
            return 41001;
        }
        if (functionASR) {
            // 距上次启动不足1200ms
            if ((System.currentTimeMillis() - lastStartTime) < 1200L) {
                ret = 40010;
            } else {
                if (!listening) {
                    ret = 0;
                } else {
                    ret = 40011;
                }
            }
        } else {
            ret = 40000;
            if (listener != null) {
                reportError(40000, "未开通语音识别功能", PALogUtil.getThisLine());
            }
        }
        PALogUtil.w(TAG, "---checkStart---end:" + ret);
        return ret;

    }

    /**
     * Holds the session state that only the worker thread touches: the current mode, the isWriting
     * flag and the buffer of short pushed chunks. Messages are handled one at a time; readFile is
     * volatile because the reader thread also reads it.
     */
    private static class ASRDefaultHandler extends Handler {
        private final WeakReference<PARecognizer> recognizerRef;
        final PARecognizer owner;
        private SessionHelper sessionHelper = null;
        boolean isWriting = false;
        /**
         * Mode code of the latest start: 30000 live, 30001 pushed audio, 30002 file.
         */
        int engineMode;
        /**
         * Raised by each short pushed write and lowered by 5120 for each full chunk sent; the
         * end-session flush writes this many bytes from the merged buffer.
         */
        int bytesWritten;
        /**
         * Tail bytes under 5120 left from short writes; they are merged into the next short write
         * or flushed when the session ends.
         */
        final List<byte[]> pendingChunks;
        private final RecognizerListener recognizerListener = new RecognizerListener() {

            // Per-session state: startTime is set by onSessionID, endTime by onEndOfSpeech.
            // resultText, errorCode and endTime are reset after each final result.
            long startTime, endTime;
            String sessionId;
            String resultText = "";
            // Last SDK error code as text, sent in the upload headers with the final result; "0"
            // means none.
            String errorCode = "0";

            @Override
            public void onVolumeChanged(int volume, byte[] data) {

                Message msg = Message.obtain();
                msg.what = 20005;
                Bundle bundle = new Bundle();
                bundle.putInt("vol", volume);
                msg.setData(bundle);
                owner.uiHandler.sendMessage(msg);
            }

            @Override
            public void onWakeUp(String s, int i) {
                PALogUtil.w(TAG, "---RecognizerListener---onWakeUp");
            }

            @Override
            public void onBeginOfSpeech() {
                PALogUtil.w(TAG, "---RecognizerListener---onBeginOfSpeech");
                Message msg = owner.uiHandler.obtainMessage(20001);
                msg.sendToTarget();
            }

            @Override
            public void onEndOfSpeech() {
                PALogUtil.w(TAG, "---RecognizerListener---onEndOfSpeech---type:" + engineMode);
                endTime = System.currentTimeMillis();
                Message msg = owner.uiHandler.obtainMessage(20002);
                msg.sendToTarget();
            }

            // Parses the result JSON to build up the transcript text and, when enabled, to strip
            // punctuation. On the final result it starts the upload task, then forwards the
            // possibly rewritten JSON to the main thread.
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                String resultJson = "";
                if (recognizerResult != null) {
                    resultJson = recognizerResult.getResultString();
                }
                PALogUtil.w(TAG, "---RecognizerListener---onResult---result:" + resultJson + ",isLast:" + isLast);
                if (!TextUtils.isEmpty(resultJson)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultJson);
                        String resultValue = "";
                        // resultValue is filled only by the "result" key, so a "pgs" of 1 adds
                        // text only when "result" comes earlier in the key order; otherwise this
                        // piece adds an empty string.
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next() + "";
                            switch (key) {
                                case "pgs":
                                    if (jsonObject.optInt("pgs") == 1) {
                                        resultText += resultValue;
                                    }
                                    break;
                                case "result":
                                    resultValue = jsonObject.optString("result");
                                    if (owner.removePunctuation) {
                                        if (!TextUtils.isEmpty(resultValue)) {
                                            // Removes ASCII commas and question marks plus the
                                            // full-width comma, full stop and question mark;
                                            // "你好，世界。" becomes "你好世界". The rewritten JSON replaces
                                            // resultJson, so the listener also receives the
                                            // stripped text.
                                            resultValue = resultValue.
                                                    replaceAll(",", "").
                                                    replaceAll("[?]", "").
                                                    replaceAll("，", "").
                                                    replaceAll("。", "").
                                                    replaceAll("？", "");
                                            jsonObject.put("result", resultValue);
                                            resultJson = jsonObject.toString();
                                        }
                                    }
                                    break;
                            }
                        }

                    } catch (Exception e) {
                        PALogUtil.e(TAG, Log.getStackTraceString(e));
                    }
                }
                // Runs under owner.stateLock, the lock setParams uses when it writes
                // uploadFileFormat and sceneId, while the headers and upload task for the finished
                // session are built.
                if (isLast) {
                    synchronized (owner.stateLock) {
                        long end;
                        // endTime is 0 when no end-of-speech callback came for this session, so
                        // the current time is used instead.
                        if (endTime == 0) {
                            end = System.currentTimeMillis();
                        } else {
                            end = endTime;
                        }
                        String strStartTime = FileUtil.formatTime(startTime);
                        String strEndTime = FileUtil.formatTime(end);
                        // Duration is rounded up to whole seconds: start 1000 ms and end 4200 ms
                        // give 3.2 s, so voiceDuration is 4.
                        double duration = (end - startTime) / 1000.0;
                        int voiceDuration = (int) Math.ceil(duration);
                        String fileName;
                        // 文件命名规则：sid.wav 或 sid.aac
                        Map<String, String> headers = new HashMap<>();
                        // Only "wav" selects a .wav name; every other format gives .aac.
                        if ("wav".equals(owner.uploadFileFormat)) {
                            fileName = sessionId + ".wav";
                        } else {
                            fileName = sessionId + ".aac";
                        }

                        headers.put("field", "APP");
                        headers.put("type", "ASR");
                        headers.put("interfaceType", "ASR_WS");
                        headers.put("text", resultText);
                        headers.put("nlpText", "");
                        headers.put("fileName", fileName);
                        headers.put("appId", owner.appId);
                        headers.put("sceneId", owner.sceneId);
                        headers.put("userId", owner.userId);
                        headers.put("system", "android");
                        headers.put("env", owner.env);
                        headers.put("startTime", strStartTime);
                        headers.put("endTime", strEndTime);
                        headers.put("errorCode", errorCode);
                        headers.put("voiceDuration", voiceDuration + "");

                        AudioUploadTask task = new AudioUploadTask();
                        task.setFormat(owner.uploadFileFormat);
                        task.setSrcDir(owner.cacheDir);
                        task.setSid(sessionId);
                        task.setLogUrl(owner.logRecordUrl);
                        task.setHeaders(headers);

                        // The source is the session's .pcm file in cacheDir; the path is cacheDir
                        // joined directly to the file name, with no separator added.
                        task.setSrcFilePath(owner.cacheDir + sessionId + ".pcm");
                        task.setOutFilePath(owner.cacheDir + fileName);
                        task.setOutputPath(owner.outputUrl);
                        task.setSampleRate(16000);
                        // The headers map already holds the old String values, so clearing the
                        // fields here does not change what the task uploads; startTime and
                        // sessionId are replaced by the next onSessionID.
                        resultText = "";
                        errorCode = "0";
                        endTime = 0;
                        task.setListener(new UploadListener() {
                            @Override
                            public void onOutputFile(boolean success, String filepath) {
                                Message msg = Message.obtain();
                                Bundle bundle = new Bundle();
                                bundle.putString("filepath", filepath);
                                msg.setData(bundle);
                                msg.what = 20006;
                                owner.uiHandler.sendMessage(msg);
                                PALogUtil.w(TAG, "---RecognizerListener---isLast---onOutputFile,success:" + success + ",filepath" + filepath);
                            }
                        });
                        // The upload runs on its own thread, and its onOutputFile posts the
                        // resulting path back through uiHandler.
                        new Thread(task).start();
                    }
                }
                // Partial and final results alike are forwarded, after any upload has been
                // started.
                Message msg = Message.obtain();
                msg.what = 20000;
                Bundle b = new Bundle();
                b.putString("result", resultJson);
                b.putBoolean("isLast", isLast);
                msg.setData(b);
                owner.uiHandler.sendMessage(msg);
            }

            @Override
            public void onEosEnd() {
                PALogUtil.w(TAG, "---RecognizerListener---onEosEnd");
                Message msg = owner.uiHandler.obtainMessage(20008);
                msg.sendToTarget();
            }

            // Keeps the code for the next final result's upload header and reports the error to
            // the listener, which clears listening; a null error is ignored.
            @Override
            public void onError(SpeechError speechError) {
                if (speechError != null) {
                    errorCode = speechError.getErrorCode() + "";
                    owner.reportError(speechError.getErrorCode(), speechError.getErrorDescription(), PALogUtil.getThisLine());
                }
            }

            @Override
            public void onSessionID(String sessionid) {
                PALogUtil.w(TAG, "---RecognizerListener---onSessionID:" + sessionid);
                startTime = System.currentTimeMillis();
                sessionId = sessionid;
                Message msg = Message.obtain();
                msg.what = 20007;
                Bundle bundle = new Bundle();
                bundle.putString("sid", sessionid);
                msg.setData(bundle);
                owner.uiHandler.sendMessage(msg);
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                PALogUtil.w(TAG, "---RecognizerListener---onEvent");
            }

            @Override
            public void onSpicedResult(RecognizerResult recognizerResult, boolean isLast) {

            }
        };

        ASRDefaultHandler(PARecognizer recognizer, Looper looper) {
            super(looper);
            this.recognizerRef = new WeakReference<>(recognizer);
            owner = recognizerRef.get();
            pendingChunks = new ArrayList<>();
        }

        volatile ReadFile readFile;

        /**
         * Handles the requests posted by the public methods: 10001 start, 10002 pushed audio,
         * 10003 end, 10005 cancel, 10004 destroy.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (owner == null) {
                return;
            }
            int code;
            switch (msg.what) {
                // 开始识别
                case 10001:
                    PALogUtil.w(TAG, "get msg NEW_SESSION");
                    Bundle data = msg.getData();
                    // The bundle's "sceneid" value is passed to initSession as "sceneid=<value>".
                    String sessionId = data.getString("sceneid");
                    engineMode = data.getInt("beginType");
                    String path = data.getString("filepath");

                    // A new SessionHelper is made for each start; the id it returns is only
                    // logged.
                    sessionHelper = new SessionHelper();
                    String sessionid = sessionHelper.initSession("sceneid" + "=" + sessionId, null);
                    if (recognizer != null) {
                        switch (engineMode) {
                            // Live listening: the begin-of-speech event comes from the SDK
                            // callback, and a failed start is reported, which also clears
                            // listening.
                            case 30000:
                                code = recognizer.startListening(recognizerListener);
                                if (code != 0) {
                                    owner.reportError(code, "启动失败", PALogUtil.getThisLine());
                                }
                                PALogUtil.w(TAG, "start finish sessionHelper:" + sessionid + ",startResult:" + code);
                                break;
                            // Pushed audio: isWriting opens the write path only after a successful
                            // start, and the begin event is sent here directly.
                            case 30001:
                                code = recognizer.startListening(recognizerListener);
                                if (code == 0) {
                                    isWriting = true;
                                    Message begin = owner.uiHandler.obtainMessage(20001);
                                    begin.sendToTarget();
                                } else {
                                    owner.reportError(code, "启动失败", PALogUtil.getThisLine());
                                }
                                PALogUtil.w(TAG, "audio finish sessionHelper:" + sessionid + ",startResult:" + code);
                                break;
                            case 30002:
                                code = recognizer.startListening(recognizerListener);
                                if (code == 0) {
                                    Message begin = owner.uiHandler.obtainMessage(20001);
                                    begin.sendToTarget();

                                    // current identifies this reader, so its callbacks can tell
                                    // whether a later start or an end request has replaced it.
                                    final ReadFile current = new ReadFile(path);
                                    readFile = current;
                                    readFile.setListener(new ReadFile.ReadFileListener() {
                                        @Override
                                        public void onData(byte[] datas, int len) {
                                            // Any nonzero write result cancels the reader.
                                            int err = recognizer.writeAudio(datas, 0, len);
                                            if (err != 0) {
                                                if (readFile != null) {
                                                    readFile.cancel();
                                                }
                                            }
                                            PALogUtil.d(TAG, "file asr write data err:" + err);

                                        }

                                        @Override
                                        public void onFinish() {
                                            // A reading that was cancelled or replaced stops no
                                            // session.
                                            if (readFile == current && recognizer != null) {
                                                recognizer.stopListening();
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String err) {
                                            owner.reportError(code, err, PALogUtil.getThisLine());
                                        }
                                    });
                                    // Reading runs on its own thread, so this file's audio reaches
                                    // the SDK from that thread rather than the worker.
                                    new Thread(readFile).start();
                                } else {
                                    owner.reportError(code, "启动失败", PALogUtil.getThisLine());
                                }
                                PALogUtil.w(TAG, "file finish sessionHelper:" + sessionid + ",startResult:" + code);
                                break;
                            default:
                                break;
                        }
                        PALogUtil.d(TAG, "start finish");
                    } else {
                        PALogUtil.e(TAG, "start error: mIat is null");
                    }
                    break;

                // 写入上行音频，不足5120字节的分片暂存
                case 10002:
                    PALogUtil.d(TAG, "get msg WRITE_AUDIO");
                    Bundle bundle = msg.getData();
                    byte[] audioData = bundle.getByteArray("audioData");
                    int audioLen = bundle.getInt("length");
                    // Writes that arrive while isWriting is false, before a successful start or
                    // after an end or cancel, are dropped.
                    if (isWriting) {
                        // Writes shorter than 5120 bytes are joined with held bytes and cut into
                        // 5120-byte pieces; full pieces are sent and the tail is kept. Example:
                        // 2000 held plus 4000 new gives 6000, so 5120 is sent and 880 kept. Writes
                        // of 5120 or more go straight to the SDK, and held bytes wait for a later
                        // short write or the end flush.
                        if (audioLen < 5120) {
                            bytesWritten += audioLen;
                            if (pendingChunks != null && !pendingChunks.isEmpty()) {
                                pendingChunks.add(audioData);
                                audioData = FileUtil.mergeChunks(pendingChunks);
                                pendingChunks.clear();
                            }
                            List<byte[]> chunks = FileUtil.splitBytes(Objects.requireNonNull(audioData), 5120);
                            for (byte[] audio : chunks) {
                                if (audio.length < 5120) {
                                    if (pendingChunks != null) {
                                        pendingChunks.add(audio);
                                    }
                                } else {
                                    if (recognizer != null) {
                                        recognizer.writeAudio(audio, 0, 5120);
                                        bytesWritten -= 5120;
                                        PALogUtil.d(TAG, "wirteAudio---mIat---tempLen:" + bytesWritten);
                                    }
                                }
                            }
                        } else {
                            if (recognizer != null) {
                                recognizer.writeAudio(audioData, 0, audioLen);
                                PALogUtil.d(TAG, "wirteAudio---mIat---len:" + audioLen);
                            }
                        }
                    }
                    break;
                // 结束会话
                case 10003:
                    PALogUtil.w(TAG, "get msg END_SESSION");
                    // Flushes the held tail before stopping so the last partial chunk reaches the
                    // SDK; bytesWritten supplies its length.
                    if (pendingChunks != null && !pendingChunks.isEmpty()) {
                        byte[] outmrge = FileUtil.mergeChunks(pendingChunks);
                        recognizer.writeAudio(outmrge, 0, bytesWritten);
                        PALogUtil.d(TAG, "end writeAudio---mIat---tempLen:" + bytesWritten);
                        pendingChunks.clear();
                        bytesWritten = 0;
                    }
                    // Cleared so writes still queued behind this end request are dropped.
                    isWriting = false;
                    if (recognizer != null) {
                        recognizer.stopListening();
                    }
                    // Clearing readFile makes the old reader's onFinish skip its stopListening,
                    // because it no longer matches.
                    if (readFile != null) {
                        readFile.cancel();
                        readFile = null;
                    }
                    break;
                // 取消会话
                case 10005:
                    PALogUtil.w(TAG, "get msg CANCEL_ASR");
                    // Cancel discards held audio instead of flushing it, then cancels the SDK
                    // session and any file reader.
                    isWriting = false;
                    if (pendingChunks != null) {
                        pendingChunks.clear();
                        bytesWritten = 0;
                    }
                    if (recognizer != null) {
                        recognizer.cancel();
                    } else {
                        PALogUtil.d(TAG, "---mIat is null");
                    }
                    if (readFile != null) {
                        readFile.cancel();
                        readFile = null;
                    }
                    break;
                // 销毁
                case 10004:
                    PALogUtil.w(TAG, "get msg UNINIT_ASR");
                    isWriting = false;
                    if (pendingChunks != null) {
                        pendingChunks.clear();
                        bytesWritten = 0;
                    }
                    // msg.obj is the recognizer captured when destroy posted, so this destroys
                    // that SDK object.
                    SpeechRecognizer target = (SpeechRecognizer) msg.obj;
                    if (target != null) {
                        target.destroy();
                        // Clears the singleton if destroy() has not already done so. Later
                        // queued messages are removed just below.
                        synchronized (PARecognizer.class) {
                            if (PARecognizer.instance == owner) {
                                PARecognizer.instance = null;
                            }
                        }
                    }
                    // Removes everything queued behind this message, then quits the looper; after
                    // this the worker thread is gone and this instance cannot run sessions.
                    if (owner.asrHandler != null) {
                        owner.asrHandler.removeCallbacksAndMessages(null);
                    }
                    getLooper().quit();
                    break;
                default:
                    break;
            }
        }
    }

}
