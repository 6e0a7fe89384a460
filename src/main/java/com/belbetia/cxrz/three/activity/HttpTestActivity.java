/*
 * Test screen with a single button that asks HttpMethods for the user's innovative currency and
 * writes the raw result to the log. setData sets the title, setOnClickListener wires the button,
 * and onClick runs getIntegralScore.
 */
package com.belbetia.cxrz.three.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.network.MyBaseSubscriber;
import com.belbetia.cxrz.response.InnovativeCurrencyResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

public class HttpTestActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_http);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("网络测试");
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.btn_http).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_http:
                getIntegralScore();
                break;
        }
    }

    @Override
    protected void getData() {

    }

    private void getIntegralScore() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        // Unlike the list screens, the session map here is built by hand, with keys "user_id" and
        // "session_id" taken from the stored ids.
        Map<String, Object> sessionMap = new HashMap<>();
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        options.put("userId", user_id);
        // MyBaseSubscriber is bound to this activity; onStart and onCompleted only defer to it, so
        // they behave as the base class does.
        MyBaseSubscriber<HttpResult<InnovativeCurrencyResponse>> subscriber
                = new MyBaseSubscriber<HttpResult<InnovativeCurrencyResponse>>(HttpTestActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            // The error is not passed to the base class, so a failure produces no log line and no
            // message.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpResult<InnovativeCurrencyResponse> result) {
                // The result is logged under the tag "HttpTest" using its toString.
                Log.d("HttpTest", "result: " + result);
            }
        };
        HttpMethods.getInstance().getMyInnovativeCurrency(subscriber, options, sessionMap);
    }
}
