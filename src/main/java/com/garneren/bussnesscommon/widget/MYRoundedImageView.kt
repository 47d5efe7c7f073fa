/*
 * Wraps one RoundedImageView with a corner radius of 10. The image fills the card's width and
 * takes its height from its content.
 */
package com.garneren.bussnesscommon.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.garneren.lib.widget.tangram.BaseCardView

class MYRoundedImageView : BaseCardView {

    lateinit var imageView: RoundedImageView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initViews(context: Context) {
        imageView = RoundedImageView(context)
        imageView.adjustViewBounds = true
        // FIT_XY stretches the bitmap to the view's bounds, and adjustViewBounds lets the
        // wrap-content height follow the image's aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.cornerRadius = 10F
        addView(imageView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
    }

}
