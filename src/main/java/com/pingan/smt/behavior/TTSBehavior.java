/*
 * Drives text-to-speech for a web page through the shared VoiceManager, chosen by the request's
 * method field. "start" resets speech, installs a config and a listener, then initializes the SDK
 * and speaks the text once initialization succeeds. "stop", "pause" and "resume" forward to the
 * manager. Speech events go back to the page as JavaScript handler calls on the activity's web
 * view, and the given callback is used only when method is empty.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.pavoice.TtsConfig;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.garneren.lib.voice.InitListener;
import com.garneren.lib.voice.SpeechListener;
import com.garneren.lib.voice.VoiceManager;

import java.io.Serializable;

/**
 * @describe: 语音调用
 */

public class TTSBehavior implements BehaviorHandler, Serializable {
	/**
	 * Kept from the last call whose context was a PascWebviewActivity. A later call with another
	 * context keeps using it, and the speech listener reads it whenever events arrive.
	 */
	private PascWebviewActivity activity;

	@Override
	public void handle(Context context, String params, final WebCallback callback,final NativeResponse result) {
		if (context instanceof PascWebviewActivity) {
			activity = (PascWebviewActivity) context;
		}
		
		if (activity == null) {

			return;
		}

		final TtsRequest ttsRequest = new Gson().fromJson(params, TtsRequest.class);
		if (ttsRequest == null) {
			return;
		}

		String method = ttsRequest.method;
		// An empty method gets code 0 at once and does nothing else; an unknown method matches no
		// case and gets no reply.
		if (TextUtils.isEmpty(method)) {
			result.code = 0;
			callback.onCallBack(new Gson().toJson(result));
			return ;
		}
		switch (method) {
			case "start":
				// The order is reset, configure, then initialize, so the listener set in
				// configureSpeech is already in place before the init callback can call speak.
				VoiceManager.getInstance().resetSpeech();
				configureSpeech(ttsRequest, result);
				initSpeech(context, new InitListener() {
					@Override
					public void onInitSDKState(boolean isSuccess, Object status) {
						if (isSuccess) {
							if (ttsRequest.text != null) {
								VoiceManager.getInstance().speak(ttsRequest.text);
							}
						}
					}
				}, false);
				break;
			case "stop":
				VoiceManager.getInstance().stopSpeech();
				// no break: pause is also called after stop
			case "pause":
				VoiceManager.getInstance().pauseSpeech();
				break;
			case "resume":
				VoiceManager.getInstance().resumeSpeech();
				break;
		}
	}

	/**
	 * useXF is passed through unchanged; the start case always passes false.
	 */
	public void initSpeech(Context context, InitListener callback, boolean useXF) {
		VoiceManager.getInstance().initSDK(context, callback, useXF);
	}

	void configureSpeech(TtsRequest ttsRequest, final NativeResponse result) {

		TtsConfig pascTTs = new TtsConfig();
		// The speaker is fixed, while voiceNumber and speed keep TtsConfig's defaults unless the
		// request sends them.
		pascTTs.speaker = "PAishenzhen";
		if (ttsRequest.voiceNumber != null) {
			pascTTs.voiceNumber = ttsRequest.voiceNumber;
		}
		if (ttsRequest.speed != null) {
			pascTTs.speed = ttsRequest.speed;
		}

		VoiceManager.getInstance().setTtsConfig(pascTTs);
		VoiceManager.getInstance().setSpeechListener(new SpeechListener() {

			@Override
			public void onBegin() {
				super.onBegin();
				activity.mWebviewFragment.mWebView.callHandler("onBegin", "", new WebCallback() {
					@Override
					public void onCallBack(String data) {

					}
				});
			}

			@Override
			public void onPaused() {
				super.onPaused();
				activity.mWebviewFragment.mWebView.callHandler("onPaused", "", new WebCallback() {
					@Override
					public void onCallBack(String data) {

					}
				});
			}

			@Override
			public void onResumed() {
				super.onResumed();
				activity.mWebviewFragment.mWebView.callHandler("onResumed", "", new WebCallback() {
					@Override
					public void onCallBack(String data) {

					}
				});
			}

			@Override
			public void onProgress(int i, int i1, int i2) {
				super.onProgress(i, i1, i2);
			}

			@Override
			public void onError(String s, String s1) {
				super.onError(s, s1);
				// After an error or a completion the listener is removed, so a later utterance
				// needs a new start to report events.
				VoiceManager.getInstance().setSpeechListener(null);
			}

			@Override
			public void onCompleted(String s) {
				super.onCompleted(s);
				VoiceManager.getInstance().setSpeechListener(null);
				// Only the exact string "success" gives code 0; anything else gives -1 with that
				// string as the message. The response object from handle is then sent to the
				// page's onCompleted handler.
				if ("success".equals(s)){
					result.code = 0;
				}else {
					result.code = -1;
					result.message = s;
				}
				activity.mWebviewFragment.mWebView.callHandler("onCompleted", new Gson().toJson(result), new WebCallback() {
					@Override
					public void onCallBack(String data) {

					}
				});
			}

		});

	}

	public static class TtsRequest{
		@SerializedName("method")
		public String method;
		@SerializedName("text")
		public String text;
		@SerializedName("voiceNumber")
		public String voiceNumber;
		@SerializedName("speed")
		public String speed;
	}
	
}
