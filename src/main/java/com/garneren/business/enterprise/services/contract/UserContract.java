package com.garneren.business.enterprise.services.contract;

import com.garneren.business.enterprise.services.net.databean.CaptchaBean;
import com.garneren.business.enterprise.services.net.databean.EmptyDataBean;
import com.garneren.business.enterprise.services.net.databean.LUserBean;
import com.garneren.business.enterprise.services.net.databean.LoginNameBean;
import com.garneren.business.enterprise.services.net.databean.NewsPageBean;
import com.garneren.business.enterprise.services.presenter.DisposableHolder;
import com.garneren.lib.net.resp.VoidObject;

public interface UserContract {

    /**
     * Adds nothing beyond BaseView.onError.
     */
    interface LoginView extends BaseView {

    }

    /**
     * Each presenter interface here only adds the DisposableHolder contract.
     */
    interface LoginPresenter extends DisposableHolder {}

    /**
     * Graphic-code errors have their own callback, separate from the general onError.
     */
    interface GraphicCodeView extends BaseView {

        void onLoginsuccess(LUserBean lUserBean);

        void showGraphicCode(CaptchaBean captchaBean);

        void onGraphicCodeError(String errorCode, String errorMsg);
    }

    interface GraphicPresenter extends DisposableHolder {}

    /**
     * Separate callbacks report a sent code and a checked code; failures use BaseView.onError.
     */
    interface VerifyCodeView extends BaseView {

        void onCheckCodeSuccess(LoginNameBean loginNameBean);

        void onGetCodeSuccess(VoidObject voidObject);

        final class VerifyCodeViewHelper {

            public static void attach(VerifyCodeView view) {

            }

            public static void detach(VerifyCodeView view) {

            }
        }

    }


    interface SmsPresenter extends DisposableHolder {}

    interface CertPresenter extends DisposableHolder {}

    interface AuthSuccessView extends BaseView {

        void onAuthSuccess(EmptyDataBean emptyDataBean);
    }

    interface ActionView2 extends BaseView {

        void onSuccess(VoidObject voidObject);

        final class ActionViewHelper {

            public static void attach(UserContract.ActionView2 view) {

            }

            public static void detach(UserContract.ActionView2 view) {

            }

        }
    }

    interface MsgPresenter extends DisposableHolder {}

    /**
     * List failures have their own callback besides the inherited onError.
     */
    interface MsgListView extends BaseView {

        void getMsgListSuccess(NewsPageBean newsPageBean);

        void getMsgListFail(String errorCode, String msg);
    }

    interface FacePresenter extends DisposableHolder {}

    interface ContactPresenter extends DisposableHolder {}

    /**
     * Like LoginView, adds nothing beyond BaseView.onError.
     */
    interface ContactView extends BaseView {}
}
