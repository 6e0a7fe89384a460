/*
 * Plays one video in a full-screen player and counts the seconds spent on this screen. getData
 * starts a one-second timer whose ticks go through a main-thread Handler into back_time_count. It
 * then either plays a URL passed in the intent (type 2) or first asks the server for the video
 * address by id. When playback completes, the server is told the video was watched. When the user
 * goes back, the elapsed seconds are returned to the caller with result code 201. Lifecycle and
 * configuration callbacks are forwarded to the player once it exists.
 */
package com.belbetia.cxrz.activity.classroom;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.superplayer.library.SuperPlayer;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.activity.base.LoginActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.VideoResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

public class VideoPlayActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener {
    private SuperPlayer player;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void setData() {


    }

    /**
     * Created in getData and cancelled in onDestroy, so ticks run only while this screen is alive.
     */
    private Timer timer;
    /**
     * Incremented on the timer's background thread; each value is sent as the message code, so the
     * count reaches the main thread without touching UI state off it.
     */
    private int time_count = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the tick number, and the first tick fires at once with 0. After 5.5
            // seconds six ticks have sent 0 to 5, so the field holds 5, roughly the whole seconds
            // elapsed.
            back_time_count = msg.what;
        }
    };

    @Override
    protected void getData() {
        timer = new Timer();
        // Delay 0 and period 1000 ms: the first tick runs immediately, then one per second.
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               handler.sendEmptyMessage(time_count++);
                           }
                       }
                , 0, 1000);
        Intent intent = getIntent();
        // A missing extra yields 0, so every type other than 2 takes the server lookup path.
        int type = intent.getIntExtra("type", 0);

        if (2 == type) { //试听
            String url = intent.getStringExtra("url");
            initPlayer(url);

        } else {  //获取视频地址
            String user_id = Util.getString(this, Constants.USER_ID);
            String session_id = Util.getString(this, Constants.SESSION_ID);
            String id = intent.getStringExtra("id");
            // The id extra identifies the video on the server; the same extra is read again when
            // reporting completion.
            getVideoUrl(id, user_id, session_id);

        }
    }

    /**
     * 获取播放地址
     */
    private void getVideoUrl(String id, String user_id, String session_id) {
        Map<String, Object> options = new HashMap<>();
        // Session values travel as a separate map next to the request options, as in the other
        // requests of this app.
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("id", id);
        options.put("userId", user_id);

        Subscriber<HttpResult<VideoResponse>> subscriber = new Subscriber<HttpResult<VideoResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opened here is closed by either onCompleted or onError, so it
                // never stays up after the request ends.
                showDialog(VideoPlayActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Toast.makeText(VideoPlayActivity.this, "获取视频地址失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult<VideoResponse> videoResponse) {

                // Status is compared as the string "200"; any other status shows the server
                // message and nothing is played.
                if ("200".equals(videoResponse.getStatus())) {

                    String videoUrl = videoResponse.getData().getVideoUrl();
                    initPlayer(videoUrl);

                } else {
                    Toast.makeText(VideoPlayActivity.this, videoResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        HttpMethods.getInstance().getVideoUrl(subscriber, options, sessionMap);

    }

    /**
     * 开始播放
     */
    private void initPlayer(String playURL) {
        // The player is looked up only here, so it stays null until a URL is known; the lifecycle
        // methods below check for null for that reason.
        player = (SuperPlayer) findViewById(R.id.view_super_player);

        player.setLive(false);
        player.setNetChangeListener(false)//设置监听手机网络的变化
                .setOnNetChangeListener(this)//实现网络变化的回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                }) //播放准备就绪的回调
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("fan", "run() returned: 视频播放完成");

                        // Playback completion is the only place the watched report is sent.
                        finishThisVideo(); //确认完成
                    }
                })//视频播放完成的回调
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {


                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {

                    }
                }) //播放出错的回调
                .setTitle(getIntent().getStringExtra("title"))//设置视频的titleName
                .play("http://media-bucket.example/" + playURL);

        player.setScaleType("fitXY"); //设置为全屏
    }

    /**
     * 视频播放完成
     */
    private void finishThisVideo() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        // The id comes from the same extra that getData used for the address lookup.
        String id = getIntent().getStringExtra("id");

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId", user_id);
        // isWatching 1 marks the video as watched for this user and id.
        options.put("isWatching", 1);
        options.put("id", id);

        // All callbacks are empty, so the report's success, failure or server status has no
        // visible effect.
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

        HttpMethods.getInstance().getRecordUnfinishVideo(subscriber, options, sessionMap);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    public void onWifi() {

    }

    @Override
    public void onMobile() {

    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();


    }

    /**
     * 生命周期控制
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Guarded because the player is assigned only after a URL arrives, which may be never if
        // the lookup fails.
        if (player != null)
            player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null)
            player.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        if (timer != null) {
            // Nulling the field after cancel keeps a repeated destroy from cancelling twice.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets first chance at the back press; only when it returns false does the
        // activity handle it.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    //返回时间
    private int back_time_count;

    @Override
    public void back(View view) {
        sendBackData();
        super.back(view);
    }

    private void sendBackData() {
        Intent intent = new Intent();
        // The returned time is the last tick value delivered to the handler, not an exact
        // duration.
        intent.putExtra("time", back_time_count);
        // Result code 201 lets the caller recognise that this screen returned the watch time.
        setResult(201, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and returns true, so the default key handling does not run
        // and the time is always sent back first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendBackData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Message code for the handler below; receiving it opens the login screen.
     */
    private static final int NULL_ALL = 10000;

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NULL_ALL:
                    startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);

        }
    };
}
