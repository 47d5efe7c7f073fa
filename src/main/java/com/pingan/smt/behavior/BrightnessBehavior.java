/*
 * Reads or sets screen brightness for a web page. handle wraps applyBrightness so that any
 * exception still produces a -1 reply carrying the exception message, including bad JSON or a
 * context that is not an Activity. A null request or type true reads the system setting. Otherwise
 * the requested value is applied to the current window only.
 */
package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe:    亮度调节。
 */

public class BrightnessBehavior implements BehaviorHandler {

	@Override
	public void handle(Context context, String params, WebCallback callback,NativeResponse result) {
		try {
			applyBrightness(context, params, callback,result);
		} catch (Exception e) {
			e.printStackTrace();
			result.code = -1;
			result.message = "发生异常：" + e.getMessage();
			callback.onCallBack(new Gson().toJson(result));
		}
	}
	
	/**
	 * Each branch sends its own reply, so handle's catch replies only when an exception escapes
	 * before that.
	 */
	private void applyBrightness(Context context, String params, WebCallback callback,NativeResponse result) {
		Gson gson = new Gson();
		BrightnessRequest data = gson.fromJson(params, BrightnessRequest.class);
		//为空或type为true则查询
		if (data == null || data.queryOnly) {
			int brightness;
			try {
				brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
				result.message = "获取成功";
				Map<String, Float> map = new HashMap<String, Float>();
				// The system setting runs from 0 to 255 and is scaled to the 0 to 1 range used
				// when setting, so 128 becomes about 0.502.
				map.put("brightness", brightness / 255.0f);
				result.data = map;
				callback.onCallBack(gson.toJson(result));
			} catch (Settings.SettingNotFoundException e) {
				result.code = -1;
				result.message = "发生异常：" + e.getMessage();
				callback.onCallBack(gson.toJson(result));
				e.printStackTrace();
			}

		} else {
			float brightness = data.brightness;
			// Only values from 0 to 1 inclusive are accepted, which is the range of the window's
			// screenBrightness; 1.5 is rejected with code -1 and the value in the message.
			if (brightness >= 0 && brightness <= 1) {
				// The context must be an Activity. Otherwise the cast throws and handle replies
				// with an error.
				Window window = ((Activity) context).getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.screenBrightness = brightness;
				window.setAttributes(lp);
				result.message = "设置成功";
			} else {
				result.code = -1;
				result.message = "brightness值非法：" + brightness;
			}
			callback.onCallBack(gson.toJson(result));
		}
	}
	
	public class BrightnessRequest {
		@SerializedName("type")
		public boolean queryOnly;
		@SerializedName("brightness")
		public float brightness;
	}
	
}
