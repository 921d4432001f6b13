/*
 * Database helper that, on first creation, makes the VoiceMsg and User tables through ORMLite and
 * then runs the base helper's own creation. Because createTableIfNotExists is used, a table that
 * already exists is left alone. A SQLException is printed and swallowed, so it never stops the
 * base onCreate call.
 */
package com.dradatro.carfriend.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dorvivia.baseframe.db.BaseDbHelper;
import com.dradatro.carfriend.module.User;
import com.dradatro.carfriend.module.VoiceMsg;

import java.sql.SQLException;

/**
 * 数据库帮助类
 */
public class CarFriendDbHelper extends BaseDbHelper {

    private static final String databaseName = "myauto";

    public CarFriendDbHelper(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase database,
            ConnectionSource connectionSource) {
        // 只建立一次表,以后扩展需要新建表就用TableUtils.createTableIfNotExists是不会重复新建的,有了就不会再建了
        try {
            // Tables are made on the helper's own connection source, not on the connectionSource
            // parameter.
            TableUtils.createTableIfNotExists(getConnectionSource(),
                    VoiceMsg.class);
            TableUtils
                    .createTableIfNotExists(getConnectionSource(), User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs whether or not table creation failed, since the exception is caught above.
        super.onCreate(database, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
            ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

}
