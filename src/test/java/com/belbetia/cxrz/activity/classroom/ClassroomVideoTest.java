/*
 * Walks the classroom feature against the in-JVM server: the home tab's type grid and lists, the
 * VideoListActivity screens, playback with experience credit, collecting and uncollecting, and the
 * standalone dialog player. Robolectric does not run started activities, so list() builds each
 * VideoListActivity from the last started intent and waits until its adapter exists. tab() returns
 * the fragment view and hands back the MainActivity through a one-element array, so later steps
 * can use both. Questions and toasts are checked by exact text.
 */
package com.belbetia.cxrz.activity.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.mine.ExperienceValueActivity;
import com.belbetia.cxrz.three.activity.DialogPlayVideoActivity1;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.superplayer.library.SuperPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ClassroomVideoTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Logs in and opens the main tab whose radio button is tab; returns that tab's fragment view. */
    private static View tab(MainActivity[] main, String user, int tab) {
        // The activity goes into main[0] because the return value is already taken by the fragment
        // view.
        main[0] = Robolectric.buildActivity(MainActivity.class, TestSupport.login(user, "123456")).setup().get();
        return show(main[0], tab);
    }

    private static View show(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // settle(0) still idles the main looper at least once, which runs the fragment change the
        // click started.
        TestSupport.settle(0);
        Fragment shown = null;
        // Takes the last fragment that is not hidden, going by the manager's list order; if every
        // fragment is hidden, shown stays null and getView throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (!f.isHidden()) shown = f;
        return shown.getView();
    }

    private static int count(RecyclerView rv) {
        // -1 marks a list whose adapter is not set yet, so count(...) >= 0 means the first answer
        // has arrived, even one with no rows.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static RecyclerView rows(Activity a) {
        return ((SuperRecyclerView) a.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    private static String title(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }

    private static int icon(RecyclerView rv, int i) {
        // Reads the drawable resource the collect icon was created from, which tells collected
        // from uncollected.
        return shadowOf(((ImageView) rv.getChildAt(i).findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    /** The VideoListActivity the app opened with its last intent, once its first page is shown. */
    private static VideoListActivity list(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each click's screen is built
        // from that click's intent.
        VideoListActivity l = Robolectric.buildActivity(VideoListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> count(rows(l)) >= 0);
        return l;
    }

    private static void confirm(String question) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) d.findViewById(R.id.tv_item_count)).getText().toString());
        d.findViewById(R.id.tv_confirm).performClick();
    }

    private static void assertServed(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The served body must begin with placeholder, which shows the video URL resolves on
            // the in-JVM server.
            assertTrue(new String(in.readAllBytes(), "UTF-8").startsWith("placeholder"));
        }
    }

    private static int experience(Activity from) {
        ExperienceValueActivity e = Robolectric.buildActivity(ExperienceValueActivity.class, new Intent(from, ExperienceValueActivity.class)).setup().get();
        TextView tv = e.findViewById(R.id.tv_experience_value);
        TestSupport.waitUntil(() -> tv.getText().length() > 4);
        // The text has a four-character label before the number, so for a six-character text the
        // last two characters are parsed; the wait for a length over 4 ensures at least one of
        // them follows the label.
        return Integer.parseInt(tv.getText().toString().substring(4));
    }

    @Test
    public void classroomHomeShowsTypesForYouGuessAndUnfinished() {
        MainActivity[] m = new MainActivity[1];
        View home = tab(m, "10001", R.id.rb_4);
        GridView types = home.findViewById(R.id.grid_view);
        RecyclerView forYou = home.findViewById(R.id.recyclerView);
        RecyclerView guess = home.findViewById(R.id.recyclerView1);
        RecyclerView unfinished = home.findViewById(R.id.recyclerView3);
        // The four views fill from separate answers, so a single wait covers all of them before
        // any assertion.
        TestSupport.waitUntil(() -> types.getAdapter() != null && count(forYou) > 0 && count(guess) > 0 && count(unfinished) > 0);
        assertEquals(6, types.getAdapter().getCount());
        assertEquals("安全生产", ((TextView) types.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("高效会议的组织技巧", title(forYou, 0));
        assertEquals(R.mipmap.ic_uncollected, icon(forYou, 0));
        // watched or started videos are not guessed; the unfinished ones are v7 then v4
        assertEquals(2, count(unfinished));
        assertEquals("班组长的一天", title(unfinished, 0));
        for (int i = 0; i < count(guess); i++) assertTrue(!title(guess, i).equals("班组长的一天"));

        // The second unfinished row opens the player and passes that video's id as the id extra.
        unfinished.getChildAt(1).performClick();
        Intent play = shadowOf(m[0]).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v4", play.getStringExtra("id"));
    }

    @Test
    public void browseByTypeAndSectionsPaged() {
        MainActivity[] m = new MainActivity[1];
        View home = tab(m, "10003", R.id.rb_4);
        GridView types = home.findViewById(R.id.grid_view);
        TestSupport.waitUntil(() -> types.getAdapter() != null);
        // performItemClick with position 1 and id 1 fires the grid's item listener just as a tap
        // on the second type would.
        types.performItemClick(types.getChildAt(1), 1, 1);
        VideoListActivity byType = list(m[0]);
        assertEquals("设备维护", ((TextView) byType.findViewById(R.id.mTitle)).getText().toString());
        assertEquals(3, count(rows(byType)));
        assertEquals("设备润滑管理规范", title(rows(byType), 0));

        // The three more links open the same list screen with different content: tv_more1 gives
        // four videos, tv_more3 none for this user (the no-data image shows), and tv_more2 the
        // guess list.
        home.findViewById(R.id.tv_more1).performClick();
        assertEquals(4, count(rows(list(m[0]))));
        home.findViewById(R.id.tv_more3).performClick();
        VideoListActivity none = list(m[0]);
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_no_data).getVisibility());

        home.findViewById(R.id.tv_more2).performClick();
        VideoListActivity guess = list(m[0]);
        assertEquals("猜你喜欢", ((TextView) guess.findViewById(R.id.mTitle)).getText().toString());
        assertEquals(10, count(rows(guess)));
        // The guess list loads ten rows first; scrolling to the last one brings the next page,
        // which adds two more.
        rows(guess).scrollToPosition(9);
        TestSupport.waitUntil(() -> count(rows(guess)) == 12);
    }

    @Test
    public void watchVideoMarksItWatchedAndCreditsMinutes() throws Exception {
        MainActivity[] m = new MainActivity[1];
        View home = tab(m, "10002", R.id.rb_4);
        // The experience value is read before watching, from a separately built
        // ExperienceValueActivity, so the final check can compare with it.
        int before = experience(m[0]);
        GridView types = home.findViewById(R.id.grid_view);
        TestSupport.waitUntil(() -> types.getAdapter() != null);
        types.performItemClick(types.getChildAt(2), 2, 2);
        VideoListActivity byType = list(m[0]);
        assertEquals("高效会议的组织技巧", title(rows(byType), 0));
        rows(byType).getChildAt(0).performClick();
        Intent toPlay = shadowOf(byType).getNextStartedActivity();
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, toPlay).setup().get();
        // SuperPlayer keeps the VideoView as its first child; the URL is set only after the play
        // answer arrives, hence the wait.
        VideoView video = (VideoView) ((SuperPlayer) play.findViewById(R.id.view_super_player)).getChildAt(0);
        TestSupport.waitUntil(() -> shadowOf(video).getVideoURIString() != null);
        assertEquals("http://media-bucket.example/video/s3_microclass.mp4", shadowOf(video).getVideoURIString());
        assertServed(shadowOf(video).getVideoURIString());

        // Once playback has started, the video already heads the list behind tv_more3.
        home.findViewById(R.id.tv_more3).performClick();
        VideoListActivity started = list(m[0]);
        assertEquals("高效会议的组织技巧", title(rows(started), 0));

        // Over a second passes before completion, in line with the later check that the reported
        // time is at least 1.
        TestSupport.settle(1100);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Each poll clicks tv_more3 again and builds a new list; polling ends when the finished
        // video no longer heads it.
        TestSupport.waitUntil(() -> {
            home.findViewById(R.id.tv_more3).performClick();
            RecyclerView after = rows(list(m[0]));
            return count(after) == 0 || !title(after, 0).equals("高效会议的组织技巧");
        });

        // Back finishes the player with a time extra of at least 1; passing that result to the
        // list screen leads to an experience value exactly one higher.
        play.findViewById(R.id.iv_back).performClick();
        assertTrue(play.isFinishing());
        assertTrue(shadowOf(play).getResultIntent().getIntExtra("time", 0) >= 1);
        shadowOf(byType).receiveResult(toPlay, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        // Each call to experience() builds a new ExperienceValueActivity, so each poll reads a
        // freshly loaded value.
        TestSupport.waitUntil(() -> experience(m[0]) == before + 1);
    }

    @Test
    public void collectAndUncollectFollowIntoFavourites() {
        MainActivity[] m = new MainActivity[1];
        View home = tab(m, "10003", R.id.rb_4);
        RecyclerView forYou = home.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> count(forYou) > 0);
        forYou.getChildAt(0).findViewById(R.id.iv_collect).performClick();
        // Collecting asks for confirmation first; confirm checks the question text and taps
        // confirm.
        confirm("确认收藏该视频");
        TestSupport.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_collected, icon(forYou, 0));

        // show switches tabs on the same MainActivity, so no second login is needed.
        View mine = show(m[0], R.id.rb_5);
        mine.findViewById(R.id.tv_collected).performClick();
        VideoListActivity fav = list(m[0]);
        assertEquals("我的收藏", ((TextView) fav.findViewById(R.id.mTitle)).getText().toString());
        int n = count(rows(fav));
        assertEquals("高效会议的组织技巧", title(rows(fav), 0));
        assertEquals(R.mipmap.ic_collected, icon(rows(fav), 0));
        rows(fav).getChildAt(0).findViewById(R.id.iv_collect).performClick();
        confirm("确认取消收藏");
        TestSupport.waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The icon flips back in place and the row stays; reopening favourites then yields one row
        // fewer.
        assertEquals(R.mipmap.ic_uncollected, icon(rows(fav), 0));

        mine.findViewById(R.id.tv_collected).performClick();
        assertEquals(n - 1, count(rows(list(m[0]))));
    }

    @Test
    public void watchHistoryAndFavouritesFromMineTab() {
        MainActivity[] m = new MainActivity[1];
        View mine = tab(m, "10001", R.id.rb_5);
        mine.findViewById(R.id.tv_scan_history).performClick();
        VideoListActivity history = list(m[0]);
        assertEquals("观看历史", ((TextView) history.findViewById(R.id.mTitle)).getText().toString());
        assertEquals(3, count(rows(history)));
        assertEquals("班组长的一天", title(rows(history), 0));
        assertEquals("安全生产十大禁令", title(rows(history), 2));

        mine.findViewById(R.id.tv_collected).performClick();
        VideoListActivity fav = list(m[0]);
        assertEquals(2, count(rows(fav)));
        assertEquals("班组长的一天", title(rows(fav), 0));
        // The favourites list draws its rows with the collected icon.
        assertEquals(R.mipmap.ic_collected, icon(rows(fav), 1));
    }

    @Test
    public void collectingFromAStaleListIsRefused() {
        MainActivity[] m = new MainActivity[1];
        View home = tab(m, "10002", R.id.rb_4);
        home.findViewById(R.id.tv_more1).performClick();
        // peek leaves the intent in the queue, so list() below still takes it; the same intent
        // then builds a second, stale copy of the screen.
        Intent more = shadowOf(m[0]).peekNextStartedActivity();
        VideoListActivity first = list(m[0]);
        VideoListActivity stale = Robolectric.buildActivity(VideoListActivity.class, more).setup().get();
        TestSupport.waitUntil(() -> count(rows(stale)) > 0);
        // Row 1 shows uncollected in the first copy, and the stale copy was loaded from the same
        // intent before the collect.
        int row = 1;
        assertEquals(R.mipmap.ic_uncollected, icon(rows(first), row));
        rows(first).getChildAt(row).findViewById(R.id.iv_collect).performClick();
        confirm("确认收藏该视频");
        TestSupport.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        rows(stale).getChildAt(row).findViewById(R.id.iv_collect).performClick();
        confirm("确认收藏该视频");
        // The stale copy still offers to collect, but the server refuses the repeat with its own
        // toast instead of the success toast.
        TestSupport.waitUntil(() -> "已收藏该视频".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dialogPlayVideoPlaysByExplicitIntentAndClosesAfterCompletion() throws Exception {
        // The activity is built without an intent and shows its video dialog as soon as setup
        // ends.
        DialogPlayVideoActivity1 a = Robolectric.buildActivity(DialogPlayVideoActivity1.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        SuperPlayer player = (SuperPlayer) ((android.view.ViewGroup) d.findViewById(R.id.fl_base)).getChildAt(0);
        VideoView video = (VideoView) player.getChildAt(0);
        assertEquals("http://media.example/navigation_video/cb7f5252-0ec2-49dc-b2df-3eff18bb8019.mp4", shadowOf(video).getVideoURIString());
        assertServed(shadowOf(video).getVideoURIString());
        a.findViewById(R.id.iv_back).performClick();
        // Back does not finish the activity while the video dialog is showing.
        assertTrue(!a.isFinishing());

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(!d.isShowing());
        a.findViewById(R.id.iv_back).performClick();
        // Once completion has hidden the dialog, back finishes the activity.
        assertTrue(a.isFinishing());
    }
}
