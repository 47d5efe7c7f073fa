/*
 * Static helpers that each build a NearbyApi client for one call, pass the response through a
 * fresh RespTransformer and subscribe on the IO scheduler. Every helper except fetchSearchPaths
 * delivers its result on the Android main thread. Arguments, and the token for calls that need it,
 * are read when the helper is called, but no request is sent until the returned Single is
 * subscribed. uploadImages chains picture compression, per-picture upload and the error report
 * into one Single.
 */
package com.garneren.lib.nearby.api;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.base.util.BitmapUtils;
import com.garneren.lib.base.util.PathUtils;
import com.garneren.lib.nearby.NearByManager;
import com.garneren.lib.nearby.bean.ErrorReportReq;
import com.garneren.lib.nearby.bean.HallIdReq;
import com.garneren.lib.nearby.bean.HallListResp;
import com.garneren.lib.nearby.bean.HallSearchReq;
import com.garneren.lib.nearby.bean.NearByLobbyDetailResp;
import com.garneren.lib.nearby.bean.NearbyItemsResp;
import com.garneren.lib.nearby.bean.SearchHotResp;
import com.garneren.lib.nearby.bean.SearchTypeReq;
import com.garneren.lib.nearby.bean.SearchVersionReq;
import com.garneren.lib.nearby.bean.ServiceListResp;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespTransformer;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.reactivestreams.Publisher;

public class NearbyRepository {

    /**
     * Both subscribes and observes on IO, so the caller receives the list off the main thread.
     * NearByManager's search path is resolved against AppProxy's host as a relative URL unless it
     * is absolute.
     */
    public static Single<List<String>> fetchSearchPaths(){
        RespTransformer respTransformer = RespTransformer.newInstance();
        return ApiGenerator.createApi(AppProxy.getInstance().getHost(), NearbyApi.class).getSearchPaths(NearByManager.getInstance().getSearchPath())
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static Single<SearchHotResp> fetchLifeHot() {
        RespTransformer respTransformer = RespTransformer.newInstance();
        return ApiGenerator.createApi(AppProxy.getInstance().getHost(), NearbyApi.class).searchLifeHot()
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<ServiceListResp> fetchLifeMapList(String cityName) {
        // AppUtils supplies the version, and fetchItems sends the same request shape to a
        // different endpoint.
        SearchVersionReq searchReq = new SearchVersionReq(AppUtils.getVersion(), cityName);
        RespTransformer respTransformer = RespTransformer.newInstance();
        return ApiGenerator.createApi(AppProxy.getInstance().getHost(), NearbyApi.class).findLifeMapList(searchReq)
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<SearchHotResp> fetchHot(int type) {
        RespTransformer respTransformer = RespTransformer.newInstance();
        // type is wrapped in SearchTypeReq as the request body.
        return ApiGenerator.createApi(AppProxy.getInstance().getHost(), NearbyApi.class).searchHot(new SearchTypeReq(type))
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<NearbyItemsResp> fetchItems(String cityName) {
        SearchVersionReq searchReq = new SearchVersionReq(AppUtils.getVersion(), cityName);
        RespTransformer respTransformer = RespTransformer.newInstance();
        return ApiGenerator.createApi(AppProxy.getInstance().getHost(), NearbyApi.class).searchItems(searchReq)
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<HallListResp> searchHalls(HallSearchReq req) {
        RespTransformer respTransformer = RespTransformer.newInstance();
        return ApiGenerator.createApi(AppProxy.getInstance().getHost(), NearbyApi.class).searchHalls(req)
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * hallId is wrapped in HallIdReq as the request body.
     */
    public static Single<NearByLobbyDetailResp> fetchHallDetail(int hallId) {
        RespTransformer respTransformer = RespTransformer.newInstance();
        return ApiGenerator.createApi(AppProxy.getInstance().getHost(), NearbyApi.class).queryHall(new HallIdReq(hallId))
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<Object> addError(ErrorReportReq errorReportReq) {
        RespTransformer respTransformer = RespTransformer.newInstance();
        // The token is read now, at call time, so NearByManager's TokenProvider must already be
        // set or this line throws before any Single exists.
        return ApiGenerator.createApi(AppProxy.getInstance().getHost(), NearbyApi.class)
                .addError(NearByManager.getInstance().getTokenProvider().getToken(), errorReportReq)
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<Object> addComment(ErrorReportReq errorReportReq) {
        RespTransformer respTransformer = RespTransformer.newInstance();
        // Token handling is the same as in addError, and the same ErrorReportReq type is the body.
        return ApiGenerator.createApi(AppProxy.getInstance().getHost(), NearbyApi.class)
                .addComment(NearByManager.getInstance().getTokenProvider().getToken(), errorReportReq)
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 压缩并上传一组图片，再将图片地址随报错一起提交
     */
    public static Single<Object> uploadImages(final ArrayList<String> pics, ErrorReportReq req) {

        // req1 is the same object as req, so setting errorImgs below also changes the caller's
        // request.
        final ErrorReportReq req1 = req;
        // pics must not be null. An empty list skips compression and upload and sends the report
        // at once.
        if (pics.size() > 0) {

          // fromArray with a single list emits that list once, and the flatMap flattens it into
          // one path per picture.
          return Flowable.fromArray(pics)
            .flatMap( new Function<ArrayList<String>, Publisher<String>>() {
                @Override
                public Publisher<String> apply(
                    ArrayList<String> list) throws
                    Exception {
                    return Flowable.fromIterable(list);
                }
            })
                    .observeOn(Schedulers.io()).map(new Function<String, String>() {
                        // Runs on the IO scheduler because reading and writing image files must
                        // stay off the main thread.
                        @Override
                        public String apply(String centfilePaths) throws Exception {
                            // The file name is the text after the last slash, and a path without a
                            // slash is used whole. Each picture is cached in a folder named by its
                            // position in the list, so it gets its own cache path and keeps its name.
                            String[] gainCliFile = centfilePaths.split("/");
                            // For /sdcard/DCIM/a.jpg at index 2, the name is a.jpg and the save
                            // path is the cache path followed by 2, the separator and a.jpg.
                            // indexOf returns the first match, so duplicate paths map to the same
                            // folder.
                            String pictureName = gainCliFile[gainCliFile.length - 1];
                            String pictureSavePath = PathUtils.getImageCachePath()
                                    + pics.indexOf(centfilePaths) + File.separator + pictureName;
                            // The compressed copy at pictureSavePath, not the original file, is
                            // what the next step uploads.
                            BitmapUtils.compress(centfilePaths, pictureSavePath, 300, 1);
                            return pictureSavePath;}})

                    .flatMap(new Function<String, Publisher<String>>() {
                        @Override
                        public Publisher<String>
                        apply(String data) throws Exception {
                            // flatMap runs the uploads concurrently, so URLs can arrive in a
                            // different order from pics. A failed upload fails the whole Single,
                            // and the report is then never sent.
                            return uploadImage(data)
                                    .toFlowable();
                        }
                    })
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            return s;
                        }
                    })
                    .toList()
                    .flatMap(new Function<List<String>, SingleSource<Object>>() {
                        @Override
                        public SingleSource<Object> apply(List<String> s) throws Exception {
                            if (s.size() > 0) {
                                // 去掉 List.toString() 两端的方括号
                                String str = s.toString();
                                // The list [u1, u2] prints as "[u1, u2]", so errorImgs becomes
                                // "u1, u2", separated by a comma and a space.
                                String substring = str.substring(1, str.length()-1);
                                req1.errorImgs = substring;
                            }
                             // addError reads the token at this point and applies its own
                             // schedulers, and the observeOn after this flatMap brings the result
                             // back to the main thread.
                             return addError(req1);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());

        } else {
            // Sends the report unchanged, leaving errorImgs as the caller set it. This is the same
            // request addError would build.
            RespTransformer respTransformer = RespTransformer.newInstance();
            return ApiGenerator.createApi(AppProxy.getInstance().getHost(), NearbyApi.class)
                    .addError(NearByManager.getInstance().getTokenProvider().getToken(), req)
                    .compose(respTransformer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * The part is named file, keeps the file's own name and is always labelled image/jpeg whatever
     * its real format. OkHttp reads the file only when the body is written.
     */
    public static Single<String> uploadImage(String path){
        File file = new File(path);
        RespTransformer respTransformer = RespTransformer.newInstance();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // Unlike the other helpers, this one builds the client without AppProxy's host, so the
        // upload goes to whatever base URL ApiGenerator.createApi(Class) uses.
        return ApiGenerator.createApi(NearbyApi.class).uploadImage(NearByManager.getInstance().getTokenProvider().getToken(), image)
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
