/*
 * Inflates a header layout with a background image, an icon and a title. These are exposed as
 * references that only initViews assigns.
 */
package com.garneren.bussnesscommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardView

class HeaderBgView : BaseCardView {
    /**
     * These lateinit fields throw UninitializedPropertyAccessException if they are read before
     * initViews has assigned them.
     */
    lateinit var title: TextView
        private set
    lateinit var icon: ImageView
        private set
    lateinit var bg: ImageView
        private set

    override fun initViews(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.common_header_bg_view, this)
        icon = findViewById<ImageView>(R.id.iv_icon)
        title = findViewById<TextView>(R.id.tv_title)
        bg = findViewById<ImageView>(R.id.iv_bg)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
