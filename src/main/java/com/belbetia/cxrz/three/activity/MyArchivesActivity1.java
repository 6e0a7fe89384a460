/*
 * Shows the user's archive as tabs over a pager filled from one archive request, and can play a
 * full-screen video dialog that the back key cannot close. getArchiveData sends the stored user
 * and session ids and, on status "200", passes the data to setPageAdapter, which sets up the tabs,
 * their custom views and a page listener that shows or hides the top-right button. setData asks
 * for a video URL only when Util.showVideo() is true and the stored FLAG2 value is not 1.
 * Finishing the video writes 1, so later visits skip that request. The player field is shared by
 * the dialog callbacks and the lifecycle overrides, which forward pause, resume, destroy and
 * configuration changes to it once it is non-null.
 */
package com.belbetia.cxrz.three.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.superplayer.library.SuperPlayer;
import com.superplayer.library.SuperPlayerManage;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.VideoResponse;
import com.belbetia.cxrz.three.adapter.viewpager.MyArchiveAdapter;
import com.belbetia.cxrz.three.response.PersonInfoBaseDataResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MyArchivesActivity1 extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private ImageView iv_right;
    private String path = "http://192.168.3.250:11004/cxfile/navigation_video/650bd226-e78a-47b9-96f3-c496afd7a572.mp4";
    /**
     * Stays null until the video dialog builds it, so every lifecycle override checks it before
     * forwarding.
     */
    private SuperPlayer player;
    /**
     * Holds the video dialog so the completion and error callbacks can dismiss it; the tip and
     * about dialogs use local variables instead.
     */
    private BaseDialog baseDialog;
    private Dialog dialog;
    /**
     * Kept so onDestroy can unsubscribe the video request; the archive request's subscriber is not
     * stored anywhere.
     */
    private Subscriber<HttpResult<VideoResponse>> videoSubscriber;

    // 视频播放时屏蔽返回键
    private DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes the event. Any back event with repeat count 0 is swallowed,
            // which covers the first press and its release. Held-key repeats and all other keys
            // return false and get the dialog's default handling.
            return keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0;
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_navigation);
    }

    @Override
    protected void findViewById() {
        // The top-right button opens the about dialog through onClick; setPageAdapter later hides
        // it on some pages.
        iv_right = findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.ic_about_us);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(this);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        ImageView iv_right = findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        getArchiveData();
    }

    private void getArchiveData() {
        // Only userId goes into the request options; the same stored ids also build the session
        // map, which is passed to the request separately.
        Map<String, Object> options = new HashMap<>();
        final String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        options.put("userId", user_id);

        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Subscriber<HttpResult<PersonInfoBaseDataResponse>> subscriber = new Subscriber<HttpResult<PersonInfoBaseDataResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, so no adapter is set and the tab strip stays empty.
                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpResult<PersonInfoBaseDataResponse> result) {
                // Any status other than "200" is dropped without a message, leaving the pager
                // without an adapter.
                if ("200".equals(result.getStatus())) {
                    PersonInfoBaseDataResponse data = result.getData();
                    // The per-item dump runs only when Util.showLog() allows it, and it reads
                    // data.getList() without a null check.
                    if (Util.showLog()) {
                        for (int i = 0; i < data.getList().size(); i++) {
                            Log.d("fan", "info: " + i + ":" + data.getList().get(i).toString());
                        }
                    }
                    setPageAdapter(data);
                }
            }
        };
        HttpMethods.getInstance().getArchiveData(subscriber, options, sessionMap);
    }

    // 设置顶部导航栏适配器
    private void setPageAdapter(PersonInfoBaseDataResponse data) {
        // The adapter receives the whole response and builds both the pages and the tab views from
        // it.
        MyArchiveAdapter adapter = new MyArchiveAdapter(getSupportFragmentManager(), this, data);
        // With a limit of 6, up to six pages on each side of the current one stay attached. At
        // page 0 that means pages 0 to 6, so an adapter with seven or fewer pages never recreates
        // a page when switching.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after this call, as the loop below does.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0, len = tabLayout.getTabCount(); i < len; ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The tab count is read once before the loop, so every index passed to getTabAt lies
            // within the tabs just built.
            tab.setCustomView(adapter.getTabView(i));
        }
        // 设置默认导航栏为第一页
        viewPager.setCurrentItem(0);
        viewPager.setScroll(true);
        // 监听，根据当前页面显示隐藏右上角按钮
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages 0 and 1 show the about button and pages 2 to 5 hide it. Any other index
                // leaves the visibility unchanged; for example, moving from page 2 to page 6 keeps
                // the button hidden.
                switch (i) {
                    case 0:
                        iv_right.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        iv_right.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        iv_right.setVisibility(View.GONE);
                        break;
                    case 3:
                        iv_right.setVisibility(View.GONE);
                        break;
                    case 4:
                        iv_right.setVisibility(View.GONE);
                        break;
                    case 5:
                        iv_right.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    @Override
    protected void setData() {
        TextView tv = findViewById(R.id.mTitle);
        tv.setText(R.string.my_archives);
        // After one complete playback finishThisVideo stores FLAG2 = 1, and from then on this
        // check skips the video request.
        if (Util.showVideo()) {
            int flag = Util.getInt(this, Constants.FLAG2);
            if (flag != 1) {
                getVideoUrl();
            }
        }
    }

    private void getVideoUrl() {
        final String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("type", 5);

        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Subscriber<HttpResult<VideoResponse>> subscriber = new Subscriber<HttpResult<VideoResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpResult<VideoResponse> response) {
                // The dialog opens only for status "200" together with isPlay "0". Any other
                // value, or an error (which onError ignores), leaves the screen without a video.
                if ("200".equals(response.getStatus())) {
                    if ("0".equals(response.getData().getIsPlay())) {
                        // The returned url is treated as a relative path and appended to a fixed
                        // base.
                        String url = "http://video-bucket.example/"+ response.getData().getUrl();
                       showVideoBanner1(url);
                    }
                }
            }
        };
        // Stored before the request starts so that onDestroy can cancel it while it is still
        // pending.
        videoSubscriber = subscriber;
        HttpMethods.getInstance().getVideoUrl1(subscriber, options, sessionMap);
    }

    @Override
    protected void setOnClickListener() {
    }

    private void showVideoBanner1(String path) {
        // The player is created and started inside this override, not in the activity, so the
        // player field stays null until the dialog runs it.
        baseDialog = new BaseDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_video_layout1) {
            @Override
            public void findViewById() {
                final FrameLayout fl_base = findViewById(R.id.fl_base);
                player = SuperPlayerManage.getSuperManage().initialize(MyArchivesActivity1.this);
                fl_base.addView(player);
                player.setLive(false); //设置直播模式
                player.setHideControl(true); // 隐藏控制条, Vod模式才生效
                player.setNetChangeListener(false)//设置监听手机网络的变化，wify下不提示，非wify提示
                        .onPrepared(new SuperPlayer.OnPreparedListener() {//监听视频的播放状态
                            @Override
                            public void onPrepared() {
                            }
                        }).onComplete(new Runnable() {//监听视频是否已经播放完成了
                    @Override
                    public void run() {
                        Log.d("fan", "run() returned: " + "视频播放完成");
                        // Both buttons have no handler and back is consumed, so completion or an
                        // error closes this dialog, and only completion sets FLAG2.
                        finishThisVideo(fl_base, player);
                    }
                }).onInfo(new SuperPlayer.OnInfoListener() { //监听视频的相关信息
                    @Override
                    public void onInfo(int what, int extra) {
                    }
                }).onError(new SuperPlayer.OnErrorListener() { // 监听视频播放失败的回调
                    @Override
                    public void onError(int what, int extra) {
                        // No FLAG2 write happens here, so the next setData call asks for the video
                        // again, and no tip dialog follows an error.
                        baseDialog.dismiss();
                        player.release();
                        fl_base.removeView(player);
                    }
                }).setTitle("") //设置视频的titleName
                        .play(path);//开始播放视频
                player.setScaleType("fitXY");
            }

        };
        baseDialog.setConfirmOnclickListener(null);
        baseDialog.setCancelOnclickListener(null);
        baseDialog.setOnKeyListener(listener);
        baseDialog.show();
    }

    /**
     * The field this.player and the parameter are the same object, because the completion callback
     * passes the field. Writing FLAG2 = 1 before the tip dialog makes setData skip the video
     * request on later visits.
     */
    private void finishThisVideo(FrameLayout fl_base, SuperPlayer player) {
        baseDialog.dismiss();
        this.player.release();
        fl_base.removeView(player);
        Util.put(MyArchivesActivity1.this, Constants.FLAG2, 1);
        showTipDialog();
    }

    private void showTipDialog() {
        // This local final variable shadows the field, so the confirm callback dismisses the tip
        // dialog rather than the video dialog that is already closed.
        final BaseDialog baseDialog = new BaseDialog(MyArchivesActivity1.this, R.layout.dialog_video_tip) {
            @Override
            public void findViewById() {
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(null);
        baseDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Screens that never open a video keep player null, so these guards keep them from calling
        // into the player library.
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        // Cancels a video request that is still pending, so its onNext cannot open a dialog after
        // the activity is gone.
        if (videoSubscriber != null) {
            videoSubscriber.unsubscribe();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                showAboutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Both buttons only dismiss the dialog; the contact text is written into the tv_item_count
     * view of the shared confirm/cancel layout.
     */
    private void showAboutDialog() {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {

            @Override
            public void findViewById() {
                TextView tv_about_us = findViewById(R.id.tv_item_count);
                tv_about_us.setText("有问题可联系系统管理员\nadmin@mail.example");
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                baseDialog.dismiss();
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
}
