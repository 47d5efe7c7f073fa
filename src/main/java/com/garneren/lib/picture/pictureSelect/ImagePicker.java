/*
 * Keeps the picker's settings on one shared instance and starts ImagePickerActivity with them. The
 * activity reads the multi flag and the limit back from the Intent.
 */
package com.garneren.lib.picture.pictureSelect;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks pictures from the device. The result Intent carries the picked files' paths as a
 * string list under "images".
 */
public class ImagePicker {
    public static final String EXTRA_IMAGES = "images";
    static final String EXTRA_MULTI = "multi";
    static final String EXTRA_LIMIT = "limit";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean multiSelect;
    /**
     * Settings stay on the shared instance between calls. A caller that wants different values
     * must set both before starting.
     */
    private int selectLimit = 1;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public ImagePicker setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
        return this;
    }

    public void startForResult(Activity activity, int requestCode) {
        // Without multi-select the limit sent is 1, whatever selectLimit holds.
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra(EXTRA_MULTI, multiSelect)
                .putExtra(EXTRA_LIMIT, multiSelect ? selectLimit : 1), requestCode);
    }
}
