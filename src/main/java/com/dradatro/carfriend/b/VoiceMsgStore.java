/*
 * Static ORMLite access to stored voice messages, where each call opens its own CarFriendDbHelper
 * and closes it in a finally block. Reads are scoped to the current user from UserManager and to
 * one device id. getMessagesBefore pages backwards 20 at a time and returns the page oldest first,
 * and getLatestTime gives the newest time or -1. Writes are a single update, a single
 * insert-if-absent by id, and a batch insert run as one transaction on a writable connection. SQL
 * errors are printed and swallowed, so callers get empty results, -1, or nothing written.
 */
package com.dradatro.carfriend.b;

import android.content.Context;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.dradatro.carfriend.module.VoiceMsg;
import com.dradatro.carfriend.util.UserManager;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天信息 db 工具类
 */
public class VoiceMsgStore {

    /**
     * Returns up to 20 messages of the given device and the current user that are strictly older
     * than startTime, oldest first. On a query error the list is empty, never null.
     */
    public static List<VoiceMsg> getMessagesBefore(Context context, String deviceId,
            long startTime) {

        // The user lookup sits outside the try, so it is not covered by the SQLException handler.
        long userId = UserManager.getInstance().getUser(context).id;

        CarFriendDbHelper helper = new CarFriendDbHelper(context);

        List<VoiceMsg> data = new ArrayList<>();

        try {

            Dao<VoiceMsg, String> dao = helper.getDao(VoiceMsg.class);

            QueryBuilder<VoiceMsg, String> builder = dao.queryBuilder();

            Where<VoiceMsg, String> where = builder.where();

            where.lt("time", startTime);

            where.and().eq("deviceId", deviceId).and().eq("userId", userId);

            // With the descending order below, this keeps the 20 newest messages older than
            // startTime; for times 1..50 and startTime 40 the query returns 39 down to 20.
            builder.limit(20l);

            builder.orderBy("time", false);

            data.addAll(builder.query());

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the helper is released after both success and SQL failure.
            helper.close();
        }

        // Turns the newest-first page back to ascending time, giving 20..39 in the example; an
        // empty list after an error stays empty.
        Collections.sort(data, new VoiceMsgTimeComparator());

        return data;
    }

    /**
     * Returns the newest message time of the current user on the given device. Returns -1 when
     * there is none or the query fails.
     */
    public static long getLatestTime(Context context, String deviceId) {

        CarFriendDbHelper helper = new CarFriendDbHelper(context);

        long userId = UserManager.getInstance().getUser(context).id;

        try {

            Dao<VoiceMsg, String> dao = helper.getDao(VoiceMsg.class);

            QueryBuilder<VoiceMsg, String> builder = dao.queryBuilder();

            Where<VoiceMsg, String> where = builder.where();

            where.eq("userId", userId).and().eq("deviceId", deviceId);

            // One row, newest first, so only the latest time is read.
            builder.limit(1l);

            builder.orderBy("time", false);

            List<VoiceMsg> msgs = builder.query();

            if (msgs != null && !msgs.isEmpty()) {
                return msgs.get(0).time;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }

        return -1;
    }

    public static void updateMsg(Context context, VoiceMsg msg) {

        if (msg != null) {

            CarFriendDbHelper helper = new CarFriendDbHelper(context);

            try {

                Dao<VoiceMsg, String> dao = helper.getDao(VoiceMsg.class);

                // Writes msg over the stored row with the same id; a null msg is skipped by the
                // outer check.
                dao.update(msg);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                helper.close();
            }
        }
    }

    public static void saveIfAbsent(Context context, VoiceMsg msg) {
        if (msg != null) {

            CarFriendDbHelper helper = new CarFriendDbHelper(context);

            try {
                Dao<VoiceMsg, String> dao = helper.getDao(VoiceMsg.class);
                // Inserts only when no row with this id exists, so saving one message twice keeps
                // a single row.
                dao.createIfNotExists(msg);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                helper.close();
            }

        }
    }

    public static void insertAll(Context context, List<VoiceMsg> list) {

        // Null or empty input returns before any database work.
        if (list == null || list.isEmpty()) {
            return;
        }

        CarFriendDbHelper helper = new CarFriendDbHelper(context);

        AndroidDatabaseConnection connection = null;

        try {

            // Wraps the writable database in a connection whose autocommit can be switched off, so
            // the whole loop runs as one transaction.
            connection = new AndroidDatabaseConnection(
                    helper.getWritableDatabase(), true);

            Dao<VoiceMsg, String> dao = helper.getDao(VoiceMsg.class);

            dao.setAutoCommit(connection, false);

            // Marks the start of the batch; committing this savepoint and then the connection
            // applies all inserts together.
            Savepoint savepoint = connection.setSavePoint("insert");

            for (VoiceMsg msg : list) {

                // Messages whose id is already stored are skipped, so overlapping batches add no
                // duplicates.
                dao.createIfNotExists(msg);
            }

            connection.commit(savepoint);

            dao.commit(connection); // 提交执行

            connection.close();
            helper.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing is repeated here for the exception path, and any failure while closing is
            // printed, not thrown.
            try {
                connection.close();
                helper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
