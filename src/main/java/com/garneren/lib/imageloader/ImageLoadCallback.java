package com.garneren.lib.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * Progress of {@link ImageLoader#loadImage(String, ImageLoadCallback)}, called on the main thread.
 */
public interface ImageLoadCallback {

    /**
     * The load has begun. No placeholder is set, so the drawable is null.
     */
    void onLoadStarted(@Nullable Drawable placeHolder);

    void onBitmapLoaded(Bitmap bitmap);

    /**
     * The image could not be fetched or decoded. No error image is set, so the drawable is null.
     */
    void onLoadFailed(@Nullable Drawable errorDrawable);
}
