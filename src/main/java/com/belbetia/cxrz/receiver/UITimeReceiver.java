/*
 * Listens for the study screen's time-change broadcast and reports online time to the server for
 * the stored user. onReceive ignores any action other than the TIME_CHANGED_ACTION constant and
 * logs the integer time extra. onlineTime then reads the user and session ids from local storage,
 * builds session headers and a request body, and sends the request through the shared HttpMethods
 * instance.
 */
package com.belbetia.cxrz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belbetia.cxrz.activity.study.OnlineStudyActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class UITimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String  action = intent.getAction();

        if(OnlineStudyActivity.TIME_CHANGED_ACTION.equals(action)){

            // Reads 0 when the extra is absent; the value is only logged and never sent.
            int strtime = intent.getIntExtra("time",0);
            Log.d("fan","strtime: " + strtime);

            onlineTime(context);
        }

    }


    private void onlineTime(Context context){

        String userId = Util.getString(context, Constants.USER_ID);
        String sessionId = Util.getString(context,Constants.SESSION_ID);
        Map<String, Object> headerMap = Util.getSessionMap(userId, sessionId);
        Map<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        // The body always reports 1, whatever time value the broadcast carried.
        map.put("time",1);

        // Every callback is empty, so the server's reply and any request failure are dropped
        // without effect.
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {

            }
        };

        HttpMethods.getInstance().onlineTime(subscriber, map, headerMap);
    }

}
