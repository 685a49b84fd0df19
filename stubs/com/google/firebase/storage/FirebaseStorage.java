package com.google.firebase.storage;

/**
 * Stand-in for Cloud Storage (stubs/, see README): the objects are the files below the folder
 * named by the system property firebase.standin.dir.
 */
public final class FirebaseStorage {

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
