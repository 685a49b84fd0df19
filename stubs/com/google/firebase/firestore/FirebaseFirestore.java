package com.google.firebase.firestore;

import java.io.File;

/**
 * Stand-in for Cloud Firestore (stubs/, see README). Each collection is a JSON file in the folder
 * named by the system property firebase.standin.dir: one object whose keys are the document ids
 * and whose values hold the documents' fields.
 */
public final class FirebaseFirestore {
    public static final String FOLDER_PROPERTY = "firebase.standin.dir";

    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore();
    }

    public Query collection(String name) {
        return new Query(new File(System.getProperty(FOLDER_PROPERTY, ""), name + ".json"));
    }
}
