package com.garneren.lib.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.garneren.lib.pavoice.RecognitionOptions;
import com.garneren.lib.pavoice.TtsConfig;

import java.util.ArrayList;

/**
 * Reading aloud (Android's TextToSpeech) and speech recognition (Android's SpeechRecognizer) for
 * one listener at a time, told on the main thread.
 */
public class VoiceManager {

    private static final VoiceManager INSTANCE = new VoiceManager();
    private static final String UTTERANCE = "pasc_tts";

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private TextToSpeech tts;
    private boolean ttsReady;
    private SpeechRecognizer recognizer;
    private SpeechListener listener;
    private TtsConfig ttsConfig = new TtsConfig();
    private RecognitionOptions options = new RecognitionOptions();

    /**
     * The text being read, from where reading (re)started, and where the engine has got to in it.
     */
    private String text;
    private int offset;
    private int position;
    private boolean paused;

    public static VoiceManager getInstance() {
        return INSTANCE;
    }

    private VoiceManager() {
    }

    /**
     * Makes the reading engine ready and tells callback. With recreate, or for another application,
     * the engines are released and made anew.
     */
    public void initSDK(Context context, final InitCallback callback, boolean recreate) {
        if (recreate || this.context != context.getApplicationContext()) {
            release();
        }
        this.context = context.getApplicationContext();
        if (tts != null) {
            callback.onInitSDKState(ttsReady, ttsReady ? TextToSpeech.SUCCESS : TextToSpeech.ERROR);
            return;
        }
        tts = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ttsReady = status == TextToSpeech.SUCCESS;
                        callback.onInitSDKState(ttsReady, status);
                    }
                });
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                post(new Event() {
                    void to(SpeechListener l) {
                        if (offset == 0) {
                            l.onBegin();
                        }
                    }
                });
            }

            @Override
            public void onRangeStart(String utteranceId, final int start, final int end, int frame) {
                post(new Event() {
                    void to(SpeechListener l) {
                        position = offset + start;
                        l.onProgress(text.isEmpty() ? 100 : position * 100 / text.length(), position, offset + end);
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                post(new Event() {
                    void to(SpeechListener l) {
                        text = null;
                        l.onCompleted("success");
                    }
                });
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                // a pause or a stop, told by pauseSpeech and stopSpeech
            }

            @Override
            public void onError(String utteranceId) {
                onError(utteranceId, TextToSpeech.ERROR);
            }

            @Override
            public void onError(String utteranceId, final int errorCode) {
                post(new Event() {
                    void to(SpeechListener l) {
                        text = null;
                        l.onError(String.valueOf(errorCode), "朗读失败");
                    }
                });
            }
        });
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
     * Reads text aloud from its start, in place of what was being read.
     */
    public void speak(String text) {
        this.text = text;
        paused = false;
        speakFrom(0);
    }

    private void speakFrom(int from) {
        offset = from;
        position = from;
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, number(ttsConfig.voiceNumber, 10) / 10f);
        tts.setSpeechRate(number(ttsConfig.speed, 5) / 5f);
        tts.speak(text.substring(from), TextToSpeech.QUEUE_FLUSH, params, UTTERANCE);
    }

    /**
     * Stops reading, to go on later from where it stopped.
     */
    public void pauseSpeech() {
        if (tts != null && text != null && !paused) {
            paused = true;
            tts.stop();
            post(new Event() {
                void to(SpeechListener l) {
                    l.onPaused();
                }
            });
        }
    }

    public void resumeSpeech() {
        if (tts != null && text != null && paused) {
            paused = false;
            speakFrom(position);
            post(new Event() {
                void to(SpeechListener l) {
                    l.onResumed();
                }
            });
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
        if (tts != null) {
            tts.stop();
        }
        text = null;
        paused = false;
    }

    /**
     * Listens for one utterance; the listener hears its start, the text so far, the final text and
     * its end.
     */
    public void startSpeech() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(new Recognition());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN")
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        if ("1".equals(options.punctuationType)) {
            intent.putExtra(RecognizerIntent.EXTRA_ENABLE_FORMATTING, RecognizerIntent.FORMATTING_OPTIMIZE_QUALITY);
        }
        recognizer.startListening(intent);
    }

    /**
     * Stops listening (what was heard is still recognized) and stops reading.
     */
    public void stopSpeech() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
        resetSpeech();
    }

    private void release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
            ttsReady = false;
        }
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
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

    private class Recognition implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
            post(new Event() {
                void to(SpeechListener l) {
                    l.onSpeechBegin();
                }
            });
        }

        @Override
        public void onRmsChanged(final float rmsdB) {
            post(new Event() {
                void to(SpeechListener l) {
                    l.onVolumeChanged(rmsdB);
                }
            });
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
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
        public void onError(final int error) {
            post(new Event() {
                void to(SpeechListener l) {
                    if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                        l.onSpeechEnd(true);
                    } else {
                        l.onSpeechError(String.valueOf(error), "语音识别失败");
                    }
                }
            });
        }

        @Override
        public void onResults(Bundle results) {
            final String heard = first(results);
            post(new Event() {
                void to(SpeechListener l) {
                    l.onSpeechResult(heard, true);
                }
            });
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            final String heard = first(partialResults);
            post(new Event() {
                void to(SpeechListener l) {
                    l.onSpeechResult(heard, false);
                }
            });
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        private String first(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            return texts == null || texts.isEmpty() ? "" : texts.get(0);
        }
    }
}
