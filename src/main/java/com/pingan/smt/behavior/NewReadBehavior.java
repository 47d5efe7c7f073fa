/*
 * Saves a read record sent by a web page, using the record's type to choose which login it
 * requires, and then replies with the unchanged result.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.bussnesscommon.service.NewReadBean;
import com.garneren.bussnesscommon.service.ReadRecordManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

public class NewReadBehavior implements BehaviorHandler {

	@Override
	public void handle(Context context, String params, WebCallback callback,NativeResponse result) {
		try {
			Gson gson = new Gson();
			NewReadBean newReadBean = gson.fromJson(params, NewReadBean.class);
			//如果不传，则默认为个人
			if(newReadBean!=null && TextUtils.isEmpty(newReadBean.type)){
				if(AppProxy.getInstance().getUserManager().isLoggedIn()){
					ReadRecordManager.getInstance().saveNewRead(newReadBean);
				}
			}else
				if (newReadBean != null && newReadBean.type.equals("enterprise")) {
					if (SessionManager.getInstance().isLogin()) {
						ReadRecordManager.getInstance().saveNewRead(newReadBean);
					}
			}
			
			callback.onCallBack(gson.toJson(result));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
