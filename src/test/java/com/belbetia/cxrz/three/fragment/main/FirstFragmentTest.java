/*
 * Robolectric test of MainActivity's home tab. It waits until the two news lists and the banner
 * are filled from the test server and checks their counts and titles. It then taps each banner
 * page and list item and checks which detail activity is started, and finally follows the
 * real-time-info link into its own activity. The helpers read a MessageResponse title from a list
 * adapter, send a raw touch pair, and pop the next started intent from the Robolectric shadow.
 */
package com.belbetia.cxrz.three.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.base.MainActivityTest;
import com.belbetia.cxrz.activity.main.HotNewsDetailActivity;
import com.belbetia.cxrz.activity.main.RealTimeInfoActivity;
import com.belbetia.cxrz.response.MessageResponse;
import com.belbetia.cxrz.view.banner.AutoScrollViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private static String title(ListView l, int position) {
        return ((MessageResponse) l.getAdapter().getItem(position)).getTitle();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and sharing one down time, are
        // dispatched straight to the view as a short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    private static void assertOpens(MainActivity a, String id, int type) {
        // getNextStartedActivity removes the intent it returns, so each check sees exactly the
        // next start. If nothing was started it returns null, and getComponent then throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(HotNewsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("id"));
        // A missing type extra reads as 0, which fails against every expected type from 1 to 4.
        assertEquals(type, i.getIntExtra("type", 0));
    }

    @Test
    public void homeShowsBannerAndTopNewsAndOpensEachItem() {
        MainActivity a = MainActivityTest.main(true);
        ListView news = a.findViewById(R.id.list_view1), info = a.findViewById(R.id.list_view2);
        AutoScrollViewPager banner = a.findViewById(R.id.banner);
        TestSupport.waitUntil(() -> news.getAdapter() != null && info.getAdapter() != null && banner.getAdapter() != null);
        assertEquals(3, news.getAdapter().getCount());
        assertEquals("公司召开2026年度技术创新大会", title(news, 0));
        assertEquals("青年员工技能比武决赛落幕", title(news, 2));
        assertEquals(3, info.getAdapter().getCount());
        assertEquals("冬季安全生产注意事项", title(info, 0));

        assertEquals(4, banner.getAdapter().getCount());
        Set<String> titles = new TreeSet<>();
        // Only the banner's attached child pages are read. Collecting them in a set and expecting
        // four distinct titles shows that all four pages were built.
        for (int i = 0; i < banner.getChildCount(); i++) {
            titles.add(((TextView) banner.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(4, titles.size());
        // Page i must open items[i] with type i + 1: news1→1, info1→2, art1→3, ach1→4. The list
        // clicks below use the same types for news and info.
        String[] items = {"news1", "info1", "art1", "ach1"};
        for (int i = 0; i < 4; i++) {
            // Jumping without smooth scrolling makes the page change take effect before the tap.
            banner.setCurrentItem(i, false);
            tap(banner);
            assertOpens(a, items[i], i + 1);
        }

        // Clicking the second news row must open news2 with type 1.
        news.performItemClick(news.getChildAt(1), 1, 1);
        assertOpens(a, "news2", 1);
        info.performItemClick(info.getChildAt(0), 0, 0);
        assertOpens(a, "info1", 2);

        a.findViewById(R.id.tv_real_time_info).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The captured intent is launched as a real activity to check that it opens with the 实时资讯
        // title.
        RealTimeInfoActivity r = Robolectric.buildActivity(RealTimeInfoActivity.class, i).setup().get();
        assertEquals("实时资讯", ((TextView) r.findViewById(R.id.mTitle)).getText().toString());
    }
}
