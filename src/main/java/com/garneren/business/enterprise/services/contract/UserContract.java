/*
 * Declares the view and presenter interfaces for the enterprise account screens: registration, SMS
 * and certification codes, graphic captcha login, messages, company-name face checks and contact
 * login. Views get results through their own methods and failures through the inherited
 * BaseView.onError, plus a few dedicated failure methods. Presenters take the user's input and all
 * extend DisposableHolder.
 */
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
     * Shows and hides its loading and hears of a sign-out; failures use BaseView.onError.
     */
    interface LoginView extends BaseView {

        void showLoadings();

        void dismissLoadings();

        void loginoutSuccess();
    }

    /**
     * Each presenter interface here is a DisposableHolder; this one sends the SMS code, registers an enterprise
     * and loads the areas to choose from.
     */
    interface LoginPresenter extends DisposableHolder {

        void sendSmsCode(String mobile);

        /**
         * All nine arguments are Strings, including sex and addressId, so swapped arguments still
         * compile; callers must keep exactly this order.
         */
        void register(String name, String code, String mobile, String pswd, String sex,
                String smsCode, String addressId, String bizLicense, String captcha);

        void loadAddress();
    }

    interface GraphicCodeView extends BaseView {

        void onLoginsuccess(LUserBean lUserBean);

        void showGraphicCode(CaptchaBean captchaBean);

        /**
         * Kept apart from onError so that a captcha load failure can be told apart from a login
         * failure.
         */
        void onGraphicCodeError(String errorCode, String errorMsg);
    }

    /**
     * Declares nothing of its own; only the DisposableHolder members apply.
     */
    interface GraphicPresenter extends DisposableHolder {}

    interface VerifyCodeView extends BaseView {

        void onCheckCodeSuccess(LoginNameBean loginNameBean);

        void onGetCodeSuccess(VoidObject voidObject);

        /**
         * These two are default no-ops, so a verify-code screen that shows no progress need not
         * override them.
         */
        default void showLoadings() {
        }

        default void dismissLoadings() {
        }

        final class VerifyCodeViewHelper {

            public static void attach(VerifyCodeView view) {

            }

            public static void detach(VerifyCodeView view) {

            }
        }

    }


    /**
     * Like GraphicPresenter, it adds no methods beyond DisposableHolder.
     */
    interface SmsPresenter extends DisposableHolder {}

    interface CertPresenter extends DisposableHolder {

        void sendCode(String phone, String enterpriseName);

        /**
         * Takes the same phone and enterprise name that sendCode took, together with the code the
         * user received.
         */
        void checkCode(String code, String phone, String enterpriseName);

        void onDestroy();
    }

    interface AuthSuccessView extends BaseView {

        void onAuthSuccess(EmptyDataBean emptyDataBean);
    }

    /**
     * Success carries no data (a VoidObject), and failures arrive through the inherited onError.
     */
    interface ActionView2 extends BaseView {

        void onSuccess(VoidObject voidObject);

        final class ActionViewHelper {

            public static void attach(UserContract.ActionView2 view) {

            }

            public static void detach(UserContract.ActionView2 view) {

            }

        }
    }

    interface MsgPresenter extends DisposableHolder {

        /**
         * Loads one page of messages of the given type, with currentPage and pagesize choosing the
         * slice.
         */
        void loadMessages(String type, int currentPage, int pagesize);

        void loadMessageCount();

        void onDestroy();
    }

    interface MsgListView extends BaseView {

        void getMsgListSuccess(NewsPageBean newsPageBean);

        void getMsgListFail(String errorCode, String msg);

        void showLoadings();

        void dismissLoadings();
    }

    interface FacePresenter extends DisposableHolder {

        void checkCompanyName(String companyname, String phone);

        void onDestroy();
    }

    interface ContactPresenter extends DisposableHolder {

        void requestGraphicCode(String salt);

        /**
         * Besides account and password, login also takes an SMS code and a session token.
         */
        void login(String account, String pswd, String smsCode, String sessionToken);

        void onDestroy();
    }

    /**
     * Adds nothing to BaseView, so this view only hears about errors.
     */
    interface ContactView extends BaseView {}
}
