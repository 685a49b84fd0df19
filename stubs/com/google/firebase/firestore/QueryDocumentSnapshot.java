package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/** Stand-in for a Firestore document (stubs/, see README). */
public final class QueryDocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /** A new instance of the class, each field filled from the document's field of that name. */
    public <T> T toObject(Class<T> valueType) {
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && data.containsKey(field.getName())) {
                    field.setAccessible(true);
                    field.set(object, data.get(field.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot make a " + valueType.getName() + " of document " + id, e);
        }
    }
}
