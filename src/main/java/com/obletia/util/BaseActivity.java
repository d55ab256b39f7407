/*
 * Starts every activity that extends BaseActivity in the language saved in the Settings table.
 * Before the activity's context is attached, it reads that setting from the ObleTia database and,
 * when the value is non-empty, wraps the context with LocaleHelper.
 */
package com.obletia.util;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.obletia.database.DbOpenHelper;
import com.obletia.entity.DaoMaster;
import com.obletia.entity.DaoSession;
import com.obletia.entity.Settings;
import com.obletia.entity.SettingsDao;
import com.obletia.enums.SettingEnum;
import com.obletia.helper.LocaleHelper;

import org.greenrobot.greendao.database.Database;

public class BaseActivity extends AppCompatActivity {
    private static final String DB_NAME = "ObleTia";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Open the database to read the stored language setting
        DbOpenHelper dbHelper = new DbOpenHelper(newBase, DB_NAME);
        // The helper is opened on newBase because the activity has no usable context of its own
        // yet. It is closed as soon as the language row has been loaded.
        Database db = dbHelper.getWritableDb();
        DaoSession daoSession  = new DaoMaster(db).newSession();
        SettingsDao settingdao = daoSession.getSettingsDao();
        Settings language = settingdao.load(SettingEnum.KEY_LANGUAGE.getKey());
        dbHelper.close();

        String languageSetting = language != null ? language.getSettingValue() : null;

        // Attach the context with the specified language
        if (languageSetting != null && !languageSetting.isEmpty()) {
            super.attachBaseContext(LocaleHelper.setLocale(newBase, languageSetting));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
