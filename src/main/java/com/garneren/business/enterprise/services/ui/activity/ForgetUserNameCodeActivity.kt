/*
 * Second step of recovering a user name. It shows the phone number passed in by the caller in
 * masked form, lets the user request a verification code and type it in, and hands both to a
 * LoginNamePresenter. Requesting a code starts a 60-second countdown that blocks new requests. A
 * successful check opens ForgetUserNameSuccessActivity with the returned login name and closes
 * this screen. Presenter results come back through the VerifyCodeView callbacks at the bottom.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.garneren.business.cert.CertStringUtils
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.contract.UserContract
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.business.enterprise.services.net.databean.LoginNameBean
import com.garneren.business.enterprise.services.presenter.LoginNamePresenter
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.net.resp.VoidObject
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView
import com.garneren.lib.userbase.base.view.FormatEditText
import com.garneren.lib.widget.toolbar.ClearEditText

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Description: 输入验证码找回用户名
 */
class ForgetUserNameCodeActivity :
  BaseStatusBarActivity(),
  UserContract.VerifyCodeView {

  /**
   * Created in initData, so it exists before any click listener can call it and before onDestroy
   * releases it.
   */
  private lateinit var presenter: LoginNamePresenter

  private var phone: String? = null
  private var enterpriseName: String? = null

  /**
   * Holds the countdown subscriptions so onDestroy can stop them with the screen.
   */
  val disposables = CompositeDisposable()

  private val toolbar by findViewLazy<CommonTitleView>(R.id.forget_name_code_act_toolbar)
  private val tvPhone by findViewLazy<TextView>(R.id.forget_name_code_act_tv_phone)
  private val edtCode by findViewLazy<FormatEditText>(R.id.forget_name_code_act_edt_code)
  private val tvGetCode by findViewLazy<TextView>(R.id.forget_name_code_act_tv_get_code)
  private val btn by findViewLazy<Button>(R.id.forget_name_code_act_btn)

  private val countdownSeconds: Long = 60

  /**
   * The layout is set by the explicit setContentView call in onCreate, not through this value.
   */
  override fun layoutResId(): Int = 0

  /**
   * Routes to the VerifyCodeView default implementation rather than any version inherited from the
   * base activity.
   */
  override fun dismissLoadings() {
    super<UserContract.VerifyCodeView>.dismissLoadings()
  }

  override fun showLoadings() {
    super<UserContract.VerifyCodeView>.showLoadings()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before initData and initListener, because both touch views from this layout.
    setContentView(R.layout.corpor_activity_forget_name_code)
    initData()
    initListener()
  }

  private fun initData() {
    phone = intent.getStringExtra("phone")
    enterpriseName = intent.getStringExtra("name")
    edtCode.setFormatType(1)
    presenter = LoginNamePresenter(this)
    tvPhone.text = CertStringUtils.maskText(3, 6, phone)
  }

  private fun initListener() {
    toolbar.getLeftIv().setOnClickListener { finish() }
    btn.setOnClickListener {
      val code = edtCode.getOriginalText().toString().trim()
      // The result arrives asynchronously in onCheckCodeSuccess or onError.
      presenter.checkCode(code, phone!!, enterpriseName!!)
    }
    tvGetCode.setOnClickListener {
      // Disabled at once so repeated taps cannot start overlapping countdowns before onComplete
      // re-enables it.
      tvGetCode.isEnabled = false
      presenter.sendCode(phone!!, enterpriseName!!)

      // Countdown before the code can be requested again
      disposables.add(Observable
        .interval(1, TimeUnit.SECONDS)
        .take(countdownSeconds)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : DisposableObserver<Long>() {
          // interval emits 0, 1, 2, … one second apart, so the label counts 60, 59, … down to 1 (t
          // = 59) before take(60) completes.
          fun updateCountdown(cur: Long) {
            // Skips view updates once the activity is closing.
            if (isFinishing) {
              return
            }
            tvGetCode.text = getString(R.string.corpor_user_resend_code_login, countdownSeconds - cur)
            tvGetCode.isEnabled = false
            tvGetCode.alpha = 0.4f
          }

          override fun onNext(t: Long) {
            updateCountdown(t)
          }

          override fun onComplete() {
            tvGetCode.text = getString(R.string.user_get_code_again)
            tvGetCode.isEnabled = true
            tvGetCode.alpha = 1.0f
          }

          override fun onError(e: Throwable) {
          }
        }))
    }

    edtCode.setEditTextChangeListener(object : ClearEditText.TextChangeListener {
      override fun afterChange(newText: String?) {
        // Runs on every text change, so the submit button follows the field's current content.
        updateSubmitState()
      }
    })
  }

  private fun updateSubmitState() {
    // With an empty or whitespace-only code the button is dimmed and disabled, so checkCode is
    // never called without a code.
    if (edtCode.getOriginalText().toString().trim().isNotEmpty()) {
      btn.alpha = 1f
      btn.isEnabled = true
    } else {
      btn.alpha = 0.3f
      btn.isEnabled = false
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Stops any running countdown so its callbacks no longer touch this activity's views.
    disposables.dispose()
    presenter.onDestroy()
  }

  override fun onGetCodeSuccess(bean: VoidObject) {
    ToastUtils.toastMsg("发送验证码成功")
  }

  override fun onCheckCodeSuccess(bean: LoginNameBean) {
    val loginName = bean.loginName
    val intent = Intent(this, ForgetUserNameSuccessActivity::class.java)
    intent.putExtra("loginName", loginName)
    startActivity(intent)
    // Finishing removes this screen, so going back from the success page skips it.
    finish()
  }

  override fun onError(code: String?, msg: String?) {
    ToastUtils.toastMsg(msg)
  }
}
