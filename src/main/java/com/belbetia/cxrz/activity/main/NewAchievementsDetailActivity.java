/*
 * Shows one achievement's detail and reports back how long it was viewed. getData starts a
 * one-second Timer whose ticks pass through the Handler into back_time_count, then requests the
 * detail using the id extra. When that request completes with non-empty content, the HTML body is
 * loaded into the clickable WebView, and tapping an image opens it in a large viewer. The exchange
 * button asks for confirmation and then calls the exchange endpoint; success hides rl_shelter and
 * sets convertStatus to 1. Leaving through the back view or the back key returns result code 200
 * with the elapsed seconds when convertStatus is positive, or 0 otherwise, and finishes the
 * activity.
 */
package com.belbetia.cxrz.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ahmadnemati.clickablewebview.ClickableWebView;
import com.ahmadnemati.clickablewebview.listener.OnWebViewClicked;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.NewAchievementResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

//新成果详情界面-计时
public class NewAchievementsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * HTML body from the detail response. It is filled in onNext and read in onCompleted, so the
     * page loads only after the whole response has been handled.
     */
    private String content = "";
    private String desc = "";
    /**
     * When convertStatus is above 0, elapsed time is reported on back. The value comes from the
     * server and is set to 1 after a successful exchange.
     */
    private int convertStatus = 0, convertIntegral = 0;
    private WebView wb_content;
    private TextView tv_department, tv_author, tv_title, tv_price;
    private ClickableWebView clickWebView;
    private Timer timer;
    /**
     * Incremented on the Timer's thread once per second; the value before the increment is sent as
     * the message code.
     */
    private int time_count = 0;
    private RelativeLayout rl_shelter;
    private LinearLayout ll_exchange;
    /**
     * Seconds elapsed as last delivered to the main thread. For example, the tick at about 3 s
     * sends 3, because the first tick at 0 s sent 0.
     */
    private int back_time_count;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and
     * back_time_count is written only on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            back_time_count = msg.what;
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_achievement_detail);
    }

    @Override
    protected void findViewById() {
        wb_content = (WebView) findViewById(R.id.wb_content);
        clickWebView = (ClickableWebView) findViewById(R.id.clickWebView);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_shelter = (RelativeLayout) findViewById(R.id.rl_shelter);
        ll_exchange = (LinearLayout) findViewById(R.id.ll_exchange);
        tv_price = (TextView) findViewById(R.id.tv_price);

    }

    @Override
    protected void getData() {
        timer = new Timer();
        // No initial delay and a 1000 ms period, so the first tick sends 0 right away.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(time_count++);
            }
        }, 0, 1000);
        // exchangeAchievementsDetail reads the same id extra again.
        String id = getIntent().getStringExtra("id");
        getNewAchievementsDetail(id);
    }


    private void getNewAchievementsDetail(String id) {
        String user_id = Util.getString(NewAchievementsDetailActivity.this, Constants.USER_ID);
        String session_id = Util.getString(NewAchievementsDetailActivity.this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId", user_id);
        options.put("id", id);
        Subscriber<HttpResult<NewAchievementResponse>> subscriber = new Subscriber<HttpResult<NewAchievementResponse>>() {
            // The progress dialog is shown before the request and closed in onCompleted or
            // onError.
            @Override
            public void onStart() {
                super.onStart();
                showDialog(NewAchievementsDetailActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
                // onCompleted runs after onNext, so content is already set here. An empty body or
                // a failed request leaves the WebView empty.
                if (!TextUtils.isEmpty(content)) {
                    getContentHtml1();
                }
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                if (Util.showLog()) Log.d("fan", e.toString());

            }

            @Override
            public void onNext(HttpResult<NewAchievementResponse> result) {
                if (Util.showLog()) Log.d("fan", result.toString());
                if ("200".equals(result.getStatus())) {
                    NewAchievementResponse data = result.getData();
                    tv_title.setText(data.getTitle());
                    tv_author.setText("作者：" + data.getUserName() + "     " + Util.getFormatTime11(data.getCreateTime()));
                    tv_department.setText("部门：" + data.getOfficeName());
                    // Local copies that shadow the fields of the same names; they are copied into
                    // the fields just below.
                    final int convertStatus = data.getConvertStatus();
                    final int convertIntegral = data.getConvertIntegral();
                    NewAchievementsDetailActivity.this.convertIntegral = convertIntegral;
                    NewAchievementsDetailActivity.this.convertStatus = convertStatus;
                    tv_price.setText(convertIntegral + "\u521b\u65b0\u5e01");
                    content = data.getContent();
                    desc = data.getDescripe();
                }
            }
        };
        HttpMethods.getInstance().getNewAchievementsDetail(subscriber, options, sessionMap);
    }

    private void getContentHtml1() {
        // The fragment is wrapped with HTML_HEAD and closing tags to form a full document. With a
        // null base URL, relative resource paths in content have no host to resolve against.
        clickWebView.loadDataWithBaseURL(null, Constants.HTML_HEAD + content + "</body></html>", "text/html", "utf-8", null);
        clickWebView.setOnWebViewClickListener(new OnWebViewClicked() {
            @Override
            public void onClick(String url) {
                if (Util.showLog()) Log.d("fan", "url: " + url);
                // The clicked URL, typically an image source, is opened in the large image viewer.
                Util.showBigImage1(NewAchievementsDetailActivity.this, null, Uri.parse(url));
            }
        });
    }

    /**
     * Configures wb_content for a single-column page that cannot be zoomed and is scaled to the
     * screen width. It loads content wrapped the same way as in getContentHtml1, then makes the
     * view visible.
     */
    private void getMessageContentHtml(String content) {
        WebSettings settings = wb_content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);//缩放
        settings.setBuiltInZoomControls(false);//显示放大缩小 controler
        settings.setUseWideViewPort(true);//使用宽视口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//优先适应网页屏幕宽度
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        wb_content.loadDataWithBaseURL(null, Constants.HTML_HEAD + content + "</body></html>", "text/html", "UTF-8", null);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        wb_content.setWebViewClient(new WebViewClient() {
        });
        wb_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.new_achievements_detail);
    }

    @Override
    protected void setOnClickListener() {
        ll_exchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only ll_exchange is registered with this listener.
        switch (v.getId()) {
            case R.id.ll_exchange:
                showExchangeDialog();
                break;
        }
    }

    /**
     * Confirmation dialog built from dialog_confirm_cancel. Confirm dismisses it and then starts
     * the exchange request; cancel only dismisses it.
     */
    private void showExchangeDialog() {
        final BaseDialog baseDialog = new BaseDialog(NewAchievementsDetailActivity.this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                baseDialog.dismiss();
                exchangeAchievementsDetail(baseDialog);
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * Posts userId and the id extra. On status "200" it removes the shelter overlay and sets
     * convertStatus to 1, so viewing time is reported on back. Other statuses show the server
     * message as a toast, and errors show the exception text.
     */
    private void exchangeAchievementsDetail(final BaseDialog baseDialog) {
        String id = getIntent().getStringExtra("id");
        String user_id = Util.getString(NewAchievementsDetailActivity.this, Constants.USER_ID);
        String session_id = Util.getString(NewAchievementsDetailActivity.this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("id", id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog()) Log.d("fan", e.toString());
                Util.toast(NewAchievementsDetailActivity.this, e.toString());
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    rl_shelter.setVisibility(View.GONE);
                    convertStatus = 1;
                } else {
                    Util.toast(NewAchievementsDetailActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().exchangeAchievementsDetail(subscriber, options, sessionMap);
    }

    @Override
    public void back(View view) {
        // sendBackData has already set the result and called finish before the base back handling
        // runs.
        sendBackData();
        super.back(view);
    }

    /**
     * Sets result code 200 with the time extra and finishes. For example, a converted item left
     * just after the tick sending 30 arrives returns time 30, while an unconverted item returns 0.
     */
    private void sendBackData() {
        Intent intent = new Intent();
        if (convertStatus > 0) {
            intent.putExtra("time", back_time_count);
        } else {
            intent.putExtra("time", 0);
        }
        setResult(200, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Only the back key's down event is taken over. The result is sent and true is returned,
        // so the default back handling does not run; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendBackData();
            b = true;
        } else b = super.onKeyDown(keyCode, event);
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise keep posting to the Handler after
        // the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
