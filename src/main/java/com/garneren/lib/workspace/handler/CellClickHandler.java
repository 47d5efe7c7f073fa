package com.garneren.lib.workspace.handler;

import android.app.Activity;

/**
 * The click support a workspace page installs on its engine; see ConfigClickSupport for what a
 * tap does. Subclasses add to defaultClick, e.g. to record the tapped service.
 */
public class CellClickHandler extends ConfigClickSupport {

    public CellClickHandler(Activity activity) {
        super(activity);
    }
}
