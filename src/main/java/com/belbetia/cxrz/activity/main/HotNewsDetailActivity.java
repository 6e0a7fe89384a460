/*
 * Shows the detail page of one news-style item, chosen by the "type" intent extra. getData sets
 * the screen title, then getMessageContent picks a request key and an endpoint for that type and
 * sends the "id" extra along with the stored user and session. The subscriber's onNext keeps the
 * returned HTML in content and shows or hides the video player depending on whether a video URL
 * came back. onCompleted then renders content in the clickable web view, where a tap opens the
 * tapped URL as a large image. The activity's pause, resume, destroy, configuration and back-press
 * callbacks are forwarded to the player so playback follows the screen.
 */
package com.belbetia.cxrz.activity.main;

import android.content.res.Configuration;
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
import android.widget.Toast;

import com.ahmadnemati.clickablewebview.ClickableWebView;
import com.ahmadnemati.clickablewebview.listener.OnWebViewClicked;
import com.superplayer.library.SuperPlayer;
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
 * 热点新闻详情
 */
public class HotNewsDetailActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener {
    private WebView wb_content;
    /**
     * HTML body fragment from the last successful response; it starts empty so onCompleted renders
     * nothing unless onNext stored real content.
     */
    private String content = "";
    /**
     * The video view is made visible only when the response carries a video URL, which is why
     * every lifecycle method below null-checks it before forwarding.
     */
    private SuperPlayer player;
    private ClickableWebView clickWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);


        //沉浸式状态栏
        Util.setStatusBarWhite(this);
    }

    @Override
    protected void findViewById() {
        wb_content = (WebView) findViewById(R.id.wb_content);
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        clickWebView = (ClickableWebView) findViewById(R.id.clickWebView);
    }

    @Override
    protected void getData() {
        // With no "type" extra the default 0 falls into the final else branches here and in
        // getMessageContent, so the screen behaves as hot news.
        String id = getIntent().getStringExtra("id");
        int type = getIntent().getIntExtra("type",0);
        if (2 == type){
            ((TextView) findViewById(R.id.mTitle)).setText(R.string.real_time_info);
        }else if (3 == type){
            ((TextView) findViewById(R.id.mTitle)).setText(R.string.notice);
        }else if (4==type){
            ((TextView) findViewById(R.id.mTitle)).setText(R.string.new_achievements);
        }else{
            ((TextView) findViewById(R.id.mTitle)).setText(R.string.hot_news);
        }

        // id is passed through unchanged, so a missing "id" extra sends a null value under the
        // type's key.
        getMessageContent(id, type);
    }

    /**
     * 获取热点新闻详情
     */
    private void getMessageContent(String id, int type) {
        String user_id = Util.getString(HotNewsDetailActivity.this, Constants.USER_ID);
        String session_id = Util.getString(HotNewsDetailActivity.this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<String, Object>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        // The key name depends on type, but the endpoint choice below is grouped differently: type
        // 4 sends "id" yet goes to getHotNewsDetail like types 1 and 0, while type 2 sends
        // "informationId" to getRealTimeInfoDetail.
        if (2 == type){
            options.put("informationId",id);
        }else if (3 == type){
            options.put("articleId", id);
        }else if (4 == type){
            options.put("id", id);
        }else{
            options.put("newsId", id);
        }
        options.put("userId", user_id);

        Subscriber<HttpResult<MessageResponse>> subscriber = new Subscriber<HttpResult<MessageResponse>>() {
            @Override
            public void onCompleted() {
                // RxJava calls onCompleted only after a successful stream, never after onError,
                // and content stays empty when the status was not "200" or the server sent no
                // content, so the web view is loaded only for real content.
                if (!TextUtils.isEmpty(content)) {
                    getContentHtml1();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure nothing is rendered and the player keeps its layout visibility; the
                // user only sees the toast.
                Log.d("fan", "onError() returned: " + e);
                Toast.makeText(HotNewsDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult<MessageResponse> messageResponseHttpResult) {

                // Status is compared as a string, so any other value shows the server's message
                // and leaves content and the player unchanged.
                if ("200".equals(messageResponseHttpResult.getStatus())) {
                    content = messageResponseHttpResult.getData().getContent();
                    String videoUrl = messageResponseHttpResult.getData().getVideoUrl();

                    // A null or empty video URL hides the player entirely instead of leaving an
                    // empty frame.
                    if (TextUtils.isEmpty(videoUrl)){
                        player.setVisibility(View.GONE);
                    }else{
                        player.setVisibility(View.VISIBLE);
                        initPlayer(videoUrl);
                    }
                } else {
                    Util.toast(HotNewsDetailActivity.this, messageResponseHttpResult.getMessage());
                }
            }
        };

        if (2 == type){
            HttpMethods.getInstance().getRealTimeInfoDetail(subscriber, options, sessionMap);
        }else if (3 == type){
            HttpMethods.getInstance().getMessageContent(subscriber, options, sessionMap);
        }else{    //1:热点   4:成果
            HttpMethods.getInstance().getHotNewsDetail(subscriber, options, sessionMap);
        }
    }

    /**
     * 播放视频
     * @param videoUrl 视频相对路径
     */
    private void initPlayer(String videoUrl) {
        // Marks the stream as on-demand playback rather than a live stream before the rest of the
        // setup runs.
        player.setLive(false);

        // The chain registers this activity for network-change callbacks (onWifi, onMobile,
        // onDisConnect and onNoAvailable below), attaches logging and empty handlers, uses the
        // "title" extra as the player title and starts playback of the relative path appended to a
        // fixed base URL.
        player.setNetChangeListener(false)//设置监听手机网络
                .setOnNetChangeListener(this)//实现网络变化监听
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {

                    }
                }).onComplete(new Runnable() {
            @Override
            public void run() {
                Log.d("fan", "run() returned: " + "视频播放完成");
            }
        }).onInfo(new SuperPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                Log.d("fan", "what: " + what + "\n" + "extra:" + extra);
            }
        }).onError(new SuperPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {

            }
        }).setTitle(getIntent().getStringExtra("title"))
                .play("http://media-bucket.example/"+videoUrl);
        // The scale type is set after play() is called, on the already started player.
        player.setScaleType("wrapContent");

    }

    /**
     * 加载网页内容
     */
    private void getContentHtml1() {
        //加载和显示HTML代码
        clickWebView.loadDataWithBaseURL(null, Constants.HTML_HEAD + content+"</body></html>", "text/html",
                "utf-8", null);
        // The HTML is wrapped between Constants.HTML_HEAD and closing body and html tags and
        // loaded with a null base URL. Each tap reported by the web view is parsed as a Uri and
        // passed to showBigImage1 with no target view.
        clickWebView.setOnWebViewClickListener(new OnWebViewClicked() {
            @Override
            public void onClick(String url) {
                if (Util.showLog()){
                    Log.d("fan", "url: "+url);
                }

                Util.showBigImage1(HotNewsDetailActivity.this,null, Uri.parse(url));
            }
        });

    }


    /**
     * Alternative renderer into wb_content: enables scripts, turns off zoom, fits the page to a
     * single column at overview width, loads the same wrapped content and then makes the view
     * visible.
     */
    private void getMessageContentHtml() {
        WebSettings webSettings = wb_content.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许脚本执行
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        wb_content.loadDataWithBaseURL(null, Constants.HTML_HEAD + content+"</body></html>", "text/html", "UTF-8", null);//加载H5语句
        wb_content.setWebViewClient(new WebViewClient() {

        });
        wb_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

    }

    /**
     * The four network callbacks only show a toast; they fire because initPlayer registered this
     * activity as the player's listener.
     */
    @Override
    public void onWifi() {
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player may be null if findViewById found no view with that id, so each forwarded
        // callback checks first.
        if (player!=null){
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player!=null){
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player!=null){
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player!=null){
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity only closes when there is no player or the player's onBackPressed returns
        // false, which lets the player consume the key first.
        if (player==null||!player.onBackPressed()){
            super.onBackPressed();
        }
    }
}
