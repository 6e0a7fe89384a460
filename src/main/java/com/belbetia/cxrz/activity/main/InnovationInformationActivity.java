/*
 * Shows the detail of one innovation item, picked by the "type", "typeName", "id" and "title"
 * intent extras. getData sets the header and the optional title line, builds an id map and a
 * session map, and getInnovationProject sends them to the endpoint for that type. The subscriber
 * shows a progress dialog on start. onNext stores the returned HTML in img and fills the author,
 * unit and time labels. onCompleted renders img in the clickable web view, where tapping an image
 * opens it large. The class also holds other ways to show the content: a script-enabled wb_content
 * page, an HTML TextView, two JavaScript bridge classes and a touch listener that turns a tap into
 * a script call by coordinates.
 */
package com.belbetia.cxrz.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ahmadnemati.clickablewebview.ClickableWebView;
import com.ahmadnemati.clickablewebview.listener.OnWebViewClicked;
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
 * 创新资讯
 */
public class InnovationInformationActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Content HTML from the last successful response; it starts empty so onCompleted skips
     * rendering when nothing was returned.
     */
    private String img = "";
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_author;
    private TextView tv_part;
    private LinearLayout ll_all;
    private WebView wb_content;
    private TextView tv_name;
    private ClickableWebView clickWebView;
    /**
     * Script defining findImg, which gives every img element an onclick handler calling
     * window.connect.showImg with that image's src; it is embedded in head.
     */
    private String javascript = "function findImg(){var objs = document.getElementsByTagName(\'img\');for(var i=0;i<objs.length;i++){objs[i].onclick=function(){window.connect.showImg(this.src)}}}";

    /**
     * Page header used by getArticleContentHtml: a viewport meta tag, styles that keep images and
     * the body within the screen width, and the findImg script.
     */
    private String head = "<html><head>" +
            "<meta name=\"viewport\" content=\"width=device-width,\"initial-scale=1.0, minimum-scale=0.5, " +
            "maximum-scale=2.0, user-scalable=yes/>" +
            "<style>img{max-width:100% !important;height:auto !important;}</style>" +
            "<style>body{max-width:100% !important;}</style>" +
            "<style type=\"text/html\">img {width=100%;height:auto;}</style>" +
            "<script> "+ javascript + "</script>" +
            "</head><body>";
    /**
     * Position of the last ACTION_DOWN in density-independent units, kept so ACTION_UP can measure
     * how far the finger moved.
     */
    float x;
    float y;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_innovation_information);
        Util.setStatusBarBlue(this);

    }


    @Override
    protected void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_part = (TextView) findViewById(R.id.tv_part);
        // mTitle is not declared in this class, so it is a field inherited from BaseActivity.
        mTitle = (TextView) findViewById(R.id.mTitle);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        wb_content = (WebView) findViewById(R.id.wb_content);
        tv_name = (TextView) findViewById(R.id.tv_name);

        clickWebView = (ClickableWebView) findViewById(R.id.clickWebView);
    }

    @Override
    protected void getData() {
        // The default 0 matches none of the request branches in getInnovationProject, so a missing
        // "type" sends no request.
        int type = getIntent().getIntExtra("type", 0);
        String typeName = getIntent().getStringExtra("typeName");
        String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");

        String user_id = Util.getString(InnovationInformationActivity.this, Constants.USER_ID);
        String session_id = Util.getString(InnovationInformationActivity.this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<String, Object>();
        // The session map is built here by hand with user_id and session_id keys.
        Map<String, Object> sessionMap = new HashMap<String, Object>();
        options.put("id", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        mTitle.setText(typeName);
        // The title line is shown only for a non-empty "title" extra; otherwise it is hidden
        // rather than left blank.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        getInnovationProject(options, sessionMap, type);
    }

    /**
     * 富文本内容
     */
    private void getArticleContentHtml() {
        WebSettings webSettings = wb_content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Loads head plus img plus closing tags with a null base URL, so the script in head runs
        // inside the page.
        wb_content.loadDataWithBaseURL(null, head + img+"</body></html>", "text/html", "UTF-8", null);//加载H5语句
        wb_content.setWebViewClient(new WebViewClient() {
            // Returning true tells the WebView the host handled the link, and since nothing else
            // happens here, tapping a link inside the page does not navigate.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        wb_content.setVisibility(View.VISIBLE);
    }

    /**
     * 获取科创详情
     */
    private void getInnovationProject(Map<String, Object> options, Map<String, Object> sessionMap, int type) {
        Subscriber<HttpResult<TalentTypeResponse>> subscriber = new Subscriber<HttpResult<TalentTypeResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opens before the request is sent and is closed in both onCompleted
                // and onError, so either terminal event dismisses it.
                showDialog(InnovationInformationActivity.this);
            }

            @Override
            public void onCompleted() {
                // img is still empty when the status was not "200" or the content was empty, and
                // the web view is then left unloaded.
                if (!TextUtils.isEmpty(img)) {
                    getMessageContentHtml();
                }
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                if (Util.showLog()) {
                    Log.d("fan", e.toString());
                }
            }

            @Override
            public void onNext(HttpResult<TalentTypeResponse> typeResponseHttpResult) {

                // A NOT_LOGGED_IN code only shows the message; processing continues to the status
                // check below.
                if ("NOT_LOGGED_IN".equals(typeResponseHttpResult.getCode())) {
                    Toast.makeText(InnovationInformationActivity.this,
                            typeResponseHttpResult.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                if (Util.showLog()) {
                    Log.d("fan", typeResponseHttpResult.toString());
                }
                // Status is compared as a string; any other value leaves img and the labels
                // unchanged.
                if ("200".equals(typeResponseHttpResult.getStatus())) {

                    TalentTypeResponse data = typeResponseHttpResult.getData();

                    img = data.getContent();
                    if (!TextUtils.isEmpty(data.getUserName())) {
                        tv_author.setText("作者:"+data.getUserName());
                        tv_author.setVisibility(View.VISIBLE);
                    } else {
                        tv_author.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getOfficeName())) {
                        tv_part.setText("单位:"+data.getOfficeName());
                        tv_part.setVisibility(View.VISIBLE);
                    } else {
                        tv_part.setVisibility(View.GONE);
                    }

                    // A createTime of 0 is treated as missing and hides the time label; any other
                    // value is formatted by Util.getFormatTime11.
                    if (data.getCreateTime() != 0) {
                        tv_time.setText(Util.getFormatTime11(data.getCreateTime()));
                        tv_time.setVisibility(View.VISIBLE);
                    } else {
                        tv_time.setVisibility(View.GONE);
                    }
                }
            }
        };

        // Type selects the endpoint: 5 achievements, 6 experts, 7 internal trainers. Type 1 and
        // every other value send nothing, so the dialog never opens and onCompleted never runs.
        if (1 == type) {
            //科创项目

        } else if (5 == type) {
            //科创成果
            HttpMethods.getInstance().getInnovationAchievement(subscriber, options, sessionMap);
        } else if (6 == type) {
            //科创专家
            HttpMethods.getInstance().getInnovationExpert(subscriber, options, sessionMap);
        } else if (7 == type) {
            //内训师
            HttpMethods.getInstance().getInternalTrainer(subscriber, options, sessionMap);
        }

    }

    /**
     * Parses img as HTML into tv_name, with URLImageParser supplying the images, then blocks the
     * calling thread for 400 ms before making the view visible.
     */
    private void getArticleContentText() {
        URLImageParser p = new URLImageParser(this, tv_name);
        tv_name.setText(Html.fromHtml(img.toString(), p, null));
        SystemClock.sleep(400);
        tv_name.setVisibility(View.VISIBLE);
    }


    /**
     * 加载html
     */
    @SuppressLint("JavascriptInterface")
    private void getMessageContentHtml() {
        //加载和显示HTML代码
        clickWebView.loadDataWithBaseURL(null, Constants.HTML_HEAD + img+"</body></html>", "text/html",
                "utf-8", null);

        // Same wrapping and null base URL as in the hot-news detail screen; each tap reported by
        // the web view is parsed as a Uri and opened with showBigImage1.
        clickWebView.setOnWebViewClickListener(new OnWebViewClicked() {
            @Override
            public void onClick(String url) {
                if (Util.showLog()){
                    Log.d("fan", "url: "+url);
                }

                Util.showBigImage1(InnovationInformationActivity.this,null, Uri.parse(url));
            }
        });

    }

    @Override
    protected void setData() {

    }


    class JsInterface
    {
        Context context;
        public JsInterface(Context context)
        {
            this.context = context;
        }

        /**
         * 显示点击的图片大图
         * */
        @JavascriptInterface
        public void click(String src)
        {
            Log.d("fan", "click() returned: " + src);
            Util.showBigImage1(InnovationInformationActivity.this, null, Uri.parse(src));
        }

    }


    /**
     * Bridge method showImg builds a fresh ImageView and passes it with the parsed source to
     * showBigImage1.
     */
    class JavascriptImgInterface {

        /**
         * 显示点击的图片大图
         *
         * @param src 图片地址
         */
        @JavascriptInterface
        public void showImg(String src) {
            Log.d("fan", "showImg: "+src);
            ImageView imageView = new ImageView(InnovationInformationActivity.this);
            Util.showBigImage1(InnovationInformationActivity.this, imageView, Uri.parse(src));
        }
    }




    @Override
    protected void setOnClickListener() {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Dividing by density turns touch pixels into page coordinates: at density 2 a touch at
        // (300, 500) px becomes (150, 250).
        float density = getResources().getDisplayMetrics().density;
        float x = event.getX()/ density;
        float y = event.getY() / density;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.x = x;
            this.y = y;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float absX = Math.abs(x - this.x);
            float absY = Math.abs(y - this.y);

            // The tap tolerance is 10/density in these units, so at density 2 a movement under 5
            // in both x and y counts as a click and calls clickImage.
            if (absX < 10.0 /density && absY < 10.0 /density) {
                clickImage(x, y);
            }
        }
        // Returning false lets the touched view still receive and handle the event.
        return false;
    }

    /**
     * html页面的点击事件
     * @param x 点击横坐标
     * @param y 点击纵坐标
     */
private void clickImage(float x, float y) {
    // x and y arrive already divided by density, so they match the page coordinates
    // document.elementFromPoint expects.
    String s = "javascript:(function(){var  obj=document.elementFromPoint(" + x + ","
            + y + ");if(obj.src!=null){ window.imageClick.click(obj.src);}})()";


    String js = "javascript:(function(){var imgs=document.getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){imgs[i].pos = i;imgs[i].=function(){window.imageClick.openImage(this.src,this.pos);}}})()";

//给每个img图片添加点击事件
    wb_content.loadUrl(js);
}
}
