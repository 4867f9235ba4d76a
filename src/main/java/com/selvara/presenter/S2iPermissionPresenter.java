/*
 * Stores PermissionTimeDto rows and finds one by permission name through one ORMLite DAO opened in
 * the constructor. When that DAO could not be opened, both methods do nothing: createOrUpdate
 * returns at once and search returns null.
 */
package com.selvara.presenter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.selvara.database.DatabaseHelper;
import com.selvara.database.dao.PermissionTimeDto;
import com.selvara.main.S2iClientManager;
import com.selvara.util.RLog;

import java.sql.SQLException;

public class S2iPermissionPresenter {
    private final static String TAG = S2iPermissionPresenter.class.getSimpleName();
    private Dao<PermissionTimeDto, Integer> dao;

    public S2iPermissionPresenter() {
        DatabaseHelper databaseHelper = S2iClientManager.getInstance().getDatabaseHelper();
        try {
            dao = databaseHelper.getPermissionDao();
        } catch (SQLException e) {
            RLog.e(TAG, "S2iPermissionPresenter exception " + e.getMessage());
        }
    }

    /**
     * Inserts the row, or updates the existing row when one with the same id is stored.
     */
    public void createOrUpdate(PermissionTimeDto dto) {
        // dao stays null when the constructor could not open it; that error is logged there.
        if (dao == null) return;
        try {
            dao.createOrUpdate(dto);
        } catch (SQLException e) {
            RLog.e(TAG, "createOrUpdatePermissionTime exception " + e.getMessage());
        }
    }

    /**
     * Returns the first row whose permissionName column equals the argument, or null when none
     * matches or the query fails.
     */
    public PermissionTimeDto search(String permissionName) {
        if (dao == null) return null;
        QueryBuilder<PermissionTimeDto, Integer> queryBuilder = dao.queryBuilder();
        PermissionTimeDto permissionTimeDto = null;
        try {
            queryBuilder.where().eq("permissionName", permissionName);
            permissionTimeDto = dao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            RLog.e(TAG, "getPermissionTime exception " + e.getMessage());
        }
        return permissionTimeDto;
    }
}
