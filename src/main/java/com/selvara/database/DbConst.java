/*
 * Holds the database file name, its schema version, and string constants for table and column
 * names, grouped in one nested class per table.
 */
package com.selvara.database;

public final class DbConst {

    public static final String DB_DIR = "";
    public static final String DB_NAME = "Selvara.db";
    /**
     * The full path is the directory prefix followed by the file name, and DatabaseHelper opens it
     * as-is.
     */
    public static final String DB_PATH = DB_DIR + DB_NAME;
    /**
     * Raising this value makes DatabaseHelper.onUpgrade drop and recreate every table, which loses
     * existing data.
     */
    public static final int DB_VERSION = 10;

    public static class NanoGridDecoterTable {
        public static final String COLUMN_ID = "id";
    }

    public static class NanoGridProductTable {
        public static final String COLUMN_ID = "id";
    }

    public static class HistoryRecoderTable {
        public static final String TABLE_NAME = "HistoryRecoder";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_EPIC_GROUP = "epicGroup";
        public static final String COLUMN_NANOGRIDID = "NanoGridId";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_PATH = "path";
        public static final String COLUMN_DETECT_RESULT = "detectResult";

    }

    public static class DecodeRecordTable {
        /**
         * The string value, not the constant's name, is the column name that goes into the
         * database.
         */
        public static final String COLUMN_NANOGRIDDECORD_ID = "NanoGridDecoterId";

    }

    public static class DecodeInfosTable {
        public static final String COLUMN_NANOGRIDDECORD_ID = "NanoId";

    }

    public static class PermissionTimeTable {
        public static final String TABLE_NAME = "PermissionTime";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_PERMISSION_NAME = "permissionName";
        public static final String COLUMN_TIME = "time";

    }
}
