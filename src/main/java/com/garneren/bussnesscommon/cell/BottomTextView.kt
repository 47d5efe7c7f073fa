/*
 * Builds a card view holding one centred, light-grey, 13sp line of text in a full-width row 74dp
 * tall. BottomTextCell writes its title into textView, which initViews creates.
 */
package com.garneren.bussnesscommon.cell

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.garneren.lib.widget.DensityUtils
import com.garneren.lib.widget.tangram.BaseCardView

class BottomTextView : BaseCardView {

    lateinit var textView: TextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initViews(context: Context){
        textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor("#DBDBDB"))
        textView.textSize = 13f
        // The height is converted from dp so the row keeps the same physical size across screen
        // densities.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(74f))
        addView(textView, layoutParams)
    }
}
