/*
 * Base of the speech SDK tests. Before each test it puts back, by reflection, the static fields of
 * LoginSDK, the recognizer, understander, synthesizer, awakener and the iFlytek recorder and
 * player, so state from one test cannot leak into the next in the shared process. It also feeds
 * Robolectric's AudioRecord a generated tone at the pace of real 16 kHz audio. Subclasses register
 * the app on the backend with configured, wait for LoginSDK's start-up with initialised, and
 * record listener calls with hear, which also notes whether any came off the main thread. After
 * each test a recognizer that is still running is cancelled.
 */
package pingan.speech;

import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pingan.speech.login.LoginSDK;

/**
 * The speech SDK against the backend stand-in: the app configured on the voice-config service.
 */
public abstract class SpeechTest extends AppTest {
    /** What the SDK's listeners heard, in order, as "name:args". */
    protected final List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Starts true and is set false by hear once any callback arrives on a thread other than the
     * main looper's; nothing sets it back within a test.
     */
    protected boolean allOnMain = true;

    /**
     * The SDK's static state as a new process has it (the tests share one process).
     */
    @org.junit.Before
    public void newProcess() throws Exception {
        // These names must match the SDK's private static fields exactly: getDeclaredField throws
        // NoSuchFieldException for a renamed field, so every test would fail in setup.
        for (String f : new String[]{"appId", "engineUrl", "eosValue", "functionValue", "uapsUrl", "uapsTokenAsr",
                "uapsTokenTts", "initListener", "loginMsg"}) {
            set(LoginSDK.class, f, null);
        }
        // These three go back to an empty string, not null.
        for (String f : new String[]{"env", "analysisUrl", "logRecordUrl"}) {
            set(LoginSDK.class, f, "");
        }
        for (String f : new String[]{"functionAsr", "functionTts", "functionNlp"}) {
            set(LoginSDK.class, f, false);
        }
        // Both classes are reset the same way, and lastStartTime goes back to 0 so a start time
        // left by an earlier test cannot affect this test's first start.
        for (Class<?> c : new Class<?>[]{pingan.speech.asr.PARecognizer.class, pingan.speech.nlp.PAUnderstander.class}) {
            set(c, "instance", null);
            set(c, "recognizer", null);
            set(c, "lastStartTime", 0L);
        }
        set(pingan.speech.tts.PASynthesizer.class, "instance", null);
        set(pingan.speech.tts.PASynthesizer.class, "ttsEngine", null);
        set(pingan.speech.ivw.PAAwakener.class, "lastStartTime", 0L);
        set(com.iflytek.util.IflyRecorder.class, "m_Inst", null);
        set(com.iflytek.util.IflyAudioPlay.class, "m_Inst", null);
        // the device's microphone: a tone, at the pace of 16 kHz 16-bit audio
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // A fresh tone of the requested size is copied in at the given offset on every
                // read.
                System.arraycopy(tone(size), 0, data, offset, size);
                try {
                    // 16 kHz 16-bit mono is 32000 bytes a second, or 32 bytes a millisecond, so a
                    // 1280-byte read sleeps 40 ms; reads under 32 bytes would give 0, hence the
                    // floor of 1 ms.
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    // Puts the interrupt flag back so the recording thread can still see that it
                    // was interrupted.
                    Thread.currentThread().interrupt();
                }
                // Always reports the whole size as read, so the source never runs dry.
                return size;
            }
        });
    }

    @org.junit.After
    public void stopEngines() {
        // null when the test never created a recognizer.
        if (pingan.speech.asr.PARecognizer.getPARecognizer() != null) {
            pingan.speech.asr.PARecognizer.getPARecognizer().cancel();
        }
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        // Passing null as the target in f.set works only for static fields.
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The app on the config service, with its functions: bit 0 ASR, 1 TTS, 2 NLP. */
    protected Map<String, Object> configured(int functions) {
        // The app's entry on the backend's "voice:apps" list: its package name, appId "A100" and
        // the function bits; 0b101, for example, turns on ASR and NLP but not TTS.
        Map<String, Object> a = new HashMap<>();
        a.put("bundleId", app.getPackageName());
        a.put("appId", "A100");
        a.put("functions", functions);
        backend.content("voice:apps").add(a);
        return a;
    }

    /** LoginSDK.initialSDK as the host calls it, waited for; returns what its listener heard. */
    protected List<Object> initialised() {
        final List<Object> state = new ArrayList<>();
        // The listener is set before initialSDK so that an early answer is not missed; it records
        // success and then the error code, or null when there is no error.
        LoginSDK.setOnCallInitSDKStateListener((success, error) -> {
            state.add(success);
            state.add(error == null ? null : error.getErrorCode());
        });
        LoginSDK.initialSDK(app);
        // Waits up to 8 s; the result of waitFor is ignored, so a timeout shows up as an empty
        // list.
        AppRunner.waitFor(() -> !state.isEmpty(), Duration.ofSeconds(8));
        return state;
    }

    protected void hear(String event) {
        heard.add(event);
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) { allOnMain = false; }
    }

    protected boolean waitHeard(String prefix) {
        // Polls up to 12 s for any recorded event that starts with prefix and returns false on
        // timeout.
        return AppRunner.waitFor(() -> heard.stream().anyMatch(e -> e.startsWith(prefix)), Duration.ofSeconds(12));
    }

    protected static List<Object> logs(backend.Backend backend) {
        return backend.content("voice:logs");
    }

    protected static byte[] tone(int bytes) {
        byte[] pcm = new byte[bytes];
        // Steps two bytes at a time and stops while a whole sample still fits, so with an odd
        // length the last byte stays 0.
        for (int i = 0; i + 1 < bytes; i += 2) {
            // Sample number i / 2 (integer division) of a 440 Hz sine at 16 kHz with amplitude
            // 8000; byte 0 gives sample 0, so every tone starts at 0.
            short s = (short) (8000 * Math.sin(i / 2 * 2 * Math.PI * 440 / 16000));
            // Little-endian: the low byte of the sample comes first, then the high byte.
            pcm[i] = (byte) s;
            pcm[i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }
}
