package com.dradatro.carfriend;

import android.app.Application;

import cn.jpush.android.b.f;

import com.dorvivia.baseframe.common.app.AppManager;
import com.mycompany.audio.AudioInterface;

/**
 * Application entry point. The AudioInterface init result is only printed, so startup continues
 * whatever value it returns.
 */
public class MainApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.getInstance().init(this);
        f.a(false);
        f.a(this);
        
        int init = AudioInterface.init(this, 15, 10, 1, 16);
        System.out.println("init-----------------------"+init);
    }

}
