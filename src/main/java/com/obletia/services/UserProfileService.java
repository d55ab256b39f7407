/*
 * Reads and writes the app's one stored user profile, which is kept under id 1 with firebaseId
 * "1", through the DaoSession held by the application object. It also logs the keys of the first
 * 20 children of the Firebase database root. Both local methods clear the session afterwards, so
 * later queries read rows again instead of reusing cached objects.
 */
package com.obletia.services;

import android.content.Context;
import android.util.Log;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.UserProfile;
import com.obletia.entity.UserProfileDao;
import com.obletia.util.DatabaseCRUDOperations;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Every method is static, so this subclass is never needed to call them; the constructor only
 * hands the config to UserProfileDao.
 */
public class UserProfileService extends UserProfileDao {
  public UserProfileService(DaoConfig config) {
    super(config);
  }

  /**
   * Returns the row with id 1. When that row's firebaseId is missing or differs from "1" (compared
   * ignoring case), it is set to "1" and saved through DatabaseCRUDOperations, keyed by mobile
   * number. With no row, it returns a new, unsaved profile with id 1.
   */
  public static UserProfile getUserProfile(Context context) {
    DaoSession daoSession = ((ObleTiaApplication)context.getApplicationContext()).getDaoSession();
    List<UserProfile> profileList = daoSession.queryBuilder(UserProfile.class).where(UserProfileDao.Properties.Id.eq(1)).list();
    UserProfile userProfile;
    if (!profileList.isEmpty()) {
      userProfile = profileList.get(0);
      if (null!=userProfile && (null==userProfile.getFirebaseId() || (null!=userProfile.getFirebaseId() && !userProfile.getFirebaseId().equalsIgnoreCase("1")))) {
        userProfile.setFirebaseId("1");
        new DatabaseCRUDOperations(context, "UserProfile").saveOrUpdate(userProfile, userProfile.getMobileNumber());
      }
    } else {
      userProfile = new UserProfile();
      userProfile.setId(1l);
      userProfile.setFirebaseId("1");
    }
    daoSession.clear();
    return userProfile;
  }

  public static long saveUserProfileLocally(Context context, UserProfile userProfile) {
    DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
    if (userProfile == null) {
      userProfile = new UserProfile();
    }
    // Forcing id 1 makes insertOrReplace overwrite the single profile row instead of adding
    // another. A null argument stores an empty profile, and the result is always 1.
    userProfile.setId(1l);
    userProfile.setFirebaseId("1");
    daoSession.getUserProfileDao().insertOrReplace(userProfile);

    daoSession.clear();
    return 1;
  }

  public static void get20Up() {
    // One-shot read: the listener fires once with the root's first 20 children in key order and is
    // then removed. A cancelled read is ignored.
    FirebaseDatabase.getInstance().getReference().limitToFirst(20).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        if (snapshot.exists()) {
          for (DataSnapshot ds : snapshot.getChildren()) {
            Log.e("onDataChange: ", ds.getKey());
          }
        }
      }

      @Override
      public void onCancelled(DatabaseError error) {

      }
    });
  }

}
