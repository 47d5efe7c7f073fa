/*
 * Checks PASynthesizer: text is spoken with progress, pause and resume, its audio is passed to a
 * data listener and saved as WAV, and the synthesis is logged on the backend. The second test
 * covers no configuration, TTS switched off, an unknown parameter and a stop. Only
 * onBufferCompleted goes through hear, so allOnMain checks only that callback's thread.
 */
package pingan.speech.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.iflytek.aipsdk.util.SpeechError;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import pingan.speech.SpeechTest;

public class PASynthesizerTest extends SpeechTest {

    /**
     * Most callbacks add to heard directly; buffer progress and events are not recorded.
     */
    private final PASynthesizerListener listener = new PASynthesizerListener() {
        public void onSpeakBegin() { heard.add("begin"); }
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) { }
        public void onSpeakProgress(int percent, int beginPos, int endPos) { heard.add("progress:" + percent); }
        public void onSpeakPaused() { heard.add("paused"); }
        public void onSpeakResumed() { heard.add("resumed"); }
        public void onBufferCompleted(String path, int code) { hear("buffered:" + path); }
        public void onPreError(int errorCode) { heard.add("preError:" + errorCode); }
        public void onCompleted(SpeechError error) { heard.add("completed:" + (error == null ? 0 : error.getErrorCode())); }
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) { }
    };

    @Test
    public void textIsSpokenPausedResumedAndSavedAsWav() {
        configured(0b010);
        initialised();
        PASynthesizer tts = PASynthesizer.createSynthesizer(app);
        File wav = new File(app.getFilesDir(), "spoken/hello.wav");
        // The saved WAV goes under a "spoken" folder that does not exist yet.
        assertTrue(tts.setParams("output=", wav.getPath()));
        assertTrue(tts.setParams("spd=", "50"));
        final AtomicInteger chunks = new AtomicInteger();
        // The "datalistener" extra listener gets each chunk of synthesised audio; only their total
        // length is kept.
        tts.setExListener("datalistener", (TTSBufferDataListener) data -> chunks.addAndGet(data.length));

        assertEquals(0, tts.startSpeaking("您好欢迎使用", listener));
        assertTrue(waitHeard("progress:"));
        assertTrue(tts.isSpeaking());
        tts.pauseSpeaking();
        // No wait here: pause and resume are expected to report before they return.
        assertTrue(heard.contains("paused"));
        assertFalse(tts.isSpeaking());
        tts.resumeSpeaking();
        assertTrue(heard.contains("resumed"));

        assertTrue(waitHeard("buffered:"));
        assertTrue(allOnMain);
        // The buffered event, carrying the WAV path, is expected to be the last of all.
        assertEquals("buffered:" + wav.getPath(), heard.get(heard.size() - 1));
        assertTrue(heard.contains("completed:0") && heard.contains("progress:100"));
        // six characters of audio, 3200 bytes each, behind a WAV header
        assertEquals(6 * 3200, chunks.get());
        assertEquals(44 + 6 * 3200, wav.length());
        assertFalse(tts.isSpeaking());
        // the synthesis is logged
        assertTrue(AppRunner.waitFor(() -> !logs(backend).isEmpty(), Duration.ofSeconds(8)));
        Map<?, ?> record = (Map<?, ?>) logs(backend).get(0);
        assertEquals("TTS", record.get("type"));
        assertEquals("您好欢迎使用", record.get("text"));
    }

    @Test
    public void noConfigTtsOffAnUnknownParamAndAStopAreHandled() {
        PASynthesizer tts = PASynthesizer.createSynthesizer(app);
        assertEquals(41001, tts.startSpeaking("您好", listener));
        // With nothing configured the refusal comes through onCompleted, while with TTS off it
        // comes through onPreError.
        assertEquals("completed:41001", heard.get(0));

        configured(0b101);
        initialised();
        assertEquals(40001, tts.startSpeaking("您好", listener));
        assertEquals("preError:40001", heard.get(1));
        // "spd=" is accepted but "speed=" is refused.
        assertFalse(tts.setParams("speed=", "50"));

        pingan.speech.login.LoginSDK.initialSDK(app, "wss://voice-engine.example/v2/tts", "A100", "stg");
        assertEquals(0, tts.startSpeaking("您好欢迎使用", listener));
        assertTrue(waitHeard("begin"));
        tts.stopSpeaking();
        // Four idle seconds give any late callback time to arrive before checking that the stopped
        // speech neither completed nor saved a file.
        AppRunner.idle(Duration.ofSeconds(4));
        assertFalse(tts.isSpeaking());
        assertFalse(heard.stream().anyMatch(e -> e.startsWith("completed:0") || e.startsWith("buffered:")));
    }
}
