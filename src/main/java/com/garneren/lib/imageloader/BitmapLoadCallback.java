package com.garneren.lib.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * Result of {@link ImageLoader#loadBitmap(String, BitmapLoadCallback)}, called on the main thread.
 */
public interface BitmapLoadCallback {

    void onBitmapReady(Bitmap bitmap);

    /**
     * The image could not be fetched or decoded; the drawable is null as no error image is set.
     */
    void onLoadFailed(@Nullable Drawable drawable);

    /**
     * The load was cleared and the bitmap given to onBitmapReady may be reused: stop drawing it.
     */
    void onLoadCleared(@Nullable Drawable drawable);
}
