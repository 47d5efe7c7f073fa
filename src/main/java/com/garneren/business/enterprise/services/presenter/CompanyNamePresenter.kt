/*
 * Presenter that checks a company name and phone pair through EnterpriseApi.compareLoginName and
 * reports the outcome to an ActionView2. The view is held in a nullable field that init sets and
 * onDestroy clears. Requests go into a CompositeDisposable, which onDestroy also clears.
 */
package com.garneren.business.enterprise.services.presenter

import com.garneren.business.enterprise.services.api.EnterpriseApi
import com.garneren.business.enterprise.services.contract.UserContract
import com.garneren.business.enterprise.services.net.a.EnterpriseNameMobileRequest
import com.garneren.lib.net.resp.BaseRespThrowableObserver
import com.garneren.lib.net.resp.VoidObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class CompanyNamePresenter(view:UserContract.ActionView2) :UserContract.FacePresenter{

    private val disposables = CompositeDisposable()

    private var view: UserContract.ActionView2?=null
    init {
        this.view = view
    }
    /**
     * Success passes the VoidObject to onSuccess. On error, the base observer runs first, and then
     * the code and message go to onError.
     */
    override fun checkCompanyName(companyname: String,phone:String) {
        val params = EnterpriseNameMobileRequest(companyname,phone)

        // This request is held in this presenter's disposables, so onDestroy clears it.
        disposables.add(
            EnterpriseApi.compareLoginName(params)
                .subscribe(Consumer<VoidObject> { t -> view!!.onSuccess(t) },
                    object : BaseRespThrowableObserver() {
                        override fun onV2Error(s: String?, s1: String?) {
                            super.onV2Error(s, s1)
                            view!!.onError(s, s1)
                        }
                    }))
    }


    /**
     * clear() disposes the current subscriptions but keeps the composite usable for later calls.
     * Nulling the view afterwards drops this presenter's reference to the screen.
     */
    override fun onDestroy() {
        if (!disposables.isDisposed) {
            disposables.clear()
        }
        view=null
    }
}
