// Stand-in for the maker's database library (com.brirevan.database.ormlite), which no registry
// serves; it works on the served ORMLite over the app's SQLite database files.
package com.brirevan.database.ormlite;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * The table of one class in one database file. Failures are logged and answered with false, null
 * or an empty list; column values always go in as query arguments.
 */
public class RxDao<T> {

    private static final String TAG = "RxDao";
    private final Dao<T, ?> dao;

    public RxDao(Context context, Class<T> table, String dbName) {
        try {
            dao = DatabaseHelper.getInstance(context, dbName).getDao(table);
        } catch (SQLException e) {
            throw new IllegalStateException("no dao for " + table, e);
        }
    }

    public boolean insert(T item) {
        try {
            return dao.create(item) == 1;
        } catch (SQLException e) {
            LogUtil.e(TAG, "insert: " + e);
            return false;
        }
    }

    public boolean update(T item) {
        try {
            return dao.update(item) == 1;
        } catch (SQLException e) {
            LogUtil.e(TAG, "update: " + e);
            return false;
        }
    }

    public <V> boolean deleteByColumnName(String column, V value) {
        try {
            DeleteBuilder<T, ?> builder = dao.deleteBuilder();
            builder.where().eq(column, new SelectArg(value));
            return builder.delete() > 0;
        } catch (SQLException e) {
            LogUtil.e(TAG, "deleteByColumnName: " + e);
            return false;
        }
    }

    public List<T> queryForAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForAll: " + e);
            return Collections.emptyList();
        }
    }

    public <V> T queryForFirst(String column, V value) {
        try {
            return dao.queryBuilder().where().eq(column, new SelectArg(value)).queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForFirst: " + e);
            return null;
        }
    }
}
