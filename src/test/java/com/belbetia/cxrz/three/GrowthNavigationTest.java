/*
 * Covers the growth-navigation tab and the screens under it: the guide video, growth track, medal
 * wall, radar chart, plan, tree, and above all the personal archive with its six tabs and edit
 * screens. Screens open from the intents the tab starts. Dialogs, dropdown popups and date pickers
 * are driven by walking view trees, because many of their rows have no ids. Archive edits run in a
 * fixed order: edit() taps a row or add button and records the request, the child screen is filled
 * and submitted, then back() returns its result so the archive updates in place. reread() and
 * rereadUntil() then build new archive screens to show the server stored the change. The request
 * and popup fields carry state between helper calls within one test.
 */
package com.belbetia.cxrz.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.three.activity.GrowThMedalWallActivity;
import com.belbetia.cxrz.three.activity.GrowThTreeActivity;
import com.belbetia.cxrz.three.activity.GrowthPlanActivity;
import com.belbetia.cxrz.three.activity.GrowthTrackActivity;
import com.belbetia.cxrz.three.activity.MyArchivesActivity1;
import com.belbetia.cxrz.three.activity.MyArchivesActivity;
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity1;
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity2;
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity3;
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity4;
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity5;
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity;
import com.belbetia.cxrz.three.activity.RadarViewActivity;
import com.belbetia.cxrz.three.fragment.MyArchiveFragment3;
import com.belbetia.cxrz.three.fragment.MyArchiveFragment4;
import com.belbetia.cxrz.three.fragment.MyArchiveFragment5;
import com.belbetia.cxrz.three.fragment.MyArchiveFragment6;
import com.belbetia.cxrz.three.response.DropDownResponse;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.RadarView1;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GrowthNavigationTest {

    @BeforeClass
    public static void server() {
        // Starts the test server once for the class.
        TestSupport.startServer();
    }

    @Before
    public void freshFileProviderRoots() throws Exception {
        // Runs before every test, resetting the FileProvider roots through TestSupport.
        TestSupport.freshFileProviderRoots();
    }

    /** Logs in (intro video already watched) and selects the growth-navigation tab. */
    static MainActivity thirdTab(String workNumber) {
        Intent main = TestSupport.login(workNumber, "123456");
        // Written before MainActivity is built, so the flag is already stored when the tab screen
        // starts.
        Util.put(RuntimeEnvironment.getApplication(), Constants.FLAG1, 1);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        a.findViewById(R.id.rb_3).performClick();
        // Gives the selected tab 100 ms to attach before the test reads its views.
        TestSupport.settle(100);
        return a;
    }

    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Consumes the next started intent, checks its target class and builds that activity from
        // it, so any extras arrive.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static VideoView findVideo(Dialog d) {
        // Depth-first search for the first VideoView in the dialog. It returns null when there is
        // none, letting watchVideo's wait retry.
        for (View v : all(d.getWindow().getDecorView())) if (v instanceof VideoView) return (VideoView) v;
        return null;
    }

    /** Waits for a video dialog, checks its address and plays it to the end. */
    static void watchVideo(String url) {
        // Waits for a dialog that actually holds a VideoView, since a dialog without one does not
        // count.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && findVideo(ShadowDialog.getLatestDialog()) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        VideoView v = findVideo(d);
        assertEquals(url, shadowOf(v).getVideoURIString());
        // Robolectric does not play media, so the completion listener is fired by hand; the dialog
        // must close in response.
        shadowOf(v).getOnCompletionListener().onCompletion(null);
        assertFalse(d.isShowing());
    }

    /** The archive of a user who has already seen its first-visit video. */
    static MyArchivesActivity1 archive(String workNumber) {
        MainActivity a = thirdTab(workNumber);
        // Setting FLAG2 before the tap makes the archive skip its first-visit video and tip. The
        // test archiveShowsSixTabsAboutDialogAndFirstVisitVideo shows that confirming the tip is
        // what sets this flag.
        Util.put(a, Constants.FLAG2, 1);
        a.findViewById(R.id.tv_1).performClick();
        return tabs(open(a, MyArchivesActivity1.class));
    }

    static MyArchivesActivity1 tabs(MyArchivesActivity1 ar) {
        TabLayout t = ar.findViewById(R.id.tabLayout);
        // The tabs appear once the archive has loaded, so six tabs mark a loaded screen.
        TestSupport.waitUntil(() -> t.getTabCount() == 6);
        return ar;
    }

    /** Reads the archive from the server again through a new archive screen. */
    static MyArchivesActivity1 reread() {
        // Built without an intent, the new screen fetches the archive from the server again.
        return tabs(Robolectric.buildActivity(MyArchivesActivity1.class).setup().get());
    }

    /** Re-reads the archive until the view id shows value (a write that shows nothing else has then landed). */
    static MyArchivesActivity1 rereadUntil(int id, String value) {
        // The one-slot array lets the lambda keep the screen from the latest poll. Each poll
        // builds a new screen until one shows the value; that screen is returned. Example: after
        // choosing a major, the test keeps rereading until tv_choose_belong_major reads 输电.
        MyArchivesActivity1[] ar = new MyArchivesActivity1[1];
        TestSupport.waitUntil(() -> value.equals(text(ar[0] = reread(), id)));
        return ar[0];
    }

    static View page(MyArchivesActivity1 ar, Class<? extends Fragment> cls) {
        // Throws with the class name if that tab's fragment is not attached.
        for (Fragment f : ar.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getName());
    }

    static ListView list(MyArchivesActivity1 ar, Class<? extends Fragment> cls, int id) {
        return page(ar, cls).findViewById(id);
    }

    static PersonFileResponse item(ListView lv, int i) {
        // Assumes the adapter holds PersonFileResponse entries.
        return (PersonFileResponse) lv.getAdapter().getItem(i);
    }

    static View row(ListView lv, int i) {
        // Asks the adapter for a fresh row view with no convertView, so rows work even if the list
        // has not laid them out. Clicks on the row run the listeners the adapter set.
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * The intent from the most recent edit(). back() routes the child's result with it, so each
     * back() matches the last edit() call.
     */
    private Intent request;

    /** Taps a row or add button of the archive and opens the edit screen it starts for a result. */
    <T extends Activity> T edit(MyArchivesActivity1 ar, View tapped, Class<T> cls) {
        tapped.performClick();
        // The tap must start exactly the screen expected; its intent is kept for back().
        request = shadowOf(ar).getNextStartedActivity();
        assertEquals(cls.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(cls, request).setup().get();
    }

    /** Hands the finished edit screen's result back to the archive. */
    void back(MyArchivesActivity1 ar, Activity child) {
        TestSupport.waitUntil(child::isFinishing);
        // Passes the finished child's result code and intent to the archive. The archive then
        // updates its lists without a reread, as the in-place item checks show.
        shadowOf(ar).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static List<View> all(View v) {
        // Pre-order list of v and every descendant, in child order.
        List<View> l = new ArrayList<>();
        l.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return l;
    }

    static void tapText(Dialog d, String label) {
        for (View x : all(d.getWindow().getDecorView())) {
            // Clicks every TextView whose text equals the label exactly; contentEquals compares
            // CharSequence text.
            if (x instanceof TextView && label.contentEquals(((TextView) x).getText())) x.performClick();
        }
    }

    /**
     * The last dropdown that options() read. A later wait only accepts a different popup.
     */
    private PopupWindow popup;

    /** Waits for the next dropdown and returns its entries. */
    List<String> options() {
        // Waits for a popup that is both new and showing, so a popup read earlier is never taken
        // again.
        TestSupport.waitUntil(() -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w != popup && w.isShowing();
        });
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> names = new ArrayList<>();
        // Entries are DropDownResponse items of the ListView that is the popup content's first
        // child.
        for (int i = 0; i < rows().getCount(); i++) names.add(((DropDownResponse) rows().getItemAtPosition(i)).getName());
        return names;
    }

    private ListView rows() {
        return (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
    }

    /** Chooses an entry of the next dropdown (or of the one whose entries were just read). */
    void choose(String name) {
        // Reuses the popup whose entries were just read while it is still showing; otherwise it
        // waits for the next one.
        if (popup == null || !popup.isShowing()) options();
        int i = 0;
        while (!((DropDownResponse) rows().getItemAtPosition(i)).getName().equals(name)) i++;
        rows().performItemClick(null, i, i);
        // Lets the selection and any request it starts settle for 50 ms.
        TestSupport.settle(50);
    }

    /** Opens the date picker from field and confirms year-month-day. */
    static void pickDate(View field, String ymd) {
        field.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Example: "2012-07-15" splits into "2012", "07" and "15". parseInt then gives 2012, 7 and
        // 15 for the first three NumberPickers in tree order.
        String[] v = ymd.split("-");
        int i = 0;
        for (View x : all(d.getWindow().getDecorView())) {
            if (x instanceof NumberPicker && i < 3) {
                NumberPicker p = (NumberPicker) x;
                int old = p.getValue(), value = Integer.parseInt(v[i++]);
                p.setValue(value);
                // NumberPicker.setValue does not notify the listener, so the change is reported by
                // hand with the old and new values.
                shadowOf(p).getOnValueChangeListener().onValueChange(p, old, value);
            }
        }
        tapText(d, "确定");
    }

    static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    /** Picks a small PNG from the gallery for the certificate photo and waits for its upload. */
    static void pickPhoto(Activity a) throws IOException {
        // Permissions are granted before the tap, so the chooser leads straight to the gallery
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.iv_certificate_pic).performClick();
        tapText(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The image is written into the app's files folder and returned as a file Uri, as a
        // gallery would return it.
        File f = new File(a.getFilesDir(), "cert.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(PNG);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The latest dialog after the result is the upload progress. Its closing marks the upload
        // as finished.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
    }

    /** The photo a record row shows, as the app loads it from the server. */
    static void rowShowsPhoto(ListView lv, int i) {
        // Uses the attached child, unlike row(), because only a laid-out row loads its image.
        View r = lv.getChildAt(i);
        TestSupport.waitUntil(() -> ((ImageView) r.findViewById(R.id.iv_item)).getDrawable() != null);
    }

    @Test
    public void growthPageOpensItsScreensAndPlaysGuideVideo() {
        MainActivity a = thirdTab("10001");
        assertEquals(a.getString(R.string.growth_navigation), text(a, R.id.mTitle));
        a.findViewById(R.id.iv_play).performClick();
        watchVideo("http://video-bucket.example/video/s1_guide.mp4");
        // FLAG7 is stored as 1 once the guide video has played to the end.
        assertEquals(1, Util.getInt(a, Constants.FLAG7));

        a.findViewById(R.id.tv_2).performClick();
        // Only the started intents are checked here; those screens are not built.
        assertEquals(GrowthTrackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_4).performClick();
        assertEquals(GrowThMedalWallActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void archiveShowsSixTabsAboutDialogAndFirstVisitVideo() {
        MainActivity a = thirdTab("10001");
        a.findViewById(R.id.tv_1).performClick();
        MyArchivesActivity1 ar = open(a, MyArchivesActivity1.class);
        // Without FLAG2, the archive plays the first-visit video and then shows a tip. Confirming
        // the tip stores FLAG2 = 1.
        watchVideo("http://video-bucket.example/video/s1_guide.mp4");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, Util.getInt(ar, Constants.FLAG2));

        TabLayout tabs = ar.findViewById(R.id.tabLayout);
        TestSupport.waitUntil(() -> tabs.getTabCount() == 6);
        // Tab index 4, the fifth tab, carries its label in a custom view.
        assertEquals("职业证书", ((TextView) tabs.getTabAt(4).getCustomView().findViewById(R.id.tv_information)).getText().toString());
        assertEquals("张伟", text(ar, R.id.tv_name));
        assertEquals("男", text(ar, R.id.tv_gender));
        assertEquals("本科", text(ar, R.id.tv_education));
        assertEquals("2008-09-01", text(ar, R.id.tv_choose_start_college_time));
        assertEquals("硕士研究生", text(ar, R.id.tv_top_education));
        assertEquals("高级工", text(ar, R.id.tv_choose_skill_level));
        assertEquals("变电站值班员", text(ar, R.id.tv_choose_work_type));
        assertEquals("92.0", text(ar, R.id.tv_three_years_score));

        ar.findViewById(R.id.iv_right).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) about.findViewById(R.id.tv_item_count)).getText().toString().contains("admin@mail.example"));
        about.findViewById(R.id.tv_cancel).performClick();
        assertFalse(about.isShowing());

        // Reset, so a null latest dialog below refers only to the new screen. With FLAG2 now set,
        // no video or tip appears within 800 ms.
        ShadowDialog.reset();
        MyArchivesActivity1 again = Robolectric.buildActivity(MyArchivesActivity1.class).setup().get();
        TestSupport.settle(800);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedRecordOnlyDeletesAndHobbyHasNoAudit() {
        MyArchivesActivity1 ar = archive("10001");
        // A refused record opens with submit hidden and delete shown, so it can only be removed.
        PersonInformationAdapterActivity4 refused = edit(ar, row(list(ar, MyArchiveFragment3.class, R.id.list_view2), 0),
                PersonInformationAdapterActivity4.class);
        assertEquals(ar.getString(R.string.establishing_regulations_and_systems), text(refused, R.id.mTitle));
        assertEquals(View.GONE, refused.findViewById(R.id.tv_submit).getVisibility());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_right).getVisibility());

        ListView hobbies = list(ar, MyArchiveFragment6.class, R.id.list_view);
        PersonInformationAdapterActivity hobby = edit(ar, row(hobbies, 0), PersonInformationAdapterActivity.class);
        ((EditText) hobby.findViewById(R.id.et_name_value)).setText("羽毛球、游泳");
        hobby.findViewById(R.id.tv_submit).performClick();
        back(ar, hobby);
        // The hobby list is updated in place through back(), with no reread.
        assertEquals("羽毛球、游泳", item(hobbies, 0).getRedundancyOne());
    }

    @Test
    public void growthTrackLoadsMorePages() {
        MainActivity a = thirdTab("10001");
        a.findViewById(R.id.tv_2).performClick();
        GrowthTrackActivity t = open(a, GrowthTrackActivity.class);
        SuperRecyclerView rv = t.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> rv.getAdapter() != null);
        // The first page holds 10 items; scrolling to the last one loads the remaining 2.
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.getRecyclerView().scrollToPosition(9);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals(a.getString(R.string.growth_track), text(t, R.id.mTitle));
    }

    @Test
    public void medalWallShowsEarnedMedalsAndWhatIsMissing() {
        MainActivity a = thirdTab("10001");
        a.findViewById(R.id.tv_4).performClick();
        GrowThMedalWallActivity m = open(a, GrowThMedalWallActivity.class);
        GridView grid = m.findViewById(R.id.grid_view);
        TestSupport.waitUntil(() -> grid.getAdapter() != null);
        // Six medals are shown while five count as earned, so one entry is still missing. Tapping
        // index 4 shows how far that medal is from being earned.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("共获得5枚勋章", text(m, R.id.tv_score));
        assertEquals("张伟", text(m, R.id.tv_name));
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.iv_item).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("协作达人：团队协作积分达到15分，当前14分，还差1分",
                ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void radarChartPlanTreeAndOtherScreensOpenByIntent() {
        // Called only for the login it performs; each screen below is built directly, without an
        // intent from the tab.
        thirdTab("10001");
        RadarViewActivity r = Robolectric.buildActivity(RadarViewActivity.class).setup().get();
        RecyclerView comments = r.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> comments.getAdapter() != null);
        assertEquals(6, comments.getAdapter().getItemCount());
        LinearLayout parent = r.findViewById(R.id.ll_parent);
        boolean chart = false;
        // The chart is found by type among ll_parent's children, since it has no id.
        for (int i = 0; i < parent.getChildCount(); i++) chart |= parent.getChildAt(i) instanceof RadarView1;
        assertTrue(chart);
        assertTrue(text(r, R.id.tv_value).startsWith("您的综合得分为71.6分，累计获得成长积分169分。"));
        assertTrue(text(r, R.id.tv_value).contains("需要加强：团队协作"));

        GrowthPlanActivity p = Robolectric.buildActivity(GrowthPlanActivity.class).setup().get();
        TestSupport.waitUntil(() -> ((ImageView) p.findViewById(R.id.iv_content)).getDrawable() != null);
        assertEquals(p.getString(R.string.growth_plan), text(p, R.id.mTitle));

        GrowThTreeActivity tree = Robolectric.buildActivity(GrowThTreeActivity.class).setup().get();
        tree.findViewById(R.id.tv_item1).performClick();
        // Tapping the first tree item opens a popup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        MyArchivesActivity form = Robolectric.buildActivity(MyArchivesActivity.class).setup().get();
        pickDate(form.findViewById(R.id.tv_choose_start_work_time), "2012-07-15");
        assertEquals("2012-07-15", text(form, R.id.tv_choose_start_work_time));
        form.findViewById(R.id.tv_choose_profession).performClick();
        // Tapping the profession field only shows a toast here, with no list.
        assertEquals("选择职称", ShadowToast.getTextOfLatestToast());

        // The extras select the certificate variant of this screen; its title and field label are
        // checked below.
        Intent certificate = new Intent(form, PersonInformationAdapterActivity2.class).putExtra("model_type", 7)
                .putExtra("type", 2).putExtra("standardId", "112");
        PersonInformationAdapterActivity2 name = Robolectric.buildActivity(PersonInformationAdapterActivity2.class,
                certificate).setup().get();
        assertEquals(name.getString(R.string.system_outside_certificate), text(name, R.id.mTitle));
        assertEquals(name.getString(R.string.certificate_name), text(name, R.id.tv_name_key));
        name.findViewById(R.id.tv_right).performClick();
        // Tapping tv_right with empty fields is rejected with a toast.
        assertEquals("参数不能为空", ShadowToast.getTextOfLatestToast());
        // This screen builds without extras and stays open.
        assertFalse(Robolectric.buildActivity(PersonInformationAdapterActivity5.class).setup().get().isFinishing());
    }

    @Test
    public void completeBasicAndPostInformation() {
        // User 10003 starts with seeded education 中专 and missing dates, so each write below shows
        // as a change.
        MyArchivesActivity1 ar = archive("10003");
        assertEquals("中专", text(ar, R.id.tv_education));
        pickDate(ar.findViewById(R.id.tv_choose_start_college_time), "2004-09-06");
        assertEquals("2004-09-06", text(ar, R.id.tv_choose_start_college_time));
        ar.findViewById(R.id.tv_submit_full_time_education).performClick();
        // Polls the toast, since the success message appears only after the server answers.
        TestSupport.waitUntil(() -> "全日制学历提交成功".equals(ShadowToast.getTextOfLatestToast()));

        ar.findViewById(R.id.tv_choose_skill_level).performClick();
        choose("技师");
        ar.findViewById(R.id.tv_choose_belong_major).performClick();
        choose("输电");
        // Waits until the stored major reads 输电 before opening the work-type dropdown. The two
        // work types offered must match that major.
        rereadUntil(R.id.tv_choose_belong_major, "输电");
        ar.findViewById(R.id.tv_choose_work_type).performClick();
        assertEquals("[送电线路工, 带电作业工]", options().toString());
        choose("带电作业工");
        assertEquals("带电作业工", text(ar, R.id.tv_choose_work_type));

        // A new screen confirms every write. The graduation date keeps its seeded value.
        MyArchivesActivity1 again = rereadUntil(R.id.tv_choose_work_type, "带电作业工");
        assertEquals("2004-09-06", text(again, R.id.tv_choose_start_college_time));
        assertEquals("2007-07-01", text(again, R.id.tv_choose_graduation_time));
        assertEquals("技师", text(again, R.id.tv_choose_skill_level));
        assertEquals("输电", text(again, R.id.tv_choose_belong_major));
    }

    @Test
    public void educationTimeNeedsImportedEducation() {
        MyArchivesActivity1 ar = archive("10003");
        // Reset, so the null check below covers only this tap: no date picker may open.
        ShadowDialog.reset();
        ar.findViewById(R.id.tv_choose_start_top_college_time).performClick();
        assertEquals("后台导入学历才可填写时间", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Without an imported top education, the submit button for it stays hidden.
        assertEquals(View.GONE, ar.findViewById(R.id.tv_submit_top_education).getVisibility());
    }

    @Test
    public void certificateWithPhotoAddedEditedDeleted() throws IOException {
        MyArchivesActivity1 ar = archive("10002");
        ListView certs = list(ar, MyArchiveFragment5.class, R.id.list_view3);
        // User 10002 starts with one approved certificate.
        assertEquals(1, certs.getCount());

        PersonInformationAdapterActivity3 approved = edit(ar, row(certs, 0), PersonInformationAdapterActivity3.class);
        // An approved record is read-only: no submit, no delete, and the name field is disabled.
        assertEquals(View.GONE, approved.findViewById(R.id.tv_submit).getVisibility());
        assertEquals(View.GONE, approved.findViewById(R.id.tv_right).getVisibility());
        assertFalse(approved.findViewById(R.id.et_work_on_secondment_post).isEnabled());

        PersonInformationAdapterActivity3 add = edit(ar, page(ar, MyArchiveFragment5.class).findViewById(R.id.tv_add2),
                PersonInformationAdapterActivity3.class);
        ((EditText) add.findViewById(R.id.et_work_on_secondment_post)).setText("高压电工作业证");
        pickDate(add.findViewById(R.id.tv_choose_work_on_secondment_time), "2021-03-15");
        add.findViewById(R.id.tv_submit).performClick();
        // Submitting without a photo fails with a toast; after pickPhoto the same submit goes
        // through.
        assertEquals("参数不能为空", ShadowToast.getTextOfLatestToast());
        pickPhoto(add);
        add.findViewById(R.id.tv_submit).performClick();
        back(ar, add);
        // back() adds the new certificate to the top of the list, so the count becomes 2.
        assertEquals(2, certs.getAdapter().getCount());
        assertEquals("高压电工作业证", item(certs, 0).getRedundancyOne());

        ar = reread();
        certs = list(ar, MyArchiveFragment5.class, R.id.list_view3);
        // The new record comes back from the server pending, with auditing status "0". Unlike the
        // approved one, it can be edited again.
        assertEquals("0", item(certs, 0).getAuditingStatus());
        assertEquals("2021-03-15", ((TextView) row(certs, 0).findViewById(R.id.tv_choose_work_on_secondment_time)).getText().toString());
        rowShowsPhoto(certs, 0);
        PersonInformationAdapterActivity3 pending = edit(ar, row(certs, 0), PersonInformationAdapterActivity3.class);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_submit).getVisibility());
        ((EditText) pending.findViewById(R.id.et_work_on_secondment_post)).setText("高压电工作业证（复审）");
        pending.findViewById(R.id.tv_submit).performClick();
        back(ar, pending);
        assertEquals("高压电工作业证（复审）", item(certs, 0).getRedundancyOne());

        ar = reread();
        certs = list(ar, MyArchiveFragment5.class, R.id.list_view3);
        assertEquals("高压电工作业证（复审）", item(certs, 0).getRedundancyOne());
        PersonInformationAdapterActivity3 delete = edit(ar, row(certs, 0), PersonInformationAdapterActivity3.class);
        // Deleting asks for confirmation. After back() and a reread, one certificate remains.
        delete.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        back(ar, delete);
        assertEquals(1, certs.getAdapter().getCount());
        assertEquals(1, list(reread(), MyArchiveFragment5.class, R.id.list_view3).getCount());
    }

    @Test
    public void trainingAwardAndOtherRecords() throws IOException {
        // User 10002 gets one new or edited record in each archive tab. A final reread checks that
        // all four were stored.
        MyArchivesActivity1 ar = archive("10002");
        View training = page(ar, MyArchiveFragment3.class);
        PersonInformationAdapterActivity1 secondment = edit(ar, training.findViewById(R.id.tv_add1),
                PersonInformationAdapterActivity1.class);
        secondment.findViewById(R.id.tv_choose_work_on_secondment_level).performClick();
        choose("省公司级");
        ((EditText) secondment.findViewById(R.id.et_work_on_secondment_post)).setText("营销部");
        // Start and end dates are picked separately; the end date is what the reread checks.
        pickDate(secondment.findViewById(R.id.tv_choose_start_time), "2022-02-01");
        pickDate(secondment.findViewById(R.id.tv_choose_end_time), "2022-08-31");
        pickPhoto(secondment);
        secondment.findViewById(R.id.tv_submit).performClick();
        back(ar, secondment);
        assertEquals("营销部", item((ListView) training.findViewById(R.id.list_view1), 0).getRedundancyOne());

        PersonInformationAdapterActivity4 system = edit(ar, training.findViewById(R.id.tv_add2),
                PersonInformationAdapterActivity4.class);
        assertEquals(ar.getString(R.string.establishing_regulations_and_systems), text(system, R.id.mTitle));
        system.findViewById(R.id.tv_level_value).performClick();
        choose("公司级");
        ((EditText) system.findViewById(R.id.et_name_value)).setText("营业厅服务规范");
        pickPhoto(system);
        system.findViewById(R.id.tv_submit).performClick();
        back(ar, system);
        assertEquals("营业厅服务规范", item((ListView) training.findViewById(R.id.list_view2), 0).getRedundancyOne());

        ListView awards = list(ar, MyArchiveFragment4.class, R.id.list_view5);
        // The first award row is edited in place, not added.
        PersonInformationAdapterActivity4 award = edit(ar, row(awards, 0), PersonInformationAdapterActivity4.class);
        assertEquals(ar.getString(R.string.commendation), text(award, R.id.mTitle));
        ((EditText) award.findViewById(R.id.et_name_value)).setText("优质服务明星");
        award.findViewById(R.id.tv_submit).performClick();
        back(ar, award);
        assertEquals("优质服务明星", item(awards, 0).getRedundancyOne());

        PersonInformationAdapterActivity hobby = edit(ar, page(ar, MyArchiveFragment6.class).findViewById(R.id.tv_add),
                PersonInformationAdapterActivity.class);
        hobby.findViewById(R.id.tv_level_value).performClick();
        choose("文学艺术");
        ((EditText) hobby.findViewById(R.id.et_name_value)).setText("书法");
        hobby.findViewById(R.id.tv_submit).performClick();
        back(ar, hobby);

        // A new screen reads every list from the server, so each value below shows a stored write,
        // not only the local update.
        MyArchivesActivity1 again = reread();
        assertEquals("2022-08-31", ((TextView) row(list(again, MyArchiveFragment3.class, R.id.list_view1), 0)
                .findViewById(R.id.tv_choose_end_time)).getText().toString());
        assertEquals("营业厅服务规范", item(list(again, MyArchiveFragment3.class, R.id.list_view2), 0).getRedundancyOne());
        assertEquals("优质服务明星", item(list(again, MyArchiveFragment4.class, R.id.list_view5), 0).getRedundancyOne());
        assertEquals("书法", item(list(again, MyArchiveFragment6.class, R.id.list_view), 0).getRedundancyOne());
    }
}
