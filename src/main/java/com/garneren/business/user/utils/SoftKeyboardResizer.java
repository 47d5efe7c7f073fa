/*
 * Shrinks an Activity's content view while the soft keyboard is open and restores it afterwards.
 * attach builds an instance whose global layout listener is registered on the first child of the
 * content frame, which keeps the instance reachable. On every layout pass the listener measures
 * the visible window frame and sets that view's layout height. The first callback records the full
 * height that is restored when the keyboard closes.
 */
package com.garneren.business.user.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {

    private int statusBarHeight;
    /**
     * Stays true until the first layout callback has stored fullHeight.
     */
    private boolean isfirst = true;

    private View contentView;
    private int fullHeight;
    /**
     * Starts at 0, so the first layout callback always resizes; later callbacks do nothing unless
     * the visible height has changed.
     */
    private int previousVisibleHeight;
    private android.widget.FrameLayout.LayoutParams contentLayoutParams;
    private Activity activity;

    /**
     * @param activity the Activity that you want to resize
     */
    public static void attach(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private SoftKeyboardResizer(Activity activity) {
        // getIdentifier returns 0 if the system lacks this dimen, and the pixel size lookup then
        // throws.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        this.activity = activity;

        // attach must run after the Activity's content has been set; otherwise getChildAt(0)
        // returns null and the next line throws.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isfirst) {
                    fullHeight = contentView.getHeight();
                    isfirst = false;
                }
                adjustContentHeight();
            }
        });
        // Kept as FrameLayout.LayoutParams; its height is the value adjustContentHeight rewrites.
        contentLayoutParams = (android.widget.FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != previousVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();

            //calculate keyboardHeight: rootHeight = keyboardHeight + activityHeight(title+content)
            int keyboardHeight = rootHeight - visibleHeight;

            // The keyboard counts as shown when the hidden part exceeds a quarter of the root
            // view. For example, a root of 1920 with a visible height of 1000 gives 920, which is
            // above 480, so it is shown; a visible height of 1860 gives 60, which is below 480.
            boolean isShown = keyboardHeight > rootHeight / 4;
            if (isShown) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Because rootHeight minus keyboardHeight equals visibleHeight, the content
                    // gets the visible height plus the status bar height on KitKat and later, for
                    // example 1000 + 60 = 1060.
                    contentLayoutParams.height = rootHeight - keyboardHeight + statusBarHeight;
                } else {
                    contentLayoutParams.height = rootHeight - keyboardHeight;
                }

            } else {
                // Restores the height captured on the first layout pass.
                contentLayoutParams.height = fullHeight;
            }

            // Applies the new height; later callbacks leave it alone until the visible frame
            // changes, because previousVisibleHeight now matches.
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Returns the height of the window's visible display frame, which shrinks by the area the
        // keyboard covers.
        return rect.bottom - rect.top;
    }

}
