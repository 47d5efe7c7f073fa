// Stand-in for the iFlytek AIP SDK recognizer (com.iflytek.aipsdk.asr), not served. A plain engine: it takes
// the audio it is given (pushed, or read from the microphone when audio_source is not -2), keeps it in
// <output><sid>.pcm and calls back in the engine's order (session id, begin of speech when it records, volume, end of speech,
// last result), recognising nothing of its own: the last result carries an empty text. It calls no server.
package com.iflytek.aipsdk.asr;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.iflytek.aipsdk.EngineParams;
import com.iflytek.aipsdk.util.SpeechError;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;

public class SpeechRecognizer {
    /** Engine error: audio written while no session runs. */
    public static final int ERROR_NO_SESSION = 10132;
    /** Engine error: the parameters lack the app id or the engine address. */
    public static final int ERROR_PARAMS = 10106;
    /** Engine error: the microphone could not be opened. */
    public static final int ERROR_AUDIO_RECORD = 20006;

    private Map<String, String> params = EngineParams.parse("");
    private String audioSource;
    private RecognizerListener listener;
    private String sessionId;
    private OutputStream pcm;
    private boolean speechBegun;
    private volatile AudioRecord record;
    private Thread recordThread;

    private SpeechRecognizer(Context context) {
    }

    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer(context);
    }

    public boolean setParameter(String key, String value) {
        if ("param".equals(key)) {
            if (value == null) {
                return false;
            }
            params = EngineParams.parse(value);
        } else if ("audio_source".equals(key)) {
            audioSource = value;
        }
        return true;
    }

    public synchronized int startListening(RecognizerListener listener) {
        if (TextUtils.isEmpty(params.get("appid")) || TextUtils.isEmpty(params.get("url"))) {
            return ERROR_PARAMS;
        }
        this.listener = listener;
        sessionId = "iat" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        speechBegun = false;
        String output = params.get("output");
        pcm = null;
        if (!TextUtils.isEmpty(output)) {
            try {
                new java.io.File(output).mkdirs();
                pcm = new FileOutputStream(output + sessionId + ".pcm");
            } catch (IOException e) {
                pcm = null;
            }
        }
        listener.onSessionID(sessionId);
        if (!"-2".equals(audioSource)) {
            int source = TextUtils.isEmpty(audioSource) ? MediaRecorder.AudioSource.MIC : Integer.parseInt(audioSource);
            int size = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                record = new AudioRecord(source, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1280));
                record.startRecording();
            } catch (Exception e) {
                record = null;
                endSession();
                return ERROR_AUDIO_RECORD;
            }
            final AudioRecord rec = record;
            recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buf = new byte[1280];
                    while (rec == record) {
                        int n = rec.read(buf, 0, buf.length);
                        if (n > 0 && rec == record) {
                            writeAudio(buf, 0, n);
                        }
                        // the microphone's pace: 1280 bytes are 40 ms of 16 kHz 16-bit audio
                        try {
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "IatRecord");
            recordThread.setDaemon(true);
            recordThread.start();
        }
        return 0;
    }

    public synchronized int writeAudio(byte[] data, int offset, int len) {
        if (listener == null) {
            return ERROR_NO_SESSION;
        }
        if (len <= 0) {
            return 0;
        }
        // the engine tells the beginning of speech only of audio it records itself; for audio
        // pushed to it (audio_source -2) the caller knows when it began
        if (!speechBegun && !"-2".equals(audioSource)) {
            speechBegun = true;
            listener.onBeginOfSpeech();
        }
        if (pcm != null) {
            try {
                pcm.write(data, offset, len);
            } catch (IOException e) {
                listener.onError(new SpeechError(ERROR_NO_SESSION, e.getMessage()));
            }
        }
        byte[] chunk = new byte[len];
        System.arraycopy(data, offset, chunk, 0, len);
        listener.onVolumeChanged(volumeOf(chunk), chunk);
        return 0;
    }

    /** The engine's 0..30 volume: the chunk's mean square level of 16-bit samples, on a log scale. */
    private static int volumeOf(byte[] pcm16) {
        long sum = 0;
        int n = pcm16.length / 2;
        for (int i = 0; i < n; i++) {
            int s = (short) ((pcm16[2 * i] & 0xff) | (pcm16[2 * i + 1] << 8));
            sum += (long) s * s;
        }
        if (n == 0 || sum == 0) {
            return 0;
        }
        double db = 10 * Math.log10((double) sum / n);
        return (int) Math.max(0, Math.min(30, db / 3));
    }

    public void stopListening() {
        RecognizerListener l;
        synchronized (this) {
            stopRecord();
            l = listener;
            if (l == null) {
                return;
            }
            endSession();
        }
        l.onEndOfSpeech();
        l.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"result\":\"\",\"pgs\":1}"), true);
    }

    public synchronized void cancel() {
        stopRecord();
        endSession();
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    public boolean isListening() {
        return listener != null;
    }

    private void stopRecord() {
        AudioRecord rec = record;
        record = null;
        if (rec != null) {
            try {
                rec.stop();
            } catch (Exception ignored) {
            }
            rec.release();
        }
    }

    private void endSession() {
        listener = null;
        if (pcm != null) {
            try {
                pcm.close();
            } catch (IOException ignored) {
            }
            pcm = null;
        }
    }
}
