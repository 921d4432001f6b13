// Stand-in for the push SDK's entry class, JPushInterface.
// The push service is not to be had: this keeps a registration id per install and delivers
// nothing; runs that try the receiver broadcast its actions themselves.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    /** Extra holding the message id. */
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    /** Extra holding the custom message payload. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean debug;
    private static String lastOpened;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
    }

    /** Debug mode. */
    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Init: registers this install (a new id the first time) and resumes the service. */
    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString("rid", null);
        if (id == null) {
            // The id is made here from a random UUID and kept in preferences, whereas the real SDK
            // gets its registration id from the push service.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        p.edit().putString("rid", id).putBoolean("stopped", false).apply();
    }

    /** The registration id; "" before init or after stop. */
    public static String getRegistrationID(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getBoolean("stopped", false)) {
            return "";
        }
        return p.getString("rid", "");
    }

    /** Stops the push service (log out). */
    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    /** Reports that a message was opened. */
    public static void reportNotificationOpened(Context context, String msgId) {
        lastOpened = msgId;
    }
}
