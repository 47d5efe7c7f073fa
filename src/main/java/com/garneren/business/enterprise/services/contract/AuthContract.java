/*
 * Groups the callbacks for the authentication screens. AuthView reports the auth list URL, the
 * chain list and the face-check setup result, on top of the errors it inherits from BaseView.
 * FaceCompareView reports how the face-versus-ID comparison turned out.
 */
package com.garneren.business.enterprise.services.contract;

import com.garneren.business.enterprise.services.user.AllowedAuthBean;
import com.garneren.business.enterprise.services.net.databean.AuthResultBean;
import com.garneren.business.enterprise.services.net.databean.UpchainBean;

import java.util.List;

public interface AuthContract {

    interface AuthView extends BaseView {

        void getAuthListSuccess(String url);

        /**
         * The wildcard lets a list of any UpchainBean subtype be passed as it is.
         */
        void getAuthChainListSuccess(List<? extends UpchainBean> list);

        void faceInitSuccess(AllowedAuthBean allowedAuthBean);

        void faceInitonError(String errorCode,String erroMsg);

        final class AuthViewHelper {

            public static void attach(AuthView view) {

            }

            public static void detach(AuthView view) {

            }
        }
    }

    /**
     * Does not extend BaseView, so it has no general onError and reports failures only through
     * faceAndIdComparisonFail.
     */
    interface FaceCompareView {

        void faceAndIdComparisonSucc(AuthResultBean authResultBean);

        void faceAndIdComparisonFail(String errorCode,String erroMsg);
    }

}
