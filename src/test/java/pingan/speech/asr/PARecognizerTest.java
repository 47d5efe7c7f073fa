package pingan.speech.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import pingan.speech.SpeechTest;
import pingan.speech.login.LoginSDK;

public class PARecognizerTest extends SpeechTest {

    /**
     * Each callback becomes a prefixed string so that waitHeard can match it by prefix.
     */
    private final PARecognizerListener listener = new PARecognizerListener() {
        public void onBeginOfSpeech() { hear("begin"); }
        public void onVolumeChanged(int volume) { hear("volume:" + volume); }
        public void onEndOfSpeech() { hear("end"); }
        public void onEosEnd() { hear("eos"); }
        public void onResult(String result, boolean isLast) { hear("result:" + isLast + ":" + result); }
        public void onError(int errorCode, String errorMessage) { hear("error:" + errorCode); }
    };

    @Test
    public void pushedAudioEndsInTheLastResultAndItsUploadAndSavedCopy() throws Exception {
        // 0b001 turns on ASR only.
        configured(0b001);
        initialised();
        PARecognizer recognizer = PARecognizer.createRecognizer(app);
        File copy = new File(app.getFilesDir(), "mine/said.wav");
        assertTrue(recognizer.setParams("UPLOAD_FILE_FORMAT", "WAV"));
        // The "output=" key names the file where the session's audio is saved; its folder "mine"
        // does not exist yet.
        assertTrue(recognizer.setParams("output=", copy.getPath()));
        assertTrue(recognizer.setParams("REMOVE_PUNCTUATION", "true"));

        assertEquals(0, recognizer.prepareWriteAudio(listener));
        assertTrue(recognizer.isListening());
        byte[] audio = tone(12000);
        // Six writes of 2000 bytes, at offsets 0, 2000 and so on up to 10000, cover all 12000
        // bytes.
        for (int off = 0; off < audio.length; off += 2000) {
            assertEquals(0, recognizer.writeAudio(audio, off, 2000));
        }
        recognizer.stopWriteAudio();
        assertTrue(waitHeard("result:true:"));
        // Besides the last result (isLast true), a separate result with isLast false that carries
        // the saved file's path is expected, possibly after it; the heard list is shown if the
        // wait fails.
        assertTrue(heard.toString(), waitHeard("result:false:"));
        assertTrue(allOnMain);
        assertEquals("begin", heard.get(0));
        assertTrue(heard.get(1).startsWith("volume:"));
        assertTrue(heard.contains("end"));
        // The JSON escapes each "/" as "\/", so the path is compared with its slashes escaped the
        // same way.
        assertTrue(heard.contains("result:false:{\"filepath\":\"" + copy.getPath().replace("/", "\\/") + "\"}"));
        // the saved copy: the 12000 bytes written, each from its offset, behind a WAV header
        assertEquals(44 + 12000, copy.length());
        byte[] saved = java.nio.file.Files.readAllBytes(copy.toPath());
        assertTrue(Arrays.equals(audio, Arrays.copyOfRange(saved, 44, saved.length)));

        // the upload: the session's audio as WAV, with its record
        assertTrue(com.pingan.smt.host.AppRunner.waitFor(() -> !logs(backend).isEmpty(), java.time.Duration.ofSeconds(8)));
        Map<?, ?> record = (Map<?, ?>) logs(backend).get(0);
        assertEquals("ASR", record.get("type"));
        assertEquals("A100", record.get("appId"));
        // The upload is expected to be the same size as the saved copy, 12044 bytes.
        assertEquals(44 + 12000, record.get("bytes"));
        // "head" holds the upload's first bytes; a WAV file begins with "RIFF".
        assertEquals("RIFF", record.get("head"));
        assertTrue(((String) record.get("fileName")).endsWith(".wav"));
        // once sent, the session's audio files are removed
        File cache = new File(pingan.speech.util.FileUtil.getCacheDir(app));
        // Polls up to 4 s until the SDK's cache folder holds no files.
        assertTrue(com.pingan.smt.host.AppRunner.waitFor(() -> cache.list().length == 0, java.time.Duration.ofSeconds(4)));
        assertTrue(!recognizer.isListening());
    }

    @Test
    public void aFileAndTheMicrophoneAreHeardToo() throws Exception {
        configured(0b001);
        initialised();
        PARecognizer recognizer = PARecognizer.createRecognizer(app);
        File pcm = new File(app.getFilesDir(), "said.pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(tone(10240));
        }
        // A 10240-byte tone file, recognised without the microphone.
        assertEquals(0, recognizer.fileRecognizer(pcm.getPath(), listener));
        assertTrue(waitHeard("result:true:"));
        assertTrue(heard.contains("end"));

        heard.clear();
        Thread.sleep(1300);
        // Robolectric grants RECORD_AUDIO only here, before startListening.
        org.robolectric.Shadows.shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(0, recognizer.startListening(listener));
        // At the fake microphone's pace of 32 bytes a millisecond, 800 ms feeds about 25600 bytes
        // before stopListening.
        com.pingan.smt.host.AppRunner.idle(java.time.Duration.ofMillis(800));
        recognizer.stopListening();
        assertTrue(waitHeard("result:true:"));
        assertTrue(heard.contains("end"));
        assertTrue(allOnMain);
    }

    @Test
    public void noAppIdAsrOffAQuickRestartAndABusyRecognizerAreRefused() throws Exception {
        PARecognizer recognizer = PARecognizer.createRecognizer(app);
        // Nothing configured yet: 41001 is both returned and reported through onError.
        assertEquals(41001, recognizer.prepareWriteAudio(listener));
        assertTrue(waitHeard("error:41001"));

        configured(0b110);
        initialised();
        // 0b110 turns on TTS and NLP but not ASR, and 40000 is expected.
        assertEquals(40000, recognizer.prepareWriteAudio(listener));
        assertTrue(waitHeard("error:40000"));
        // The test expects "speed=" to be refused here.
        assertTrue(!recognizer.setParams("speed=", "1"));

        // initialSDK with an engine URL, appId and environment is expected to let the recognizer
        // start even though the configured functions leave ASR off.
        LoginSDK.initialSDK(app, "wss://voice-engine.example/v2/iat", "A100", "stg");
        assertEquals(0, recognizer.prepareWriteAudio(listener));
        // A second prepareWriteAudio while the first session is still open is expected to give
        // 40010.
        assertEquals(40010, recognizer.prepareWriteAudio(listener));
        Thread.sleep(1300);
        // The code expected changes to 40011 after a 1.3 s pause.
        assertEquals(40011, recognizer.prepareWriteAudio(listener));
        recognizer.cancel();
        assertTrue(!recognizer.isListening());
    }
}
