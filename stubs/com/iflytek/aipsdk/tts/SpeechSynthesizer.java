// Stand-in for the iFlytek AIP SDK synthesizer (com.iflytek.aipsdk.tts), not served. A plain engine: it takes the
// text it is given and speaks nothing of its own: each character becomes CHAR_MS of silent 16 kHz 16-bit PCM,
// handed out chunk by chunk (onBufferData) with the engine's progress callbacks, played through AudioTrack in real
// time when ttsplay=true, kept in <output><sid>.pcm when output= is set, and ended with onBufferCompleted (that
// file's path) and onCompleted. Pause, resume and stop act on the running session. It calls no server.
package com.iflytek.aipsdk.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import com.iflytek.aipsdk.EngineParams;
import com.iflytek.aipsdk.util.SpeechError;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public class SpeechSynthesizer {
    /** Milliseconds of audio per character of text. */
    public static final int CHAR_MS = 100;
    /** Engine error: the parameters lack the app id or the engine address. */
    public static final int ERROR_PARAMS = 10106;
    /** Engine error: empty text. */
    public static final int ERROR_EMPTY_TEXT = 10109;

    private Map<String, String> params = EngineParams.parse("");
    private boolean play = true;
    private volatile Session session;

    public SpeechSynthesizer(Context context, Object initListener) {
    }

    public void setNewParams(String text) {
        params = EngineParams.parse(text);
    }

    public void setParamEx(String text) {
        params.putAll(EngineParams.parse(text));
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key)) {
            Map<String, String> map = EngineParams.parse(value);
            if (map.containsKey("ttsplay")) {
                play = Boolean.parseBoolean(map.get("ttsplay"));
            }
        }
        return true;
    }

    public synchronized int startSpeaking(String text, SynthesizerListener listener) {
        if (TextUtils.isEmpty(params.get("appid")) || TextUtils.isEmpty(params.get("url"))) {
            return ERROR_PARAMS;
        }
        if (TextUtils.isEmpty(text)) {
            return ERROR_EMPTY_TEXT;
        }
        stopSpeaking();
        Session s = new Session(text, listener, play, params.get("output"));
        session = s;
        new Thread(s, "TtsSession").start();
        return 0;
    }

    public void pauseSpeaking() {
        Session s = session;
        if (s != null) {
            s.setPaused(true);
        }
    }

    public void resumeSpeaking() {
        Session s = session;
        if (s != null) {
            s.setPaused(false);
        }
    }

    public void stopSpeaking() {
        Session s = session;
        session = null;
        if (s != null) {
            s.stop();
        }
    }

    public boolean isSpeaking() {
        Session s = session;
        return s != null && !s.done && !s.paused;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private final class Session implements Runnable {
        final String text;
        final SynthesizerListener listener;
        final boolean play;
        final String output;
        volatile boolean paused;
        volatile boolean stopped;
        volatile boolean done;

        Session(String text, SynthesizerListener listener, boolean play, String output) {
            this.text = text;
            this.listener = listener;
            this.play = play;
            this.output = output;
        }

        synchronized void setPaused(boolean p) {
            if (done || stopped || paused == p) {
                return;
            }
            paused = p;
            notifyAll();
            if (p) {
                listener.onSpeakPaused();
            } else {
                listener.onSpeakResumed();
            }
        }

        synchronized void stop() {
            stopped = true;
            notifyAll();
        }

        private synchronized boolean waitWhilePaused() {
            while (paused && !stopped) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return !stopped;
        }

        @Override
        public void run() {
            String sid = "tts" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            listener.onSessionID(sid);
            String path = TextUtils.isEmpty(output) ? null : output + sid + ".pcm";
            FileOutputStream out = null;
            AudioTrack track = null;
            try {
                if (path != null) {
                    new java.io.File(output).mkdirs();
                    out = new FileOutputStream(path);
                }
                if (play) {
                    int min = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    track = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 3200), AudioTrack.MODE_STREAM);
                    track.play();
                }
                listener.onSpeakBegin();
                int n = text.length();
                byte[] chunk = new byte[16000 * 2 * CHAR_MS / 1000];
                for (int i = 0; i < n; i++) {
                    if (!waitWhilePaused()) {
                        return;
                    }
                    int percent = (i + 1) * 100 / n;
                    listener.onBufferProgress(percent, i, i + 1, "");
                    listener.onBufferData(chunk.clone());
                    if (out != null) {
                        out.write(chunk);
                    }
                    if (track != null) {
                        track.write(chunk, 0, chunk.length);
                        Thread.sleep(CHAR_MS);
                    }
                    listener.onSpeakProgress(percent, i, i + 1);
                }
                if (stopped) {
                    return;
                }
                if (out != null) {
                    out.close();
                    out = null;
                }
                done = true;
                listener.onBufferCompleted(path == null ? "" : path, 0);
                listener.onCompleted(null);
            } catch (IOException e) {
                done = true;
                listener.onCompleted(new SpeechError(ERROR_PARAMS, e.getMessage()));
            } catch (InterruptedException e) {
                done = true;
            } finally {
                done = true;
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                if (track != null) {
                    track.release();
                }
                if (session == this) {
                    session = null;
                }
            }
        }
    }
}
