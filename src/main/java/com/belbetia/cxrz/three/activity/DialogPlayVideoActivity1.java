/*
 * Plays one video inside a dialog shown over this activity, and lets the back(View) handler leave
 * the screen only after playback has finished. getData opens the dialog, and the dialog's
 * findViewById hook builds a player from the manager returned by getSuperManage. That hook
 * attaches the player to the dialog's frame and starts the url field. The completion callback sets
 * flag, then dismisses the dialog and releases the player. Pause, resume, destroy, configuration
 * and back-press events are passed to the player whenever the player field is non-null, and each
 * network-change callback shows a toast.
 */
package com.belbetia.cxrz.three.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.superplayer.library.SuperPlayer;
import com.superplayer.library.SuperPlayerManage;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.util.Util;

public class DialogPlayVideoActivity1 extends BaseActivity implements SuperPlayer.OnNetChangeListener {
    /**
     * Address played when the dialog opens; getData hands it to showVideoBanner as its parameter.
     */
    private String url = "http://media.example/navigation_video/cb7f5252-0ec2-49dc-b2df-3eff18bb8019.mp4";
    private BaseDialog baseDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_play_video1);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void getData() {
        showVideoBanner(url);

    }

    private void showVideoBanner(String url) {
        // The anonymous BaseDialog uses findViewById as its setup hook, and player is assigned
        // only inside it, so player stays null until the hook has run; the null checks in the
        // lifecycle methods below rely on that.
        baseDialog = new BaseDialog(this, R.layout.dialog_video_layout1) {
            @Override
            public void findViewById() {
                final FrameLayout fl_base = (FrameLayout) findViewById(R.id.fl_base);
                // The player is added to fl_base so that it is drawn inside the dialog and not in
                // the activity layout.
                player = SuperPlayerManage.getSuperManage().initialize(DialogPlayVideoActivity1.this);
                fl_base.addView(player);
                player.setLive(false);
                // The chained calls return the player, and registering this activity as
                // OnNetChangeListener is what routes network changes to onWifi, onMobile,
                // onDisConnect and onNoAvailable below.
                player.setNetChangeListener(false)
                        .setOnNetChangeListener(DialogPlayVideoActivity1.this)
                        .onPrepared(new SuperPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared() {
                            }
                        })
                        .onComplete(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("fan", "run() returned: " + "视频播放完成");
                                // flag must be set before teardown, because back(View) ignores
                                // presses until it is true.
                                flag = true;
                                finishThisVideo(fl_base, player);
                            }
                        }).onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {

                    }
                }).onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {

                    }
                }).setTitle(getIntent().getStringExtra("title"))  //设置视频title
                        .play(url);
                player.setScaleType("fitXY");

            }
        };
        baseDialog.setConfirmOnclickListener(null);
        baseDialog.setCancelOnclickListener(null);
        baseDialog.show();
    }

    /**
     * Dismisses the dialog first, then releases the activity's player field and removes the given
     * player view from the frame it was added to.
     */
    private void finishThisVideo(FrameLayout fl_base, SuperPlayer player) {
        baseDialog.dismiss();
        this.player.release();
        fl_base.removeView(player);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

    }

    /**
     * False until the completion callback runs; back(View) uses it to block leaving mid-video.
     */
    private boolean flag = false;
    /**
     * Null until the dialog's setup hook creates it.
     */
    private SuperPlayer player;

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
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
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
        // The player gets the first chance at the back press; the activity handles it only when
        // there is no player or player.onBackPressed() returns false.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void back(View view) {
        // Before playback completes, a back click does nothing.
        if (flag) {
            super.back(view);
        }
    }
}
