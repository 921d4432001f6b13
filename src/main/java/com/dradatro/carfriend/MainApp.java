/*
 * Application subclass that, on process start, initialises the base framework's app manager, then
 * the JPush push service with debug logging off, then the audio library, whose return code is only
 * printed.
 */
package com.dradatro.carfriend;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.dorvivia.baseframe.common.app.AppManager;
import com.mycompany.audio.AudioInterface;

public class MainApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.getInstance().init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        
        int init = AudioInterface.init(this, 15, 10, 1, 16);
        System.out.println("init-----------------------"+init);
    }

}
