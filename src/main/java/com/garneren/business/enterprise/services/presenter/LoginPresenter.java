/*
 * Drives an enterprise login screen: it fetches a graphic captcha, logs in with an MD5-hashed
 * password, and scrolls a form so a chosen view stays inside the window's visible frame. A
 * successful login stores the user in SessionManager, records a statistics event and posts an
 * EventBus event before the view is told. Subscriptions go into the inherited disposables
 * container. onDestroy clears that container before dropping the view, and the null checks skip
 * any results that arrive later.
 */
package com.garneren.business.enterprise.services.presenter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.garneren.business.enterprise.services.api.EnterpriseAccountApi;
import com.garneren.business.enterprise.services.contract.UserContract;
import com.garneren.business.enterprise.services.extensions.EnterpriseExtensionsKt;
import com.garneren.business.enterprise.services.net.DefaultUrlHelper;
import com.garneren.business.enterprise.services.net.databean.CaptchaBean;
import com.garneren.business.enterprise.services.net.databean.LUserBean;
import com.garneren.business.enterprise.services.net.a.LoginRequest;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.util.Md5Utils;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.statistics.StatisticsManager;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoginPresenter implements UserContract.ContactPresenter {

    /**
     * Package-private and nulled in onDestroy, so every callback checks it first.
     */
    UserContract.GraphicCodeView listener;

    public LoginPresenter(UserContract.GraphicCodeView listener) {
        this.listener = listener;
    }

    /**
     * Registers a global-layout listener on top's tree and returns it so the caller can remove it
     * later. offset is how far bottomToFit's bottom edge lies below the visible frame. Example: at
     * y=1200 with height 100 and a frame bottom of 1000, offset is 300, so top scrolls by 300 + 40
     * = 340. If the frame later grows to 1800 with the view at 860, offset is -840, which is below
     * -400, so top scrolls back to 0. Offsets from -400 to 0 leave the scroll unchanged.
     */
    public ViewTreeObserver.OnGlobalLayoutListener attachScrollListener(View top, View bottomToFit) {
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new  ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                top.getWindowVisibleDisplayFrame(rect);
                int[] location = new int[2];
                bottomToFit.getLocationInWindow(location);
                //计算相差的距离
                int offset = location[1] + bottomToFit.getHeight() - rect.bottom;

                if (offset > 0) {
                    //偏移+额外偏移
                    top.scrollBy(0, (int) ((offset + (bottomToFit.getHeight() * 0.4))));
                } else if (offset < -400) {
                    top.scrollTo(0, 0);
                }
            }
        };
        top.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        return onGlobalLayoutListener;
    }

    @Override
    public void requestGraphicCode(String salt) {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/login/getVerificationCode");
        // On success the CaptchaBean goes to the view. A coded error goes to onGraphicCodeError
        // after the base observer's handling.
        Disposable disposable = EnterpriseAccountApi.getGraphicCode(url).subscribe(new Consumer<CaptchaBean>() {
            @Override
            public void accept(CaptchaBean bean) throws Exception {
                if (listener != null) {
                    listener.showGraphicCode(bean);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String code, String errMsg) {
                super.onV2Error(code, errMsg);
                if (listener != null) {
                    listener.onGraphicCodeError(code, errMsg);
                }
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void login(String account, String pswd, String smsCode, String sessionToken) {
        // The password is MD5-hashed here, so the request never carries the plain text the caller
        // passed in.
        String md5Pwd = Md5Utils.getMD5(pswd);
        LoginRequest request = new LoginRequest(account, md5Pwd, smsCode, sessionToken);
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/login/userLogin");
        Disposable disposable = EnterpriseAccountApi.getLoginUser(request, url)
                .subscribe(new Consumer<LUserBean>() {
                    @Override
                    public void accept(LUserBean bean) throws Exception {
                        // The session is saved before the EventBus event and the view callback, so
                        // their handlers already see the new user in SessionManager.
                        saveUserSession(bean);
                        StatisticsManager.getInstance().onEvent("企业服务-法人登录页面-登录成功");
                        CommonEvent event = new CommonEvent("luser_login_succeed");
                        EventBus.getDefault().post(event);
                        if (listener != null) {
                            listener.onLoginsuccess(bean);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String errMsg) {
                        super.onV2Error(code, errMsg);
                        StatisticsManager.getInstance().onEvent("企业服务-法人登录页面-登录失败");
                        if (listener != null) {
                            listener.onError(code, errMsg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Sets the login flag, then puts the user id on the user database context, then stores the
     * bean as the current user.
     */
    private void saveUserSession(LUserBean bean) {
        EnterpriseExtensionsKt.putLegalValue("is_login", true);
        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.getUserDbContext().setUserId(bean.getUserId());
        sessionManager.setUser(bean);
    }

    @Override
    public void onDestroy() {
        // disposables is not declared here and is used unqualified, so it is an inherited
        // interface field and therefore static. Clearing it also cancels subscriptions that other
        // holders of the same container added.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        listener = null;
    }
}
