package com.pingan.smt.util;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Fetches a file by its full URL, streamed so that a large file is not held in memory.
 */
public interface DownloadApi {

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String url);
}
