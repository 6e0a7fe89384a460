/*
 * Fetches one article by the "id" extra of the launching intent and shows its HTML body in a
 * clickable web view. The subscriber keeps the content of a status "200" reply. onCompleted loads
 * it, wrapped between Constants.HTML_HEAD and closing body and html tags, only when it is not
 * empty. Clicks on the page come back as a URL that is passed to Util.showBigImage1. Network
 * errors and non-200 replies both end in a toast.
 */
package com.belbetia.cxrz.activity.mine;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ahmadnemati.clickablewebview.ClickableWebView;
import com.ahmadnemati.clickablewebview.listener.OnWebViewClicked;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.MessageResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 消息
 */

public class MessageContentActivity extends BaseActivity {
    private WebView wb_content;
    /**
     * Stays empty until a successful reply, so a failed or empty load never touches the web view.
     */
    private String content = "";
    private ClickableWebView clickWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        wb_content = (WebView) findViewById(R.id.wb_content);
        clickWebView = (ClickableWebView) findViewById(R.id.clickWebView);
    }

    @Override
    protected void getData() {
        // The extra is sent as articleId exactly as read. This screen reads no other extra.
        String id = getIntent().getStringExtra("id");

        getMessageContent(id);
    }

    private void getMessageContent(String id) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        options.put("articleId", id);
        options.put("userId", user_id);

        Subscriber<HttpResult<MessageResponse>> subscriber = new Subscriber<HttpResult<MessageResponse>>() {
            @Override
            public void onCompleted() {
                if (!TextUtils.isEmpty(content)) {
                    getContentHtml1();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(Util.showLog())Log.d("devlog", "getMessageContent error: "+e);
                Util.toast(MessageContentActivity.this, "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpResult<MessageResponse> response) {
                if ("200".equals(response.getStatus())) {
                    // Only the content field of the reply is kept.
                    content = response.getData().getContent();
                } else {
                    Util.toast(MessageContentActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getMessageContent(subscriber, options, sessionMap);
    }

    private void getContentHtml1() {
        // With a null base URL the page loads as about:blank, so only absolute URLs in the content
        // resolve. Prepending the head constant and closing the tags turns the fragment into a
        // full document.
        clickWebView.loadDataWithBaseURL(null, Constants.HTML_HEAD + content + "</body></html>", "text/html", "utf-8", null);
        // The listener is set after loading starts. Each reported URL is parsed into a Uri and
        // handed to Util.showBigImage1 with null as the second argument.
        clickWebView.setOnWebViewClickListener(new OnWebViewClicked() {
            @Override
            public void onClick(String url) {
                if(Util.showLog())Log.d("devlog", "url: "+url);
                Util.showBigImage1(MessageContentActivity.this,null, Uri.parse(url));
            }
        });
    }

    private void getMessageContentHtml() {
        WebSettings settings = wb_content.getSettings();
        settings.setJavaScriptEnabled(true);
        //  不支持缩放
        settings.setSupportZoom(false);
        //  不显示缩放按钮
        settings.setBuiltInZoomControls(false);
        //设置此属性，可任意比例缩放。大视图模式
        settings.setUseWideViewPort(true);
        //打开 HTML页面的第一页时，图片就会根据WebView组件的大小来显示自己的大小。.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //加载进来后，webview默认是不会全屏显示的，此时只需将  webSettings.setLoadWIdthOverviewMode(true);即可
        settings.setLoadWithOverviewMode(true);
        wb_content.loadDataWithBaseURL(null, Constants.HTML_HEAD + content + "</body></html>", "text/html", "UTF-8", null);
        wb_content.setWebViewClient(new WebViewClient() {
        });
        wb_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.message);
    }

    @Override
    protected void setOnClickListener() {

    }
}
