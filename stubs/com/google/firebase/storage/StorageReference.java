package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.FileNotFoundException;

/** Stand-in for a Cloud Storage reference (stubs/, see README). */
public final class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String childPath) {
        return new StorageReference(path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** The file's Uri; fails when there is no such object. */
    public Task<Uri> getDownloadUrl() {
        return Task.run(() -> {
            File file = new File(System.getProperty(FirebaseFirestore.FOLDER_PROPERTY, ""), path);
            if (!file.isFile()) {
                throw new FileNotFoundException("Object does not exist at location " + path);
            }
            return Uri.fromFile(file);
        });
    }
}
