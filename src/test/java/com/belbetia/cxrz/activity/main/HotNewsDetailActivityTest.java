/*
 * Checks HotNewsDetailActivity for each type extra it accepts, 1 to 4: the toolbar title that each
 * type selects, article HTML loaded into the WebView with loadDataWithBaseURL, whether the video
 * player shows, a tapped image opening in a dialog, and a toast with no content for a notice the
 * user may not see. Each test logs in first, then builds the activity directly with an id and a
 * type.
 */
package com.belbetia.cxrz.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HotNewsDetailActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Runs before each test, so each activity makes its request with a logged-in session.
     */
    @Before
    public void login() {
        TestSupport.login();
    }

    /** Opens the article with the extras the home page and the lists send. */
    private static HotNewsDetailActivity open(String id, int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HotNewsDetailActivity.class);
        return Robolectric.buildActivity(HotNewsDetailActivity.class, i.putExtra("id", id).putExtra("type", type)).setup().get();
    }

    private static String html(HotNewsDetailActivity a) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) a.findViewById(R.id.clickWebView)).getLastLoadDataWithBaseURL();
        // Null until the activity has loaded HTML, so it serves as the signal that loading
        // finished and, for a refused notice, as proof that nothing was rendered.
        return d == null ? null : d.data;
    }

    private static String title(HotNewsDetailActivity a) {
        return ((TextView) a.findViewById(R.id.mTitle)).getText().toString();
    }

    @Test
    public void newsShowsHtmlAndVideoAndTappedImageOpensLarge() {
        HotNewsDetailActivity a = open("news1", 1);
        TestSupport.waitUntil(() -> html(a) != null);
        assertEquals(a.getString(R.string.hot_news), title(a));
        assertTrue(html(a).contains("召开年度技术创新大会"));
        View player = a.findViewById(R.id.view_super_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player's first child is the VideoView, whose URI shows which video the article set.
        assertEquals("http://media-bucket.example/video/s1_guide.mp4",
                shadowOf((VideoView) ((ViewGroup) player).getChildAt(0)).getVideoURIString());

        WebView web = a.findViewById(R.id.clickWebView);
        // The faked hit-test result makes the WebView report an image under the touch point.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "http://images.example/img/head_10002.png"));
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at one point make a short tap.
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 30, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 30, 30, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The new dialog's content view holds an ImageView, the enlarged image.
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void realTimeInfoNoticeAndAchievementShowTheirText() {
        HotNewsDetailActivity info = open("info1", 2);
        TestSupport.waitUntil(() -> html(info) != null);
        assertEquals(info.getString(R.string.real_time_info), title(info));
        assertTrue(html(info).contains("冬季"));
        // Type 2 keeps the video player hidden.
        assertEquals(View.GONE, info.findViewById(R.id.view_super_player).getVisibility());

        HotNewsDetailActivity notice = open("art1", 3);
        TestSupport.waitUntil(() -> html(notice) != null);
        assertEquals(notice.getString(R.string.notice), title(notice));
        assertTrue(html(notice).contains("培训需求调查"));

        HotNewsDetailActivity achievement = open("ach1", 4);
        TestSupport.waitUntil(() -> html(achievement) != null);
        assertEquals(achievement.getString(R.string.new_achievements), title(achievement));
    }

    @Test
    public void anotherCompanysNoticeIsRefused() {
        HotNewsDetailActivity a = open("art3", 3);
        // The refusal arrives asynchronously, so the test waits for its toast and then checks that
        // no HTML was loaded.
        TestSupport.waitUntil(() -> "无权查看该通知".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(html(a));
    }
}
