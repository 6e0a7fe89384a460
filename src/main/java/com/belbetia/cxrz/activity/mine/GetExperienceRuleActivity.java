/*
 * Loads a rule text from the server and shows it, as HTML with images, in one TextView. getData
 * sends a request with parameterKey "experience_info". onNext keeps the memo of a status "200"
 * reply in img, and onCompleted renders it through URLImageParser only if it is not empty. A
 * failed request shows a toast and leaves the text view as it was.
 */
package com.belbetia.cxrz.activity.mine;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.VersionResponse;
import com.belbetia.cxrz.util.URLImageParser;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 获取经验规则说明
 */

public class GetExperienceRuleActivity extends BaseActivity{
    private TextView tv_name;
    /**
     * Starts empty, so onCompleted renders nothing unless a successful reply supplied a memo.
     */
    private String img = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_rule);
        Util.setStatusBarWhite(this);
    }

    @Override
    protected void findViewById() {
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    protected void getData() {
        getExperienceRule();
    }

    private void getExperienceRule() {
        String user_id = Util.getString(this,Constants.USER_ID);
        String session_id = Util.getString(this,Constants.SESSION_ID);
        Map<String,Object> sessionMap = Util.getSessionMap(user_id,session_id);

        Map<String,Object> options = new HashMap<>();
        options.put("userId",user_id);
        options.put("parameterKey","experience_info");

        Subscriber<HttpResult<VersionResponse>> subscriber = new Subscriber<HttpResult<VersionResponse>>() {
            @Override
            public void onCompleted() {
                // Rendering happens on completion rather than in onNext, so it uses the memo that
                // the last accepted reply left.
                if(!TextUtils.isEmpty(img)){
                    URLImageParser imageGetter = new URLImageParser(GetExperienceRuleActivity.this, tv_name);
                    // Html.fromHtml calls the URLImageParser, which is built with tv_name, for
                    // each img tag. No tag handler is passed.
                    Spanned htmlSpanText = Html.fromHtml(img.toString(),
                            imageGetter, null);
                    tv_name.setText(htmlSpanText);

                    // The calling thread pauses for 400 ms before the text view is made visible.
                    SystemClock.sleep(400);
                    tv_name.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(GetExperienceRuleActivity.this, "获取经验规则失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult<VersionResponse> response) {
                if("200".equals(response.getStatus())){
                    img = response.getData().getMemo();
                }
            }
        };

        HttpMethods.getInstance().getExperienceRule(subscriber,options,sessionMap);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.get_experience_way_rule);
    }

    @Override
    protected void setOnClickListener() {

    }
}
