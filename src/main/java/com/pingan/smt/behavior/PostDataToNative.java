/*
 * Takes enterprise certification data posted by the web page, copies it onto the session's
 * logged-in user, saves the user and posts a change event on EventBus. All five fields are read
 * before identify is checked, so they must be present as strings even when identify has another
 * value. Malformed JSON or any missing field ends in the catch block with code -1.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.business.enterprise.services.net.databean.LUserBean;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.pingan.smt.bean.IdentifiedMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

public class PostDataToNative implements BehaviorHandler, Serializable {

    @Override
    public void handle(final Context context, String
                      params, final WebCallback callback, final NativeResponse result) {
        try{
            final Gson gson = new Gson();
            IdentifiedMessage identifiedMessage = gson.fromJson(params, IdentifiedMessage.class);
            // A missing key makes get return null, and the getAsString call that follows throws
            // into the catch block.
            String enterpriseName = identifiedMessage.data.getAsJsonObject().get("enterpriseName").getAsString();
            String lisence = identifiedMessage.data.getAsJsonObject().get("lisence").getAsString();
            String legalRepresentative = identifiedMessage.data.getAsJsonObject().get("legalRepresentative").getAsString();
            String idNo = identifiedMessage.data.getAsJsonObject().get("idNo").getAsString();
            String certificationLevel = identifiedMessage.data.getAsJsonObject().get("certification_level").getAsString();
            // Only the identify value enterpriseInfo updates the session user; any other value
            // replies -1.
            if(!TextUtils.isEmpty(identifiedMessage.identify) && "enterpriseInfo".equals(identifiedMessage.identify)){
                LUserBean userBean = SessionManager.getInstance().getLoginUserBean();
                userBean.setCertification_level(certificationLevel);
                userBean.setEnterpriseName(enterpriseName);
                userBean.setLegalRepresentative(legalRepresentative);
                userBean.setLisence(lisence);
                userBean.setIdNo(idNo);
                // Saves the bean before the change event is posted.
                userBean.save();
                CommonEvent event = new CommonEvent("corpor_CAHNGE_USER_INFO");
                EventBus.getDefault().post(event);
                result.code = 0;
                result.message = "成功";
            }else{
                result.code = -1;
                result.message = "成功失败";
            }
            callback.onCallBack(gson.toJson(result));
        } catch (Exception e){
            e.printStackTrace();
            result.code = -1;
            result.message = "成功失败";
            callback.onCallBack(new Gson().toJson(result));
        }
    }
}
