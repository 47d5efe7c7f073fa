/*
 * Shows the logged-in user's news reading history as a vertical list, and lets a long press delete
 * one record through a bottom sheet. onCreate inflates the layout, initData sets up the
 * ViewContainer states and the adapter and starts the first load, and initListener wires the back,
 * reload and long-press actions. Records come from ReadRecordManager's observable and go into
 * itemList, which the load and delete paths change in place. refreshView then picks the empty view
 * or the content view, and every subscription is held in disposables until onDestroy.
 */
package com.pingan.smt.ui.activity

import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.bussnesscommon.service.NewReadBean
import com.garneren.bussnesscommon.service.ReadRecordManager
import com.garneren.lib.base.AppProxy
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView
import com.garneren.lib.widget.viewcontainer.ViewContainer
import com.pingan.smt.R
import com.pingan.smt.ui.adapter.NewsReadAdapter
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable

@Route(path = "/main/ui/activity/NewsReadHistoryActivity")
class NewsReadHistoryActivity : BaseStatusBarActivity() {
    private val toolbar by findViewLazy<CommonTitleView>(R.id.news_read_list_act_toolbar)
    private val viewContainer by findViewLazy<ViewContainer>(R.id.corpor_news_read_list_act_view_container)
    private val rlv by findViewLazy<RecyclerView>(R.id.news_read_list_act_rlv)
    /**
     * Assigned in initData, so initData must run before initListener, which registers the
     * long-click listener on it.
     */
    private lateinit var madapter: NewsReadAdapter
    /**
     * Loads replace the contents of this list rather than the reference, so the object handed to
     * the adapter at construction stays the same one.
     */
    private var itemList = ArrayList<NewReadBean>()
    /**
     * Each getData call adds one subscription here, including every reload, and all of them stay
     * until onDestroy clears them.
     */
    internal var disposables = CompositeDisposable()

    override fun layoutResId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_read_list)
        // Swapping these two calls would touch madapter before it is assigned and throw
        // UninitializedPropertyAccessException.
        initData()
        initListener()
    }

    private fun initData() {
        // These images and messages are what showEmpty and showError display later.
        viewContainer.setEmptyImage(R.mipmap.corpor_message_ic_empty)
        viewContainer.setEmptyMessage(R.string.corpor_push_readlist_no_msg)
        viewContainer.setNetworkErrorImage(R.mipmap.corpor_default_no_network)
        viewContainer.setErrorMessage(R.string.corpor_push_message_no_msg_error)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        madapter = NewsReadAdapter(this, itemList)
        rlv.layoutManager = layoutManager
        rlv.adapter = madapter
        // The load starts only after the adapter is attached, because refreshView pushes data into
        // it.
        getData()
    }

    private fun getData() {
        // On success the list is replaced with the filtered records. On error the current list is
        // redrawn, and a failed first load shows the error view.
        val disposable = ReadRecordManager.getInstance().getNewReadsObservable().subscribe(
                Consumer {
                    // 只保留当前用户且没有类型的记录
                    val list: List<NewReadBean> = it.filter {
                        // A record is kept only if its userID matches the current user and its
                        // type is null or "", since TextUtils.isEmpty treats both as empty; the
                        // same user's record with any non-empty type is dropped.
                        it.userID.equals(AppProxy.getInstance().userManager.getUserId()) && TextUtils.isEmpty(it.type)
                    }
                    // Clearing before addAll means a repeated emission replaces the list instead
                    // of appending duplicates.
                    itemList.clear()
                    itemList.addAll(list)
                    refreshView()
                }, Consumer {
            if (itemList.isEmpty()) viewContainer.showError() else refreshView()
        })
        disposables.add(disposable)
    }

    private fun initListener() {
        toolbar.leftIv.setOnClickListener { finish() }
        viewContainer.setOnReloadCallback { getData() }
        madapter.setOnLongClickListener2(object : NewsReadAdapter.NewsLongClickListener {
            override fun onItemLongClick(bean: NewReadBean) {
                showDeleteDialog(bean)
            }
        })
    }

    /**
     * An empty list shows the empty view; otherwise the whole list is pushed to the adapter, fully
     * redrawn and the content view is shown.
     */
    private fun refreshView() {
        if (itemList.isEmpty()) {
            viewContainer.showEmpty()
        } else {
            madapter.setData(itemList)
            madapter.notifyDataSetChanged()
            viewContainer.showContent(R.id.corpor_news_read_list_actcorpor_content)
        }

    }

    private fun showDeleteDialog(bean: NewReadBean) {
        //弹出对话框
        //1.得到LayoutInflater
        val dialog = BottomSheetDialog(this)
        val dialogView =
                layoutInflater.inflate(R.layout.newsreadact_dialog_setting_act_logout, null)
        dialog.setContentView(dialogView)

        // The record is deleted from storage, removed from itemList, and then refreshView runs, so
        // deleting the last entry switches the screen to the empty view.
        dialogView.findViewById<TextView>(R.id.tv_second).setOnClickListener {
            ReadRecordManager.getInstance().deleteNewRead(bean)
            itemList.remove(bean)
            refreshView()
            dialog.dismiss()
            ToastUtils.toastMsg("删除成功")
        }
        dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        //设置对话框可取消
        dialog.setCancelable(true)
        // The isShowing check stops show being called on a dialog that is already visible.
        if (!dialog.isShowing) dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes every load subscription, so no result arrives after the views are
        // destroyed.
        disposables.clear()
    }

}
