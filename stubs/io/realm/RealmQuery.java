// Stand-in for Realm's RealmQuery: filters the stored rows of one class by the value of a field,
// named as the model names it.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Rows are copied when the query is made, unlike Realm, which reads them only at findAll.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<RealmObject> rows;

    RealmQuery(Class<E> clazz, List<RealmObject> rows) {
        this.clazz = clazz;
        this.rows = new ArrayList<>(rows);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return filter(fieldName, value);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        try {
            // Only public fields match here; Realm also takes private fields and dotted link
            // paths.
            Field field = clazz.getField(fieldName);
            rows.removeIf(row -> {
                try {
                    return !Objects.equals(field.get(row), value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
            return this;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, rows);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : clazz.cast(rows.get(0));
    }
}
