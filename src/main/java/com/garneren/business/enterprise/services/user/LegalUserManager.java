/*
 * Process-wide singleton that starts the enterprise login, auth and face-verify flows and relays
 * their results to the caller. Login and auth open a screen through RouteNavigator and store the
 * caller's listener. The outcome then comes back as a CommonEvent tag on EventBus, and onListener
 * routes it to the stored listener. init must run first, because it sets up SessionManager and
 * registers for events; before that, getUserId hits a null session. Face verify instead fetches
 * enterprise info, passes it to its callback, copies it into the stored login user and posts a
 * change event.
 */
package com.garneren.business.enterprise.services.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garneren.business.enterprise.services.api.EnterpriseAccountApi;
import com.garneren.business.enterprise.services.callback.LoginListener;
import com.garneren.business.enterprise.services.callback.PostLevelCallback;
import com.garneren.business.enterprise.services.callback.ServiceCallback;
import com.garneren.business.enterprise.services.net.databean.LUserBean;
import com.garneren.business.enterprise.services.net.databean.UserInfoBean;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.router.RouteNavigator;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LegalUserManager{

    private int requestCount=0;

    private ServiceCallback faceCallback;

    /**
     * Each of these three fields holds only the latest caller, and a new start call replaces it.
     * Nothing here clears them after delivery, so a later matching event reaches the same listener
     * again.
     */
    private LoginListener loginListener;

    private PostLevelCallback postLevelCallback;

    private Context mContext;

    /**
     * Set in init and null until then, so getUserId depends on init having run.
     */
    private SessionManager sessionManager;

    /**
     * Holder idiom: the JVM initialises Holder once, on the first call, and that creates the
     * single instance.
     */
    public static final LegalUserManager getInstance() {
        return Holder.INSTANCE;
    }

    private LegalUserManager() {
    }

    public void init(Context context){
        this.mContext = context;
        sessionManager=SessionManager.getInstance().init(context);
        // This registration is what lets onListener receive events. EventBus throws if the same
        // object is registered twice, so init must run only once.
        EventBus.getDefault().register(LegalUserManager.this);
    }

    public String getUserId() {
        return sessionManager.getUserId();
    }

    public void startLogin(LoginListener loginListener){
        this.loginListener=loginListener;
        // navigate returns before login finishes; the result arrives later as a CommonEvent
        // handled by onListener.
        RouteNavigator.navigate("/business/enterprise/services/ui/activity/LegalPersonLoginActivity");
    }

    public void startAuth(PostLevelCallback postLevelCallback){
        this.postLevelCallback=postLevelCallback;
        Bundle bundle = new Bundle();
        bundle.putBoolean("H5LEVEL",true);
        RouteNavigator.navigate("/business/enterprise/services/ui/activity/LegalAuthActivity",bundle);
    }

    @SuppressLint("CheckResult")
    public void startFaceVerify(ServiceCallback faceCallback) {
        // The callback is read back from the field, not captured. If a second call comes before
        // the first response, both responses go to the newer callback.
        this.faceCallback=faceCallback;
        requestCount++;
        Log.d("debugtag2",System.currentTimeMillis()+"");
        // The Disposable returned by subscribe is dropped, which is why CheckResult is suppressed,
        // so this request cannot be cancelled from here.
        EnterpriseAccountApi.getEnterpriseInfo().subscribe(new Consumer<UserInfoBean>() {
            @Override
            public void accept(UserInfoBean userInfoBean) throws Exception {
                // The callback runs before the local user is updated, so a callback that reads
                // SessionManager still sees the old values.
                if (LegalUserManager.this.faceCallback != null) {
                    LegalUserManager.this.faceCallback.onSuccess(userInfoBean);
                }
                // getLoginUserBean goes through getUser, which still returns a bean when logged
                // out, so the copy and the save happen even then.
                LUserBean user = SessionManager.getInstance().getLoginUserBean();
                user.setCertification_level(userInfoBean.getCertLevel());
                user.setContactMobile(userInfoBean.getContactMobile());
                user.setUserName(userInfoBean.getUserName());
                user.setContactName(userInfoBean.getContactName());
                user.setLegalRepresentative(userInfoBean.getLegalRepresentative());
                user.setHeadImageUrl(userInfoBean.getHeadImageUrl());
                user.save();
                CommonEvent commonEvent=new CommonEvent("corpor_CAHNGE_USER_INFO");
                // Posted after save, so anything handling corpor_CAHNGE_USER_INFO reads the merged
                // fields.
                EventBus.getDefault().post(commonEvent);
            }
        }, new BaseRespThrowableObserver(){
            @Override
            public void onV2Error(String errorCode, String erroMsg) {
                // Keeps the base observer's error handling, then notifies the callback.
                super.onV2Error(errorCode, erroMsg);
                if (LegalUserManager.this.faceCallback != null) {
                    LegalUserManager.this.faceCallback.onFailed(errorCode,erroMsg);
                }
            }
        });
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, so the listener methods may touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListener(CommonEvent event){
        // Tags are checked against each stored listener separately. An unknown tag is ignored, and
        // an event that arrives while no listener is stored is dropped.
        if (loginListener!=null){
            if ("luser_login_succeed".equals(event.getTag())){
                loginListener.onLoginSuccess();
            }else if ("luser_login_cancle".equals(event.getTag())){
                loginListener.onLoginCancled();
            }else if ("luser_login_failed".equals(event.getTag())){
                loginListener.onLoginFailed();
            }
        }
        if (postLevelCallback!=null){
            if ("LEGAL_H5_post_level".equals(event.getTag())){
                postLevelCallback.onPostLevel();
            }
        }

    }

    private static final class Holder {

        private static final LegalUserManager INSTANCE = new LegalUserManager();

    }
}
