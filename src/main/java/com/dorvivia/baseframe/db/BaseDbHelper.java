/*
 * ORMLite helper for one SQLite file at version 1; tables are made with
 * TableUtils.createTableIfNotExists, which a subclass's onCreate can also use for its own tables.
 */
package com.dorvivia.baseframe.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorvivia.baseframe.module.Device;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The one database of the app. The framework keeps its Device table here; the app's helper
 * extends this class and adds its own tables in onCreate.
 */
public class BaseDbHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "myauto.db";
    private static final int DATABASE_VERSION = 1;

    public BaseDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A creation failure is only logged; the open goes on.
            TableUtils.createTableIfNotExists(connectionSource, Device.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whichever helper opens the file first creates it, so each one makes sure of its own tables on
     * every open (onCreate only adds tables that are missing).
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Creating tables needs a writable database, so a read-only open skips the check;
        // ORMLite's one-argument onCreate calls the two-argument override, a subclass's included.
        if (!db.isReadOnly()) {
            onCreate(db);
        }
    }

    /**
     * Raising DATABASE_VERSION only reaches this empty method, so existing tables keep their
     * columns; createTableIfNotExists in onOpen never alters a table that already exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
