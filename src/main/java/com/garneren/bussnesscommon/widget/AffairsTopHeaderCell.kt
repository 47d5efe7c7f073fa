/*
 * Builds a header card from parsed JSON: a banner image, a top block with title, subtitle and
 * background, and a bottom grid filled with child cells. parseWith reads the column count and the
 * child cells under "actionItems", then clears childrenAdded. bindHeaderView fills the static
 * views and rebuilds the grid only when it does not already hold this cell's children. parseWith
 * must run before bindHeaderView, because actionItems is read with a non-null assertion. The click
 * handler from the "onClick" extra is attached to the top container only.
 */
package com.garneren.bussnesscommon.widget

import android.support.v7.widget.GridLayout
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.garneren.bussnesscommon.R
import com.garneren.bussnesscommon.image.loadBackground
import com.garneren.bussnesscommon.image.loadImage
import com.garneren.lib.widget.tangram.BaseCardCell
import com.garneren.lib.widget.tangram.GridLayoutView
import com.garneren.lib.widget.tangram.util.CellHelper
import com.garneren.lib.widget.tangram.util.CellUtils
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell

import org.json.JSONObject

class AffairsTopHeaderCell : BaseCardCell<View>() {
    /**
     * Number of grid columns, taken from "columnCount" in parseWith with 4 as the fallback. It
     * sets the grid width and the column each child is placed in.
     */
    private var columnCount: Int = 4
    private var actionItems: List<BaseCell<View>>? = null
    /**
     * Cleared by each parseWith and set after every bind, so a newly parsed data set always
     * rebuilds the grid once.
     */
    private var childrenAdded: Boolean = false
    /**
     * Passed to CellHelper.createCellView and used to look up the view of the first action item
     * when deciding whether the grid still shows this cell's children.
     */
    private val cellViewMap = HashMap<BaseCell<View>, View>()

    override fun bindView(view: View) {
        bindHeaderView(view as AffairsTopHeaderView)
    }

    override fun bindViewClickListener(view: View) {
        // The listener is attached only when the "onClick" extra parses to an integer. Otherwise
        // the top container gets no listener from this method.
        val clickId = CellUtils.parseInt(getString(extras, "onClick"))
        if (clickId != null) {
            setOnClickListener(view.findViewById<FrameLayout>(R.id.fl_container_top), clickId)
        }
    }


    fun bindHeaderView(view: AffairsTopHeaderView) {
        super.bindView(view)
        val topTitle = optStringParam("top_title")
        val topSubTitle = optStringParam("top_subTitle")
        val bottomBgImgUrl = optStringParam("bottomBgImgUrl")
        val topBgImgUrl = optStringParam("topBgImgUrl")
        val bannerImgUrl = optStringParam("bannerImgUrl")
        loadImage(bannerImgUrl, view.findViewById<ImageView>(R.id.iv_header_banner))
        view.loadBackground(topBgImgUrl, view.findViewById<FrameLayout>(R.id.fl_container_top))
        val gridLayoutView = view.findViewById<GridLayoutView>(R.id.ll_container_bottom)
        view.loadBackground(bottomBgImgUrl, gridLayoutView)
        view.findViewById<TextView>(R.id.tv_header_top_title).setText(topTitle)
        view.findViewById<TextView>(R.id.tv_header_top_subtitle).setText(topSubTitle)
        val context = view.context
        val gridLayout = gridLayoutView.getGridLayout()
        // Set before any children are added, so the column specs computed below fall inside the
        // declared column count.
        gridLayout.setColumnCount(columnCount)
        val actionItemsSize = actionItems!!.size
        // Child cells are added once per parsed data set, and again when this grid does not hold them
        if (actionItemsSize > 0 && (!childrenAdded || gridLayout.childCount != actionItemsSize
                || gridLayout.getChildAt(0) !== cellViewMap[actionItems!![0]])) {
            // A recycled view can still hold another data set's children. They are cleared so that
            // old and new cells are not mixed.
            if (gridLayout.childCount > 0) {
                gridLayout.removeAllViews()
            }
            for (i in 0 until actionItemsSize) {
                val cell = actionItems?.get(i) as BaseCell<View>
                val cellView = CellHelper.createCellView(context, gridLayout, serviceManager, cell, cellViewMap)
                val gridLayoutParams = GridLayout.LayoutParams().apply {
                    // Items wrap row by row. With 4 columns, i = 5 goes to column 1, and the
                    // weight of 1f shares the row width evenly.
                    columnSpec = GridLayout.spec(i % columnCount, 1f)
                }
                // The child is bound before it is attached. It is then detached from any earlier
                // parent, because ViewGroup.addView rejects a view that already has a parent.
                cell.bindView(cellView)
                (cellView.parent as? ViewGroup)?.removeView(cellView)
                gridLayout.addView(cellView, gridLayoutParams)
            }
        }
        // Set even when actionItems is empty, in which case the grid is left untouched.
        childrenAdded = true

    }

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        super.parseWith(data, resolver)
        columnCount = data.optInt("columnCount", 4)
        // The result may be null if the cells cannot be parsed. The bind step asserts that it is
        // non-null.
        actionItems = CellHelper.parseCells(data, resolver, serviceManager, "actionItems") as List<BaseCell<View>>?
        childrenAdded = false
    }


}
