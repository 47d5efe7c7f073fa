/*
 * Checks PAUnderstander: pushed speech is recognised, uploaded with its record and handed to
 * analysis, and a text goes to the analysis service, whose answer comes back to a result listener.
 * Its second test covers the codes for no configuration, NLP switched off and a second start. The
 * listener calls are recorded through hear, so allOnMain also covers their threads.
 */
package pingan.speech.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pingan.smt.host.AppRunner;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.Map;

import pingan.speech.SpeechTest;

public class PAUnderstanderTest extends SpeechTest {

    private final PAUnderstanderListener listener = new PAUnderstanderListener() {
        public void onBeginOfSpeech() { hear("begin"); }
        public void onVolumeChanged(int volume) { hear("volume"); }
        public void onEndOfSpeech() { hear("end"); }
        public void onResult(String result) { hear("result:" + result); }
        public void onError(int errorCode, String errorMessage) { hear("error:" + errorCode); }
    };
    private final PAUnderstanderResultListener textListener = new PAUnderstanderResultListener() {
        public void onResult(String result) { hear("text:" + result); }
        public void onError(int errorCode, String errorMessage) { hear("textError:" + errorCode); }
    };

    @Test
    public void speechIsRecognisedUploadedAndATextIsAnalysed() throws Exception {
        // 0b100 turns on NLP only, and the understander is still expected to accept speech.
        configured(0b100);
        initialised();
        PAUnderstander understander = PAUnderstander.createUnderstander(app);
        // The mid-result listener sees the recognition's own results; only their isLast flag is
        // recorded.
        understander.setOnMidResultListener((result, isLast) -> hear("mid:" + isLast));
        assertEquals(0, understander.prepareWriteAudio(listener));
        understander.writeAudio(tone(10240), 0, 10240);
        understander.stopWriteAudio();
        assertTrue(waitHeard("mid:true"));
        // the engine stand-in recognises no words: nothing to analyse
        assertTrue(waitHeard("error:10118"));
        assertTrue(heard.contains("begin") && heard.contains("end"));
        assertTrue(AppRunner.waitFor(() -> !logs(backend).isEmpty(), Duration.ofSeconds(8)));
        Map<?, ?> record = (Map<?, ?>) logs(backend).get(0);
        // The record names both steps, "ASR,NLP".
        assertEquals("ASR,NLP", record.get("type"));
        assertEquals("A100", record.get("appId"));
        // AAC in ADTS frames
        assertTrue(((String) record.get("fileName")).endsWith(".aac"));
        // An ADTS frame header begins with the 12-bit sync word 0xFFF; 0xF9 adds MPEG-2, layer 0
        // and no CRC.
        assertEquals("\u00ff\u00f9", ((String) record.get("head")).substring(0, 2));
        // Two frames with a 7-byte ADTS header each: 10240 + 14 = 10254 bytes.
        assertEquals(10240 + 2 * 7, record.get("bytes"));

        // a text goes to the analysis service; its answer comes back
        assertEquals(0, understander.analyseText("办理社保", textListener));
        assertTrue(waitHeard("text:{"));
        // substring(5) drops the "text:" prefix, leaving the JSON answer.
        String answer = heard.stream().filter(e -> e.startsWith("text:{")).findFirst().get().substring(5);
        assertEquals("办理社保", new JSONObject(answer).getJSONObject("data").getString("text"));
        assertTrue(allOnMain);
    }

    @Test
    public void noConfigNlpOffAndAQuickRestartAreRefused() throws Exception {
        PAUnderstander understander = PAUnderstander.createUnderstander(app);
        assertEquals(41001, understander.prepareWriteAudio(listener));
        configured(0b011);
        initialised();
        // 0b011 turns off NLP, so speech and text are both refused with 40002, and the text
        // refusal is also reported to the result listener.
        assertEquals(40002, understander.prepareWriteAudio(listener));
        assertEquals(40002, understander.analyseText("办理社保", textListener));
        assertTrue(waitHeard("textError:40002"));

        pingan.speech.login.LoginSDK.initialSDK(app, "wss://voice-engine.example/v2/iat", "A100", "stg");
        assertEquals(0, understander.prepareWriteAudio(listener));
        assertTrue(understander.isListening());
        // A second start while listening is refused with 40010.
        assertEquals(40010, understander.prepareWriteAudio(listener));
        understander.cancel();
    }
}
