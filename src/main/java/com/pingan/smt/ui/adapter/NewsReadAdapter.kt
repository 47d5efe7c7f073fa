/*
 * Shows read-news records as a list, one row per NewReadBean with its title, a fixed type label
 * and a yyyy-MM-dd date. A tap opens the bean's link through HybridManager. A long press hands the
 * bean to the listener given to setOnLongClickListener2. setData swaps the whole list and redraws
 * every row.
 */
package com.pingan.smt.ui.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garneren.bussnesscommon.service.NewReadBean
import com.garneren.lib.hybrid.HybridManager
import com.pingan.smt.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class NewsReadAdapter(val context: Context, list: ArrayList<NewReadBean>):  RecyclerView.Adapter<NewsReadAdapter.NewsReadViewHolder>() {

    /**
     * Holds the caller's list itself, not a copy, and rows read it by position at bind time.
     */
    private var dataList: ArrayList<NewReadBean> = list

    interface NewsLongClickListener{
        fun onItemLongClick(bean: NewReadBean)
    }

    private lateinit var onLongClickListener: NewsLongClickListener

    override fun onBindViewHolder(holder: NewsReadViewHolder, i: Int) {
        bindItem(holder,i)
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): NewsReadViewHolder {
        return createItemViewHolder(group,i)
    }

    /**
     * The view type is ignored, so every row inflates the same layout. The view is not attached
     * here, because RecyclerView adds it to the parent later.
     */
    fun createItemViewHolder(parent: ViewGroup, i: Int): NewsReadViewHolder {
        val view =  LayoutInflater.from(context).inflate(
            R.layout.item_news_read_list_act_rlv, parent,
            false
        )
        return NewsReadViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setData(list: ArrayList<NewReadBean>) {
        this.dataList = list
        // Rebinds all rows, since no change to a single item is worked out.
        notifyDataSetChanged()
    }

    fun bindItem(holder: NewsReadViewHolder, i: Int) {

        val bean = dataList[i]
        holder.title.text = bean.title
        holder.type.text = "新闻资讯"
        holder.time.text = formatDate(bean.time)
        // Listeners are set again on every bind, so a recycled row acts on the bean it now shows.
        holder.rootview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                HybridManager.getInstance().openUrl(context,bean.link)
            }

        })
        holder.rootview.setOnLongClickListener(object: View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {
                // Needs setOnLongClickListener2 called first. Returning true marks the press as
                // handled, so the click handler does not also run.
                onLongClickListener!!.onItemLongClick(bean)
                return true
            }

        })
    }

    /**
     * Treats l as milliseconds since the epoch and formats it in the default time zone, with a new
     * formatter on each call. For example, 0 gives 1970-01-01 in UTC.
     */
    fun formatDate(l: Long): String{
        val date = SimpleDateFormat("yyyy-MM-dd")
        val d1 =  Date(l)
        return date.format(d1)
    }

    fun setOnLongClickListener2(onLongClickListener: NewsLongClickListener) {
        this.onLongClickListener = onLongClickListener
    }

    inner class NewsReadViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootview:ConstraintLayout
        var title: TextView
        var type: TextView
        var time: TextView
        init {
            rootview = itemView.findViewById(R.id.item_news_read_act_rootview)
            title = itemView.findViewById(R.id.item_news_read_act_title)
            type = itemView.findViewById(R.id.item_news_read_act_type)
            time = itemView.findViewById(R.id.item_news_read_act_time)
        }
    }

}
