/*
 * Robolectric test of the "more" list pages reached from the main activity: three buttons each
 * start HotNewsListActivity with a different type extra, and the test builds that activity from
 * the started intent and checks its title, row count, paging and row taps. more() ties each step
 * together by asserting the type, building the activity through setup() and waiting until its list
 * has an adapter.
 */
package com.belbetia.cxrz.three.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.base.MainActivityTest;
import com.belbetia.cxrz.activity.main.HotNewsDetailActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotNewsListActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private static HotNewsListActivity more(MainActivity a, int id, int type) {
        a.findViewById(id).performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and built by hand below.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type, i.getIntExtra("type", 0));
        HotNewsListActivity l = Robolectric.buildActivity(HotNewsListActivity.class, i).setup().get();
        // Waiting for the adapter lets the test read item counts straight away.
        TestSupport.waitUntil(() -> rows(l).getAdapter() != null);
        return l;
    }

    private static RecyclerView rows(HotNewsListActivity l) {
        return ((SuperRecyclerView) l.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    private static String title(HotNewsListActivity l) {
        return ((TextView) l.findViewById(R.id.mTitle)).getText().toString();
    }

    @Test
    public void morePagesListNewsInfoAndNoticesPaged() {
        MainActivity a = MainActivityTest.main(true);
        HotNewsListActivity news = more(a, R.id.tv_more1, 1);
        assertEquals(news.getString(R.string.hot_news), title(news));
        // The first page holds 10 rows; scrolling to row 9 loads one more, making 11.
        assertEquals(10, rows(news).getAdapter().getItemCount());
        rows(news).scrollToPosition(9);
        TestSupport.waitUntil(() -> rows(news).getAdapter().getItemCount() == 11);
        rows(news).scrollToPosition(10);
        TestSupport.settle(500);
        // Scrolling to the new last row and settling adds nothing, so the news list stops at 11.
        assertEquals(11, rows(news).getAdapter().getItemCount());

        HotNewsListActivity info = more(a, R.id.tv_more2, 2);
        assertEquals(info.getString(R.string.real_time_info), title(info));
        assertEquals(3, rows(info).getAdapter().getItemCount());

        HotNewsListActivity notices = more(a, R.id.iv_notice, 3);
        assertEquals(notices.getString(R.string.notice), title(notices));
        assertEquals(3, rows(notices).getAdapter().getItemCount());
        // Tapping the first laid-out row opens the detail screen with that row's id art4 and the
        // list's type 3 passed on.
        rows(notices).getChildAt(0).performClick();
        Intent open = shadowOf(notices).getNextStartedActivity();
        assertEquals(HotNewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("art4", open.getStringExtra("id"));
        assertEquals(3, open.getIntExtra("type", 0));
    }
}
