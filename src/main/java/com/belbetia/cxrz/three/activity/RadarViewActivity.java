/*
 * Shows the current user's self-portrait. It fetches a list of labelled scores, plots the first
 * five as a radar chart appended to ll_parent, and lists every entry through RadarCommentAdapter,
 * with the last entry's comment shown as HTML in a card. getData builds the session map and the
 * userId option and starts getRadarData. That subscriber fills the shared list, then calls
 * setRadarData and setRadarCommentData in that order. getImageRadarData and setImageData form a
 * second path that adds up to three tappable evaluation images to the same container.
 */
package com.belbetia.cxrz.three.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.bean.RadarResponse;
import com.belbetia.cxrz.three.adapter.item.RadarCommentAdapter;
import com.belbetia.cxrz.three.response.RadarCommentResponse;
import com.belbetia.cxrz.three.response.RadarImageDescResponse;
import com.belbetia.cxrz.util.URLImageParser;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.RadarView1;
import com.belbetia.cxrz.view.RecycleViewForScrollView;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class RadarViewActivity extends BaseActivity {

    /**
     * Filled once by getRadarData. The chart reads its first five entries, and the comment adapter
     * and card read the whole list.
     */
    private List<RadarResponse> list;
    private CardView cardView;
    private TextView tv_title;
    private TextView tv_value;
    private RecycleViewForScrollView recyclerView;
    /**
     * Container that receives the radar chart and any evaluation images at runtime. Views are only
     * ever added, in the order their callbacks arrive.
     */
    LinearLayout ll_parent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rader_view);
    }

    @Override
    protected void findViewById() {
        cardView = (CardView) findViewById(R.id.cardView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_value = (TextView) findViewById(R.id.tv_value);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //添加自定义分割线
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 0, R.color.transparent));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        // The session ids go into the map built by Util, and only userId is sent as a query
        // option.
        Map<String, Object> map = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        getRadarData(options, map);
    }

    private void getRadarComment(Map<String, Object> options, Map<String, Object> map) {
        Subscriber<HttpListResult<RadarCommentResponse>> subscriber = new Subscriber<HttpListResult<RadarCommentResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpListResult<RadarCommentResponse> result) {
                if ("200".equals(result.getStatus())) {
                }
            }
        };
        HttpMethods.getInstance().getRadarComment(subscriber, options, map);
    }

    /**
     * On a status "200" reply, the three image names go to setImageData in the order Yi, Er, San.
     * Errors are dropped without a message.
     */
    private void getImageRadarData(Map<String, Object> options, Map<String, Object> map) {
        Subscriber<HttpResult<RadarImageDescResponse>> subscriber = new Subscriber<HttpResult<RadarImageDescResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpResult<RadarImageDescResponse> result) {
                if ("200".equals(result.getStatus())) {
                    setImageData(result.getData().getEvaluationYi(), result.getData().getEvaluationEr(),
                            result.getData().getEvaluationSan());
                }
            }
        };
        HttpMethods.getInstance().getImageRadarData(subscriber, options, map);
    }

    /**
     * Each non-empty name becomes an ImageView appended to ll_parent; TextUtils.isEmpty treats
     * null as empty. A missing name just skips its image, so zero to three images appear in the
     * order Yi, Er, San.
     */
    private void setImageData(final String evaluationYi, final String evaluationEr, final String evaluationSan) {
        if (!TextUtils.isEmpty(evaluationYi)) {
            // Declared final so the click listener below can capture it.
            final ImageView imageView = new ImageView(this);
            // Sizes are raw pixels, not dp, so the 900 by 500 box looks smaller on denser screens.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(900, 500);
            imageView.setLayoutParams(layoutParams);
            // Glide loads the CDN base URL plus the name and keeps it in the disk cache. The same
            // URL is opened full-size when the image is tapped.
            Glide.with(this).load("http://cdn.example/" + evaluationYi)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.showBigImage1(RadarViewActivity.this, imageView,
                            Uri.parse("http://cdn.example/" + evaluationYi));
                }
            });
            ll_parent.addView(imageView);
        }
        if (!TextUtils.isEmpty(evaluationEr)) {
            final ImageView imageView1 = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(900, 500);
            imageView1.setLayoutParams(layoutParams);
            Glide.with(this).load("http://cdn.example/" + evaluationEr)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView1);
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.showBigImage1(RadarViewActivity.this, imageView1,
                            Uri.parse("http://cdn.example/" + evaluationEr));
                }
            });
            ll_parent.addView(imageView1);
        }
        if (!TextUtils.isEmpty(evaluationSan)) {
            final ImageView imageView2 = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(900, 500);
            imageView2.setLayoutParams(layoutParams);
            Glide.with(this).load("http://cdn.example/" + evaluationSan)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView2);
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.showBigImage1(RadarViewActivity.this, imageView2,
                            Uri.parse("http://cdn.example/" + evaluationSan));
                }
            });
            ll_parent.addView(imageView2);
        }
    }

    private void getRadarData(Map<String, Object> options, Map<String, Object> map) {
        Subscriber<HttpListResult<RadarResponse>> subscriber = new Subscriber<HttpListResult<RadarResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, and only when Util.showLog() allows it. The screen
                // then stays without chart or comments.
                if (Util.showLog()) Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpListResult<RadarResponse> result) {
                if ("200".equals(result.getStatus())) {
                    // The chart is built before the comment list, and both read the list just
                    // filled here.
                    list.addAll(result.getData());
                    setRadarData();
                    setRadarCommentData();
                } else {
                    Util.toast(RadarViewActivity.this, result.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getRadarData(subscriber, options, map);
    }

    private void setRadarCommentData() {
        RadarCommentAdapter adapter = new RadarCommentAdapter(this, list);
        // The adapter is set even for an empty list. The early return then leaves the card at
        // whatever visibility the layout gives it.
        recyclerView.setAdapter(adapter);
        if (list.isEmpty()) {
            return;
        }
        // The last entry's comment is parsed as HTML, with URLImageParser loading any embedded
        // images into tv_value. Only then is the card made visible.
        RadarResponse radarResponse = list.get(list.size() - 1);
        tv_title.setText("总分评语:");
        URLImageParser imageGetter = new URLImageParser(this, tv_value);
        tv_value.setText(Html.fromHtml(radarResponse.getComment(), imageGetter, null));
        cardView.setVisibility(View.VISIBLE);
    }

    private void setRadarData() {
        // Any non-empty reply must carry at least five entries, since indices 0 to 4 are read.
        // Entries past the fifth are not plotted.
        if (list.size() != 0) {
            Double[] arr = new Double[5];
            Double[] scoreArr = new Double[5];
            String[] titles = new String[5];
            for (int i = 0; i < 5; i++) {
                // Each spoke is the score plus 10, divided by the largest shifted value plus 10.
                // Example: scores 0, 20, 40, 60, 80 give 10, 30, 50, 70, 90. With 90 as the
                // maximum the divisor is 100, so the ratios run from 0.1 to 0.9, keeping every
                // spoke above zero and below 1.
                arr[i] = list.get(i).getNum() + 10.0;
                // Raw scores are kept apart from the ratios and passed to the chart alongside
                // them.
                scoreArr[i] = list.get(i).getNum();
                titles[i] = list.get(i).getLabel();
            }
            Double max = Util.getMax(arr);
            max += 10;
            for (int i = 0; i < arr.length; i++) {
                arr[i] = arr[i] / max;
            }
            RadarView1 radarView1 = new RadarView1(this, titles, arr, scoreArr);
            ll_parent.addView(radarView1);
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.self_portrait);
    }

    @Override
    protected void setOnClickListener() {

    }

}
