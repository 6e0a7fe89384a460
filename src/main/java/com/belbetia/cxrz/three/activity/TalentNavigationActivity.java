/*
 * Shows five talent-navigation fragments in a ViewPager tied to a TabLayout, and can play an intro
 * video for the current tab. Selecting a page refreshes that page's fragment, stores its position
 * in index, and shows the top-right video icon only on pages 0, 1 and 3. Tapping the icon asks the
 * server for video info, using a type chosen from index. When the reply has status "200" and
 * isPlay "0", the URL is played in a fullscreen dialog that the back key can't close. The dialog's
 * SuperPlayer is kept in a field so the activity lifecycle callbacks can be passed on to it; when
 * the video plays to the end, 1 is stored under Constants.FLAG4.
 */
package com.belbetia.cxrz.three.activity;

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
import com.belbetia.cxrz.three.adapter.viewpager.TalentNavigationAdapter;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment1;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment2;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment3;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment4;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment5;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

// 人才导航
public class TalentNavigationActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private ImageView iv_right;
    /**
     * Null until the first video dialog is built; each lifecycle override forwards to it only when
     * it is non-null.
     */
    private SuperPlayer player;
    /**
     * Position of the last selected page; it starts at 0 to match setCurrentItem(0) and decides
     * the video type.
     */
    private int index = 0;
    /**
     * The most recently shown video dialog; the completion and error callbacks dismiss it.
     */
    private BaseDialog baseDialog;
    /**
     * Set to true when a video plays to the end.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_navigation);
    }

    @Override
    protected void findViewById() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // Visible from the start because page 0 is one of the pages that show the video icon.
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.ic_re_video);
        iv_right.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        final TalentNavigationAdapter adapter = new TalentNavigationAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 5 covers the four pages other than the current one, so none of the five
        // fragments is torn down while switching.
        viewPager.setOffscreenPageLimit(5);

        // Must run after setupWithViewPager, which creates the tabs from the adapter; each default
        // tab view is then replaced with the adapter's custom view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(adapter.getTabView(i));
        }

        viewPager.setCurrentItem(0);
        viewPager.setScroll(true);
        // The listener is added after setCurrentItem(0), so page 0 is not refreshed through this
        // path at startup.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case casts getItem(position) to a fixed fragment class, so the adapter must
                // return those classes in this order or the cast throws.
                switch (position) {
                    case 0:
                        ((TalentNavigationFragment1) adapter.getItem(0)).refreshData();
                        iv_right.setVisibility(View.VISIBLE);
                        index = 0;
                        break;
                    case 1:
                        ((TalentNavigationFragment2) adapter.getItem(1)).refreshData();
                        iv_right.setVisibility(View.VISIBLE);
                        index = 1;
                        break;
                    case 2:
                        ((TalentNavigationFragment3) adapter.getItem(2)).refreshData();
                        iv_right.setVisibility(View.GONE);
                        index = 2;
                        break;
                    case 3:
                        ((TalentNavigationFragment4) adapter.getItem(3)).refreshData();
                        iv_right.setVisibility(View.VISIBLE);
                        index = 3;
                        break;
                    case 4:
                        ((TalentNavigationFragment5) adapter.getItem(4)).refreshData();
                        iv_right.setVisibility(View.GONE);
                        index = 4;
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.talent_navigation);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // The request uses the index of the page currently on screen.
                getVideoUrl(index);

                break;
        }
    }

    private void getVideoUrl(int index) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        // Maps the page to a request type: 0 sends 9, 1 sends 10, 3 sends 8, and any other index,
        // including 2 and 4, sends 2.
        if (index == 0) {
            map.put("type", 9);
        } else if (1 == index) {
            map.put("type", 10);
        } else if (3 == index) {
            map.put("type", 8);
        } else {
            map.put("type", 2);
        }
        // The session map is built from the same stored user and session ids and is passed with
        // the parameters to getVideoUrl1.
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Subscriber<HttpResult<VideoResponse>> subscriber = new Subscriber<HttpResult<VideoResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<VideoResponse> result) {
                // The dialog opens only when both checks pass; the server's url is appended to a
                // fixed base prefix.
                if ("200".equals(result.getStatus()) && "0".equals(result.getData().getIsPlay())) {
                    String videoUrl1 = "http://media.example/";
                    videoUrl1 += result.getData().getUrl();
                    showVideoBanner1(videoUrl1);
                }
            }
        };
        HttpMethods.getInstance().getVideoUrl1(subscriber, map, sessionMap);
    }

    private void showVideoBanner1(final String url) {
        // The player is built inside this dialog's findViewById, so a new player replaces the
        // field each time a dialog is shown.
        baseDialog = new BaseDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_video_layout1) {
            @Override
            public void findViewById() {
                final FrameLayout fl_base = (FrameLayout) findViewById(R.id.fl_base);

                player = SuperPlayerManage.getSuperManage().initialize(TalentNavigationActivity.this);
                fl_base.addView(player);
                player.setLive(false);
                // The player's controls are hidden and the clip is not treated as live, so the
                // user can only watch to the end.
                player.setHideControl(true);
                player.setNetChangeListener(false)
                        .onPrepared(new SuperPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared() {

                            }
                        }).onComplete(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("fan", "run() returned: 视频播放完成");
                        flag = true;
                        // Completion sets flag first and then tears down the dialog and records
                        // FLAG4.
                        finishThisVideo(fl_base, player);
                    }
                }).onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {

                    }
                }).onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        // On error the dialog is torn down without calling finishThisVideo, so
                        // FLAG4 is not written.
                        baseDialog.dismiss();
                        player.release();
                        fl_base.removeView(player);
                    }
                }).setTitle("")//设置视频title
                        .play(url);
                player.setScaleType("fitXY");
            }
        };

        baseDialog.setConfirmOnclickListener(null);
        baseDialog.setCancelOnclickListener(null);
        // Installs the key listener below, which stops the back key from closing the dialog.
        baseDialog.setOnKeyListener(listener);
        baseDialog.show();
    }

    private DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // The first back press (repeat count 0) returns true and is consumed; any other key or
            // a repeated back press returns false and gets the dialog's default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Dismisses the dialog, releases the field player, removes the view passed in from its
     * container and stores 1 under Constants.FLAG4.
     */
    private void finishThisVideo(FrameLayout fl_base, SuperPlayer player) {
        baseDialog.dismiss();
        this.player.release();
        fl_base.removeView(player);
        Util.put(this, Constants.FLAG4, 1);
    }

    @Override
    public void onPause() {//生命周期监听
        // Lets a playing video pause when the activity leaves the foreground.
        super.onPause();
        if (player != null)
            player.onPause();

    }

    @Override
    public void onResume() {
        // Lets the player resume along with the activity.
        super.onResume();
        if (player != null)
            player.onResume();

    }

    @Override
    public void onDestroy() {
        // Passes teardown on to the player if one was created.
        super.onDestroy();
        if (player != null)
            player.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//手机旋转
        // Passes the new configuration to the player so it can adjust to rotation.
        super.onConfigurationChanged(newConfig);
        if (player != null)
            player.onConfigurationChanged(newConfig);

    }

}
