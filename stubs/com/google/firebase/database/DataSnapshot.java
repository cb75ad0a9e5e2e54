// Stand-in for the Firebase Realtime Database, own code written from the app's callers.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The data at a location when it was read: a String leaf, a map node, or null for no data.
 * Children come in key order, or by the orderBy child's value (missing first) then key.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            // The map is a TreeMap, so this is key order; the stable sort keeps it for ties.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue(), null));
            }
            if (orderBy != null) {
                children.sort((a, b) -> {
                    String x = a.leaf(orderBy);
                    String y = b.leaf(orderBy);
                    return x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                });
            }
        }
        return children;
    }

    // A new T with each field set from the leaf child of the same name.
    public <T> T getValue(Class<T> valueType) {
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getDeclaredFields()) {
                String child = leaf(field.getName());
                if (child != null) {
                    field.setAccessible(true);
                    field.set(object, child);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private String leaf(String name) {
        Object child = value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
        return child instanceof String ? (String) child : null;
    }
}
