/*
 * Shows a one-button alert with the map notice and keeps it so dismiss can close it. The button
 * has no listener, so tapping it only closes the dialog.
 */
package com.garneren.lib.nearby.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.garneren.lib.nearby.R;

/**
 * The life-service map's notice: where its places come from; closed with its button.
 */
public class MapDialog {
    private final Context context;
    private AlertDialog dialog;

    public MapDialog(Context context) {
        this.context = context;
    }

    public AlertDialog show() {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.nearby_map_dialog_tips)
                .setPositiveButton(R.string.nearby_map_dialog_ok, null)
                .show();
        return dialog;
    }

    public void dismiss() {
        // Calling dismiss before show does nothing, because dialog is still null.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
