/*
 * Runs the community screens end to end under Robolectric against a test server that is started
 * once for the class. Each test logs in, taps from the home page into CommunityActivity, and then
 * follows every screen it starts by building that activity from the captured Intent. The static
 * helpers chain together: next() checks which activity was started and builds it, row() lays out a
 * list so that a given adapter position has a view, and waitUntil polls until the asynchronous
 * loads show up. stored() reads the server's in-memory store to confirm writes that leave nothing
 * visible on screen.
 */
package com.belbetia.cxrz.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.three.activity.CommunityAnswerDetailActivity;
import com.belbetia.cxrz.three.activity.CommunityPublishQuestionActivity;
import com.belbetia.cxrz.three.activity.CommunityQuestionDetailActivity;
import com.belbetia.cxrz.three.activity.MyQuestionListActivity;
import com.belbetia.cxrz.three.activity.MyQuestionReplyListActivity;
import com.belbetia.cxrz.three.activity.PraiseMostListActivity;
import com.belbetia.cxrz.three.fragment.CommunityFragment1;
import com.belbetia.cxrz.view.ImbeddedListView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

    /**
     * Runs once for the whole class, so every test shares one server and sees the data earlier
     * tests stored.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** The home page's community entry, after login. */
    static CommunityActivity community() {
        // setup() drives the activity through create, start and resume, so its views exist and its
        // first requests have been sent before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.login()).setup().get();
        main.findViewById(R.id.tv_community).performClick();
        // The click only records a start request; nothing is launched until next() builds the
        // recorded Intent.
        return next(main, CommunityActivity.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the recorded Intent off the queue, so each click can be followed only once; a
        // second call for the same click gets null and fails on getComponent().
        Intent i = shadowOf(from).getNextStartedActivity();
        // Checks the target class first, so a wrong screen fails with a clear message instead of a
        // cast error inside buildActivity.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static int count(Activity a, int id) {
        RecyclerView.Adapter<?> ad = ((SuperRecyclerView) a.findViewById(id)).getAdapter();
        // Returns -1 while no adapter is attached, so a wait such as count == 10 stays false until
        // a list exists, and a list that is attached but empty reads as 0.
        return ad == null ? -1 : ad.getItemCount();
    }

    /** The row at pos, laid out (and scrolled to) so the list asks for its next page when pos is near the end. */
    static View row(Activity a, int id, int pos) {
        RecyclerView r = ((SuperRecyclerView) a.findViewById(id)).getRecyclerView();
        // Two passes are needed: the first gives the RecyclerView a size, and scrollToPosition
        // only requests a scroll, so pos gets a view holder only at the second layout; with one
        // pass findViewHolderForAdapterPosition can return null.
        for (int i = 0; i < 2; i++) {
            // An exact 480x800 spec fixes the viewport, so the number of rows that fit does not
            // depend on the test window.
            r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            r.layout(0, 0, 480, 800);
            r.scrollToPosition(pos);
        }
        // Throws a NullPointerException if pos has no holder, for example when pos is at or past
        // the item count.
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(View v, int id, String s) {
        ((EditText) v.findViewById(id)).setText(s);
    }

    static int number(String s) {
        // Strips every non-digit, so a count shown with a unit suffix such as "12点赞" gives 12;
        // text with no digits leaves "" and parseInt throws.
        return Integer.parseInt(s.replaceAll("\\D", ""));
    }

    static int praiseIcon(ImageView iv) {
        // The resource the drawable was created from, which the tests compare with
        // R.mipmap.ic_praise1 to tell the liked state.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /** Waits until the server has stored n records of table with key = value (likes and comments answer nothing visible). */
    static void stored(String table, String key, String value, int n) {
        TestSupport.waitUntil(() -> {
            // Reads under the Store class monitor. The count must equal n exactly, so both too few
            // and too many records keep the wait going.
            synchronized (server.Store.class) {
                return server.Store.table(table).stream().filter(o -> server.Json.str(o, key).equals(value)).count() == n;
            }
        });
    }

    static Dialog newDialog(Dialog before) {
        // Compares by identity with the dialog seen before the click, so it waits for a newly
        // created dialog; when before is null, any dialog ends the wait.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Publishes a question with the given title and fixed content, confirms the dialog that
     * follows, and checks that the publish screen finished; returns the title for later lookups.
     */
    static String ask(CommunityActivity c, String title) {
        c.findViewById(R.id.iv_publish_question).performClick();
        CommunityPublishQuestionActivity p = next(c, CommunityPublishQuestionActivity.class);
        type(p.getWindow().getDecorView(), R.id.et_title, title);
        type(p.getWindow().getDecorView(), R.id.et_content, "问题内容");
        // Captured before the tap so that newDialog can tell the confirmation dialog apart from
        // any earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        p.findViewById(R.id.tv_right).performClick();
        newDialog(before).findViewById(R.id.tv_confirm).performClick();
        // Only true once the publish screen has called finish(), which shows that the confirm path
        // completed.
        assertTrue(p.isFinishing());
        return title;
    }

    @Test
    public void hotNewAndMyQuestionsArePaged() {
        CommunityActivity c = community();
        // The hot and new lists must each hold exactly one page of 10 before paging is tested; the
        // "mine" list only has to be non-empty.
        TestSupport.waitUntil(() -> count(c, R.id.recyclerView_1) == 10 && count(c, R.id.recyclerView_2) == 10
                && count(c, R.id.recyclerView_4) > 0);
        // Compares only the first two rows of the hot list, which must be in non-increasing order
        // of agree count.
        assertTrue(number(text(row(c, R.id.recyclerView_1, 0), R.id.tv_agree_count))
                >= number(text(row(c, R.id.recyclerView_1, 1), R.id.tv_agree_count)));
        // Laying out row 9, the last row of the first page, makes the list ask for its next page.
        row(c, R.id.recyclerView_1, 9);
        TestSupport.waitUntil(() -> count(c, R.id.recyclerView_1) > 10);
        row(c, R.id.recyclerView_2, 9);
        // After paging, the new list is expected to hold as many questions as the hot list.
        TestSupport.waitUntil(() -> count(c, R.id.recyclerView_2) == count(c, R.id.recyclerView_1));

        // tv_4 switches to the "mine" tab, which must show its list and change the search hint.
        c.findViewById(R.id.tv_4).performClick();
        assertEquals(View.VISIBLE, c.findViewById(R.id.recyclerView_4).getVisibility());
        assertEquals("搜索我的问题", ((TextView) c.findViewById(R.id.tv_search)).getHint().toString());
        // count() is read again on every pass, so the loop covers whatever the list holds at that
        // moment.
        for (int i = 0; i < count(c, R.id.recyclerView_4); i++) {
            assertEquals("张伟", text(row(c, R.id.recyclerView_4, i), R.id.tv_name));
        }
    }

    @Test
    public void askedQuestionShowsInNewAndMine() {
        CommunityActivity c = community();
        // Submitting with both fields empty must be refused with a toast; that screen is left
        // open, and ask() starts a fresh publish screen from the same community activity.
        c.findViewById(R.id.iv_publish_question).performClick();
        CommunityPublishQuestionActivity empty = next(c, CommunityPublishQuestionActivity.class);
        empty.findViewById(R.id.tv_right).performClick();
        assertEquals("标题和内容都不能为空", ShadowToast.getTextOfLatestToast());

        // The nanoTime suffix keeps titles unique across tests that share one server.
        String title = ask(c, "问题" + System.nanoTime());
        // A fresh CommunityActivity reloads its lists from the server, so the new question is
        // expected at row 0 of both the new and the "mine" lists.
        CommunityActivity again = community();
        TestSupport.waitUntil(() -> count(again, R.id.recyclerView_2) > 0 && count(again, R.id.recyclerView_4) > 0);
        assertEquals(title, text(row(again, R.id.recyclerView_2, 0), R.id.tv_main_title));
        assertEquals(title, text(row(again, R.id.recyclerView_4, 0), R.id.tv_main_title));
    }

    static CommunityQuestionDetailActivity open(CommunityActivity c, int list, int pos) {
        row(c, list, pos).performClick();
        return next(c, CommunityQuestionDetailActivity.class);
    }

    static CommunityAnswerDetailActivity openAnswer(CommunityQuestionDetailActivity d, int pos) {
        ListView answers = d.findViewById(R.id.commentLv);
        // performItemClick needs a row view, so one is built from the adapter with no convertView;
        // pos is passed as both position and id.
        answers.performItemClick(answers.getAdapter().getView(pos, null, answers), pos, pos);
        return next(d, CommunityAnswerDetailActivity.class);
    }

    /** Opens the newest question of the list once it shows the one just asked. */
    static CommunityQuestionDetailActivity openAsked(CommunityActivity c, String title) {
        // The detail screen fills its title asynchronously, so the wait polls until the title
        // matches rather than assuming row 0 is already the new question.
        TestSupport.waitUntil(() -> count(c, R.id.recyclerView_2) > 0);
        CommunityQuestionDetailActivity d = open(c, R.id.recyclerView_2, 0);
        TestSupport.waitUntil(() -> text(d, R.id.tv_main_title).equals(title));
        return d;
    }

    /** Lays the page out and scrolls it to the end, then lets the delayed load-more start. */
    static void scrollToBottom(ScrollView page) {
        // The page must be measured and laid out before scrollTo has any range; 100000 lies past
        // the content, and ScrollView clamps it to the bottom.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        page.scrollTo(0, 100000);
        // Advances the main looper's clock by 200 ms, so runnables posted with a delay up to that
        // long, such as the load-more, run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void questionLikeAnswerCommentAndAnswerLike() {
        CommunityActivity c = community();
        String title = ask(c, "提问" + System.nanoTime());
        CommunityActivity c2 = community();
        CommunityQuestionDetailActivity d = openAsked(c2, title);
        assertEquals("问题内容", text(d, R.id.tv_content));
        assertEquals("张伟", text(d, R.id.tv_name));
        // A freshly asked question starts with zero likes.
        assertEquals("0", text(d, R.id.tv_praise_count));
        d.findViewById(R.id.iv_praise).performClick();
        // The count changes right after the tap, without waiting for the server; stored() below
        // confirms the like record itself.
        assertEquals("1", text(d, R.id.tv_praise_count));
        assertEquals(R.mipmap.ic_praise1, praiseIcon(d.findViewById(R.id.iv_praise)));
        // The detail's id extra is the question id, which the like record stores as relationId.
        stored("s5_upvotes", "relationId", d.getIntent().getStringExtra("id"), 1);

        d.findViewById(R.id.iv_write_answer).performClick();
        // The answer editor is a PopupWindow, which is reached through the application shadow
        // rather than through the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(title, text(popup.getContentView(), R.id.tv_title));
        type(popup.getContentView(), R.id.et_content, "这是我的回答");
        Dialog before = ShadowDialog.getLatestDialog();
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        // A submitted answer brings up a notice that it awaits approval, and the popup must close.
        assertEquals("回答需要后台审核通过才可见", text(newDialog(before).getWindow().getDecorView(), R.id.tv_content));
        assertFalse(popup.isShowing());

        CommunityQuestionDetailActivity d2 = open(c2, R.id.recyclerView_2, 0);
        ListView answers = d2.findViewById(R.id.commentLv);
        // Waits for both the one answer and a non-empty praise count, so the assertions below do
        // not read a half-loaded screen.
        TestSupport.waitUntil(() -> answers.getAdapter() != null && answers.getAdapter().getCount() == 1
                && !text(d2, R.id.tv_praise_count).isEmpty());
        assertEquals("1", text(d2, R.id.tv_praise_count));
        assertEquals("1", text(d2, R.id.tv_comment_count));
        assertEquals(R.mipmap.ic_praise1, praiseIcon(d2.findViewById(R.id.iv_praise)));

        CommunityAnswerDetailActivity a = openAnswer(d2, 0);
        assertEquals("这是我的回答", text(a, R.id.tv_main_title));
        // Tapping the comment count opens the comment input bar.
        a.findViewById(R.id.tv_comment_count).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_comment).getVisibility());
        a.findViewById(R.id.tv_publish).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Eleven comments is one more than a page of 10, so the answer screen later needs a second
        // page that holds one item.
        for (int i = 0; i < 11; i++) {
            type(a.getWindow().getDecorView(), R.id.et_comment, i == 0 ? "评论一下" : "评论" + i);
            a.findViewById(R.id.tv_publish).performClick();
        }
        a.findViewById(R.id.iv_praise).performClick();
        assertEquals("1", text(a, R.id.tv_praise_count));
        // The answer id comes from the serialized bean that the question detail passed to the
        // answer screen.
        String answerId = ((com.belbetia.cxrz.three.response.CommunityAnswerResponse) a.getIntent().getSerializableExtra("bean")).getId();
        stored("s5_comments", "answersId", answerId, 11);
        stored("s5_upvotes", "relationId", answerId, 1);

        CommunityQuestionDetailActivity d3 = open(c2, R.id.recyclerView_2, 0);
        ListView answers3 = d3.findViewById(R.id.commentLv);
        TestSupport.waitUntil(() -> answers3.getAdapter() != null && answers3.getAdapter().getCount() == 1);
        View answerRow = answers3.getAdapter().getView(0, null, answers3);
        // The answer row shows its counts with unit suffixes, so exact strings are compared.
        assertEquals("1点赞", text(answerRow, R.id.tv_praise_count));
        assertEquals("11评论", text(answerRow, R.id.tv_comment_count));
        CommunityAnswerDetailActivity a3 = openAnswer(d3, 0);
        ListView comments = a3.findViewById(R.id.commentLv);
        // The first page holds 10 comments while the header already shows the total of 11.
        TestSupport.waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 10);
        assertEquals("评论 (11)", text(a3, R.id.tv_comment_count1));
        ScrollView page = a3.findViewById(R.id.page_scrollview);
        scrollToBottom(page);
        // A footer count of zero means the loading footer was removed once the last page arrived.
        TestSupport.waitUntil(() -> comments.getAdapter().getCount() == 11 && comments.getFooterViewsCount() == 0);
        // A set of the 11 texts proves the two pages did not overlap: 11 rows that give 11
        // distinct values means no row was duplicated or dropped.
        java.util.Set<String> contents = new java.util.HashSet<>();
        for (int i = 0; i < 11; i++) contents.add(text(comments.getAdapter().getView(i, null, comments), R.id.tv_content));
        assertTrue(contents.contains("评论一下") && contents.contains("评论10") && contents.size() == 11);
        assertEquals(R.mipmap.ic_praise1, praiseIcon(a3.findViewById(R.id.iv_praise)));

        // The replies list shows the question the user answered and hides its agree count.
        MyQuestionReplyListActivity replies = Robolectric.buildActivity(MyQuestionReplyListActivity.class).setup().get();
        TestSupport.waitUntil(() -> count(replies, R.id.recyclerView) > 0);
        assertEquals(title, text(row(replies, R.id.recyclerView, 0), R.id.tv_main_title));
        assertEquals(View.GONE, row(replies, R.id.recyclerView, 0).findViewById(R.id.tv_agree_count).getVisibility());
    }

    @Test
    public void answerPagesStopAtTheLastPage() {
        CommunityActivity c = community();
        String title = ask(c, "分页" + System.nanoTime());
        CommunityActivity c2 = community();
        CommunityQuestionDetailActivity d = openAsked(c2, title);
        for (int i = 0; i < 11; i++) {
            d.findViewById(R.id.iv_write_answer).performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            type(popup, R.id.et_content, "回答" + i);
            Dialog before = ShadowDialog.getLatestDialog();
            popup.findViewById(R.id.tv_confirm).performClick();
            // Waits for each answer's dialog before writing the next answer, so each submission
            // finishes before the popup is reused.
            newDialog(before);
        }
        CommunityQuestionDetailActivity d2 = open(c2, R.id.recyclerView_2, 0);
        ImbeddedListView answers = d2.findViewById(R.id.commentLv);
        // Eleven answers give a first page of 10.
        TestSupport.waitUntil(() -> answers.getAdapter() != null && answers.getAdapter().getCount() == 10);
        ScrollView page = d2.findViewById(R.id.page_scrollview);
        scrollToBottom(page);
        // Loading must stop after the single-item last page.
        TestSupport.waitUntil(() -> answers.getAdapter().getCount() == 11 && !answers.isLoading());
        // Scrolling up and back to the bottom must not start another request once the last page
        // has been reached.
        page.scrollTo(0, 0);
        page.scrollTo(0, 100000);
        assertFalse(answers.isLoading());
    }

    /**
     * Searches the ranking list row by row for the name and parses its count; returns 0 when the
     * name is not listed.
     */
    static int stars(CommunityActivity c, String name) {
        for (int i = 0; i < count(c, R.id.recyclerView_left); i++) {
            View r = row(c, R.id.recyclerView_left, i);
            if (text(r, R.id.tv_name).equals(name)) return Integer.parseInt(text(r, R.id.tv_count));
        }
        return 0;
    }

    @Test
    public void communityStarsRankUsersByLikesReceived() {
        // Page 1 of the pager holds the ranking list.
        CommunityActivity c = community();
        ((android.support.v4.view.ViewPager) c.findViewById(R.id.viewPager)).setCurrentItem(1);
        TestSupport.waitUntil(() -> count(c, R.id.recyclerView_left) > 0);
        // Each row's count must be no greater than the row above it.
        for (int i = 1; i < count(c, R.id.recyclerView_left); i++) {
            assertTrue(Integer.parseInt(text(row(c, R.id.recyclerView_left, i - 1), R.id.tv_count))
                    >= Integer.parseInt(text(row(c, R.id.recyclerView_left, i), R.id.tv_count)));
        }
        assertEquals(View.VISIBLE, row(c, R.id.recyclerView_left, 0).findViewById(R.id.iv_ranking).getVisibility());
        // If the user is not ranked yet, this is 0, and the final check expects a count of 1.
        int before = stars(c, "张伟");

        ask(c, "点赞" + System.nanoTime());
        CommunityActivity c2 = community();
        TestSupport.waitUntil(() -> count(c2, R.id.recyclerView_2) > 0);
        CommunityQuestionDetailActivity d = open(c2, R.id.recyclerView_2, 0);
        TestSupport.waitUntil(() -> text(d, R.id.tv_name).equals("张伟"));
        // Liking the user's own new question must raise that user's received-likes count by
        // exactly one on a freshly loaded community screen.
        d.findViewById(R.id.iv_praise).performClick();
        stored("s5_upvotes", "relationId", d.getIntent().getStringExtra("id"), 1);
        CommunityActivity c3 = community();
        TestSupport.waitUntil(() -> count(c3, R.id.recyclerView_left) > 0);
        assertEquals(before + 1, stars(c3, "张伟"));
    }

    @Test
    public void searchMyQuestionsAndMostLiked() {
        CommunityActivity c = community();
        c.findViewById(R.id.tv_search).performClick();
        CommunitySearchListActivity hot = next(c, CommunitySearchListActivity.class);
        // An empty query must be refused with a toast before any search is sent.
        hot.findViewById(R.id.tv_confirm).performClick();
        assertEquals("查询内容不能为空", ShadowToast.getTextOfLatestToast());
        type(hot.getWindow().getDecorView(), R.id.et_search, "点检");
        hot.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitUntil(() -> count(hot, R.id.recyclerView) > 0);
        for (int i = 0; i < count(hot, R.id.recyclerView); i++) {
            assertTrue(text(row(hot, R.id.recyclerView, i), R.id.tv_main_title).contains("点检"));
        }

        // Waits for the "mine" list to load before switching tabs, so the search screen opens in
        // "mine" mode.
        TestSupport.waitUntil(() -> count(c, R.id.recyclerView_4) > 0);
        c.findViewById(R.id.tv_4).performClick();
        c.findViewById(R.id.tv_search).performClick();
        CommunitySearchListActivity mine = next(c, CommunitySearchListActivity.class);
        // A one-character query; every result must belong to the logged-in user.
        type(mine.getWindow().getDecorView(), R.id.et_search, "？");
        mine.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitUntil(() -> count(mine, R.id.recyclerView) > 0);
        for (int i = 0; i < count(mine, R.id.recyclerView); i++) {
            assertEquals("张伟", text(row(mine, R.id.recyclerView, i), R.id.tv_name));
        }

        // The standalone my-questions page must hold as many items as the "mine" tab, in the same
        // order for the first row.
        MyQuestionListActivity my = Robolectric.buildActivity(MyQuestionListActivity.class).setup().get();
        TestSupport.waitUntil(() -> count(my, R.id.recyclerView) == count(c, R.id.recyclerView_4));
        assertEquals(text(row(c, R.id.recyclerView_4, 0), R.id.tv_main_title), text(row(my, R.id.recyclerView, 0), R.id.tv_main_title));

        PraiseMostListActivity most = Robolectric.buildActivity(PraiseMostListActivity.class).setup().get();
        // The most-liked list loads one page of exactly 10, sorted by agree count.
        TestSupport.waitUntil(() -> count(most, R.id.recyclerView) == 10);
        View first = row(most, R.id.recyclerView, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_agree_count).getVisibility());
        assertTrue(number(text(first, R.id.tv_agree_count)) >= number(text(row(most, R.id.recyclerView, 1), R.id.tv_agree_count)));
        first.performClick();
        // Checks only the started Intent's target, without building the detail screen.
        assertEquals(CommunityQuestionDetailActivity.class.getName(), shadowOf(most).getNextStartedActivity().getComponent().getClassName());
    }

    /** Nothing hosts CommunityFragment1 (CommunityFragmentAdapter pages 2 and 3 only): a plain activity does. */
    @Test
    public void communityFragment1ShowsNewestAndHotLists() {
        // Only the stored login state matters here; the returned Intent is not used.
        TestSupport.login();
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CommunityFragment1.newInstance()).commitNow();
        TestSupport.waitUntil(() -> count(host, R.id.recyclerView_left) == 10 && count(host, R.id.recyclerView_right) == 10);
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_publish_question).getVisibility());
        // tv_right switches to the right-hand list, hiding the left list and the publish button.
        host.findViewById(R.id.tv_right).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.recyclerView_left).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.iv_publish_question).getVisibility());
        row(host, R.id.recyclerView_right, 0).performClick();
        assertEquals(CommunityQuestionDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
