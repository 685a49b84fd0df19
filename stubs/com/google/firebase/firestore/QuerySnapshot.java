/*
 * Offers no size or isEmpty, unlike Firestore's.
 */
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/** Stand-in for a Firestore query result (stubs/, see README). */
public final class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
