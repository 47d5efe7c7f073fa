/*
 * Builds the government-affairs workspace page from a configuration of Tangram cards, registering
 * the page's own cell types and card loaders on top of the base configurable fragment. After the
 * view is created, the toolbar is padded below the status bar and its background fades in as the
 * first list item scrolls under it. setToolbarState keeps the fade alpha in one field, and
 * onHiddenChanged reapplies it when the page is shown again. Banner cards load through a handler
 * that fills the cell from the banner cache first and then from the network. Results pass through
 * updateDataSource, which writes them into the cell and refreshes the engine.
 */
package com.garneren.business.workspace

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.garneren.business.workspace.util.AsyncUtils
import com.garneren.business.workspace.util.AsyncUtils.AsyncAction
import com.garneren.business.workspace.util.AsyncUtils.AsyncCallback
import com.garneren.business.workspace.util.BarUtils
import com.garneren.business.workspace.widget.BannerCell
import com.garneren.business.workspace.widget.BannerView
import com.garneren.bussnesscommon.handler.TangramClickRecorder
import com.garneren.bussnesscommon.widget.AffairsTopHeaderCell
import com.garneren.bussnesscommon.widget.AffairsTopHeaderView
import com.garneren.bussnesscommon.widget.MCardHeaderCell
import com.garneren.bussnesscommon.widget.MCardHeaderView
import com.garneren.bussnesscommon.widget.RightIconTextCell
import com.garneren.bussnesscommon.widget.RightIconTextView
import com.garneren.bussnesscommon.widget.TabLayoutCard
import com.garneren.bussnesscommon.widget.TabLayoutContainer
import com.garneren.bussnesscommon.widget.TwoTextWithLabelCard
import com.garneren.bussnesscommon.widget.TwoTextWithLabelView
import com.garneren.lib.base.util.NetworkUtils
import com.garneren.lib.base.util.ScreenUtils
import com.garneren.lib.log.Logger
import com.garneren.lib.statistics.StatisticsManager
import com.garneren.lib.widget.tangram.BasePascCell
import com.garneren.lib.widget.tangram.CellRegistry
import com.garneren.lib.widget.tangram.IconTwoTextCell
import com.garneren.lib.widget.tangram.IconTwoTextView
import com.garneren.lib.workspace.WorkspaceManager
import com.garneren.lib.workspace.bean.BannerBean
import com.garneren.lib.workspace.handler.CardLoadHandler
import com.garneren.lib.workspace.handler.ConfigClickSupport
import com.garneren.lib.workspace.handler.event.WorkspaceEvent
import com.tmall.wireless.tangram.TangramEngine
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.support.async.AsyncLoader
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.functions.Consumer
import io.reactivex.ObservableEmitter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 政务版本：extends BaseConfigurableFragment
 */
class AffairsPageFragment : BaseConfigurableFragment() {
    /**
     * Last measured top of the first list item, in pixels; zero or above means the item is fully
     * in place, negative means it has scrolled up under the toolbar.
     */
    private var maxOffset = 0.0
    /**
     * Set true once the first item leaves the screen and false when it is back at rest; it is not
     * updated while the item is partly scrolled.
     */
    private var istoolbar = false
    private var mStatusBarHeight: Int = 0

    /**
     * Toolbar background shared by setupToolbar, setToolbarState and onHiddenChanged, so alpha
     * changes show directly on the toolbar.
     */
    private var mToolbarBg: Drawable? = null
    /**
     * Current toolbar alpha in 0..255. It starts at 0, a transparent toolbar, and values of 200 or
     * more switch to light mode.
     */
    private var mToolbarBgAlpha: Int = 0

    override fun getLayoutId(): Int {
        return com.pingan.smt.R.layout.main_fragemnt_affair
    }

    override fun getConfigId(): String {
        return "android.pasc.smt.affair"
    }

    override fun isOnlyUseLocalConfig(): Boolean {
        return false
    }

    /**
     * Calling super first keeps the base registrations. Each line then maps a type name used in
     * the page configuration to its card model and view class.
     */
    override fun addCell(service: CellRegistry?) {
        super.addCell(service)
        service?.registerCell("component-tabLayoutContainer", TabLayoutCard::class.java, TabLayoutContainer::class.java)
        service?.registerCell("component-AffairsTopHeader", AffairsTopHeaderCell::class.java, AffairsTopHeaderView::class.java)
        service?.registerCell("component-twoTextWithLabel", TwoTextWithLabelCard::class.java, TwoTextWithLabelView::class.java)
        service?.registerCell("component-rightIconText", RightIconTextCell::class.java, RightIconTextView::class.java)
        service?.registerCell("component-iconLeftTwoText", IconTwoTextCell::class.java, IconTwoTextView::class.java)
        service?.registerCell("component-surroundBanner", BannerCell::class.java, BannerView::class.java)
        service?.registerCell("component-mcardHeader", MCardHeaderCell::class.java, MCardHeaderView::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        initListener()
    }

    /**
     * The search icon first records a statistics event, then routes to the search entrance with a
     * bundle naming where the search was entered from.
     */
    private fun initListener() {
        view!!.findViewById<ImageView>(com.pingan.smt.R.id.personal_center_settings).setOnClickListener {
            StatisticsManager.getInstance().onEvent("个人版政务页-搜索-入口点击")
            val bundle = Bundle()
            bundle.putString("entranceLocation", "1")
            bundle.putString("entranceId", "personal_home_page")
            ARouter.getInstance().build("/search/entrance/main").with(bundle).navigation()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: WorkspaceEvent?) {
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * When the fragment becomes visible again, the stored alpha is reapplied to the background and
     * the status bar mode is recomputed from it. Title text and icon state are not touched here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val lightMode = mToolbarBgAlpha >= 200
            if (mToolbarBg != null) {
                mToolbarBg!!.alpha = mToolbarBgAlpha
            }
            BarUtils.setStatusBarLightMode(activity!!, lightMode)
        }
    }

    /**
     * Must run after the view exists, because every lookup goes through view!!.
     */
    private fun setupToolbar() {
        // Posting defers the work until the toolbar has been laid out. The height grows by the
        // status bar height and the same amount is added as top padding, so the toolbar's content
        // sits below the status bar. The cast requires a FrameLayout parent.
        view!!.findViewById<LinearLayout>(com.pingan.smt.R.id.mine_page_toolBar).post {
            mStatusBarHeight = ScreenUtils.getStatusBarHeight(context!!)
            val layoutParams = view!!.findViewById<LinearLayout>(com.pingan.smt.R.id.mine_page_toolBar).layoutParams
            var flp = layoutParams as FrameLayout.LayoutParams
            flp.height += mStatusBarHeight
            view!!.findViewById<LinearLayout>(com.pingan.smt.R.id.mine_page_toolBar).layoutParams = flp
            view!!.findViewById<LinearLayout>(com.pingan.smt.R.id.mine_page_toolBar).setPadding(0, mStatusBarHeight, 0, 0)
        }
        mToolbarBg = ContextCompat.getDrawable(activity!!, com.pingan.smt.R.drawable.mine_bg_person_toolbar)
        if (mToolbarBg != null) {
            if (mToolbarBg != null) {
                mToolbarBg!!.alpha = mToolbarBgAlpha
            }
        }
        // Starts in the transparent state: no title and a hidden divider, matching the initial
        // alpha of 0.
        view!!.findViewById<TextView>(com.pingan.smt.R.id.real_user_name).text = ""
        val personal_title_line = view!!.findViewById<View>(com.pingan.smt.R.id.personal_title_line)
        personal_title_line.visibility = View.INVISIBLE
        ViewCompat.setBackground(view!!.findViewById<LinearLayout>(com.pingan.smt.R.id.mine_page_toolBar), mToolbarBg)
        if (showPinnedTitle()) {
            // Fade the toolbar in while the first item scrolls under it
            val disposable = RxRecyclerView.scrollEvents(configurableRecyclerView)
                    .subscribe(Consumer { recyclerViewScrollEvent ->
                        if (itemCount > 0) {
                            // The cast assumes the list uses a LinearLayoutManager, which
                            // findFirstVisibleItemPosition needs.
                            val manager = configurableRecyclerView.layoutManager as LinearLayoutManager
                            val pos = manager.findFirstVisibleItemPosition()
                            if (pos != RecyclerView.NO_POSITION) {
                                if (pos == 0) {
                                    val holder = manager.findViewByPosition(pos)
                                    val height = view!!.findViewById<LinearLayout>(com.pingan.smt.R.id.mine_page_toolBar).height
                                    if (height > 0) {
                                        // If the toolbar height is still 0, maxOffset keeps its
                                        // previous value.
                                        maxOffset = holder!!.top.toDouble()
                                    }
                                    if (maxOffset < 0) {
                                        // Alpha grows with how far the first item has moved up,
                                        // relative to the toolbar height. For a height of 150, a
                                        // top of -75 gives 0.5, alpha 127; a top of -120 gives
                                        // 0.8, alpha 204 and light mode; a top of -300 is clamped
                                        // to 1, alpha 255.
                                        val rangePercent = Math.abs(maxOffset) * 1.0 / height
                                        val alpha = (Math.max(0.0, Math.min(1.0, rangePercent)) * 255).toInt()
                                        Logger.d(TAG, "recyclerViewScrollEvent alpha $alpha")
                                        setToolbarState(alpha)
                                    } else {
                                        istoolbar = false
                                        setToolbarState(0)
                                    }
                                } else {
                                    // Any first visible position after 0 means the header item has
                                    // scrolled away, so the toolbar becomes fully opaque.
                                    istoolbar = true
                                    setToolbarState(255)
                                }
                            }
                        }
                    })
            disposables.add(disposable)
        }
    }

    /**
     * Applies the toolbar background alpha and switches title, icon and status bar to light mode from alpha 200 on.
     */
    private fun setToolbarState(newAlpha: Int) {
        // Returns early when the alpha is unchanged, so the frequent scroll events do not redo the
        // view updates. At alpha 200 or above, the title text, the selected state of the settings
        // icon and the status bar icons switch to their light-mode look. The status bar changes
        // only when it is translucent.
        if (mToolbarBgAlpha != newAlpha) {
            mToolbarBgAlpha = newAlpha
            val lightMode = mToolbarBgAlpha >= 200
            if (mToolbarBg != null) {
                mToolbarBg!!.alpha = mToolbarBgAlpha
            }
            view!!.findViewById<TextView>(com.pingan.smt.R.id.real_user_name).setTextColor(if (lightMode) ContextCompat.getColor(activity!!, R.color.black_333333) else ContextCompat.getColor(activity!!, R.color.white))
            val personal_center_settings = view!!.findViewById<ImageView>(com.pingan.smt.R.id.personal_center_settings)
            personal_center_settings.isSelected = lightMode
            view!!.findViewById<TextView>(com.pingan.smt.R.id.real_user_name).text = if (lightMode) "政务" else ""
            if (BarUtils.isTranslucentStatus(activity as Activity?)) {
                BarUtils.setStatusBarLightMode(activity!!, lightMode)
            }
        }
    }

    override fun isCutOut(): Boolean {
        return ScreenUtils.isCutOut(activity as Activity?)
    }

    /**
     * Card configurations that name the "getBannerNearby" loader get banners for the cell id
     * "bannerNearby". If the card is null, the callback is never called.
     */
    override fun initCardLoadHandlers(cardLoadHandlers: HashMap<String, CardLoadHandler>) {
        super.initCardLoadHandlers(cardLoadHandlers)
        cardLoadHandlers["getBannerNearby"] = object : CardLoadHandler() {
            override fun loadData(tangramEngine: TangramEngine?, cell: Card?,
                                  callback: AsyncLoader.LoadedCallback?) {
                if (cell != null) {
                    getBannerZh("bannerNearby", cell, callback)
                }
            }
        }
    }

    /**
     * Runs two async calls, both bound to the fragment until DESTROY_VIEW and kept in disposables.
     * The cache call only refreshes the cell when it finds banners, and it passes no callback. The
     * card's load result is reported by the network call or by the no-network branch.
     */
    private fun getBannerZh(cellId: String, cell: Card, callback: AsyncLoader.LoadedCallback?) {
        val disposable = AsyncUtils.asyncCall(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW), object : AsyncAction<List<BannerBean>>() {
            @Throws(Exception::class)
            override fun onAction(emitter: ObservableEmitter<List<BannerBean>>) {
                onNextNotNull(emitter, WorkspaceManager.getInstance().getCachedBanners(cellId))
            }
        }, object : AsyncCallback<List<BannerBean>>() {
            override fun onCallback(banners: List<BannerBean>) {
                if (banners.size > 0) {
                    updateDataSource(cellId, banners, null)
                }
            }
        })
        disposables.add(disposable)
        // Without a network only the cache path runs, and the callback is failed so the card can
        // load again later.
        if (!NetworkUtils.isNetworkAvailable()) {
            callback?.fail(false)
        } else {

            val disposable2 = AsyncUtils.asyncCall(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW), object : AsyncAction<List<BannerBean>>() {
                @Throws(Exception::class)
                override fun onAction(emitter: ObservableEmitter<List<BannerBean>>) {
                    // isCutOut() is passed along with the activity, so banner selection can depend
                    // on whether the screen has a cutout.
                    onNextNotNull(emitter, WorkspaceManager.getInstance().getBanners(activity!!, cellId, isCutOut()))
                }
            }, object : AsyncCallback<List<BannerBean>>() {
                override fun onCallback(banners: List<BannerBean>) {
                    // Network results are applied even when empty. The callback is finished or
                    // failed inside updateDataSource.
                    updateDataSource(cellId, banners, callback)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    callback?.fail(false)

                }
            })
            disposables.add(disposable2)
        }
    }

    /**
     * A single object is wrapped in a one-element list, so cells always get a list. The cell is
     * looked up by id. If it is not a BasePascCell, the callback fails and nothing changes.
     * Otherwise the data source is replaced, the engine re-renders the cell and the callback
     * finishes. An empty cellId, null data or a null engine leaves the callback uncalled.
     */
    private fun updateDataSource(cellId: String, data: Any?, callback: AsyncLoader.LoadedCallback?) {
        if (!TextUtils.isEmpty(cellId) && data != null) {
            var ds: List<*>
            if (data is List<*>) {
                ds = data
            } else {
                ds = arrayListOf(data)
            }
            if (engine != null) {
                val cell = engine.findCellById(cellId)
                if (cell != null && cell is BasePascCell<*>) {
                    val dataSource = (cell as BasePascCell<*>).getDataSource()
                    if (dataSource != null && dataSource is List<*>) {
                        if (isEquals(dataSource, ds)) {
                            Log.d(TAG, "数据源相同，不更新界面")
                        }
                    }


                }
                if (cell !is BasePascCell<*>) {
                    callback?.fail(false)
                    return
                }
                Log.d(TAG, "数据源不同，更新界面")
                (cell as BasePascCell<*>).setDataSource(ds)
                engine.update(cell)//刷新界面

                callback?.finish()
            }
        }
    }

    /**
     * Two nulls are equal, and a single null is unequal. Otherwise the lists must have the same
     * size and elements that are equal position by position under equals, so [a, b] and [b, a]
     * differ.
     */
    private fun isEquals(list: List<*>?, list1: List<*>?): Boolean {
        if (list == null && list1 == null) {
            return true
        } else if (list == null && list1 != null) {
            return false
        } else if (list != null && list1 == null) {
            return false
        }

        if (list!!.size != list1!!.size) {
            return false
        }
        for (i in list.indices) {
            if (list[i] != list1!![i]) {
                return false
            }
        }
        return true
    }

    /**
     * Clicks on configured cells go through a TangramClickRecorder built with the current
     * activity.
     */
    override fun getConfigClickSupport(): ConfigClickSupport {
        return TangramClickRecorder(activity, "1")
    }

    /**
     * Whether the toolbar follows the list's scroll position.
     */
    private fun showPinnedTitle(): Boolean {
        // Always true here, so setupToolbar always subscribes to the list's scroll events.
        return true
    }
}
