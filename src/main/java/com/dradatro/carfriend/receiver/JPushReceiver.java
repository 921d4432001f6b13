/*
 * Handles JPush broadcasts. A registration broadcast uploads the device's registration id to the
 * server with a PUT request, and the result is only logged by RegistrationCallback. A custom
 * message is parsed from JSON into a GeTuiNotification and shown as a system notification whose
 * tap opens either ChatActivity or the system notification list. For type 13, if ChatActivity is
 * already in front, a VoiceEvent is posted on the EventBus instead. Notification-opened and
 * notification-received broadcasts are accepted but do nothing.
 */
package com.dradatro.carfriend.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.common.ListDialogs;
import com.dorvivia.baseframe.utils.LogUtils;
import com.dorvivia.baseframe.net.http.HttpMethods;
import com.dorvivia.baseframe.net.http.HttpRequester;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.GeTuiNotification;
import com.dradatro.carfriend.module.VoiceEvent;
import com.dradatro.carfriend.pages.device.ChatActivity;
import com.dradatro.carfriend.pages.user.NotificationFragmentActivity;
import com.dradatro.carfriend.pages.user.SysNotificationFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays null unless the custom-message branch parses a payload, and that branch returns
        // early when it is still null.
        GeTuiNotification notify = null;
        if (intent.getAction().equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
        } else if (intent.getAction().equals("cn.jpush.android.intent.REGISTRATION")) {
            //注册成功
            uploadRegistrationId(context);
        } else if (intent.getAction().equals("cn.jpush.android.intent.MESSAGE_RECEIVED")) {
            //收到极光推送的自定义通知
            JPushInterface.reportNotificationOpened(context.getApplicationContext(), intent.getExtras().getString(JPushInterface.EXTRA_MSG_ID));
            String json = intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE);
            try {
                // Malformed or missing JSON is swallowed here, so notify stays null and the
                // message is dropped at the check below.
                notify = JSON.parseObject(json, GeTuiNotification.class);
            } catch (Exception e) {
            }
            if (notify == null) {
                return;
            }
            Intent openIntent = new Intent();
            LogUtils.d("notiType", notify.getType() + "--------------");
            // Type 13 either goes straight to an open ChatActivity via the EventBus, with no
            // notification, or opens ChatActivity with "rang" set to true. Every other type opens
            // the system notification fragment.
            if (notify.getType() == 13) {
                ComponentName topActivity = ListDialogs.getTopActivity(context.getApplicationContext());
                if (topActivity != null && ChatActivity.class.getName().equals(topActivity.getClassName())) {
                    EventBus.getDefault().post(new VoiceEvent());
                    //不用去发系统通知
                    return;
                }
                openIntent.setClass(context, ChatActivity.class).putExtra("rang", true).putExtra("deviceId", notify.getDeviceId());
            } else {
                openIntent.setClass(context.getApplicationContext(), NotificationFragmentActivity.class)
                        .putExtra("fragmentName", SysNotificationFragment.class.getName())
                        .putExtra("title", "系统通知").putExtra("deviceId", notify.getDeviceId());
            }
            NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Gives each open intent a unique action, because PendingIntent.getActivity is called
            // with request code 0 and no flags. Without it, intents that differ only in extras
            // would match and reuse an earlier pending intent, so its old deviceId would be
            // opened.
            openIntent.setAction(System.currentTimeMillis() + "");
            Bitmap largeBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_108);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setLargeIcon(largeBitmap)
                    .setSmallIcon(R.mipmap.logo_108);
            builder.setTicker(notify.getTitle());
            builder.setAutoCancel(true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openIntent, 0);
            builder.setContentTitle(notify.getTitle())
                    .setContentText(notify.getContent())
                    .setContentIntent(pendingIntent);
            // The type doubles as the notification id, so a new message of the same type replaces
            // the one already shown.
            notiManager.notify(notify.getType(), buildNotification(builder));
        } else if (intent.getAction().equals("cn.jpush.android.intent.NOTIFICATION_RECEIVED")) {
            //收到通知
        }
    }

    /**
     * Overwrites the flags the builder produced, leaving only auto-cancel plus show-lights. It
     * also enables default sound, vibration and lights, and sets the LED to green with a 3000 ms
     * on-time.
     */
    private Notification buildNotification(NotificationCompat.Builder builder) {
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 3000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        return notification;
    }

    /**
     * 上传当前登录设备id
     */
    private void uploadRegistrationId(Context context) {
        // Reads the id that JPush assigned to this install and sends it as "clientId".
        String registrationID = JPushInterface.getRegistrationID(context);
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", registrationID);
        HttpRequester requester = new HttpRequester(context.getApplicationContext());
        requester.request("http://motor.service.example/api/user", HttpMethods.Method.PUT, params, new RegistrationCallback(this));
    }
}
