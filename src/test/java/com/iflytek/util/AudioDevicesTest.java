/*
 * Checks the audio helpers against Robolectric's audio shadows: the singleton recorder's init,
 * start and stop, the player's chunked playback of bytes and files and its volume setting, and the
 * ring buffer's wrap-around and its behavior when full. Playback runs asynchronously, so the
 * player tests wait until IsRun() turns false before checking the reported positions.
 */
package com.iflytek.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;

import com.pingan.smt.host.AppRunner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import pingan.speech.SpeechTest;

public class AudioDevicesTest extends SpeechTest {

    @Test
    public void theRecorderHandsOnTheMicrophonesBytesAndRefusesASecondInit() throws Exception {
        IflyRecorder recorder = IflyRecorder.getInstance();
        // Init returns 0 on success and -1 when the recorder is already initialized.
        assertEquals(0, recorder.initRecoder(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, MediaRecorder.AudioSource.MIC));
        assertEquals(-1, recorder.initRecoder(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, MediaRecorder.AudioSource.MIC));
        AtomicInteger bytes = new AtomicInteger();
        // The callback receives each read's byte count, and the counts are summed to show that
        // audio arrived.
        recorder.startRecoder((audio, ret) -> bytes.addAndGet(ret));
        assertTrue(recorder.isRun());
        Thread.sleep(300);
        recorder.stopRecorder();
        assertTrue(!recorder.isRun());
        assertTrue(bytes.get() > 0);
    }

    @Test
    public void thePlayerPlaysDataAndFilesInChunksAndSetsTheVolume() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IflyAudioPlay player = IflyAudioPlay.getInstance();
        assertEquals(0, player.InitAudioPlay(activity));
        List<Integer> positions = new CopyOnWriteArrayList<>();
        player.setAudioPlalyListener(positions::add);
        player.PlayData(new byte[1000], 1000);
        assertTrue(AppRunner.waitFor(() -> !player.IsRun(), Duration.ofSeconds(4)));
        // The 1000 bytes go in 320-byte chunks starting at 0, 320 and 640; the last 40 bytes get
        // no position 960.
        assertEquals(Arrays.asList(0, 320, 640), positions);

        // A missing file is refused with -1.
        assertEquals(-1, player.PlayFile(new File(app.getFilesDir(), "none.pcm").getPath()));
        File pcm = new File(app.getFilesDir(), "one.pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(new byte[700]);
        }
        positions.clear();
        assertEquals(0, player.PlayFile(pcm.getPath()));
        assertTrue(AppRunner.waitFor(() -> !player.IsRun(), Duration.ofSeconds(4)));
        // For 700 bytes, only the chunks at 0 and 320 are reported; the 60 bytes left after 640
        // are not.
        assertEquals(Arrays.asList(0, 320), positions);

        player.setVolume(0.5f);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A volume of 0.5 sets the music stream to half its maximum, rounded down by integer
        // division.
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theRingBufferKeepsOrderAcrossItsEnd() {
        IflyBuf buf = new IflyBuf(8);
        assertEquals(0, buf.PushData(new byte[]{1, 2, 3, 4, 5, 6}, 6));
        // After 6 pushed and 4 popped, 5 and 6 sit at indexes 4 and 5 of the 8-byte buffer.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, buf.PopDataArr(4));
        // 7 and 8 fill indexes 6 and 7, and 9 and 10 wrap to indexes 0 and 1, so popping 6 still
        // returns them in order.
        buf.PushData(new byte[]{7, 8, 9, 10}, 4);
        assertEquals(6, buf.Size());
        assertArrayEquals(new byte[]{5, 6, 7, 8, 9, 10}, buf.PopDataArr(6));
        // full: no more is taken
        assertEquals(-1, buf.PushData(new byte[9], 9));
    }

    @Test
    public void theRingBufferFilledUpToJustBehindItsReadPositionTakesMoreAfterAPop() {
        IflyBuf buf = new IflyBuf(8);
        // One byte in and out moves both positions to 1 before the 9-byte push, which is larger
        // than the capacity of 8.
        buf.PushData(new byte[]{1}, 1);
        buf.PopDataArr(1);
        assertEquals(-1, buf.PushData(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, 9));
        buf.PopDataArr(1);
        // After one more pop, a 1-byte push is accepted with 0.
        assertEquals(0, buf.PushData(new byte[]{10}, 1));
    }
}
