/*
 * Plays a video for a web page, preferring a local file over a URL. A localPath opens
 * PictureVideoPlayActivity with the path and fixed mode extras. Otherwise a videoUrl is handed to
 * whatever app views "video/mp4". No reply is sent through the callback, and exceptions are
 * swallowed.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.luck.video.lib.PictureVideoPlayActivity;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.hybrid.eh.behavior.PlayVideoBehavior;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

public class ZhPlayVideoBehavior implements BehaviorHandler, Serializable {
    @Override
    public void handle(Context context, String params, WebCallback callback, NativeResponse result) {
        try {
            Gson gson = new Gson();
            PlayVideoBehavior.VideoParam videoPlayer = gson.fromJson(params, PlayVideoBehavior.VideoParam.class);
            if(videoPlayer.localPath !=null){
                String[] split = videoPlayer.localPath.split("data://fh5ios.com");
                Intent intent = new Intent(context, PictureVideoPlayActivity.class);
                intent.putExtra("video_path",split[split.length-1]);
                intent.putExtra("video_play_mode",1);
                intent.putExtra("video_use_mode",100);
                context.startActivity(intent);
            } else if (videoPlayer.videoUrl !=null){
                Uri uri = Uri.parse(videoPlayer.videoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Log.v("URI:::::::::", uri.toString());
                intent.setDataAndType(uri, "video/mp4");
                context.startActivity(intent);
            }
        }catch (Exception e){

        }
    }
}
