/*
 * Checks PAPersonalManager's upload, download and delete of a user's data against the backend, and
 * PAAwakener's start-up, recording and refusals. Both listeners add to heard directly rather than
 * through hear, so the thread of their calls is not checked.
 */
package pingan.speech.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import pingan.speech.SpeechTest;
import pingan.speech.ivw.PAAwakener;
import pingan.speech.ivw.PAAwakenerListener;

public class AwakenerPersonalTest extends SpeechTest {

    private final PAPersonalListener personal = new PAPersonalListener() {
        public void onUploadResult(String result, int errorCode) { heard.add("upload:" + result + ":" + errorCode); }
        public void onDownloadResult(byte[] data, int errorCode) { heard.add("download:" + new String(data) + ":" + errorCode); }
    };
    private final PAAwakenerListener awake = new PAAwakenerListener() {
        public void onWakeUp(String keyword, int wakeRet) { heard.add("wake:" + keyword); }
        public void onError(int error) { heard.add("awakeError:" + error); }
        public void onRecordStart() { heard.add("recordStart"); }
        public void onRecordReleased() { heard.add("recordReleased"); }
    };

    @Test
    public void personalResourcesAreUploadedDownloadedAndDeleted() {
        configured(0b111);
        initialised();
        // All three functions are on, and the manager is used after LoginSDK has started.
        PAPersonalManager manager = new PAPersonalManager();
        manager.uploadData("u1", "热词:社保".getBytes(), personal);
        assertTrue(waitHeard("upload:"));
        manager.downloadData("u1", personal);
        assertTrue(waitHeard("download:"));
        manager.deleteData("u1", new byte[0], personal);
        assertTrue(waitHeard("upload:delete"));
        // Each answer is the action's name with code 0, and the download gives back the uploaded
        // bytes.
        assertEquals(Arrays.asList("upload:upload:0", "download:热词:社保:0", "upload:delete:0"), heard);

        // nothing left to download; no user, no login
        manager.downloadData("u1", personal);
        assertTrue(waitHeard("download:no data"));
        // After the delete the download is expected to report "no data" with -1.
        assertEquals("download:no data:-1", heard.get(3));
        manager.uploadData("", new byte[1], personal);
        assertTrue(waitHeard("upload::"));
        // An empty user id is expected to give an empty result and code 11200.
        assertEquals("upload::11200", heard.get(4));
    }

    @Test
    public void theWakeWordEngineLoadsRecordsAndRefusesMistakes() throws Exception {
        PAAwakener awakener = new PAAwakener(app);
        File res = new File(app.getFilesDir(), "ivw.jet");
        // The resource file does not exist yet: init reports 25000, and a later startAudio reports
        // 25001 through onError.
        awakener.initAwakener(res.getPath(), code -> heard.add("init:" + code));
        awakener.startAudio(new byte[640], awake);
        assertEquals(Arrays.asList("init:25000", "awakeError:25001"), heard);

        try (FileOutputStream out = new FileOutputStream(res)) {
            // Sixteen zero bytes are enough for the file to exist, and init is then expected to
            // give 0.
            out.write(new byte[16]);
        }
        awakener.initAwakener(res.getPath(), code -> heard.add("init:" + code));
        assertEquals(0, awakener.startRecord(awake));
        // A second startRecord while recording is refused with 40010.
        assertEquals(40010, awakener.startRecord(awake));
        awakener.startAudio(tone(3200), awake);
        Thread.sleep(300);
        awakener.stopRecord();
        awakener.destroy();
        // the stand-in hears no wake word
        assertEquals(Arrays.asList("init:0", "recordStart", "recordReleased"), heard.subList(2, heard.size()));
    }
}
