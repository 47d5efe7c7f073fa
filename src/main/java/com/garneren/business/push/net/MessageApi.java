/*
 * Declares the GET for the signed-in user's messages, sent with the token header. Each Message
 * carries a title, its text and a send time that the message center reads as epoch milliseconds.
 */
package com.garneren.business.push.net;

import com.garneren.lib.net.resp.BaseV2Resp;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface MessageApi {

    /**
     * The signed-in user's messages, newest first.
     */
    @GET("/api/platform/message/list")
    Single<BaseV2Resp<List<Message>>> getMessages(@Header("token") String token);

    class Message {
        public String title;
        public String content;
        public long sendTime;
    }
}
