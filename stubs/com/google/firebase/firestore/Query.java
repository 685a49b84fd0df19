/*
 * Reads the whole collection file at once when get() is called and filters it in memory; unlike
 * Firestore, a zero or negative limit gives no documents instead of throwing, and an empty whereIn
 * list matches nothing instead of being rejected.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/** Stand-in for a Firestore query (stubs/, see README) over one collection file. */
public final class Query {
    private final File file;
    private final List<Predicate<Map<String, Object>>> filters = new ArrayList<>();
    private long limit = Long.MAX_VALUE;

    Query(File file) {
        this.file = file;
    }

    public Query limit(long limit) {
        this.limit = limit;
        return this;
    }

    public Query whereEqualTo(String field, Object value) {
        filters.add(data -> sameValue(data.get(field), value));
        return this;
    }

    public Query whereIn(String field, List<?> values) {
        filters.add(data -> values.stream().anyMatch(value -> sameValue(data.get(field), value)));
        return this;
    }

    /** Fails when the collection file cannot be read. */
    public Task<QuerySnapshot> get() {
        return Task.run(() -> {
            JSONObject documents = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            List<QueryDocumentSnapshot> found = new ArrayList<>();
            for (Iterator<String> ids = documents.keys(); ids.hasNext() && found.size() < limit; ) {
                String id = ids.next();
                JSONObject fields = documents.getJSONObject(id);
                Map<String, Object> data = new HashMap<>();
                for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                    String name = names.next();
                    data.put(name, fields.get(name));
                }
                if (filters.stream().allMatch(filter -> filter.test(data))) {
                    found.add(new QueryDocumentSnapshot(id, data));
                }
            }
            return new QuerySnapshot(found);
        });
    }

    /** Numbers compare by value, as Firestore does. */
    private static boolean sameValue(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) wanted).doubleValue();
        }
        return Objects.equals(stored, wanted);
    }
}
