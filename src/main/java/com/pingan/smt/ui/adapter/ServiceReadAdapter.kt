/*
 * Lists read service records the same way NewsReadAdapter does, but adds an icon to each row and
 * handles taps differently. A tap parses the bean's JSON content into a ModuleSectionService and
 * picks its native page, or else its H5 production URL. It resolves that URL, adds query flags and
 * routes to it from the activity. A long press hands the bean to the listener given to
 * setOnLongClickListener3.
 */
package com.pingan.smt.ui.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.garneren.bussnesscommon.service.ServiceReadBean
import com.garneren.lib.imageloader.ImageLoader
import com.garneren.lib.router.RouterManager
import com.garneren.lib.widget.tangram.util.UrlParamUtil
import com.garneren.lib.workspace.handler.util.UrlResolver
import com.pingan.smt.R
import com.pingan.smt.bean.ModuleSectionService
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Takes a Context, used to inflate rows, and an Activity, used as the starting point for
 * navigation.
 */
class ServiceReadAdapter(private val context: Context, val activity: Activity, list: ArrayList<ServiceReadBean>):  RecyclerView.Adapter<ServiceReadAdapter.ServiceReadViewHolder>() {

    /**
     * Kept by reference. setData replaces it and redraws all rows.
     */
    private var dataList: ArrayList<ServiceReadBean> = list

    interface ServiceLongClickListener{
        fun onItemLongClick(bean:ServiceReadBean)
    }

    private lateinit var onLongClickListener: ServiceLongClickListener

    override fun onBindViewHolder(holder: ServiceReadViewHolder, i: Int) {
        bindItem(holder,i)
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): ServiceReadViewHolder {
        return createItemViewHolder(group,i)
    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): ServiceReadViewHolder {
        val view =  LayoutInflater.from(context).inflate(
            R.layout.item_service_news_read_list, parent,
            false
        )
        return ServiceReadViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setData(list: ArrayList<ServiceReadBean>) {
        this.dataList = list
        notifyDataSetChanged()
    }

    fun bindItem(holder: ServiceReadViewHolder, i: Int) {

        val bean = dataList[i]
        holder.title.text = bean.title
        holder.type.text = "新闻资讯"
        holder.time.text = formatDate(bean.time)
        // The icon URL comes straight from the bean and is loaded into the row's ImageView.
        ImageLoader.getInstance().loadImage(bean.icon, holder.image)
        holder.rootview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val gson = Gson()
                // Parsing happens on each tap rather than at bind time. A null result, which Gson
                // gives for null or empty content, ends the tap with no navigation.
                val service : ModuleSectionService? = gson.fromJson(bean.content,ModuleSectionService::class.java)
                if (service == null){
                    return
                }
                var url : String? = service?.nativePage

                // The native page wins, and the H5 production URL is only a fallback. If both are
                // empty, nothing happens.
                if (TextUtils.isEmpty(url)){
                    url  =   service.getH5Info().productionURL
                }
                if (TextUtils.isEmpty(url)){
                    return
                }
                url = UrlResolver.resolve(url)
                // Params start from the resolved URL's own query, and the checks below add entries
                // to that map.
                val param = UrlParamUtil.parseParams(url)
                // Any URL containing the weather detail route gets a fixed city name.
                if (url.contains("/weather/detail/main")) {
                    param.put("cityName", "绵阳市")
                }
                // needLogin and checkUserVerify become the string flag "true". When they are
                // false, no entry is added at all.
                if (service.needLogin){
                    param.put("needLogin", "true")
                }
                if (service.checkUserVerify){
                    param.put("needCert", "true")
                }
                RouterManager.getInstance().navigate(activity, url, param)
            }

        })
        holder.rootview.setOnLongClickListener(object: View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {
                // Needs setOnLongClickListener3 called first. Returning true consumes the press,
                // so the tap handler does not also run.
                onLongClickListener!!.onItemLongClick(bean)
                return true
            }

        })
    }

    fun formatDate(l: Long): String{
        val date = SimpleDateFormat("yyyy-MM-dd")
        val d1 =  Date(l)
        return date.format(d1)
    }

    fun setOnLongClickListener3(onLongClickListener: ServiceLongClickListener) {
        this.onLongClickListener = onLongClickListener
    }

    inner class ServiceReadViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootview: LinearLayout
        var title: TextView
        var type: TextView
        var time: TextView
        var image:ImageView
        init {
            rootview = itemView.findViewById(R.id.item_news_read_act_rootview)
            title = itemView.findViewById(R.id.item_news_read_act_title)
            type = itemView.findViewById(R.id.item_news_read_act_type)
            time = itemView.findViewById(R.id.item_news_read_act_time)
            image = itemView.findViewById(R.id.image_iv)

        }
    }

}
