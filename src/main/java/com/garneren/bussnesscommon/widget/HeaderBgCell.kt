/*
 * Binds a header showing an icon, a title and a right-hand background image. parseWith turns the
 * "icon", "title" and "rightBg" JSON entries into attribute objects, with fixed sizing, margin,
 * colour and placeholder defaults. bindHeaderBg applies the icon and title, then loads the
 * background from a local drawable when the url names one. Otherwise it loads the image through
 * ImageLoader, and a callback resizes the view to match the bitmap. The attributes are lateinit,
 * so binding before parseWith throws.
 */
package com.garneren.bussnesscommon.widget

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garneren.bussnesscommon.R
import com.garneren.lib.imageloader.ImageLoadCallback
import com.garneren.lib.imageloader.ImageLoader
import com.garneren.lib.widget.tangram.BaseCardCell
import com.garneren.lib.widget.tangram.attr.ImageAttr as ImgAttr
import com.garneren.lib.widget.tangram.attr.TextAttr
import com.garneren.lib.widget.tangram.util.CellHelper
import com.garneren.lib.widget.tangram.util.CellUtils
import com.tmall.wireless.tangram.MVHelper

import org.json.JSONObject

class HeaderBgCell : BaseCardCell<View>() {
    private lateinit var iconAttr: ImgAttr

    private lateinit var titleAttr: TextAttr

    private lateinit var bgAttr: ImgAttr

    override fun bindView(view: View) {
        bindHeaderBg(view as HeaderBgView)
    }

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        super.parseWith(data, resolver)
        // The icon is 22 by 22 with a top margin of 8dp, converted to pixels. The placeholder
        // drawable is shown when no icon is available.
        iconAttr = ImgAttr.Builder(data, "icon")
                .useDefault(true)
                .width(22.0).height(22.0)
                .margin(intArrayOf(0, CellHelper.dp2px(8.0), 0, 0))
                .placeholder(R.drawable.ic_main_page_title_service)
                .build()
        titleAttr = TextAttr.Builder(data, "title").useDefault(true)
                .gravity(Gravity.CENTER)
                .textColor(Color.parseColor("#333333"))
                .sizeUnit(1).build()

        // Only the url of this attribute is read when binding, to pick between local and remote
        // loading.
        bgAttr = ImgAttr.Builder(data, "rightBg").useDefault(true).build()
    }

    fun bindHeaderBg(view: HeaderBgView) {
        super.bindView(view)
        setImage(view.icon, iconAttr)
        setText(view.title, titleAttr)



        // The application context is used for resolving the drawable id, so the lookup does not
        // hold a reference to the view's context.
        val context = view.context.applicationContext
        // Local drawable resource, if the url names one
        val cacheBg = CellUtils.getDrawableId(context, bgAttr.url)
        if (cacheBg != null) {
            val requestManager = Glide.with(view.bg as View)
            // Disk caching is turned off for this request manager, because the image is a bundled
            // resource rather than a download.
            requestManager.applyDefaultRequestOptions(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            requestManager.load(cacheBg).into(view.bg)
        } else {
            ImageLoader.getInstance()
                    .loadImage(bgAttr.url, HeaderBgCell.HeaderBgImageCallback(view))
        }
    }

    /**
     * Holds the header view so that a finished download can size and fill its background image.
     */
    private class HeaderBgImageCallback(private val view: HeaderBgView) : ImageLoadCallback {

        /**
         * Does nothing, so the background keeps whatever it showed before loading began.
         */
        override fun onLoadStarted(drawable: Drawable?) {

        }

        override fun onBitmapLoaded(bitmap: Bitmap) {
            // 背景尺寸跟随图片尺寸
            view.bg.layoutParams.height = bitmap.height
            view.bg.layoutParams.width = bitmap.width

            view.bg.setImageBitmap(bitmap)
        }

        /**
         * Failures are ignored, and the background keeps whatever it showed before.
         */
        override fun onLoadFailed(drawable: Drawable?) {

        }
    }
}
