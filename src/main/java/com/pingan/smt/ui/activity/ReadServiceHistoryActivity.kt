/*
 * Lists service reading records whose type equals the "type" intent extra, with pull-to-refresh, a
 * long-press delete bottom sheet and a charu button that saves a record for the current user.
 * onCreate reads type first, then initData sets up the ViewContainer, the swipe layout and the
 * adapter and starts the first load, and initListener wires the click handlers. The load result,
 * pull refresh and delete all end in refreshView, which stops the refresh spinner and picks the
 * empty or content view. itemList is changed in place, and subscriptions gathered in disposables
 * are cleared in onDestroy.
 */
package com.pingan.smt.ui.activity

import android.app.Activity
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.bussnesscommon.service.ReadRecordManager
import com.garneren.bussnesscommon.service.ServiceReadBean
import com.garneren.lib.base.AppProxy
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView
import com.garneren.lib.widget.swiperefresh.PaSwipeRefreshLayout
import com.garneren.lib.widget.viewcontainer.ViewContainer
import com.pingan.smt.R
import com.pingan.smt.ui.adapter.ServiceReadAdapter
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable

/**
 * This activity registers itself with the swipe layout in initData, so the layout calls onRefresh
 * and onPullEnable.
 */
@Route(path = "/main/ui/activity/ReadServiceHistoryActivity")
class ReadServiceHistoryActivity : BaseStatusBarActivity(), PaSwipeRefreshLayout.OnPullRefreshListener {
    private val toolbar by findViewLazy<CommonTitleView>(R.id.news_read_list_act_toolbar)
    private val viewContainer by findViewLazy<ViewContainer>(R.id.corpor_news_read_list_act_view_container)
    private val rlv by findViewLazy<RecyclerView>(R.id.news_read_list_act_rlv)
    private lateinit var madapter: ServiceReadAdapter
    /**
     * getData compares each record's type against this value, so it must be set before initData
     * starts the first load.
     */
    var type = ""
    private var itemList = ArrayList<ServiceReadBean>()
    private val swipeRefreshLayout by findViewLazy<PaSwipeRefreshLayout>(R.id.refresh_layout)

    private val charu by findViewLazy<TextView>(R.id.charu)

    internal var disposables = CompositeDisposable()

    override fun layoutResId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_read_list)
        type = intent.getStringExtra("type")
        initData()
        initListener()
    }

    private fun initData() {
        viewContainer.setEmptyImage(R.mipmap.corpor_message_ic_empty)
        viewContainer.setEmptyMessage(R.string.corpor_service_readlist_no_msg)
        viewContainer.setNetworkErrorImage(R.mipmap.corpor_default_no_network)
        viewContainer.setErrorMessage(R.string.corpor_push_message_no_msg_error)
        // Only pull-down refresh is enabled, and load-more is turned off, so the list is always
        // loaded whole.
        swipeRefreshLayout.setOnPullRefreshListener(this)
        swipeRefreshLayout.setPullRefreshEnable(true)
        swipeRefreshLayout.setPushLoadMoreEnable(false)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        madapter = ServiceReadAdapter(this, this, itemList)
        rlv.layoutManager = layoutManager
        rlv.adapter = madapter
        getData()
    }

    private fun getData() {
        val disposable = ReadRecordManager.getInstance().getServiceReadsObservable().subscribe(
                Consumer {
                    // Both branches apply the same test, so with type "1" a record of type "1"
                    // stays and one of type "2" is dropped, and the same holds for any other
                    // value; unlike the news history, no userID check is made here.
                    val list: List<ServiceReadBean> = if (type == "1") {
                        it.filter {
                            it.type.equals(type)
                        }
                    } else {
                        it.filter {
                            it.type.equals(type)
                        }
                    }

                    // Clearing first makes a repeated emission replace the list rather than append
                    // to it.
                    itemList.clear()
                    itemList.addAll(list)
                    refreshView()
                }, Consumer {
            // The error path stops the pull spinner and shows the configured error view.
            swipeRefreshLayout.setRefreshing(false)
            viewContainer.showError()
        })
        disposables.add(disposable)
    }

    private fun initListener() {
        toolbar.leftIv.setOnClickListener { finish() }
        // 插入一条测试用的服务浏览记录
        charu.setOnClickListener {
            val bean = ServiceReadBean()
            bean.userID = AppProxy.getInstance().userManager.getUserId()
            bean.title = "办公软件"
            bean.link = "https://www.baidu.com"
            bean.time = System.currentTimeMillis()
            bean.icon = ""
            ReadRecordManager.getInstance().saveServiceRead(bean)
        }
        // Reload runs getData again, which adds another subscription to disposables.
        viewContainer.setOnReloadCallback { getData() }
        madapter.setOnLongClickListener3(object : ServiceReadAdapter.ServiceLongClickListener {
            override fun onItemLongClick(bean: ServiceReadBean) {
                showDeleteDialog(bean)
            }
        })
    }

    override fun onRefresh() {
        // The list is cleared first. If the load then fails, the error view is shown
        // rather than the stale records.
        itemList.clear()
        getData()
    }

    /**
     * Required by OnPullRefreshListener; nothing on this screen reacts to the pull state.
     */
    override fun onPullEnable(enable: Boolean) {

    }


    private fun refreshView() {
        if (swipeRefreshLayout != null) {
            // Stopping the spinner here covers both a finished pull refresh and the delete path,
            // where no refresh was running.
            swipeRefreshLayout.setRefreshing(false)
        }
        // The same rule holds here: an empty list shows the empty view, and a non-empty one is
        // pushed to the adapter and shown as content.
        if (itemList.isEmpty()) {
            viewContainer.showEmpty()
        } else {
            madapter.setData(itemList)
            madapter.notifyDataSetChanged()
            viewContainer.showContent(R.id.corpor_news_read_list_actcorpor_content)
        }

    }

    private fun showDeleteDialog(bean: ServiceReadBean) {
        //弹出对话框
        //1.得到LayoutInflater
        val dialog = BottomSheetDialog(this)
        val dialogView =
                layoutInflater.inflate(R.layout.newsreadact_dialog_setting_act_logout, null)
        dialog.setContentView(dialogView)

        // Storage, itemList and the view are updated in that order, so removing the last entry
        // leaves the empty view showing.
        dialogView.findViewById<TextView>(R.id.tv_second).setOnClickListener {
            ReadRecordManager.getInstance().deleteServiceRead(bean)
            itemList.remove(bean)
            refreshView()
            dialog.dismiss()
            ToastUtils.toastMsg("删除成功")
        }
        dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        //设置对话框可取消
        dialog.setCancelable(true)
        // show is called only when the dialog is not already visible.
        if (!dialog.isShowing) dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes all pending loads, so no result reaches the swipe layout or container
        // after destroy.
        disposables.clear()
    }
}
