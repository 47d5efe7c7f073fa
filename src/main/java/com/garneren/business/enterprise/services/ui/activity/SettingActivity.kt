/*
 * Builds the enterprise-edition settings screen from the session's certification level and login
 * state. Taps on account info, certification or account safety open that screen when logged in,
 * and otherwise open the legal-person login screen with a "settingtag" extra naming the screen
 * that was tapped. The activity is registered with EventBus for its whole life, and two
 * main-thread subscribers refresh the labels when login or user-info events arrive. Confirming the
 * logout dialog ends the session, broadcasts a login-status event and closes the screen.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.user.SessionManager
import com.garneren.business.enterprise.services.contract.UserContract
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.business.enterprise.services.presenter.StubPresenter
import com.garneren.business.mine.widget.LogoutDialog
import com.garneren.lib.base.event.CommonEvent
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.statistics.StatisticsManager
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/business/enterprise/services/ui/activity/SettingActivity")
class SettingActivity : BaseStatusBarActivity(), UserContract.LoginView {

    private val titleDelegate = findViewLazy<CommonTitleView>(R.id.corpor_act_setting_title)

    private val accountInfoLayoutDelegate = findViewLazy<RelativeLayout>(R.id.corpor_act_setting_rl_accountinfo)

    private val authLevelTextDelegate = findViewLazy<TextView>(R.id.corpor_act_setting_tv_auth_level)

    private val authLevelLayoutDelegate = findViewLazy<ConstraintLayout>(R.id.corpor_act_setting_ctl_auth_level)

    private val accountSafetyLayoutDelegate = findViewLazy<ConstraintLayout>(R.id.corpor_act_setting_ctl_account_safety)
    private val logoutButtonDelegate = findViewLazy<TextView>(R.id.corpor_act_setting_btn_loginout)


    private val titleView by titleDelegate
    private val accountInfoLayout by accountInfoLayoutDelegate
    private val authLevelText by authLevelTextDelegate
    private val authLevelLayout by authLevelLayoutDelegate
    private val accountSafetyLayout by accountSafetyLayoutDelegate
    private val logoutButton by logoutButtonDelegate


    lateinit var mpresenter: StubPresenter
    private var logoutDialog: LogoutDialog? = null

    /**
     * Returns 0 because the layout is set explicitly by setContentView in onCreate.
     */
    override fun layoutResId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {

        // EventBus rejects a class with no @Subscribe methods, so registration depends on the two
        // subscribers below. It is paired with unregister in onDestroy so the bus stops holding
        // this activity.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        // The view properties must not be read before this call, because initData and initListener
        // rely on the inflated layout.
        setContentView(R.layout.corpor_activity_setting)
        // 埋点统计
        StatisticsManager.getInstance().onEvent("企业版-企业中心-设置")

        initData()
        initListener()
    }

    private fun initData() {
        //根据用户的认证等级文案来显示
        if (SessionManager.getInstance().certification_level == null) {
            authLevelText.visibility = View.GONE
        } else {
            // Relies on the layout's default visibility when the level is present. For example, a
            // level of 2 produces "L2级认证".
            authLevelText.text = "L" + SessionManager.getInstance().certification_level + "级认证"
        }

        if (SessionManager.getInstance().isLogin) {
            logoutButton.visibility = View.VISIBLE
        } else {
            logoutButton.visibility = View.GONE
        }

        mpresenter = StubPresenter(this)
    }

    private fun initListener() {
        titleView.leftIv.setOnClickListener { finish() }

        accountInfoLayout.setOnClickListener {
            if (SessionManager.getInstance().isLogin) {
                startActivity(Intent(this@SettingActivity, AccountInfoActivity::class.java))
            } else {
                // The extra carries the destination's class name as a string, so the login screen
                // knows which entry was tapped. Each of the three rows passes its own value.
                val intent = Intent(this@SettingActivity, LegalPersonLoginActivity::class.java)
                intent.putExtra("settingtag", "AccountInfoActivity")
                startActivity(intent)
            }

        }

        authLevelLayout.setOnClickListener {
            if (SessionManager.getInstance().isLogin){
                // 埋点统计
                StatisticsManager.getInstance().onEvent("企业中心-设置-认证信息")
                startActivity(Intent(this@SettingActivity, LegalAuthActivity::class.java))
            }else{
                val intent = Intent(this@SettingActivity, LegalPersonLoginActivity::class.java)
                intent.putExtra("settingtag", "LegalAuthActivity")
                startActivity(intent)
            }
        }

        accountSafetyLayout.setOnClickListener {
            if (SessionManager.getInstance().isLogin){
                startActivity(Intent(this@SettingActivity, AccountSafetyActivity::class.java))
            }else {
                val intent = Intent(this@SettingActivity, LegalPersonLoginActivity::class.java)
                intent.putExtra("settingtag", "AccountSafetyActivity")
                startActivity(intent)
            }

        }

        logoutButton.setOnClickListener {
            showLogoutDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    private fun showLogoutDialog() {
        // The dialog and its listener are built once and reused on later taps. Confirming calls
        // loginoutSuccess directly, with no presenter round trip.
        if (logoutDialog == null) {
            logoutDialog = LogoutDialog(this, R.layout.dialog_setting_act_logout)
            logoutDialog!!.setListener(object : LogoutDialog.Listener {
                override fun onConfirm() {
                    loginoutSuccess()
                }

                override fun onCancel() {
                }
            })
        }

        // Skips show() while the dialog is already visible, so quick repeated taps cannot stack
        // it.
        if (logoutDialog != null && !logoutDialog!!.isShowing()) {
            logoutDialog!!.show()
        }
    }

    override fun showLoadings() {

    }

    override fun dismissLoadings() {

    }

    /**
     * Shows the same logout-failure toast whatever code or message is passed.
     */
    override fun onError(code: String?, message: String?) {
        ToastUtils.toastMsg("退出登录失败")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun loginoutSuccess() {
        // The session is cleared before the event is posted, so subscribers that read
        // SessionManager see the logged-out state. finish() comes last.
        SessionManager.getInstance().logout(this)
       // 埋点统计
        StatisticsManager.getInstance().onEvent("企业中心-设置-退出登录")

        // Neither subscriber in this class reacts to this tag, so the post only reaches other
        // registered screens.
        val event = CommonEvent("cotpor_leuser_login_status")
        EventBus.getDefault().post(event)
        finish()
    }

    /**
     * Every CommonEvent is delivered to both subscribers, and each one filters by its own tag.
     * Delivery happens on the main thread, so touching the views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefresh(event: CommonEvent) {
        if ("luser_login_succeed" == event.tag) {
            if (SessionManager.getInstance().certification_level == null) {
                authLevelText.visibility = View.GONE
            } else {
                // Set to VISIBLE explicitly because an earlier refresh, or initData, may have
                // hidden the label when the level was null.
                authLevelText.visibility = View.VISIBLE
                authLevelText.text = "L" + SessionManager.getInstance().certification_level + "级认证"
            }

            // The logout button follows the login state again, because a login finished elsewhere
            // can change it while this screen stays open.
            if (SessionManager.getInstance().isLogin) {
                logoutButton.visibility = View.VISIBLE
            } else {
                logoutButton.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCertificationRefresh(event: CommonEvent) {
        // Only the certification label is refreshed here. The logout button is left as it is,
        // since a user-info change does not alter the login state.
        if ("corpor_CAHNGE_USER_INFO" == event.tag) {
            if (SessionManager.getInstance().certification_level == null) {
                authLevelText.visibility = View.GONE
            } else {
                authLevelText.visibility = View.VISIBLE
                authLevelText.text = "L" + SessionManager.getInstance().certification_level + "级认证"
            }
        }
    }

}
