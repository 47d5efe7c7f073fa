/*
 * Relays a result posted by a web page. When the JSON path is "webCallback", its code, message and
 * data are copied into the response and returned to the calling page. They are also passed to
 * HybridManager.notifyResult under "PASC.app.openNewWebView". Any other path, or a parse failure,
 * sends no reply.
 */
package com.pingan.smt.behavior;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

/**
 * @describe: web回调
 */

public class WebCallbackBehavior implements BehaviorHandler {
	@Override
	public void handle(Context context, String params, WebCallback callback,NativeResponse result) {
		try {
			Gson gson = new Gson();
			CallbackPayload payload = gson.fromJson(params, CallbackPayload.class);
			if ("webCallback".equals(payload.path)) {
				result.code = payload.code;
				result.message = payload.message;
				result.data = payload.data;
				callback.onCallBack(gson.toJson(result));
				HybridManager.getInstance().notifyResult("PASC.app.openNewWebView", payload.code, payload.message, payload.data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parsed with the raw class, so Gson builds data from the JSON's shape alone, such as a map
	 * for an object.
	 */
	private class CallbackPayload<T> {

		@SerializedName("path")
		public String path;
		@SerializedName("code")
		public int code;
		@SerializedName("message")
		public String message;
		
		@SerializedName("data")
		public T data;
	}
}
