/*
 * Contract for entities that are synced: a long sync date, a local Long id and a Firebase id
 * string, each with a getter and a setter.
 */
package com.obletia.firebase;

public interface FirebaseBaseEntityIF{

    public long getSyncDate() ;
    public void setSyncDate(long syncDate);

    Long getId();

    void setId(Long id);

    String getFirebaseId();

    void setFirebaseId(String firebaseId);
}
