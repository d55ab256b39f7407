/*
 * Uploads local rows to Firebase: sync runs syncLocalDb for each entity class in a fixed order.
 * Each run loads every row of its class, picks a node name by the row's runtime type, and writes
 * the row through DatabaseCRUDOperations.saveOrUpdate1 under the mobile number of local profile 1;
 * purchases go through PurchaseService instead. Node names here are literal strings, not read from
 * the FirebaseChildName annotation that FirebaseSyncService uses, so a rename must be made in both
 * places. Each class is handled separately, so a failure stops only the rest of that class, and
 * the DAO session cache is cleared after each class.
 */
package com.obletia.firebase;

import android.content.Context;

import com.obletia.ObleTiaApplication;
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
import com.obletia.services.PurchaseService;
import com.obletia.subscription.Purchase;
import com.obletia.util.DatabaseCRUDOperations;

import java.util.Date;
import java.util.List;

public class LocalSyncService {

    /**
     * UserProfile goes first. The order only decides upload order, since each call reloads the
     * profile and handles its own errors.
     */
    public static void sync(final Context context) {
        syncLocalDb(context, UserProfile.class);
        syncLocalDb(context, StudentClass.class);
        syncLocalDb(context, FeeStructure.class);
        syncLocalDb(context, FeeStructureDetail.class);
        syncLocalDb(context, FeeStructureMode.class);
        syncLocalDb(context, Student.class);
        syncLocalDb(context, StudentClassMapping.class);
        syncLocalDb(context, FeeGeneration.class);
        syncLocalDb(context, FeeTransaction.class);
        syncLocalDb(context, Section.class);
        syncLocalDb(context, PaymentMode.class);
        syncLocalDb(context, Purchase.class);
        syncLocalDb(context, Offer.class);
        syncLocalDb(context, Attendance.class);
        syncLocalDb(context, BankAccount.class);
        syncLocalDb(context, Expense.class);
        syncLocalDb(context, ExpenseCategory.class);
        syncLocalDb(context, Settings.class);
        syncLocalDb(context, Staff.class);
        syncLocalDb(context, Income.class);
        syncLocalDb(context, IncomeCategory.class);
        syncLocalDb(context, StudentAttendance.class);
    }

    /**
     * The type parameter is named entity. It is a type variable, not a class; the instanceof tests
     * below check each row against the concrete entity classes.
     */
    private static <entity> void syncLocalDb(final Context context, final Class<entity> entityClass) {
        ObleTiaApplication localApp = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = localApp.getDaoSession();

        // Loaded once per class. If no row with id 1 exists this is null, and the first row
        // needing upload outside the Purchase branch throws NullPointerException at
        // getMobileNumber. The catch below then skips the rest of that class.
        UserProfile userProfile = daoSession.getUserProfileDao().load(1L);

        // loadAll reads every row of the class into memory at once; the query does no filtering by
        // sync date.
        List<entity> entities = daoSession.loadAll(entityClass);

        // The try wraps the whole loop, so one failing row ends the work for every later row of
        // this class.
        try {
            for (entity o: entities) {
                // Every class that sync passes has a branch here. A class added to sync without a
                // branch is loaded, but none of its rows is uploaded and no error is raised.
                if (o instanceof UserProfile) {
                    UserProfile u = (UserProfile)o;
                    // getSyncDate is compared with the current time in milliseconds, read afresh
                    // for each row. A date of 0 or any past instant uploads the row; only a date
                    // later than now, say now plus 60000, skips it. Nothing here updates the sync
                    // date after the upload.
                    if(u.getSyncDate() < new Date().getTime()) {
                        // A helper is built for each uploaded row, each time with this type's node
                        // name string.
                        DatabaseCRUDOperations<UserProfile> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "UserProfile");
                        // The second argument is always profile 1's mobile number, whatever the
                        // row.
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                } else if (o instanceof  FeeGeneration) {
                    // Each branch repeats the same cast, date check and write, and only the type
                    // and node name change. A new entity type needs its own copy of this pattern.
                    FeeGeneration u = (FeeGeneration)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<FeeGeneration> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "FeeGeneration");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                } else if (o instanceof  FeeStructure) {
                    FeeStructure u = (FeeStructure)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        // Several node names differ from the class name, such as the plural
                        // FeeStructures here. The literal must match the node that the reading
                        // side uses.
                        DatabaseCRUDOperations<FeeStructure> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "FeeStructures");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                } else if (o instanceof  FeeStructureDetail) {
                    FeeStructureDetail u = (FeeStructureDetail)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<FeeStructureDetail> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "FeeStructuresDetails");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                } else if (o instanceof  FeeStructureMode) {
                    FeeStructureMode u = (FeeStructureMode)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<FeeStructureMode> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "FeeStructureMode");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                } else if (o instanceof  FeeTransaction) {
                    FeeTransaction u = (FeeTransaction)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<FeeTransaction> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "FeeTransactions");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                } else if (o instanceof  PaymentMode) {
                    PaymentMode u = (PaymentMode)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<PaymentMode> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "PaymentMode");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                } else if (o instanceof  Section) {
                    Section u = (Section)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<Section> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Sections");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                } else if (o instanceof  Student) {
                    Student u = (Student)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<Student> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Students");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                } else if (o instanceof  StudentClass) {
                    StudentClass u = (StudentClass)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        // StudentClass rows go to a node named Classes, not to one named after the
                        // class.
                        DatabaseCRUDOperations<StudentClass> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Classes");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                } else if (o instanceof  StudentClassMapping) {
                    StudentClassMapping u = (StudentClassMapping)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<StudentClassMapping> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "StudentClassesMappings");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                } else if (o instanceof  Purchase) {
                    Purchase u = (Purchase)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        // Purchases go through PurchaseService with only the context and the row.
                        // This branch does not use userProfile and still works when profile 1 is
                        // missing.
                        PurchaseService.savePurchase(context, u);
                    }
                }  else if (o instanceof  Offer) {
                    Offer u = (Offer)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<Offer> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Offers");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                }   else if (o instanceof  Attendance) {
                    Attendance u = (Attendance)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<Attendance> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Attendance");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                }   else if (o instanceof  BankAccount) {
                    BankAccount u = (BankAccount)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<BankAccount> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "BankAccount");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                }   else if (o instanceof  Expense) {
                    Expense u = (Expense)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<Expense> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Expense");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                }   else if (o instanceof  ExpenseCategory) {
                    ExpenseCategory u = (ExpenseCategory)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<ExpenseCategory> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "ExpenseCategory");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                }   else if (o instanceof  Settings) {
                    Settings u = (Settings)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<Settings> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Settings");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                }  else if (o instanceof Staff) {
                    Staff u = (Staff)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<Staff> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Staff");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                }  else if (o instanceof Income) {
                    Income u = (Income)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<Income> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Income");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                }  else if (o instanceof IncomeCategory) {
                    IncomeCategory u = (IncomeCategory)o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<IncomeCategory> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "IncomeCategory");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                }  else if (o instanceof StudentAttendance) {
                    StudentAttendance u = (StudentAttendance) o;
                    if(u.getSyncDate() < new Date().getTime()) {
                        DatabaseCRUDOperations<StudentAttendance> databaseCRUDOperations = new DatabaseCRUDOperations<>(context, "StudentAttendance");
                        databaseCRUDOperations.saveOrUpdate1(u, userProfile.getMobileNumber());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including the missing-profile case, is only printed. The caller is
            // not told, and sync moves on to the next class.
            e.printStackTrace();
        } finally {
            // Runs after success or failure and empties the session's cached entities, so objects
            // loaded for this class are not kept in the session between calls.
            daoSession.clear();
        }
    }
}
