/*
 * Shows the legal-person certification screen, with four rows for levels L1 to L4 and up to three
 * blockchain record rows. On creation it reads the H5LEVEL extra, creates an AuthPresenter and
 * starts loading the current level and the chain records; getAuthListSuccess and
 * getAuthChainListSuccess then paint the rows. The L2 row opens an H5 page, and the L3 row checks
 * the session level before asking the presenter to start face checking. The L4 row only shows a
 * coming-soon toast. The activity also listens on EventBus for a user-info change so it can
 * repaint, and when it was opened from H5 it posts an event back on leaving.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.contract.AuthContract
import com.garneren.business.enterprise.services.user.AllowedAuthBean
import com.garneren.business.enterprise.services.user.SessionManager as LegalUserManager
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.business.enterprise.services.net.databean.UpchainBean
import com.garneren.business.enterprise.services.presenter.AuthPresenter
import com.garneren.lib.base.AppProxy
import com.garneren.lib.base.event.CommonEvent
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.hybrid.HybridManager
import com.garneren.lib.router.RouteNavigator
import com.garneren.lib.statistics.StatisticsManager
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 法人认证页面
 */
@Route(path = "/business/enterprise/services/ui/activity/LegalAuthActivity")
class LegalAuthActivity : BaseStatusBarActivity(), AuthContract.AuthView {
    /**
     * Returns 0; the layout is instead set explicitly with setContentView in onCreate.
     */
    override fun layoutResId(): Int {
        return 0
    }

    /**
     * Created in initData before either load call; the L3 click handler and the event subscriber
     * also call it, and both can fire only after initData has run.
     */
    private lateinit var presenter: AuthPresenter

    /**
     * Stays null only when the intent has no extras at all. With any extras present it becomes
     * true or false, and onFinish treats only true as coming from H5.
     */
    private var fromH5: Boolean? = null
    /**
     * Built on first use by showFaceCheckDialog and reused for every later show, so its title and
     * button text are fixed when it is first built.
     */
    private var faceCheckDialog: ConfirmDialogFragment? = null
    /**
     * Holds the level last passed to getAuthListSuccess and starts at "1". The L3 click handler
     * reads the session's level instead of this field.
     */
    private var certificationLevel = "1"

    /**
     * Rows one, two, face and three stand for levels L1, L2, L3 and L4 in setAuthState; each row
     * has a state text and an arrow that change with the level.
     */
    private val titleView: CommonTitleView by findViewLazy(R.id.legal_auth_act_title)
    private val layoutOneView: ConstraintLayout by findViewLazy(R.id.corpor_legal_auth_act_clt_one)
    private val antuWayOneView: TextView by findViewLazy(R.id.legal_auth_act_tv_antu_way_one)
    private val authStateOneView: TextView by findViewLazy(R.id.legal_auth_act_tv_auth_state_one)
    private val arrowOneView: ImageView by findViewLazy(R.id.legal_auth_act_arrorone)

    private val layoutTwoView: ConstraintLayout by findViewLazy(R.id.corpor_legal_auth_act_clt_two)
    private val antuWayTwoView: TextView by findViewLazy(R.id.legal_auth_act_tv_antu_way_two)
    private val authStateTwoView: TextView by findViewLazy(R.id.legal_auth_act_tv_auth_state_two)
    private val arrowTwoView: ImageView by findViewLazy(R.id.legal_auth_act_arror_two)

    private val layoutFaceView: ConstraintLayout by findViewLazy(R.id.corpor_legal_auth_act_clt_face)
    private val antuWayFaceView: TextView by findViewLazy(R.id.legal_auth_act_tv_antu_way_face)
    private val authStateFaceView: TextView by findViewLazy(R.id.legal_auth_act_tv_auth_state_face)
    private val arrowFaceView: ImageView by findViewLazy(R.id.legal_auth_act_arror_face)

    private val layoutThreeView: ConstraintLayout by findViewLazy(R.id.corpor_legal_auth_act_clt_three)
    private val antuWayThreeView: TextView by findViewLazy(R.id.legal_auth_act_tv_antu_way_three)
    private val authStateThreeView: TextView by findViewLazy(R.id.legal_auth_act_tv_auth_state_three)
    private val arrowThreeView: ImageView by findViewLazy(R.id.legal_auth_act_arror_three)

    /**
     * Hold the upchainId values written by getAuthChainListSuccess, which also makes the matching
     * auth_ll1 to auth_ll3 container visible.
     */
    private val chainOneView: TextView by findViewLazy(R.id.chain_one)
    private val chainTwoView: TextView by findViewLazy(R.id.chain_two)
    private val chainThreeView: TextView by findViewLazy(R.id.chain_three)
    //区块链信息展示
    private val authLl1View: LinearLayout by findViewLazy(R.id.auth_ll1)
    private val authLl2View: LinearLayout by findViewLazy(R.id.auth_ll2)
    private val authLl3View: LinearLayout by findViewLazy(R.id.auth_ll3)

    internal var disposables = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and unregistered in onDestroy, so
        // onCertificationRefresh can receive events for the whole life of the activity.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        // Set before initListener, which attaches handlers to views from this layout.
        setContentView(R.layout.corpor_activity_legal_auth)
        StatisticsManager.getInstance().onEvent("企业版首页-法人认证页面")
        initData()
        initListener()
    }

    /**
     * Row one gets no handler. Calling setOnClickListener makes a view clickable, so the
     * clickability chosen by setAuthState holds only when it is applied after this method runs.
     */
    private fun initListener() {
        titleView.leftIv.setOnClickListener { this.onFinish() }
        layoutTwoView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                StatisticsManager.getInstance().onEvent("企业版首页-法人认证页面-点击L2级认证")
                // Opens the L2 page in the hybrid web container, with the URL built from the app's
                // base URL.
                HybridManager.getInstance().openUrl(this@LegalAuthActivity, AppProxy.getInstance().baseUrl + "/app/feature/certificate/#/certificate/leveltwo")
            }
        })
        layoutFaceView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                StatisticsManager.getInstance().onEvent("企业版首页-法人认证页面-点击L3级认证")
                val sessionManager = LegalUserManager.getInstance()

                // A session level of "1" means L2 is not done yet, so the user is told to finish
                // it first; any other value asks the presenter to start face checking.
                if ("1" == sessionManager.certification_level) {
                    ToastUtils.toastMsg("请完成L2级别认证")
                } else {
                    presenter.initFace()
                }
            }
        })
        layoutThreeView.setOnClickListener(ComingSoonClickListener)
    }

    private fun initData() {
        val intent = intent
        val bundle = intent.extras
        fromH5 = bundle?.getBoolean("H5LEVEL", false)
        // The presenter is created with this activity as its view, and the two loads are started
        // only after that.
        presenter = AuthPresenter(this)
        presenter.loadAuthLevel()
        presenter.loadAuthChain()

    }

    /**
     * Paints the four rows for a level string from "1" to "4". Rows up to that level show 已认证 in
     * blue, lose their arrow and become unclickable; later rows show 未认证 in grey, keep the arrow
     * and stay clickable. For example, "2" marks rows one and two as certified and leaves the face
     * and three rows open. Any other string, such as "" or "5", matches no branch and leaves every
     * row as it was.
     */
    private fun setAuthState(fromServer: Boolean, level: String) {
        /**
         *1	认证级别1 未认证  可认证L2 到L4
         *2	实名认证（L2）  可认证L3到L4
         *3	活体认证（L3）  可认证L4
         *4	法人认证（L4）   不需认证
         */
        when (level) {
            "1" -> {
                // Row one is set unclickable in every branch because it is shown as certified at
                // each level.
                layoutOneView.isClickable = false
                layoutTwoView.isClickable = true
                layoutFaceView.isClickable = true
                layoutThreeView.isClickable = true
                // 对应状态、箭头等设置
                authStateOneView.text = "已认证"
                authStateOneView.setTextColor(getColor(R.color.corpor_0092DB))
                arrowOneView.visibility = View.GONE

                authStateTwoView.text = "未认证"
                authStateTwoView.setTextColor(getColor(R.color.corpor_FF999999))
                arrowTwoView.visibility = View.VISIBLE

                authStateFaceView.text = "未认证"
                authStateFaceView.setTextColor(getColor(R.color.corpor_FF999999))
                arrowFaceView.visibility = View.VISIBLE

                authStateThreeView.text = "未认证"
                authStateThreeView.setTextColor(getColor(R.color.corpor_FF999999))
                arrowThreeView.visibility = View.VISIBLE
            }

            "2" -> {
                layoutOneView.isClickable = false
                layoutTwoView.isClickable = false
                layoutFaceView.isClickable = true
                layoutThreeView.isClickable = true
                // 对应状态、箭头等设置
                authStateOneView.text = "已认证"
                authStateOneView.setTextColor(getColor(R.color.corpor_0092DB))
                arrowOneView.visibility = View.GONE

                authStateTwoView.text = "已认证"
                authStateTwoView.setTextColor(getColor(R.color.corpor_0092DB))
                arrowTwoView.visibility = View.GONE

                authStateFaceView.text = "未认证"
                authStateFaceView.setTextColor(getColor(R.color.corpor_FF999999))
                arrowFaceView.visibility = View.VISIBLE

                authStateThreeView.text = "未认证"
                authStateThreeView.setTextColor(getColor(R.color.corpor_FF999999))
                arrowThreeView.visibility = View.VISIBLE
            }

            "3" -> {
                layoutOneView.isClickable = false
                layoutTwoView.isClickable = false
                layoutFaceView.isClickable = false
                layoutThreeView.isClickable = true
                // 对应状态、箭头等设置
                authStateOneView.text = "已认证"
                authStateOneView.setTextColor(getColor(R.color.corpor_0092DB))
                arrowOneView.visibility = View.GONE

                authStateTwoView.text = "已认证"
                authStateTwoView.setTextColor(getColor(R.color.corpor_0092DB))
                arrowTwoView.visibility = View.GONE

                authStateFaceView.text = "已认证"
                authStateFaceView.setTextColor(getColor(R.color.corpor_0092DB))
                arrowFaceView.visibility = View.GONE

                authStateThreeView.text = "未认证"
                authStateThreeView.setTextColor(getColor(R.color.corpor_FF999999))
                arrowThreeView.visibility = View.VISIBLE
            }


            "4" -> {
                layoutOneView.isClickable = false
                layoutTwoView.isClickable = false
                layoutFaceView.isClickable = false
                layoutThreeView.isClickable = false
                // 对应状态、箭头等设置
                authStateOneView.text = "已认证"
                authStateOneView.setTextColor(getColor(R.color.corpor_0092DB))
                arrowOneView.visibility = View.GONE

                authStateTwoView.text = "已认证"
                authStateTwoView.setTextColor(getColor(R.color.corpor_0092DB))
                arrowTwoView.visibility = View.GONE

                authStateFaceView.text = "已认证"
                authStateFaceView.setTextColor(getColor(R.color.corpor_0092DB))
                arrowFaceView.visibility = View.GONE

                authStateThreeView.text = "已认证"
                authStateThreeView.setTextColor(getColor(R.color.corpor_0092DB))
                arrowThreeView.visibility = View.GONE
            }
        }
    }


    /**
     * Runs on the main thread, so it may update views directly. Only events tagged exactly
     * corpor_CAHNGE_USER_INFO are handled. The level comes from the session's user rather than
     * from a new request, while the chain records are reloaded through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCertificationRefresh(event: CommonEvent) {
        // 通过event类型来区分和刷新本页面
        if ("corpor_CAHNGE_USER_INFO".equals(event.getTag())) {
            val sessionManager = LegalUserManager.getInstance()

            val loginUserBean = sessionManager.user

            val certificateLevel = loginUserBean.certification_level
            setAuthState(false, certificateLevel)
            presenter.loadAuthChain()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears any subscriptions held in disposables, then stops EventBus delivery so no later
        // event reaches this destroyed activity.
        disposables.clear()
        EventBus.getDefault().unregister(this)
    }


    /**
     * The back press goes through onFinish, the same path as the title bar's left icon, so the H5
     * event is posted in both cases.
     */
    override fun onBackPressed() {
        onFinish()
    }

    private fun onFinish() {
        // When opened from H5, posts LEGAL_H5_post_level before finishing so the H5 side hears
        // about it. Both branches finish the activity.
        if (fromH5 == true) {
            val commonEvent = CommonEvent("LEGAL_H5_post_level")
            EventBus.getDefault().post(commonEvent)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Shows only the error text as a toast.
     */
    override fun faceInitonError(code: String, error: String) {
        ToastUtils.toastMsg(error)
    }


    /**
     * allowedAuthCount decides the route. Null or empty shows the face-check dialog, a value above
     * zero such as "3" opens FaceAuthActivity, and "0" or a negative value shows the dialog.
     */
    override fun faceInitSuccess(bean: AllowedAuthBean) {
        if (bean.allowedAuthCount.isNullOrEmpty()) {
            showFaceCheckDialog("")
        } else if (bean.allowedAuthCount!!.toInt() > 0) {
            RouteNavigator.navigate("/business/enterprise/services/ui/activity/FaceAuthActivity")
        } else {
            showFaceCheckDialog("")
        }
    }

    private fun showFaceCheckDialog(hint: String) {
        // Skips showing while the activity is finishing, so no dialog fragment is added to an
        // activity on its way out.
        if (isFinishing) return
        if (faceCheckDialog == null) {
            faceCheckDialog = ConfirmDialogFragment.Builder()
                    .setTitle(resources.getString(R.string.face_check_dialog_hint))
                    .setConfirmText(resources.getString(R.string.face_check_dialog_btn))
                    .setConfirmTextColor(resources.getColor(R.color.pasc_primary))
                    .setCancelable(true)
                    .setOnCloseListener { faceCheckDialog?.dismiss() }.build()
        }
        // Shown under the tag himtDialog each time; the same instance is shown again after each
        // dismissal.
        faceCheckDialog?.show(supportFragmentManager, "himtDialog")
    }

    /**
     * Keeps the reported level and repaints the rows from it.
     */
    override fun getAuthListSuccess(certification_level: String) {
        certificationLevel = certification_level
        setAuthState(false, certification_level)
    }

    override fun onError(code: String?, msg: String?) {
        ToastUtils.toastMsg(msg)
    }

    /**
     * An empty list returns early and leaves the rows unchanged. Each entry is routed by
     * upchainType: LEGAL_BUSINESS_CERTIFICATION fills row one, LEGAL_FACE_CERTIFICATION fills row
     * two, and any other type fills row three. Rows are only ever made visible here, never hidden,
     * and a later entry of the same kind overwrites the earlier text. For example, a face entry
     * "a" followed by another type "b" shows "a" in row two and "b" in row three.
     */
    override fun getAuthChainListSuccess(chainInfoList: List<UpchainBean>) {
        if (chainInfoList.size == 0) return
        for (i in 0 until chainInfoList.size) {
            if (chainInfoList[i].upchainType.equals("LEGAL_BUSINESS_CERTIFICATION")) {
                authLl1View.visibility = View.VISIBLE
                chainOneView.text = chainInfoList[i].upchainId
            } else if (chainInfoList[i].upchainType.equals("LEGAL_FACE_CERTIFICATION")) {
                authLl2View.visibility = View.VISIBLE
                chainTwoView.text = chainInfoList[i].upchainId
            } else {
                authLl3View.visibility = View.VISIBLE
                chainThreeView.text = chainInfoList[i].upchainId
            }
        }
    }


}
