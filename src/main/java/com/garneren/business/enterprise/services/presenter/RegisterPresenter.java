/*
 * Runs a registration flow for RegisteredAccountActivity: it sends the registration SMS, loads the
 * registered-address list, and submits the registration with an MD5-hashed password. Each request
 * is added to the inherited disposables container. This class defines no onDestroy, so it never
 * clears the view reference itself. It also provides the same visible-frame scroll listener as the
 * login presenter.
 */
package com.garneren.business.enterprise.services.presenter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.garneren.business.enterprise.services.api.RegisterApi;
import com.garneren.business.enterprise.services.contract.UserContract;
import com.garneren.business.enterprise.services.net.databean.RegisteredAddressBean;
import com.garneren.business.enterprise.services.net.databean.SendCodeBean;
import com.garneren.business.enterprise.services.net.a.EnterpriseRegisterRequest;
import com.garneren.business.enterprise.services.ui.activity.RegisteredAccountActivity;
import com.garneren.lib.base.util.Md5Utils;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RegisterPresenter implements UserContract.LoginPresenter {

    /**
     * Held as the concrete activity; success callbacks check it for null before use.
     */
    RegisteredAccountActivity view;

    public RegisterPresenter(RegisteredAccountActivity view) {
        this.view = view;
    }

    @Override
    public void sendSmsCode(String mobile) {
        // A successful send carries a SendCodeBean, but only the fact of success reaches the view.
        Disposable disposable = RegisterApi.sendRegisterSms(mobile)
                .subscribe(new Consumer<SendCodeBean>() {
                    @Override
                    public void accept(SendCodeBean sendCodeBean) throws Exception {
                        if (view != null) {
                            view.sendSmsSuccess();
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String errMsg) {
                        super.onV2Error(code, errMsg);
                        view.onError(code, errMsg);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void register(String name, String code, String mobile, String pswd, String sex,
            String smsCode, String addressId, String bizLicense, String captcha) {
        // The parameter is replaced by its MD5 digest before the request is built, so only the
        // hash is sent.
        pswd = Md5Utils.getMD5(pswd);
        // All nine values pass through unchanged, in the order the constructor takes them, except
        // the password, which is now hashed.
        EnterpriseRegisterRequest request = new EnterpriseRegisterRequest(name, code, mobile, pswd, sex, smsCode, addressId, bizLicense, captcha);
        Disposable disposable = RegisterApi.register(request)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject object) throws Exception {
                        if(view != null) {
                            view.onRegisteredSuccess();
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String errMsg) {
                        super.onV2Error(code, errMsg);
                        view.onError(code, errMsg);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Uses the same layout math as the login screen. Example: with bottomToFit at y=900, height
     * 200 and a visible frame ending at 1000, offset is 100, so top scrolls by 100 + 80 = 180. A
     * later offset under -400 returns top to 0. The returned listener lets the caller unregister
     * it.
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
    public void loadAddress() {
        Disposable disposable = RegisterApi.getRegisteredAddressList().subscribe(new Consumer<RegisteredAddressBean>() {
            @Override
            public void accept(RegisteredAddressBean addressBean) throws Exception {
                // If the bean's registeredAddressList is null, the response is dropped and the
                // view receives neither onGetAddress nor onError.
                if (view != null && addressBean.registeredAddressList != null) {
                    view.onGetAddress(addressBean);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String code, String errMsg) {
                super.onV2Error(code, errMsg);
                view.onError(code, errMsg);
            }
        });

        disposables.add(disposable);
    }
}
