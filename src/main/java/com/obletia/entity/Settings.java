/*
 * Holds one settings row (id, Firebase key, sync time and a text value) that greenDAO stores in
 * table settings and the Firebase sync reaches through FirebaseBaseEntityIF. SettingsDao builds
 * instances with the four-argument constructor in column order and writes them back through the
 * getters.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * One setting per row; the id is the SettingEnum key (for example KEY_LANGUAGE is 3) and
 * settingValue holds the value as text.
 */
@Entity(nameInDb = "settings")
@FirebaseSyncEntity
@FirebaseChildName(name = "Settings")
public class Settings implements FirebaseBaseEntityIF {
    @Id
    private Long id;
    /**
     * Each nameInDb value equals its field name, so the columns are firebaseId, syncDate and
     * settingValue, matching the columns SettingsDao creates.
     */
    @Property(nameInDb = "firebaseId")
    private String firebaseId;
    @Property(nameInDb = "syncDate")
    private long syncDate;
    @Property(nameInDb = "settingValue")
    private String settingValue;

    /**
     * Argument order matches column ordinals 0 to 3.
     */
    public Settings(Long id, String firebaseId, long syncDate, String settingValue) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.settingValue = settingValue;
    }

    public Settings() {
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getFirebaseId() {
        return this.firebaseId;
    }

    @Override
    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    @Override
    public long getSyncDate() {
        return this.syncDate;
    }

    @Override
    public void setSyncDate(long syncDate) {
        this.syncDate = syncDate;
    }

    public String getSettingValue() {
        return this.settingValue;
    }

    public void setSettingValue(String settingValue) {
        // The value is held only as a String; a null value is stored as NULL.
        this.settingValue = settingValue;
    }
}
