/*
 * Helpers that put an image from a url onto a view. Each first tries to resolve the url to a local
 * resource id and loads it remotely only when no resource is found.
 */
package com.garneren.bussnesscommon.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.garneren.lib.imageloader.ImageLoadCallback
import com.garneren.lib.imageloader.ImageLoader
import com.garneren.lib.widget.tangram.BaseCardCell
import com.garneren.lib.widget.tangram.BaseCardView
import com.garneren.lib.widget.tangram.util.rmipImage

fun BaseCardView.loadBackground(url: String, view: View) {
    val resId = rmipImage.imageResId(context, url)
    if (resId != null){
        view.setBackgroundResource(resId)
    }else{
        // Only a successful load changes the background. The start and failure callbacks are
        // empty, so on failure the view keeps whatever background it had.
        ImageLoader.getInstance().loadImage(url, object : ImageLoadCallback {
            override fun onLoadStarted(placeHolder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onBitmapLoaded(loadedBitmap: Bitmap) {
                view.background = BitmapDrawable(this@loadBackground.resources, loadedBitmap)
            }
        })
    }
}

fun BaseCardCell<*>.loadImage(url: String, iv: ImageView){
    val resId = rmipImage.imageResId(iv.context, url)
    if (resId != null){
        iv.setImageResource(resId)
    }else{
        // With no local resource, the cell's own doLoadImageUrl takes the url and the target
        // ImageView.
        doLoadImageUrl(iv, url)
    }
}
