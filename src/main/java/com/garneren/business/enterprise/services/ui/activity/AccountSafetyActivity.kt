/*
 * Shows the account's phone number with its middle digits masked, and opens the change-phone and
 * change-password screens. onCreate registers with EventBus, fills the masked number from
 * SessionManager and attaches the click handlers; onDestroy unregisters. When a CommonEvent tagged
 * "finish" arrives, the masked number is rebuilt from the session, so the screen shows whatever
 * number the session holds at that point.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.user.SessionManager
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.lib.base.event.CommonEvent
import com.garneren.lib.statistics.StatisticsManager
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountSafetyActivity : BaseStatusBarActivity() {
    private val toolbar by findViewLazy<CommonTitleView>(R.id.account_safety_act_ctl_title)
    private val ctlchangPhone by findViewLazy<ConstraintLayout>(R.id.account_safety_act_ctl_changePhone)
    private val tvphone by findViewLazy<TextView>(R.id.account_safety_act_tvphone)
    private val changepwd by findViewLazy<ConstraintLayout>(R.id.account_safety_act_ctl_changepwd)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay paired with unregister in onDestroy, or EventBus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this)
        setContentView(R.layout.corpor_activity_account_safety)
        StatisticsManager.getInstance().onEvent("企业中心-设置-账户安全")
        initData()
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        toolbar.setOnLeftClickListener {
            finish()
        }
        // throttleFirst passes the first click and drops the rest for two seconds, so a double tap
        // opens only one screen; observeOn returns delivery to the main thread because
        // throttleFirst emits on RxJava's computation scheduler by default.
        RxView.clicks(ctlchangPhone).throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any>{
                    override fun accept(t: Any) {
                        startActivity(Intent(this@AccountSafetyActivity,ChangePhoneCheckPwdActivity::class.java))
                        StatisticsManager.getInstance().onEvent("企业服务-账号安全-点击修改手机号")
                    }
                })
        RxView.clicks(changepwd).throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<Any>{
                    override fun accept(t: Any) {
                        startActivity(Intent(this@AccountSafetyActivity,ChangePasswordActivity::class.java))
                        StatisticsManager.getInstance().onEvent("企业服务-账号安全-点击修改密码")
                    }
                })
    }

    private fun initData() {
        // Show the phone number with its middle digits masked
        val contactMobile = SessionManager.getInstance().contactMobile
        // Keeps the first three characters and everything from index 7 on, replacing indices 3 to
        // 6; for example 13812345678 becomes 138****5678. The number needs at least seven
        // characters, or substring throws.
        val s = contactMobile.substring(0, 3)+"****" + contactMobile.substring(7, contactMobile.length)
        tvphone.text = s
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler writes to a view; it applies the same
     * masking as initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventbusfinish( event:  CommonEvent){
        // Events with any other tag are ignored.
        if (event.tag == "finish"){
            val contactMobile = SessionManager.getInstance().contactMobile
            val s = contactMobile.substring(0, 3) + "****" + contactMobile.substring(7, contactMobile.length)
            tvphone.text = s
        }
    }

    override fun layoutResId(): Int {
        return 0
    }
}
