/*
 * Shows a paged message list with pull-to-refresh and load-more, and backs it with a
 * MessagePresenter that calls this activity back through UserContract.MsgListView. Every fetch
 * goes through getData, which picks the page number from three flags: refreshing, loadingMore and
 * netError. The listeners set those flags before calling getData. getMsgListSuccess and
 * getMsgListFail then either replace or append to the items list, which the adapter shares, and
 * reset the flags for the next request. The activity registers with EventBus in onInit and
 * unregisters in onDestroy, so while it is alive a token-error event sends the user to the login
 * route.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.contract.UserContract
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.business.enterprise.services.net.databean.NewsPageBean
import com.garneren.business.enterprise.services.presenter.MessagePresenter
import com.garneren.business.enterprise.services.ui.adapter.MessageCenterAdapter
import com.garneren.lib.base.event.CommonEvent
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.router.RouteNavigator
import com.garneren.lib.statistics.StatisticsManager
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView
import com.garneren.lib.widget.viewcontainer.ViewContainer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.MaterialHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description：消息中心列表
 */
@Route(path = "/business/enterprise/services/ui/activity/MessageCenterActivity")
class MessageCenterActivity : BaseStatusBarActivity(), UserContract.MsgListView {


    override fun layoutResId(): Int {
        return R.layout.corpor_activity_message_center
    }


    private val toolbarDelegate = findViewLazy<CommonTitleView>(R.id.message_center_act_toolbar)
    private val viewContainerDelegate = findViewLazy<ViewContainer>(R.id.corpor_message_center_act_view_container)
    private val recyclerViewDelegate = findViewLazy<RecyclerView>(R.id.corpor_message_center_act_recycler_view)

    private val toolbar: CommonTitleView by toolbarDelegate
    private val viewContainer: ViewContainer by viewContainerDelegate
    private val recyclerView: RecyclerView by recyclerViewDelegate

    /**
     * Holds the server's total as an Int; setData compares it with pageSize to tell whether
     * everything fits on one page.
     */
    private var totalCount = 0
    /**
     * Set by the pull-to-refresh listener and cleared by every callback path.
     */
    private var refreshing = false
    /**
     * Set by the load-more listener so getData moves to the next page and the success path appends
     * rows.
     */
    private var loadingMore = false
    private lateinit var presenter: MessagePresenter
    //适配器
    private lateinit var adapter: MessageCenterAdapter
    private lateinit var refreshLayout: SmartRefreshLayout
    //页码
    private var pageNum = 1
    //每页条目数
    private var pageSize = 10
    //网络错误
    private var netError = true

    /**
     * Passed to the adapter's constructor and to setMessages, so adding to or clearing this list
     * changes what the adapter is given.
     */
    private val items = ArrayList<NewsPageBean.NewsItem>();

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        //统计
        StatisticsManager.getInstance().onEvent("企业版-消息中心")

        // Registration is needed for onTokenFail to receive events, and onDestroy undoes it.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    private fun initView() {
        refreshLayout = findViewById(R.id.corpor_message_center_act_refresh_layout)
        refreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(resources.getColor(R.color.refresh_color)))
        refreshLayout.setRefreshFooter(ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate))
        var refreshFooter = refreshLayout.refreshFooter as ClassicsFooter
        // A zero finish duration makes the footer close straight away when loading ends.
        refreshFooter.setFinishDuration(0)
        refreshLayout.setEnableAutoLoadmore(true)
        refreshLayout.setEnableLoadmoreWhenContentNotFull(true)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                refreshing = true
                getData()
            }

        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                loadingMore = true
                getData()
            }
        })
        toolbar.leftIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }

        })
        //初始化空页面
        viewContainer.setEmptyImage(R.mipmap.corpor_message_ic_empty)
        viewContainer.setEmptyMessage(R.string.corpor_push_message_no_msg)
        viewContainer.setNetworkErrorImage(R.mipmap.corpor_default_no_network)
        viewContainer.setErrorMessage(R.string.corpor_push_message_no_msg_error)
        // Retries from the full-screen error or empty view reuse the first-load path: netError
        // forces page 1 and a loading indicator.
        viewContainer.setOnReloadCallback(object : ViewContainer.OnReloadCallback {
            override fun reload() {
                netError = true
                getData()
            }
        })
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        adapter = MessageCenterAdapter(this, items)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    private fun initData() {
        presenter = MessagePresenter(this)
        getData()
    }

    /**
     * Called by getData only when netError is true.
     */
    override fun showLoadings() {

    }

    /**
     * Decides among three outcomes: an empty load-more, an empty result, or real rows, which go to
     * setData. It asks the presenter to load the message count on every path.
     */
    override fun getMsgListSuccess(bean: NewsPageBean) {
        dismissLoadings()
        val total = bean.getTotal()
        // The total arrives as a string and is converted here before anything else uses it.
        totalCount = total.toInt()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadmore(0)
        //list为null或者size为0
        if (loadingMore && items.isNotEmpty() && (bean.getList() == null || bean.getList()!!.isEmpty())) {
            //加载更多时没有新数据，保留已加载的列表
            pageNum--
            refreshLayout.setEnableRefresh(true)
            refreshLayout.setEnableLoadmore(false)
            refreshLayout.finishLoadmoreWithNoMoreData()
            netError = false
            loadingMore = false
            refreshing = false
        } else if ("0" == bean.getTotal() || bean.getList() == null || bean.getList()!!.isEmpty()) {
            //空页面
            viewContainer.showEmpty()
            refreshLayout.setEnableRefresh(true)
            refreshLayout.setEnableLoadmore(false)
            netError = false
            loadingMore = false
            refreshing = false
        } else {
            var list = bean.getList()
            setData(list)
        }
        presenter.loadMessageCount()
    }

    /**
     * Handles a non-empty page. If the whole total is smaller than one page (for example 7 of 10),
     * load-more is turned off. Otherwise the page is appended while loading more, or replaces the
     * list on a first load or refresh.
     */
    private fun setData(list: List<NewsPageBean.NewsItem>) {
        if (totalCount < pageSize) {
            // On a first load or a refresh, the rows replace whatever was shown before.
            if (netError || refreshing) {
                viewContainer.showContent(R.id.corpor_content)
                items.clear()
                items.addAll(list)
                adapter.setMessages(items)
                adapter.notifyDataSetChanged()
                refreshLayout.setEnableRefresh(true)
                refreshLayout.setEnableLoadmore(false)
                refreshLayout.finishLoadmore()
                refreshLayout.finishLoadmoreWithNoMoreData()
                viewContainer.showContent(R.id.corpor_content)
            } else {
                pageNum = 0
                items.addAll(list)
                adapter.setMessages(items)
                adapter.notifyDataSetChanged()
                refreshLayout.setEnableRefresh(true)
                refreshLayout.setEnableLoadmore(false)
                refreshLayout.finishLoadmore()
                refreshLayout.finishLoadmoreWithNoMoreData()
                viewContainer.showContent(R.id.corpor_content)
            }
            netError = false
            loadingMore = false
            refreshing = false
        } else {
            if (loadingMore) {
                // A short page means the end was reached. For example, with a total of 23 and page
                // 3, 3 rows come back, so they are appended and load-more is turned off.
                if (list.size < 10) {
                    pageNum--
                    items.addAll(list)
                    adapter.setMessages(items)
                    adapter.notifyDataSetChanged()
                    refreshLayout.setEnableRefresh(true)
                    refreshLayout.setEnableLoadmore(false)
                    refreshLayout.finishLoadmore()
                    refreshLayout.finishLoadmoreWithNoMoreData()
                    viewContainer.showContent(R.id.corpor_content)
                } else {
                    // A full page of 10 rows leaves load-more on so the next page can be
                    // requested.
                    items.addAll(list)
                    adapter.setMessages(items)
                    adapter.notifyDataSetChanged()
                    refreshLayout.setEnableRefresh(true)
                    refreshLayout.setEnableLoadmore(true)
                    viewContainer.showContent(R.id.corpor_content)
                }
            } else {
                // This is neither a load-more nor a small total, so it is a first load or refresh,
                // and page 1 replaces the list.
                items.clear()
                items.addAll(list)
                adapter.setMessages(items)
                adapter.notifyDataSetChanged()
                refreshLayout.setEnableRefresh(true)
                refreshLayout.setEnableLoadmore(true)
                viewContainer.showContent(R.id.corpor_content)
            }
            netError = false
            loadingMore = false
            refreshing = false
        }
    }

    /**
     * The code "-1" chooses the network-error screen and any other code chooses the generic error
     * screen, but only when the request was the first load. A failed refresh or load-more shows a
     * toast and keeps the current list.
     */
    override fun getMsgListFail(code: String, meg: String) {
        dismissLoadings()
        refreshLayout.setEnableLoadmoreWhenContentNotFull(true)
        refreshLayout.finishRefresh(0)
        refreshLayout.finishLoadmore(0)
        if ("-1" == code) {
            if (!refreshing && !loadingMore) {
                pageNum = 0
                // With refresh and load-more off, the view container's reload callback is the only
                // way to retry.
                refreshLayout.setEnableRefresh(false)
                refreshLayout.setEnableLoadmore(false)
                viewContainer.showNetworkError()
            } else {
                ToastUtils.toastMsg(meg)
                refreshLayout.setEnableRefresh(true)
                refreshLayout.setEnableLoadmore(true)
                if (loadingMore) {
                    // Undoes the increment getData made, so the next load-more asks for the same
                    // page again.
                    pageNum--
                }
            }
        } else {
            if (!refreshing && !loadingMore) {
                pageNum = 0
                refreshLayout.setEnableRefresh(false)
                refreshLayout.setEnableLoadmore(false)
                viewContainer.showError()
            } else {
                if (loadingMore) pageNum--
                ToastUtils.toastMsg(meg)
                refreshLayout.setEnableRefresh(true)
                refreshLayout.setEnableLoadmore(true)
            }
        }
        refreshing = false
        loadingMore = false
        // Cleared even after an error, so a later refresh or load-more keeps its page counting.
        // Reload sets the flag again itself.
        netError = false
    }

    override fun onError(errorCode: String?, errorMessage: String?) {

    }

    override fun dismissLoadings() {
        dismissLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter before the EventBus registration is removed.
        presenter.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Picks the page number and requests it. A refresh or netError restarts at page 1, and a
     * load-more moves one page forward, so page 1 becomes 2. With no flag set, the current page is
     * requested again.
     */
    fun getData() {
        if (netError) {
            showLoadings()
        }
        if (refreshing || netError) {
            pageNum = 1
        } else {
            if (loadingMore) pageNum++
        }
        // The first argument is always an empty string, and pageSize stays at 10 in this class.
        presenter.loadMessages("", pageNum, pageSize)
    }

    /**
     * Delivered on the main thread, so it is safe to navigate from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenFail(commonEvent: CommonEvent) {
        // Reacts only to this tag and ignores all other CommonEvent tags.
        if ("leuser_token_error" == commonEvent.tag) {
            RouteNavigator.navigate("/business/enterprise/services/ui/activity/LegalPersonLoginActivity")
        }
    }
}
