package com.garneren.lib.widget.photoview;

import android.widget.ImageView;

/**
 * A tap on a photo view outside its picture.
 */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
