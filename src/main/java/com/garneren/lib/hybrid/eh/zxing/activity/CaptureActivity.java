/*
 * Scans QR codes with the camera. The camera is opened in onResume and released in onPause, and
 * the preview starts once both the camera and a valid surface exist, from onResume or
 * surfaceCreated, whichever comes last. Frames are asked for one at a time; each is decoded in
 * onPreviewFrame, which asks for the next one until a code is found, then sets the result and
 * finishes.
 */
package com.garneren.lib.hybrid.eh.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.garneren.lib.hybrid.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code with the camera: preview frames are decoded until one holds a code, whose text
 * is returned with result code {@link #RESULT_CODE_QR_SCAN} under {@link #INTENT_EXTRA_KEY_QR_SCAN}.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Callers compare the result code with this value rather than with RESULT_OK.
     */
    public static final int RESULT_CODE_QR_SCAN = 161;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder holder;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eh_activity_capture);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to QR codes keeps it from trying the other formats on every frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        holder = ((SurfaceView) findViewById(R.id.eh_capture_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Throws when the camera is busy or not permitted and returns null when there is no
            // back camera; both end in the toast and finish.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, R.string.eh_capture_no_camera, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // After a pause the surface may still exist, and surfaceCreated will not come again, so
        // the preview starts here.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so no frame arrives for a released camera,
            // and null keeps surfaceCreated from using it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // On first start the surface is usually created after onResume, so the preview starts
        // here.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            finish();
            return;
        }
        camera.startPreview();
        // A one-shot callback delivers a single frame, so decoding never overlaps and each failure
        // asks again.
        camera.setOneShotPreviewCallback(this);
    }

    /**
     * Decodes one frame (NV21); without a code the next frame is asked for.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The whole frame is the luminance source, uncropped, so the code may be anywhere in view.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_CODE_QR_SCAN, new Intent().putExtra(INTENT_EXTRA_KEY_QR_SCAN, result.getText()));
            finish();
        } catch (ReaderException e) {
            // No code in this frame, so the next one is requested; this is what keeps the scan
            // going.
            camera.setOneShotPreviewCallback(this);
        } finally {
            // Runs after success and failure alike, clearing the state decodeWithState keeps
            // between frames.
            reader.reset();
        }
    }
}
