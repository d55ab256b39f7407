/*
 * Saves and deletes greenDAO entities in the local SQLite database and mirrors each write to
 * Firebase under rootNode/childName/firebaseId. Every method takes the DaoSession from
 * ObleTiaApplication, so the context must belong to that application. A save first writes the row,
 * makes sure the entity has a Firebase key and stamps its syncDate. It then pushes the entity to
 * Firebase, writes the key and syncDate back with update, and finally clears the session. One
 * instance serves one childName, while the root node is passed in on each call.
 */
package com.obletia.util;

import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.FeeGeneration;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.entity.FeeStructureMode;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.PaymentMode;
import com.obletia.entity.Section;
import com.obletia.entity.Settings;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.StudentClassMapping;
import com.obletia.entity.UserProfile;
import com.obletia.firebase.FirebaseBaseEntityIF;
import com.obletia.subscription.Purchase;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Date;

/**
 * Each entity is written to SQLite through the application's DaoSession. It is mirrored to
 * Firebase under rootNode/childName/firebaseId.
 */
public class DatabaseCRUDOperations<ENTITY extends FirebaseBaseEntityIF> {
	/**
	 * Used only to reach the application object that owns the shared DaoSession.
	 */
	private Context context;
	/**
	 * The node name under the root node. Saving and deleting both use it, so their paths match.
	 */
	private String childName;


	public DatabaseCRUDOperations(Context context, String childName) {
		super();
		this.context = context;
		this.childName = childName;
	}



	/**
	 * insertOrReplace works by primary key: an entity with an existing id overwrites that row, and
	 * one with no id gets a new one.
	 */
	public Long saveOrUpdate(ENTITY entity, String rootNode) {

		DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

		FirebaseDatabase database  = FirebaseDatabase.getInstance();
		DatabaseReference databaseReference = database.getReference(rootNode);

		// A UserProfile always uses key "1", so there is a single profile node under
		// rootNode/childName and each save overwrites it.
		if(entity instanceof UserProfile){
			entity.setFirebaseId("1");


		}
		Long id = daoSession.insertOrReplace(entity);
		entity.setId(id);
		if(entity.getFirebaseId() != null && ! entity.getFirebaseId().isEmpty()) {
			entity.setSyncDate(new Date().getTime());
		}else{
			// push().getKey() makes a new unique key on the client. Only entities without a key
			// get one, so an entity saved again keeps its Firebase node.
			String firebaseId = databaseReference.push().getKey();
			if(firebaseId != null && !firebaseId.isEmpty()) {
				entity.setFirebaseId(firebaseId);
			}
			entity.setSyncDate(new Date().getTime());
		}
		// setValue writes the whole entity and replaces whatever was stored at that node.
		databaseReference.child(childName).child(entity.getFirebaseId()).setValue(entity);



		// The Firebase key and syncDate were set after the insert, so this second write is what
		// stores them in SQLite.
		daoSession.update(entity);
		// Clearing the session drops cached entities, so later loads read the row from the
		// database again.
		daoSession.clear();
		return  entity.getId();
	}

	/**
	 * Saves Purchase and Settings through their own DAOs and reuses the Firebase key of the stored
	 * row. Here tableName is the root node.
	 */
	public Long saveOrUpdateSubscriptionAndSettings(ENTITY entity, String tableName) {

		DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

		FirebaseDatabase database  = FirebaseDatabase.getInstance();
		DatabaseReference databaseReference = database.getReference(tableName);


		// set fire base id from old data.
		if(entity instanceof Purchase){
			// Loading the stored row by id lets a caller pass a fresh object with no key. For
			// example, if the stored copy of a Settings row has key K, the new object writes to K
			// again instead of pushing a new node.
			Purchase newMaster = daoSession.getPurchaseDao().load(entity.getId());
			if (newMaster != null) {
				entity.setFirebaseId(newMaster.getFirebaseId());
			}
			daoSession.getPurchaseDao().insertOrReplace((Purchase) entity);
		}else if(entity instanceof Settings){
			Settings settings = daoSession.getSettingsDao().load(entity.getId());
			if (settings != null) {
				entity.setFirebaseId(settings.getFirebaseId());
			}
			daoSession.getSettingsDao().insertOrReplace((Settings) entity);
		}


		// Entity types other than Purchase and Settings are not inserted above and reach SQLite
		// only through the update below.
		if(entity.getFirebaseId() == null || entity.getFirebaseId().isEmpty()) {
			String firebaseId = databaseReference.push().getKey();
			if (firebaseId != null && !firebaseId.isEmpty()) {
				entity.setFirebaseId(firebaseId);
			}
		}
		// The sync date is refreshed on every save, whether or not a key already existed.
		entity.setSyncDate(new Date().getTime());
		databaseReference.child(childName).child(entity.getFirebaseId()).setValue(entity);



		daoSession.update(entity);
		daoSession.clear();
		return  entity.getId();
	}

	/**
	 * Inserts only new rows and leaves existing ones to the final update. It writes to Firebase
	 * only when a key is already known or can be made.
	 */
	public Long saveOrUpdate1(ENTITY entity, String rootNode) {

		DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

		FirebaseDatabase database  = FirebaseDatabase.getInstance();
		DatabaseReference databaseReference = database.getReference(rootNode);
		// A null or negative id means a new row. Existing rows are not re-inserted; 0 is a real
		// id (the salary expense category).
		if(entity.getId() == null || entity.getId() < 0) {
			Long id = daoSession.insert(entity);
			entity.setId(id);
		}
		// A push key is generated on every call but is used only when the entity has none yet.
		String firebaseId = databaseReference.push().getKey();

		if(entity.getFirebaseId() != null && ! entity.getFirebaseId().isEmpty()) {
			entity.setSyncDate(new Date().getTime());
			databaseReference.child(childName).child(entity.getFirebaseId()).setValue(entity);

		}else {
			if(firebaseId != null && !firebaseId.isEmpty()) {
				entity.setFirebaseId(firebaseId);
				entity.setSyncDate(new Date().getTime());
				entity.setFirebaseId(firebaseId);
				databaseReference.child(childName).child(firebaseId).setValue(entity);
			}else{
				// When push yields no key, the entity is saved locally with a syncDate and nothing
				// is written to Firebase.
				entity.setSyncDate(new Date().getTime());
			}

		}
		daoSession.update(entity);
		daoSession.clear();
		return  entity.getId();
	}

	/**
	 * this is the  method to check entity is exist or not in SQLITE Database by Entity id
	 */
	private boolean isDataExist(ENTITY entity) {

		// Returns true only when the entity has a nonzero id and the DAO for one of the listed
		// types finds a row with a nonzero id. A null or 0 id, or any other entity type, gives
		// false.
		boolean isDataExist = false;

		DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
		 if (entity.getId() == null || entity.getId() == 0) {
		 } else if (entity instanceof StudentClass) {
			StudentClass studentClassObj = daoSession.getStudentClassDao().load(entity
					.getId());
			if (!(studentClassObj == null || studentClassObj.getId() == null || studentClassObj
					.getId() == 0)) {
				isDataExist = true;
			}
		} else if (entity instanceof Student) {
			Student studentObj = daoSession.getStudentDao().load(entity.getId());
			if (
					!(studentObj == null || studentObj.getId() == null || studentObj.getId() == 0)) {
				isDataExist = true;
			}
		} else if (entity instanceof StudentClassMapping) {
			StudentClassMapping studentClassMappingObj = daoSession.getStudentClassMappingDao()
					.load(entity
							.getId());
			if (
					!(studentClassMappingObj == null || studentClassMappingObj.getId() == null || studentClassMappingObj
							.getId() == 0)) {
				isDataExist = true;
			}
		} else if (entity instanceof FeeStructure) {
			FeeStructure feeStructureObj = daoSession.getFeeStructureDao().load(entity
					.getId());
			if (
					!(feeStructureObj == null || feeStructureObj.getId() == null || feeStructureObj
							.getId() == 0)) {
				isDataExist = true;
			}
		} else if (entity instanceof FeeStructureDetail) {
			FeeStructureDetail obj = daoSession.getFeeStructureDetailDao().load(entity
					.getId());
			if (
					!(obj == null || obj.getId() == null || obj
							.getId() == 0)) {
				isDataExist = true;
			}
		} else if (entity instanceof UserProfile) {
			UserProfile userProfileObj = daoSession.getUserProfileDao().load(entity.getId());
			if (
					!(userProfileObj == null || userProfileObj.getId() == null || userProfileObj
							.getId() == 0)) {
				isDataExist = true;
			}
		} else if (entity instanceof FeeGeneration) {
			FeeGeneration feeGenerationObj = daoSession.getFeeGenerationDao().load(entity.getId());
			if (
					!(feeGenerationObj == null || feeGenerationObj.getId() == null || feeGenerationObj
							.getId() == 0)) {
				isDataExist = true;
			}
		} else if (entity instanceof FeeTransaction) {
			FeeTransaction feeTransactionObj = daoSession.getFeeTransactionDao().load(entity.getId());
			if (
					!(feeTransactionObj == null || feeTransactionObj.getId() == null || feeTransactionObj
							.getId() == 0)) {
				isDataExist = true;
			}
		} else if (entity instanceof PaymentMode) {
			PaymentMode paymentModeObj = daoSession.getPaymentModeDao().load(entity.getId());
			if (
					!(paymentModeObj == null || paymentModeObj.getId() == null || paymentModeObj
							.getId() == 0)) {
				isDataExist = true;
			}
		} else if (entity instanceof Section) {
			Section sectionObj = daoSession.getSectionDao().load(entity.getId());
			if (
					!(sectionObj == null || sectionObj.getId() == null || sectionObj
							.getId() == 0)) {
				isDataExist = true;
			}
		} else if (entity instanceof FeeStructureMode) {
			FeeStructureMode obj = daoSession.getFeeStructureModeDao().load(entity.getId());
			if (
					!(obj == null || obj.getId() == null || obj
							.getId() == 0)) {
				isDataExist = true;
			}
		}
		return isDataExist;
	}

	/**
	 * Removes the Firebase node first, when the entity has a key, and then deletes the SQLite row.
	 * Without a key, only the local row is removed.
	 */
	public void delete(ENTITY entity, String rootNode) {
		DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext())
				.getDaoSession();

		FirebaseDatabase database  = FirebaseDatabase.getInstance();
		// The parameter rootNode selects the top-level reference, and the field this.childName
		// names the node beneath it. This mirrors the rootNode/childName layout of the save
		// methods.
		DatabaseReference databaseReference = database.getReference(rootNode);

		if(entity.getFirebaseId() != null && ! entity.getFirebaseId().isEmpty()) {
			databaseReference.child(this.childName).child(entity.getFirebaseId()).removeValue();
		}

		daoSession.delete(entity);
		daoSession.clear();
	}
}
