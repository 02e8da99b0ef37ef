// Stand-in for the maker's database library (com.brirevan.database.ormlite), which no registry
// serves; it works on the served ORMLite over the app's SQLite database files.
package com.brirevan.database.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * One helper per database file of the running application, with a table for each registered
 * class.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final Map<String, DatabaseHelper> HELPERS = new HashMap<>();

    private final Context context;
    private final Set<Class<?>> tables = new LinkedHashSet<>();

    private DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context, String dbName) {
        Context application = context.getApplicationContext();
        DatabaseHelper helper = HELPERS.get(dbName);
        if (helper == null || helper.context != application) {
            helper = new DatabaseHelper(application, dbName);
            HELPERS.put(dbName, helper);
        }
        return helper;
    }

    public synchronized DatabaseHelper addTable(Class<?> table) {
        tables.add(table);
        createTable(getConnectionSource(), table);
        return this;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        for (Class<?> table : tables) {
            createTable(connectionSource, table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    private static void createTable(ConnectionSource connectionSource, Class<?> table) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, table);
        } catch (SQLException e) {
            throw new IllegalStateException("cannot create table for " + table, e);
        }
    }
}
