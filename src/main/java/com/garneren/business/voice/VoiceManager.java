package com.garneren.business.voice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garneren.lib.voice.InitCallback;

import org.json.JSONObject;

import pingan.speech.asr.PARecognizer;
import pingan.speech.asr.PARecognizerListener;
import pingan.speech.login.LoginSDK;
import pingan.speech.tts.PASynthesizer;

/**
 * Voice input for a search screen, on the speech SDK: the SDK is initialised once, a tap on the
 * microphone button listens (the panel shows, the button is selected), what is recognised goes to
 * the screen's listener, and the panel closes again.
 */
public class VoiceManager {
    private static final VoiceManager INSTANCE = new VoiceManager();

    private Context context;
    private VoiceView voiceView;
    private ActionView actionView;
    private VoiceListener listener;
    private boolean initialized;
    private final StringBuilder heard = new StringBuilder();

    /**
     * What a screen hears of voice input.
     */
    public interface VoiceListener {
        /** The recognised text. */
        void voiceCallback(String text);

        void startSpeech();

        void stopSpeech();
    }

    public static VoiceManager getInstance() {
        return INSTANCE;
    }

    private VoiceManager() {
    }

    /**
     * Initialises the speech SDK (its config fetched by the app's bundle id) and tells callback.
     */
    public void initEngine(Context context, final InitCallback callback, boolean debug) {
        this.context = context.getApplicationContext();
        LoginSDK.setDebugLog(debug, null);
        LoginSDK.setOnCallInitSDKStateListener((success, error) -> {
            initialized = success;
            callback.onInitSDKState(success, error);
        });
        LoginSDK.initialSDK(this.context);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setVoiceView(VoiceView voiceView) {
        this.voiceView = voiceView;
    }

    public void setActionView(ActionView actionView) {
        this.actionView = actionView;
    }

    public void setVoiceListener(VoiceListener listener) {
        this.listener = listener;
    }

    /** A tap on the open panel ends listening, and what was said is recognised. */
    public void bindView() {
        voiceView.setOnClickListener(v -> PARecognizer.createRecognizer(context).stopListening());
    }

    /** Panel closed, button idle. */
    public void resetView() {
        setVoiceShowing(false);
    }

    public void setVoiceShowing(boolean showing) {
        voiceView.setVisibility(showing ? View.VISIBLE : View.GONE);
        actionView.setListening(showing);
    }

    /** Listens on the microphone; returns the recognizer's start code (0 when listening). */
    public int startVoice() {
        PARecognizer recognizer = PARecognizer.createRecognizer(context);
        recognizer.setParams("REMOVE_PUNCTUATION", "true");
        heard.setLength(0);
        int code = recognizer.startListening(new PARecognizerListener() {
            @Override
            public void onBeginOfSpeech() {
                voiceView.setText("请说话");
            }

            @Override
            public void onVolumeChanged(int volume) {
                voiceView.setVolume(volume);
            }

            @Override
            public void onEndOfSpeech() {
                voiceView.setText("正在识别");
            }

            @Override
            public void onEosEnd() {
            }

            @Override
            public void onResult(String result, boolean isLast) {
                if (result.contains("\"filepath\"")) {
                    return;
                }
                try {
                    heard.append(new JSONObject(result).optString("result"));
                } catch (Exception ignored) {
                }
                if (isLast) {
                    finish(heard.toString());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                finish("");
            }
        });
        if (code == 0) {
            setVoiceShowing(true);
            voiceView.setText("请说话");
            if (listener != null) {
                listener.startSpeech();
            }
        }
        return code;
    }

    private void finish(String text) {
        setVoiceShowing(false);
        if (listener != null) {
            listener.stopSpeech();
            if (!TextUtils.isEmpty(text)) {
                listener.voiceCallback(text);
            }
        }
    }

    /** Ends listening without a result. */
    public void cancelVoice() {
        if (PARecognizer.getPARecognizer() != null) {
            PARecognizer.getPARecognizer().cancel();
        }
        if (voiceView != null) {
            setVoiceShowing(false);
        }
    }

    /** Stops any reading aloud. */
    public void stopSpeech() {
        if (context != null) {
            PASynthesizer.createSynthesizer(context).stopSpeaking();
        }
    }
}
