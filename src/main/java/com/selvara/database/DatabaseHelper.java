/*
 * Opens the app's SQLite database through OrmLite, creates one table for each of the seven entity
 * classes and hands out a cached Dao for each. onCreate creates missing tables only. onUpgrade
 * drops every table and calls onCreate again, so raising DbConst.DB_VERSION discards all stored
 * rows. Each getter builds its Dao on first use and reuses it afterwards.
 */
package com.selvara.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.S2i.s2i.R;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.selvara.database.dao.PermissionTimeDto;
import com.selvara.database.dao.S2iShowHistoryDto;
import com.selvara.okhttp.nanogrid.model.DecodeInfo;
import com.selvara.okhttp.nanogrid.model.DecodeRecord;
import com.selvara.okhttp.nanogrid.model.Nanogrid;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.okhttp.nanogrid.model.NanogridProduct;
import com.selvara.util.RLog;

import java.sql.SQLException;

/**
 * OrmLite helper for Selvara.db. Each entity's Dao is fetched on first use and cached in a field.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private Dao<NanogridDecodersResponseModel, Integer> nanogridDecoderDao = null;
    private Dao<Nanogrid, Integer> nanogridDao = null;
    private Dao<NanogridProduct, Integer> nanogridProductDao = null;
    private Dao<S2iShowHistoryDto, Integer> showHistoryDao = null;

    private Dao<DecodeRecord, Integer> decodeRecordDao = null;
    private Dao<DecodeInfo, Integer> decodeInfosDao = null;

    private Dao<PermissionTimeDto, Integer> permissionDao = null;
    Context context;

    public DatabaseHelper(Context context) {
        // The raw resource is OrmLite's table-config file, read in place of annotation scanning.
        // The null argument means the default cursor factory.
        super(context, DbConst.DB_PATH, null, DbConst.DB_VERSION, R.raw.s2i_ormlite_config);
        RLog.i("S2iDataBase", "DatabaseHelper");
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        RLog.i("S2iDataBase", "onCreate");
        try {
            // Uses the inherited connectionSource field, not the source parameter.
            // Create-if-not-exists lets onUpgrade call onCreate again without failing on tables
            // that survived.
            TableUtils.createTableIfNotExists(connectionSource, NanogridDecodersResponseModel.class);
            TableUtils.createTableIfNotExists(connectionSource, Nanogrid.class);
            TableUtils.createTableIfNotExists(connectionSource, NanogridProduct.class);
            TableUtils.createTableIfNotExists(connectionSource, S2iShowHistoryDto.class);

            TableUtils.createTableIfNotExists(connectionSource, DecodeRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, DecodeInfo.class);

            TableUtils.createTableIfNotExists(connectionSource, PermissionTimeDto.class);

            // Runs only if all seven creates succeed, because an exception skips it.
            initData();
        } catch (java.sql.SQLException e) {
            RLog.i("LJLDecodeRecordDto", "创建数据库出错" + e);
            e.printStackTrace();
        }
    }

    private void initData() {

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        RLog.i("S2iDataBase", "数据库升级被调用");
        // Example: moving from version 9 to 10 drops all seven tables and recreates them empty.
        if (newVersion > oldVersion) {
            try {
                // Passing true ignores errors for each drop, so a table that does not exist yet
                // does not abort the upgrade.
                TableUtils.dropTable(connectionSource, NanogridDecodersResponseModel.class, true);
                TableUtils.dropTable(connectionSource, Nanogrid.class, true);
                TableUtils.dropTable(connectionSource, NanogridProduct.class, true);
                TableUtils.dropTable(connectionSource, S2iShowHistoryDto.class, true);

                TableUtils.dropTable(connectionSource, DecodeRecord.class, true);
                TableUtils.dropTable(connectionSource, DecodeInfo.class, true);

                TableUtils.dropTable(connectionSource, PermissionTimeDto.class, true);

            } catch (SQLException e) {
                RLog.e("S2iDataBase", "删除数据库失败，导致升级数据库失败");
            }
        }
        onCreate(database, connectionSource);
    }

    @Override
    public void close() {
        // The parent closes the connection first. The cached Dao fields are cleared so getters
        // fetch fresh ones after a reopen.
        super.close();
        nanogridDecoderDao = null;
        nanogridDao = null;
        nanogridProductDao = null;
        showHistoryDao = null;
    }

    /**
     * Lazy cache: the first call creates the Dao through getDao and later calls return the same
     * object. There is no synchronization, so concurrent first calls may each run getDao.
     */
    public Dao<NanogridDecodersResponseModel, Integer> getNanogridDecoderDao() throws SQLException {
        if (nanogridDecoderDao == null) {
            nanogridDecoderDao = getDao(NanogridDecodersResponseModel.class);

        }
        return nanogridDecoderDao;
    }

    public Dao<Nanogrid, Integer> getNanogridDao() throws SQLException {
        if (nanogridDao == null) {
            nanogridDao = getDao(Nanogrid.class);

        }
        return nanogridDao;
    }

    public Dao<NanogridProduct, Integer> getNanogridProductDao() throws SQLException {
        if (nanogridProductDao == null) {
            nanogridProductDao = getDao(NanogridProduct.class);

        }
        return nanogridProductDao;
    }

    public Dao<S2iShowHistoryDto, Integer> getShowHistoryDao() throws SQLException {
        if (showHistoryDao == null) {
            showHistoryDao = getDao(S2iShowHistoryDto.class);

        }
        return showHistoryDao;
    }

    /**
     * close() does not reset this field or the two below it, so these Daos stay cached across
     * close.
     */
    public Dao<DecodeRecord, Integer> getDecodeRecordDao() throws SQLException {
        if (decodeRecordDao == null) {
            decodeRecordDao = getDao(DecodeRecord.class);

        }
        return decodeRecordDao;
    }

    public Dao<DecodeInfo, Integer> getDecodeInfosDao() throws SQLException {
        if (decodeInfosDao == null) {
            decodeInfosDao = getDao(DecodeInfo.class);

        }
        return decodeInfosDao;
    }

    public Dao<PermissionTimeDto, Integer> getPermissionDao() throws SQLException {
        if (permissionDao == null) {
            permissionDao = getDao(PermissionTimeDto.class);

        }
        return permissionDao;
    }
}
