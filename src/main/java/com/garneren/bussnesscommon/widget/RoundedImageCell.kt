/*
 * Shows an icon in a rounded image view. It uses a local drawable when "iconUrl" resolves to a
 * resource id. Otherwise it loads the url as an image.
 */
package com.garneren.bussnesscommon.widget

import android.view.View

import com.garneren.lib.widget.tangram.BaseCardCell
import com.garneren.lib.widget.tangram.util.CellUtils

class RoundedImageCell : BaseCardCell<View>() {
    override fun bindView(view: View) {
        bindRoundedImage(view as MYRoundedImageView)
    }

    fun bindRoundedImage(view: MYRoundedImageView) {
        super.bindView(view)
        val iconUrl = optStringParam("iconUrl")
        val resId = CellUtils.getDrawableId(view.getContext(), iconUrl)
        // A non-null id means the url names a bundled drawable, which is set directly without a
        // network load.
        if (resId != null) {
            view.imageView.setImageResource(resId)

        } else {
            doLoadImageUrl(view.imageView, iconUrl)
        }


    }
}
