/*
 * Holds one offer as a greenDAO entity, with the id, remote key and sync time required by
 * FirebaseBaseEntityIF, a name, a mode string, an optional numeric value and four boolean flags.
 * The @RowData marks give name, mode and value a label each and the indexes 0, 1 and 2. That index
 * order differs from the declaration order, where value comes before mode. Accessors store and
 * return their fields unchanged.
 */
package com.obletia.entity;

import com.obletia.annotation.FirebaseChildName;
import com.obletia.annotation.FirebaseSyncEntity;
import com.obletia.firebase.FirebaseBaseEntityIF;
import com.pridetro.comlibrary.annotation.RowData;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A discount on the fee total: value percent when mode is "Percentage(%)", a fixed amount when
 * it is "Flat Amount". Deleted offers stay stored with deleted set.
 */
@Entity(nameInDb = "offers")
@FirebaseSyncEntity
@FirebaseChildName(name = "Offers")
public class Offer implements FirebaseBaseEntityIF {
    /**
     * Null until the first insert sets the row id.
     */
    @Id
    private Long id;
    private String firebaseId;
    private long syncDate;
    @RowData(index = 0, label = "Offer :")
    private String name;
    /**
     * A Double, so an offer can be stored with no value at all; nothing here checks it against
     * mode.
     */
    @RowData(index = 2, label = "Value :")
    private Double value;
    /**
     * A free string; nothing here limits its values.
     */
    @RowData(index = 1, label = "Mode :")
    private String mode;
    /**
     * This flag and the three after it default to false with the no-argument constructor.
     */
    private boolean deleted;
    private boolean global;
    private boolean forSingleStudent;
    private boolean recursive;

    public Offer() {
    }

    /**
     * Arguments follow declaration order, so value comes before mode here even though the RowData
     * indexes put mode first.
     */
    public Offer(Long id, String firebaseId, long syncDate, String name, Double value, String mode, boolean deleted, boolean global, boolean forSingleStudent, boolean recursive) {
        this.id = id;
        this.firebaseId = firebaseId;
        this.syncDate = syncDate;
        this.name = name;
        this.value = value;
        this.mode = mode;
        this.deleted = deleted;
        this.global = global;
        this.forSingleStudent = forSingleStudent;
        this.recursive = recursive;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getValue() {
        return this.value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean getGlobal() {
        return this.global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public boolean getForSingleStudent() {
        return this.forSingleStudent;
    }

    public void setForSingleStudent(boolean forSingleStudent) {
        this.forSingleStudent = forSingleStudent;
    }

    /**
     * Only the recursive flag uses an is-prefixed getter; the other booleans use get. Code that
     * finds accessors by name must expect both forms.
     */
    public boolean isRecursive() {
        return this.recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

}
