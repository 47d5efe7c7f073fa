/*
 * Starts PaStepService as a foreground service through ContextCompat, which uses
 * startForegroundService on Android O and later; any exception is printed and swallowed.
 */
package com.ralrazo.businessstep.lib;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

public class ForegroundServiceStarter {
    public static void startStepService(Application app) {
        try {
            Intent intent = new Intent(app, PaStepService.class);
            ContextCompat.startForegroundService(app, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
