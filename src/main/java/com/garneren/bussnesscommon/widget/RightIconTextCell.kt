/*
 * Binds a row with a text title and an icon loaded from "iconUrl". An optional colour and font
 * size override the title's style. Each override is applied only when present: a non-empty colour
 * string, or a size that is not NaN.
 */
package com.garneren.bussnesscommon.widget

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.garneren.bussnesscommon.R
import com.garneren.bussnesscommon.image.loadImage
import com.garneren.lib.widget.tangram.BaseCardCell

class RightIconTextCell : BaseCardCell<View>() {

    override fun bindView(view: View) {
        bindRightIconText(view as RightIconTextView)
    }

    fun bindRightIconText(view: RightIconTextView) {
        super.bindView(view)
        val iconUrl = optStringParam("iconUrl")
        loadImage(iconUrl, view.findViewById<ImageView>(R.id.iv_cell_right_arrow))
        val title = optStringParam("title")
        val titleView = view.findViewById<TextView>(R.id.tv_cell_right_text)
        titleView.text = title
        val titleColor = optStringParam("titleColor")
        val titleFontSize = optDoubleParam("titleFontSize")
        // The colour is applied only when "titleColor" is non-empty. A missing entry leaves the
        // view's current colour in place.
        if (!TextUtils.isEmpty(titleColor)){
            titleView.setTextColor(Color.parseColor(titleColor))
        }
        if (!titleFontSize.isNaN()){
            // The value is passed to TextView.textSize, which reads it as sp. For example, 14.0
            // gives 14sp text.
            titleView.textSize = titleFontSize.toFloat()
        }
    }
}
