/*
 * Shows one record's detail page. The launching intent supplies type, typeName, id and title,
 * which fill the header and pick the request that loads the body. The shared subscriber's onNext
 * stores the returned HTML in img and fills the author, unit and time rows. onCompleted then
 * renders img in the clickable web view, so rendering relies on onNext having run first in the
 * same request. A tap inside that view hands the reported url to the big-image viewer.
 */
package com.belbetia.cxrz.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ahmadnemati.clickablewebview.ClickableWebView;
import com.ahmadnemati.clickablewebview.listener.OnWebViewClicked;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.TalentTypeResponse;
import com.belbetia.cxrz.util.ImageJavascriptInterface;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class TextWebViewActivity1 extends BaseActivity {
    /**
     * HTML body from the last successful response. It stays empty until onNext sets it, and
     * onCompleted only renders when it is non-empty.
     */
    private String img = "";
    private WebView wb_content;
    private TextView tv_time;
    private TextView tv_title;
    private TextView tv_author;
    private TextView tv_part;
    private ClickableWebView clickWebView;
    private LinearLayout ll_all;
    private TextView tv_name;
    private TextView tv_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_innovation_information);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        clickWebView = (ClickableWebView) findViewById(R.id.clickWebView);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_part = (TextView) findViewById(R.id.tv_part);
        mTitle = (TextView) findViewById(R.id.mTitle);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        wb_content = (WebView) findViewById(R.id.wb_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    protected void getData() {
        // type defaults to 0 when the extra is absent. getInnovationProject only sends a request
        // for 5, 6 or 7, so any other value leaves the page with just the header filled.
        int type = getIntent().getIntExtra("type", 0);
        String typeName = getIntent().getStringExtra("typeName");
        String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("id", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        mTitle.setText(typeName);
        // The title row is shown only when a non-empty title was passed, so a missing title hides
        // the row instead of leaving a blank gap.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        getInnovationProject(options, sessionMap, type);
    }

    /**
     * One subscriber serves every endpoint. The dialog opened in onStart is closed in both
     * onCompleted and onError, so either ending clears it.
     */
    private void getInnovationProject(Map<String, Object> options, Map<String, Object> sessionMap, int type) {
        Subscriber<HttpResult<TalentTypeResponse>> subscriber = new Subscriber<HttpResult<TalentTypeResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(TextWebViewActivity1.this);
            }

            @Override
            public void onCompleted() {
                // In RxJava onCompleted follows onNext, so img already holds this response's
                // content here. A non-200 status leaves img as it was, which skips rendering on
                // the first load.
                if (!TextUtils.isEmpty(img)) {
                    getContentHtml1();
                }
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                if (Util.showLog()) Log.d("fan", e.toString());
            }

            @Override
            public void onNext(HttpResult<TalentTypeResponse> response) {
                // NOT_LOGGED_IN only shows the server message. Processing then continues and falls
                // through the status check below.
                if ("NOT_LOGGED_IN".equals(response.getCode())) {
                    Toast.makeText(TextWebViewActivity1.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if (Util.showLog()) Log.d("fan", response.toString());
                if ("200".equals(response.getStatus())) {
                    TalentTypeResponse data = response.getData();
                    img = data.getContent();
                    if (!TextUtils.isEmpty(data.getUserName())) {
                        tv_author.setText("作者:" + data.getUserName());
                        tv_author.setVisibility(View.VISIBLE);
                    } else {
                        tv_author.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data.getOfficeName())) {
                        tv_part.setText("单位:" + data.getOfficeName());
                        tv_part.setVisibility(View.VISIBLE);
                    } else {
                        tv_part.setVisibility(View.GONE);
                    }
                    // A createTime of 0 is treated as missing and hides the time row rather than
                    // showing a formatted zero.
                    if (data.getCreateTime() != 0) {
                        tv_time.setText(Util.getFormatTime11(data.getCreateTime()));
                        tv_time.setVisibility(View.VISIBLE);
                    } else {
                        tv_time.setVisibility(View.GONE);
                    }
                }

            }
        };
        if (1 == type) {
            // type 1 sends no request
        } else if (5 == type) {
            HttpMethods.getInstance().getInnovationAchievement(subscriber, options, sessionMap);
        } else if (6 == type) {
            HttpMethods.getInstance().getInnovationExpert(subscriber, options, sessionMap);
        } else if (7 == type) {
            HttpMethods.getInstance().getInternalTrainer(subscriber, options, sessionMap);
        }
    }
    private void getContentHtml1() {
        // The body is wrapped between Constants.HTML_HEAD and closing body/html tags. It is loaded
        // with a null base URL, so relative links in the content have no base to resolve against.
        clickWebView.loadDataWithBaseURL(null, Constants.HTML_HEAD + img+"</body></html>",
                "text/html", "utf-8", null);
        // The click listener is attached after the load call, once per completed request that had
        // content.
        clickWebView.setOnWebViewClickListener(new WebViewClicked());
    }
        private class WebViewClicked implements OnWebViewClicked {

        @Override
        public void onClick(String url) {
            if (Util.showLog()) {
                Log.d("fan", "url: " + url);
            }
            // The clicked url is parsed as a Uri and opened as a large image, whatever kind of
            // link it was.
            Util.showBigImage1(TextWebViewActivity1.this, null, Uri.parse(url));
        }

    }
    @SuppressLint("JavascriptInterface")
    private void getContentHtml() {
        // Image URLs are pulled from the same wrapped HTML that gets loaded. They are then exposed
        // to page scripts through an ImageJavascriptInterface registered under the name click.
        String[] imgs = Util.returnImageUrlsFromHtml(Constants.HTML_HEAD + img+"</body></html>");
        wb_content.addJavascriptInterface(new ImageJavascriptInterface(this, imgs), "click");
        wb_content.setWebViewClient(new WebViewClient() {

        });
        wb_content.loadData(Constants.HTML_HEAD + img+"</body></html>", "text/html; charset=UTF-8", null);
    }

    /**
     * description：监听图片
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * JavaScript is switched on in both onPageStarted and onPageFinished. The injected
         * javascript: url below only runs with it on, so the click script is added after the page
         * has finished loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            addImageClickListener();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


    private void getMessageContentHtml() {
        // The content loads first and JavaScript is enabled afterwards. The client makes followed
        // links load inside this same view and makes wb_content visible.
        wb_content.loadDataWithBaseURL(null, Constants.HTML_HEAD + img+"</body></html>", "text/html", "utf-8", null);
        wb_content.getSettings().setJavaScriptEnabled(true);//设置WabView是否可以执行JavaScript脚本
        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在本WebView内可以跳转链接
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wb_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

    }

    // 注入js函数监听
    private void addImageClickListener() {
        // A self-invoking script gives each element that getElementsByTagName returns an onclick
        // handler. The handler calls window.imageListener.openImage with the element's src, so it
        // needs an object registered on the page under imageListener.
        wb_content.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(img); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()  " +
                "    {          window.imageListener.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    /**
     * description：js通信接口
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Only logs the received image url.
         */
        public void openImage(String img) {
            Log.d("fan", "openImage: " + img);
        }
    }
}
