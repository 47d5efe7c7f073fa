/*
 * Shows no screen of its own. onCreate opens the system chooser; onActivityResult gathers the
 * chosen uris, copies each one into the image cache through copyToCache, and finishes with their
 * paths. The multi flag and the limit come from the Intent that ImagePicker built.
 */
package com.garneren.lib.picture.pictureSelect;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garneren.lib.base.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system's picture chooser, copies the chosen pictures (up to the limit) into the image
 * cache and answers their paths under ImagePicker.EXTRA_IMAGES.
 */
public class ImagePickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the chooser only on first creation. After a recreation the chooser is already
        // open, and its answer still arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(ImagePicker.EXTRA_MULTI, false));
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or an answer without data, ends with RESULT_CANCELED and no extras.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Several picks arrive as ClipData, while a single pick may arrive only through getData,
        // so both are read.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Defaults to 1 when the activity was started without the extra.
        int limit = getIntent().getIntExtra(ImagePicker.EXTRA_LIMIT, 1);
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // Counts copied pictures, not uris. For example, with a limit of 2 and three uris
            // where the first copy fails, the second and third are copied.
            if (paths.size() >= limit) {
                break;
            }
            try {
                // The current count goes into the file name, which keeps apart files made within
                // the same millisecond.
                paths.add(copyToCache(uri, paths.size()));
            } catch (IOException ignored) {
                // a picture that can't be read is left out
            }
        }
        // The result is RESULT_OK even when every copy failed; the list is then empty.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_IMAGES, paths));
        finish();
    }

    private String copyToCache(Uri uri, int index) throws IOException {
        // The file is always named .jpg, whatever type was picked.
        File file = new File(PathUtils.getImageCachePath(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no content: " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; this loop also stops on 0.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            // Both streams are closed even when the copy throws.
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }
}
