/*
 * Robolectric tests that drive two points-and-rankings screens against the test server, started
 * once per class, and check names, counts and sort order against the server's user table. The
 * static helpers build on each other: fragment picks a hosted fragment by class, list finds a
 * RecyclerView (unwrapping a SuperRecyclerView) and lays it out at a fixed 480×1600 so its rows
 * get view holders, and count, row, text and descending all go through list. Each test logs in
 * first and then polls with TestSupport.waitUntil, because the fragments and their adapters are
 * not ready as soon as the activity is set up.
 */
package com.belbetia.cxrz.three.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.main.NewSiteActivity;
import com.belbetia.cxrz.fragment.CompanyTotalScoreRankingFragment;
import com.belbetia.cxrz.fragment.SelfRankingFragment;
import com.belbetia.cxrz.three.adapter.viewpager.MyIntegralFragmentAdapter;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsAndRankingsTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Returns the first attached fragment of the class. If there is none it throws
        // AssertionError, so the test fails with the missing class name rather than with a null
        // view.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static RecyclerView list(View root, int id) {
        View v = root.findViewById(id);
        // A SuperRecyclerView is unwrapped to the RecyclerView inside it. Any other view is cast
        // directly, so an id that is not a list fails with ClassCastException.
        RecyclerView r = v instanceof SuperRecyclerView ? ((SuperRecyclerView) v).getRecyclerView() : (RecyclerView) v;
        // Measuring and laying out again on every call binds view holders for the latest adapter
        // data. Without a layout, findViewHolderForAdapterPosition has no holders to return.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 1600);
        return r;
    }

    static int count(View root, int id) {
        RecyclerView.Adapter<?> a = list(root, id).getAdapter();
        // Returning -1 when no adapter is set keeps waitUntil conditions such as == 2 or > 0 false
        // until the list is filled.
        return a == null ? -1 : a.getItemCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(View root, int id, int pos) {
        // Only rows that fit in the 1600-pixel layout have holders. A position below that gives
        // null here, and the itemView access then throws.
        return list(root, id).findViewHolderForAdapterPosition(pos).itemView;
    }

    static void descending(View root, int id, int valueId) {
        // Compares each neighbouring pair, parsing the text as a long. For example 120, 95, 95
        // passes and 95, 120 fails. A list of zero or one row passes trivially, and non-numeric
        // text throws NumberFormatException.
        for (int i = 1; i < count(root, id); i++) {
            assertTrue(Long.parseLong(text(row(root, id, i - 1), valueId)) >= Long.parseLong(text(row(root, id, i), valueId)));
        }
    }

    /** Nothing in the app hosts MyIntegralFragmentAdapter: a plain activity hosts it the way NewSiteActivity hosts its pager. */
    @Test
    public void myPointsRanksAndHeroBoard() {
        TestSupport.login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // The pager gets an id before its adapter is set, because fragment pages are added to the
        // fragment manager under their container's id.
        pager.setId(R.id.viewPager);
        host.setContentView(pager);
        MyIntegralFragmentAdapter adapter = new MyIntegralFragmentAdapter(host.getSupportFragmentManager(), host);
        pager.setAdapter(adapter);
        // The first tab's label is read straight from the adapter's tab view, with no layout
        // needed.
        assertEquals("我的排名", ((TextView) adapter.getTabView(0).findViewById(R.id.tv_information)).getText().toString());
        // With one offscreen page, measuring makes the pager create the current page and its
        // neighbour. That is why the wait below expects exactly two fragments.
        pager.setOffscreenPageLimit(1);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        TestSupport.waitUntil(() -> host.getSupportFragmentManager().getFragments().size() == 2);

        View mine = fragment(host, MyIntegralFragment1.class).getView();
        // Two rows are expected, one per ranking scope: all students first, then the branch.
        TestSupport.waitUntil(() -> count(mine, R.id.recyclerView) == 2);
        assertEquals("张伟", text(mine, R.id.tv_name));
        assertEquals("36", text(mine, R.id.tv_1));
        assertEquals("210", text(mine, R.id.tv_2));
        assertEquals("58", text(mine, R.id.tv_3));
        // The points value is taken from the server store's user with id 1, so the test follows
        // the seeded data rather than a fixed number.
        assertEquals(server.Store.find("users", "id", "1").get("integrationNum").getAsString(), text(mine, R.id.tv_4));
        View all = row(mine, R.id.recyclerView, 0);
        assertEquals("全体学员排名", text(all, R.id.tv_desc));
        // The all-students row must show the total number of users in the store.
        assertEquals(String.valueOf(server.Store.table("users").size()), text(all, R.id.tv_person1));
        assertEquals("第一分公司内排名", text(row(mine, R.id.recyclerView, 1), R.id.tv_desc));

        View heroes = fragment(host, MyIntegralFragment2.class).getView();
        TestSupport.waitUntil(() -> count(heroes, R.id.recyclerView) > 0);
        descending(heroes, R.id.recyclerView, R.id.tv_integral);
        // The hero board must list every user once, sorted by points.
        assertEquals(server.Store.table("users").size(), count(heroes, R.id.recyclerView));
    }

    @Test
    public void departmentAndPersonalRankings() {
        TestSupport.login();
        NewSiteActivity site = Robolectric.buildActivity(NewSiteActivity.class).setup().get();
        assertEquals(site.getString(R.string.new_site), ((TextView) site.findViewById(R.id.mTitle)).getText().toString());
        // Measuring the activity's own pager creates its first two pages under ViewPager's default
        // offscreen limit of one.
        site.findViewById(R.id.viewPager).measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        TestSupport.waitUntil(() -> site.getSupportFragmentManager().getFragments().size() == 2);
        View company = fragment(site, CompanyTotalScoreRankingFragment.class).getView();
        TestSupport.waitUntil(() -> count(company, R.id.recyclerView) > 0);
        // Company totals must be in descending order, with 第一分公司 on top.
        descending(company, R.id.recyclerView, R.id.tv_count);
        assertEquals("第一分公司", text(row(company, R.id.recyclerView, 0), R.id.tv_office_name));

        View self = fragment(site, SelfRankingFragment.class).getView();
        TestSupport.waitUntil(() -> count(self, R.id.recyclerView) > 0);
        descending(self, R.id.recyclerView, R.id.tv_count);
        assertEquals("李娜", text(row(self, R.id.recyclerView, 0), R.id.tv_name));
        // The top personal row must show its name block.
        assertEquals(View.VISIBLE, row(self, R.id.recyclerView, 0).findViewById(R.id.ll_name).getVisibility());

        // Clicking this control must switch the pager to the second page.
        site.findViewById(R.id.iv_spell_lesson_necessary).performClick();
        assertEquals(1, ((ViewPager) site.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
