/*
 * Two face-verification calls share one base path: one reads how many attempts are allowed, and
 * the other uploads a JPEG face image with identity fields as a multipart form. Both read the
 * session token when the method is invoked, run on the io scheduler and deliver on the Android
 * main thread. The query returns a Maybe and the upload returns a Single.
 */
package com.garneren.business.enterprise.services.api;

import android.text.TextUtils;

import com.garneren.business.enterprise.services.user.AllowedAuthBean;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.business.enterprise.services.net.DefaultUrlHelper;
import com.garneren.business.enterprise.services.net.FileUploadApi;
import com.garneren.business.enterprise.services.net.rx.ResultTransformer;
import com.garneren.business.enterprise.services.net.databean.AuthResultBean;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.upload.CountingRequestBody;
import com.garneren.lib.net.upload.UploadListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FaceVerifyApi {
    /**
     * Sends headers only, with no body, through FileUploadApi.queryData, and maps the reply to
     * AllowedAuthBean through the shared transformer; a missing token is sent as a single space.
     */
    public static Maybe<AllowedAuthBean> getFaceQueryTimes() {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/appeal/verificationReq/certifyLegalByPinganFaceQueryTimes");
        ResultTransformer<AllowedAuthBean, AllowedAuthBean> transformer = ResultTransformer.create();
        HashMap<String, String> header = new HashMap<>();
        header.put("token", TextUtils.isEmpty(SessionManager.getInstance().getToken()) ? " " : SessionManager.getInstance().getToken());
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/x-www-form-urlencoded");
        return ApiGenerator.createApi(FileUploadApi.class)
                .queryData(url, header)
                .compose(transformer)
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<AuthResultBean> uploadFaceImages(byte[] image, String name, String idCard, String phone, String checkToken, UploadListener callback) {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/appeal/verificationReq/certifyLegalByPinganFace");
        // The image bytes go out as one form part with the fixed file name face.jpg and the type
        // image/jpeg, wrapped in CountingRequestBody together with the caller's UploadListener.
        MultipartBody.Part faceFilePart = MultipartBody.Part.createFormData("pingan_face_imgs", "face.jpg", new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), image), callback));
        // Unlike the query, this call passes the token as a single string argument rather than
        // inside a header map.
        String header = TextUtils.isEmpty(SessionManager.getInstance().getToken()) ? " " : SessionManager.getInstance().getToken();
        // Each text field becomes its own part, and OkHttp's RequestBody.create encodes the
        // string, so a null name, idCard, phone or checkToken throws here before any request is
        // made.
        RequestBody nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), idCard);
        RequestBody phoneBody = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody checkTokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), checkToken);
        ResultTransformer<AuthResultBean, AuthResultBean> transformer = ResultTransformer.create();
        return ApiGenerator.createApi(FileUploadApi.class)
                .uploadFile(url, header, nameBody, idBody, phoneBody, checkTokenBody, faceFilePart)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
