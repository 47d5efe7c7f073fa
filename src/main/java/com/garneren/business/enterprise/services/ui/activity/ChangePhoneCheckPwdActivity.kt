/*
 * Lets the user re-enter their login password before changing the phone number. The submit button
 * is enabled only once the field holds at least 10 characters. A click sends an MD5 of the trimmed
 * password to the checkPassword endpoint. A successful check opens ChangePhoneActivity and hands
 * it the returned operateCode. The request is held in a CompositeDisposable that is cleared in
 * onDestroy, and an EventBus "finish" event closes the screen from elsewhere.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.user.SessionManager
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.business.enterprise.services.net.EnterpriseApi
import com.garneren.business.enterprise.services.net.UrlHelper
import com.garneren.business.enterprise.services.net.a.PasswordRequest
import com.garneren.business.enterprise.services.net.rx.ResultTransformer
import com.garneren.business.enterprise.services.net.databean.OperateBean
import com.garneren.lib.base.event.CommonEvent
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.base.util.Md5Utils
import com.garneren.lib.keyboard.KeyboardHelper
import com.garneren.lib.net.ApiGenerator
import com.garneren.lib.net.resp.BaseRespThrowableObserver
import com.garneren.lib.statistics.StatisticsManager
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView
import com.garneren.lib.widget.toolbar.ClearEditText
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 核对密码
 */
class ChangePhoneCheckPwdActivity : BaseStatusBarActivity(){
    private val toolbar by findViewLazy<CommonTitleView>(R.id.check_password_act_top_bar)
    private val edtPwd by findViewLazy<ClearEditText>(R.id.check_password_act_edt_pwd)
    private val btn by findViewLazy<android.widget.Button>(R.id.check_password_act_btn)

    internal lateinit var etPasswordKPW : KeyboardHelper

    /**
     * Holds the password-check subscription so onDestroy can clear it and no callback touches the
     * views after the activity is gone.
     */
    private var disposables = CompositeDisposable()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registers here and unregisters in onDestroy, so eventbusfinish can receive events for
        // the whole lifetime of the activity.
        EventBus.getDefault().register(this)
        // The layout is set here instead of through layoutResId, which returns 0; initListener
        // reads views from this layout, so it must run after this line.
        setContentView(R.layout.corpor_activity_check_password)
        initListener()
        StatisticsManager.getInstance().onEvent( "企业版-更换手机号页面")
    }

    override fun layoutResId(): Int {
        return 0
    }

    private fun initListener() {
        toolbar.leftIv.setOnClickListener { finish() }

        btn.setOnClickListener {
            initData()
        }

        edtPwd.editTextChangeListener  = object : ClearEditText.TextChangeListener {
            override fun afterChange(s: String?) {
                // Checks the untrimmed length, while initData hashes the trimmed text. For
                // example, "abc" (3 characters) disables the button at alpha 0.4, and any
                // 10-character input enables it at full alpha.
                if (edtPwd.text.toString().length >= 10) {
                    btn.setEnabled(true)
                    btn.alpha = 1.0F
                } else {
                    btn.setEnabled(false)
                    btn.alpha = 0.4F
                }
            }
        }
        // The returned helper is kept so the focus listener below can pass focus changes to it.
        etPasswordKPW = KeyboardHelper.bindEditText(this , edtPwd , 10)
        edtPwd.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            etPasswordKPW.handleFocusChange(v , hasFocus)
        }
    }

    private fun initData() {
        var resultTransformer = ResultTransformer.create<OperateBean>()
        var map = HashMap<String,String>()
        // TextUtils.isEmpty is true for both null and "", so the token header is then a single
        // space instead of being empty.
        var token = if (TextUtils.isEmpty(SessionManager.getInstance().getToken())) {" "} else {SessionManager.getInstance().getToken()}
        map.put("token", token)
        map.put("x-api-userId", "")
        map.put("Content-Type", "application/json")
        // Only the MD5 of the trimmed input is sent, never the plain password.
        val pwd = Md5Utils.getMD5(edtPwd.getText().toString().trim())
        val request = PasswordRequest(pwd)
        val disposable = ApiGenerator.createApi(EnterpriseApi::class.java).verifyPassword(UrlHelper.buildUrl("/enterprise-front/login/checkPassword"), request, map).
                compose(resultTransformer).
                toMaybe().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(Consumer {
                    StatisticsManager.getInstance().onEvent( "企业版首页-更换手机号页面-密码验证成功")
                    var intent = Intent(this@ChangePhoneCheckPwdActivity,ChangePhoneActivity::class.java)
                    // operateCode from the response is forwarded as an extra, and the phone-change
                    // screen receives it from here.
                    intent.putExtra("operateCode",it?.operateCode)
                    startActivity(intent)


                    btn.setClickable(true)
                } ,object : BaseRespThrowableObserver() {
                    // Server errors are shown as a toast with the server's message, and the screen
                    // stays open so the user can try again.
                    override fun onV2Error(code: String?, message: String?) {
                        super.onV2Error(code, message)
                        ToastUtils.toastMsg(message)
                        btn.setClickable(true)
                    }
                })
        // Adding the subscription lets onDestroy cancel a request that is still in flight.
        disposables.add(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        EventBus.getDefault().unregister(this) //解绑eventbus
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventbusfinish(event: CommonEvent) {
        // Only events tagged "finish" close this screen; events with any other tag are ignored.
        if (event.getTag() == "finish") {
            finish()
        }
    }
}
