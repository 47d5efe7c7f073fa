/*
 * Runs the legal-person login screen: the user fills in an account, a password and a captcha code,
 * and the login button works only while all three hold text. A LoginPresenter built with this
 * activity fetches the captcha and performs the login. It reports back through showGraphicCode,
 * onGraphicCodeError, onLoginsuccess and onError. After a successful login, the "settingtag" extra
 * decides which screen opens next, and leaving by back or the back icon posts a cancel event.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.contract.UserContract
import com.garneren.business.enterprise.services.extensions.BitmapUtils
import com.garneren.business.enterprise.services.net.databean.CaptchaBean
import com.garneren.business.enterprise.services.net.databean.LUserBean
import com.garneren.business.enterprise.services.presenter.LoginPresenter
import com.garneren.lib.base.event.CommonEvent
import com.garneren.lib.base.util.KeyboardUtils
import com.garneren.lib.base.util.StatusBarUtils
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.keyboard.KeyboardPopWindow
import com.garneren.lib.statistics.StatisticsManager
import com.garneren.lib.userbase.base.view.FormatEditText
import com.garneren.lib.widget.toolbar.ClearEditText
import org.greenrobot.eventbus.EventBus

/**
 * ARouter path under which other modules can open this screen.
 */
@Route(path = "/business/enterprise/services/ui/activity/LegalPersonLoginActivity")
class LegalPersonLoginActivity :FragmentActivity(), UserContract.GraphicCodeView {

    /**
     * Nullable because onDestroy and cancelLogin set it to null; after that, every `?.` call in
     * the click handlers does nothing.
     */
    var mLoginPresenter: LoginPresenter? = null

    private lateinit var ivBack: ImageView
    lateinit var edtUserAccount: FormatEditText
    lateinit var edtPassword: ClearEditText
    lateinit var edtGraphicCode: ClearEditText
    lateinit var ivGraphicCode: ImageView
    lateinit var btnNextLogin: Button
    lateinit var toForgetPwd: TextView
    lateinit var tvRegister: TextView
    lateinit var ctlRoot : ConstraintLayout
    lateinit var tvForgetusername: TextView

    /**
     * Set only in showGraphicCode and sent with the typed code at login. Before the first captcha
     * has arrived, the login button asks for the captcha instead of reading it.
     */
    lateinit var verifyId: String
    /**
     * Copied from the launching intent in initdata; onLoginsuccess compares it with three activity
     * names, and null or any other value just closes the screen.
     */
    var settingtag: String? = null

    /**
     * Returned by the presenter when it attaches the scroll behaviour, and kept so onDestroy can
     * unregister it.
     */
    var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Bound to the password field in initListener, which receives the field's focus events through
     * the listener set there.
     */
    internal lateinit var etPasswordKPW: KeyboardPopWindow
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        StatusBarUtils.setStatusBarMode(this, true, false)
        setContentView(R.layout.corpor_activity_legal_person_login)
        StatisticsManager.getInstance().onEvent("企业服务-法人登录页面")
        // The order matters: initdata reads ctlRoot and btnNextLogin, and the listeners use every
        // field, so initview must assign them first or the lateinit reads throw.
        initview()
        initdata()
        initListener()
    }


    fun initview(){
        ivBack=findViewById(R.id.corpor_act_legal_person_login_ic_back)
        toForgetPwd=findViewById(R.id.corpor_act_legal_person_tv_nopassword)
        edtUserAccount=findViewById(R.id.corpor_act_legal_person_login_edt_account_number)
        edtPassword=findViewById(R.id.corpor_act_legal_person_login_edt_password)
        edtGraphicCode=findViewById(R.id.corpor_act_legal_person_login_edt_verification_code)
        ivGraphicCode=findViewById(R.id.corpor_act_legal_person_login_iv_verification_code)
        btnNextLogin=findViewById(R.id.corpor_act_legal_person_btn_next)
        tvRegister=findViewById(R.id.corpor_act_legal_person_tv_register)
        ctlRoot=findViewById(R.id.corpor_act_legal_person_ctl)
        tvForgetusername=findViewById(R.id.corpor_act_legal_person_tv_forgetusername)
    }

    fun initdata(){
        mLoginPresenter = LoginPresenter(this)
        globalLayoutListener =
            mLoginPresenter?.attachScrollListener(ctlRoot, nextButtonView)
        // The first captcha request; verifyId stays unset until showGraphicCode runs.
        mLoginPresenter?.requestGraphicCode("")
        settingtag = getIntent().getStringExtra("settingtag")

    }

    fun initListener(){
        ivBack.setOnClickListener { cancelLogin() }
        // The account field can show spaces, so they are removed before measuring; an empty field
        // uses 16sp and any text uses 18sp.
        edtUserAccount.setEditTextChangeListener { text ->
            val textWithout = text.replace(" ", "")
            refreshLoginButtonState()
            setInputTextSize(edtUserAccount, textWithout.length == 0)
        }
        // Each edit in any of the three fields rechecks all of them, not only the one that
        // changed.
        edtPassword.setEditTextChangeListener { charSequence -> refreshLoginButtonState() }

        edtGraphicCode.setEditTextChangeListener { charSequence -> refreshLoginButtonState() }

        edtUserAccount.setIconDismissListener { edtUserAccount.setText("") }
        edtPassword.setIconDismissListener { edtPassword.setText("") }
        edtGraphicCode.setIconDismissListener { edtGraphicCode.setText("") }
        // 启动安全键盘
        etPasswordKPW = KeyboardPopWindow.bindEditText(this, edtPassword, 10)
        // Focus changes go to the keyboard popup so it can follow the password field's focus.
        edtPassword.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                etPasswordKPW.onFocusChange(v, hasFocus)
            }
        })
        toForgetPwd.setOnClickListener {
            startActivity(
                Intent(
                    this@LegalPersonLoginActivity,
                    ForgetPasswordActivity::class.java
                )
            )
        }

        // Tapping login hides the system keyboard. With no captcha yet it only shows a toast.
        // Otherwise it dims and disables the button, blocking repeat taps until onLoginsuccess or
        // onError turns it back on.
        btnNextLogin.setOnClickListener {
            KeyboardUtils.hideSoftKeyboard(this@LegalPersonLoginActivity)
            if (!::verifyId.isInitialized) {
                ToastUtils.toastMsg(getString(R.string.corpor_code_error_new))
                return@setOnClickListener
            }
            btnNextLogin.isEnabled = false
            btnNextLogin.alpha = 0.3f
            // The account is sent as getOriginalText, without formatting; the password and code
            // are sent untrimmed even though the enable check trims them.
            mLoginPresenter?.login(edtUserAccount.getOriginalText().toString(),
                edtPassword.getText().toString(),
                edtGraphicCode.getText().toString(),
                verifyId)
        }
        tvRegister.setOnClickListener {
            this@LegalPersonLoginActivity.startActivity(
                Intent(
                    this@LegalPersonLoginActivity,
                    RegisteredAccountActivity::class.java
                )
            )
        }

        ivGraphicCode.setOnClickListener {
            // Blocks repeat refresh taps until showGraphicCode or onGraphicCodeError makes the
            // image clickable again.
            ivGraphicCode.setClickable(false)
            mLoginPresenter?.requestGraphicCode("")
        }

        tvForgetusername.setOnClickListener { this@LegalPersonLoginActivity.startActivity(
            Intent(
                this@LegalPersonLoginActivity,
                ForgetUserNameActivity::class.java
            )
        ) }
    }




    /**
     * Stores the new verifyId that login sends and draws the image decoded by
     * BitmapUtils.toBitmap; the image becomes tappable again for the next refresh.
     */
    override fun showGraphicCode(bean: CaptchaBean) {
        ivGraphicCode.setClickable(true)
        verifyId = bean.verifyId
        ivGraphicCode.setImageBitmap(BitmapUtils.toBitmap(bean.img))
    }

    /**
     * The code and error text are not shown; a fixed message appears instead, and any earlier
     * verifyId stays in place.
     */
    override fun onGraphicCodeError(code: String, error: String) {
        ToastUtils.toastMsg(getString(R.string.corpor_code_error_new))
        ivGraphicCode.setClickable(true)
    }

    /**
     * The account counts as filled by its untrimmed original text, while the password and code are
     * trimmed first; for example, a code of two spaces trims to length 0, so the button stays
     * disabled at alpha 0.3.
     */
    private fun refreshLoginButtonState() {
        val userName = edtUserAccount.getOriginalText().length > 0
        val passWord: Boolean
        val code: Boolean
        passWord = edtPassword.getText().toString().trim().length > 0
        code = edtGraphicCode.getText().toString().trim().length > 0
        if (userName && passWord && code) {
            btnNextLogin.isEnabled = true
            btnNextLogin.alpha = 1f
        } else {
            btnNextLogin.isEnabled = false
            btnNextLogin.alpha = 0.3f
        }
    }

    /**
     * hint is true when the field is empty, so the hint shows at 16sp and typed text at 18sp.
     */
    private fun setInputTextSize(editText: EditText, hint: Boolean) {
        if (hint) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }
    }

    fun showLoadings() {
    }

    fun dismissLoadings() {
    }


    /**
     * Turns the button back on, then opens the activity named by settingtag, if it matches one. In
     * every case this screen closes afterwards.
     */
    override fun onLoginsuccess(bean: LUserBean) {
        btnNextLogin.isEnabled = true
        btnNextLogin.alpha = 1f

        if ("AccountInfoActivity" == settingtag) {
            this@LegalPersonLoginActivity.startActivity(
                Intent(
                    this@LegalPersonLoginActivity,
                    AccountInfoActivity::class.java
                )
            )
        } else if ("LegalAuthActivity" == settingtag) {
            this@LegalPersonLoginActivity.startActivity(
                Intent(
                    this@LegalPersonLoginActivity,
                    LegalAuthActivity::class.java
                )
            )
        } else if ("AccountSafetyActivity" == settingtag) {
            this@LegalPersonLoginActivity.startActivity(
                Intent(
                    this@LegalPersonLoginActivity,
                    AccountSafetyActivity::class.java
                )
            )
        } else {
            finish()
        }
        finish()
    }

    /**
     * The server message is shown as a toast. Only an exact match with the fixed captcha-error
     * text fetches a new image. The button comes back on in every case, so the user can retry.
     */
    override fun onError(code: String?, msg: String?) {
        ToastUtils.toastMsg(msg)

        if (msg == "验证码错误") {
            mLoginPresenter?.requestGraphicCode("")
        }

        btnNextLogin.isEnabled = true
        btnNextLogin.alpha = 1f
    }


    /**
     * Back goes through cancelLogin, so the presenter is released and the cancel event is posted,
     * instead of only closing.
     */
    override fun onBackPressed() {
        cancelLogin()
    }


    private val nextButtonView: View
        private get() = btnNextLogin

    /**
     * Releases the presenter unless cancelLogin already did, then removes the stored layout
     * listener from the view with id rootView when that view is found.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mLoginPresenter != null) {
            mLoginPresenter?.onDestroy()
        }
        mLoginPresenter = null

        val rootView: ConstraintLayout? = findViewById(R.id.rootView)
        if (rootView != null) {
            rootView.viewTreeObserver
                .removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    /**
     * Releases and nulls the presenter, then posts a CommonEvent with "luser_login_cancle" on the
     * default EventBus so subscribers learn the login was abandoned, and closes the screen.
     */
    protected fun cancelLogin() {
        if (mLoginPresenter != null) {
            mLoginPresenter?.onDestroy()
        }
        mLoginPresenter = null

        EventBus.getDefault().post(CommonEvent("luser_login_cancle"))
        finish()
    }

}
