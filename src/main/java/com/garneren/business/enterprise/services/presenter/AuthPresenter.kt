/*
 * Presenter for an authentication screen that loads face-verification query times, enterprise
 * certification info and an up-chain list, and forwards each result to an optional AuthView. Every
 * subscription is added to one shared CompositeDisposable. The view sits in a nullable field set
 * once in init, and the callbacks check it before use. loadAuthLevel also copies the fetched
 * enterprise fields into the session's login user bean and saves it, so later reads through the
 * session manager see the new values.
 */
package com.garneren.business.enterprise.services.presenter

import com.garneren.business.enterprise.services.api.EnterpriseAccountApi
import com.garneren.business.enterprise.services.api.FaceVerifyApi
import com.garneren.business.enterprise.services.contract.AuthContract
import com.garneren.business.enterprise.services.user.SessionManager as LegalUserManager
import com.garneren.business.face.presenter.FaceBasePresenter
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.net.resp.BaseRespThrowableObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class AuthPresenter(view: AuthContract.AuthView?) : FaceBasePresenter {

    /**
     * Collects the subscriptions started by initFace, loadAuthLevel and loadAuthChain.
     */
    private val disposables = CompositeDisposable()

    private var view: AuthContract.AuthView?=null

    init {
        this.view = view
    }

    /**
     * Errors arrive in onV2Error as a code s and a message s1. The code "404" is paired with a
     * fixed retry message, and any other code passes its own code and message through to
     * faceInitonError.
     */
    fun initFace() {
        disposables.add(FaceVerifyApi.getFaceQueryTimes()
            .subscribe(Consumer  { resp ->
                if (view != null) {
                    view!!.faceInitSuccess(resp)
                } else {
                    view?.faceInitonError("201", "人脸初始化失败")
                }
            },
                object : BaseRespThrowableObserver() {

                    override fun onV2Error(s: String?, s1: String?) {
                        if (view != null) {
                            if ("404" == s) {
                                view!!.faceInitonError(s, "网络错误请重试")
                            } else {
                                view!!.faceInitonError(s!!, s1!!)
                            }
                        }
                    }
                }
            ))
    }


    /**
     * On success, five fields are copied onto loginUserBean and saved before the view receives
     * userInfo.certLevel.
     */
    fun loadAuthLevel(){
        disposables.add(EnterpriseAccountApi.getEnterpriseInfo()
            .subscribe(Consumer { userInfo ->
                val user = LegalUserManager.getInstance().loginUserBean
                user.certification_level = userInfo.certification_level
                user.lisence = userInfo.lisence
                user.enterpriseName = userInfo.enterpriseName
                user.legalRepresentative = userInfo.legalRepresentative
                user.idNo = userInfo.idNo
                user.save()
                if(view!=null){
                    view!!.getAuthListSuccess(userInfo.certLevel)
                }
            },
                object : BaseRespThrowableObserver() {
                    override fun onV2Error(s: String?, s1: String?) {
                        // The base observer's handling runs first. Codes "10001" and "10002" then
                        // show only a toast and leave the view without a callback. Any other code
                        // falls back to the certification_level already stored on the session's
                        // user, so the screen still gets a level.
                        super.onV2Error(s, s1)
                        if("10001" == s|| "10002" ==s){
                            ToastUtils.showToast("token失效了")
                        }else{
                            if(view!=null){
                                view!!.getAuthListSuccess(LegalUserManager.getInstance().user.certification_level)
                            }
                        }
                    }
                }
            ) )
    }

    /**
     * The list is forwarded only when a view is attached. Errors get only the base observer's
     * handling, and the view is not told about them.
     */
    fun loadAuthChain(){
        disposables.add(EnterpriseAccountApi.getUpchainList()
            .subscribe(Consumer { list -> if(view!=null)view!!.getAuthChainListSuccess(list) },
                object : BaseRespThrowableObserver() {
                    override fun onV2Error(s: String?, s1: String?) {
                        super.onV2Error(s, s1)
                    }
                }))
    }
}
