/*
 * Drives the spell-lesson, sign-up, search, my-list and training-plan screens end to end under
 * Robolectric, each test logging in by work number against a server started once for the class. A
 * test builds MainActivity, picks a bottom tab with tab(), finds the fragment under it, and then
 * follows every click by taking the intent the shadow recorded and building its target with open()
 * or next(). Lists are read through rows(), which waits for an adapter and forces a tall layout so
 * each item has a view holder; titles(), texts() and row() sit on top of it. Results from screens
 * started for a result are handed back by hand through receiveResult, and toasts and dialogs are
 * read from Robolectric's shadows.
 */
package com.belbetia.cxrz.activity.spelllesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.main.SpellLessonListActivity;
import com.belbetia.cxrz.activity.mine.MyJoinReportListActivity;
import com.belbetia.cxrz.activity.mine.MyJoinSpellLessonListActivity;
import com.belbetia.cxrz.activity.mine.MyPublishSpellLessonListActivity;
import com.belbetia.cxrz.activity.mine.TrainPlanListActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.MineFragment;
import com.belbetia.cxrz.fragment.NecessaryFragment;
import com.belbetia.cxrz.fragment.SpellLessonFragment;
import com.belbetia.cxrz.fragment.SpellLessonFragment1;
import com.belbetia.cxrz.fragment.SpellLessonMainFragment;
import com.belbetia.cxrz.fragment.SpellLessonNecessaryFragment;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.three.activity.MyClassListActivity;
import com.belbetia.cxrz.three.activity.SpellLessonReportSearchListActivity;
import com.belbetia.cxrz.three.activity.SpellLessonSearchListActivity;
import com.belbetia.cxrz.three.fragment.main.SecondFragment;
import com.belbetia.cxrz.util.Util;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Spell lessons and sign-ups from the second tab, my lists and training plans from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SpellLessonTest {

    /**
     * Runs once before any test in the class, so every test talks to the same server instance.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * setup() drives the activity through create, start and resume, so the bottom tabs and their
     * fragments exist when the caller gets it; the password is the same for every work number.
     */
    private static MainActivity main(String workNumber) {
        return Robolectric.buildActivity(MainActivity.class, TestSupport.login(workNumber, "123456")).setup().get();
    }

    /** Chooses a bottom tab and returns the fragment of the given class shown under it. */
    private static <T extends Fragment> T tab(MainActivity m, int rb, Class<T> c) {
        // Clicking the radio button swaps the fragment, and settle gives the posted work time to
        // finish before the fragment manager is searched.
        m.findViewById(rb).performClick();
        TestSupport.settle(50);
        return find(m.getSupportFragmentManager().getFragments(), c);
    }

    private static SecondFragment second(MainActivity m) {
        return tab(m, R.id.rb_2, SecondFragment.class);
    }

    /** The spell-lesson page (first tab of the second bottom tab). */
    private static View spell(MainActivity m) {
        // The spell-lesson fragment is a child of SecondFragment, so it is looked up in that
        // fragment's child manager, not the activity's.
        return find(second(m).getChildFragmentManager().getFragments(), SpellLessonFragment1.class).getView();
    }

    private static View mine(MainActivity m) {
        return tab(m, R.id.rb_5, MineFragment.class).getView();
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> c) {
        // The first fragment that is an instance of c wins, so a subclass also matches; when none
        // matches, the AssertionError carrying the class name fails the test.
        for (Fragment f : fragments) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError(c.getSimpleName());
    }

    private static <T extends Activity> T open(Intent i, Class<T> c) {
        // Checks that the recorded intent targets the expected class before building it, so wrong
        // navigation fails here with both names; a null intent, meaning nothing was started,
        // throws here.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> c) {
        // getNextStartedActivity consumes the oldest start recorded on the activity's shadow, so
        // two calls in a row read two different starts.
        return open(shadowOf(from).getNextStartedActivity(), c);
    }

    /**
     * The decor view roots the whole window, so ids are found anywhere in the activity's layout.
     */
    private static View v(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static void click(Activity a, int id) {
        click(v(a), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(v(a), id);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void toast(String s) {
        // The toast arrives asynchronously, so this polls until the latest toast's text is exactly
        // s rather than asserting at once.
        TestSupport.waitUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The rows of a loaded recycler list, laid out. */
    private static List<View> rows(View root, int id) {
        View v = root.findViewById(id);
        // A SuperRecyclerView wraps its RecyclerView; any other id is cast straight to
        // RecyclerView and fails if it is neither.
        RecyclerView r = v instanceof SuperRecyclerView ? ((SuperRecyclerView) v).getRecyclerView() : (RecyclerView) v;
        TestSupport.waitUntil(() -> r.getAdapter() != null);
        // A 480 by 20000 pixel layout is tall enough that every item gets a view holder; at normal
        // height off-screen items would have none, and the loop below would throw on a null
        // holder.
        layout(r, 20000);
        List<View> l = new ArrayList<>();
        // The item count is read after layout; an adapter with no items yields an empty list.
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) l.add(r.findViewHolderForAdapterPosition(i).itemView);
        return l;
    }

    private static void layout(View r, int height) {
        // EXACTLY specs fix the size regardless of any parent, so the result does not depend on
        // the window the view sits in.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, height);
    }

    private static List<String> titles(View root, int id) {
        return texts(root, id, R.id.tv_title);
    }

    /** The text of one field in each row of a list. */
    private static List<String> texts(View root, int id, int field) {
        List<String> l = new ArrayList<>();
        for (View r : rows(root, id)) l.add(text(r, field));
        return l;
    }

    private static View row(View root, int id, String title) {
        // Returns the first row whose title matches, so with duplicate titles the earlier row
        // wins; no match fails with the title as the message.
        for (View r : rows(root, id)) if (title.equals(text(r, R.id.tv_title))) return r;
        throw new AssertionError(title);
    }

    private static ListView loaded(View root, int id) {
        ListView l = root.findViewById(id);
        // Only waits for an adapter to be set, so an empty adapter passes; callers check the count
        // themselves.
        TestSupport.waitUntil(() -> l.getAdapter() != null);
        return l;
    }

    private static Dialog dialog() {
        // Polls until the latest dialog both exists and is showing, since it is created after an
        // asynchronous step.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a field that opens a confirmation dialog and confirms. */
    private static void confirm(Activity a, int id) {
        // Clearing the shadow's record first keeps a dialog from an earlier step from being
        // mistaken for the new one.
        ShadowDialog.reset();
        click(a, id);
        dialog().findViewById(R.id.tv_confirm).performClick();
    }

    private static View withText(View v, String s) {
        // Depth-first search that returns the first TextView whose text equals s, or null when
        // none does; a view that is not a ViewGroup ends the loop at once.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }

    /** Opens the date picker from a field and confirms the day it offers. */
    private static void pickDate(Activity a, int id) {
        ShadowDialog.reset();
        click(a, id);
        // The picker's confirm button is found by its label; if no view carries that label,
        // withText returns null and the click throws.
        withText(dialog().getWindow().getDecorView(), "确定").performClick();
    }

    private static int count(String n) {
        // Takes the count before the slash, e.g. "3/12" gives 3; text without a number before the
        // slash throws NumberFormatException.
        return Integer.parseInt(n.split("/")[0]);
    }

    @Test
    public void hotSpellLessonsKindsAndLists() {
        MainActivity m = main("10001");
        View f = spell(m);
        // The hot list on the page shows between one and five lessons.
        ListView hotList = loaded(f, R.id.commentLv);
        int n = hotList.getAdapter().getCount();
        assertTrue(n > 0 && n <= 5);
        // A gray row reused for an open lesson not yet joined shows the sign-up colour again.
        int gray = -1, open = -1;
        for (int i = 0; i < n; i++) {
            SpellLessonResponse l = (SpellLessonResponse) hotList.getAdapter().getItem(i);
            // Sorts each item: status 1 and not yet interested counts as open, anything else as
            // gray; the last index of each kind wins, and the data must hold both kinds or getView
            // gets -1.
            if (l.getStatus() == 1 && l.getIsInterested() != 1) open = i; else gray = i;
        }
        // Draws the gray row first and passes its view in as convertView for the open row, so the
        // assertion proves the adapter resets the background instead of keeping the recycled gray
        // one.
        View reused = hotList.getAdapter().getView(open, hotList.getAdapter().getView(gray, null, hotList), hotList);
        // getCreatedFromResId names the drawable resource the background was inflated from.
        assertEquals(R.drawable.shape_g_green6, shadowOf(reused.findViewById(R.id.rl_status).getBackground()).getCreatedFromResId());
        View first = hotList.getAdapter().getView(0, null, hotList);
        // The detail screen must repeat the title and sign-up count of the row that was tapped.
        hotList.performItemClick(first, 0, 0);
        SpellLessonDetailActivity d = next(m, SpellLessonDetailActivity.class);
        assertEquals(text(first, R.id.tv_title), text(d, R.id.tv_name));
        assertEquals(text(first, R.id.tv_person_count), text(d, R.id.tv_person_count));

        // 拼课进行中: the three courses starting latest, each with its sign-ups over its size
        assertEquals(Arrays.asList("电工技能竞赛集训", "迎新春职工书画展", "检修项目管理实务"), titles(f, R.id.recyclerView1));
        // Each count reads sign-ups over class size, in the same order as the titles above.
        assertEquals(Arrays.asList("0/12", "1/40", "2/3"), texts(f, R.id.recyclerView1, R.id.tv_count));
        row(f, R.id.recyclerView1, "迎新春职工书画展").performClick();
        SpellLessonDetailActivity2 course = next(m, SpellLessonDetailActivity2.class);
        // The course detail fills in after loading, so the test waits on the title before reading
        // the count.
        TestSupport.waitUntil(() -> text(course, R.id.tv_title).equals("迎新春职工书画展"));
        assertEquals("1/40", text(course, R.id.tv_person_count));

        click(f, R.id.tv_more);
        SpellLessonListActivity hot = next(m, SpellLessonListActivity.class);
        assertEquals("热门拼课", text(hot, R.id.mTitle));
        List<View> hotRows = rows(v(hot), R.id.recyclerView);
        // The full hot list holds at least the rows the page shows, and none of its rows carries
        // the ended label.
        assertTrue(hotRows.size() >= n);
        for (View r : hotRows) assertFalse("已结束".equals(text(r, R.id.tv_interest)));

        click(f, R.id.tv_more1);
        SpellLessonListActivity progress = next(m, SpellLessonListActivity.class);
        assertEquals("拼课进度", text(progress, R.id.mTitle));
        // The progress list must hold more rows than the full hot list.
        assertTrue(rows(v(progress), R.id.recyclerView).size() > hotRows.size());

        click(f, R.id.iv_spell_lesson);
        SpellLessonViewPagerActivity kind = next(m, SpellLessonViewPagerActivity.class);
        assertEquals("拼课", text(kind, R.id.mTitle));
        List<String> doing = titles(v(kind), R.id.recyclerView_1);
        assertTrue(doing.contains("继电保护定值整定实操"));
        assertFalse(doing.contains("项目进度计划编制"));
        // Switching to the second tab hides the first list and shows the second, where every row
        // is marked as joined.
        click(kind, R.id.tv_successful);
        assertEquals(View.GONE, kind.findViewById(R.id.recyclerView_1).getVisibility());
        assertEquals(View.VISIBLE, kind.findViewById(R.id.recyclerView_2).getVisibility());
        assertTrue(titles(v(kind), R.id.recyclerView_2).contains("项目进度计划编制"));
        for (View r : rows(v(kind), R.id.recyclerView_2)) assertEquals("已参与", text(r, R.id.tv_interest));

        click(f, R.id.iv_active);
        SpellLessonViewPagerActivity active = next(m, SpellLessonViewPagerActivity.class);
        assertEquals("拼活动", text(active, R.id.mTitle));
        assertTrue(titles(v(active), R.id.recyclerView_1).contains("青工技能比武"));
    }

    @Test
    public void joinAndWithdrawInterest() {
        MainActivity m = main("10001");
        click(spell(m), R.id.iv_spell_lesson);
        SpellLessonViewPagerActivity kind = next(m, SpellLessonViewPagerActivity.class);
        String title = "变电站倒闸操作要领";
        // The lesson must start not joined; before holds count and size, and joined is the
        // expected text after one more sign-up, e.g. "4/20" becomes "5/20".
        View r = row(v(kind), R.id.recyclerView_1, title);
        assertEquals("感兴趣", text(r, R.id.tv_interest));
        String[] before = text(r, R.id.tv_person_count).split("/");
        String joined = (Integer.parseInt(before[0]) + 1) + "/" + before[1];

        r.performClick();
        // The list opens the detail for a result, so the intent is taken from the for-result
        // record and kept to hand the result back.
        Intent toDetail = shadowOf(kind).getNextStartedActivityForResult().intent;
        SpellLessonDetailActivity d = open(toDetail, SpellLessonDetailActivity.class);
        assertEquals(title, text(d, R.id.tv_name));
        click(d, R.id.tv_status);
        toast("参与成功");
        assertEquals("已参与", text(d, R.id.tv_status));
        assertEquals(joined, text(d, R.id.tv_person_count));
        // Robolectric does not route results between separately built activities, so the detail's
        // result code and intent are delivered to the list by hand.
        d.back(null);
        shadowOf(kind).receiveResult(toDetail, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        // The row is looked up again because the list rebinds after the result, and the old view
        // may show stale text.
        r = row(v(kind), R.id.recyclerView_1, title);
        assertEquals("已参与", text(r, R.id.tv_interest));
        assertEquals(joined, text(r, R.id.tv_person_count));

        // The same MainActivity switches to the mine tab, whose joined list must now contain the
        // lesson.
        click(mine(m), R.id.tv_join_spell_lesson);
        assertTrue(titles(v(next(m, MyJoinSpellLessonListActivity.class)), R.id.recyclerView).contains(title));

        // Withdrawing goes through a confirmation dialog, unlike joining, and the count returns to
        // its value before the join.
        r.performClick();
        d = open(shadowOf(kind).getNextStartedActivityForResult().intent, SpellLessonDetailActivity.class);
        confirm(d, R.id.tv_status);
        toast("取消成功");
        assertEquals("感兴趣", text(d, R.id.tv_status));
        assertEquals(before[0] + "/" + before[1], text(d, R.id.tv_person_count));
    }

    @Test
    public void publishSpellLessonShowsInListsAndMine() {
        MainActivity m = main("10003");
        View f = spell(m);
        click(f, R.id.tv_publish_spell_lesson);
        PublishSpellLessonActivity p = next(m, PublishSpellLessonActivity.class);
        // A kind radio button has to be checked before the type chooser opens; the refusal test
        // shows the toast given otherwise.
        click(p, R.id.rb_spell_lesson);
        click(p, R.id.rl_type);
        Intent toChoose = shadowOf(p).getNextStartedActivityForResult().intent;
        ChooseSpellLessonTypeActivity c = open(toChoose, ChooseSpellLessonTypeActivity.class);
        ListView leaves = loaded(v(c), R.id.classify_morelist1);
        // The chooser lists two leaf kinds; picking the first and handing its result back puts
        // that kind's name on the form.
        assertEquals(2, leaves.getAdapter().getCount());
        leaves.performItemClick(null, 0, 0);
        shadowOf(p).receiveResult(toChoose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("继电保护", text(p, R.id.tv_type));

        String title = "配网自动化终端调试";
        type(p, R.id.et_title, title);
        type(p, R.id.et_content, "请讲解DTU调试流程");
        type(p, R.id.et_objective_content, "独立完成终端调试");
        // Both dates are set by confirming whatever day the picker offers, and the end date must
        // not stay blank.
        pickDate(p, R.id.tv_time);
        pickDate(p, R.id.tv_end_time);
        assertFalse(text(p, R.id.tv_end_time).isEmpty());
        click(p, R.id.tv_publish);
        toast("发布成功");
        // A successful publish toasts and finishes the form.
        assertTrue(p.isFinishing());

        click(f, R.id.iv_spell_lesson);
        SpellLessonViewPagerActivity kind = next(m, SpellLessonViewPagerActivity.class);
        // The new lesson appears in the in-progress list as not yet joined.
        assertEquals("感兴趣", text(row(v(kind), R.id.recyclerView_1, title), R.id.tv_interest));

        click(mine(m), R.id.tv_publish_spell_lesson);
        MyPublishSpellLessonListActivity published = next(m, MyPublishSpellLessonListActivity.class);
        assertEquals("我发布的拼课", text(published, R.id.mTitle));
        row(v(published), R.id.recyclerView, title).performClick();
        SpellLessonDetailActivity d = next(published, SpellLessonDetailActivity.class);
        // The freshly published lesson opens from the publisher's own list with no sign-ups yet.
        assertEquals("0/20", text(d, R.id.tv_person_count));
        // the lesson carries its publisher's own photo
        SpellLessonResponse bean = (SpellLessonResponse) d.getIntent().getSerializableExtra("bean");
        assertEquals(Util.getString(m, Constants.PHOTO), bean.getImgUrl());
    }

    @Test
    public void publishRefusesMissingKindOrFields() {
        MainActivity m = main("10002");
        click(spell(m), R.id.tv_publish_spell_lesson);
        PublishSpellLessonActivity p = next(m, PublishSpellLessonActivity.class);
        // With no kind radio button checked, tapping the type row is refused with a toast.
        click(p, R.id.rl_type);
        assertEquals("请选择拼课类型", ShadowToast.getTextOfLatestToast());

        click(p, R.id.rb_spell_active);
        click(p, R.id.rl_type);
        Intent toChoose = shadowOf(p).getNextStartedActivityForResult().intent;
        // The activity kind sends spellType 3 to the chooser; the default of 0 for a missing extra
        // would fail the assertion.
        assertEquals(3, toChoose.getIntExtra("spellType", 0));
        ChooseTypeActivity c = open(toChoose, ChooseTypeActivity.class);
        List<View> types = rows(v(c), R.id.recyclerView);
        // The activity chooser lists three types; the first one's name then shows on the form.
        assertEquals(3, types.size());
        types.get(0).performClick();
        shadowOf(p).receiveResult(toChoose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("技能竞赛", text(p, R.id.tv_type));

        type(p, R.id.et_content, "比武内容");
        click(p, R.id.tv_publish);
        // With only the content filled in, publishing is refused and the form stays open.
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
    }

    @Test
    public void signUpsHotByKindSignUpAndCancel() {
        MainActivity m = main("10001");
        SecondFragment second = second(m);
        ((TabLayout) second.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the second tab of the tab layout shows the sign-up fragment; settle lets it
        // attach before the child fragments are searched.
        TestSupport.settle(50);
        View f = find(second.getChildFragmentManager().getFragments(), SpellLessonNecessaryFragment.class).getView();
        // The page shows five hot sign-ups, while the full list opened below shows six.
        assertEquals(5, loaded(f, R.id.commentLv).getAdapter().getCount());

        click(f, R.id.tv_more);
        SpellLessonAndNecessaryListActivity2 hot = next(m, SpellLessonAndNecessaryListActivity2.class);
        assertEquals("热门报名", text(hot, R.id.mTitle));
        assertEquals(6, rows(v(hot), R.id.recyclerView).size());

        click(f, R.id.iv_active);
        SpellLessonAndNecessaryListActivity1 kind = next(m, SpellLessonAndNecessaryListActivity1.class);
        assertEquals("拼活动", text(kind, R.id.mTitle));
        assertEquals(2, rows(v(kind), R.id.recyclerView).size());
        String title = "电工技能竞赛集训";
        row(v(kind), R.id.recyclerView, title).performClick();
        SpellLessonDetailActivity2 d = next(kind, SpellLessonDetailActivity2.class);
        TestSupport.waitUntil(() -> text(d, R.id.tv_title).equals(title));
        // An activity's detail labels its time as activity time and shows a schedule table with at
        // least four child views.
        assertTrue(text(d, R.id.tv_train_plan_time_left).startsWith("活动时间"));
        ViewGroup schedule = d.findViewById(R.id.table);
        assertEquals(View.VISIBLE, schedule.getVisibility());
        assertTrue(schedule.getChildCount() >= 4);
        // The current count is read before signing up, so the expected texts after sign-up and
        // cancel are n+1 and n over a size of 12.
        int n = count(text(d, R.id.tv_person_count));
        assertEquals("报名", text(d, R.id.tv_status));
        click(d, R.id.tv_status);
        toast("报名成功");
        assertEquals("已报名", text(d, R.id.tv_status));
        assertEquals((n + 1) + "/12", text(d, R.id.tv_person_count));

        // my sign-ups: nothing in the app starts this screen, so by explicit intent
        MyJoinReportListActivity reports = Robolectric.buildActivity(MyJoinReportListActivity.class).setup().get();
        // The explicitly built list of my sign-ups must contain the course just signed up for.
        assertTrue(titles(v(reports), R.id.recyclerView).contains(title));

        // Reset so dialog() waits for the new cancel confirmation, whose message is checked before
        // it is confirmed.
        ShadowDialog.reset();
        click(d, R.id.tv_status);
        assertEquals("确定取消报名吗？", text(dialog().getWindow().getDecorView(), R.id.tv_item_count));
        dialog().findViewById(R.id.tv_confirm).performClick();
        toast("取消成功");
        assertEquals("报名", text(d, R.id.tv_status));
        assertEquals(n + "/12", text(d, R.id.tv_person_count));
    }

    @Test
    public void myListsFromMineAndMyClasses() {
        MainActivity m = main("10001");
        View mine = mine(m);
        click(mine, R.id.tv_join_spell_lesson);
        MyJoinSpellLessonListActivity joined = next(m, MyJoinSpellLessonListActivity.class);
        assertEquals("我参与的拼课", text(joined, R.id.mTitle));
        // The joined list must hold both named lessons; other rows may also appear.
        assertTrue(titles(v(joined), R.id.recyclerView).containsAll(Arrays.asList("项目进度计划编制", "电气识图小班")));

        click(mine, R.id.tv_publish_spell_lesson);
        MyPublishSpellLessonListActivity published = next(m, MyPublishSpellLessonListActivity.class);
        List<String> mineTitles = titles(v(published), R.id.recyclerView);
        assertTrue(mineTitles.containsAll(Arrays.asList("项目进度计划编制", "新春趣味运动会")));
        // The published list must hold the user's own lessons and leave out the named one.
        assertFalse(mineTitles.contains("继电保护定值整定实操"));

        MyJoinReportListActivity reports = Robolectric.buildActivity(MyJoinReportListActivity.class).setup().get();
        row(v(reports), R.id.recyclerView, "检修项目管理实务").performClick();
        SpellLessonDetailActivity2 d = next(reports, SpellLessonDetailActivity2.class);
        // The course detail loads asynchronously, so the test waits on its title.
        TestSupport.waitUntil(() -> text(d, R.id.tv_title).equals("检修项目管理实务"));

        MyClassListActivity classes = Robolectric.buildActivity(MyClassListActivity.class).setup().get();
        assertEquals("我的班级", text(classes, R.id.mTitle));
    }

    @Test
    public void searchSpellLessonsAndSignUps() {
        MainActivity m = main("10001");
        SecondFragment second = second(m);
        click(second.getView(), R.id.tv_right);
        SpellLessonSearchListActivity s = next(m, SpellLessonSearchListActivity.class);
        // Searching with an empty box is refused with a toast.
        click(s, R.id.tv_confirm);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_search, "继电");
        click(s, R.id.tv_confirm);
        assertEquals(Collections.singletonList("继电保护定值整定实操"), titles(v(s), R.id.recyclerView));

        ((TabLayout) second.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // With the sign-up tab selected, the same right-hand button opens the sign-up search
        // instead of the lesson search.
        click(second.getView(), R.id.tv_right);
        SpellLessonReportSearchListActivity r = next(m, SpellLessonReportSearchListActivity.class);
        type(r, R.id.et_search, "继电");
        click(r, R.id.tv_confirm);
        // The search returns exactly one match, and tapping it opens that course's detail.
        assertEquals(Collections.singletonList("继电保护装置调试培训班"), titles(v(r), R.id.recyclerView));
        rows(v(r), R.id.recyclerView).get(0).performClick();
        SpellLessonDetailActivity2 d = next(r, SpellLessonDetailActivity2.class);
        TestSupport.waitUntil(() -> text(d, R.id.tv_title).equals("继电保护装置调试培训班"));
        // A single space is refused the same way as an empty box.
        type(r, R.id.et_search, " ");
        click(r, R.id.tv_confirm);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        RecyclerView shown = ((SuperRecyclerView) r.findViewById(R.id.recyclerView)).getRecyclerView();
        // getChildCount only counts views that are laid out, so the list is laid out before the
        // check that no rows remain.
        layout(shown, 20000);
        assertEquals(0, shown.getChildCount());
    }

    @Test
    public void trainPlansAndEvaluation() {
        MainActivity m = main("10003");
        // The my-class entry on the mine tab opens the training-plan list.
        click(mine(m), R.id.tv_my_class);
        TrainPlanListActivity l = next(m, TrainPlanListActivity.class);
        assertEquals("我的培训", text(l, R.id.mTitle));
        String title = "设备状态检修技术培训";
        View r = row(v(l), R.id.recyclerView, title);
        r.performClick();
        SpellLessonDetailActivity1 d = next(l, SpellLessonDetailActivity1.class);
        assertEquals(title, text(d, R.id.tv_name));
        assertEquals("设备管理部", text(d, R.id.tv_sponsor));

        // The row's evaluate field starts as the evaluate label and opens the evaluation screen
        // for a result.
        assertEquals("评价", text(r, R.id.tv_evaluate));
        click(r, R.id.tv_evaluate);
        Intent toEval = shadowOf(l).getNextStartedActivityForResult().intent;
        TrainEvaluationActivity e = open(toEval, TrainEvaluationActivity.class);
        click(e, R.id.tv_submit);
        // Submitting before any star is picked is refused with a toast.
        assertEquals("至少选择一星评价", ShadowToast.getTextOfLatestToast());
        // Each of the three star rows is laid out 200 pixels tall so its items have holders, and
        // the item at position 3, the fourth, is tapped.
        for (int id : new int[]{R.id.recyclerView1, R.id.recyclerView2, R.id.recyclerView3}) {
            RecyclerView stars = e.findViewById(id);
            layout(stars, 200);
            stars.findViewHolderForAdapterPosition(3).itemView.performClick();
        }
        type(e, R.id.et_content, "讲解透彻");
        click(e, R.id.tv_submit);
        toast("评价成功");
        shadowOf(l).receiveResult(toEval, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        // After the evaluation result is handed back, the row reads as evaluated.
        assertEquals("已评价", text(row(v(l), R.id.recyclerView, title), R.id.tv_evaluate));

        // A freshly built list reloads from the server and still shows the plan as evaluated;
        // tapping it again only toasts.
        TrainPlanListActivity again = Robolectric.buildActivity(TrainPlanListActivity.class).setup().get();
        View evaluated = row(v(again), R.id.recyclerView, title);
        assertEquals("已评价", text(evaluated, R.id.tv_evaluate));
        click(evaluated, R.id.tv_evaluate);
        assertEquals("已评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderSpellLessonScreens() {
        MainActivity m = main("10001");
        SpellLessonMainFragment old = SpellLessonMainFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        m.getSupportFragmentManager().beginTransaction().add(R.id.fragment, old).commitNow();
        GridView grid = old.getView().findViewById(R.id.grid_view);
        TestSupport.waitUntil(() -> grid.getAdapter() != null);
        // The grid shows eight entries and the hot list below it is not empty.
        assertEquals(8, grid.getAdapter().getCount());
        assertTrue(loaded(old.getView(), R.id.commentLv).getAdapter().getCount() > 0);
        click(old.getView(), R.id.iv_spell_lesson1);
        // After tapping the first spell-lesson image, the scroll view stays visible.
        assertEquals(View.VISIBLE, old.getView().findViewById(R.id.page_scrollview).getVisibility());

        // Tapping the first grid entry opens the combined list under that entry's title.
        grid.performItemClick(null, 0, 0);
        SpellLessonAndNecessaryListActivity a = next(m, SpellLessonAndNecessaryListActivity.class);
        assertEquals("专业技术", text(a, R.id.mTitle));
        List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        assertFalse(rows(find(pages, SpellLessonFragment.class).getView(), R.id.recyclerView).isEmpty());
        click(a, R.id.iv_spell_lesson_necessary);
        // Tapping the demand image moves the pager to page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        View demands = find(pages, NecessaryFragment.class).getView();
        // The demand page leaves out one named lesson and shows another, whose detail opens for a
        // result.
        assertFalse(titles(demands, R.id.recyclerView).contains("项目进度计划编制"));
        row(demands, R.id.recyclerView, "继电保护定值整定实操").performClick();
        PublishSpellLessonDetailActivity d = open(shadowOf(a).getNextStartedActivityForResult().intent,
                PublishSpellLessonDetailActivity.class);
        assertEquals("继电保护定值整定实操", text(d, R.id.tv_title));
        // The detail's join button offers to take part, and tapping it toasts success.
        assertEquals("我想参加", text(d, R.id.tv_join));
        click(d, R.id.tv_join);
        toast("参与成功");

        // nothing in the app starts this screen, so by explicit intent
        SpellLessonResponse bean = new SpellLessonResponse();
        // Only the title is set on the bean, and the success screen shows it.
        bean.setTitle("继电保护装置调试培训班");
        SpellLessonSuccessActivity s = Robolectric.buildActivity(SpellLessonSuccessActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        assertEquals("继电保护装置调试培训班", text(s, R.id.tv_title));
    }
}
