/*
 * Runs the study area of the app end to end under Robolectric against a test server started once
 * for the class. Each test logs in and switches to the classroom tab, then clicks tiles; next()
 * checks which screen the click started and builds that screen from the same intent. row(),
 * pager() and page() poll until lists and pagers are filled asynchronously before reading them.
 * Results are checked through view texts, toasts, the local SQLite tables and the study record
 * screen reached by record(). The tests depend on order: a bank must be downloaded before practice
 * or a mock exam, and the asserts show that opening the study menu again empties the downloaded
 * questions.
 */
package com.belbetia.cxrz.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.mine.SettingActivity;
import com.belbetia.cxrz.activity.mine.study.DeleteLibraryActivity;
import com.belbetia.cxrz.base.BaseApplication;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.response.study.AnswerQuestionData1;
import com.belbetia.cxrz.response.study.ExamSetResponse;
import com.belbetia.cxrz.response.study.QuestionAnswerItemResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.service.TimeService;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.SimulateNetAPI;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.util.sqlit.DBUtil;
import com.belbetia.cxrz.util.sqlit.MyDBUtil;
import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Study and exams, from the classroom tab, as 李娜 (10002). */
@RunWith(RobolectricTestRunner.class)
public class StudyAreaTest {

    /**
     * Starts the server once for the whole class, so every test talks to the same server and sees
     * records that earlier tests may have added.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private static MainActivity classroom() {
        // Builds the main screen from the login intent and runs its lifecycle up to resumed with
        // setup().
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("10002", "123456")).setup().get();
        // Switching to the classroom tab fills its views later, so the training tile is awaited
        // before anyone clicks it.
        main.findViewById(R.id.rb_4).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.iv_training_contest) != null);
        return main;
    }

    private static <T extends Activity> T next(Activity from, Class<T> c) {
        // getNextStartedActivity removes the intent from the queue, so repeated calls see later
        // starts; if nothing was started the intent is null and the next line throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static StudyCategoryActivity menu(MainActivity main) {
        main.findViewById(R.id.iv_training_contest).performClick();
        return next(main, StudyCategoryActivity.class);
    }

    /** Lets the main looper's clock run so layouts and frames happen. */
    private static void frame() {
        // The main looper is paused under Robolectric; advancing its clock by 50 ms runs posted
        // messages and layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View row(RecyclerView rv, int pos) {
        // Polls, letting a frame pass each time, until the adapter holds more than pos items; for
        // example pos 1 needs at least 2.
        TestSupport.waitUntil(() -> {
            frame();
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos;
        });
        // Scrolling and then one more frame make the holder for pos bound; without them
        // findViewHolderForAdapterPosition can return null for a row off screen.
        rv.scrollToPosition(pos);
        frame();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static ViewPager pager(Activity a) {
        ViewPager vp = a.findViewById(R.id.viewPager);
        TestSupport.waitUntil(() -> vp.getAdapter() != null);
        return vp;
    }

    private static View page(Activity a, int i) {
        ViewPager vp = pager(a);
        // Selects page i and lets a frame pass so its fragment has a view, then reads that view
        // through the adapter's getItem.
        vp.setCurrentItem(i);
        frame();
        return ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The dialog an activity shows (others, e.g. the home tab's, may pop up meanwhile). */
    private static Dialog dialogOf(Activity a) {
        // A one-element array lets the lambda below store the match it finds.
        Dialog[] d = new Dialog[1];
        TestSupport.waitUntil(() -> {
            // A dialog belongs to the activity when its context wraps that activity; only dialogs
            // still showing count, and if several match, the last one in the list wins.
            for (Dialog x : ShadowDialog.getShownDialogs()) if (((ContextWrapper) x.getContext()).getBaseContext() == a && x.isShowing()) d[0] = x;
            return d[0] != null;
        });
        return d[0];
    }

    private static void confirm(Dialog d) {
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /** A value of the study record screen (statistics from the server), opened by a tile of the screen given. */
    private static String record(Activity from, int tile, int view) {
        from.findViewById(tile).performClick();
        // The controller is kept so the record screen can be destroyed once the value has been
        // read.
        ActivityController<TestRecordActivity> c =
                Robolectric.buildActivity(TestRecordActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // The percentage ends with "%" only after the statistics have arrived, so reading earlier
        // would give placeholder text.
        TestSupport.waitUntil(() -> text(c.get(), R.id.tv_percent).endsWith("%"));
        String s = text(c.get(), view);
        // Destroying the screen matters because record() is called repeatedly, even inside
        // waitUntil loops.
        c.destroy();
        return s;
    }

    /** Online study from the classroom tab, with the first bank (lib01) downloaded into the local database. */
    private static OnlineStudyActivity download(MainActivity main) {
        main.findViewById(R.id.tv_online_study).performClick();
        OnlineStudyActivity online = next(main, OnlineStudyActivity.class);
        // The first bank's title appears in tv_1 once the bank list has loaded.
        TestSupport.waitUntil(() -> text(online, R.id.tv_1).length() > 0);
        // Old toasts are cleared so the wait below is met only by this download's completion
        // toast, not by an earlier one with the same text.
        ShadowToast.reset();
        online.findViewById(R.id.tv_1).performClick();
        // Clicking the bank shows a download offer, and confirming it starts the download.
        confirm(dialogOf(online));
        TestSupport.waitUntil(() -> "数据更新完成".equals(ShadowToast.getTextOfLatestToast()));
        return online;
    }

    private static StudyAnswerQuestionActivity practise(OnlineStudyActivity online, int typeRow) {
        row(online.findViewById(R.id.recyclerView), typeRow).performClick();
        return next(online, StudyAnswerQuestionActivity.class);
    }

    /** Leaves the questions; the type list is asked for again (counts from the server). */
    private static void back(OnlineStudyActivity online, StudyAnswerQuestionActivity q) {
        RecyclerView types = online.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> old = types.getAdapter();
        q.findViewById(R.id.iv_back).performClick();
        // Hands q's result back to the online screen with result code 200, as the framework would
        // after q finishes.
        shadowOf(online).receiveResult(shadowOf(online).getNextStartedActivityForResult().intent, 200, shadowOf(q).getResultIntent());
        // A reload replaces the type list's adapter, so comparing it by identity with the old
        // adapter shows that the counts were fetched again.
        TestSupport.waitUntil(() -> types.getAdapter() != old);
    }

    @Test
    public void menuTilesOpenTheirScreensAndOnlineTimeIsRecorded() {
        StudyCategoryActivity menu = menu(classroom());
        // tiles and screens are parallel arrays: clicking tiles[i] must start screens[i].
        int[] tiles = {R.id.tv_online_study, R.id.tv_mock_exam, R.id.tv_test_record, R.id.tv_wrong_book, R.id.tv_exam,
                R.id.tv_database};
        Class<?>[] screens = {OnlineStudyActivity.class, MockExamActivity.class, TestRecordActivity.class,
                WrongQuestionCategoryActivity.class, ExamListActivity.class, DataBaseActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            // Each call consumes one queued intent, so the next loop pass sees only the next
            // tile's start.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        menu.findViewById(R.id.tv_examination_results).performClick();
        ExaminationResultsActivity results = next(menu, ExaminationResultsActivity.class);
        // With no exam taken, the results screen shows score 0 and check-wrong only gives a toast.
        assertEquals("0", text(results, R.id.tv_score));
        results.findViewById(R.id.tv_check_wrong).performClick();
        assertEquals("该考试没有错题", ShadowToast.getTextOfLatestToast());

        // The online time before the service runs, used as the baseline below.
        String before = record(menu, R.id.tv_test_record, R.id.tv_done_time);
        // The screens opened above are expected to have queued a start of TimeService on the
        // application.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimeService.class.getName(), service.getComponent().getClassName());
        // create() alone runs the service's setup; the test then waits for its first
        // TIME_CHANGED_ACTION broadcast.
        ServiceController<TimeService> time = Robolectric.buildService(TimeService.class, service).create();
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(b -> Constants.TIME_CHANGED_ACTION.equals(b.getAction())));
        // Each poll opens a fresh record screen, and the wait ends when the done time is exactly
        // 60 seconds past the baseline.
        TestSupport.waitUntil(() -> seconds(record(menu, R.id.tv_test_record, R.id.tv_done_time)) == seconds(before) + 60);
        time.destroy();
    }

    private static int seconds(String hms) {
        // Parses "h:mm:ss" into seconds; for example "01:02:03" gives 3600 + 120 + 3 = 3723, and a
        // string with fewer than three parts throws.
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    @Test
    public void bankIsDownloadedIntoTheDatabaseAndANewerVersionIsOfferedAgain() {
        MainActivity main = classroom();
        OnlineStudyActivity online = download(main);
        // The first bank offered is the safety-production bank that download() fetched.
        assertEquals("安全生产知识题库", text(online, R.id.tv_1));
        RecyclerView types = online.findViewById(R.id.recyclerView);
        // After the download the type list has five rows, and the first row counts finished
        // questions out of 3 with a single digit.
        assertEquals(5, types.getAdapter().getItemCount());
        assertTrue(text(row(types, 0), R.id.tv_finish_count).matches("已做 \\d/3"));
        DatabaseHelper db = SQLitManager.getInstance(online);
        // Three questions of lib01 are read back from the local "questions" and "answers" tables.
        List<QuestionResponse> single = db.getQuestions("lib01", 2, 1, "questions", "answers");
        assertEquals(3, single.size());
        assertEquals("安全第一、预防为主、综合治理", single.get(0).getQuestionItems().get(0).getItemContent());
        // The downloaded version is stored twice: in the local library table and in a preference
        // keyed by the bank id.
        assertEquals("1.0", db.getLocalLibraryList().get(0).getLibraryVersion());
        assertEquals("1.0", Util.getString(online, "lib01"));

        // An older stored version (0.9 against 1.0 on the server) makes a new online screen offer
        // the bank again.
        Util.put(online, "lib01", "0.9");
        OnlineStudyActivity again = Robolectric.buildActivity(OnlineStudyActivity.class, online.getIntent()).setup().get();
        Dialog offer = dialogOf(again);
        assertEquals(again.getString(R.string.is_loading_this_library), ((TextView) offer.findViewById(R.id.tv_item_count)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_no_data).getVisibility());
        ShadowToast.reset();
        confirm(offer);
        TestSupport.waitUntil(() -> "数据更新完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1.0", Util.getString(again, "lib01"));
        // Downloading again still leaves three questions, so repeated downloads add no duplicates.
        assertEquals(3, db.getQuestions("lib01", 2, 1, "questions", "answers").size());

        // Opening the study menu empties the local questions and the library list.
        menu(main);
        assertEquals(0, db.getQuestions("lib01", 2, 1, "questions", "answers").size());
        assertTrue(db.getLocalLibraryList().isEmpty());
    }

    @Test
    public void eachQuestionTypeIsShownGradedAndWrongAnswersAreKeptAndSent() {
        MainActivity main = classroom();
        // The server's done-question count before practice, as the baseline for the last assert.
        int done = Integer.parseInt(record(main, R.id.tv_test_record, R.id.tv_done_question));
        OnlineStudyActivity online = download(main);
        DatabaseHelper db = SQLitManager.getInstance(online);

        StudyAnswerQuestionActivity q = practise(online, 0);
        View p = page(q, 0);
        assertEquals("【单选题】1. 我国安全生产工作的方针是（ ）。", text(p, R.id.tv_question));
        assertEquals("安全第一、预防为主、综合治理", text(row(p.findViewById(R.id.recyclerView_answer), 0), R.id.tv_content));
        // Confirming with nothing chosen only shows a toast and keeps the analysis area hidden.
        p.findViewById(R.id.tv_confirm).performClick();
        assertEquals("您还未作答", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, p.findViewById(R.id.ll_error).getVisibility());
        // Row 1 is option B, which is graded wrong: the analysis opens and q0101 is stored once in
        // wrong_questions.
        row(p.findViewById(R.id.recyclerView_answer), 1).performClick();
        p.findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_error).getVisibility());
        assertEquals("已选答案：B", text(p, R.id.tv_your_answer));
        assertEquals("《安全生产法》规定，安全生产工作坚持安全第一、预防为主、综合治理的方针。", text(p, R.id.tv_analysis));
        assertEquals(1, db.searchQuestion("wrong_questions", "wrongAnswers", "q0101").getAnswerWrongCount());
        back(online, q);

        q = practise(online, 1);
        p = page(q, 0);
        // Choosing options 0 to 2 is graded right: the analysis opens, but q0104 is not stored as
        // wrong.
        for (int i = 0; i < 3; i++) row(p.findViewById(R.id.recyclerView_answer), i).performClick();
        p.findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_error).getVisibility());
        assertNull(db.searchQuestion("wrong_questions", "wrongAnswers", "q0104"));
        // The answer sheet popup has one cell per question; clicking the second cell moves the
        // pager to index 1 and the counter to "2/2".
        q.findViewById(R.id.tv_finish_count).performClick();
        GridView sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_index);
        assertEquals(2, sheet.getAdapter().getCount());
        sheet.getAdapter().getView(1, null, sheet).findViewById(R.id.tv_item).performClick();
        assertEquals(1, pager(q).getCurrentItem());
        assertEquals("2/2", text(q, R.id.tv_finish_count));
        back(online, q);
        // Reopening the same type resumes at the question last shown.
        q = practise(online, 1);
        assertEquals(1, pager(q).getCurrentItem());
        assertEquals("2/2", text(q, R.id.tv_finish_count));
        back(online, q);

        q = practise(online, 2);
        p = page(q, 0);
        assertEquals("正确", text(row(p.findViewById(R.id.recyclerView_answer), 0), R.id.tv_content));
        // Choosing "正确" on this true/false question is wrong, so q0106 is stored as wrong.
        row(p.findViewById(R.id.recyclerView_answer), 0).performClick();
        p.findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_error).getVisibility());
        assertNotNull(db.searchQuestion("wrong_questions", "wrongAnswers", "q0106"));
        back(online, q);

        q = practise(online, 3);
        p = page(q, 0);
        ((EditText) p.findViewById(R.id.et_content)).setText("先断开电源，再做心肺复苏");
        p.findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_error).getVisibility());
        assertEquals("正确答案：切断电源或断开电源、急救或心肺复苏", text(p, R.id.tv_right_answer));
        assertNull(db.searchQuestion("wrong_questions", "wrongAnswers", "q0109"));
        back(online, q);

        q = practise(online, 4);
        p = page(q, 0);
        assertTrue(text(p, R.id.tv_question).endsWith("本次事故的直接原因是什么？"));
        ((EditText) row(p.findViewById(R.id.recyclerView), 0).findViewById(R.id.et_content)).setText("违章动火");
        p.findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_error).getVisibility());
        assertEquals("未办理动火作业票、在易燃物附近违章动火是直接原因。", text(p, R.id.tv_analysis));
        assertNull(db.searchQuestion("wrong_questions", "wrongAnswers", "q0111a"));
        back(online, q);

        // After the five submissions the server's count is expected to grow by four; polling
        // covers the delay before the server updates.
        TestSupport.waitUntil(() -> Integer.parseInt(record(main, R.id.tv_test_record, R.id.tv_done_question)) == done + 4);
    }

    @Test
    public void mockExamIsScoredSavedReviewedAndAnsweredAgain() {
        MainActivity main = classroom();
        StudyCategoryActivity menu = menu(main);
        int done = Integer.parseInt(record(menu, R.id.tv_test_record, R.id.tv_done_question));
        menu.findViewById(R.id.tv_mock_exam).performClick();
        MockExamActivity mock = next(menu, MockExamActivity.class);
        // The mock exam screen offers the bank download too, and confirming it selects the bank.
        confirm(dialogOf(mock));
        TestSupport.waitUntil(() -> "数据更新完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, mock.findViewById(R.id.iv_selected1).getVisibility());

        mock.findViewById(R.id.tv_start_exam).performClick();
        // peek leaves the intent queued, so next() below can still build the exam from it.
        Intent start = shadowOf(mock).peekNextStartedActivity();
        assertEquals(5, ((List<ExamSetResponse>) start.getSerializableExtra("scoreSet1")).size());
        ExamAnswerQuestionActivity exam = next(mock, ExamAnswerQuestionActivity.class);
        assertEquals(11, pager(exam).getAdapter().getCount());
        assertEquals("1/11", text(exam, R.id.tv_finish_count));
        View p = page(exam, 0);
        // The last character of the shown right answer is its option letter; for example 'C' - 'A'
        // = 2 picks row 2.
        char right = text(p, R.id.tv_right_answer).charAt(text(p, R.id.tv_right_answer).length() - 1);
        row(p.findViewById(R.id.recyclerView_answer), right - 'A').performClick();
        p = page(exam, 1);
        right = text(p, R.id.tv_right_answer).charAt(text(p, R.id.tv_right_answer).length() - 1);
        // Picks a wrong option on purpose: row 1 if the right answer is A, otherwise row 0.
        row(p.findViewById(R.id.recyclerView_answer), right == 'A' ? 1 : 0).performClick();
        exam.findViewById(R.id.tv_finish).performClick();
        confirm(dialogOf(exam));
        // The results screen is started only after the submission finishes, so the test waits for
        // the start.
        TestSupport.waitUntil(() -> shadowOf(exam).peekNextStartedActivity() != null);
        ExaminationResultsActivity results = next(exam, ExaminationResultsActivity.class);
        // One right, one wrong and nine unanswered out of 11 gives 10 out of 100.
        assertEquals("10", text(results, R.id.tv_score));
        assertEquals("满分 100", text(results, R.id.tv_total_score));
        assertEquals("1", text(results, R.id.tv_right_count));
        assertEquals("1", text(results, R.id.tv_wrong_count));
        assertEquals("9", text(results, R.id.tv_null_count));
        assertEquals("本次共答11题，答错1题", text(results, R.id.tv_all_and_wrong));
        // Only the two answered questions add to the server's done count.
        assertEquals(done + 2, Integer.parseInt(record(menu, R.id.tv_test_record, R.id.tv_done_question)));

        results.findViewById(R.id.tv_review_papers).performClick();
        ExamAnswerQuestionActivity review = next(results, ExamAnswerQuestionActivity.class);
        assertEquals(11, pager(review).getAdapter().getCount());
        // In review the finish button is hidden and the wrongly answered second page shows its
        // analysis.
        assertEquals(View.GONE, review.findViewById(R.id.tv_finish).getVisibility());
        assertEquals(View.VISIBLE, page(review, 1).findViewById(R.id.ll_error).getVisibility());

        results.findViewById(R.id.tv_check_wrong).performClick();
        ExamAnswerQuestionActivity wrong = next(results, ExamAnswerQuestionActivity.class);
        // Check-wrong shows only the one mistake, with the option that was chosen.
        assertEquals(1, pager(wrong).getAdapter().getCount());
        assertFalse(text(page(wrong, 0), R.id.tv_your_answer).contains("未作答"));

        // Re-answering closes the results and starts a fresh copy of the exam in which every
        // question is unanswered.
        results.findViewById(R.id.tv_re_answer).performClick();
        assertTrue(results.isFinishing());
        ActivityController<ExamAnswerQuestionActivity> redo =
                Robolectric.buildActivity(ExamAnswerQuestionActivity.class, shadowOf(results).getNextStartedActivity()).setup();
        assertEquals(11, pager(redo.get()).getAdapter().getCount());
        assertTrue(text(page(redo.get(), 0), R.id.tv_your_answer).endsWith("未作答"));
        redo.destroy();

        mock.findViewById(R.id.iv_back).performClick();
        menu(main);
        // After the menu is opened again, this query of lib01 still returns three rows.
        assertEquals(3, SQLitManager.getInstance(mock).getQuestions("lib01", 2, 2, "questions", "answers").size());
    }

    @Test
    public void mockExamOfABankNotDownloadedIsRefused() {
        MainActivity main = classroom();
        main.findViewById(R.id.tv_mock_exam).performClick();
        MockExamActivity mock = next(main, MockExamActivity.class);
        // Declining the download leaves the bank missing, so starting the exam only shows a toast
        // and opens no screen.
        dialogOf(mock).findViewById(R.id.tv_cancel).performClick();
        mock.findViewById(R.id.tv_start_exam).performClick();
        assertEquals("题库:安全生产知识题库 未下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mock).getNextStartedActivity());
    }

    @Test
    public void oneBanksLocalCacheIsCleared() {
        MainActivity main = classroom();
        OnlineStudyActivity online = download(main);
        ShadowToast.reset();
        // The second bank is downloaded as well, so that clearing one bank can be checked against
        // the other.
        online.findViewById(R.id.tv_2).performClick();
        confirm(dialogOf(online));
        TestSupport.waitUntil(() -> "数据更新完成".equals(ShadowToast.getTextOfLatestToast()));
        DatabaseHelper db = SQLitManager.getInstance(online);
        assertEquals(3, db.getQuestions("lib02", 2, 1, "questions", "answers").size());

        // The settings icon is on the fifth tab and appears only after that tab has loaded.
        main.findViewById(R.id.rb_5).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.iv_setting) != null);
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.rl_clean_library).performClick();
        DeleteLibraryActivity delete = next(setting, DeleteLibraryActivity.class);
        RecyclerView list = ((SuperRecyclerView) delete.findViewById(R.id.recyclerView)).getRecyclerView();
        // The clean-up list shows both downloaded banks.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        Dialog ask = dialogOf(delete);
        assertEquals("是否清除该题库的缓存？", ((TextView) ask.findViewById(R.id.tv_item_count)).getText().toString());
        confirm(ask);
        // Confirming removes the row at once; clearing the stored version happens later, so the
        // test waits for it.
        assertEquals(1, list.getAdapter().getItemCount());
        TestSupport.waitUntil(() -> Util.getString(delete, "lib01").isEmpty());
        assertEquals(0, db.getQuestions("lib01", 2, 1, "questions", "answers").size());
        // The other bank's questions and stored version stay untouched.
        assertEquals(3, db.getQuestions("lib02", 2, 1, "questions", "answers").size());
        assertEquals("1.0", Util.getString(delete, "lib02"));
    }

    private static int count(String table) {
        // Opens the app's database file directly, counts the rows of the table, and closes both
        // the cursor and the database before returning.
        SQLiteDatabase db = BaseApplication.getInstance().openDatabase(RuntimeEnvironment.getApplication());
        Cursor c = db.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    @Test
    public void databaseToolsFillAndClearGcxyDbAndLitePal() {
        // made ends at the highest directory on the path that does not exist yet, so the finally
        // block removes only what mkdirs creates.
        File dir = new File(BaseApplication.DATABASE_PATH), made = dir;
        while (!made.getParentFile().exists()) made = made.getParentFile();
        boolean fresh = dir.mkdirs();
        // Deleting the database file makes the table counts start from zero.
        new File(dir, BaseApplication.DATABASE_FILENAME).delete();
        try {
            StudyCategoryActivity menu = menu(classroom());
            menu.findViewById(R.id.tv_database).performClick();
            DataBaseActivity tools = next(menu, DataBaseActivity.class);
            assertEquals(0, count("gf_question_info"));

            tools.findViewById(R.id.tv_add_local_questions).performClick();
            TestSupport.waitUntil(() -> "数据更新完成".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(2, count("gf_question_info"));
            assertEquals(2, count("gf_library_chapter_subject"));
            String library = "0967f3e6637b45c5abf7ac0ede2438e6";
            assertEquals(2, MyDBUtil.getChooseQuestions(tools, library).size());
            ShadowToast.reset();
            // Inserting the local questions a second time still leaves two chapter-subject rows.
            tools.findViewById(R.id.tv_add_local_questions).performClick();
            TestSupport.waitUntil(() -> "数据更新完成".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(2, count("gf_library_chapter_subject"));
            // A linked question is updated with its options, by either inserter.
            QuestionResponse linked = new Gson().fromJson(SimulateNetAPI.getOriginalFundData(tools), AnswerQuestionData1.class).getQuestionList().get(0);
            SQLiteDatabase db = BaseApplication.getInstance().openDatabase(tools);
            linked.getQuestionItems().get(0).setItemContent("停机");
            // Both inserters update an existing question's options in place, so the new text of
            // the first option is read back.
            MyDBUtil.insertQuestion(library, linked, db);
            assertEquals("停机", MyDBUtil.getChooseQuestions(tools, library).get(0).getQuestionItems().get(0).getItemContent());
            linked.getQuestionItems().get(0).setItemContent("报告");
            DBUtil.insertQuestion(library, linked, db);
            assertEquals("报告", MyDBUtil.getChooseQuestions(tools, library).get(0).getQuestionItems().get(0).getItemContent());
            db.close();
            ShadowToast.reset();
            tools.findViewById(R.id.tv_get_questions).performClick();
            TestSupport.waitUntil(() -> "数据更新完成".equals(ShadowToast.getTextOfLatestToast()));
            // Fetching questions adds 48 rows to the two local ones.
            assertEquals(2 + 48, count("gf_question_info"));
            tools.findViewById(R.id.tv_clean_local_questions1).performClick();
            assertEquals(0, count("gf_library_chapter_subject"));

            tools.findViewById(R.id.tv_get_local_questions).performClick();
            // This tool fills the LitePal store rather than the app's tables: two questions with
            // five options in total, and the clean button empties both.
            TestSupport.waitUntil(() -> DataSupport.findAll(QuestionResponse.class).size() == 2);
            assertEquals(5, DataSupport.findAll(QuestionAnswerItemResponse.class).size());
            tools.findViewById(R.id.tv_clean_local_questions).performClick();
            assertEquals(0, DataSupport.findAll(QuestionResponse.class).size());
            assertEquals(0, DataSupport.findAll(QuestionAnswerItemResponse.class).size());
        } finally {
            new File(dir, BaseApplication.DATABASE_FILENAME).delete();
            // Only when mkdirs created directories are they removed, walking upward until made is
            // deleted; the loop stops early if a deletion fails, for example on a directory that
            // is not empty.
            for (File f = dir; fresh && f.delete() && !f.equals(made); ) f = f.getParentFile();
        }
    }
}
