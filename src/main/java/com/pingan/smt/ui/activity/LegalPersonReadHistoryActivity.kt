/*
 * Lists the reading records held by ReadRecordManager, keeping only those of the current
 * legal-person user with type "enterprise". A long press plus a bottom-sheet confirmation deletes
 * one record. onCreate sets the layout, then initData wires the adapter and starts the
 * subscription, then initListener hooks up back, reload and long press. itemList is shared by the
 * subscription, refreshView and the delete action, and refreshView picks the empty or content view
 * from its size. Subscriptions are kept in disposables and cleared in onDestroy.
 */
package com.pingan.smt.ui.activity

import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garneren.bussnesscommon.service.NewReadBean
import com.garneren.bussnesscommon.service.ReadRecordManager
import com.garneren.business.enterprise.services.extensions.findViewLazy
import com.garneren.business.enterprise.services.user.LegalUserManager
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.userbase.base.BaseStatusBarActivity
import com.garneren.lib.userbase.base.view.CommonTitleView
import com.garneren.lib.widget.viewcontainer.ViewContainer
import com.pingan.smt.R
import com.pingan.smt.ui.adapter.NewsReadAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

@Route(path = "/main/ui/activity/LegalPersonReadHistoryActivity")
class LegalPersonReadHistoryActivity : BaseStatusBarActivity() {

    private val toolbar by findViewLazy<CommonTitleView>(R.id.news_read_list_act_toolbar)
    private val viewContainer by findViewLazy<ViewContainer>(R.id.corpor_news_read_list_act_view_container)
    private val recyclerView by findViewLazy<RecyclerView>(R.id.news_read_list_act_rlv)

    private lateinit var adapter: NewsReadAdapter
    private val itemList = ArrayList<NewReadBean>()
    internal var disposables = CompositeDisposable()

    /**
     * Returns 0, and the layout is set directly in onCreate instead.
     */
    override fun layoutResId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The findViewLazy properties are first read in initData, which runs after setContentView
        // here. initData must also run before initListener, because it assigns the lateinit
        // adapter that initListener uses.
        setContentView(R.layout.activity_news_read_list)
        initData()
        initListener()
    }

    private fun initData() {
        viewContainer.setEmptyImage(R.mipmap.corpor_message_ic_empty)
        viewContainer.setEmptyMessage(R.string.corpor_push_readlist_no_msg)
        viewContainer.setNetworkErrorImage(R.mipmap.corpor_default_no_network)
        viewContainer.setErrorMessage(R.string.corpor_push_message_no_msg_error)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        adapter = NewsReadAdapter(this, itemList)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        getData()
    }

    private fun getData() {
        // Every call adds a new subscription to disposables, including each call from the reload
        // callback.
        val itemListD = ReadRecordManager.getInstance().newReadsObservable
        val disposable = itemListD.subscribe(object : Consumer<List<NewReadBean>> {
            override fun accept(newsLists: List<NewReadBean>) {
                val newListNew: MutableList<NewReadBean> = ArrayList()
                for (`object` in newsLists) {
                    // A null userID is overwritten on the record itself before the comparison.
                    if (`object`.userID == null) {
                        `object`.userID = ""
                    }
                    val userId: String = `object`.userID
                    //只保留当前法人用户的企业类型记录
                    if (userId.equals(LegalUserManager.getInstance().userId) && !TextUtils.isEmpty(`object`.type) && `object`.type.equals("enterprise")) {
                        // Example: with current user id u1, the records (u1, enterprise), (u1,
                        // news) and (u2, enterprise) leave only the first. The isEmpty check keeps
                        // a null type from reaching equals.
                        newListNew.add(`object`)
                    }
                }
                // The list is replaced as a whole on each emission, so records gone from the
                // source disappear here too.
                itemList.clear()
                itemList.addAll(newListNew)
                refreshView()
            }
        }, object : Consumer<Throwable> {
            // On error the screen shows whatever itemList already holds: the error view if nothing
            // has loaded yet.
            override fun accept(t: Throwable?) {
                if (itemList.isEmpty()) {
                    viewContainer.showError()
                } else {
                    refreshView()
                }
            }
        })

        disposables.add(disposable)
    }

    private fun initListener() {
        toolbar.leftIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        viewContainer.setOnReloadCallback(object : ViewContainer.OnReloadCallback {
            override fun reload() {
                getData()
            }
        })

        adapter.setOnLongClickListener2(object : NewsReadAdapter.NewsLongClickListener {
            override fun onItemLongClick(newReadBean: NewReadBean) {
                showDeleteDialog(newReadBean)
            }

        })
    }

    private fun refreshView() {
        if (itemList.isEmpty()) {
            viewContainer.showEmpty()
        } else {
            // The adapter is handed the same itemList instance it was built with, then redrawn in
            // full.
            adapter.setData(itemList)
            adapter.notifyDataSetChanged()
            viewContainer.showContent(R.id.corpor_news_read_list_actcorpor_content)
        }
    }

    private fun showDeleteDialog(newReadBean: NewReadBean) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.newsreadact_dialog_setting_act_logout, null)
        dialog.setContentView(view)
        val tvExit = view.findViewById<TextView>(R.id.tv_second)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The record is removed from the store and from itemList. refreshView then shows
                // the empty view if it was the last one.
                ReadRecordManager.getInstance().deleteNewRead(newReadBean)
                itemList.remove(newReadBean)
                refreshView()
                dialog.dismiss()
                ToastUtils.toastMsg("删除成功")
            }
        })

        tvCancel.setOnClickListener(DismissClickListener(dialog))
        dialog.setCancelable(true)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes every subscription that getData added, so its callbacks stop once the
        // activity is destroyed.
        disposables.clear()
    }

    /**
     * Only dismisses the dialog. It serves as the cancel button's listener.
     */
    class DismissClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

}
