/*
 * Card view for one policy recommendation entry. It inflates a fixed layout into itself, attaching
 * the views as children, and keeps no references to them.
 */
package com.garneren.bussnesscommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardView

/**
 *  政策推荐item
 */
class ItemPolicyRecommendView : BaseCardView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.common_cell_item_policy_recommend, this, true)
    }
}
