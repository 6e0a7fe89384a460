/*
 * Fetches an image address for the user's growth plan and shows that image in iv_content. getData
 * sends one request carrying userId and a session map built from the stored ids. On a "200"
 * status, the returned url is appended to a base address and loaded with Glide on the UI thread.
 * Other statuses are ignored, and errors are only logged. The subscriber is kept in a field so
 * that onDestroy can unsubscribe it.
 */
package com.belbetia.cxrz.three.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.bean.VideoUrlBean;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class GrowthPlanActivity extends BaseActivity {

    private ImageView iv_content;
    /**
     * Kept so that onDestroy can unsubscribe and stop callbacks after the screen closes.
     */
    private Subscriber<HttpResult<VideoUrlBean>> subscriber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_plan);
    }

    @Override
    protected void findViewById() {
        iv_content = (ImageView) findViewById(R.id.iv_content);
    }

    @Override
    protected void getData() {
        getGrowthPlan();
    }

    private void getGrowthPlan() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        subscriber = new Subscriber<HttpResult<VideoUrlBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);

            }

            @Override
            public void onNext(final HttpResult<VideoUrlBean> result) {
                if ("200".equals(result.getStatus())) {
                    // Hops to the main thread so Glide's into() touches the view there, whatever
                    // thread onNext is delivered on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Loaded images are also cached on disk, per DiskCacheStrategy.ALL.
                            Glide.with(GrowthPlanActivity.this).load("http://media.example/"+result.getData().getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_content);
                        }
                    });

                }

            }
        };
        HttpMethods.getInstance().getGrowthPlan(subscriber, options, sessionMap);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null if no request was ever made.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.growth_plan);
    }

    @Override
    protected void setOnClickListener() {

    }
}
