/*
 * Drives speech recognition for a web page. The page sends method commands, and recognition events
 * go back by calling the page's onStart, onResult, onStop and onError handlers rather than the
 * request callback. State kept between calls includes the web activity, the last method seen, the
 * current SpeechListener and a stopRequested flag. A start sets options and a listener and asks
 * for RECORD_AUDIO; speech begins only once permission is granted and the SDK reports success.
 * Stop and cancel act on the same VoiceManager instance.
 */
package com.pingan.smt.behavior;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.log.PascLog;
import com.garneren.lib.pavoice.RecognitionOptions;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.garneren.lib.voice.InitCallback;
import com.garneren.lib.voice.SpeechListener;
import com.garneren.lib.voice.VoiceManager;
import com.pingan.smt.bean.TextInfo;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

public class RecorderBehavior implements BehaviorHandler, Serializable {

    /**
     * Kept from the latest call made from a PascWebviewActivity. Later calls and every listener
     * callback use it to reach the web view.
     */
    private PascWebviewActivity webActivity;

    private boolean recordPermitted;

    /**
     * The last command received; stop compares against it to choose between stopping the SDK and
     * reporting onStop directly.
     */
    private String lastMethod;

    private SpeechListener voiceListener;

    /**
     * Set by cancel so that the next end event without a timeout is swallowed once instead of
     * reporting onStop. Start and stop clear it.
     */
    private boolean stopRequested;

    @Override
    public void handle(final Context context, String
            params, WebCallback callback, final NativeResponse result) {
        if (context instanceof PascWebviewActivity) {
            webActivity = ((PascWebviewActivity) context);
        }
        // If the first call comes from a context that is not a PascWebviewActivity, it returns
        // without any reply.
        if (webActivity == null) {
            return;
        }
        Gson gson = new Gson();
        MethodRequest methodRequest = gson.fromJson(params, MethodRequest.class);
        final String method = methodRequest.method;
        // The first non-empty method seeds lastMethod; each case below then overwrites it.
        if (TextUtils.isEmpty(lastMethod) && !TextUtils.isEmpty(method)) {
            lastMethod = method;
        }
        // An empty or missing method is acknowledged with code 0. This is the only path in this
        // class that replies through callback.
        if (TextUtils.isEmpty(method)) {
            result.code = 0;
            callback.onCallBack(new Gson().toJson(result));
            return;
        }
        switch (method) {
            case "start":
                //录音权限申请
                stopRequested = false;
                lastMethod = method;
                // Order: prepare, then install options and listener, then ask for permission.
                // Speech starts only from the init callback, so the listener is already set when
                // events begin.
                VoiceManager.getInstance().prepare();
                startRecognition(method, callback, result);
                recordPermitted = PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO);
                PermissionUtils.request(webActivity, Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    initSpeech(context, new InitCallback() {
                                        @Override
                                        public void onInitSDKState(boolean successed, Object errmsg) {
                                            if (successed) {
                                                VoiceManager.getInstance().startSpeech();
                                            }
                                        }
                                    }, false);
                                } else if (granted == false) {
                                    // A denial is reported through the page's onError handler, not
                                    // the request callback.
                                    result.code = -1;
                                    result.message = "请开启权限";
                                    webActivity.mWebviewFragment.mWebView.callHandler("onError", new Gson().toJson(result), new WebCallback() {
                                        @Override
                                        public void onCallBack(String data) {

                                        }
                                    });
                                }
                            }
                        });
                break;
            case "stop":
                stopRequested = false;
                // Example: after start, lastMethod is start, so stop calls stopSpeech and the end
                // event later reports onStop. A second stop in a row finds lastMethod already set
                // to stop and sends onStop with an empty string directly.
                if (!method.equals(lastMethod)) {
                    VoiceManager.getInstance().stopSpeech();
                } else {
                    webActivity.mWebviewFragment.mWebView.callHandler("onStop", "", new WebCallback() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                }
                lastMethod = method;
                break;
            case "cancel":
                stopRequested = true;
                lastMethod = method;
                VoiceManager.getInstance().stopSpeech();
                // Detaches the listener both here and in VoiceManager, so events from the
                // cancelled session no longer reach this object.
                voiceListener = null;
                VoiceManager.getInstance().setSpeechListener((SpeechListener) null);
                break;
            // These event names only record lastMethod, which changes how a later stop behaves.
            case "onStart":
                lastMethod = method;
                break;
            case "onResult":
                lastMethod = method;
                break;
            case "onError":
                lastMethod = method;
                break;
            case "onStop":
                lastMethod = method;
                break;
        }
    }

    /**
     * isDestroy is passed through unchanged; start always passes false.
     */
    public void initSpeech(final Context context, final InitCallback webPageAdapter, boolean isDestroy) {
        VoiceManager.getInstance().initSDK(context, webPageAdapter, isDestroy);
    }


    /**
     * Neither method nor callback is used here. result is shared with the error listener, which
     * overwrites its code and message.
     */
    void startRecognition(final String method, WebCallback callback, final NativeResponse result) {
        RecognitionOptions options = new RecognitionOptions();
        options.punctuationType = "1";
        options.recognitionType = "3";
        options.appId = "YOUR_APP_ID";
        VoiceManager.getInstance().setOptions(options);


        // Each start replaces voiceListener. Fields such as webActivity and stopRequested are read
        // when events fire, not when the listener is built.
        voiceListener = new SpeechListener() {
            @Override
            public void onSpeechBegin() {
                super.onSpeechBegin();
                Log.e("RecorderBehavior", "speechBegin: ");

                TextInfo textInfo = new TextInfo();
                textInfo.text = "";
                webActivity.mWebviewFragment.mWebView.callHandler("onStart", new Gson().toJson(textInfo), new WebCallback() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });

            }

            @Override
            public void onSpeechEnd(boolean isTimeout) {
                super.onSpeechEnd(isTimeout);
                PascLog.i("RecorderBehavior", "speechEnd: " + isTimeout);
                // An end caused by a timeout sends nothing. A normal end sends onStop with empty
                // text, unless a cancel set stopRequested, in which case the flag is cleared and
                // nothing is sent.
                if (isTimeout == false) {
                    if (stopRequested) {
                        stopRequested = false;
                    } else {
                        TextInfo textInfo = new TextInfo();
                        textInfo.text = "";
                        webActivity.mWebviewFragment.mWebView.callHandler("onStop", new Gson().toJson(textInfo), new WebCallback() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });

                    }
                }
            }

            @Override
            public void onSpeechResult(String text, boolean isFinalResult) {
                super.onSpeechResult(text, isFinalResult);

                PascLog.i("RecorderBehavior", "speechResult: text" + text + " ,isFinalResult: " + isFinalResult);

                // Final results go to onStop with the recognized text, and partial results go to
                // onResult.
                if (isFinalResult) {
                    TextInfo textInfo = new TextInfo();
                    textInfo.text = text;
                    webActivity.mWebviewFragment.mWebView.callHandler("onStop", new Gson().toJson(textInfo), new WebCallback() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                } else {
                    TextInfo textInfo = new TextInfo();
                    textInfo.text = text;
                    webActivity.mWebviewFragment.mWebView.callHandler("onResult", new Gson().toJson(textInfo), new WebCallback() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                }
            }

            @Override
            public void onSpeechError(String err_no, String error_msg) {
                PascLog.e("RecorderBehavior", "speechError: code: " + err_no + "msg: " + error_msg);
                super.onSpeechError(err_no, error_msg);
                // An error detaches the listener from this object and from VoiceManager, then
                // reports the SDK message through onError with code -1.
                voiceListener = null;
                VoiceManager.getInstance().setSpeechListener((SpeechListener) null);
                result.code = -1;
                result.message = error_msg;
                webActivity.mWebviewFragment.mWebView.callHandler("onError", new Gson().toJson(result), new WebCallback() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }

            @Override
            public void onVolumeChanged(float volume) {
                PascLog.i("RecorderBehavior", "speechVolumeChanged: " + volume);
                super.onVolumeChanged(volume);
            }

        };
        VoiceManager.getInstance().setSpeechListener(voiceListener);
    }

    /**
     * Only the method field of the request JSON is read.
     */
    public static class MethodRequest {
        @SerializedName("method")
        public String method;
    }

}
