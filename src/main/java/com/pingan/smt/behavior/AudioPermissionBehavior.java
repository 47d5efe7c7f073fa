/*
 * Answers a web page's question about the record-audio permission. Inside a PascWebviewActivity it
 * parses the JSON params and acts only when type is "RECORD_AUDIO". If force is false it checks
 * the current grant; otherwise it asks the user through PermissionUtils.request and waits for the
 * result. Both paths set the shared NativeResponse to code 0 when granted or -1 otherwise and send
 * it through the callback as JSON. Any other context, any unparsable params or any other type
 * returns without calling the callback.
 */
package com.pingan.smt.behavior;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import io.reactivex.functions.Consumer;

public class AudioPermissionBehavior implements BehaviorHandler {
	
	private final Gson gson;
	
	public AudioPermissionBehavior() {
		gson = new Gson();
	}
	
	@Override
	public void handle(Context context, String params, final WebCallback callback,final NativeResponse result) {
		if (context instanceof PascWebviewActivity) {
			final PascWebviewActivity activity = (PascWebviewActivity) context;
			
			// Stays null if Gson throws on malformed JSON or finds nothing to parse, which ends
			// the call below.
			AudioPermissionRequest bean = null;
			try {
				bean = gson.fromJson(params, AudioPermissionRequest.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (bean == null) {
				Log.e("bean", "handler: bean==null");
				return;
			}
			
			if (bean.type != null && "RECORD_AUDIO".equals(bean.type)) {

				// A missing "force" key leaves the primitive at false, so by default the
				// permission is only checked and the user is not prompted.
				if (bean.forceRequest == false) {
					if (PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
						//已经授权
						result.code = 0;
						result.message = "有录音权限";
					} else {
						result.code = -1;
						result.message = "没有录音权限";
					}
					callback.onCallBack(new Gson().toJson(result));
				} else {
					// The reply is sent later, from the subscriber, once the user answers the
					// prompt.
					PermissionUtils.request(activity, Manifest.permission.RECORD_AUDIO)
							.subscribe(new Consumer<Boolean>() {
								@Override
								public void accept(Boolean granted) throws Exception {
									if (granted) {
										//授权成功
										result.code = 0;
										result.message = "有录音权限";
									} else {
										//授权失败
										result.code = -1;
										result.message = "没有录音权限";
									}
									callback.onCallBack(new Gson().toJson(result));
								}
							});
				}
			}
		}
	}
	
	public static class AudioPermissionRequest {
		@SerializedName("type")
		public String type;
		@SerializedName("force")
		public boolean forceRequest;
	}
}
