/*
 * Covers the photo and voice capture helpers: the camera activity's capture round trip, the JPEG
 * shrinking in picture_data and the Speex framing in record_. Photos are drawn into a bitmap and
 * written as a JPEG at a fixed external-storage path, which is where picture_data reads from: it
 * returns null before the file exists and deletes the file after reading. Native graphics mode
 * makes bitmap encoding and decoding real. A content provider registered under the media store
 * authority answers the call Android makes when a file: URI leaves the app.
 */
package com.iflytek.bio_feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.pingan.smt.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import pingan.speech.SpeechTest;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRecordTest extends SpeechTest {

    /**
     * Writes a width by height JPEG at quality 100. When noisy, every pixel gets a random opaque
     * color from seed 7, so the large, poorly compressing file is the same on each run. Otherwise,
     * the row step equals height, so only row 0 is painted blue and the loop makes a single pass.
     */
    private static File photo(int width, int height, boolean noisy) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < height; y += noisy ? 1 : height) {
            for (int x = 0; x < width; x++) {
                // OR-ing with 0xff000000 forces full alpha onto the random color.
                bitmap.setPixel(x, y, noisy ? random.nextInt() | 0xff000000 : Color.BLUE);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "picture123456789.jpg");
        // The storage directory may not exist yet in Robolectric's file system.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * The device's media store, as far as Android asks it when a file: URI leaves the app: the
     * file scanned gets a content: URI.
     */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        public boolean onCreate() { return true; }
        /**
         * The other operations are not used by these tests and return nothing.
         */
        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aPhotoIsTakenAndShownDownscaledAndTurned() throws Exception {
        // The provider has to be registered before launch, since the capture intent's output URI
        // is built when the button is pressed.
        org.robolectric.Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        camera_pic activity = runner.launch(camera_pic.class, new Intent(app, camera_pic.class));
        activity.findViewById(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // the camera app saves a 2400 x 1200 photo taken turned by 90 degrees
        File file = photo(2400, 1200, false);
        // Orientation ROTATE_90 is written into the saved JPEG, so the activity has to turn the
        // image: the 2400-wide, 1200-high photo must be shown taller than it is wide.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Delivering RESULT_OK for the recorded capture intent plays the camera app's return.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.btn_img)).getDrawable()).getBitmap();
        assertTrue(shown.getHeight() > shown.getWidth());
        // A height of at most 1200 shows that the 2400 side was scaled down, not just turned.
        assertTrue(shown.getHeight() <= 1200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureIsSentUnder300KbAndARecordingInSpeexFrames() throws Exception {
        assertNull(new picture_data().get_picture_data());
        File file = photo(1000, 800, true);
        // Random pixels at quality 100 make a 1000 x 800 JPEG over 300 KB, so the shrinking path
        // has to run.
        assertTrue(file.length() > 300 * 1024);
        byte[] jpeg = new picture_data().get_picture_data();
        assertTrue(jpeg.length <= 300 * 1024);
        // FF D8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertFalse(file.exists());

        record_ recorder = new record_();
        recorder.init_recorder();
        recorder.start_record_data();
        Thread.sleep(400);
        byte[] speex = recorder.stop_record_data();
        assertNotNull(speex);
        // 640-byte frames, each behind its 2-byte length
        assertEquals(640, (speex[0] & 0xff) | (speex[1] & 0xff) << 8);

        // past 10 s of audio nothing is sent (this microphone hands it out 20 times as fast)
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Each read returns the full requested size after sleeping size / 640 ms, at
                    // least 1 ms.
                    Thread.sleep(Math.max(1, size / 640));
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag keeps an interruption visible to the recorder's
                    // reading thread.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        recorder.start_record_data();
        Thread.sleep(800);
        // 800 ms at that rate goes past the 10 s cap, so stopping yields null.
        assertNull(recorder.stop_record_data());
    }
}
