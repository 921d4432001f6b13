/*
 * Stores one user in a single table row and caches it in a static field after the first read.
 * getUser loads it lazily, and saveUser updates the cache and rewrites the table. Each database
 * call opens and closes its own helper.
 */
package com.dradatro.carfriend.util;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.dradatro.carfriend.b.CarFriendDbHelper;
import com.dradatro.carfriend.module.User;

import java.sql.SQLException;
import java.util.List;

public class UserManager {

    private static User cachedUser;
    private static UserManager instance;

    private UserManager() {

    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public User getUser(Context context) {
        // An empty table leaves the cache null, so the query runs again on every call until a user
        // is saved; if there are several rows, only the first is used.
        if (cachedUser == null) {
            CarFriendDbHelper dbHelper = new CarFriendDbHelper(context);
            try {
                Dao<User, Integer> userDao = dbHelper.getDao(User.class);
                List<User> userList = userDao.queryForAll();
                if (userList != null && !userList.isEmpty()) {
                    cachedUser = userList.get(0);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                dbHelper.close();
            }
        }
        return cachedUser;
    }

    public void saveUser(Context context, User user) {
        cachedUser = user;
        replaceUser(context, cachedUser);
    }

    /**
     * Clears the whole table before inserting, so at most one row remains; called alone it leaves
     * the cache untouched, so getUser can still return the previous user.
     */
    public void replaceUser(Context context, User user) {
        CarFriendDbHelper dbHelper = new CarFriendDbHelper(context);
        try {
            TableUtils.clearTable(dbHelper.getConnectionSource(), User.class);
            dbHelper.getDao(User.class).create(user);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }
    }
}
