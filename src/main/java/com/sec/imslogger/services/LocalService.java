/*
 * A minimal started service that logs and shows a short toast when it is created and destroyed. It
 * refuses binding by returning null from onBind, and it returns START_STICKY so the system
 * restarts it after its process is killed.
 */
package com.sec.imslogger.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.sec.imslogger.util.ImsLog;

public class LocalService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        ImsLog.logD("LocalService", "onCreate()");
        Toast.makeText(this, "onCreate LocalService", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        ImsLog.logD("LocalService", "onDestroy()");
        Toast.makeText(this, "onDestroy LocalService", Toast.LENGTH_SHORT).show();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ImsLog.logD("LocalService", "onStartCommand()");
        // The intent is never read, so the null intent that a sticky restart may deliver needs no
        // special handling.
        return START_STICKY;
    }
}
