/*
 * Opens the camera on first creation, encodes the returned photo as base64 JPEG and posts it with
 * the appId extra and the user token to the face-check API, reporting the result to
 * FaceCheckManager. Every path ends in finish with an outcome: no camera app fails, an empty
 * capture cancels, the request succeeds or fails, and leaving while it runs cancels;
 * FaceCheckManager drops any second report.
 */
package com.garneren.business.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.user.FaceCheckManager;
import com.garneren.business.user.net.FaceCheckApi;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Face check page: takes a photo of the user's face with the camera and has the backend compare
 * it with the user's identity. The outcome goes to FaceCheckManager.
 */
@Route(path = "/user/face/check")
public class FaceCheckActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated page does not open the camera a second time while
        // the capture is still pending.
        if (savedInstanceState == null) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // No app can take the capture intent, so the check fails at once instead of waiting
            // for a result that never comes.
            if (capture.resolveActivity(getPackageManager()) == null) {
                FaceCheckManager.getInstance().onFailed();
                finish();
                return;
            }
            startActivityForResult(capture, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Without an output file the camera returns a small bitmap under "data"; a cancelled
        // capture or a missing bitmap counts as the user cancelling.
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            FaceCheckManager.getInstance().onCancled();
            finish();
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 JPEG, then base64 with NO_WRAP so the string carries no line breaks into the
        // request body.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Map<String, String> body = new HashMap<>();
        body.put("appId", getIntent().getStringExtra("appId"));
        body.put("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        RespV2Transformer<Map<String, String>> transformer = RespV2Transformer.newInstance();
        // The request runs on the io scheduler and reports on the main thread, so the outcome and
        // finish happen there.
        disposable = ApiGenerator.createApi(FaceCheckApi.class)
                .check(UserBaseManager.getInstance().getToken(), body)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) throws Exception {
                        FaceCheckManager.getInstance().onSuccess(result);
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        FaceCheckManager.getInstance().onFailed();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running when the page goes away is disposed and reported as cancelled;
        // once a result has arrived the disposable is already disposed, so this branch is skipped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            FaceCheckManager.getInstance().onCancled();
        }
    }
}
