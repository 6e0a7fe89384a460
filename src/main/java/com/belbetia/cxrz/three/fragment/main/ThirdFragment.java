/*
 * Hosts a page that puts a titled header below the status bar, opens one of four activities from
 * its buttons, and can fetch a video and play it full screen in a dialog. The play button and
 * refreshData both go through getVideoUrl, whose network callback opens the dialog through
 * showVideoBanner1. The dialog builds the player and stores it in the player field, and the
 * lifecycle overrides pass pause, resume, destroy and configuration changes on to it. When
 * playback reaches its end, finishThisVideo closes the dialog, releases the player and stores 1
 * under Constants.FLAG7, after which refreshData no longer requests the video.
 */
package com.belbetia.cxrz.three.fragment.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.superplayer.library.SuperPlayer;
import com.superplayer.library.SuperPlayerManage;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.VideoResponse;
import com.belbetia.cxrz.three.activity.GrowThMedalWallActivity;
import com.belbetia.cxrz.three.activity.GrowthTrackActivity;
import com.belbetia.cxrz.three.activity.MyArchivesActivity1;
import com.belbetia.cxrz.three.activity.TalentNavigationActivity;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ThirdFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTitle;
    /**
     * Dialog built by the latest showVideoBanner1 call; each call replaces it, and onDestroy
     * dismisses it if it is still showing.
     */
    private BaseDialog baseDialog;
    /**
     * Set when a dialog builds its player and never cleared here, so the lifecycle overrides
     * forward to the most recently created player.
     */
    private SuperPlayer player;
    /**
     * Set to true when a video plays to its end; the local variable of the same name in
     * refreshData shadows it.
     */
    private boolean flag = false;
    /**
     * Creates the fragment without an arguments bundle.
     */
    public static ThirdFragment newInstance() {
        ThirdFragment fragment = new ThirdFragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third,container,false);
        View base_title = view.findViewById(R.id.header);
        // Adds a top margin equal to the status-bar height so the header starts below the status
        // bar; the cast requires the header's parent to be a LinearLayout, or a ClassCastException
        // is thrown.
        int statusHeight = Util.getStatusHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) base_title.getLayoutParams();
        layoutParams.setMargins(0,statusHeight, 0, 0);
        // Casts the host to MainActivity, so the fragment must sit in that activity.
        Util.setStatusBarWhite((MainActivity)getActivity());
        base_title.setLayoutParams(layoutParams);
        setViews(view);
        return view;
    }

    /**
     * 初始化view和事件
     */
    private void setViews(View view) {
        mTitle = (TextView) view.findViewById(R.id.mTitle);
        mTitle.setText(R.string.growth_navigation);
        // The four text buttons and the play icon all route to onClick on this fragment.
        view.findViewById(R.id.tv_1).setOnClickListener(this);
        view.findViewById(R.id.tv_2).setOnClickListener(this);
        view.findViewById(R.id.tv_3).setOnClickListener(this);
        view.findViewById(R.id.tv_4).setOnClickListener(this);
        view.findViewById(R.id.iv_play).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tv_ id starts its own activity with no extras; iv_play only requests the video, so
        // a tap shows nothing unless the server reply passes the checks in onNext.
        switch (v.getId()) {
            case R.id.tv_1:
                Intent intent1 = new Intent(getActivity(), MyArchivesActivity1.class);
                startActivity(intent1);
                break;
            case R.id.tv_2:
                Intent intent2 = new Intent(getActivity(), GrowthTrackActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_3:
                Intent intent3 = new Intent(getActivity(), TalentNavigationActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_4:
                Intent intent4 = new Intent(getActivity(), GrowThMedalWallActivity.class);
                startActivity(intent4);
                break;
            case R.id.iv_play:
                getVideoUrl();
                break;
        }
    }

    /**
     * Entry point for automatic playback: a request is sent only when Util.showVideo() is true and
     * the stored FLAG7 value is not 1. After one full playback, finishThisVideo stores 1, so later
     * calls return without a request; any other stored value lets the fetch go ahead.
     */
    public void refreshData(){
        if(Util.showVideo()){
            int flag = Util.getInt(getActivity(), Constants.FLAG7);
            if(1 != flag){
                getVideoUrl();
            }
        }
    }

    /**
     * Consumes the first Back press (repeat count 0), so Back does not close the video dialog;
     * other keys and repeated events return false and are left to the dialog's default handling.
     */
    private DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
               return true;
            }
            return false;
        }
    };

    /**
     * 获取视频信息
     */
    private void getVideoUrl() {
        // The request body carries userId and a type of 6, while the stored user and session ids
        // also go into a separate session map that is passed alongside it.
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("type", 6);

        Map<String,Object> sessionMap = Util.getSessionMap(user_id, session_id);
        // onCompleted and onError do nothing, so a failed request leaves the screen unchanged.
        Subscriber<HttpResult<VideoResponse>> subscriber = new Subscriber<HttpResult<VideoResponse>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(HttpResult<VideoResponse> response) {
                // The reply can arrive after the fragment has been detached; without this check,
                // getActivity() would be null when the dialog is built.
                if (getActivity() == null) {
                    return;
                }
                // The dialog opens only when the status is the string "200" and isPlay is "0"; the
                // url from the reply is appended to a fixed host prefix.
                if("200".equals(response.getStatus())){
                    if("0".equals(response.getData().getIsPlay())){
                        showVideoBanner1("http://video-bucket.example/"+response.getData().getUrl());
                    }
                }
            }
        };
        // Sends the request; the result is delivered to subscriber.onNext.
        HttpMethods.getInstance().getVideoUrl1(subscriber, options, sessionMap);

    }

    /**
     * Playback starts from inside the dialog's findViewById override, not here: that override
     * creates the player, adds it to fl_base, wires its callbacks and calls play(url).
     */
    private void showVideoBanner1(String url) {
        baseDialog = new BaseDialog(getActivity(), R.style.Dialog_Fullscreen, R.layout.dialog_video_layout1) {
            @Override
            public void findViewById() {
                final FrameLayout fl_base = (FrameLayout) findViewById(R.id.fl_base);
                // The player comes from the library's shared manager; assigning it to the field is
                // what lets onPause, onResume, onDestroy and onConfigurationChanged reach it.
                player = SuperPlayerManage.getSuperManage().initialize(getActivity());
                fl_base.addView(player);
                player.setLive(false);
                player.setHideControl(true);
                player.setNetChangeListener(false)
                        .onPrepared(new SuperPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared() {


                            }
                        })
                        .onComplete(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("fan", "run() returned: " + "视频播放完成");
                                flag = true;
                                // Closes the dialog and records FLAG7 as 1, which stops
                                // refreshData from fetching the video again.
                                finishThisVideo(fl_base, player);
                            }
                        })
                        .onInfo(new SuperPlayer.OnInfoListener() {
                            @Override
                            public void onInfo(int what, int extra) {

                            }
                        })
                        .onError(new SuperPlayer.OnErrorListener() {
                            @Override
                            public void onError(int what, int extra) {
                                // On a playback error the dialog closes and the player is released
                                // and removed, but FLAG7 is not written, so a later refreshData
                                // call can try again.
                                baseDialog.dismiss();
                                player.release();
                                fl_base.removeView(player);
                            }
                        })

                        .setTitle("")//设置视频的titleName
                        .play(url);
                // The scale type is applied only after play(url) has been called.
                player.setScaleType("fitXY");

            }
        };
        // Both button listeners are null, and the key listener blocks the first Back press.
        baseDialog.setConfirmOnclickListener(null);
        baseDialog.setCancelOnclickListener(null);
        baseDialog.setOnKeyListener(listener);
        baseDialog.show();
    }

    /**
     * Runs in this order: dismiss the dialog, release the player held in the field, remove the
     * passed player from the layout, then store 1 under FLAG7. When called from onComplete, the
     * field and the parameter refer to the same player.
     */
    private void finishThisVideo(FrameLayout fl_base, SuperPlayer player) {
        baseDialog.dismiss();
        this.player.release();
        fl_base.removeView(player);
        Util.put(getActivity(),Constants.FLAG7, 1);
    }


    /**
     * Pauses the last player built, if any, while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    /**
     * Resumes the last player built, if any, when the fragment returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    /**
     * Dismisses a dialog that is still showing before destroying the player, so the dialog window
     * does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        if (player != null) {
            player.onDestroy();
        }
    }

    /**
     * Passes configuration changes such as rotation on to the player, if one has been built.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }
}
