/*
 * Collects an enterprise account registration form and passes it to a RegisterPresenter, which
 * sends the SMS code, loads the address list and performs the registration; public methods such as
 * onGetAddress, sendSmsSuccess, onRegisteredSuccess and onError receive its results. onInit runs
 * three steps in order: it binds the views, creates the data and the presenter, then attaches the
 * listeners, which rely on both earlier steps. Every form field and the agreement checkbox re-run
 * updateNextButtonState, which enables the next button only when every required input is
 * non-blank. Two fields are filled from pickers instead of typing. The address picker stores the
 * chosen item's code in edtAddressCode, and the type dialog stores the selected types in
 * typeListsel, whose numbers are joined into the registration request.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.contract.UserContract
import com.garneren.business.enterprise.services.extensions.BitmapUtils
import com.garneren.business.enterprise.services.extensions.getEnterpriseTypes
import com.garneren.business.enterprise.services.net.databean.EnterpriseTypeBean
import com.garneren.business.enterprise.services.net.databean.RegisteredAddressBean
import com.garneren.business.enterprise.services.presenter.RegisterPresenter
import com.garneren.business.enterprise.services.ui.dialog.EnterpriseTypeClickListener
import com.garneren.business.enterprise.services.ui.dialog.EnterpriseTypeDialog
import com.garneren.lib.base.AppProxy
import com.garneren.lib.hybrid.HybridManager as HybridLauncher
import com.garneren.lib.keyboard.KeyboardHelper
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.util.CommonUtils
import com.garneren.lib.userbase.base.view.CommonTitleView
import com.garneren.lib.userbase.base.view.FormatEditText
import com.garneren.lib.widget.dialog.OnCloseListener
import com.garneren.lib.widget.dialog.OnConfirmListener
import com.garneren.lib.widget.dialog.bottompicker.ListPickerDialogFragment
import com.garneren.lib.widget.toolbar.ClearEditText

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The presenter is built with this activity, so results from it come back through the public
 * methods further down.
 */
class RegisteredAccountActivity : BaseStatusBarActivity(), UserContract.ContactView {

    private lateinit var presenter: RegisterPresenter
    /**
     * Holds the countdown subscriptions so they stop when the screen is left. A disposed
     * CompositeDisposable also disposes anything added to it later.
     */
    private val disposable = CompositeDisposable()
    /**
     * Length of the countdown in seconds. take(COUNT_DOWN) allows this many ticks, and the label
     * shows COUNT_DOWN minus the tick index.
     */
    val COUNT_DOWN by lazy { 60L }
    var isCurrentDown = false   // true while the SMS code countdown is running
    /**
     * Holds the current address picker, so a visible one can be dismissed before a new one is
     * shown.
     */
    internal var listPickerDialogFragment: ListPickerDialogFragment? = null
    lateinit var titlebar: CommonTitleView
    lateinit var rootview: LinearLayout
    lateinit var edtEnterpriseName: ClearEditText
    lateinit var edtAddress: EditText
    lateinit var edtEnterpriseType: EditText
    lateinit var ivChooseEnterpriseType: ImageView
    lateinit var edtUserName: ClearEditText
    lateinit var edtUserPassword: ClearEditText
    lateinit var edtContactName: ClearEditText
    lateinit var edtContactEmail: ClearEditText
    lateinit var edtContactPhone: FormatEditText
    lateinit var edtVerifycode: FormatEditText
    lateinit var tvGetVerifyCode: TextView
    lateinit var cbxArgeeProtocol: CheckBox
    lateinit var tvUsage: TextView
    lateinit var btnNext: Button
    internal lateinit var etPasswordKPW: KeyboardHelper
    internal lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Holds the address items once loaded. While the list is empty, tapping the address field asks
     * the presenter to load instead of opening the picker.
     */
    lateinit var addressNeas: List<RegisteredAddressBean.AddressItem>
    /**
     * Code of the confirmed address item, sent with the registration. It stays empty until a pick
     * is confirmed, and while empty the next button stays disabled.
     */
    lateinit var edtAddressCode: String
    /**
     * Full type list handed to the dialog. It is replaced by the list the dialog returns on each
     * selection.
     */
    lateinit var typeList: java.util.ArrayList<EnterpriseTypeBean>
    /**
     * Types the user selected, assigned only by the type dialog's callback. The next-button
     * handler reads it, so the dialog must have reported a selection before then.
     */
    lateinit var typeListsel: java.util.ArrayList<EnterpriseTypeBean>

    override fun layoutResId(): Int {
        return R.layout.corpor_activity_registered_account
    }

    /**
     * initListener uses the views from initView and the presenter and edtAddressCode from
     * initData, so this order must stay.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }


    private fun initView() {
        titlebar = findViewById(R.id.corpor_act_registered_account_ctv_titlebar)
        rootview = findViewById(R.id.corpor_act_registered_account_rootview)
        edtEnterpriseName = findViewById(R.id.corpor_act_registered_account_edt_enterprise_name)
        edtAddress = findViewById(R.id.corpor_act_registered_account_edt_address)
        edtEnterpriseType = findViewById(R.id.corpor_act_registered_choose_edt_enterprise_type)
        ivChooseEnterpriseType = findViewById(R.id.corpor_act_registered_account_iv_choose_enterprise_type)
        edtUserName = findViewById(R.id.corpor_act_registered_account_edt_user_name)
        edtUserPassword = findViewById(R.id.corpor_act_registered_account_edt_user_password)
        edtContactName = findViewById(R.id.corpor_act_registered_account_edt_contact_name)
        edtContactEmail = findViewById(R.id.corpor_act_registered_account_edt_contact_email)
        edtContactPhone = findViewById(R.id.corpor_act_registered_account_edt_contact_phone)
        edtVerifycode = findViewById(R.id.corpor_act_registered_account_edt_verifycode)
        tvGetVerifyCode = findViewById(R.id.corpor_act_registered_account_tv_get_verify_code)
        cbxArgeeProtocol = findViewById(R.id.corpor_act_registered_account_cbx_argee_protocol)
        tvUsage = findViewById(R.id.corpor_act_registered_account_tv_agreement_of_usage)
        btnNext = findViewById(R.id.corpor_act_registered_account_btn_next)
        edtVerifycode.setFormatType(1)
        edtContactPhone.setFormatType(0)
    }


    private fun initData() {
        // Starts empty, so the first address tap triggers a load instead of an empty picker.
        addressNeas = ArrayList()
        edtAddressCode = ""
        typeList = getEnterpriseTypes()
        presenter = RegisterPresenter(this)
    }

    private fun initListener() {
        titlebar.leftIv.setOnClickListener { finish() }

        // Strips spaces before counting, so only the remaining characters count toward 11. With 11
        // characters the code button is enabled, except while a countdown runs. Any other length
        // disables it, even mid-countdown.
        edtContactPhone.setEditTextChangeListener(object : ClearEditText.TextChangeListener {
            override fun afterChange(s: String) {
                var s = s
                s = s.replace(" ", "")
                updateNextButtonState()

                if (s.length == 11) {
                    //有效手机号
                    if (!isCurrentDown) {
                        tvGetVerifyCode.isEnabled = true
                        tvGetVerifyCode.alpha = 1.0f
                    }
                } else {
                    //无效手机号
                    tvGetVerifyCode.isEnabled = false
                    tvGetVerifyCode.alpha = 0.4f
                }
                // Uses the stripped length, so a value of only spaces still counts as empty for
                // sizing.
                setTextSizeForState(edtContactPhone,  s.length == 0)
            }
        })

        // Clearing the phone through its icon also clears the verification code, since a code
        // belongs to the phone it was sent to.
        edtContactPhone.setIconDismissListener(object : ClearEditText.IconDismissListener {
            override fun onIconClick() {
                edtVerifycode.setText("")
            }
        })

        edtEnterpriseName
                .setEditTextChangeListener(object : ClearEditText.TextChangeListener {
                    override fun afterChange(text: String) {
                        updateNextButtonState()
                    }
                })


        edtEnterpriseType.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                updateNextButtonState()
            }
        })



        edtAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                updateNextButtonState()
            }
        })


        edtUserName.setEditTextChangeListener(object : ClearEditText.TextChangeListener {
            override fun afterChange(text: String) {
                updateNextButtonState()
            }
        })
        edtUserPassword.setEditTextChangeListener(object : ClearEditText.TextChangeListener {
            override fun afterChange(text: String) {
                updateNextButtonState()
            }
        })
        edtContactName.setEditTextChangeListener(object : ClearEditText.TextChangeListener {
            override fun afterChange(text: String) {
                updateNextButtonState()
            }
        })
        edtContactEmail.setEditTextChangeListener(object : ClearEditText.TextChangeListener {
            override fun afterChange(text: String) {
                updateNextButtonState()
            }
        })
        edtUserPassword.setIconDismissListener(object : ClearEditText.IconDismissListener {
            override fun onIconClick() {
                edtUserPassword.setText("")
            }
        })
        edtVerifycode
                .setEditTextChangeListener(object : ClearEditText.TextChangeListener {
                    override fun afterChange(text: String) {
                        updateNextButtonState()
                    }
                })

        // Binds a KeyboardHelper to the password field. The focus listener below forwards every
        // focus change to it.
        etPasswordKPW = KeyboardHelper.bindEditText(this, edtUserPassword, 10)
        edtUserPassword
                .setOnFocusChangeListener { v, hasFocus ->
                    etPasswordKPW.handleFocusChange(v, hasFocus)
                }

        ivChooseEnterpriseType.setOnClickListener { showEnterpriseTypeDialog() }
        edtEnterpriseType.setClickable(true)
        edtEnterpriseType.isEnabled
        edtEnterpriseType.setOnClickListener { showEnterpriseTypeDialog() }
        // The arrow image and the address field act the same way. If addresses are cached, the
        // picker opens. Otherwise loadAddress is called, and onGetAddress caches the result and
        // opens the picker.
        findViewById<ImageView>(R.id.corpor_act_registered_account_iv_choose_enterprise_type1).setOnClickListener {
            if (addressNeas != null && addressNeas.size > 0) {
                showSelectCity(addressNeas)
            } else {
                presenter.loadAddress()
            }
        }
        edtAddress.setClickable(true)
        edtAddress.isEnabled
        edtAddress.setOnClickListener {
            if (addressNeas != null && addressNeas.size > 0) {
                showSelectCity(addressNeas)
            } else {
                presenter.loadAddress()
            }
        }

        tvGetVerifyCode.setOnClickListener {
            // Ticks are 0, 1, … 59: one a second, the first after one second, and take() stops
            // after 60. The phone is checked first, and the button is disabled at once so only one
            // countdown runs.
            if (!checkPhone()) {
                return@setOnClickListener
            }
            // Set before subscribing, so phone edits during the countdown cannot re-enable the
            // button.
            isCurrentDown = true
            tvGetVerifyCode.isEnabled = false
            tvGetVerifyCode.alpha = 0.4f
            val disposable = Observable.interval(1, TimeUnit.SECONDS)
                    .take(COUNT_DOWN)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableObserver<Any>() {
                        override fun onNext(aLong: Any) {
                            // Tick values arrive as Longs. Tick 0 shows 60 and tick 59 shows 1.
                            val currentTime = (aLong as Number).toLong()
                            showCountDown(currentTime)
                        }

                        override fun onError(e: Throwable) {}
                        // Runs after the last tick. It restores the button with the get-again
                        // label and clears isCurrentDown, so phone edits control the button again.
                        override fun onComplete() {
                            isCurrentDown = false
                            tvGetVerifyCode.text = getString(R.string.user_get_code_again)
                            tvGetVerifyCode.isEnabled = true
                            tvGetVerifyCode.alpha = 1.0f
                        }

                        private fun showCountDown(currentTime: Long) {
                            // Ticks that arrive while the activity is finishing leave the views
                            // alone.
                            if (isFinishing) {
                                return
                            }
                            isCurrentDown = true
                            tvGetVerifyCode.text = getString(R.string.corpor_user_resend_code_login, COUNT_DOWN - currentTime)
                            tvGetVerifyCode.isEnabled = false
                            tvGetVerifyCode.alpha = 0.4f
                        }
                    })

            // Added to the shared container so that onBackPressed and onDestroy stop the
            // countdown.
            disposable.let { this.disposable.add(it) }
            // The SMS request goes out as the countdown starts. The countdown keeps running
            // whether or not sendSmsSuccess or onError follows.
            presenter.sendSmsCode(edtContactPhone.originalText.toString().trim())
        }
        // Opens the usage agreement page in the hybrid container.
        tvUsage.setOnClickListener {
            HybridLauncher.getInstance()
                    .openUrl(this@RegisteredAccountActivity, "https://portal.example/app/feature/enterprise-appeal/#/protocolword")
        }


        // The next button runs its gates in order: agreement checkbox, then validateInput. Only
        // then are the trimmed values collected and sent to the presenter, along with the stored
        // address code.
        btnNext.setOnClickListener {
            if (!cbxArgeeProtocol.isChecked) {
                CommonUtils.toastMsg("请同意平台使用协议")
                return@setOnClickListener
            }
            if (!validateInput()) {
                return@setOnClickListener
            }
            val enterprise_name = edtEnterpriseName.text.toString().trim()
            // Joins the selected type numbers with commas. For example, numbers 2 and 5 give
            // "2,5".
            val enterpriser_name = listTostring(typeListsel, ",").trim()
            val username = edtUserName.text.toString().trim()
            val password = edtUserPassword.text.toString().trim()
            val realname = edtContactName.text.toString().trim()
            val email = edtContactEmail.text.toString().trim()
            // Phone and code are read from originalText, the same property checkPhone and the SMS
            // request use.
            val phone = edtContactPhone.originalText.toString().trim()
            val code = edtVerifycode.originalText.toString().trim()
            presenter.register(enterprise_name, enterpriser_name, username, password, realname, email, phone, code, edtAddressCode)
        }
        cbxArgeeProtocol
                .setOnCheckedChangeListener { _, _ -> updateNextButtonState() }

        // The presenter attaches a layout listener to rootview, relative to bottomView2. The
        // returned listener is kept so onDestroy can remove it.
        globalLayoutListener = presenter.attachScrollListener(rootview, bottomView2!!)

    }

    /**
     * Always returns the contact name field.
     */
    private val bottomView2: View?
        get() = edtContactName

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns false. Blank
     * fields are already kept out by the disabled next button, so these checks cover format and
     * length.
     */
    private fun validateInput(): Boolean {
        val enterprise_name = edtEnterpriseName.text.toString().trim()
        val password = edtUserPassword.text.toString().trim()
        val username = edtUserName.text.toString().trim()
        val realname = edtContactName.text.toString().trim()
        val email = edtContactEmail.text.toString().trim()
        if (enterprise_name.length > 100) {
            CommonUtils.toastMsg("企业名称长度不能超过100位")
            return false
        }
        if (!BitmapUtils.isPasswordValid(this, password)) {
            // Only the wording of the password message depends on the host comparison. The
            // validity check itself is the same call either way.
            if (AppProxy.getInstance().host.equals("http://smt-staging.example")) {
                CommonUtils.showToast("密码格式错误，密码10-32位,须包含大小写字母、数字及特殊字符")
            } else {
                CommonUtils.showToast("密码格式错误，密码10-32位，须包含字母和数字")
            }
            return false
        }
        // Accepts 10 to 32 characters inclusive. For example, 9 characters fail and 32 pass.
        if (password.length > 32 || password.length < 10) {
            CommonUtils.showToast("密码长度是到10到32位")
            return false
        }
        if (!BitmapUtils.isUsernameValid(this, username)) {
            CommonUtils.showToast("用户名格式错误，请输入6位以上字母和数字组合")
            return false
        }
        // A 33-character username fails here even when it passes the format check above.
        if (username.length > 32) {
            CommonUtils.showToast("登录用户名长度不能超过50位")
            return false
        }
        if (realname.length > 50) {
            CommonUtils.toastMsg("联系人名称长度不能超过50位")
            return false
        }
        if (email.length > 50) {
            CommonUtils.toastMsg("邮箱长度不能超过50位")
            return false
        }
        return true
    }

    /**
     * Passes only when originalText is non-empty and exactly 11 characters long. For example, 10
     * digits fail and show the phone error toast. The message comes from the login module's
     * resources.
     */
    private fun checkPhone(): Boolean {
        var errorMsg: String? = null
        if (CommonUtils.isEmpty(edtContactPhone.originalText)
                || edtContactPhone.originalText.length != 11) {
            errorMsg = getString(com.garneren.business.login.R.string.user_error_phone)
        }
        if (errorMsg != null) {
            CommonUtils.toastMsg(errorMsg)
        }
        return errorMsg == null
    }


    /**
     * Passes typeList to the dialog under the "typedata" key. On selection, the callback replaces
     * typeList and typeListsel and writes the selected names, joined by spaces, into the field.
     * That write fires the field's TextWatcher, which updates the next button.
     */
    private fun showEnterpriseTypeDialog() {
        //        跳转弹框
        var dialog = EnterpriseTypeDialog()
        val bundle = Bundle()
        bundle.putParcelableArrayList("typedata", typeList)
        dialog.arguments = bundle
        dialog.setClickListener(object : EnterpriseTypeClickListener {
            override fun onSelected(selectedTypeList: java.util.ArrayList<EnterpriseTypeBean>, typeListsell: java.util.ArrayList<EnterpriseTypeBean>) {
                typeList = selectedTypeList
                typeListsel = typeListsell
                edtEnterpriseType.setText(listTostring2(typeListsell, " "))
            }
        })
        dialog.show(supportFragmentManager, "EnterpriseTypeDialog")
    }

    /**
     * Uses 16sp when the field is empty and 18sp once it has content.
     */
    private fun setTextSizeForState(editText: EditText, isEmpty: Boolean) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isEmpty) 16F else 18F)
    }

    /**
     * Needs the checkbox plus nine non-blank values. Note that address readiness comes from
     * edtAddressCode, not from the address text. So a form with everything filled but no confirmed
     * address pick keeps the button at 0.4 alpha and disabled.
     */
    private fun updateNextButtonState() {
        val enterprise_name = edtEnterpriseName.text.toString()
        val enterprise_name_length = enterprise_name.trim().length > 0
        val enterpriser_name = edtEnterpriseType.text.toString()
        val enterpriser_name_length = enterpriser_name.trim().length > 0
        val enterprise_addresslength = edtAddressCode.isNotEmpty()
        val usernamelength = edtUserName.text.toString().trim().length > 0
        val passwordlength = edtUserPassword.text.toString().trim().length > 0
        val contactNamelength = edtContactName.text.toString().trim().length > 0
        val contactEmaillength = edtContactEmail.text.toString().trim().length > 0
        val phone = edtContactPhone.originalText.toString().trim().length > 0
        val code = edtVerifycode.originalText.toString().trim().length > 0
        var enable = false
        if (cbxArgeeProtocol.isChecked) {
            enable = enterprise_name_length && enterpriser_name_length && enterprise_addresslength && usernamelength && passwordlength && contactNamelength && contactEmaillength && phone && code
        }
        if (enable) {
            btnNext.isEnabled = true
            btnNext.alpha = 1.0f
        } else {
            btnNext.isEnabled = false
            btnNext.alpha = 0.4f
        }
    }

    /**
     * Stops the countdown and finishes directly, without calling the superclass handler.
     */
    override fun onBackPressed() {
        disposable?.dispose()
        finish()
    }

    /**
     * Besides stopping the countdown, removes the layout listener that the presenter added to
     * rootview.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        if (rootview != null) {
            val viewTreeObserver = rootview.viewTreeObserver
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    /**
     * Shows the success message and closes the screen.
     */
    fun onRegisteredSuccess() {
        CommonUtils.toastMsg(getString(R.string.corpor_registeed_ok))
        finish()
    }


    /**
     * Only shows a toast; the countdown was already started by the click handler.
     */
    fun sendSmsSuccess() {
        CommonUtils.toastMsg(getString(R.string.corpor_user_code_sent))
    }

    /**
     * Shows msg as a toast; code is not used.
     */
    override fun onError(code: String, msg: String) {
        CommonUtils.toastMsg(msg)
    }

    fun showLoadings() {}

    fun dismissLoadings() {}

    /**
     * Joins the items' number values with str between them and none at the end. For example, three
     * items a, b, c with "," give "a,b,c". An empty list skips the loop and returns "".
     */
    fun listTostring(list: java.util.ArrayList<EnterpriseTypeBean>, str: String): String {
        val stringBuilder = StringBuilder()
        if (list.size == 1) {
            stringBuilder.append(list.get(0).number)
        } else {
            var index = 0
            for (s in list) {
                if (index < list.size - 1) {
                    stringBuilder.append(s.number + str)
                } else {
                    stringBuilder.append(s.number)
                }
                index++
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Does the same as listTostring but with typeName. An empty list returns "", which leaves the
     * type field blank and the next button disabled.
     */
    fun listTostring2(list: java.util.ArrayList<EnterpriseTypeBean>, str: String): String {
        val stringBuilder = StringBuilder()
        if (list.isEmpty()) {
            stringBuilder.append("")
        } else {
            if (list.size == 1) {
                stringBuilder.append(list.get(0).typeName)
            } else {
                var index = 0
                for (s in list) {
                    if (index < list.size - 1) {
                        stringBuilder.append(s.typeName + str)
                    } else {
                        stringBuilder.append(s.typeName)
                    }
                    index++
                }
            }
        }


        return stringBuilder.toString()
    }


    /**
     * Caches the list and opens the picker right away, so one tap both loads and shows the
     * addresses.
     */
    fun onGetAddress(address: RegisteredAddressBean) {
        this.addressNeas = address.registeredAddressList
        showSelectCity(addressNeas)
    }


    /**
     * Does nothing while finishing. Otherwise it dismisses a visible earlier picker, then builds a
     * new one with the item names and index 0 preselected.
     */
    fun showSelectCity(address: List<RegisteredAddressBean.AddressItem>) {
        if (isFinishing) {
            return
        }
        listPickerDialogFragment?.let {
            if (it.isVisible) {
                it.dismiss()
                listPickerDialogFragment = null
            }
        }
        listPickerDialogFragment = ListPickerDialogFragment.Builder().setCancelText("取消")
                .setConfirmText("确定")
                .setTitle("名称")
                .setCanceledOnTouchOutside(true)
                .setItems(getAddressArr(address), 0)
                .setCyclic(false)
                .setOnConfirmListener(object : OnConfirmListener<DialogFragment> {
                    override fun onConfirm(dialogFragment: DialogFragment) {
                        selectAddress(dialogFragment as ListPickerDialogFragment)
                    }

                    private fun selectAddress(dialogFragment: ListPickerDialogFragment) {
                        // The picker position indexes addressNeas, not the address parameter.
                        // Every caller shown passes addressNeas, so positions line up.
                        edtAddress!!.setText(addressNeas.get(dialogFragment.position).name)
                        edtAddress!!.setTextColor(resources.getColor(R.color.black_2e332f))
                        // Stores the code that the registration request and updateNextButtonState
                        // rely on.
                        edtAddressCode = addressNeas.get(dialogFragment.position).code
                        dialogFragment.dismiss()
                    }
                }).setOnCloseListener(object : OnCloseListener<DialogFragment> {
                    override fun onClose(dialogFragment: DialogFragment) {
                        dismissDialog(dialogFragment as ListPickerDialogFragment)
                    }

                    // Closing only dismisses the picker, so the earlier address text and code stay
                    // as they were.
                    private fun dismissDialog(dialogFragment: ListPickerDialogFragment) {
                        dialogFragment.dismiss()
                    }
                }).build()

        listPickerDialogFragment!!.show(supportFragmentManager, "bottomPickerDialogFragment")
    }


    /**
     * Maps items to names in the same order, so a picker position is also an index into the source
     * list.
     */
    fun getAddressArr(address: List<RegisteredAddressBean.AddressItem>): List<String> {
        val arr = ArrayList<String>()
        for (item in address) {
            arr.add(item.name)
        }
        return arr
    }


}
