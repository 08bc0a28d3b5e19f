// Stand-in for Realm's RealmConfiguration: the rows stored under this configuration live here.
package io.realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealmConfiguration {
    final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    private RealmConfiguration() {
    }

    public static class Builder {
        /**
         * Nothing is kept on disk here, so the schema version has no stored schema to compare with.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        /**
         * Nothing is kept on disk here, so there is never a stored schema to migrate.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
