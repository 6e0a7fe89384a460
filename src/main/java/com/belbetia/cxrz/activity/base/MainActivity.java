/*
 * Hosts the app's main screen: a bottom RadioGroup switches among five fragments in one container
 * by hiding the others and adding or showing the chosen one. A TabLayout-backed NoScrollViewPager,
 * built from MainAdapter, refreshes the matching fragment whenever a page is selected. setData may
 * ask the server for a one-time intro video; if the reply says it has not been played, a
 * full-screen dialog plays it. On completion the activity records this in stored values and, the
 * first time only, opens MyArchivesActivity1. The player field is shared with the lifecycle
 * callbacks, which pass pause, resume, destroy, configuration and back events to it once it
 * exists.
 */
package com.belbetia.cxrz.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.VideoView;

import com.githang.statusbar.StatusBarCompat;
import com.superplayer.library.SuperPlayer;
import com.superplayer.library.SuperPlayerManage;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.adapter.viewpager.MainAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.VideoResponse;
import com.belbetia.cxrz.three.activity.MyArchivesActivity1;
import com.belbetia.cxrz.fragment.MineFragment;
import com.belbetia.cxrz.three.fragment.main.FirstFragment;
import com.belbetia.cxrz.three.fragment.main.FourthFragment;
import com.belbetia.cxrz.three.fragment.main.SecondFragment;
import com.belbetia.cxrz.three.fragment.main.ThirdFragment;
import com.belbetia.cxrz.util.ActivityController;
import com.belbetia.cxrz.util.NavigationBarUtil;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MainActivity extends BaseActivity {

    private VideoView mVideoView;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private BaseDialog baseDialog;

    /**
     * Null until the video dialog builds it; every lifecycle override below checks for null before
     * forwarding to it.
     */
    private SuperPlayer player;

    private String path = "http://media.example/cmvideo_url/b10ea620-d8bc-423b-9079-65728f21b42d.mp4";

    /**
     * Consumes back key events whose repeat count is 0, which includes the first press and its
     * release, so back does nothing while the video dialog is up; held-key repeats fall through to
     * the dialog's default handling.
     */
    private DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
    private boolean flag = false;

    private RadioGroup mRadioGroup;

    /**
     * Assigned in initView; setClick uses it, so initView must run before the first setClick.
     */
    private FragmentManager mFragmentManager;

    /**
     * Replaced with a fresh transaction on every setClick, because a transaction can be committed
     * only once.
     */
    private FragmentTransaction mFragmentTransaction;

    /**
     * Each of the five fragment fields stays null until its tab is first chosen; after that the
     * same instance is hidden and shown rather than recreated.
     */
    private FirstFragment firstFragment;

    private SecondFragment secondFragment;

    private ThirdFragment thirdFragment;

    private FourthFragment fourthFragment;

    private MineFragment fifthFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //设置状态栏颜色和底部导航栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        NavigationBarUtil.assistActivity(findViewById(R.id.activity_main));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void findViewById() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // initView must come before setClick(0) because setClick needs the fragment manager that
        // initView assigns.
        initView();
        setClick(0);
        // Checking rb_1 makes the radio state match the fragment already shown; if rb_1 was not
        // already checked, the listener calls setClick(0) again, which just hides and reshows
        // firstFragment.
        RadioButton radioButton = (RadioButton) findViewById(R.id.rb_1);
        radioButton.setChecked(true);
    }

    /**
     * Maps tab index 0 to 4 to its fragment: it hides every fragment created so far, adds the
     * chosen one into R.id.fragment on first use or shows it afterwards, and commits. Any other
     * index hides everything and shows nothing. For example, setClick(2) after tabs 0 and 1 were
     * visited hides both and adds a new ThirdFragment.
     */
    private void setClick(int type) {
        // 开启Fragment事务
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // 隐藏掉所有Fragment
        hideFragment(mFragmentTransaction);
        switch (type) {
            case 0:
                if (firstFragment == null) {
                    firstFragment = FirstFragment.newInstance();
                    mFragmentTransaction.add(R.id.fragment, firstFragment);
                } else {
                    mFragmentTransaction.show(firstFragment);
                }
                break;
            case 1:
                if (secondFragment == null) {
                    secondFragment = SecondFragment.newInstance();
                    mFragmentTransaction.add(R.id.fragment, secondFragment);
                } else {
                    mFragmentTransaction.show(secondFragment);
                }
                // Tab 1 is refreshed on every selection, whether it was just added or reshown, and
                // it is given this activity.
                secondFragment.refreshData(this);
                break;
            case 2:
                if (thirdFragment == null) {
                    thirdFragment = ThirdFragment.newInstance();
                    mFragmentTransaction.add(R.id.fragment, thirdFragment);
                } else {
                    mFragmentTransaction.show(thirdFragment);
                }
                break;
            case 3:
                if (fourthFragment == null) {
                    fourthFragment = FourthFragment.newInstance();
                    mFragmentTransaction.add(R.id.fragment, fourthFragment);
                } else {
                    mFragmentTransaction.show(fourthFragment);
                }
                break;
            case 4:
                if (fifthFragment == null) {
                    fifthFragment = MineFragment.newInstance();
                    mFragmentTransaction.add(R.id.fragment, fifthFragment);
                } else {
                    mFragmentTransaction.show(fifthFragment);
                }
                break;
            default:
                break;
        }
        // 事务提交
        mFragmentTransaction.commit();
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg);
        // 初始化Fragment对象
        mFragmentManager = getSupportFragmentManager();
        // RadioGroup点击监听事件
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio button ids map one to one onto setClick indices 0 to 4; unknown ids are
                // ignored.
                switch (checkedId){
                    case R.id.rb_1:
                        setClick(0);
                        break;
                    case R.id.rb_2:
                        setClick(1);
                        break;
                    case R.id.rb_3:
                        setClick(2);
                        break;
                    case R.id.rb_4:
                        setClick(3);
                        break;
                    case R.id.rb_5:
                        setClick(4);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void getData() {
        // The pager gets its own MainAdapter on the support fragment manager, separate from the
        // fragment fields that setClick manages.
        final MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 5 keeps up to five pages on either side of the current one alive, so none of
        // the pages are destroyed when switching.
        viewPager.setOffscreenPageLimit(5);
        // Each tab's default content is replaced with the adapter's custom view for the same
        // position.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }

        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each position is cast to a fixed fragment type, so adapter.getItem must return
                // these types in this order or a ClassCastException is thrown. Only position 1
                // passes the activity to its refresh.
                switch (i) {
                    case 0:
                        ((FirstFragment) (adapter.getItem(0))).refreshData();
                        break;
                    case 1:
                        ((SecondFragment) (adapter.getItem(1))).refreshData(MainActivity.this);
                        break;
                    case 2:
                        ((ThirdFragment) (adapter.getItem(2))).refreshData();
                        break;
                    case 3:
                        ((FourthFragment) (adapter.getItem(3))).refreshData();
                        break;
                    case 4:
                        ((MineFragment) (adapter.getItem(4))).refreshData();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setScroll(false);
    }

    @Override
    protected void setData() {
        //一次性提示视频,每个用户只需播放一次
        boolean showVideo = Util.showVideo();
        // The video is requested only when Util.showVideo allows it and FLAG1 is not yet 1. FLAG1
        // is written only after playback completes, so an error or an unfinished play leaves it
        // unset and the request repeats on a later launch.
        if (showVideo) {
            int flag = Util.getInt(this, Constants.FLAG1);
            Log.d("fan", "flag: " + flag);
            if (1 != flag) {
                getVideoUrl(1);
            }
        }
    }

    /**
     * 隐藏掉所有的Fragment
     *
     * @param fragmentTransaction
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {

        // Fragments not yet created are skipped, so this works before every tab has been visited.
        if (firstFragment != null) {
            fragmentTransaction.hide(firstFragment);
        }
        if (secondFragment != null) {
            fragmentTransaction.hide(secondFragment);
        }
        if (thirdFragment != null) {
            fragmentTransaction.hide(thirdFragment);
        }
        if (fourthFragment != null) {
            fragmentTransaction.hide(fourthFragment);
        }
        if (fifthFragment != null) {
            fragmentTransaction.hide(fifthFragment);
        }
    }

    @Override
    protected void setOnClickListener() {

    }

    /**
     * Sends the stored user id and the given type, together with a session map built from the
     * stored user and session ids, through HttpMethods; the reply is handled in onNext below.
     */
    private void getVideoUrl(int type) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        if (3 == type) {
            options.put("type", 3);
        } else {
            options.put("type", type);
        }
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Subscriber<HttpResult<VideoResponse>> subscriber = new Subscriber<HttpResult<VideoResponse>>() {

            @Override
            public void onCompleted() {

            }

            // Failures are ignored, so no video is shown and FLAG1 stays unset.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<VideoResponse> response) {

                // The dialog opens only when status is the string "200" and isPlay is "0"; the
                // returned url is appended to the fixed media host.
                if ("200".equals(response.getStatus())) {
                    //获取视频播放状态
                    if ("0".equals(response.getData().getIsPlay())) {
                        //没有观看过
                        showVideoBanner1("http://media.example/" + response.getData().getUrl());
                    }
                }
            }
        };
        HttpMethods.getInstance().getVideoUrl1(subscriber, options, sessionMap);
    }

    /**
     * 一次性提示视频
     *
     * @param url
     */
    private void showVideoBanner1(final String url) {
        // The dialog's findViewById override builds the player inside fl_base and starts playing
        // url.
        baseDialog = new BaseDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_video_layout1) {
            @Override
            public void findViewById() {
                final FrameLayout fl_base = (FrameLayout) findViewById(R.id.fl_base);

                // The player goes into the activity field so that finishThisVideo and the
                // lifecycle callbacks can reach it.
                player = SuperPlayerManage.getSuperManage().initialize(MainActivity.this);
                fl_base.addView(player);
                player.setLive(false);
                // With controls hidden, a non-cancelable dialog and the back key consumed,
                // only completion or a playback error closes this dialog.
                player.setHideControl(true);
                player.setNetChangeListener(false)//设置监听手机网络状态
                    .onPrepared(new SuperPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared() {
                        }
                    })//监听视频的播放状态
                    .onComplete(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("fan", "run() returned: " + "视频播放完成");
                            flag = true;
                            finishThisVideo(fl_base, player);
                        }
                    })//监听视频播放完毕
                    .onInfo(new SuperPlayer.OnInfoListener() {
                        @Override
                        public void onInfo(int what, int extra) {
                        }
                    })//监听视频的相关信息
                    .onError(new SuperPlayer.OnErrorListener() {
                        @Override
                        public void onError(int what, int extra) {
                            // On error the dialog closes and the player is released without
                            // writing FLAG1.
                            baseDialog.dismiss();
                            player.release();
                            fl_base.removeView(player);
                        }
                    })//监听视频播放失败
                    .setTitle(getIntent().getStringExtra("title"))
                    .play(url);
                player.setScaleType("fitXY");
            }
        };
        baseDialog.setConfirmOnclickListener(null);
        baseDialog.setCancelOnclickListener(null);
        baseDialog.setOnKeyListener(listener);
        baseDialog.setCancelable(false);//点击返回键时视频不会停止
        baseDialog.show();
    }

    /**
     * Runs on completion: it closes the dialog, releases the player and detaches it from the
     * frame, then sets FLAG1 so setData skips the video from then on. The parameter player shadows
     * the field, and both refer to the same instance here.
     */
    private void finishThisVideo(FrameLayout frameLayout, SuperPlayer player) {
        baseDialog.dismiss();
        this.player.release();
        frameLayout.removeView(player);
        //一次性提示用户进入首页时播放视频
        Util.put(this, Constants.FLAG1, 1);

        // INFORMATION_FLAG is set before the archive screen starts, so that screen opens at most
        // once, after the first completed video.
        int information_flag = Util.getInt(this, Constants.INFORMATION_FLAG);
        if (1 != information_flag) {
            //进入完善档案页面
            Util.put(this, Constants.INFORMATION_FLAG, 1);
            startActivity(new Intent(this, MyArchivesActivity1.class));
        }
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // A second back press within 2000 ms of the toast closes every activity and exits the
        // process. For example, a toast at 10,000 ms followed by a press at 11,500 gives 1,500 and
        // exits; a press at 12,500 gives 2,500, shows the toast again and resets the time.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                Toast.makeText(this, R.string.click_double_login_out, Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                ActivityController.finishAll();
                System.exit(0);
            }
            return flag;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These callbacks forward to the player only after the video dialog has created one.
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
        // When player.onBackPressed returns true, the player has handled back; otherwise normal
        // back handling runs.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
