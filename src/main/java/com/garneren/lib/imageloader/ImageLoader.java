package com.garneren.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garneren.lib.widget.DensityUtils;
import com.garneren.lib.base.AppProxy;

/**
 * Loads images by url with Glide. Loads into an ImageView follow that view's screen's lifecycle;
 * loads to a callback run in the application's scope. Call it on the main thread.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the image in imageView, with placeholderRes while loading and errorRes when the load
     * fails. A resource id of 0 or -1 means none.
     */
    public void loadImage(String url, ImageView imageView, @DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        display(url, imageView, placeholderRes, errorRes, 0);
    }

    /**
     * As getInstance().loadImage(url, imageView, placeholderRes, errorRes).
     */
    public static void load(android.content.Context context, ImageView imageView, String url,
                            @DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        getInstance().loadImage(url, imageView, placeholderRes, errorRes);
    }

    /**
     * Shows the image in imageView, without placeholder or error image.
     */
    public void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, 0, 0);
    }

    /**
     * Like {@link #loadImage(String, ImageView, int, int)}; a cornerRadius (dp) above 0 crops the
     * image to the view and rounds its corners.
     */
    public void display(String url, ImageView imageView, @DrawableRes int placeholderRes, @DrawableRes int errorRes,
                        int cornerRadius) {
        RequestOptions options = new RequestOptions();
        if (placeholderRes > 0) {
            options = options.placeholder(placeholderRes);
        }
        if (errorRes > 0) {
            options = options.error(errorRes);
        }
        if (cornerRadius > 0) {
            options = options.transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(cornerRadius)));
        }
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    /**
     * Shows the image without placeholder or error image, corners rounded by cornerRadius (dp) as
     * in {@link #display(String, ImageView, int, int, int)}.
     */
    public void loadImageWithOption(String url, ImageView imageView, int cornerRadius) {
        display(url, imageView, 0, 0, cornerRadius);
    }

    /**
     * Fetches the image as a bitmap at its own size and hands it to callback.
     */
    public void loadImage(String url, final ImageLoadCallback callback) {
        Glide.with(context()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                callback.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Fetches the image as a bitmap at its own size and hands it to callback, telling it too when
     * Glide takes the bitmap back.
     */
    public void loadBitmap(String url, final BitmapLoadCallback callback) {
        Glide.with(context()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmapReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                callback.onLoadCleared(placeholder);
            }
        });
    }

    private static Context context() {
        return AppProxy.getInstance().getApplication();
    }
}
