/*
 * Sets up the app process before any screen runs. Before the base context is attached, it installs
 * multidex, opens the database, creates the DAO session that other code reads through
 * getDaoSession, and wraps the context in a stored language setting. Once created, it enables
 * vector drawables from resources and starts the rate prompt. The session is filled in
 * attachBaseContext, so it is ready before onCreate runs.
 */
package com.obletia;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import com.obletia.database.DbOpenHelper;
import com.obletia.entity.DaoMaster;
import com.obletia.entity.DaoSession;
import com.obletia.entity.Settings;
import com.obletia.entity.SettingsDao;
import com.obletia.enums.SettingEnum;
import com.obletia.helper.LocaleHelper;

import hotchemi.android.rate.AppRate;

public class ObleTiaApplication extends Application {
    private static final String DB_NAME = "ObleTia";
    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        initiateRateApp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed before the database classes below are touched, so classes from
        // secondary dex files can load; a failure is only printed.
        try {
            MultiDex.install(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DbOpenHelper helper = new DbOpenHelper(base, DB_NAME);
        DaoMaster mDaoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = mDaoMaster.newSession();
        SettingsDao settingsDao = mDaoSession.getSettingsDao();
        Settings settings = settingsDao.load(SettingEnum.KEY_LANGUAGE.getKey());
        // A missing row, or a null or empty value, keeps the context as given; any other value is
        // passed to LocaleHelper to wrap base before it is attached.
        if (settings != null && settings.getSettingValue() != null && !settings.getSettingValue().isEmpty()) {
            super.attachBaseContext(LocaleHelper.setLocale(base, settings.getSettingValue()));
        } else super.attachBaseContext(base);


    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * The prompt may appear from the third launch on, with no wait after install and no delay
     * between reminders; monitor starts the counting.
     */
    private void initiateRateApp() {
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(0)
                .setShowLaterButton(true)
                .monitor();
    }
}
