/*
 * Wraps one shared speech recognizer into a speech-understanding service. A caller starts a
 * session from the recognizer's audio source, from pushed audio frames or from a file; the
 * recognized text is gathered, posted to an analysis URL, and the session audio is handed to an
 * upload task. The public start, write, stop, cancel and destroy methods enqueue what-coded
 * messages to NLPDefaultHandler, whose HandlerThread makes every recognizer start, write, stop,
 * cancel and destroy call. Recognizer callbacks and the worker post what-coded messages to
 * uiHandler, which calls the caller's listeners on the main thread. The listening flag, guarded by
 * lock, gates new starts and audio writes, and setParams values take effect the next time
 * buildParams runs.
 */
package pingan.speech.nlp;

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

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import pingan.speech.asr.SessionListener;
import pingan.speech.base.ExBaseListener;
import pingan.speech.login.LoginSDK;
import pingan.speech.util.AesUtil;
import pingan.speech.util.AudioUploadTask;
import pingan.speech.util.DeviceUtil;
import pingan.speech.util.FileUploader;
import pingan.speech.util.FileUtil;
import pingan.speech.util.PALogUtil;
import pingan.speech.util.ReadFile;
import pingan.speech.util.UploadListener;

/**
 * 语音理解
 * 
 */
public class PAUnderstander implements PAUnderstanderInterface {

	private static final String TAG = PAUnderstander.class.getSimpleName();

	// 配置解密密钥
	private static final String AES_KEY = "YOUR_AES_KEY";

	public static final int INIT_ENGINE = 10000;
	/**
	 * Error code the worker reports when the analysis POST throws; callers receive it through
	 * onError.
	 */
	public static final int ONTIMEOUT = 20003;

	/**
	 * Singleton returned by createUnderstander; cleared by destroy and by the worker when it
	 * destroys the recognizer, so the next create builds a fresh instance.
	 */
	private static PAUnderstander instance;
	private final Context context;
	/**
	 * Static, so every instance and the worker share one recognizer; checkStart recreates it if it
	 * is null.
	 */
	private static SpeechRecognizer recognizer;
	// ASR事件监听器，由调用者设置
	private PAUnderstanderListener listener;
	// ASR中间结果监听器，由调用者设置
	private PAUnderstanderMidResultListener midResultListener;
	/**
	 * Receives each session id on the main thread; set through setSessionListener or
	 * setExListener.
	 */
	private SessionListener sessionListener;
	// 理解结果监听器，由调用者设置
	private PAUnderstanderResultListener resultListener;
	/**
	 * Worker handler whose thread makes all recognizer start, write, stop, cancel and destroy
	 * calls; created once in the constructor.
	 */
	final private NLPDefaultHandler asrHandler;

	/**
	 * appId, analysisUrl, env, logRecordUrl and nlpEnabled are refreshed from the login
	 * configuration only inside buildParams, so they hold the values from the last start call;
	 * before any start, nlpEnabled is false.
	 */
	private String appId;
	private String logRecordUrl;
	private String analysisUrl;
	private boolean nlpEnabled;
	private String env;
	// bos 前端设置返回超时
	private String bosTimeout = "";
	// 从后台取超时值
	private String eosTimeout;
	private String sceneId = "default";
	private String userId = "";
	// 超时值，前台设置
	private String timeOut = "10";
	private String audioSource;
	private String audioFormat;

	/**
	 * Appended as vad_res only when not empty.
	 */
	private String vadResult = "";
	private String handleTime = "5";
	/**
	 * Directory the recognizer is told to write session audio to, and where the upload step looks
	 * for sid.pcm; fixed at construction.
	 */
	private final String outputDir;
	/**
	 * Caller-chosen destination handed to the upload task as its output path; separate from
	 * outputDir.
	 */
	private String outputPath = "";
	/**
	 * Guards writes to listening, sceneId, removePunctuation, uploadFileFormat and lastStartTime,
	 * and the last-result bookkeeping in the recognizer listener.
	 */
	private final Object lock = new Object();
	/**
	 * True from a successful start request until the analysis step, an error, cancel or destroy
	 * clears it; checkStart refuses a new start while it is set, and writeAudio refuses frames
	 * while it is clear.
	 */
	private boolean listening;
	private boolean removePunctuation;
	private String uploadFileFormat = "";
	// 上次启动时间，用于限制连续启动
	private static long lastStartTime;
	// 默认可用内存 100M
	private long availMemory = 100 * 1024 * 1024;
	// 代理地址，不为空时替换引擎url
	private String proxyUrl = "";
	/**
	 * Main-thread dispatcher: turns the what codes posted by the worker and the recognizer
	 * callbacks into listener calls, reading the payload each code carries in its Bundle; codes
	 * with no case are ignored.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result;
			boolean isLast;
			int errCode;
			switch (msg.what) {
			// Sent from the recognizer's begin callback, and also sent directly by the worker for
			// pushed-audio and file sessions once their start succeeds.
			case 20001:
				PALogUtil.w(TAG, "get ui ONBEGIN");
				// 开始说话回调
				if (listener != null) {
					listener.onBeginOfSpeech();
				}
				break;
			// Every recognizer result, partial or last, goes only to the mid-result listener; the
			// main listener gets the analysed text later under 20007.
			case 20000:
				PALogUtil.w(TAG, "get ui ONRESULT");
				// 识别结果
				result = bundle.getString("result");
				isLast = bundle.getBoolean("isLast");
				if (midResultListener != null) {
					midResultListener.onResult(result, isLast);
				}
				break;
			// Carries the analysis response, which ends the session for the caller, so listening
			// is cleared here as well as on the worker.
			case 20007:
				PALogUtil.w(TAG, "get ui ONLASTRESULT");
				// 识别结果，加工后的最终结果
				result = bundle.getString("result");
				if (listener != null) {
					listener.onResult(result);
				}
				synchronized (lock) {
					listening = false;
				}
				break;
			case 20008:
				PALogUtil.w(TAG, "get ui ONSESSIONID");
				// get sid
				result = bundle.getString("sid");
				if (sessionListener != null) {
					sessionListener.onSessionId(result);
				}
				break;
			// Recognizer errors and worker failures both arrive here through reportError;
			// listening is cleared before onError, so a restart called from inside the callback
			// passes the listening check, though the 1200 ms gap in checkStart still applies.
			case 20004:
				PALogUtil.e(TAG, "get ui ONERROR");
				// 识别失败回调
				errCode = bundle.getInt("errCode");
				String errDes = bundle.getString("errDes");
				synchronized (lock) {
					listening = false;
				}
				if (listener != null) {
					listener.onError(errCode, errDes);
				}
				break;
			// Path reported by the upload task; it reaches the caller through the same onResult
			// used for analysis text, so a listener may receive onResult both with analysed text
			// and with a file path.
			case 20006:
				PALogUtil.w(TAG, "get ui ONOUTPUTFILE");
				if (listener != null) {
					listener.onResult(bundle.getString("filepath"));
				}
				break;
			// Volume level from the recognizer's onVolumeChanged, forwarded as is.
			case 20005:
				// 获取音量大小
				int vol = bundle.getInt("vol");
				if (listener != null) {
					listener.onVolumeChanged(vol);
				}
				PALogUtil.d(TAG, "---get ui vol:" + vol);
				break;
			case 20002:
				PALogUtil.w(TAG, "get ui ONEND");
				if (listener != null) {
					listener.onEndOfSpeech();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 默认理解实例化
	 * 
	 * @param context
	 *            android上下文对象
	 */
	private PAUnderstander(Context context) {
		this.context = context;
		// Assigns the static recognizer that the worker reads directly for every session.
		recognizer = SpeechRecognizer.createRecognizer(context, null);
		HandlerThread asrThread = new HandlerThread("NLPDefaultThread");
		asrThread.start();
		Looper looper = asrThread.getLooper();
		// The worker gets its own HandlerThread so recognizer starts, writes and stops run off the
		// caller's thread; that thread ends when the worker handles destroy's message.
		asrHandler = new NLPDefaultHandler(this, looper);
		// 解密
		String decryptEos = AesUtil.decrypt(LoginSDK.getEosValue(), AES_KEY);
		// The backend end-of-speech value is in seconds and is stored in milliseconds, e.g. a
		// decrypted "8" becomes "8000"; with no value the default "300000" is used.
		if (decryptEos == null || decryptEos.equals("")) {
			eosTimeout = "300000";
		} else {
			eosTimeout = Integer.valueOf(decryptEos) * 1000 + "";
		}
		// Resolved once here; every session's audio paths are built from it.
		outputDir = FileUtil.getOutputDir(context);
		PALogUtil.w(TAG, "PAUnderstander---create--new");
	}

	/**
	 * 创建语音理解实例
	 * 
	 * @param context
	 *            android上下文对象
	 */
	public static synchronized PAUnderstander createUnderstander(Context context) {
		PALogUtil.w(TAG, "createUnderstander");
		// Synchronized on the class, like the clearing of instance in destroy and on the worker,
		// so a create racing a destroy sees a consistent field; while an instance exists, the
		// context passed to later calls is ignored.
		if (null == instance) {
			instance = new PAUnderstander(context);
		}
		return instance;
	}

	/**
	 * 语义解析
	 * 
	 * <pre>
	 * 任意文字进行语义解析
	 * </pre>
	 * 
	 * @param text
	 *            任意文本
	 * @param resultListener
	 *            understander结果监听器
	 */
	@Override
	public int analyseText(final String text, PAUnderstanderResultListener resultListener) {
		// The listener is stored before any check so configuration errors also reach it, through
		// reportText on the main thread.
		this.resultListener = resultListener;
		PALogUtil.w(TAG, "---analyseText---text:" + text + ",listener:" + this.resultListener);
		int analyResult = 0;
		// nlpEnabled and analysisUrl come from the last buildParams run, so text analysis can
		// succeed only after a start method has loaded the login configuration.
		if (nlpEnabled) {
			if (analysisUrl == null || analysisUrl.equals("")) {
				analyResult = 41001;
				reportText(41001, "初始化错误，后台配置为空");
				PALogUtil.e(TAG, "---analyseText---result:" + analyResult + ",msg:" + "初始化错误，后台配置为空");
			} else {

				// Runs on its own thread; its answer goes to the result listener on the main thread.
				TextRunnable runnable = new TextRunnable(text, appId, sceneId, env, analysisUrl, new TextRunnable.ResultListener() {

					@Override
					public void onResult(int resultCode, String msg) {
						reportText(resultCode, msg);
					}
				});
				// A new thread for each call; the method returns 0 at once and the analysis
				// outcome arrives later through reportText.
				Thread textThread = new Thread(runnable);
				textThread.start();
			}
		} else {
			analyResult = 40002;
			reportText(40002, "未开通语音理解功能");
			PALogUtil.e(TAG, "---analyseText---result:" + analyResult + ",msg:" + "未开通语音理解功能");
		}

		// 0 means the request was started, not that analysis succeeded; 41001 and 40002 are both
		// returned and reported to the listener.
		return analyResult;
	}

	/**
	 * 取消语音识别
	 */
	@Override
	public void cancel() {
		PALogUtil.w(TAG, "---cancel---");
		// Cancel is queued behind any pending writes, so the worker drops its buffered remainder
		// and cancels the recognizer in order.
		if (asrHandler != null && recognizer != null) {
			Message msg = asrHandler.obtainMessage(10005);
			msg.sendToTarget();
		}
		// Cleared immediately rather than when the worker runs, so a new start is not refused for
		// listening; the 1200 ms gap still applies.
		synchronized (lock) {
			listening = false;
		}
	}

	/**
	 * 销毁理解实例
	 */
	@Override
	public void destroy() {
		PALogUtil.w(TAG, "---destroy---");
		// The recognizer travels in the message so the worker destroys the one this instance used;
		// the worker then drops queued messages and quits its looper, after which messages to it
		// are no longer processed.
		if (null != asrHandler) {
			Message msg = asrHandler.obtainMessage(10004);
			msg.obj = recognizer;
			msg.sendToTarget();
		}
		// Drops main-thread callbacks already queued; messages the worker posts before it quits
		// can still arrive.
		uiHandler.removeCallbacksAndMessages(null);
		// Cleared here as well as on the worker, so createUnderstander called right after destroy
		// returns builds a new instance instead of returning this one.
		synchronized (PAUnderstander.class) {
			if (instance == this) {
				instance = null;
			}
		}
		synchronized (lock) {
			listening = false;
		}
	}

	/**
	 * 识别音频文件
	 * <pre>
	 *识别音频文件中的文字
	 *不支持同时启动多路语音理解服务
	 *</pre>
	 * @param filepath 待识别音频文件路径
	 * @param listener understander回调监听
	 * @return 0代表成功，非0代表发生错误。
	 */
	@Override
	public int fileRecognizer(String filepath, PAUnderstanderListener listener) {

		PALogUtil.w(TAG, "---fileRecognizer---begin filepath=" + filepath);
		// fileRecognizer, prepareWriteAudio and startListening share one sequence: store the
		// listener, build parameters, run checkStart, set recognizer parameters, enqueue 10001
		// with a beginType, then record the start time and set listening.
		this.listener = listener;
		String initParam = buildParams();
		PALogUtil.w(TAG, "---fileRecognizer---initParam:" + initParam);
		// checkStart relies on buildParams having just refreshed appId and nlpEnabled.
		int resultCode = checkStart(nlpEnabled);
		if (resultCode == 0) {
			StringBuilder stringBuilder = new StringBuilder(initParam);
			// 修改为不需要vad，赋值“”
			int eosPosition = initParam.indexOf("eos=");
			if (eosPosition != -1) {
				initParam = stringBuilder.replace(eosPosition, stringBuilder.indexOf(",", eosPosition) + 1, "eos=,").toString();
			}
			int bosPosition = initParam.indexOf("bos=");
			if (bosPosition != -1) {
				initParam = stringBuilder.replace(bosPosition, stringBuilder.indexOf(",", bosPosition) + 1, "bos=,").toString();
			}

			// 前端开始识别
			if (asrHandler != null && recognizer.setParameter("param", initParam)
					&& recognizer.setParameter("audio_source", Integer.toString(-2))) {
				// beginType 30002 makes the worker read filepath on a reader thread and feed it to
				// the recognizer.
				Message message = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("sceneid", this.sceneId);
				bundle.putInt("beginType", 30002);
				bundle.putString("filepath", filepath);
				message.setData(bundle);
				message.what = 10001;
				asrHandler.sendMessage(message);
				// lastStartTime is static, so the 1200 ms gap in checkStart applies across
				// instances.
				synchronized (lock) {
					lastStartTime = System.currentTimeMillis();
					listening = true;
				}
			} else {
				// -1 when either parameter call fails; nothing is reported to the listener in that
				// case.
				resultCode = -1;
			}
		}
		PALogUtil.w(TAG, "---fileRecognizer---end:" + resultCode);
		return resultCode;
	}

	/**
	 * 是否正在语音录制
	 */
	@Override
	public boolean isListening() {

		// Set by a successful start request, before the worker has actually started the
		// recognizer.
		PALogUtil.w(TAG, "---isListening---" + listening);
		return listening;
	}

	/**
	 * 初始化并开始识别
	 * <pre>
	 * 启动前可使用setParams设置参数 不支持同时启动两路语音理解服务
	 * </pre>
	 *@param listener understander回调监听
	 * @return 0代表成功，非0代表发生错误。
	 */
	@Override
	public int prepareWriteAudio(PAUnderstanderListener listener) {

		PALogUtil.w(TAG, "---prepareWriteAudio---begin");
		this.listener = listener;
		String initParam = buildParams();
		PALogUtil.w(TAG, "---prepareWriteAudio---initParam:" + initParam);
		int resultCode = checkStart(nlpEnabled);
		if (resultCode == 0) {
			if (asrHandler != null && recognizer.setParameter("param", initParam)
					&& recognizer.setParameter("audio_source", Integer.toString(-2))) {
				Message message = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("sceneid", this.sceneId);
				// beginType 30001 sets the worker's isAudio flag, so frames from writeAudio are
				// forwarded; in the other modes they are dropped.
				bundle.putInt("beginType", 30001);
				bundle.putString("filepath", "");
				message.setData(bundle);
				message.what = 10001;
				asrHandler.sendMessage(message);
				synchronized (lock) {
					lastStartTime = System.currentTimeMillis();
					listening = true;
				}
			} else {
				resultCode = -1;
			}
		}
		PALogUtil.w(TAG, "---prepareWriteAudio---end:" + resultCode);
		return resultCode;
	}

	/**
	 * 添加二次开发接口
	 */
	public void setExListener(String key, ExBaseListener listener) {

		// Keys other than these two are ignored; the listener is cast to the matching type, so a
		// listener of the wrong type throws ClassCastException.
		switch (key) {
		case "midlistener":
			midResultListener = (PAUnderstanderMidResultListener) listener;
			break;
		case "sessionlistener":
			sessionListener = (SessionListener) listener;
			break;
		}
	}

	public void setOnMidResultListener(PAUnderstanderMidResultListener listener) {
		this.midResultListener = listener;
	}

	/**
	 * 设置参数
	 * 
	 * <pre>
	 * 参数key:output=;vad_res=;eos=;bos=;sceneid=;uid=;REMOVE_PUNCTUATION;UPLOAD_FILE_FORMAT;
	 * 			handle_time=;aue=;time_out=;AVAIL_MEMORY;proxy;AUDIO_SOURCE
	 * 
	 * eos、bos 单位：秒，内部转换为毫秒
	 * sceneid 场景id，为空时使用default
	 * REMOVE_PUNCTUATION=true表示去除标点符号
	 * UPLOAD_FILE_FORMAT 上传音频格式
	 * AVAIL_MEMORY 可用内存阈值，单位：M
	 * </pre>
	 *
	 * @param key
	 *            参数key
	 * @param value
	 *            对应参数类型值
	 * @return true设置成功
	 */
	@Override
	public boolean setParams(String key, String value) {

		PALogUtil.w(TAG, "---setParams---key:" + key + "--value:" + value);
		boolean result = true;
		int decimal;
		// Keys include the trailing "=" where the cases show it; an unknown key changes nothing
		// and returns false.
		switch (key) {
		// Seconds to milliseconds, truncated: "1.5" gives "1500" and "0.0005" gives "0"; an
		// unparsable value gives "0", while an empty value or "0" is stored as given and appended
		// after eos= unchanged.
		case "eos=":
			if (TextUtils.isEmpty(value) || value.equals("0")) {
				eosTimeout = value;
			} else {
				try {
					decimal = (int) (Double.valueOf(value) * 1000);
				} catch (Exception e) {
					decimal = 0;
					PALogUtil.e(TAG, Log.getStackTraceString(e));
				}
				eosTimeout = decimal + "";
			}
			break;
		case "bos=":
			if (TextUtils.isEmpty(value) || value.equals("0")) {
				bosTimeout = value;
			} else {
				try {
					decimal = (int) (Double.valueOf(value) * 1000);
				} catch (Exception e) {
					decimal = 0;
					PALogUtil.e(TAG, Log.getStackTraceString(e));
				}
				bosTimeout = decimal + "";
			}
			break;
		// An empty scene id falls back to "default", the value the field starts with.
		case "sceneid=":
			if (TextUtils.isEmpty(value)) {
				value = "default";
			}
			synchronized (lock) {
				this.sceneId = value;
			}
			break;
		case "uid=":
			userId = value;
			break;
		case "handle_time=":
			handleTime = value;
			break;
		case "time_out=":
			timeOut = value;
			break;
		case "output=":
			outputPath = value;
			break;
		case "vad_res=":
			vadResult = value;
			break;
		case "REMOVE_PUNCTUATION":
			synchronized (lock) {
				// Only a case-insensitive "true" enables stripping; any other value disables it.
				removePunctuation = "true".equalsIgnoreCase(value) ? true : false;
			}
			break;
		case "UPLOAD_FILE_FORMAT":
			// An empty value keeps the previous format; the lowercased value picks the saved file
			// suffix, "wav" giving .wav and anything else .aac.
			if (!TextUtils.isEmpty(value)) {
				synchronized (lock) {
					uploadFileFormat = value.toLowerCase();
				}
			}
			break;
		case "AVAIL_MEMORY":
			try {
				// Megabytes to bytes, e.g. "200" gives 209715200; an unparsable value restores the
				// 100 MB default.
				availMemory = Long.valueOf(value) * 1024 * 1024;
			} catch (Exception ex) {
				availMemory = 100 * 1024 * 1024;
			}
			break;
		case "aue=":
			// "false" in any case selects raw, and any other value, empty included, selects
			// speex-wb; once set, buildParams uses it and skips the memory and device check.
			if (!TextUtils.isEmpty(value) && "false".equalsIgnoreCase(value)) {
				audioFormat = "raw";
			} else {
				audioFormat = "speex-wb";
			}
			break;
		case "proxy":
			proxyUrl = value;
			break;
		case "AUDIO_SOURCE":
			audioSource = value;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * 设置会话id监听
	 */
	public void setSessionListener(SessionListener listener) {
		PALogUtil.w(TAG, "---setSessionListener---");
		sessionListener = listener;
	}

	/**
	 * 语音理解启动接口
	 * <pre>
	 * 启动前可使用setParams设置参数 不支持同时启动两路语音理解服务
	 * </pre>
	 * @param listener UnderstanderListener回调监听
	 * @return 0代表成功，非0代表发生错误。
	 */
	@Override
	public int startListening(PAUnderstanderListener listener) {

		PALogUtil.w(TAG, "---startListening---begin");
		this.listener = listener;
		String initParam = buildParams();
		PALogUtil.w(TAG, "---startListening---initParam:" + initParam);
		int resultCode = checkStart(nlpEnabled);
		if (resultCode == 0) {
			// Only the param call decides success here; audio_source takes the configured
			// audioSource and its result is not checked.
			if (asrHandler != null && recognizer.setParameter("param", initParam)) {
				recognizer.setParameter("audio_source", audioSource);
				Message message = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("sceneid", this.sceneId);
				// beginType 30000 only starts the recognizer; its audio comes from the source set
				// through audio_source.
				bundle.putInt("beginType", 30000);
				bundle.putString("filepath", "");
				message.setData(bundle);
				message.what = 10001;
				asrHandler.sendMessage(message);
				synchronized (lock) {
					lastStartTime = System.currentTimeMillis();
					listening = true;
				}
			} else {
				resultCode = -1;
			}
		}
		PALogUtil.w(TAG, "---startListening---end:" + resultCode);
		return resultCode;
	}

	/**
	 * 告知library录入音频结束
	 */
	@Override
	public void stopListening() {
		PALogUtil.w(TAG, "---stopListening---");
		if (asrHandler != null && recognizer != null) {
			// Ends a session in any mode: the worker flushes buffered pushed audio, stops the
			// recognizer and cancels any file reader; stopWriteAudio sends the same message.
			Message msg = asrHandler.obtainMessage(10003);
			msg.sendToTarget();
		}
	}

	/**
	 * 告知library录入音频结束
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
	 * writeAudio进行语音理解,此接口必须在启动识别之后调用
	 * @param buffer
	 *            写入的对应一帧音频数据
	 * @param offset
	 *            一帧音频的位移
	 * @param audioLength
	 *            一帧音频的长度
	 */
	@Override
	public int writeAudio(byte[] buffer, int offset, int audioLength) {

		int resultCode = 0;
		// Frames are accepted while listening even in recognizer-input or file mode, where the
		// worker drops them because isAudio is false; -1 means not listening.
		if (asrHandler != null && listening) {
			Message msg = Message.obtain();
			msg.what = 10002;
			Bundle bundle = new Bundle();
			// The slice is copied, so the caller may reuse buffer after the call returns.
			bundle.putByteArray("audioData", Arrays.copyOfRange(buffer, offset, offset + audioLength));
			bundle.putInt("length", audioLength);
			bundle.putInt("offset", offset);
			msg.setData(bundle);
			asrHandler.sendMessage(msg);
		} else {
			resultCode = -1;
		}
		return resultCode;
	}

	/**
	 * 拼接识别参数
	 * 
	 * @return 传入参数（Understander内部使用，外部请勿使用）
	 */
	private String buildParams() {
		StringBuilder extendParams = new StringBuilder();
		// 从login获取
		appId = AesUtil.decrypt(LoginSDK.getAPPID(), AES_KEY);
		String engineUrl = AesUtil.decrypt(LoginSDK.getEngineUrl(), AES_KEY);
		env = AesUtil.decrypt(LoginSDK.getENV(), AES_KEY);
		logRecordUrl = AesUtil.decrypt(LoginSDK.getLogRecordUrl(), AES_KEY);
		analysisUrl = AesUtil.decrypt(LoginSDK.getAnalysisUrl(), AES_KEY);
		String tempUap = AesUtil.decrypt(LoginSDK.getUapsUrl(), AES_KEY);
		String uapToken = AesUtil.decrypt(LoginSDK.getUapsTokenAsr(), AES_KEY);
		nlpEnabled = LoginSDK.getFunctionNLP();

		// 注册url非空，替换engineUrl
		if (!TextUtils.isEmpty(proxyUrl)) {
			// Endpoint precedence: a proxy set through setParams, then the decrypted uaps URL,
			// then the engine URL.
			engineUrl = proxyUrl;
		} else if (!TextUtils.isEmpty(tempUap)) {
			engineUrl = tempUap;
		}
		String finalAue;
		if (!TextUtils.isEmpty(audioFormat)) {
			finalAue = audioFormat;
		} else {
			// 可用内存不小于availMemory且不是低版本设备才启用speex格式，否则使用raw格式
			boolean isMemeryValid = DeviceUtil.getAvailMemory(this.context) >= availMemory;
			// Without an explicit aue, speex-wb needs at least availMemory bytes free and a device
			// not judged low-end; otherwise raw.
			if (isMemeryValid && !DeviceUtil.isLowEndDevice(this.context)) {
				finalAue = "speex-wb";
			} else {
				finalAue = "raw";
			}
		}

		// Builds one comma-separated line such as
		// extend_params={"params":"ability=ab_asr,token=T,bos=,eos=300000,sceneid=default"},appid=A,url=U,aue=raw,time_out=10,svc=iat,...;
		// bos, eos and sceneid sit inside the quoted params value, and every key ends with a
		// comma, which fileRecognizer relies on.
		extendParams.append("extend_params={\"params\":\"");
		extendParams.append("ability=").append("ab_asr");
		extendParams.append(",").append("token=").append(uapToken);
		extendParams.append(",");
		extendParams.append("bos=").append(bosTimeout);
		extendParams.append(",");
		extendParams.append("eos=").append(eosTimeout);
		extendParams.append(",");
		extendParams.append("sceneid=").append(sceneId);
		extendParams.append("\"},");
		extendParams.append("appid=").append(appId);
		extendParams.append(",");
		extendParams.append("url=").append(engineUrl);
		extendParams.append(",");
		extendParams.append("aue=").append(finalAue);
		extendParams.append(",");
		extendParams.append("time_out=").append(timeOut);
		extendParams.append(",");
		extendParams.append("svc=iat,auf=audio/L16;rate=16000,type=1,");
		extendParams.append("uid=").append(userId);
		extendParams.append(",");
		extendParams.append("handle_time=").append(handleTime);
		extendParams.append(",");
		// iat service时间
		extendParams.append("iat_time_out=").append("300").append(",");
		extendParams.append("res=1,");
		extendParams.append("mi=160,");
		// Output directory for the session audio, from which the analysis step later takes
		// sid.pcm.
		extendParams.append("output=").append(outputDir);
		extendParams.append(",");

		// vad配置vad_res
		if (!TextUtils.isEmpty(vadResult)) {
			extendParams.append("vad_res=").append(vadResult);
			extendParams.append(",");
		}
		return extendParams.toString();
	}

	/**
	 * Hands an analyseText outcome, a result for code 0 or else an error, to its result listener
	 * on the main thread.
	 */
	private void reportText(final int code, final String msg) {
		// The listener is captured at call time, so a later analyseText with another listener does
		// not redirect this outcome; with no listener nothing is posted.
		final PAUnderstanderResultListener target = resultListener;
		if (target == null) {
			return;
		}
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (code == 0) {
					target.onResult(msg);
				} else {
					target.onError(code, msg);
				}
			}
		});
	}

	/**
	 * 上报错误码
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorMsg
	 *            错误码描述
	 * @param from
	 *            出错的代码行
	 */
	private void reportError(int errorCode, String errorMsg, int from) {
		PALogUtil.e(TAG, "errCode:" + errorCode + ",errorMsg:" + errorMsg + ",from:" + from);
		// 回调理解onerror
		Message message = Message.obtain();
		// Errors reach the caller through uiHandler's 20004 case, which also clears listening;
		// from is only logged.
		message.what = 20004;
		Bundle bundle = new Bundle();
		bundle.putInt("errCode", errorCode);
		bundle.putString("errDes", errorMsg);
		message.setData(bundle);
		uiHandler.sendMessage(message);
	}

	/**
	 * 检查初始化
	 * 
	 * @param nlpEnable
	 *            是否开通语音理解
	 * 
	 * @return 错误码
	 */
	private int checkStart(boolean nlpEnable) {
		// A null recognizer is recreated before any other check.
		if (null == recognizer) {
			recognizer = SpeechRecognizer.createRecognizer(context, null);
		}

		// 无配置信息
		if (TextUtils.isEmpty(appId)) {
			// Configuration errors are reported to the listener and returned; the 40010 and 40011
			// refusals below are only returned.
			if (listener != null) {
				reportError(41001, "初始化错误，后台配置为空", PALogUtil.getThisLine());
			}
			PALogUtil.e(TAG, "---checkStart---error end:" + "config empty ");
			return 41001;
		}

		int tempStart;
		if (nlpEnable) {
			// A start less than 1200 ms after the previous one is refused with 40010 even when not
			// listening, e.g. a start 800 ms after the last fails; this check runs before the
			// listening check.
			if ((System.currentTimeMillis() - lastStartTime) < 1200) {
				tempStart = 40010;
			} else if (!listening) {
				tempStart = 0;
			} else {
				tempStart = 40011;
			}

		} else {
			// Without speech understanding enabled nothing starts, whatever the listening state.
			tempStart = 40002;
			if (listener != null) {
				reportError(40002, "未开通语音理解功能", PALogUtil.getThisLine());
			}
		}
		PALogUtil.w(TAG, "---checkStart---end:" + tempStart);
		return tempStart;
	}

	/**
	 * Worker handler: processes start, write, stop, cancel, destroy and analysis messages one at a
	 * time, in queue order, on its thread.
	 */
	private static class NLPDefaultHandler extends Handler {

		/**
		 * Current file reader; volatile because the reader thread reads it, so a reader replaced
		 * or cleared by stop or cancel no longer stops the recognizer when it finishes.
		 */
		volatile ReadFile readFile;
		private SessionHelper sessionHelper = null;
		/**
		 * Mode of the latest session: 30000 recognizer input, 30001 pushed frames, 30002 file.
		 */
		int beginType;
		// 音频模式
		boolean isAudio = false;
		/**
		 * Pending pieces shorter than 5120 bytes, merged with the next pushed frame or flushed on
		 * stop.
		 */
		List<byte[]> waitWriteList = new ArrayList<>();
		/**
		 * Byte count of the pending pieces, used as the length when the remainder is flushed.
		 */
		int tempLen;
		final WeakReference<PAUnderstander> outerRef;
		final PAUnderstander outer;

		// 识别回调
		private final RecognizerListener mRecognizerListener = new RecognizerListener() {
			// This state persists across sessions. finalResut, errorCode and endTime are reset after
			// each last result; sid and startTime are not.
			String sid;
			String finalResut = "";
			String errorCode = "0";
			long startTime;
			long endTime;

			@Override
			public void onBeginOfSpeech() {
				PALogUtil.w(TAG, "---RecognizerListener---onBeginOfSpeech");
				// Start and end times frame the voice duration and upload timestamps computed on
				// the last result.
				startTime = System.currentTimeMillis();
				outer.uiHandler.obtainMessage(20001).sendToTarget();
			}

			@Override
			public void onEndOfSpeech() {
				PALogUtil.w(TAG, "---RecognizerListener---onEndOfSpeech---type:" + beginType);
				endTime = System.currentTimeMillis();
				outer.uiHandler.obtainMessage(20002).sendToTarget();
			}

			@Override
			public void onEosEnd() {
				PALogUtil.w(TAG, "---RecognizerListener---onEosEnd");
			}

			@Override
			public void onError(SpeechError mSpeechError) {
				// A recorded code makes the analysis step skip the text POST for this session; it
				// is reset to "0" after the last result.
				if (mSpeechError != null) {
					errorCode = mSpeechError.getErrorCode() + "";
					outer.reportError(mSpeechError.getErrorCode(), mSpeechError.getErrorDescription(), PALogUtil.getThisLine());
				}
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
				PALogUtil.w(TAG, "---RecognizerListener---onEvent");

			}

			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				String result = "";
				if (results != null) {
					result = results.getResultString();
				}
				PALogUtil.w(TAG, "---RecognizerListener---onResult---result:" + result + ",isLast:" + isLast);
				// Results are parsed as JSON; a parse failure is logged and the raw string is
				// still forwarded.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						Iterator<String> it = json.keys();
						// 内容拼接，结果中包含多组键值对
						String content = "";
						while (it.hasNext()) {
							String key = it.next() + "";
							switch (key) {
							case "pgs":
								// pgs为1时拼接本次结果
								if (json.optInt("pgs") == 1) {
									// When pgs is 1, the result text collected earlier in this
									// loop is appended to finalResut, the text later posted for
									// analysis; other pgs values add nothing.
									finalResut += content;
								}
								break;
							case "result":
								content = json.optString("result");
								// Strips ASCII commas and question marks, their full-width forms
								// and the ideographic full stop, then rewrites the JSON so the
								// forwarded result matches.
								if (outer.removePunctuation && !TextUtils.isEmpty(content)) {
									content = content.replaceAll(",", "").replaceAll("[?]", "").replaceAll("，", "").replaceAll("。", "").replaceAll("？", "");
									json.put("result", content);
									result = json.toString();
								}
								break;
							}
						}
					} catch (Exception e) {
						PALogUtil.e(TAG, Log.getStackTraceString(e));
					}

				}

				// 回调asr onresult
				Message message = Message.obtain();
				// Every result, stripped or not, is forwarded as 20000 before the last-result
				// bookkeeping.
				message.what = 20000;
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putBoolean("isLast", isLast);
				message.setData(bundle);
				outer.uiHandler.sendMessage(message);
				// On the last result the session summary is sent to the worker as 10006, and the
				// per-session fields are reset under lock.
				if (isLast) {
					synchronized (outer.lock) {
						String saveFileName;
						// sid comes from onSessionID; the suffix follows uploadFileFormat, so
						// "wav" gives sid.wav and anything else gives sid.aac.
						if ("wav".equals(outer.uploadFileFormat)) {
							saveFileName = sid + ".wav";
						} else {
							saveFileName = sid + ".aac";
						}
						String startTimeTemp = FileUtil.formatTime(startTime);
						// 未收到结束回调时取当前时间
						if (endTime == 0) {
							// With no end-of-speech callback received, the session is taken to end
							// now.
							endTime = System.currentTimeMillis();
						}
						String endTimeTemp = FileUtil.formatTime(endTime);
						// Rounded up to whole seconds: a start at 1000 ms and an end at 3500 ms
						// give ceil(2.5) = 3.
						int duration = (int) (Math.ceil((double) (endTime - startTime) / 1000));
						Message nlpMessage = Message.obtain();
						Bundle nlpBundle = new Bundle();
						nlpBundle.putString("url", outer.analysisUrl);
						nlpBundle.putString("sid", sid);
						nlpBundle.putString("text", finalResut);
						nlpBundle.putString("fileName", saveFileName);
						nlpBundle.putString("appId", outer.appId);
						nlpBundle.putString("sceneId", outer.sceneId);
						nlpBundle.putString("userId", outer.userId);
						nlpBundle.putString("env", outer.env);
						nlpBundle.putString("startTime", startTimeTemp);
						nlpBundle.putString("endTime", endTimeTemp);
						nlpBundle.putString("errorCode", errorCode);
						nlpBundle.putString("voiceDuration", duration + "");
						nlpBundle.putString("saveFile", outer.outputPath);
						// Posted to the worker's own queue, so analysis runs after any write or
						// stop messages already waiting there.
						nlpMessage.what = 10006;
						nlpMessage.setData(nlpBundle);
						outer.asrHandler.sendMessage(nlpMessage);
						// Resetting endTime to 0 lets the next session detect a missing end
						// callback.
						finalResut = "";
						errorCode = "0";
						endTime = 0;
					}
				}
			}

			@Override
			public void onSessionID(String sessionID) {
				PALogUtil.w(TAG, "---RecognizerListener---onSessionID:" + sessionID);
				// Stored for the file name and analysis bundle of the last result, and forwarded
				// to the main thread as 20008.
				this.sid = sessionID;
				// get sid call back
				Message message = Message.obtain();
				message.what = 20008;
				Bundle bundle = new Bundle();
				bundle.putString("sid", sessionID);
				message.setData(bundle);
				outer.uiHandler.sendMessage(message);
			}

			@Override
			public void onVolumeChanged(int volume, byte[] data) {
				// 返回音量大小
				Message message = Message.obtain();
				message.what = 20005;
				Bundle bundle = new Bundle();
				bundle.putInt("vol", volume);
				message.setData(bundle);
				outer.uiHandler.sendMessage(message);
			}

			@Override
			public void onWakeUp(String s, int i) {
				PALogUtil.w(TAG, "---RecognizerListener---onWakeUp");
			}

			@Override
			public void onSpicedResult(RecognizerResult results, boolean isLast) {
			}
		};

		NLPDefaultHandler(PAUnderstander outer, Looper looper) {
			super(looper);
			// outer is taken from the reference once, here.
			this.outerRef = new WeakReference<>(outer);
			this.outer = outerRef.get();
		}

		/**
		 * 消息处理
		 */
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Nothing is handled when there is no outer instance.
			if (outer == null) {
				return;
			}
			switch (message.what) {

			case 10001:
				PALogUtil.w(TAG, "get msg NEW_SESSION");
				Bundle bundle = message.getData();
				String recogSid = bundle.getString("sceneid");
				beginType = bundle.getInt("beginType");
				String filePath = bundle.getString("filepath");
				// A new SessionHelper for each session; its id is only logged.
				sessionHelper = new SessionHelper();
				String sid = sessionHelper.initSession("sceneid=" + recogSid, null);
				if (recognizer != null) {
					int startResult = 0;
					switch (beginType) {
					// All three modes start the recognizer with the same listener; they differ in
					// how audio arrives and in when the begin message is sent.
					case 30000:
						startResult = recognizer.startListening(mRecognizerListener);
						if (startResult != 0) {
							outer.reportError(startResult, "启动失败", PALogUtil.getThisLine());
						}
						PALogUtil.w(TAG, "start finish sessionHelper:" + sid + ",startResult:" + startResult);
						break;
					case 30001:
						startResult = recognizer.startListening(mRecognizerListener);
						if (startResult == 0) {
							// isAudio lets 10002 messages through, and the begin message is sent
							// as soon as the start succeeds.
							isAudio = true;
							outer.uiHandler.obtainMessage(20001).sendToTarget();
						} else {
							outer.reportError(startResult, "启动失败", PALogUtil.getThisLine());
						}
						PALogUtil.w(TAG, "audio finish sessionHelper:" + sid + ",startResult:" + startResult);
						break;
					case 30002:
						startResult = recognizer.startListening(mRecognizerListener);

						if (startResult == 0) {
							outer.uiHandler.obtainMessage(20001).sendToTarget();
							// current pins this reader, so onFinish can tell whether stop, cancel
							// or a newer file session has replaced it.
							final ReadFile current = new ReadFile(filePath);
							readFile = current;
							// 开始将文件转为字节
							readFile.setListener(new ReadFile.ReadFileListener() {
								@Override
								public void onData(byte[] data, int len) {
									// Runs on the reader thread; a non-zero write result cancels
									// the reader.
									int ret = recognizer.writeAudio(data, 0, len);
									if (ret != 0) {
										if (readFile != null) {
											readFile.cancel();
										}
									}
									PALogUtil.d(TAG, "file asr write data err:" + ret);
								}

								@Override
								public void onError(int errorCode, String errorMsg) {
									outer.reportError(errorCode, errorMsg, PALogUtil.getThisLine());
								}

								@Override
								public void onFinish() {
									// A reading that was cancelled or replaced stops no session.
									if (readFile == current && recognizer != null) {
										recognizer.stopListening();
									}
								}
							});

							// The reader feeds the file to the recognizer on its own thread,
							// leaving this worker free to handle stop and cancel messages.
							Thread readThread = new Thread(readFile);
							readThread.start();
						} else {
							outer.reportError(startResult, "启动失败", PALogUtil.getThisLine());
						}
						PALogUtil.w(TAG, "file finish sessionHelper:" + sid + ",startResult:" + startResult);
						break;
					}
					PALogUtil.d(TAG, "start finish");
				} else {
					PALogUtil.e(TAG, "start error: mIat is null");
				}

				break;

			// Stop: the remainder is flushed before stopListening so the tail of pushed audio
			// reaches the recognizer.
			case 10003:
				PALogUtil.w(TAG, "get msg END_SESSION");
				// 发送剩余未满一帧的数据
				if (waitWriteList != null && !waitWriteList.isEmpty()) {
					// tempLen gives the remainder length, e.g. 880 bytes left after a 5120-byte
					// frame was written.
					byte[] trueData = FileUtil.mergeBytes(waitWriteList);
					recognizer.writeAudio(trueData, 0, tempLen);
					PALogUtil.d(TAG, "end writeAudio---mIat---tempLen:" + tempLen);
					waitWriteList.clear();
					tempLen = 0;
				}
				// 停止写入音频
				isAudio = false;
				if (recognizer != null) {
					recognizer.stopListening();
				}
				// Cancelling and clearing the reader keeps its onFinish from stopping a later
				// session.
				if (readFile != null) {
					readFile.cancel();
					readFile = null;
				}
				break;
			case 10005:
				PALogUtil.w(TAG, "get msg CANCEL_ASR");
				isAudio = false;
				// Buffered pushed audio is discarded, not flushed, on cancel.
				if (waitWriteList != null) {
					waitWriteList.clear();
					tempLen = 0;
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
			case 10002:
				PALogUtil.d(TAG, "get msg WRITE_AUDIO");
				Bundle dataBundle = message.getData();
				byte[] buffer = dataBundle.getByteArray("audioData");
				int audioLength = dataBundle.getInt("length");
				// Frames arriving outside a pushed-audio session are dropped.
				if (isAudio) {
					// Short frames are merged with the remainder and cut into 5120-byte frames;
					// e.g. three 2000-byte frames: the first two are held (tempLen 4000), the
					// third makes 6000 bytes, one 5120-byte frame is written and 880 bytes are
					// held with tempLen 880.
					if (audioLength < 5120) {
						tempLen += audioLength;
						// 上一次还没有发送完的数据，与data合并
						if (null != waitWriteList && !waitWriteList.isEmpty()) {
							waitWriteList.add(buffer);
							buffer = FileUtil.mergeBytes(waitWriteList);
							waitWriteList.clear();
						}
						// 按5120的长度切分
						for (byte[] cutData : FileUtil.splitBytes(Objects.requireNonNull(buffer), 5120)) {
							// 长度不足5120保存
							if (cutData.length < 5120) {
								// Pieces under 5120 bytes wait for the next frame or for stop.
								if (null != waitWriteList) {
									waitWriteList.add(cutData);
								}
								continue;
							}
							// 满5120的帧直接发送
							if (recognizer != null) {
								recognizer.writeAudio(cutData, 0, 5120);
								tempLen -= 5120;
								PALogUtil.d(TAG, "wirteAudio---mIat---tempLen:" + tempLen);
							}
						}
					} else {

						// 长度不小于5120，直接写入
						if (recognizer != null) {
							// Frames of 5120 bytes or more are written as they are, without
							// merging; any held remainder stays queued.
							recognizer.writeAudio(buffer, 0, audioLength);
							PALogUtil.d(TAG, "wirteAudio---mIat---len:" + audioLength);
						}
					}
				}
				break;
			// Destroy: buffered audio is discarded before the recognizer is destroyed.
			case 10004:
				PALogUtil.w(TAG, "get msg UNINIT_ASR");
				isAudio = false;
				if (waitWriteList != null) {
					waitWriteList.clear();
					tempLen = 0;
				}
				// The recognizer comes from the message, so the one destroy captured is destroyed
				// even if the static field has changed since.
				SpeechRecognizer target = (SpeechRecognizer) message.obj;
				if (target != null) {
					target.destroy();
					// Clearing the singleton, unless destroy() has already done so, lets the next
					// createUnderstander build a new instance. The recognizer destroyed is the one
					// this instance used, not one a newer instance has made since.
					synchronized (PAUnderstander.class) {
						if (instance == outer) {
							instance = null;
						}
					}
				}
				// Queued work is dropped and the looper quit, so this thread ends and later
				// messages to this handler are not processed.
				if (outer.asrHandler != null) {
					outer.asrHandler.removeCallbacksAndMessages(null);
				}
				getLooper().quit();
				break;
			// Analysis and upload step, run once per session after the last result; every value
			// comes from the bundle built at that point.
			case 10006:
				PALogUtil.w(TAG, "get msg POST_ANALYSE");
				Bundle bundleData = message.getData();
				String anlyUrl = bundleData.getString("url");
				String anlySid = bundleData.getString("sid");
				String anlyText = bundleData.getString("text");
				String fileName = bundleData.getString("fileName");
				String appId = bundleData.getString("appId");
				String anlySceneId = bundleData.getString("sceneId");
				String anlyUserId = bundleData.getString("userId");
				String anlyEnv = bundleData.getString("env");
				String startTime = bundleData.getString("startTime");
				String endTime = bundleData.getString("endTime");
				String anlyErrorCode = bundleData.getString("errorCode");
				String voiceDuration = bundleData.getString("voiceDuration");
				String saveFile = bundleData.getString("saveFile");

				String nlpResult = "";
				String anlyErrMsg = "";
				int anlyErr = 0;
				String para;
				// Analysis runs only when no recognizer error was recorded for the session;
				// otherwise only the log and upload steps follow.
				boolean canAnaly = "0".equals(anlyErrorCode);
				// 识别无错误时进行语义理解
				if (canAnaly) {
					if (anlyText != null && !anlyText.equals("")) {
						String result1;
						try {
							// Text is URL-encoded as UTF-8 for the form body; if encoding fails it
							// is sent empty and error 20012 is reported even when the POST
							// returns.
							result1 = URLEncoder.encode(anlyText, "utf-8");
						} catch (Exception e) {
							result1 = "";
							anlyErr = 20012;
							anlyErrMsg = "无有效的参数";
							PALogUtil.e(TAG, "---analyse---err:" + Log.getStackTraceString(e));
						}
						// Form body, e.g. text=hello&appId=A&sceneId=default&system=Android&env=E.
						para = "text=" + result1 + "&appId=" + appId + "&sceneId=" + anlySceneId + "&system=" + "Android" + "&env=" + anlyEnv;
						try {
							PALogUtil.w(TAG, "---analyse---send,para:" + para);
							nlpResult = FileUploader.post(anlyUrl, para);
							PALogUtil.w(TAG, "---analyse---result:" + nlpResult);
						} catch (Exception e) {
							PALogUtil.e(TAG, "---Exception:" + Log.getStackTraceString(e));
							anlyErrMsg = "网络异常";
							// Any exception from the POST becomes ONTIMEOUT with a network
							// message.
							anlyErr = ONTIMEOUT;
						}
					}

					// 错误回调
					if (anlyErr == 0) {
						// An empty analysis response, including the case of empty recognized text
						// where no POST is made, is reported as error 10118.
						if (TextUtils.isEmpty(nlpResult)) {
							outer.reportError(10118, "未识别到声音", PALogUtil.getThisLine());
						} else {
							Message message1 = Message.obtain();
							message1.what = 20007;
							Bundle resultBundle = new Bundle();
							resultBundle.putString("result", nlpResult);
							message1.setData(resultBundle);
							outer.uiHandler.sendMessage(message1);
						}

					} else {
						outer.reportError(anlyErr, anlyErrMsg, PALogUtil.getThisLine());
						PALogUtil.e(TAG, "---analyse asr anlyErr:" + anlyErr + ",anlyErrMsg:" + anlyErrMsg);
					}
				} else {
					PALogUtil.e(TAG, "---analyse asr postErrorCode:" + anlyErrorCode);
				}

				// 结束识别并上传音频
				synchronized (outer.lock) {
					// Cleared on every path through this message and before the upload starts, so
					// a new session can begin while the audio uploads.
					outer.listening = false;
				}

				// Session metadata travels with the upload as headers, including the recognized
				// text and the analysis response.
				Map<String, String> headers = new HashMap<>();
				headers.put("field", "APP");
				headers.put("type", "ASR,NLP");
				headers.put("interfaceType", "ASR_WS,NLP_HTTP");
				headers.put("text", anlyText);
				headers.put("nlpText", nlpResult);
				headers.put("fileName", fileName);
				headers.put("appId", appId);
				headers.put("sceneId", anlySceneId);
				headers.put("userId", anlyUserId);
				headers.put("system", "android");
				headers.put("env", anlyEnv);
				headers.put("startTime", startTime);
				headers.put("endTime", endTime);
				headers.put("errorCode", anlyErrorCode);
				headers.put("voiceDuration", voiceDuration);
				// Configured with sid.pcm under outputDir as its source, outputDir plus fileName
				// as its target and outputPath as the caller's destination; it runs on its own
				// thread.
				final AudioUploadTask task = new AudioUploadTask();
				task.setFormat(outer.uploadFileFormat);
				task.setSrcDir(outer.outputDir);
				task.setSid(anlySid);
				task.setLogUrl(outer.logRecordUrl);
				task.setHeaders(headers);
				task.setSrcFilePath(outer.outputDir + anlySid + ".pcm");
				task.setOutFilePath(outer.outputDir + fileName);
				task.setOutputPath(saveFile);
				task.setSampleRate(16000);
				task.setListener(new UploadListener() {

					@Override
					public void onOutputFile(boolean isSuccess, String filepath) {
						// Called on the task's thread and forwarded to the main thread as 20006.
						Message message = Message.obtain();
						Bundle bundle = new Bundle();
						bundle.putString("filepath", filepath);
						message.setData(bundle);
						message.what = 20006;
						outer.uiHandler.sendMessage(message);
						PALogUtil.w(TAG, "---isLast---onOutputFile,success:" + isSuccess + ",filepath" + filepath);
					}
				});

				Thread t = new Thread(task);
				t.start();

				// 删除空pcm文件
				File emptyFile = new File(outer.outputDir + "_0.pcm");
				// Removes a file named _0.pcm in outputDir if one exists; this runs right after
				// the upload thread starts, not after it finishes.
				if (emptyFile.exists()) {
					FileUtil.deleteFile(emptyFile);
					PALogUtil.d(TAG, "---空文件，删除");
				}

				break;
			default:
				break;
			}
		}
	}
}
