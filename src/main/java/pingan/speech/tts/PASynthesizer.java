/*
 * Wraps one shared SDK SpeechSynthesizer as a singleton that turns text into speech and passes
 * engine callbacks on to app listeners. Options set through setParams are held in fields and only
 * take effect at the next startSpeaking. That call builds init parameters from the LoginSDK
 * credentials and rejects the request when no app id is configured or the TTS function is off.
 * Buffer-complete and session-id events are posted to a main-looper Handler before reaching
 * listeners; other engine events are forwarded directly. On completion a SynthesisLogTask reports
 * the text, error code, start time, scene and uid on a background thread.
 */
package pingan.speech.tts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.aipsdk.session.SessionHelper;
import com.iflytek.aipsdk.tts.SpeechSynthesizer;
import com.iflytek.aipsdk.tts.SynthesizerListener;
import com.iflytek.aipsdk.util.SpeechError;

import pingan.speech.base.ExBaseListener;
import pingan.speech.constant.PASpeechSDKError;
import pingan.speech.login.LoginSDK;
import pingan.speech.util.AesUtil;
import pingan.speech.util.FileUtil;
import pingan.speech.util.PALogUtil;
import pingan.speech.util.SynthesisLogTask;
import pingan.speech.util.TTSGetFileTask;

public class PASynthesizer implements PASynthesizerInterface
{
  private static final String logTag = "PASynthesizer";
  /**
   * Singleton returned by createSynthesizer; destroy clears it only when the engine reports a
   * successful destroy.
   */
  private static PASynthesizer instance;
  /**
   * Static engine shared by every instance; it is replaced each time the constructor runs.
   */
  private static SpeechSynthesizer ttsEngine;
  /**
   * Directory from FileUtil, passed to the engine as its output location whenever an output path
   * has been requested.
   */
  private final String outputDir;
  private String sceneId = "default";
  private String uid = "";
  private String text = "";
  private String vid = "65040";//TTS发音人
  private String speed = "0";//语速
  private String volume = "0";//音量
  private String pitch = "0";//音高
  /**
   * ramParam, rdnParam and regParam go to the engine unchanged in setParamEx as ram=, rdn= and
   * reg=.
   */
  private String ramParam = "0";
  private String rdnParam = "0";
  private String regParam = "0";
  private String resultPath = "";//合成结果
  private String outputPath = "";//指定合成结果的输出路径
  private String sessionId = "";// 当前会话sessionId

  /**
   * appId, env and logRecordUrl are filled by buildInitParams on each startSpeaking and reused by
   * the completion log task; an empty appId makes startSpeaking fail with 41001.
   */
  private String appId;
  private String logRecordUrl;
  private String env;
  /**
   * Read from LoginSDK in buildInitParams; when false, startSpeaking returns 40001 without calling
   * the engine.
   */
  private boolean functionTtsEnabled;
  /**
   * startTime and errorCode describe the current utterance for the log report; onPreError may set
   * errorCode, and onCompleted then overwrites it.
   */
  private long startTime = 0L;
  private int errorCode = 0;
  /**
   * When non-empty, overrides both the configured engine URL and uapsUrl in buildInitParams.
   */
  private String proxyUrl = "";
  /**
   * Sent as ttsplay=<value> before each utterance; changed through the TTS_PLAY_MODEL key.
   */
  private boolean ttsPlayMode = true;
  /**
   * Replaced by every startSpeaking call, even when that call fails early.
   */
  private PASynthesizerListener listener;
  //当前session监听
  private TTSSessionListener sessionListener;
  /**
   * Receives raw audio chunks; set only through setExListener with type datalistener.
   */
  private TTSBufferDataListener bufferDataListener;

  /**
   * Engine callbacks arrive here; most are logged and forwarded straight to listener, while buffer
   * completion and session id go through handler so their listeners run on the main thread.
   */
  private final SynthesizerListener synthesizerListener = new SynthesizerListener()
  {
    public void onBufferCompleted(String s, int i)
    {
      PALogUtil.w(logTag,
        "---SynthesizerListener---onBufferCompleted--s:" + s + "--i:" + i);
      // Keep the engine's result path; it becomes the file task's source below.
      resultPath = s;
      // With an output path, the file task runs on its own thread, and its onFinish result plus
      // the engine's int is posted as message 10001 even when no listener is set; the handler
      // checks the listener on delivery.
      if ((outputPath != null) && (!outputPath.equals(""))) {
        TTSGetFileTask getFileTask = new TTSGetFileTask();
        getFileTask.setSourcePath(resultPath);
        getFileTask.setListener(new TTSGetFileTask.TTSGetFileListener()
        {
          public void onFinish(final String result)
          {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            bundle.putInt("int", i);
            msg.setData(bundle);
            msg.what = 10001;
            handler.sendMessage(msg);
          }
        });
        getFileTask.setOutFilePath(outputPath);
        new Thread(getFileTask).start();
      }
      else if (listener != null) {
        // In this branch outputPath is empty, so the posted result stays an empty string; nothing
        // is posted when listener is null.
        String result = "";
        if ((outputPath != null) && (!outputPath.equals(""))) {
          result = outputPath;
        }
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putInt("int", i);
        msg.setData(bundle);
        msg.what = 10001;
        handler.sendMessage(msg);
      }
    }

    public void onBufferData(byte[] bytes)
    {
      PALogUtil.w(logTag,
        "---SynthesizerListener---onBufferData.len:" + bytes.length);
      // Raw chunks go directly to the data listener on the callback's own thread, not through
      // handler.
      if (bufferDataListener != null) {
        bufferDataListener.onBufferData(bytes);
      }
    }

    public void onBufferProgress(int i, int i1, int i2, String s)
    {
      PALogUtil.i(logTag,
        "---SynthesizerListener---onBufferProgress--percent:" + i + "--beginPos:" + i1 +
        "--endPos:" + i2 + "--info:" + s);
      if (listener != null)
        listener.onBufferProgress(i, i1, i2, s);
    }

    public void onCompleted(SpeechError speechError)
    {
      PALogUtil.w(logTag,
        "---SynthesizerListener---onCompleted--speechError:" + speechError);
      // The listener is told first; errorCode is then recorded, 0 when there is no error, for the
      // log report.
      if (listener != null) {
        listener.onCompleted(speechError);
      }

      if (speechError != null)
        errorCode = speechError.getErrorCode();
      else {
        errorCode = 0;
      }

      // Each completion starts a fresh thread for the log report, using the text, startTime,
      // sceneId and uid set by the last startSpeaking.
      SynthesisLogTask synthesisLogTask = new SynthesisLogTask(logRecordUrl, appId, env, text,
        errorCode, startTime, sceneId, uid);
      Thread t = new Thread(synthesisLogTask);
      t.start();
    }

    public void onEvent(int i, int i1, int i2, Bundle bundle)
    {
      PALogUtil.w(logTag,
        "---SynthesizerListener---onEvent--i:" + i + "--i1:" + i1 + "--i2" + i2 + "--bundle:" + bundle);
      if (listener != null)
        listener.onEvent(i, i1, i2, bundle);
    }

    public void onPreError(int i)
    {
      PALogUtil.w(logTag, "---SynthesizerListener---onPreError--errorCode:" + i);
      // Kept for the log report unless onCompleted overwrites it.
      errorCode = i;
      if (listener != null)
        listener.onPreError(i);
    }

    public void onSessionID(String s)
    {
      PALogUtil.w(logTag, "---SynthesizerListener---onSessionID:" + s);
      // Saved, and posted as message 10002 only if a session listener is registered at this
      // moment.
      sessionId = s;
      if (sessionListener != null) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("sid", sessionId);
        msg.setData(bundle);
        msg.what = 10002;
        handler.sendMessage(msg);
      }
    }

    public void onSpeakBegin()
    {
      PALogUtil.w(logTag, "---SynthesizerListener---onSpeakBegin");
      if (listener != null)
        listener.onSpeakBegin();
    }

    public void onSpeakPaused()
    {
      PALogUtil.w(logTag, "---SynthesizerListener---onSpeakPaused");
      if (listener != null)
        listener.onSpeakPaused();
    }

    public void onSpeakProgress(int i, int i1, int i2)
    {
      PALogUtil.d(logTag,
        "---SynthesizerListener---onSpeakProgress--percent:" + i + "--beginPos:" + i1 +
        "--endPos:" + i2);
      if (listener != null)
        listener.onSpeakProgress(i, i1, i2);
    }

    public void onSpeakResumed()
    {
      PALogUtil.w(logTag, "---SynthesizerListener---onSpeakResumed");
      if (listener != null)
        listener.onSpeakResumed();
    }
  };
  /**
   * Bound to the main looper so onBufferCompleted and onSessionId reach listeners on the UI
   * thread; both listener fields are read again at delivery, so a listener cleared in between gets
   * nothing.
   */
  private final Handler handler = new Handler(Looper.getMainLooper())
  {
    public void handleMessage(Message msg)
    {
      Bundle bundle = msg.getData();
      switch (msg.what) {
        case 10001:
          String result = bundle.getString("result");
          int i = bundle.getInt("int");
          if (listener != null) {
            listener.onBufferCompleted(result, i);
          }
          break;
        case 10002:
          String s = bundle.getString("sid");
          if (sessionListener != null)
            sessionListener.onSessionId(s);
          break;
      }
    }
  };

  /**
   * Private; callers use createSynthesizer. The engine is built from the given context with null
   * as its second argument.
   */
  private PASynthesizer(Context context)
  {
    outputDir = FileUtil.getOutputDir(context);
    ttsEngine = new SpeechSynthesizer(context, null);
    PALogUtil.w(logTag,"---PASynthesizer---create--new");
  }
  /**
   * Synchronized lazy singleton: the context is used only when no instance exists, so later calls
   * return the first instance and ignore their context.
   */
  public static synchronized PASynthesizer createSynthesizer(Context context){
    if (instance == null) {
      instance = new PASynthesizer(context);
    }
    return instance;
  }
  /**
   * Destroys the engine and forgets the singleton only if that succeeds, and a missing engine
   * counts as success. Pending buffer-complete and session-id messages are dropped and both paths
   * are cleared; other settings stay as they were.
   */
  @Override
  public void destroy()
  {
    PALogUtil.w(logTag, "---destroy");
    boolean result = true;
    if (ttsEngine != null)
      result = ttsEngine.destroy();
    if (result) {
      instance = null;
    }
    handler.removeCallbacksAndMessages(null);
    resultPath = "";
    outputPath = "";
  }

  /**
   * Returns false when there is no engine; otherwise returns the engine's answer.
   */
  @Override
  public boolean isSpeaking()
  {
    boolean result = false;
    if (ttsEngine != null) {
      result = ttsEngine.isSpeaking();
      PALogUtil.w(logTag, "---isSpeaking---" + result);
    }
    return result;
  }

  /**
   * Passed to the engine; does nothing without one.
   */
  @Override
  public void pauseSpeaking()
  {
    PALogUtil.w(logTag, "---pauseSpeaking");
    if (ttsEngine != null)
      ttsEngine.pauseSpeaking();
  }

  /**
   * Passed to the engine; does nothing without one.
   */
  @Override
  public void resumeSpeaking()
  {
    PALogUtil.w(logTag, "---resumeSpeaking");
    if (ttsEngine != null)
      ttsEngine.resumeSpeaking();
  }

  /**
   * Registers an extended listener by type name: datalistener sets the raw buffer listener,
   * sessionlistener sets the session listener, and any other type is ignored. The listener is cast
   * to the matching interface, so passing the wrong kind throws ClassCastException.
   */
  public void setExListener(String type, ExBaseListener listener)
  {
    PALogUtil.w(logTag, "---setExListener---type:" + type);
    int id = -1;

    // The hash case only narrows the choice; the equals check decides, so a different string with
    // the same hash still maps to -1.
    switch (type.hashCode()) {
      case -1686214050:
        if (type.equals("datalistener")) {
          id = 1;
        }
        break;
      case 386158922:
        if (type.equals("sessionlistener"))
          id = 0;
        break;
      default:
        id = -1;
    }
    switch (id) {
      case 0:
        sessionListener = ((TTSSessionListener)listener);
        break;
      case 1:
        bufferDataListener = ((TTSBufferDataListener)listener);
    }
  }

  /**
   * Stores one option for the next startSpeaking and returns true, or false for an unknown key.
   * Most keys include the trailing '=', e.g. setParams("spd=", "50"), but proxy and TTS_PLAY_MODEL
   * do not. Values are not checked here.
   */
  @Override
  public boolean setParams(String key, String values)
  {
    PALogUtil.w(logTag, "---setParams---key:"+key+"--values:"+values);

    boolean result = true;
    switch (key) {
      case "spd=":
        speed = values;
        break;
      case "vol=":
        volume = values;
        break;
      case "pit=":
        pitch = values;
        break;
      case "ram=":
        ramParam = values;
        break;
      case "reg=":
        regParam = values;
        break;
      case "rdn=":
        rdnParam = values;
        break;
      case "output=":
        outputPath = values;
        break;
      case "sceneid=":
        // A null or empty scene id falls back to default, which then goes into the init params and
        // the session call.
        if ((values == null) || (values.equals("")))
          values = "default";
        sceneId = values;
        break;
      case "uid=":
        uid = values;
        break;
      case "vid=":
        vid = values;
        break;
      case "proxy":
        proxyUrl = values;
        break;
      case "TTS_PLAY_MODEL":
        // Empty input keeps the current mode; any text other than true (case ignored) turns play
        // mode off, so "yes" gives false.
        if (!TextUtils.isEmpty(values))
          ttsPlayMode = Boolean.parseBoolean(values);
        break;
      default:
        result = false;
        break;

    }
    return result;
  }

  @Override
  public void setSessionListener(TTSSessionListener listener)
  {
    PALogUtil.w(logTag, "---setSessionListener---");
    sessionListener = listener;
  }

  /**
   * Starts one utterance and returns -1 without an engine, 41001 with an empty app id, 40001 when
   * the TTS function is off, and otherwise the engine's own startSpeaking result. The listener is
   * stored before any check, so it replaces the previous one even on failure; 41001 reaches it
   * through onCompleted and 40001 through onPreError.
   */
  @Override
  public int startSpeaking(String text, PASynthesizerListener listener)
  {
    this.listener = listener;
    PALogUtil.w(logTag, "---startSpeaking---text:" + text);
    if (ttsEngine == null) {
      PALogUtil.e(logTag, "---startSpeaking---mTts is null");

      return -1;
    }
    // Must run before the appId and function checks, because it is what loads appId, env,
    // logRecordUrl and functionTtsEnabled from LoginSDK.
    String initParam = buildInitParams();
    // initParam carries the access token, so it is not logged here
    PALogUtil.w(logTag, "---startSpeaking---initParam built");

    if ((appId == null) || (appId.equals(""))) {
      PALogUtil.e(logTag, "---startSpeaking config empty");
      if (listener != null) {
        PASpeechSDKError error = new PASpeechSDKError(41001, "后台配置为空");
        listener.onCompleted(error);
      }
      return 41001;
    }
    PALogUtil.d(logTag, "---startSpeaking---TTS_function=" + functionTtsEnabled);
    int err;
    String session;
    if (functionTtsEnabled) {
      // The session string returned here is only logged below.
      SessionHelper helper = new SessionHelper();
      session = helper.initSession("sceneid=" + sceneId, null);
      // Init params are set first, then the extra voice settings and the play mode; with defaults,
      // exParams is spd=0,vol=0,pit=0,ram=0,reg=0,rdn=0 and the play setting is ttsplay=true.
      ttsEngine.setNewParams(initParam);
      String exParams = "spd=" + speed + ",vol=" + volume + ",pit=" + pitch + ",ram=" +
        ramParam + ",reg=" + regParam + ",rdn=" + rdnParam;
      ttsEngine.setParamEx(exParams);
      ttsEngine.setParameter("params", "ttsplay=" + ttsPlayMode);
      if (PALogUtil.getDebugFlag()) {
        PALogUtil.w(logTag, "---startSpeaking---initParam：" + initParam + "--exParams：" + exParams);
      }
      // Kept for the completion log report.
      this.text =text;
      err = ttsEngine.startSpeaking(text, synthesizerListener);
      PALogUtil.w(logTag, "---startSpeaking---session=" + session + "---param=" +
        "sceneid=" + sceneId);
      // Timing and per-utterance state are reset after the engine call returns.
      startTime = System.currentTimeMillis();
      sessionId = "";
      errorCode = 0;
    } else {
      err = 40001;
      PALogUtil.e(logTag, "---startSpeaking---未开通此功能");
      if (listener != null) {
        listener.onPreError(err);
      }
    }
    PALogUtil.d(logTag, "---startSpeaking---err:" + err);
    return err;
  }

  /**
   * Stops the current utterance on the engine; with no engine it only logs.
   */
  @Override
  public void stopSpeaking()
  {
    PALogUtil.w(logTag, "---stopSpeaking");
    if (ttsEngine == null) {
      PALogUtil.e(logTag, "---stopSpeaking---mTts is empty");

      return;
    }
    ttsEngine.stopSpeaking();
  }

  /**
   * Loads and decrypts the credentials and URLs from LoginSDK, stores appId, env and logRecordUrl
   * on the instance, and returns one comma-separated parameter string for the engine.
   */
  private String buildInitParams() {
    StringBuilder initParamBuilder = new StringBuilder();
    String appkey = LoginSDK.getAPPID();

    this.appId = AesUtil.decrypt(appkey, "YOUR_AES_KEY_HERE");
    String engineUrl = LoginSDK.getEngineUrl();
    engineUrl = AesUtil.decrypt(engineUrl, "YOUR_AES_KEY_HERE");
    this.env = LoginSDK.getENV();
    this.env = AesUtil.decrypt(this.env, "YOUR_AES_KEY_HERE");
    this.logRecordUrl = LoginSDK.getLogRecordUrl();
    this.logRecordUrl = AesUtil.decrypt(this.logRecordUrl, "YOUR_AES_KEY_HERE");
    String uapsUrl = LoginSDK.getUapsUrl();
    uapsUrl = AesUtil.decrypt(uapsUrl, "YOUR_AES_KEY_HERE");
    String tokenStr = LoginSDK.getUapsTokenTts();
    tokenStr = AesUtil.decrypt(tokenStr, "YOUR_AES_KEY_HERE");
    functionTtsEnabled = LoginSDK.getFunctionTTS();
    // URL choice: proxyUrl if set, else uapsUrl if non-empty, else the decrypted engine URL; with
    // proxyUrl empty and uapsUrl U, url=U is sent.
    if (!TextUtils.isEmpty(proxyUrl)) {
      engineUrl = proxyUrl;
    } else if (!TextUtils.isEmpty(uapsUrl)) {
      engineUrl = uapsUrl;
    }
    // Result with default settings, token T, app id A and URL U:
    // extend_params={"params":"ability=ab_tts,token=T,sceneid=default"},appid=A,url=U,engine_type=cloud,svc=tts,aue=raw,auf=4,uid=,vid=65040,
    // ending in a trailing comma.
    initParamBuilder.append("extend_params={\"params\":\"ability=ab_tts,token=");
    initParamBuilder.append(tokenStr).append(",");
    initParamBuilder.append("sceneid=").append(sceneId);
    initParamBuilder.append("\"},");
    initParamBuilder.append("appid=").append(appId).append(",");
    initParamBuilder.append("url=").append(engineUrl).append(",");
    initParamBuilder.append("engine_type=cloud,svc=tts,aue=raw,auf=4,");
    initParamBuilder.append("uid=").append(uid).append(",");
    initParamBuilder.append("vid=").append(vid).append(",");
    // The engine gets outputDir, not the caller's outputPath; the caller's path is used later as
    // the file task's destination in onBufferCompleted.
    if ((!TextUtils.isEmpty(outputPath)) && (!outputPath.equals(""))) {
      initParamBuilder.append("output=").append(outputDir).append(",");
    }
    return initParamBuilder.toString();
  }
}
