// Stand-in for Realm's RealmResults: the rows that a query found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<RealmObject> rows;

    RealmResults(Class<E> clazz, List<RealmObject> rows) {
        this.clazz = clazz;
        // Fixed rows, unlike Realm's auto-updating results.
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return clazz.cast(rows.get(index));
    }

    @Override
    public int size() {
        return rows.size();
    }
}
