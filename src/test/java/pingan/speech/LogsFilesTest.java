/*
 * Checks three utilities of the speech SDK: PALogUtil writes tagged lines to a file in a chosen
 * folder once saving is switched on, AesUtil.encrypt changes a URL and decrypt gives it back, and
 * ReadFile hands a file to its listener in frames and reports an empty or missing path with an
 * error code. Each ReadFile is run on the test thread, so all its listener calls have happened
 * before the next step.
 */
package pingan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pingan.speech.util.AesUtil;
import pingan.speech.util.PALogUtil;
import pingan.speech.util.ReadFile;

public class LogsFilesTest extends SpeechTest {

    @Test
    public void logsAreSavedAndConfigValuesRoundTrip() throws Exception {
        File dir = new File(app.getFilesDir(), "speechlog");
        PALogUtil.setSaveFlag(true, dir.getPath());
        PALogUtil.w("Test", "识别开始");
        File[] files = dir.listFiles();
        // Exactly one file is expected, so this relies on the speechlog folder holding nothing
        // from earlier writes in this app's files directory.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("PASpeechSDK_android_Log_"));
        // The line is expected to carry the tag and the level letter as "[Test][w]", with the
        // Chinese text kept intact in UTF-8.
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), "UTF-8").contains("[Test][w]"));
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), "UTF-8").contains("识别开始"));

        String sealed = AesUtil.encrypt("wss://voice-engine.example/v2/iat", "YOUR_AES_KEY_ONE");
        assertNotEquals("wss://voice-engine.example/v2/iat", sealed);
        assertEquals("wss://voice-engine.example/v2/iat", AesUtil.decrypt(sealed, "YOUR_AES_KEY_HERE"));
        // another key does not open it
        assertNotEquals("wss://voice-engine.example/v2/iat", AesUtil.decrypt(sealed, "YOUR_AES_KEY_TWO"));
    }

    @Test
    public void aFileIsReadInFramesAndAMissingOneIsTold() throws Exception {
        File pcm = new File(app.getFilesDir(), "a.pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(tone(12000));
        }
        List<String> got = new ArrayList<>();
        ReadFile.ReadFileListener listener = new ReadFile.ReadFileListener() {
            public void onData(byte[] data, int length) { got.add("data:" + length); }
            public void onFinish() { got.add("finish"); }
            public void onError(int errCode, String info) { got.add("error:" + errCode); }
        };
        ReadFile read = new ReadFile(pcm.getPath());
        read.setListener(listener);
        // run() is called directly rather than on a new thread, so every frame and the finish
        // arrive before the next reader starts.
        read.run();
        ReadFile empty = new ReadFile("");
        empty.setListener(listener);
        empty.run();
        ReadFile missing = new ReadFile(new File(app.getFilesDir(), "none.pcm").getPath());
        missing.setListener(listener);
        missing.run();
        // 12000 bytes in frames of 5120 give 5120, 5120 and a last frame of 12000 - 10240 = 1760,
        // then finish; the empty path gives 30001 and the missing file 30002, and each of those
        // runs is expected to end with onFinish as well.
        assertEquals(Arrays.asList("data:5120", "data:5120", "data:1760", "finish",
                "error:30001", "finish", "error:30002", "finish"), got);
    }
}
