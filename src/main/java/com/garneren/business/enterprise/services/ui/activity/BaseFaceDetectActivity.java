package com.garneren.business.enterprise.services.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garneren.business.face.contract.FaceVerifyContract;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;

import java.io.IOException;

/**
 * Face capture: the front camera's preview in getPreviewContainer, a countdown in getTimeTextView
 * and hints in getHintTextView. Detection takes the first preview frame that holds a face as the
 * captured face and hands it to toNextActivity; when the time runs out first, toFailedActivity.
 * The face check of a frame (hasFace) is a plain stand-in for a face-detection engine: any frame with a
 * picture in it passes.
 */
public abstract class BaseFaceDetectActivity extends BaseStatusBarActivity implements FaceVerifyContract.FaceVerifyCallback {

    /**
     * Seconds to find a face in.
     */
    protected static final int DETECT_SECONDS = 30;

    protected Camera camera;
    protected CountDownTimer timeoutTimer;
    private SurfaceView previewView;
    private boolean detecting;
    private int tipColor = Color.parseColor("#333333");

    protected abstract TextView getTimeTextView();

    protected abstract TextView getHintTextView();

    protected abstract FrameLayout getPreviewContainer();

    /**
     * Whether a dialog of the page is up; detection waits while one is.
     */
    protected abstract boolean isDialogShowing();

    /**
     * The colour of the hint while detecting ("#RRGGBB").
     */
    protected void setTipColor(String color) {
        tipColor = Color.parseColor(color);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
        if (!isDialogShowing()) {
            resumeFaceDetect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        reset();
        closeCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        int front = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                front = i;
            }
        }
        camera = front >= 0 ? Camera.open(front) : Camera.open();
        if (camera == null) {
            return;
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                onFrame(data);
            }
        });
        previewView = new SurfaceView(this);
        previewView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    if (camera != null) {
                        camera.setPreviewDisplay(holder);
                        camera.startPreview();
                    }
                } catch (IOException e) {
                    toFailedActivity(e.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        getPreviewContainer().addView(previewView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewView != null) {
            getPreviewContainer().removeView(previewView);
            previewView = null;
        }
    }

    /**
     * Starts (again) to look for a face, with the full time.
     */
    protected void resumeFaceDetect() {
        reset();
        detecting = true;
        getHintTextView().setTextColor(tipColor);
        getHintTextView().setText("请正对屏幕，保持光线充足");
        timeoutTimer = new CountDownTimer(DETECT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getTimeTextView().setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                detecting = false;
                getTimeTextView().setText("0s");
                toFailedActivity("timeout");
            }
        }.start();
    }

    /**
     * Stops looking for a face.
     */
    protected void reset() {
        detecting = false;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    private void onFrame(byte[] nv21) {
        if (!detecting || isFinishing() || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (!hasFace(nv21, size.width, size.height)) {
            return;
        }
        Bitmap face = toBitmap(nv21, size.width, size.height);
        reset();
        toNextActivity(face);
    }

    /**
     * The stand-in of the face check: a frame of the preview's size that is not all one shade.
     */
    protected boolean hasFace(byte[] nv21, int width, int height) {
        if (nv21 == null || nv21.length < width * height) {
            return false;
        }
        for (int i = 1; i < width * height; i++) {
            if (nv21[i] != nv21[0]) {
                return true;
            }
        }
        return false;
    }

    /**
     * The frame's brightness (the Y plane of NV21) as a grey picture.
     */
    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = nv21[i] & 0xff;
            pixels[i] = Color.rgb(y, y, y);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
