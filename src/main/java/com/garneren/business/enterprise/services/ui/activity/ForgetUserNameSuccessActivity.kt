/*
 * Final screen of user-name recovery: shows the login name received in the "loginName" extra. Both
 * the toolbar's left text and the bottom button simply close it.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView

/**
 * Description: 找回用户名成功页
 */
class ForgetUserNameSuccessActivity : BaseStatusBarActivity() {

  private val toolbar by findViewLazy<CommonTitleView>(R.id.forget_success_act_toolbar)
  private val username by findViewLazy<TextView>(R.id.forget_success_act_tv_username)
  private val btn by findViewLazy<Button>(R.id.forget_success_act_btn)

  /**
   * The layout comes from the setContentView call in onCreate instead.
   */
  override fun layoutResId(): Int = 0


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must precede initData and initListener, which use views from this layout.
    setContentView(R.layout.corpor_activity_forget_user_name_success)
    initData()
    initListener()
  }

  private fun initData() {
    // If the extra is missing, this is null and the TextView shows no text.
    val loginName = intent.getStringExtra("loginName")
    username.text = loginName
  }

  private fun initListener() {
    toolbar.getLeftTV().setOnClickListener { finish() }
    btn.setOnClickListener { finish() }
  }
}
