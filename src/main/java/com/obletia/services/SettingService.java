/*
 * Saves and loads Settings rows under a Long key. Writes go through DatabaseCRUDOperations on
 * Settings with the user's mobile number, and reads load by primary key from the shared greenDAO
 * session and then clear its cache.
 */
package com.obletia.services;

import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.Settings;
import com.obletia.entity.SettingsDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;

import org.greenrobot.greendao.internal.DaoConfig;

public class SettingService extends SettingsDao {
    public SettingService(DaoConfig settingsDaoConfig) {
        super(settingsDaoConfig);
    }

    /**
     * A null settings is ignored; otherwise userProfiles must be non-null for its mobile number.
     */
    public static void saveOrUpdateSetting(Context context, Settings settings, UserProfile userProfiles) {
        if (settings != null) {
            DatabaseCRUDOperations<Settings> settingsCRUDOperations = new DatabaseCRUDOperations<>(context, "Settings");
            settingsCRUDOperations.saveOrUpdate(settings, userProfiles.getMobileNumber());
        }
    }

    /**
     * Returns null when no row has this key.
     */
    public static Settings getSettingByKey(Context context, Long key) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        SettingsDao settingsDao = daoSession.getSettingsDao();
        Settings settings = settingsDao.load(key);
        daoSession.clear();
        return settings;
    }
}
