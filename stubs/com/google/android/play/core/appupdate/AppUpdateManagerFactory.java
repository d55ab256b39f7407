/*
 * Stand-in for Play Core in-app updates (com.google.android.play.core), which are not served
 * here. The manager it makes never finds an update.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
