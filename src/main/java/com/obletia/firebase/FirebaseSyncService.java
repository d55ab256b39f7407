/*
 * Mirrors the Firebase Realtime Database into the local DAO session. Every node read here sits
 * under a root named by the user's mobile number, with one child per entity class; the child's key
 * comes from the class's FirebaseChildName annotation. sync attaches a value listener for the
 * profile and a child listener per entity node, so later remote adds, changes and removals are
 * applied locally. getAllData attaches value listeners that rewrite every row of a node each time
 * that node changes. No listener is ever removed here, so each further call stacks another set of
 * listeners on the same nodes, and each change is then written once per set.
 */
package com.obletia.firebase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obletia.ObleTiaApplication;
import com.obletia.annotation.FirebaseChildName;
import com.obletia.entity.Attendance;
import com.obletia.entity.BankAccount;
import com.obletia.entity.DaoSession;
import com.obletia.entity.Expense;
import com.obletia.entity.ExpenseCategory;
import com.obletia.entity.FeeGeneration;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.entity.FeeStructureMode;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Income;
import com.obletia.entity.IncomeCategory;
import com.obletia.entity.Offer;
import com.obletia.entity.PaymentMode;
import com.obletia.entity.Section;
import com.obletia.entity.Settings;
import com.obletia.entity.Staff;
import com.obletia.entity.Student;
import com.obletia.entity.StudentAttendance;
import com.obletia.entity.StudentClass;
import com.obletia.entity.StudentClassMapping;
import com.obletia.entity.UserProfile;
import com.obletia.services.UserProfileService;
import com.obletia.subscription.Purchase;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class FirebaseSyncService  {

    /**
     * The profile listener is rooted at the profile fetched by UserProfileService. The entity
     * listeners use the mobile number of the passed userProfile, which must be non-null.
     */
    public static void sync(final Context context, UserProfile userProfile) {
        syncUser(context);

        register(context, BankAccount.class, userProfile);
        register(context, StudentClass.class, userProfile);
        register(context, FeeStructure.class, userProfile);
        register(context, FeeStructureDetail.class, userProfile);
        register(context, FeeStructureMode.class, userProfile);
        register(context, Student.class, userProfile);
        register(context, StudentClassMapping.class, userProfile);
        register(context, FeeGeneration.class, userProfile);
        register(context, FeeTransaction.class, userProfile);
        register(context, Section.class, userProfile);
        register(context, PaymentMode.class, userProfile);
        register(context, Purchase.class, userProfile);
        register(context, Settings.class, userProfile);
        register(context, Offer.class, userProfile);
        register(context, ExpenseCategory.class, userProfile);
        register(context, Expense.class, userProfile);
        register(context, Attendance.class, userProfile);
        register(context, Staff.class, userProfile);
        register(context, Income.class, userProfile);
        register(context, IncomeCategory.class, userProfile);
    }

    /**
     * Each storeData call attaches a lasting value listener rather than doing a single read.
     * Besides the initial copy, every later change to a node triggers a full rewrite of that
     * node's rows. Callbacks arrive asynchronously, so the order here only sets the order of
     * registration.
     */
    public static void getAllData(final Context context, UserProfile userProfile) {
        storeData(context, BankAccount.class, userProfile);
        storeData(context, StudentClass.class, userProfile);
        storeData(context, FeeStructure.class, userProfile);
        storeData(context, FeeStructureDetail.class, userProfile);
        storeData(context, FeeStructureMode.class, userProfile);
        storeData(context, Student.class, userProfile);
        storeData(context, StudentClassMapping.class, userProfile);
        storeData(context, FeeGeneration.class, userProfile);
        storeData(context, FeeTransaction.class, userProfile);
        storeData(context, Section.class, userProfile);
        storeData(context, PaymentMode.class, userProfile);
        storeData(context, Purchase.class, userProfile);
        storeData(context, Settings.class, userProfile);
        storeData(context, Offer.class, userProfile);
        storeData(context, ExpenseCategory.class, userProfile);
        storeData(context, Expense.class, userProfile);
        storeData(context, Staff.class, userProfile);
        storeData(context, Attendance.class, userProfile);
        storeData(context, StudentAttendance.class, userProfile);
        storeData(context, Income.class, userProfile);
        storeData(context, IncomeCategory.class, userProfile);
    }

    /**
     * Keeps local profile 1 equal to the remote one: each change at <mobile>/UserProfile/1
     * replaces the local row, and a missing node (null value) leaves it untouched.
     */
    private static void syncUser(final Context context) {
        ObleTiaApplication localApp = (ObleTiaApplication) context.getApplicationContext();
        final DaoSession daoSession = localApp.getDaoSession();

        UserProfile userProfile = UserProfileService.getUserProfile(context.getApplicationContext());

        // The mobile number becomes a database path, so it must not contain characters Firebase
        // forbids in paths ('.', '#', '$', '[', ']'); otherwise getReference throws.
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference(userProfile.getMobileNumber());
        // The fixed key 1 matches the id LocalSyncService uses when it loads the profile.
        DatabaseReference childRef = myRef.child("UserProfile").child("1");
        childRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                UserProfile remoteUserProfile = dataSnapshot.getValue(UserProfile.class);
                if(remoteUserProfile != null) {
                    daoSession.getUserProfileDao().insertOrReplace(remoteUserProfile);
                }

            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Listens on one entity node and deserializes each child snapshot to entityClass, so that
     * class needs a form Firebase can map: a no-argument constructor and properties matching the
     * remote fields.
     */
    private static <T> void register(final Context context, final Class<T> entityClass, UserProfile userProfile) {
        ObleTiaApplication localApp = (ObleTiaApplication) context.getApplicationContext();
        final DaoSession daoSession = localApp.getDaoSession();

        FirebaseDatabase instance = FirebaseDatabase.getInstance();
        DatabaseReference myRef = instance.getReference(userProfile.getMobileNumber());

        // Each registered class must carry FirebaseChildName. Without it getAnnotation returns
        // null, and this line throws NullPointerException before any listener is attached.
        DatabaseReference childRef = myRef.child(entityClass.getAnnotation(FirebaseChildName.class).name());
        // onChildAdded fires once for every child already present when the listener attaches, then
        // once for each new child, so attaching also performs the initial download.
        childRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                // getValue runs twice, deserializing the snapshot twice; children whose value is
                // null are skipped.
                if(dataSnapshot.getValue(entityClass) != null) {
                    daoSession.insertOrReplace(Objects.requireNonNull(dataSnapshot.getValue(entityClass)));
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                if(dataSnapshot.getValue(entityClass) != null) {
                    daoSession.insertOrReplace(Objects.requireNonNull(dataSnapshot.getValue(entityClass)));
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                // The removed child's last value is deserialized and handed to delete. Removal
                // therefore only matches a local row if that object carries the row's key.
                if(dataSnapshot.getValue(entityClass) != null) {
                    daoSession.delete(Objects.requireNonNull(dataSnapshot.getValue(entityClass)));
                }
            }

            // A move changes only the order of children, so nothing is written.
            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            // Errors such as denied access are ignored. After this callback Firebase sends the
            // listener no more events, so syncing for this node stops silently.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Unlike register, copies the whole node on every change and never deletes local rows, so a
     * child removed remotely stays in the local store.
     */
    private static <T> void storeData(final Context context, final Class<T> entityClass, UserProfile userProfile) {
        ObleTiaApplication localApp = (ObleTiaApplication) context.getApplicationContext();
        final DaoSession daoSession = localApp.getDaoSession();

        FirebaseDatabase instance = FirebaseDatabase.getInstance();
        DatabaseReference myRef = instance.getReference(userProfile.getMobileNumber());

        DatabaseReference childRef = myRef.child(entityClass.getAnnotation(FirebaseChildName.class).name());
        childRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot d: dataSnapshot.getChildren()) {
                    // requireNonNull throws NullPointerException for a child whose value is null.
                    // That ends the loop and leaves the remaining children of that event
                    // unwritten.
                    daoSession.insertOrReplace(Objects.requireNonNull(d.getValue(entityClass)));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

}
