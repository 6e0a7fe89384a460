// Stand-in for SuperPlayer (ijkplayer based): a RelativeLayout playing through android.widget.VideoView, with a
// title bar; a tap pauses or resumes unless the controls are hidden.
package com.superplayer.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class SuperPlayer extends RelativeLayout {
    private final VideoView videoView;
    private final TextView titleView;
    private boolean live, hideControl, netChangeListener, fullScreen, resumeOnStart;
    private int position;
    private OnNetChangeListener onNetChangeListener;

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, videoParams(LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x80000000);
        titleView.setSingleLine(true);
        titleView.setPadding(24, 16, 24, 16);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hideControl) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    private LayoutParams videoParams(int size) {
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    public SuperPlayer setLive(boolean live) {
        this.live = live;
        return this;
    }

    public SuperPlayer setHideControl(boolean hideControl) {
        this.hideControl = hideControl;
        titleView.setVisibility(hideControl || titleView.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public SuperPlayer setScaleType(String scaleType) {
        // Only "fitXY" is told apart here: it fills the player. Any other scale type leaves the
        // video at its own size, centred, whereas the library sizes the video differently for each
        // of its scale types.
        videoView.setLayoutParams(videoParams("fitXY".equals(scaleType) ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SuperPlayer setNetChangeListener(boolean netChangeListener) {
        this.netChangeListener = netChangeListener;
        return this;
    }

    public SuperPlayer setOnNetChangeListener(OnNetChangeListener onNetChangeListener) {
        this.onNetChangeListener = onNetChangeListener;
        return this;
    }

    public SuperPlayer onPrepared(final OnPreparedListener listener) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        });
        return this;
    }

    public SuperPlayer onComplete(final Runnable callback) {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callback.run();
            }
        });
        return this;
    }

    public SuperPlayer onInfo(final OnInfoListener listener) {
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                listener.onInfo(what, extra);
                return false;
            }
        });
        return this;
    }

    public SuperPlayer onError(final OnErrorListener listener) {
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onError(what, extra);
                return true;
            }
        });
        return this;
    }

    public SuperPlayer setTitle(String title) {
        titleView.setText(title);
        return setHideControl(hideControl);
    }

    public SuperPlayer play(String url) {
        position = 0;
        resumeOnStart = false;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        // The network is checked once, when play starts, and one callback is picked from that
        // reading. This stub does not follow later connectivity changes as the library's
        // net-change listener does.
        if (netChangeListener && onNetChangeListener != null) {
            NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null) {
                onNetChangeListener.onNoAvailable();
            } else if (!info.isConnected()) {
                onNetChangeListener.onDisConnect();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                onNetChangeListener.onWifi();
            } else {
                onNetChangeListener.onMobile();
            }
        }
        return this;
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            videoView.pause();
            resumeOnStart = true;
        }
    }

    public void onResume() {
        if (resumeOnStart) {
            resumeOnStart = false;
            if (!live) {
                videoView.seekTo(position);
            }
            videoView.start();
        }
    }

    public void onDestroy() {
        release();
    }

    public void release() {
        resumeOnStart = false;
        videoView.stopPlayback();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation here only records the flag that onBackPressed reads. Unlike the library, the
        // stub does not resize the view between normal and fullscreen.
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean onBackPressed() {
        if (fullScreen && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }
}
