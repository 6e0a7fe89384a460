/*
 * Exercises the mine tab and the screens it opens against the test server, and provides static
 * helpers that other tests reuse. Each helper builds the next activity from the intent the
 * previous screen actually started, so every step has to follow the click that starts it. Photo
 * flows fake the gallery, camera and crop screens: PNG bytes are written where the app expects a
 * file, and results are fed back through receiveResult. Expected names, coins, experience and
 * levels are read from server.Store, so assertions follow the server's seed data rather than fixed
 * numbers.
 */
package com.belbetia.cxrz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.base.RegisterActivity;
import com.belbetia.cxrz.activity.mine.ExperienceValueActivity;
import com.belbetia.cxrz.activity.mine.ExperienceValueFlowActivity;
import com.belbetia.cxrz.activity.mine.GetExperienceRuleActivity;
import com.belbetia.cxrz.activity.mine.MessageContentActivity;
import com.belbetia.cxrz.activity.mine.MessageListActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.util.Util;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Decoded with flag 0 (Base64.DEFAULT). png() writes these bytes for every gallery, camera and
     * crop file in this class.
     */
    static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Registers a new user through the app's register screen and returns the phone that logs in. */
    public static String register() {
        // Eight digits taken from microseconds modulo 10^8, zero-padded. Example: 123456789012 ns
        // gives 123456789 µs, then 23456789 after the modulo, so the phone is "13923456789" (11
        // digits) and the ID card is "320102199023456789" (18 characters).
        String n = String.format("%08d", System.nanoTime() / 1000 % 100000000);
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.et_name, "测试" + n);
        type(r, R.id.et_phone, "139" + n);
        type(r, R.id.et_id_card, "3201021990" + n);
        type(r, R.id.et_password, "abc123");
        type(r, R.id.et_again_password, "abc123");
        r.findViewById(R.id.tv_register).performClick();
        // Registration is treated as done once the register screen finishes.
        TestSupport.waitUntil(r::isFinishing);
        return "139" + n;
    }

    public static MainActivity main(String user, String password) {
        // TestSupport.login returns the intent that MainActivity is built from, so the screen
        // starts with that login's state.
        return Robolectric.buildActivity(MainActivity.class, TestSupport.login(user, password)).setup().get();
    }

    /** The mine tab, as the fifth radio button opens it. */
    public static View mine(MainActivity m) {
        m.findViewById(R.id.rb_5).performClick();
        // The condition holds at once, so this only lets waitUntil run one pass before the
        // fragments are searched.
        TestSupport.waitUntil(() -> true);
        // Returns the view of the first MineFragment attached. It throws if the tab never
        // attached, rather than returning null.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no mine tab");
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        // Searches the whole window through the decor view, so any view in the activity can be
        // found.
        return text(a.getWindow().getDecorView(), id);
    }

    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next intent from the queue of started intents, so each call consumes one
        // start. Building the target from that same intent carries its extras over.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    public static int count(Activity a) {
        SuperRecyclerView s = a.findViewById(R.id.recyclerView);
        // Returns -1 while no adapter is set. This keeps "not loaded yet" apart from an empty list
        // in the waits that call it.
        return s.getAdapter() == null ? -1 : s.getAdapter().getItemCount();
    }

    public static View row(Activity a, int pos) {
        android.support.v7.widget.RecyclerView r = ((SuperRecyclerView) a.findViewById(R.id.recyclerView)).getRecyclerView();
        // Robolectric does no real layout pass, so the list is measured and laid out at a fixed
        // 480×1600 for view holders to exist.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 1600);
        // After the scroll, a second layout binds the row at pos; before that the holder for an
        // off-screen position is not created. Scrolling to the last row also triggers the list's
        // load-more, which levelExperienceLedgerAndRules relies on.
        r.scrollToPosition(pos);
        r.layout(0, 0, 480, 1600);
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps the choice with this text in ChoosePhotoDialog (its rows have no ids). */
    public static void choose(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's content frame holds one ViewGroup, and each of its children is a TextView
        // row. Every row whose text matches the label is clicked.
        ViewGroup rows = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(((TextView) rows.getChildAt(i)).getText().toString())) rows.getChildAt(i).performClick();
        }
    }

    public static File png(File f) throws Exception {
        // Creates missing parent folders so camera and crop output paths can be written, then
        // returns the same file for chaining.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(PNG);
        }
        return f;
    }

    /** Also forgets FileProvider's roots (TestSupport.freshFileProviderRoots). */
    public static void allowPhotos() throws Exception {
        // Grants the camera and storage permissions and mounts external storage, so the app goes
        // straight to its pick and capture intents.
        TestSupport.freshFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response body; a non-empty result shows the uploaded file is being
            // served.
            return in.readAllBytes();
        }
    }

    @Test
    public void profileCardShowsNameCoinsAndExperienceFromServer() {
        MainActivity m = main("10001", "123456");
        View v = mine(m);
        com.google.gson.JsonObject u = server.Store.find("users", "loginName", "10001");
        assertEquals("张伟", text(v, R.id.tv_name));
        // Coins are compared with the stored user at once. Experience is polled below instead of
        // asserted immediately.
        assertEquals(u.get("integrationNum").getAsString(), text(v, R.id.tv_my_innovative_currency));
        String exp = u.get("experience").getAsString();
        TestSupport.waitUntil(() -> text(v, R.id.tv_experience_value).equals(exp));
    }

    @Test
    public void avatarFromGalleryAndCameraIsUploadedAndKept() throws Exception {
        // Uses a freshly registered user, so the waits below can tell each upload apart by a
        // change in the stored PHOTO value.
        String phone = register();
        MainActivity m = main(phone, "abc123");
        View v = mine(m);
        allowPhotos();

        v.findViewById(R.id.iv_head).performClick();
        choose("从相册选择");
        Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"));
        // Answers the pick request with a file Uri, as a gallery would, after which the app asks
        // for a crop.
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(m);
        TestSupport.waitUntil(() -> !Util.getString(m, Constants.PHOTO).isEmpty());
        String first = Util.getString(m, Constants.PHOTO);

        v.findViewById(R.id.iv_head).performClick();
        choose("拍照");
        Intent camera = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is a Uri. Its last path segment names the file under the cxrz folder on
        // external storage, and the shot is written there.
        File shot = new File(Util.getSDPath() + "/cxrz/" + ((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        png(shot);
        // The camera result carries no data, so the app has to read the file it asked the camera
        // to write.
        shadowOf(m).receiveResult(camera, Activity.RESULT_OK, null);
        crop(m);
        // Waits for PHOTO to change away from the gallery upload, which marks the second upload as
        // stored.
        TestSupport.waitUntil(() -> !Util.getString(m, Constants.PHOTO).equals(first));
        String second = Util.getString(m, Constants.PHOTO);

        // The stored PHOTO value is a path on the media host, and fetching it must return bytes.
        assertTrue(served("http://media-bucket.example/" + second).length > 0);
        // Clears the local copy, so the value after login can only come from the login response.
        Util.put(m, Constants.PHOTO, "");
        while (shadowOf(m).getNextStartedActivity() != null) continue; // the started list also keeps the pick and crop intents
        TestSupport.login(phone, "abc123");
        // Logging in again writes PHOTO back to the second avatar, showing the server kept the
        // latest upload.
        assertEquals(second, Util.getString(m, Constants.PHOTO));
    }

    /** The crop screen returns: the test writes the cropped image where the app asked for it. */
    public static void crop(Activity host) throws Exception {
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes the cropped image to the file named by the crop intent's "output" extra, then
        // reports success with an empty intent.
        png(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void companyMessagesListAndContent() {
        MainActivity m = main("10001", "123456");
        mine(m).findViewById(R.id.iv_message).performClick();
        MessageListActivity list = next(m, MessageListActivity.class);
        TestSupport.waitUntil(() -> count(list) > 0);
        assertEquals("元旦假期值班安排", text(row(list, 0), R.id.tv_title));
        row(list, 0).performClick();
        MessageContentActivity c = next(list, MessageContentActivity.class);
        WebView web = c.findViewById(R.id.clickWebView);
        // Message content arrives asynchronously through loadDataWithBaseURL, so the test polls
        // until a load is recorded.
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("元旦假期为1月1日至1月3日"));
    }

    @Test
    public void levelExperienceLedgerAndRules() {
        MainActivity m = main("10001", "123456");
        mine(m).findViewById(R.id.tv_experience_value).performClick();
        ExperienceValueActivity e = next(m, ExperienceValueActivity.class);
        java.util.List<com.google.gson.JsonObject> levels = server.Store.table("s1_experience_levels");
        // The expected level is the number of levels whose requiredExperience is at most exp,
        // scanned in table order. Example: requirements 0, 100, 300, 600 and exp 250 give level 2.
        int exp = server.Store.find("users", "id", "1").get("experience").getAsInt(), level = 0;
        while (level < levels.size() && levels.get(level).get("requiredExperience").getAsInt() <= exp) level++;
        // The level list shows one row per stored level.
        TestSupport.waitUntil(() -> count(e) == levels.size());
        View v = e.getWindow().getDecorView();
        // l3 is the first level not yet reached and is shown as Lv(level+1). l4 is the level after
        // it. The seed data must leave at least two unreached levels, or get(level + 1) throws.
        com.google.gson.JsonObject l3 = levels.get(level), l4 = levels.get(level + 1);
        assertEquals("经验值：" + exp, text(v, R.id.tv_experience_value));
        assertEquals("Lv" + level + "青铜", text(v, R.id.tv_level));
        assertEquals("Lv" + (level + 1) + l3.get("levelName").getAsString() + l3.get("requiredExperience") + "经验值", text(v, R.id.tv_level_3));
        assertEquals("Lv" + (level + 2) + l4.get("levelName").getAsString() + l4.get("requiredExperience") + "经验值", text(v, R.id.tv_level_4));

        e.findViewById(R.id.tv_right).performClick();
        ExperienceValueFlowActivity f = next(e, ExperienceValueFlowActivity.class);
        // The ledger's first page holds 10 rows.
        TestSupport.waitUntil(() -> count(f) == 10);
        assertFalse(text(row(f, 0), R.id.tv_title).isEmpty());
        // Scrolling to the last row of the first page makes the list load more, so its count grows
        // past 10.
        row(f, 9);
        TestSupport.waitUntil(() -> count(f) > 10);

        e.findViewById(R.id.tv_experience_way).performClick();
        GetExperienceRuleActivity r = next(e, GetExperienceRuleActivity.class);
        TestSupport.waitUntil(() -> text(r, R.id.tv_name).startsWith("经验值规则"));
    }
}
