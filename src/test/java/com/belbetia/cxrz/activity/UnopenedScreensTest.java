/*
 * Builds two activities directly with Robolectric instead of reaching them through the app's
 * navigation, and checks what each draws. The server is started once for the class. The web-view
 * test first logs in, which stores the login state the way the app stores it. It then polls the
 * main looper until the profile fields and the page body have arrived.
 */
package com.belbetia.cxrz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.TextWebViewActivity1;
import com.belbetia.cxrz.activity.main.TableLayoutActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens nothing in the app opens: declared, opened by explicit intent, doing what their code does. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tableLayoutDrawsTwelveRowsOfFourCells() {
        TableLayoutActivity t = Robolectric.buildActivity(TableLayoutActivity.class).setup().get();
        LinearLayout table = t.findViewById(R.id.table);
        // Counts the direct children of the table view and of its first child, so any extra view
        // the activity adds between rows or cells changes these numbers.
        assertEquals(24, table.getChildCount());
        ViewGroup row = (ViewGroup) table.getChildAt(0);
        assertEquals(8, row.getChildCount());
        assertEquals("你好", ((TextView) row.getChildAt(6)).getText().toString());
    }

    @Test
    public void textWebView1ShowsAnExpertProfile() {
        TestSupport.login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TextWebViewActivity1.class)
                .putExtra("type", 6).putExtra("id", "exp1").putExtra("typeName", "创新专家").putExtra("title", "赵建国");
        TextWebViewActivity1 a = Robolectric.buildActivity(TextWebViewActivity1.class, i).setup().get();
        // Title and type name are asserted right after setup without waiting, so they must come
        // from the intent extras; author, unit and body are awaited because they come from the
        // server.
        assertEquals("创新专家", text(a, R.id.mTitle));
        assertEquals("赵建国", text(a, R.id.tv_title));
        // waitUntil idles the main looper every 20 ms for up to 15 s, so callbacks from the
        // server's answer run before the check.
        TestSupport.waitUntil(() -> text(a, R.id.tv_author).equals("作者:赵建国"));
        assertEquals("单位:技术中心", text(a, R.id.tv_part));
        WebView web = a.findViewById(R.id.clickWebView);
        // The body is read from the last loadDataWithBaseURL call the shadow recorded, because the
        // shadow WebView renders nothing.
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("从事继电保护工作25年"));
    }
}
