/*
 * STAND-IN for a class of the Android support library (android.support.v4.app) that MoreActivity
 * calls before sharing the app. That library build can't be had here; this plain stand-in only lets
 * the call run and does nothing.
 */
package android.support.v4.app;

import android.app.Activity;

public class aa {
    public static void a(Activity activity) {
    }
}
