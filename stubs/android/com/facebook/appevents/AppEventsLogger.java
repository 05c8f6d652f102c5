/*
 * Stand-in for the Facebook SDK's app events logger, which has no server to report to here.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    /**
     * Does nothing here, where the Facebook SDK logs an app activation event.
     */
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
