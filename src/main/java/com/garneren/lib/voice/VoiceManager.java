package com.garneren.lib.voice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garneren.lib.pavoice.RecognitionOptions;
import com.garneren.lib.pavoice.TtsConfig;
import com.iflytek.aipsdk.util.SpeechError;

import org.json.JSONException;
import org.json.JSONObject;

import pingan.speech.asr.PARecognizer;
import pingan.speech.asr.PARecognizerListener;
import pingan.speech.login.LoginSDK;
import pingan.speech.tts.PASynthesizer;
import pingan.speech.tts.PASynthesizerListener;

/**
 * Reading aloud (the speech SDK's PASynthesizer) and speech recognition (its PARecognizer) for
 * one listener at a time, told on the main thread.
 */
public class VoiceManager {

    private static final VoiceManager INSTANCE = new VoiceManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private SpeechListener listener;
    private TtsConfig ttsConfig = new TtsConfig();
    private RecognitionOptions options = new RecognitionOptions();
    /** The text recognised so far in this listening. */
    private final StringBuilder heard = new StringBuilder();

    public static VoiceManager getInstance() {
        return INSTANCE;
    }

    private VoiceManager() {
    }

    /**
     * Starts the speech SDK (its config fetched from the config service by the app's bundle id)
     * and tells callback its answer: the error is the SDK's, null on success.
     *
     * @param recreate unused: the SDK keeps one synthesizer and one recognizer
     */
    public void initSDK(Context context, final InitCallback callback, boolean recreate) {
        this.context = context.getApplicationContext();
        LoginSDK.setOnCallInitSDKStateListener((success, error) -> callback.onInitSDKState(success, error));
        LoginSDK.initialSDK(this.context);
    }

    public void setTtsConfig(TtsConfig config) {
        ttsConfig = config;
    }

    public void setOptions(RecognitionOptions options) {
        this.options = options;
    }

    public void setSpeechListener(SpeechListener listener) {
        this.listener = listener;
    }

    /**
     * Reads text aloud from its start, in place of what was being read, in the config's speaker,
     * volume and speed.
     */
    public void speak(String text) {
        PASynthesizer tts = PASynthesizer.createSynthesizer(context);
        tts.setParams("vid=", ttsConfig.speaker);
        tts.setParams("vol=", ttsConfig.voiceNumber);
        tts.setParams("spd=", ttsConfig.speed);
        int code = tts.startSpeaking(text, synthesis);
        // the SDK tells the listener of its own refusals (41001 no config, 40001 reading off)
        if (code != 0 && code != 41001 && code != 40001) {
            error(code, "朗读失败");
        }
    }

    /**
     * Stops reading, to go on later from where it stopped.
     */
    public void pauseSpeech() {
        if (context != null) {
            PASynthesizer.createSynthesizer(context).pauseSpeaking();
        }
    }

    public void resumeSpeech() {
        if (context != null) {
            PASynthesizer.createSynthesizer(context).resumeSpeaking();
        }
    }

    /**
     * Readies the microphone: nothing is read aloud while listening.
     */
    public void prepare() {
        resetSpeech();
    }

    /**
     * Stops reading, forgetting the text.
     */
    public void resetSpeech() {
        if (context != null) {
            PASynthesizer.createSynthesizer(context).stopSpeaking();
        }
    }

    /**
     * Listens on the microphone; the listener hears its start, the volume, the text so far, the
     * final text and its end. The recognizer takes the app id of the SDK's config.
     */
    public void startSpeech() {
        PARecognizer recognizer = PARecognizer.createRecognizer(context);
        recognizer.setParams("REMOVE_PUNCTUATION", String.valueOf(!"1".equals(options.punctuationType)));
        heard.setLength(0);
        int code = recognizer.startListening(recognition);
        // the SDK tells the listener of its own refusals (41001 no config, 40000 recognition off)
        if (code != 0 && code != 41001 && code != 40000) {
            post(new Event() {
                void to(SpeechListener l) {
                    l.onSpeechError(String.valueOf(code), "语音识别失败");
                }
            });
        }
    }

    /**
     * Stops listening (what was heard is still recognized) and stops reading.
     */
    public void stopSpeech() {
        if (PARecognizer.getPARecognizer() != null) {
            PARecognizer.getPARecognizer().stopListening();
        }
        resetSpeech();
    }

    private abstract static class Event {
        abstract void to(SpeechListener l);
    }

    /**
     * Tells the listener of the moment, on the main thread.
     */
    private void post(final Event event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    event.to(listener);
                }
            }
        });
    }

    private void error(final int code, final String message) {
        post(new Event() {
            void to(SpeechListener l) {
                l.onError(String.valueOf(code), message);
            }
        });
    }

    /** The synthesizer's session, told on the engine's thread. */
    private final PASynthesizerListener synthesis = new PASynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            post(new Event() {
                void to(SpeechListener l) {
                    l.onBegin();
                }
            });
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakProgress(final int percent, final int beginPos, final int endPos) {
            post(new Event() {
                void to(SpeechListener l) {
                    l.onProgress(percent, beginPos, endPos);
                }
            });
        }

        @Override
        public void onSpeakPaused() {
            post(new Event() {
                void to(SpeechListener l) {
                    l.onPaused();
                }
            });
        }

        @Override
        public void onSpeakResumed() {
            post(new Event() {
                void to(SpeechListener l) {
                    l.onResumed();
                }
            });
        }

        @Override
        public void onBufferCompleted(String path, int code) {
        }

        @Override
        public void onPreError(int errorCode) {
            error(errorCode, "朗读失败");
        }

        @Override
        public void onCompleted(final SpeechError error) {
            if (error != null) {
                error(error.getErrorCode(), error.getErrorDescription());
                return;
            }
            post(new Event() {
                void to(SpeechListener l) {
                    l.onCompleted("success");
                }
            });
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /** The recognizer's session, told on the main thread. */
    private final PARecognizerListener recognition = new PARecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            post(new Event() {
                void to(SpeechListener l) {
                    l.onSpeechBegin();
                }
            });
        }

        @Override
        public void onVolumeChanged(final int volume) {
            post(new Event() {
                void to(SpeechListener l) {
                    l.onVolumeChanged(volume);
                }
            });
        }

        @Override
        public void onEndOfSpeech() {
            post(new Event() {
                void to(SpeechListener l) {
                    l.onSpeechEnd(false);
                }
            });
        }

        @Override
        public void onEosEnd() {
        }

        @Override
        public void onResult(String result, final boolean isLast) {
            // after the last result comes the saved audio's path
            if (result.contains("\"filepath\"")) {
                return;
            }
            try {
                heard.append(new JSONObject(result).optString("result"));
            } catch (JSONException ignored) {
            }
            final String text = heard.toString();
            post(new Event() {
                void to(SpeechListener l) {
                    l.onSpeechResult(text, isLast);
                }
            });
        }

        @Override
        public void onError(final int errorCode, final String errorMessage) {
            post(new Event() {
                void to(SpeechListener l) {
                    l.onSpeechError(String.valueOf(errorCode), errorMessage);
                }
            });
        }
    };
}
