/*
 * Runs the innovation screens end to end: paging through achievements, unlocking one with
 * innovation coins, credit for reading time with a level-up dialog, and expert, trainer and
 * achievement profiles. main() logs in as a given work number, fromHome() taps a home-tab view and
 * builds the screen it started, and row() waits for a list to hold an index before it lays that
 * index out. coins() opens the exchange screen to read the balance, using a stored experience
 * value of -1 as a marker that its answer has arrived.
 */
package com.belbetia.cxrz.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.InnovationExpertFragment;
import com.belbetia.cxrz.fragment.InternalTrainerFragment;
import com.belbetia.cxrz.util.Util;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InnovationShowcaseTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Logs in (intro video already seen) and returns MainActivity on its home tab. */
    static MainActivity main(String workNumber) {
        Intent intent = TestSupport.login(workNumber, "123456");
        // Stored before MainActivity is built, so its setup reads the flag.
        Util.put(RuntimeEnvironment.getApplication(), Constants.FLAG1, 1);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps a view of the home tab and opens the screen its click started. */
    static <T extends Activity> T fromHome(MainActivity main, int id, Class<T> cls) {
        // Searches inside the R.id.fragment container, so the id resolves within the home tab.
        main.findViewById(R.id.fragment).findViewById(id).performClick();
        return next(main, cls);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The row view at position i once the list holds more than i items. */
    static View row(RecyclerView list, int i) {
        // Waits for the adapter to hold more than i items, which can mean waiting for a later
        // page.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        list.scrollToPosition(i);
        // scrollToPosition only takes effect at the next layout, so the holder is polled for.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The first row whose view id shows text. */
    static View rowWith(RecyclerView list, int id, String text) {
        int i = 0;
        while (!text(row(list, i), id).equals(text)) i++;
        // Looked up again because scrolling can rebind holders.
        return row(list, i);
    }

    /** The view id within root, an Activity or a View. */
    static <V extends View> V find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** The latest shown dialog that holds the view id. */
    static Dialog dialogWith(int id) {
        TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Requiring the view id tells the wanted dialog apart from older ones that may still
            // be the latest.
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    static RecyclerView rows(Object root) {
        return ((SuperRecyclerView) find(root, R.id.recyclerView)).getRecyclerView();
    }

    static boolean within(long millis, BooleanSupplier done) {
        // Polls done every 50 ms and gives up after millis; for example within(1500, …) makes
        // about 30 checks before it returns false.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            TestSupport.settle(50);
        }
        return true;
    }

    /** The coin balance the exchange screen shows once its answer came (it also stores the experience). */
    static long coins(MainActivity main) {
        // Sets the marker -1 so the wait below ends only once the exchange screen stores a fresh
        // value, for example 120, by which time the balance text is also filled.
        Util.put(main, Constants.EXPERIENCE_VALUE, -1L);
        Activity c = fromHome(main, R.id.tv_innovative_currency_exchange, InnovativeCurrencyExchangeActivity.class);
        TestSupport.waitUntil(() -> Util.getLong(main, Constants.EXPERIENCE_VALUE) != -1L);
        // Throws if the balance text is not a plain number.
        return Long.parseLong(text(c, R.id.tv_my_innovative_currency));
    }

    private static NewAchievementsListActivity achievements(MainActivity main) {
        return fromHome(main, R.id.tv_new_achievements, NewAchievementsListActivity.class);
    }

    /** Opens an achievement from the list (the list drops taps within a second of the last). */
    private static NewAchievementsDetailActivity read(NewAchievementsListActivity list, String title) {
        View row = rowWith(rows(list), R.id.tv_desc, title);
        // Waits 1.1 s so the tap falls outside the one-second window in which the list ignores
        // taps.
        TestSupport.settle(1100);
        row.performClick();
        NewAchievementsDetailActivity d = next(list, NewAchievementsDetailActivity.class);
        // The detail loads its title asynchronously.
        TestSupport.waitUntil(() -> title.equals(text(d, R.id.tv_title)));
        return d;
    }

    private static void unlock(NewAchievementsDetailActivity d) {
        d.findViewById(R.id.ll_exchange).performClick();
        // The exchange tap opens a confirm dialog, recognised by its item-count view.
        dialogWith(R.id.tv_item_count).findViewById(R.id.tv_confirm).performClick();
    }

    private static boolean covered(NewAchievementsDetailActivity d) {
        // A visible cover means the achievement is still locked.
        return d.findViewById(R.id.rl_shelter).getVisibility() == View.VISIBLE;
    }

    @Test
    public void browseAchievementsPaged() {
        RecyclerView rv = rows(achievements(main("10001")));
        assertEquals("变电站巡检机器人路径优化", text(row(rv, 0), R.id.tv_desc));
        assertEquals("巡检效率提升30%", text(row(rv, 0), R.id.tv_bt));
        // Reaching row 9 loads the next page, and row 10 waits for it.
        row(rv, 9);
        assertEquals("应急照明快速架设支架", text(row(rv, 10), R.id.tv_desc));
        // After a 500 ms pause the list must still hold exactly 11, so no further page was
        // appended.
        TestSupport.settle(500);
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    @Test
    public void unlockChargesItsPriceOnce() {
        MainActivity main = main("10001");
        long before = coins(main);
        NewAchievementsListActivity list = achievements(main);
        NewAchievementsDetailActivity d = read(list, "变电站巡检机器人路径优化");
        assertEquals("20创新币", text(d, R.id.tv_price));
        assertEquals("部门：运维检修部", text(d, R.id.tv_department));
        assertTrue(covered(d));
        unlock(d);
        TestSupport.waitUntil(() -> !covered(d));
        // The unlock costs exactly the shown price of 20.
        assertEquals(before - 20, coins(main));

        // Unlocking an achievement that is already unlocked must remove the cover without charging
        // again.
        NewAchievementsDetailActivity again = read(list, "变电站巡检机器人路径优化");
        unlock(again);
        TestSupport.waitUntil(() -> !covered(again));
        assertEquals(before - 20, coins(main));
    }

    @Test
    public void unlockRefusedWhenCoinsShort() {
        // This user lacks the coins: the toast appears, the cover stays, and the balance is
        // unchanged.
        MainActivity main = main("10003");
        long before = coins(main);
        NewAchievementsDetailActivity d = read(achievements(main), "智能工器具管理柜");
        unlock(d);
        TestSupport.waitUntil(() -> "创新币不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(covered(d));
        assertEquals(before, coins(main));
    }

    @Test
    public void readingTimeCreditedAndLevelUpShown() {
        MainActivity main = main("10001");
        // Called only so that the current experience value gets stored.
        coins(main);
        long experience = Util.getLong(main, Constants.EXPERIENCE_VALUE);
        NewAchievementsListActivity list = achievements(main);
        int reads = 0;
        BooleanSupplier levelUp = () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_gap) != null;
        // Each pass opens the same achievement, unlocks it on the first pass, stays 1.1 s, goes
        // back and hands the result to the list; the loop stops once a level-up dialog shows
        // within 1.5 s, or after 10 reads.
        do {
            NewAchievementsDetailActivity d = read(list, "电缆沟积水自动报警系统");
            if (reads++ == 0) {
                unlock(d);
                TestSupport.waitUntil(() -> !covered(d));
            }
            TestSupport.settle(1100);
            d.findViewById(R.id.iv_back).performClick();
            // Delivers the detail's result to the list as onActivityResult would, using the
            // detail's own Intent as the request.
            shadowOf(list).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        } while (!within(1500, levelUp) && reads < 10);
        assertTrue(levelUp.getAsBoolean());
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gap), R.id.tv_gap).matches("距离下一等级还差\\d+经验值"));
        coins(main);
        // Each read is expected to add 10 experience: for example, 3 reads raise it by 30.
        assertEquals(experience + 10L * reads, Util.getLong(main, Constants.EXPERIENCE_VALUE));
    }

    private static <T extends Fragment> RecyclerView people(NewElegantDemeanorActivity a, Class<T> cls) {
        BooleanSupplier shown = () -> {
            // Ready once a fragment of the given class has created its view.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f) && f.getView() != null) return true;
            return false;
        };
        TestSupport.waitUntil(shown);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return rows(f.getView());
        return null;
    }

    private static InnovationInformationActivity profile(Intent intent) {
        InnovationInformationActivity p = Robolectric.buildActivity(InnovationInformationActivity.class, intent).setup().get();
        // The author line with its prefix shows that the profile has loaded.
        TestSupport.waitUntil(() -> text(p, R.id.tv_author).startsWith("作者:"));
        return p;
    }

    @Test
    public void browseExpertsAndTrainersAndReadProfiles() {
        NewElegantDemeanorActivity a = fromHome(main("10002"), R.id.tv_new_elegant_demeanor, NewElegantDemeanorActivity.class);
        RecyclerView experts = people(a, InnovationExpertFragment.class);
        assertEquals("高级工程师 · 继电保护", text(row(experts, 0), R.id.tv_bt));
        row(experts, 0).performClick();
        Intent toExpert = shadowOf(a).getNextStartedActivity();
        // The expert row opens the profile with type 6, the trainer row with type 7.
        assertEquals(6, toExpert.getIntExtra("type", 0));
        InnovationInformationActivity p = profile(toExpert);
        assertEquals("创新专家", text(p, R.id.mTitle));
        assertEquals("赵建国", text(p, R.id.tv_title));
        assertEquals("作者:赵建国", text(p, R.id.tv_author));
        assertEquals("单位:技术中心", text(p, R.id.tv_part));

        // Switches to the trainers tab.
        a.findViewById(R.id.iv_spell_lesson_necessary).performClick();
        row(people(a, InternalTrainerFragment.class), 1).performClick();
        Intent toTrainer = shadowOf(a).getNextStartedActivity();
        assertEquals(7, toTrainer.getIntExtra("type", 0));
        p = profile(toTrainer);
        assertEquals("内训师", text(p, R.id.mTitle));
        assertEquals("单位:变电运维中心", text(p, R.id.tv_part));

        // The achievement profile is opened directly, with type 5 and the extras that the profile
        // screen reads.
        Intent toAchievement = new Intent(a, InnovationInformationActivity.class).putExtra("type", 5).putExtra("id", "ach2")
                .putExtra("typeName", "创新成果").putExtra("title", "配电箱快速接线装置");
        p = profile(toAchievement);
        assertEquals("作者:王强", text(p, R.id.tv_author));
        assertEquals("单位:配电运检中心", text(p, R.id.tv_part));
    }
}
