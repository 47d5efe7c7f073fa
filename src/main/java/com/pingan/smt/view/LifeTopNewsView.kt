/*
 * A card view whose content is the common_cell_life_top_news layout, inflated straight into this
 * view. LifeTopNewsCell finds its children by id and fills them.
 */
package com.pingan.smt.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.lib.widget.tangram.BaseCardView
import com.pingan.smt.R

/**
 * 人气阅读 View
 */
class LifeTopNewsView : BaseCardView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(
            R.layout.common_cell_life_top_news,
            this,
            true
        )
    }
}
