/*
 * Inflates a card header with an icon, title, description, arrow icon, partition strip and content
 * area. Callers read the title, icon, arrow and description views to fill them but can't replace
 * them. The partition and content views can be reached only through the setters here, which show,
 * hide or recolour them.
 */
package com.garneren.bussnesscommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardView

class CardHeaderWithImgView : BaseCardView {
    var titleView: TextView? = null
        private set
    var iconView: ImageView? = null
        private set
    var arrowIconView: ImageView? = null
        private set
    var descView: TextView? = null
        private set
    private var partitionView: View? = null
    private var contentView: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initViews(context: Context?) {

        // With a non-null root and no attach flag, inflate attaches the layout's views directly to
        // this view.
        LayoutInflater.from(context).inflate(R.layout.common_cell_card_header_img, this)

        contentView = findViewById(R.id.contentView)
        iconView = findViewById(R.id.iconView) as ImageView
        partitionView = findViewById(R.id.partitionView)
        arrowIconView = findViewById(R.id.arrowIconView) as ImageView
        titleView = findViewById(R.id.titleView) as TextView
        descView = findViewById(R.id.descView) as TextView
    }

    /**
     * Hiding uses GONE so the partition takes no space. Visibility is written only when it
     * changes. Before initViews has found the view, the call does nothing.
     */
    fun setPartitionVisible(visible: Boolean) {
        if (partitionView != null) {
            val curVisible = partitionView!!.visibility
            val targetVisible = if (visible) View.VISIBLE else View.GONE
            if (curVisible != targetVisible) {
                partitionView!!.visibility = targetVisible
            }
        }
    }

    fun setPartitionColor(color: Int) {
        if (partitionView != null) {
            partitionView!!.setBackgroundColor(color)
        }
    }

    /**
     * Follows the same rule as setPartitionVisible: GONE when hidden, a write only on change, and
     * no effect before initViews has run.
     */
    fun setContentVisible(visible: Boolean) {
        if (contentView != null) {
            val curVisible = contentView!!.visibility
            val targetVisible = if (visible) View.VISIBLE else View.GONE
            if (curVisible != targetVisible) {
                contentView!!.visibility = targetVisible
            }
        }
    }
}
