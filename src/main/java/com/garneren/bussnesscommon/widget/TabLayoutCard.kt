/*
 * Shows tabs built from the titleArray param and, when one is picked, inserts the matching
 * dataSource entry as a separate card right after this one. parseWith reads the two text colors,
 * bindTabs applies them and rebuilds the tabs, TabSelectListener stores the position and queues
 * reloadCell, and reloadCell swaps the old child card for the new one.
 */
package com.garneren.bussnesscommon.widget

import android.graphics.Color
import android.view.View
import com.garneren.bussnesscommon.R
import com.garneren.bussnesscommon.view.tablayout.TabLayout
import com.garneren.lib.widget.tangram.BaseCardCell
import com.tmall.wireless.tangram.TangramEngine
import com.tmall.wireless.tangram.MVHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * @des 带tab的card
 */
class TabLayoutCard : BaseCardCell<View>() {
    //子cell
    private var cell: com.tmall.wireless.tangram.dataparser.concrete.Card? = null
    //上次的数据，用于判断是否有必要更新数据
    private var lastData: String = ""
    //选中的index
    private var selectedIndex: Int = 0
    //bind开关，reloadData时，不需要执行bind
    private var suppressBind: Boolean = true
    //正常颜色的值
    private var normalTextColor: String = "#666666"
    //选择后颜色值
    private var selectTextColor: String = "#FF0092DB"

    /**
     * A false suppressBind is what skips the rebuild. Only reloadCell clears it, so the next
     * bindTabs call after a child swap keeps the current tabs and sets the flag back to true.
     */
    fun bindTabs(cardView: TabLayoutContainer) {
        super.bindView(cardView)
        if (!suppressBind) {
            suppressBind = true
            return
        }
        // Color.parseColor throws IllegalArgumentException on a color string it can't read, and
        // parseWith stores the strings unchecked.
        cardView.findViewById<TabLayout>(R.id.tabs).setSelectedTabIndicatorColor(Color.parseColor(selectTextColor))
        //选中文字颜色
        cardView.findViewById<TabLayout>(R.id.tabs).setTabTextColors(Color.parseColor(normalTextColor), Color.parseColor(selectTextColor))
        cardView.findViewById<TabLayout>(R.id.tabs).removeAllTabs()
        cardView.findViewById<TabLayout>(R.id.tabs).setOnTabSelectedListener(TabSelectListener(cardView, this))
        val jsonArray = optJsonArrayParam("titleArray")
        for (i in 0..jsonArray.length() - 1) {
            try {
                // Passing selectedIndex == i keeps the last picked tab selected after a rebuild. A
                // title that can't be read as a string is skipped.
                cardView.findViewById<TabLayout>(R.id.tabs).addTab(cardView.findViewById<TabLayout>(R.id.tabs).newTab().setText(jsonArray.getString(i)), selectedIndex == i)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    override fun bindView(cardView: View) {
        bindTabs(cardView as TabLayoutContainer)
    }

    class TabSelectListener(private val cardView: TabLayoutContainer, private val tabLayoutCard: TabLayoutCard) : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            tabLayoutCard.selectedIndex = tab.position
            // reloadCell runs on a later pass of the view's message queue, outside the selection
            // callback.
            cardView.post(fun () {
                tabLayoutCard.reloadCell(tabLayoutCard.serviceManager as TangramEngine, tab.position)
            })
        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }
    }

    //用dataSource中选中项的数据替换子cell
    fun reloadCell(engine: TangramEngine, i: Int) {
        var jsonObject = JSONObject()
        val index = engine.findCardIdxFor(this)
        // Nothing happens if the engine can't find this card. If dataSource or entry i can't be
        // read, the exception is printed and the empty JSONObject is parsed as the child.
        if (index >= 0) {
            try {
                jsonObject = optJsonArrayParam("dataSource").getJSONObject(i)
                // Picking the same tab twice inserts its entry once, because the second call
                // matches lastData and returns.
                if (jsonObject.toString().equals(lastData)) {
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            lastData = jsonObject.toString()
            if (cell != null) {
                try {
                    suppressBind = false
                    engine.removeData(cell)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            cell = engine.parseSingleData(jsonObject)
            // The child always goes at index + 1, directly after this card.
            engine.insertBatchWith(index + 1, cell)
        }

    }

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        super.parseWith(data, resolver)
        if (data.has("normalTextColor")) {
            normalTextColor = data.optString("normalTextColor")
        }
        if (data.has("selectTextColor")) {
            selectTextColor = data.optString("selectTextColor")
        }
    }
}
