/*
 * Lists message center news items with send time, a type icon, the type as title and the content.
 * Each row has a link that opens a detail page in the hybrid web container. The news type picks
 * both the icon and the page: enterprise appeals, enterprise cooperation, or policy for everything
 * else. Page addresses come from AppProxy's host in production; outside production the policy and
 * cooperation pages use fixed staging addresses.
 */
package com.garneren.business.enterprise.services.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.net.databean.NewsPageBean
import com.garneren.lib.base.AppProxy
import com.garneren.lib.hybrid.HybridManager
import java.text.SimpleDateFormat
import java.util.Date

class MessageCenterAdapter(
        val context: Context,
        private var list: ArrayList<NewsPageBean.NewsItem>
) :
    RecyclerView.Adapter<MessageCenterAdapter.MessageViewHolder>() {

    /**
     * Only swaps the reference; the view isn't notified, so the caller must trigger a notify call
     * for the new items to appear.
     */
    fun setMessages(list: ArrayList<NewsPageBean.NewsItem>) {
        this.list = list
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val data = list[position]
        holder.tvTime.text = formatDate(data.sendTime)
        // Matching is on exact text; any other newsType, null included, gets the policy icon.
        when (data.newsType) {
            "企业诉求" -> holder.img.setImageDrawable(context.resources.getDrawable(R.mipmap.corpor_msg_qiye))
            "企业合作" -> holder.img.setImageDrawable(context.resources.getDrawable(R.mipmap.enterprise_cooperation))
            else -> holder.img.setImageDrawable(context.resources.getDrawable(R.mipmap.corpor_msg_zhence))
        }

        holder.tvTitle.text = data.newsType
        holder.tvDes.text = data.newsContent
        val policyUrl: String
        val appealUrl: String
        val cooperationUrl: String
        if (AppProxy.getInstance().isProduction()) {
            policyUrl = AppProxy.getInstance().getHost() + "/app/feature/zhengwu/#/policyService/policyDetail?id=" + data.id
        } else {
            policyUrl = "http://stg.example/basic/stg/city-h5/index.html#/policyService/policyDetail?id=" + data.id
        }
        if (AppProxy.getInstance().isProduction()) {
            cooperationUrl = AppProxy.getInstance().getHost() + "/app/feature/enterprise-cooperation/#/releaseDetail?id=" + data.id
        } else {
            cooperationUrl = "http://stg.example/city/stg/app/feature/enterprise-cooperation/#/releaseDetail?id=" + data.id
        }
        // Unlike the other two, the appeal address always uses getHost, whatever isProduction
        // says; with id 42 it ends in "/appeal/detail/42".
        appealUrl = AppProxy.getInstance().getHost() + "/app/feature/enterprise-appeal/#/appeal/detail/" + data.id
        holder.tvGotoNews.setOnClickListener {
            if ("企业诉求" == data.newsType) {
                //跳投诉详情
                HybridManager.getInstance().openUrl(context, appealUrl)
            } else if ("企业合作" == data.newsType) {
                //跳合作详情
                HybridManager.getInstance().openUrl(context, cooperationUrl)
            } else {
                //政策详情
                HybridManager.getInstance().openUrl(context, policyUrl)
            }

        }
        // The last row gets 50 pixels of bottom padding. The else resets it, because a recycled
        // holder might still carry that padding from an earlier last-row bind.
        if (position == list.size - 1) {
            holder.rootview.setPadding(0, 0, 0, 50)
        } else {
            holder.rootview.setPadding(0, 0, 0, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MessageViewHolder {
        val type = LayoutInflater.from(context)
                .inflate(R.layout.corpor_item_message_center_rv, parent, false)
        return MessageViewHolder(type)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvTime: TextView
        lateinit var img: ImageView
        lateinit var tvTitle: TextView
        lateinit var tvDes: TextView
        lateinit var tvGotoNews: TextView
        lateinit var rootview: LinearLayout

        init {
            tvTime = itemView.findViewById(R.id.item_msg_tv_time)
            img = itemView.findViewById(R.id.item_msg_img)
            tvTitle = itemView.findViewById(R.id.item_msg_tv_title)
            tvDes = itemView.findViewById(R.id.item_msg_tv_des)
            tvGotoNews = itemView.findViewById(R.id.item_msg_tv_gotonews)
            rootview = itemView.findViewById(R.id.corpor_itemView)
        }
    }


    /**
     * Reads l as epoch milliseconds and formats it in the device's default time zone, so 0 gives
     * "1970-01-01 00:00:00" only where that zone is UTC. A new formatter is made per call.
     */
    fun formatDate(l: Long): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // 设置毫秒时间戳
        val timeStamp = l + 0L
        // 将时间戳转换为时间
        return simpleDateFormat.format(Date(timeStamp))
    }
}
