/*
 * Shows a title and an HTML body in a TextView. The integer "type" intent extra decides whether
 * the body comes straight from the intent or from one of several server requests. getData reads
 * the extras and dispatches to a fetch method. Each fetch method builds its request maps and an
 * RxJava Subscriber: onNext stores the returned content in the shared img field, and onCompleted
 * renders img through Html.fromHtml, with a URLImageParser supplying images. A failed request only
 * shows a toast, and setData supplies the title for the one type that takes none from the intent.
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
import com.belbetia.cxrz.response.TalentTypeResponse;
import com.belbetia.cxrz.util.URLImageParser;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * getData writes straight into mTitle and tv_name, so findViewById must have bound both views
 * before getData runs.
 */
public class TextWebViewActivity extends BaseActivity {
    private TextView mTitle, tv_name;

    /**
     * Holds the HTML body from the latest status-200 reply. It starts empty, so onCompleted
     * renders nothing when no such reply arrived, and every fetch subscriber writes to this one
     * field.
     */
    private String img = "";
    /**
     * Kept as a field rather than a local because setData also branches on it after getData has
     * read it.
     */
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        mTitle = (TextView) findViewById(R.id.mTitle);
    }

    @Override
    protected void getData() {
        // With no "type" extra this is 0, which matches no case, so no request is made and the
        // title and body are left untouched.
        type = getIntent().getIntExtra("type", 0);
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String id = getIntent().getStringExtra("id");
        // Both maps start empty and are filled by whichever fetch method runs: options receives
        // the item id, and sessionMap receives user_id and session_id. Types 3, 8 and 9 never
        // touch them.
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();

        switch (type) {
            case 1:
                String title = getIntent().getStringExtra("title");
                mTitle.setText(title);
                getInnovationProject(user_id, session_id, options, sessionMap, id);
                break;
            case 2:
                String title2 = getIntent().getStringExtra("title");
                mTitle.setText(title2);
                getSkillIdentification(user_id, session_id, options, sessionMap, id);
                break;
            // Type 3 needs no request: the "content" extra is already HTML and is rendered at
            // once, with URLImageParser resolving its img tags against tv_name.
            case 3:
                String content0 = getIntent().getStringExtra("content");
                String title0 = getIntent().getStringExtra("title");
                mTitle.setText(title0);
                URLImageParser p0 = new URLImageParser(this, tv_name);
                Spanned htmlSpan0 = Html.fromHtml(content0, p0, null);
                tv_name.setText(htmlSpan0);
                tv_name.setVisibility(View.VISIBLE);
                break;
            // Type 4 sets no title here; setData assigns a string resource for it instead.
            case 4:
                getAssistantEngineer(user_id, session_id, options, sessionMap, id);
                break;
            case 5:
                String title5 = getIntent().getStringExtra("title");
                mTitle.setText(title5);
                getInnovationAchievement(user_id, session_id, options, sessionMap, id);
                break;
            case 6:
                String title6 = getIntent().getStringExtra("title");
                mTitle.setText(title6);
                getInnovationExpert(user_id, session_id, options, sessionMap, id);
                break;
            case 7:
                String title7 = getIntent().getStringExtra("title");
                mTitle.setText(title7);
                getInternalTrainer(user_id, session_id, options, sessionMap, id);
                break;
            // Types 8 and 9 both call getPrivacyTxt and differ only in the value sent: 2 for type
            // 8, 1 for type 9.
            case 8:
                String title8 = getIntent().getStringExtra("title");
                mTitle.setText(title8);
                getPrivacyTxt(2);
                break;
            case 9:
                String title9 = getIntent().getStringExtra("title");
                mTitle.setText(title9);
                getPrivacyTxt(1);
                break;

        }
    }

    /**
     * The parameter shadows the type field. The request carries only this value and sends no
     * session map, unlike the other fetch methods.
     */
    private void getPrivacyTxt(int type) {
        Map<String, Object> options = new HashMap<>();
        options.put("type", type);
        Subscriber<HttpResult<TalentTypeResponse>> subscriber = new Subscriber<HttpResult<TalentTypeResponse>>() {
            @Override
            public void onCompleted() {
                if (!TextUtils.isEmpty(img)) {
                    URLImageParser p = new URLImageParser(TextWebViewActivity.this, tv_name);
                    Spanned htmlSpan = Html.fromHtml(img.toString(), p, null);
                    tv_name.setText(htmlSpan);
                    // Pauses the thread running this callback for 400 ms between setting the text
                    // and making the view visible.
                    SystemClock.sleep(400);
                    tv_name.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                showLoadError();
            }

            @Override
            public void onNext(HttpResult<TalentTypeResponse> data) {
                // A status other than "200" is ignored without a message, so img keeps its
                // previous value, which is empty on a first load, and onCompleted then shows
                // nothing.
                if ("200".equals(data.getStatus())) {
                    img = data.getData().getContent();
                }
            }
        };
        HttpMethods.getInstance().getPrivacyTxt(subscriber,options);
    }

    /**
     * Used for type 7. The flow matches getPrivacyTxt, but the caller's maps are filled with the
     * id and session values and sent through HttpMethods.getInternalTrainer.
     */
    private void getInternalTrainer(String user_id, String session_id, Map<String, Object> options, Map<String, Object> sessionMap, String id) {
        options.put("id", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpResult<TalentTypeResponse>> subscriber = new Subscriber<HttpResult<TalentTypeResponse>>() {
            @Override
            public void onCompleted() {
                if (!TextUtils.isEmpty(img)) {
                    URLImageParser p = new URLImageParser(TextWebViewActivity.this, tv_name);
                    Spanned htmlSpan = Html.fromHtml(img.toString(), p, null);
                    tv_name.setText(htmlSpan);
                    SystemClock.sleep(400);
                    tv_name.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                showLoadError();
            }

            @Override
            public void onNext(HttpResult<TalentTypeResponse> data) {
                if ("200".equals(data.getStatus())) {
                    img = data.getData().getContent();
                }
            }
        };
        HttpMethods.getInstance().getInternalTrainer(subscriber, options, sessionMap);
    }

    /**
     * Used for type 6; it fills the caller's maps the same way and calls
     * HttpMethods.getInnovationExpert.
     */
    private void getInnovationExpert(String user_id, String session_id, Map<String, Object> options, Map<String, Object> sessionMap, String id) {
        options.put("id", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpResult<TalentTypeResponse>> subscriber = new Subscriber<HttpResult<TalentTypeResponse>>() {
            @Override
            public void onCompleted() {
                if (!TextUtils.isEmpty(img)) {
                    URLImageParser p = new URLImageParser(TextWebViewActivity.this, tv_name);
                    Spanned htmlSpan = Html.fromHtml(img.toString(), p, null);
                    tv_name.setText(htmlSpan);
                    SystemClock.sleep(400);
                    tv_name.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                showLoadError();
            }

            @Override
            public void onNext(HttpResult<TalentTypeResponse> data) {
                if ("200".equals(data.getStatus())) {
                    img = data.getData().getContent();
                }
            }
        };
        HttpMethods.getInstance().getInnovationExpert(subscriber, options, sessionMap);
    }

    /**
     * Used for type 5; it fills the caller's maps the same way and calls
     * HttpMethods.getInnovationAchievement.
     */
    private void getInnovationAchievement(String user_id, String session_id, Map<String, Object> options, Map<String, Object> sessionMap, String id) {
        options.put("id", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpResult<TalentTypeResponse>> subscriber = new Subscriber<HttpResult<TalentTypeResponse>>() {
            @Override
            public void onCompleted() {
                if (!TextUtils.isEmpty(img)) {
                    URLImageParser p = new URLImageParser(TextWebViewActivity.this, tv_name);
                    Spanned htmlSpan = Html.fromHtml(img.toString(), p, null);
                    tv_name.setText(htmlSpan);
                    SystemClock.sleep(400);
                    tv_name.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                showLoadError();
            }

            @Override
            public void onNext(HttpResult<TalentTypeResponse> data) {
                if ("200".equals(data.getStatus())) {
                    img = data.getData().getContent();
                }
            }
        };
        HttpMethods.getInstance().getInnovationAchievement(subscriber, options, sessionMap);
    }

    /**
     * Used for type 4; it fills the caller's maps the same way and calls
     * HttpMethods.getAssistantEngineer. The title comes from setData.
     */
    private void getAssistantEngineer(String user_id, String session_id, Map<String, Object> options, Map<String, Object> sessionMap, String id) {
        options.put("id", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpResult<TalentTypeResponse>> subscriber = new Subscriber<HttpResult<TalentTypeResponse>>() {
            @Override
            public void onCompleted() {
                if (!TextUtils.isEmpty(img)) {
                    URLImageParser p = new URLImageParser(TextWebViewActivity.this, tv_name);
                    Spanned htmlSpan = Html.fromHtml(img.toString(), p, null);
                    tv_name.setText(htmlSpan);
                    SystemClock.sleep(400);
                    tv_name.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                showLoadError();
            }

            @Override
            public void onNext(HttpResult<TalentTypeResponse> data) {
                if ("200".equals(data.getStatus())) {
                    img = data.getData().getContent();
                }
            }
        };
        HttpMethods.getInstance().getAssistantEngineer(subscriber, options, sessionMap);
    }

    /**
     * Used for type 2; it fills the caller's maps the same way and calls
     * HttpMethods.getSkillIdentification.
     */
    private void getSkillIdentification(String user_id, String session_id, Map<String, Object> options, Map<String, Object> sessionMap, String id) {
        options.put("id", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpResult<TalentTypeResponse>> subscriber = new Subscriber<HttpResult<TalentTypeResponse>>() {
            @Override
            public void onCompleted() {
                if (!TextUtils.isEmpty(img)) {
                    URLImageParser p = new URLImageParser(TextWebViewActivity.this, tv_name);
                    Spanned htmlSpan = Html.fromHtml(img.toString(), p, null);
                    tv_name.setText(htmlSpan);
                    SystemClock.sleep(400);
                    tv_name.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                showLoadError();
            }

            @Override
            public void onNext(HttpResult<TalentTypeResponse> data) {
                if ("200".equals(data.getStatus())) {
                    img = data.getData().getContent();
                }
            }
        };
        HttpMethods.getInstance().getSkillIdentification(subscriber, options, sessionMap);
    }

    /**
     * Used for type 1. Unlike its siblings, this one sends its request through
     * HttpMethods.getInformation rather than a method of the same name.
     */
    private void getInnovationProject(String user_id, String session_id, Map<String, Object> options, Map<String, Object> sessionMap, String id) {
        options.put("id", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpResult<TalentTypeResponse>> subscriber = new Subscriber<HttpResult<TalentTypeResponse>>() {
            @Override
            public void onCompleted() {
                if (!TextUtils.isEmpty(img)) {
                    URLImageParser p = new URLImageParser(TextWebViewActivity.this, tv_name);
                    Spanned htmlSpan = Html.fromHtml(img.toString(), p, null);
                    tv_name.setText(htmlSpan);
                    SystemClock.sleep(400);
                    tv_name.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                showLoadError();
            }

            @Override
            public void onNext(HttpResult<TalentTypeResponse> data) {
                if ("200".equals(data.getStatus())) {
                    img = data.getData().getContent();
                }
            }
        };
        HttpMethods.getInstance().getInformation(subscriber, options, sessionMap);
    }

    /**
     * Shared onError handler for every fetch: it shows a short retry-later toast and leaves img
     * and the TextView unchanged.
     */
    private void showLoadError() {
        Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void setData() {
        // Only type 4 is handled because getData sets no title for it. This relies on type having
        // already been read from the intent; with type still 0 nothing happens.
        switch (type) {
            case 4:
                mTitle.setText(R.string.assistant_engineer);
                break;
        }
    }

    @Override
    protected void setOnClickListener() {

    }
}
