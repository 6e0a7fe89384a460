/*
 * Once created, this service broadcasts an intent with action
 * OnlineStudyActivity.TIME_CHANGED_ACTION and an int extra "time" set to 1, right away and then
 * every two minutes from a Timer thread. onCreate must call init before scheduling, because init
 * builds the timer and the single intent that every tick reuses. onDestroy cancels the timer so no
 * later ticks fire, and onBind returns null, so the service is started rather than bound.
 */
package com.belbetia.cxrz.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.belbetia.cxrz.activity.study.OnlineStudyActivity;
import com.belbetia.cxrz.receiver.UITimeReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class TimeService extends Service {
    private  Timer timer = null;
    private  Intent timeIntent = null;
    private  int time=0;
    private UITimeReceiver receiver;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(service);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            // Setting the field to null after cancel makes a repeated onDestroy skip the cancel
            // call.
            timer = null;

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        // The first run has no delay and the period is 2 * 1000 * 60 = 120000 ms, so broadcasts go
        // out at 0 ms, 120000 ms, 240000 ms and so on until onDestroy.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendTimeChangedBroadcast();
                Log.d("fan", "sendBroadcast: ");

            }
        }, 0, 2 * 1000 * 60);

    }

    private void sendTimeChangedBroadcast() {

        try {
            // The same Intent object is refilled with the same extra and action on every tick, so
            // each broadcast carries identical content.
            timeIntent.putExtra("time", 1);
            timeIntent.setAction(OnlineStudyActivity.TIME_CHANGED_ACTION);
            sendBroadcast(timeIntent);
        } catch (Exception e) {
            // A failing broadcast is only printed, so the timer keeps running and the next tick
            // tries again.
            e.printStackTrace();
        }
    }
    private void init() {
        timer = new Timer();
        timeIntent = new Intent();
        receiver=new UITimeReceiver();
    }
}
