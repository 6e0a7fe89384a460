/*
 * Checks MainActivity's bottom tabs, its two-press back exit and the first-run intro video,
 * opening the activity each time from the intent a real login produces. The shown helper finds the
 * single visible fragment in the R.id.fragment container and fails if two are visible. The tab
 * helper clicks a radio button, lets the looper settle, then checks the fragment's class.
 * main(true) sets FLAG1 first, so no intro dialog gets in the way of the tab checks.
 */
package com.belbetia.cxrz.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.MineFragment;
import com.belbetia.cxrz.three.activity.MyArchivesActivity1;
import com.belbetia.cxrz.three.fragment.main.FirstFragment;
import com.belbetia.cxrz.three.fragment.main.FourthFragment;
import com.belbetia.cxrz.three.fragment.main.SecondFragment;
import com.belbetia.cxrz.three.fragment.main.ThirdFragment;
import com.belbetia.cxrz.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Logs in and opens MainActivity from the intent LoginActivity sends. */
    public static MainActivity main(boolean introSeen) {
        if (introSeen) Util.put(RuntimeEnvironment.getApplication(), Constants.FLAG1, 1);
        return Robolectric.buildActivity(MainActivity.class, TestSupport.login()).setup().get();
    }

    private static Fragment shown(MainActivity a) {
        Fragment shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.fragment) {
                // A second visible fragment in the container fails here, which catches a tab
                // switch that shows the new page without hiding the old one.
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    private static Fragment tab(MainActivity a, int id, Class<?> page) {
        a.findViewById(id).performClick();
        // 300 ms lets the fragment transaction and any page requests run before the visible
        // fragment is read.
        TestSupport.settle(300);
        Fragment f = shown(a);
        assertEquals(page, f.getClass());
        return f;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void fiveTabsShowTheirPagesAndBackTwiceExits() {
        MainActivity a = main(true);
        TestSupport.settle(300);
        assertEquals(FirstFragment.class, shown(a).getClass());
        Fragment second = tab(a, R.id.rb_2, SecondFragment.class);
        // The second page holds an inner TabLayout with exactly two tabs.
        assertEquals(2, ((TabLayout) second.getView().findViewById(R.id.tabLayout)).getTabCount());
        // The third page's title is compared with the radio button's own text rather than with a
        // literal.
        assertEquals(((TextView) a.findViewById(R.id.rb_3)).getText(), text(tab(a, R.id.rb_3, ThirdFragment.class), R.id.mTitle));
        assertEquals(a.getString(R.string.know_can), text(tab(a, R.id.rb_4, FourthFragment.class), R.id.tv_title));
        // The mine page shows the logged-in user's name as stored at login.
        assertEquals("张伟", text(tab(a, R.id.rb_5, MineFragment.class), R.id.tv_name));
        tab(a, R.id.rb_1, FirstFragment.class);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the double-press toast and leaves the activity running.
        a.dispatchKeyEvent(back);
        assertEquals(a.getString(R.string.click_double_login_out), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The second press ends the process; a security manager turns System.exit into an exception here.
        int[] exit = {-1};
        // The previous manager is kept so finally can restore it for later tests.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            a.dispatchKeyEvent(back);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(old);
        }
        assertEquals(0, exit[0]);
        // isFinishing is true even though exit threw, so finish must run before System.exit(0) on
        // the second press.
        assertTrue(a.isFinishing());
    }

    /**
     * The dialog's fl_base holds a player view whose first child is the VideoView; the helper
     * fails if the dialog is hidden.
     */
    private static VideoView introVideo() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ViewGroup player = (ViewGroup) ((ViewGroup) d.findViewById(R.id.fl_base)).getChildAt(0);
        return (VideoView) player.getChildAt(0);
    }

    @Test
    public void introVideoPlaysUntilSeenThenArchivesOpenOnce() {
        // One login intent is reused for all three MainActivity instances, so they share the same
        // stored login and preferences.
        Intent toMain = TestSupport.login();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("http://media.example/video/s1_guide.mp4", shadowOf(introVideo()).getVideoURIString());
        Dialog leftEarly = ShadowDialog.getLatestDialog();
        // Destroying the first activity before the video completes leaves FLAG1 unset, so the next
        // start shows the video again.
        first.pause().stop().destroy();

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // Waiting for a dialog other than the abandoned one shows that the second start opened its
        // own.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != leftEarly);
        // Completion is triggered by calling the listener the player registered, with a null
        // player argument.
        shadowOf(introVideo()).getOnCompletionListener().onCompletion(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, Util.getInt(again.get(), Constants.FLAG1));
        assertEquals(1, Util.getInt(again.get(), Constants.INFORMATION_FLAG));
        // Completion also starts the archives screen once, after storing both flags.
        Intent archives = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(MyArchivesActivity1.class.getName(), archives.getComponent().getClassName());

        Dialog seen = ShadowDialog.getLatestDialog();
        // A third start, with both flags now set, shows no new dialog within a second and starts
        // nothing.
        MainActivity later = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        TestSupport.settle(1000);
        assertEquals(seen, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(later).getNextStartedActivity());
    }
}
