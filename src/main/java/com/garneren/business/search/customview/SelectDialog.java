/*
 * Builds and shows a yes/no dialog about clearing the history, whose two buttons forward to an
 * optional OnSelectedListener read at tap time.
 */
package com.garneren.business.search.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether to clear the search history.
 */
public class SelectDialog {

    /**
     * The positive button calls onSelected and the negative one onCancel; closing the dialog any
     * other way, such as the back key or a tap outside, calls neither.
     */
    public interface OnSelectedListener {
        void onSelected();

        void onCancel();
    }

    private final Context context;
    private OnSelectedListener listener;

    public SelectDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns this so it can be chained before show; a listener set after show is still heard,
     * since the buttons read the field when tapped.
     */
    public SelectDialog setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call builds a new dialog, which the caller can keep to dismiss.
     */
    public AlertDialog show() {
        return new AlertDialog.Builder(context)
                .setMessage("确定删除全部历史记录？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener the button only closes the dialog.
                        if (listener != null) {
                            listener.onSelected();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }
}
