/*
 * Abstract base activity. Its setContentView colours the status bar white, registers the activity
 * with ActivityController, then calls the subclass hooks findViewById, getData, setData and
 * setOnClickListener in that order. It also offers one shared loading dialog through showDialog
 * and closeDialog, and a back handler that finishes the activity.
 */
package com.belbetia.cxrz.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.GifDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.util.ActivityController;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Activity基类
 */
public abstract class OnlineTimeActivity extends AppCompatActivity {

    /**
     * Public log tag shared with other classes.
     */
    public static final String TAG = "fan";

    public TextView mTitle;
    /**
     * Loading dialog, created on demand by showDialog and cleared by closeDialog.
     */
    private GifDialog gifDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Log.d(TAG, "what: " + what);
        }
    };

    private void onlineTime() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse response) {
            }
        };

        HttpMethods.getInstance().onlineTime(subscriber, options, sessionMap);
    }

    /**
     * Subclasses pass their layout here. The hooks run only after super.setContentView has
     * inflated it, so findViewById can find the views and the later hooks can use what it found.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ActivityController.addActivity(this);
        findViewById();
        getData();
        setData();
        setOnClickListener();
    }

    /**
     * 查找子视图
     */
    protected abstract void findViewById();

    /**
     * 获取Intent传递的数据等操作
     */
    protected abstract void getData();


    /**
     * 设置数据
     */
    protected abstract void setData();

    protected abstract void setOnClickListener();

    /**
     * 点击返回按钮
     *
     * @param view 返回按钮
     */
    public void back(View view) {
        // Takes the clicked view so it can be bound as a click handler; the view itself is not
        // used.
        finish();
    }

    /**
     * The dialog is created on the first call and reused until closeDialog clears it, so the
     * context given matters only on the first call after a clear.
     */
    public void showDialog(Context activity) {
        if (gifDialog == null) {
            gifDialog = new GifDialog(activity);
        }
        gifDialog.show();
    }

    /**
     * The reference is cleared even when the dialog was not showing, so the next showDialog builds
     * a new one.
     */
    public void closeDialog() {
        if (gifDialog != null && gifDialog.isShowing()) {
            gifDialog.cancel();
            gifDialog.dismiss();
        }
        gifDialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
