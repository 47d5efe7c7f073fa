/*
 * Shows the enterprise account's login name, phone, company name, representative and credit code
 * in an activity. onCreate sets the layout, starts one EnterpriseAccountApi request and wires the
 * back button. A successful response fills the text views, copies the fields into the session's
 * cached login bean, saves it and posts an EventBus event. An error response fills the same views
 * from that cached bean instead. The request's Disposable is held in a CompositeDisposable that
 * onDestroy clears.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.api.EnterpriseAccountApi
import com.garneren.business.enterprise.services.user.SessionManager
import com.garneren.business.enterprise.services.extensions.BitmapUtils
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.business.enterprise.services.net.databean.UserInfoBean
import com.garneren.lib.base.event.CommonEvent
import com.garneren.lib.net.resp.BaseRespThrowableObserver
import com.garneren.lib.statistics.StatisticsManager
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * Shows the enterprise account fields fetched from EnterpriseAccountApi, falling back to the cached
 * login bean when the request reports an error.
 */
class AccountInfoActivity() : BaseStatusBarActivity() {
    /**
     * Holds the API subscription so that onDestroy can dispose it.
     */
    internal var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Views are looked up lazily, so none may be touched before setContentView runs in onCreate.
     */
    private val toolbar by findViewLazy<CommonTitleView>(R.id.account_info_act_toolbar)
    private val loginname by findViewLazy<TextView>(R.id.account_info_act_tv_loginname)
    private val tvPhone by findViewLazy<TextView>(R.id.account_info_act_tv_phone)
    private val companyname by findViewLazy<TextView>(R.id.account_info_act_tv_companyname)
    private val contactName by findViewLazy<TextView>(R.id.account_info_act_tv_username)
    private val creditcode by findViewLazy<TextView>(R.id.account_info_act_tv_creditcode)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.corpor_activity_account_info)
        // initData comes after setContentView because its callbacks write to the lazily found
        // views.
        initData()
        initListener()
        StatisticsManager.getInstance().onEvent("企业中心-设置-账户信息")
    }

    private fun initListener() {
        this.toolbar.leftIv.setOnClickListener {
            finish()
        }
    }

    @SuppressLint("CheckResult")
    private fun initData() {
        // The first observer gets a successful result and the BaseRespThrowableObserver gets
        // errors; the returned Disposable is kept so both callbacks can be cancelled.
        val disposable = EnterpriseAccountApi.getEnterpriseInfo()
                .subscribe(object : Consumer<UserInfoBean> {
                    override fun accept(bean: UserInfoBean?) {
                        // A null bean leaves the views unchanged, but the cache update below still
                        // runs and writes null into each copied field; fields that
                        // BitmapUtils.isNull flags are shown as empty text.
                        bean?.let {
                            loginname.text = if (!BitmapUtils.isNull(it.userName)) it.userName else ""
                            tvPhone.text = if (!BitmapUtils.isNull(it.contactMobile)) it.contactMobile else ""
                            companyname.text = if (!BitmapUtils.isNull(it.enterpriseName)) it.enterpriseName else ""
                            contactName.text = if (!BitmapUtils.isNull(it.legalRepresentative)) it.legalRepresentative else ""
                            creditcode.text = if (!BitmapUtils.isNull(it.lisence)) it.lisence else ""
                        }
                        // Mirrors the server values into the session's login bean and persists
                        // them with save(), so a later failed request on this screen shows the
                        // last fetched values.
                        val loginBean = SessionManager.getInstance().loginUserBean
                        loginBean.certification_level = bean?.certLevel
                        loginBean.contactMobile = bean?.contactMobile
                        loginBean.enterpriseName = bean?.enterpriseName
                        loginBean.userName = bean?.userName
                        loginBean.contactName = bean?.contactName
                        loginBean.legalRepresentative = bean?.legalRepresentative
                        loginBean.headImageUrl = bean?.headImageUrl
                        loginBean.save()
                        // Posted only after save(), so subscribers to this tag read the updated
                        // cache.
                        val commonEvent = CommonEvent("corpor_CAHNGE_USER_INFO" )
                        EventBus.getDefault().post(commonEvent)
                        StatisticsManager.getInstance().onEvent("企业服务-设置-账户信息页面-获取企业信息成功")
                    }
                }, object : BaseRespThrowableObserver() {
                    // Error responses arrive here; the super call keeps the base observer's own
                    // handling before the views are filled from the cache.
                    override fun onV2Error(code: String?, msg: String?) {
                        super.onV2Error(code, msg)
                        // Fall back to the locally cached user data
                        var loginBean = SessionManager.getInstance().loginUserBean
                        loginname.text = loginBean.userName
                        tvPhone.text = loginBean.contactMobile
                        companyname.text = loginBean.enterpriseName
                        contactName.text = loginBean.legalRepresentative
                        creditcode.text = loginBean.lisence
                        StatisticsManager.getInstance().onEvent("企业服务-设置-账户信息页面-获取企业信息失败")
                    }
                })
        disposables.add(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the pending request, so its callbacks stop writing to the views of a
        // destroyed activity.
        disposables.clear()
    }

    override fun layoutResId(): Int {
        // The layout is set with setContentView in onCreate, so this override returns 0.
        return 0
    }
}
