/*
 * First step of recovering a forgotten account name. It collects a company name and a phone
 * number, and the button is enabled only when both are filled in. A click hands the trimmed name
 * and the phone field's originalText to CompanyNamePresenter.checkCompanyName. The presenter
 * reports back through the UserContract.ActionView2 callbacks: onSuccess moves to
 * ForgetUserNameCodeActivity with both values, and onError shows a toast.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.content.Intent
import android.os.Bundle
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.contract.UserContract
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.business.enterprise.services.presenter.CompanyNamePresenter
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.net.resp.VoidObject
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView
import com.garneren.lib.userbase.base.view.FormatEditText
import com.garneren.lib.widget.toolbar.ClearEditText

/**
 * 忘记账号 page 1
 */
class ForgetUserNameActivity : BaseStatusBarActivity() , UserContract.ActionView2{
    override fun layoutResId(): Int {
        return 0
    }

    private val toolbar by findViewLazy<CommonTitleView>(R.id.corpor_forget_username_act_toolbar)
    private val edtCompanyname by findViewLazy<ClearEditText>(R.id.corpor_forget_username_act_edt_companyname)
    private val edtPhone by findViewLazy<FormatEditText>(R.id.corpor_forget_username_act_edt_phone)
    private val btn by findViewLazy<android.widget.Button>(R.id.corpor_forget_username_act_btn)

    private lateinit var presenter : CompanyNamePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.corpor_activity_forget_user_name)
        initData()
        initListener()
    }

    private fun initData() {
        // The presenter gets this activity as its view, so onSuccess and onError are called from
        // its results; it is released in onDestroy.
        presenter = CompanyNamePresenter(this)
        edtPhone.setFormatType(0)
    }

    private fun initListener(){
        toolbar.leftIv.setOnClickListener { finish() }
        edtCompanyname.editTextChangeListener  = object : ClearEditText.TextChangeListener {
            override fun afterChange(s: String?) {
                updateButtonState()
            }
        }
        edtPhone.editTextChangeListener  = object : ClearEditText.TextChangeListener {
            override fun afterChange(s: String?) {
                updateButtonState()
            }
        }
        btn.setOnClickListener {
            //提交公司名称和手机号
            presenter.checkCompanyName(edtCompanyname.getText().toString().trim(),edtPhone.originalText.toString())
        }
    }

    override fun onSuccess(bean: VoidObject) {
        var intent = Intent(this,ForgetUserNameCodeActivity::class.java)
        // Sends the same phone and name values that were submitted, so the code screen works with
        // what the server checked.
        intent.putExtra("phone",edtPhone.originalText.toString())
        intent.putExtra("name",edtCompanyname.getText().toString().trim())
        startActivity(intent)
        // Closes this page, so pressing back from the code screen does not return here.
        finish()
    }

    override fun onError(code: String?, message: String?) {
        ToastUtils.toastMsg(message)
    }

    /**
     * 保存按钮是否可点击
     */
    private fun updateButtonState(){
        // The phone field counts as filled by the length of originalText. The company name counts
        // only after trimming, so a name of only spaces keeps the button disabled at alpha 0.3.
        var isPhoneNo = if (edtPhone.originalText.toString().length>0){true} else {false}
        var isCompanyName = if (edtCompanyname.getText().toString().trim().length>0){true} else {false}
        if (isPhoneNo && isCompanyName) {
            btn.setEnabled(true)
            btn.alpha = 1.0F
        } else {
            btn.setEnabled(false)
            btn.alpha = 0.3F
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

}
