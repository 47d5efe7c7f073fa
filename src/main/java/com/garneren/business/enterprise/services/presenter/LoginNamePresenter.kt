/*
 * Presenter for the verify-code flow. sendCode wraps a phone and enterprise name in an
 * EnterpriseMobileRequest, and checkCode wraps a code, phone and enterprise name in an
 * EnterpriseBindRequest. Each one then calls the matching imported top-level function. Both
 * requests share one CompositeDisposable, which onDestroy clears. The callbacks reach the view
 * through view?., so a response that arrives after onDestroy reaches no view.
 */
package com.garneren.business.enterprise.services.presenter

import com.garneren.business.enterprise.services.api.checkCode
import com.garneren.business.enterprise.services.api.sendCode
import com.garneren.business.enterprise.services.contract.UserContract
import com.garneren.business.enterprise.services.net.databean.LoginNameBean
import com.garneren.business.enterprise.services.net.a.EnterpriseBindRequest
import com.garneren.business.enterprise.services.net.a.EnterpriseMobileRequest
import com.garneren.lib.net.resp.BaseRespThrowableObserver
import com.garneren.lib.net.resp.VoidObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class LoginNamePresenter(view:UserContract.VerifyCodeView) :UserContract.CertPresenter{

    private val disposables = CompositeDisposable()

    private var view: UserContract.VerifyCodeView?=null
    init {
        this.view = view
    }

    /**
     * Inside this method, sendCode(params) resolves to the imported top-level function and not to
     * this member. The member takes two Strings, so it does not apply to a single
     * EnterpriseMobileRequest argument.
     */
    override fun sendCode(phone: String, enterpriseName: String) {
        val params = EnterpriseMobileRequest(phone,enterpriseName)

        // Held in this presenter's disposables, so onDestroy clears this request.
        disposables.add(
            sendCode(params)
                .subscribe(Consumer<VoidObject> { t -> view?.onGetCodeSuccess(t) },
                    object : BaseRespThrowableObserver() {
                        override fun onV2Error(s: String?, s1: String?) {
                            super.onV2Error(s, s1)
                            view?.onError(s, s1)
                        }
                    }))
    }

    /**
     * For the same reason, checkCode(params) with one EnterpriseBindRequest calls the imported
     * function. Its LoginNameBean goes to onCheckCodeSuccess.
     */
    override fun checkCode(code: String, phone: String, enterpriseName: String) {
        val params = EnterpriseBindRequest(code,phone,enterpriseName)

        disposables.add(
            checkCode(params)
                .subscribe(Consumer<LoginNameBean> { t -> view?.onCheckCodeSuccess(t) },
                    object : BaseRespThrowableObserver() {
                        // The base observer handles the error first, and then the code and message
                        // go to the same onError that sendCode uses.
                        override fun onV2Error(s: String?, s1: String?) {
                            super.onV2Error(s, s1)
                            view?.onError(s, s1)
                        }
                    }))
    }

    /**
     * The subscriptions are cleared rather than disposed, so the composite stays usable. The view
     * is then set to null, so any later callback through view?. does nothing.
     */
    override fun onDestroy() {
        if (!disposables.isDisposed) {
            disposables.clear()
        }
        view=null
    }
}
