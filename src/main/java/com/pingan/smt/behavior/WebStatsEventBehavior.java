/*
 * Forwards a tracking event from a web page to EventUtils, using the event id, label and attribute
 * map from the JSON, and then replies with the unchanged result.
 */
package com.pingan.smt.behavior;

import android.content.Context;

import com.google.gson.Gson;
import com.garneren.business.user.utils.EventUtils;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.pingan.smt.bean.TrackEvent;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @describe: web页面事件，提供给web埋点使用
 */

public class WebStatsEventBehavior implements BehaviorHandler, Serializable {
	
	@Override
	public void handle(Context context, String params, WebCallback callback,NativeResponse result) {
		try {
			Gson gson = new Gson();
			TrackEvent bean = gson.fromJson(params, TrackEvent.class);
			// A missing map is replaced by an empty one, so onEvent always gets a map. A null
			// request throws here and is caught, and then no reply is sent.
			if (bean.map ==null){
				bean.map = new HashMap<>();
			}
			EventUtils.onEvent(bean.eventId,bean.label,bean.map);
			callback.onCallBack(gson.toJson(result));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	
}
