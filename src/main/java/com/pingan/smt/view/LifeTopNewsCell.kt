/*
 * Binds one news item into a LifeTopNewsView card, showing its title, issue date, source and the
 * first of its comma-separated title pictures. The item comes from the constructor. If there is
 * none, the first bind takes the first entry of listDataSource when that entry is a NewsItem.
 * Tapping the card's container reads the item at tap time. For a logged-in user it records a read,
 * then it logs a statistics event and opens the link in the hybrid web view.
 */
package com.pingan.smt.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garneren.bussnesscommon.service.NewReadBean
import com.garneren.bussnesscommon.service.ReadRecordManager
import com.garneren.lib.base.AppProxy
import com.garneren.lib.base.util.DateUtil
import com.garneren.lib.hybrid.HybridManager
import com.garneren.lib.hybrid.nativeability.WebStrategy
import com.garneren.lib.imageloader.ImageLoader
import com.garneren.lib.newscenter.bean.NewsItem
import com.garneren.lib.newscenter.util.StringUtil
import com.garneren.lib.statistics.StatisticsManager
import com.garneren.lib.widget.tangram.BaseCardCell
import com.garneren.lib.widget.tangram.util.ClickUtil
import com.pingan.smt.R

class LifeTopNewsCell : BaseCardCell<LifeTopNewsView> {
    /**
     * Once set, by the constructor or by a bind, it is never cleared. Later binds keep this item
     * even if listDataSource changes.
     */
    var item: NewsItem? = null
        private set

    constructor() : super()
    constructor(item: NewsItem) : super() {
        this.item = item
    }

    override fun bindView(view: LifeTopNewsView) {
        bindNewsView(view)
    }

    private fun bindNewsView(dXP: LifeTopNewsView) {
        super.bindView(dXP)

        dXP.findViewById<LinearLayout>(R.id.ll_cell_life_news_container)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The click reads item through safe calls, so a null item passes null values
                    // and openLink then does nothing, because the link is null.
                    if (ClickUtil.canClick(dXP)) {
                        openLink(
                            dXP.context,
                            item?.detailLink,
                            item?.title,
                            item?.issueDate,
                            item?.source
                        )
                    }
                }
            })

        if (item == null && listDataSource != null
            && listDataSource.size > 0 && listDataSource[0] is NewsItem
        ) {
            item = listDataSource[0] as NewsItem
        }
        // Both image views start hidden, so a row with no picture, or no item, shows no image.
        dXP.findViewById<View>(R.id.newscenter_list_item_more_img).visibility = View.GONE
        dXP.findViewById<View>(R.id.newscenter_list_item_img1).visibility = View.GONE
        if (null != item) {
            // Only the first piece of the split titlePicture is shown, and the others are ignored.
            val images = StringUtil.split(item!!.titlePicture, ",")
            if (images != null) {
                if (images.isNotEmpty()) {
                    dXP.findViewById<View>(R.id.newscenter_list_item_more_img).visibility =
                        View.GONE
                    dXP.findViewById<View>(R.id.newscenter_list_item_img1).visibility =
                        View.VISIBLE
                    ImageLoader.getInstance().loadImageWithOption(
                        images[0], dXP.findViewById<View>(R.id.newscenter_list_item_img1) as ImageView, 2
                    )
                }
            }

            (dXP.findViewById<View>(R.id.newscenter_list_item_title) as TextView).text = item!!.title
            (dXP.findViewById<View>(R.id.newscenter_list_item_time) as TextView).text =
                DateUtil.formatDate(item!!.issueDate)
            val source = dXP.findViewById<TextView>(R.id.newscenter_list_item_source)
            // An empty or null source shows as empty text, so a reused view never keeps an old
            // source.
            if (TextUtils.isEmpty(item!!.source)) {
                source.text = ""
            } else {
                source.text = item!!.source
            }
        }
    }

    /**
     * Names NewsItem as this cell's data type, the same type bindNewsView checks the first
     * listDataSource entry against.
     */
    override fun getDataSourceType(): Class<*> {
        return NewsItem::class.java
    }

    private fun openLink(
        context: Context,
        link: String?,
        title: String?,
        issueTime: String?,
        source: String?
    ) {
        // An empty or null link makes the tap do nothing: no read record, no event and no page.
        if (!TextUtils.isEmpty(link)) {
            val smtUserInfo = AppProxy.getInstance().userManager
            if (smtUserInfo.isLoggedIn()) {
                //1.获取userID
                //2.插入阅读记录
                val readBean = NewReadBean()
                readBean.userID = AppProxy.getInstance().userManager.getUserId()
                readBean.title = title
                readBean.link = link
                // Stored in epoch milliseconds, the unit NewsReadAdapter.formatDate expects for
                // NewReadBean.time.
                readBean.time = System.currentTimeMillis()
                readBean.source = source
                ReadRecordManager.getInstance().saveNewRead(readBean)
            }

            // Logged for every tap that has a link, whether or not a user is logged in.
            StatisticsManager.getInstance().onEvent("个人版生活页-活动资讯-资讯点击", title)

            val webStrategy =
                WebStrategy().setUrl(link).setTitle("")
            HybridManager.getInstance().start(context, webStrategy)
        }
    }
}
