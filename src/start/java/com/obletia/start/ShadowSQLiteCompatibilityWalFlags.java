package com.obletia.start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host adaptation for Robolectric. ObleTiaApplication opens its database in attachBaseContext,
 * before its base context exists. On a device the SQLite WAL flags then find no application yet
 * and keep their defaults; Robolectric already hands out the application, whose empty base makes
 * the flags' settings lookup throw. This keeps the device's behaviour: the defaults.
 */
@Implements(className = "android.database.sqlite.SQLiteCompatibilityWalFlags", isInAndroidSdk = false)
public class ShadowSQLiteCompatibilityWalFlags {

    @Implementation
    protected static void initIfNeeded() {
    }
}
