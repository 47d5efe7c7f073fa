/*
 * Hosts a Tangram page built from the config id "android_company_pasc_smt.center", with remote
 * config allowed. It registers the cell types the page may use and fills the company header card
 * from the current session through a card load handler. Cell clicks are routed by their "eventId",
 * and the page reloads when login or user-info events arrive over EventBus. The base class
 * inflates getLayoutId's layout and drives the engine. refreshView resets every group's load flags
 * so that the card loaders, including getPersonalHeader, run again with the new session state.
 */
package com.garneren.business.enterprise.services.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.user.SessionManager as LegalUserManager
import com.garneren.business.enterprise.services.net.databean.CompanyCardBean
import com.garneren.business.enterprise.services.ui.activity.AccountInfoActivity
import com.garneren.business.enterprise.services.ui.activity.MainCompanyActivity
import com.garneren.business.enterprise.services.ui.view.CompanyCenterTopheaderCell
import com.garneren.business.enterprise.services.ui.view.CompanyCenterTopheaderView
import com.garneren.business.workspace.BaseConfigurableFragment
import com.garneren.bussnesscommon.handler.TangramClickRecorder
import com.garneren.bussnesscommon.cell.BottomTextCell
import com.garneren.bussnesscommon.cell.BottomTextView
import com.garneren.bussnesscommon.widget.OneLineTextCell
import com.garneren.bussnesscommon.widget.OneLineTextView
import com.garneren.lib.base.event.CommonEvent
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.router.RouteNavigator
import com.garneren.lib.widget.tangram.BasePascCell
import com.garneren.lib.widget.tangram.CellRegistry
import com.garneren.lib.widget.tangram.IconTwoTextCell
import com.garneren.lib.widget.tangram.IconTwoTextView
import com.garneren.lib.widget.tangram.LeftIconRightTwoTextCell
import com.garneren.lib.widget.tangram.LeftIconRightTwoTextView
import com.garneren.lib.widget.tangram.MineCardHeaderCell
import com.garneren.lib.widget.tangram.MineCardHeaderView
import com.garneren.lib.widget.tangram.MineHorizontalDividerCell
import com.garneren.lib.widget.tangram.MineHorizontalDividerView
import com.garneren.lib.widget.tangram.SettingItemCell
import com.garneren.lib.widget.tangram.SettingItemView
import com.garneren.lib.workspace.handler.CardLoadHandler
import com.garneren.lib.workspace.handler.ConfigClickSupport as TangramClickSupport
import com.tmall.wireless.tangram.TangramEngine
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.support.async.AsyncLoader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import widget.ImgleftTextRightCell
import widget.ImgleftTextRightOvalBgView

class CompanyCenterFragment : BaseConfigurableFragment() {

    private lateinit var mTitle: TextView
    private lateinit var mToolBar: LinearLayout
    private lateinit var mToolBarDivider: View

    lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the layout, and the result is force-unwrapped, so a null view
        // throws here.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        initView(rootView)
        return rootView
    }

    private fun initView(rootView: View) {
        mTitle = rootView.findViewById(R.id.corpor_company_title)
        mToolBar = rootView.findViewById(R.id.mine_page_toolBar)
        mToolBarDivider = rootView.findViewById(R.id.corpor_company_title_line)
        applyStatusBarPadding(mToolBar, context)

        rootView.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // The host must be MainCompanyActivity or the cast throws; a tab index above 0 closes
            // the activity, otherwise the fragment switches back to tab 0.
            if ((activity as MainCompanyActivity).getInTabindex() > 0) {
                (activity as MainCompanyActivity).finish()
            } else {
                (activity as MainCompanyActivity).switchFragment(0)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.corpor_company_center_fmt
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun addCell(tangram: CellRegistry?) {
        super.addCell(tangram)
        // Each type string must match a component type in the page config; the first class is the
        // cell model and the second the view that renders it.
        tangram?.registerCell("component-iconLeftTwoText", IconTwoTextCell::class.java, IconTwoTextView::class.java)
        tangram?.registerCell("component-companylHeader", CompanyCenterTopheaderCell::class.java, CompanyCenterTopheaderView::class.java)
        tangram?.registerCell("component-imgleftTextRight", ImgleftTextRightCell::class.java, ImgleftTextRightOvalBgView::class.java)
        tangram?.registerCell("component-leftIconRightTwoText", LeftIconRightTwoTextCell::class.java, LeftIconRightTwoTextView::class.java)
        tangram?.registerCell("component-settingItem", SettingItemCell::class.java, SettingItemView::class.java)
        tangram?.registerCell("component-horizontalDivider", MineHorizontalDividerCell::class.java, MineHorizontalDividerView::class.java)
        tangram?.registerCell("component-mineCardHeader", MineCardHeaderCell::class.java, MineCardHeaderView::class.java)
        tangram?.registerCell("component-bottomText", BottomTextCell::class.java, BottomTextView::class.java)
        tangram?.registerCell("component-OneLineTextView", OneLineTextCell::class.java, OneLineTextView::class.java)
    }


    override fun initCardLoadHandlers(cardLoadHandlers: HashMap<String, CardLoadHandler>) {
        super.initCardLoadHandlers(cardLoadHandlers)
        // The key must match the load name of the card in the config; the engine calls loadData
        // when that card needs its data.
        cardLoadHandlers["getcompanylHeader"] = object : CardLoadHandler() {
            override fun loadData(tangramEngine: TangramEngine, card: Card, callback: AsyncLoader.LoadedCallback) {
                getPersonalHeader(tangramEngine, card, callback)
            }
        }
    }

    protected fun getPersonalHeader(engine: TangramEngine, card: Card, callback: AsyncLoader.LoadedCallback) {
        val msginfoCard = getHeaderData()
        // The card must contain a cell with id "companyHeader" backed by a BasePascCell, or the
        // cast throws.
        val cell = card.getCellById("companyHeader")
        (cell as BasePascCell<*>).setDataSource(msginfoCard)
        engine.update(cell)
        // Tells the engine that loading has finished, so the card is not left in a loading state.
        callback.finish()
    }

    protected fun getHeaderData(): CompanyCardBean {
        // The texts and image set first are the logged-out defaults; when the session is logged
        // in, the name is overwritten and the role, level and image URL are added.
        val msginfoCard = CompanyCardBean()
        msginfoCard.setCompanyName("点击登录您的企业账户")
        msginfoCard.setCompanyDes("掌上助力您的企业发展")
        msginfoCard.setImgRes(R.drawable.corpor_company_center_icon_default)
        val sessionManager = LegalUserManager.getInstance()
        if (sessionManager != null && sessionManager.isLogin) {
            msginfoCard.setCompanyName(sessionManager.enterpriseName)
            // The left text joins the fixed prefix and the level, so a certification_level of 3
            // gives "认证等级L3".
            msginfoCard.setCompanyLeft("认证等级L" + sessionManager.certification_level)
            msginfoCard.setCompanyRight(sessionManager.roleName)
            msginfoCard.setImgUrl(resolveHeadImageUrl(sessionManager))
            // The image resource stays the same default drawable when logged in; only the URL is
            // added.
            msginfoCard.setImgRes(getDefaultImageRes())
        }
        return msginfoCard
    }

    protected fun getDefaultImageRes(): Int {
        return R.drawable.corpor_company_center_icon_default
    }

    protected fun resolveHeadImageUrl(sessionManager: LegalUserManager?): String? {
        // Returns null when no session manager is passed.
        return sessionManager?.headImageUrl;
    }

    override fun onCellClick(data: HashMap<String, String>?) {
        super.onCellClick(data)
        // A null data map throws here, and eventIds with no matching branch are ignored.
        when (data!!.get("eventId")) {
            "GoToMarket" -> {
                goToMarket()
            }
            "onClickcompanylHeaderImage", "onClickcompanylHeaderName" -> {
                var sessionManager = LegalUserManager.getInstance()
                // The login state at click time decides between the account info screen and the
                // login route.
                if (sessionManager.isLogin) {
                    startActivity(Intent(activity, AccountInfoActivity::class.java))
                } else {
                    RouteNavigator.navigate("/business/enterprise/services/ui/activity/LegalPersonLoginActivity")
                }
            }
            "onClickcompanylHeaderlefttv" -> {
                RouteNavigator.navigate("/business/enterprise/services/ui/activity/LegalAuthActivity")
            }
            "GoToSetting" -> {//设置
                RouteNavigator.navigate("/business/enterprise/services/ui/activity/SettingActivity")
            }
            "wdgx" -> {
                // This entry only shows a toast and opens nothing.
                ToastUtils.toastMsg("即将上线，敬请期待")
            }
        }
    }

    /**
     * 打开应用市场
     */
    fun goToMarket() {
        val activity = activity!!
        try {
            // The market scheme carries this app's own package name, so the store opens on this
            // app's page.
            val uri = Uri.parse("market://details?id=" + activity.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(activity, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Redraws the page and makes its cards fetch their data again, so the header reflects the
     * current session.
     */
    private fun refreshView() {
        val tangramEngine = engine
        if (tangramEngine != null) {
            val groupBasicAdapter = tangramEngine.groupBasicAdapter
            if (groupBasicAdapter != null) {
                val groups = groupBasicAdapter.groups
                if (groups != null) {
                    for (group in groups) {
                        // Clearing both flags makes the engine treat each group as never loaded; a
                        // group left with loaded set would not run its load handler again.
                        group.loading = false
                        group.loaded = false
                    }
                }
            }
            tangramEngine.refresh()
            // the reset cards in view load again (refresh alone only redraws them)
            tangramEngine.onScrolled()
        }
    }

    //登录状态变化刷新
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventLoginRefresh(event: CommonEvent) {
        if ("cotpor_leuser_login_status" == event.getTag()) {
            refreshView()
        }
    }


    //用户信息变更刷新
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCertificationRefresh(event: CommonEvent) {
        if ("corpor_CAHNGE_USER_INFO" == event.getTag()) {
            refreshView()
        }
    }

    //登录成功刷新
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventRefresh(event: CommonEvent) {
        if ("luser_login_succeed" == event.getTag()) {
            refreshView()
        }
    }

    //token失效刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenFail(event: CommonEvent) {
        if ("leuser_token_error" == event.getTag()) {
            refreshView()
        }
    }

    override fun isOnlyUseLocalConfig(): Boolean {
        return false
    }


    override fun getConfigClickSupport(): TangramClickSupport {
        // Clicks on configured cells go through TangramClickRecorder, created with the host
        // activity.
        return TangramClickRecorder(activity, "2")
    }

    override fun getConfigId(): String? {
        return "android_company_pasc_smt.center"
    }

    fun applyStatusBarPadding(textView: View, context: Context?) {
        val resources = context!!.resources
        // The value 22 is used as a pixel fallback when the system has no status bar height
        // dimension.
        var statusBarHeight = 22
        // getIdentifier returns 0 when the resource is missing, which keeps the fallback.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (id > 0) {
            statusBarHeight = context.resources.getDimensionPixelSize(id)
        }
        // The view's parent must be a FrameLayout, or the cast throws.
        val layoutParams = textView.layoutParams as FrameLayout.LayoutParams
        // The height grows by the status bar height and the same amount is added as top padding,
        // so the content keeps its height below the bar. A 150px bar with a 63px status bar
        // becomes 213px with 63px of padding.
        layoutParams.height += statusBarHeight
        textView.layoutParams = layoutParams
        textView.setPadding(0, statusBarHeight, 0, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
