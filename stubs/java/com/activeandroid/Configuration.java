// Stand-in for ActiveAndroid's Configuration (not served by any registry): the database file name
// and version that ActiveAndroid.initialize opens.
package com.activeandroid;

import android.content.Context;

public class Configuration {
    final Context context;
    final String databaseName;
    final int databaseVersion;

    private Configuration(Context context, String databaseName, int databaseVersion) {
        this.context = context;
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
    }

    public static class Builder {
        private final Context context;
        /**
         * These defaults are fixed here, whereas ActiveAndroid's builder reads the manifest's
         * AA_DB_NAME and AA_DB_VERSION meta-data when none is set.
         */
        private String databaseName = "Application.db";
        private int databaseVersion = 1;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public Builder setDatabaseVersion(int databaseVersion) {
            this.databaseVersion = databaseVersion;
            return this;
        }

        public Configuration create() {
            return new Configuration(context, databaseName, databaseVersion);
        }
    }
}
