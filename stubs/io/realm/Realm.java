// Stand-in for Realm (io.realm): its native library is built for Android devices only and cannot
// load here. It keeps the rows of each class in memory for its configuration, shared by every
// instance of that configuration, with only the members that the app calls.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm {
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * The real one loads the native library; there is none to load here.
     */
    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        return new Realm(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, rows(clazz));
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void delete(Class<? extends RealmObject> clazz) {
        rows(clazz).clear();
    }

    public void insert(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            rows(object.getClass()).add(object);
        }
    }

    public void close() {
    }

    private List<RealmObject> rows(Class<?> clazz) {
        return configuration.tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }
}
