/*
 * Builds a ServiceReadBean for the current user from a service's JSON description and hands it to
 * ReadRecordManager.saveServiceRead. The link is taken from nativePage or, when that is empty,
 * from productionURL inside the JSON string held in H5Info. If either JSON text fails to parse,
 * the exception is printed and nothing is saved.
 */
package com.garneren.bussnesscommon.service;

import android.text.TextUtils;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.widget.tangram.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceReadRecorder {

    public static void recordServiceRead(String icon, String title, String type, String content){
        ServiceReadBean serviceReadBean = new ServiceReadBean();
        serviceReadBean.userID = AppProxy.getInstance().getUserManager().getUserId();
        // saveServiceRead resets time to its own current time anyway.
        serviceReadBean.time = System.currentTimeMillis();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);
            String pageLink ;
            pageLink = JsonUtils.getString(jsonObject,"nativePage");
            if (TextUtils.isEmpty(pageLink)){
                String h5Info = JsonUtils.getString(jsonObject, "H5Info");
                JSONObject h5Object = new JSONObject(h5Info);
                String h5Url = JsonUtils.getString(h5Object,"productionURL");
                serviceReadBean.link = h5Url;
            }else {
                serviceReadBean.link = pageLink;
            }
            serviceReadBean.title = title;
            serviceReadBean.icon = icon;
            serviceReadBean.type = type;
            serviceReadBean.content = content;
            ReadRecordManager.getInstance().saveServiceRead(serviceReadBean);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }
}
