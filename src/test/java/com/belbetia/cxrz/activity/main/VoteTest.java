/*
 * Robolectric tests for the vote list and vote detail screens, run against a test server started
 * once per class. They cover list labels, detail content, picking options up to the limit, voting
 * only once, and refusal on an ended vote. Detail screens are reached either from a list row with
 * open or directly by an intent carrying an id with detail. The option states and the vote button
 * are only visible as images, so ticked and voteButton compare the resource ids the drawables were
 * created from.
 */
package com.belbetia.cxrz.activity.main;

import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.fromHome;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.main;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.next;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.row;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.util.Util;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private static RecyclerView rows(VoteListActivity list) {
        // The list's RecyclerView sits inside a SuperRecyclerView wrapper.
        return ((SuperRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    /**
     * Taps the vote area of the row and waits until the title is non-empty, which marks the detail
     * as loaded.
     */
    private static VoteDetailActivity open(VoteListActivity list, int position) {
        row(rows(list), position).findViewById(R.id.ll_vote).performClick();
        VoteDetailActivity d = next(list, VoteDetailActivity.class);
        TestSupport.waitUntil(() -> !text(d, R.id.tv_title).isEmpty());
        return d;
    }

    private static RecyclerView options(VoteDetailActivity d) {
        return d.findViewById(R.id.recyclerView);
    }

    private static boolean ticked(VoteDetailActivity d, int i) {
        ImageView status = row(options(d), i).findViewById(R.id.iv_status);
        // An option counts as ticked only when its status icon was created from the selected-vote
        // image.
        return shadowOf(status.getDrawable()).getCreatedFromResId() == R.mipmap.ic_vote_selected;
    }

    private static int voteButton(VoteDetailActivity d) {
        // Returns the vote button's image resource id; the "over" image marks a vote that has been
        // cast.
        return shadowOf(((ImageView) d.findViewById(R.id.iv_vote_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void browseVotesAndSeeOne() {
        VoteListActivity list = fromHome(main("10001"), R.id.iv_vote, VoteListActivity.class);
        assertEquals("2027年职工培训最希望增加的课程", text(row(rows(list), 0), R.id.tv_title));
        // A running vote labels its row with remaining time, while the ended third vote shows a
        // voter count of 3 instead.
        assertEquals("剩余时间", text(row(rows(list), 0), R.id.tv_last_time1));
        assertEquals("投票人数", text(row(rows(list), 2), R.id.tv_last_time1));
        assertEquals("3", text(row(rows(list), 2), R.id.tv_last_time));

        VoteDetailActivity d = open(list, 1);
        assertEquals("年度最受欢迎内训师评选", text(d, R.id.tv_title));
        assertEquals("团委", text(d, R.id.tv_name));
        // The start time must match the fixed timestamp formatted through Util.getFormatTime11.
        assertEquals(Util.getFormatTime11(1795136400000L), text(d, R.id.tv_time));
        assertEquals("剩余时间", text(d, R.id.tv_last_time1));
        assertTrue(text(d, R.id.tv_last_time).contains("天"));
        assertEquals("吴涛", text(row(options(d), 1), R.id.tv_content));
    }

    private static VoteDetailActivity detail(String id) {
        // Builds the detail screen straight from an intent with the "id" extra, bypassing the
        // list.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VoteDetailActivity.class).putExtra("id", id);
        VoteDetailActivity d = Robolectric.buildActivity(VoteDetailActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> !text(d, R.id.tv_title).isEmpty());
        return d;
    }

    @Test
    public void voteUpToMaxOnceAndChoiceStays() {
        VoteListActivity list = fromHome(main("10001"), R.id.iv_vote, VoteListActivity.class);
        VoteDetailActivity d = open(list, 0);
        // This second screen for the same vote is opened before voting, so it still holds the
        // pre-vote state.
        VoteDetailActivity stale = detail("v1");
        d.findViewById(R.id.iv_vote_btn).performClick();
        assertEquals("请先选择再投票", ShadowToast.getTextOfLatestToast());
        // Four taps against a limit of three: the fourth tap is refused with a toast, leaving
        // option 2 ticked and option 3 not.
        for (int i = 0; i < 4; i++) row(options(d), i).performClick();
        assertEquals("最多选择3个", ShadowToast.getTextOfLatestToast());
        assertTrue(ticked(d, 2) && !ticked(d, 3));
        d.findViewById(R.id.iv_vote_btn).performClick();
        // Voting goes through the server, so the test waits for the button to switch to the "over"
        // image.
        TestSupport.waitUntil(() -> voteButton(d) == R.mipmap.ic_vote_over_btn);
        d.findViewById(R.id.iv_vote_btn).performClick();
        assertEquals("您已投票完成", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.iv_back).performClick();
        // Going back delivers the detail screen's result to the list under the intent that opened
        // it.
        shadowOf(list).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());

        // Toasts are cleared so the wait below can only match a toast raised by the stale screen.
        ShadowToast.reset();
        // The stale screen still allows a local pick, but the server refuses the vote and the
        // button keeps the unvoted image.
        row(options(stale), 4).performClick();
        stale.findViewById(R.id.iv_vote_btn).performClick();
        TestSupport.waitUntil(() -> "您已投票完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_vote_btn, voteButton(stale));
        // A freshly opened detail reflects the cast vote: the "over" button, options 0 to 2
        // ticked, and further picks refused.
        VoteDetailActivity again = detail("v1");
        assertEquals(R.mipmap.ic_vote_over_btn, voteButton(again));
        assertTrue(ticked(again, 0) && ticked(again, 1) && ticked(again, 2) && !ticked(again, 3) && !ticked(again, 4));
        row(options(again), 4).performClick();
        assertEquals("您已投票完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endedVoteIsRefusedAndShowsTurnout() {
        VoteListActivity list = fromHome(main("10002"), R.id.iv_vote, VoteListActivity.class);
        VoteDetailActivity d = open(list, 2);
        assertEquals("投票人数", text(d, R.id.tv_last_time1));
        assertEquals("3", text(d, R.id.tv_last_time));
        assertEquals(66, ((ProgressBar) row(options(d), 1).findViewById(R.id.progressBar)).getProgress());
        // On an ended vote, both tapping an option and tapping the vote button raise the same
        // ended toast.
        row(options(d), 2).performClick();
        assertEquals("该投票已结束", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.iv_vote_btn).performClick();
        assertEquals("该投票已结束", ShadowToast.getTextOfLatestToast());
    }
}
