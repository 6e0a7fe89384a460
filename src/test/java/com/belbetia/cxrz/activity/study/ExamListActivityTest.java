/*
 * Drives the exam flow from the classroom tab's study menu under Robolectric: the exam list,
 * downloading each exam's question bank, answering, a timed submit, and the history and
 * study-record screens. Package-visible static helpers open a screen by clicking, asserting the
 * recorded intent's target and building it, read rows of SuperRecyclerView lists by scrolling to
 * them, and reach question pages through the pager's adapter. Exams must be downloaded with
 * download() before starting them.
 */
package com.belbetia.cxrz.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamListActivityTest {

    /**
     * Runs once before any test in the class, so both tests use the same server instance.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Logs in, opens the classroom tab and its training entry: the study menu. */
    static StudyCategoryActivity studyMenu(String workNumber) {
        // Logs in, switches to the fourth bottom tab, waits 100 ms, then taps the training entry
        // inside the fragment container and builds the screen that tap started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.login(workNumber, "123456")).setup().get();
        main.findViewById(R.id.rb_4).performClick();
        TestSupport.settle(100);
        main.findViewById(R.id.fragment).findViewById(R.id.iv_training_contest).performClick();
        return Robolectric.buildActivity(StudyCategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        return open(from, from.findViewById(id), cls);
    }

    static <T extends Activity> T open(Activity from, View button, Class<T> cls) {
        // The click must start an activity; the assertion then fails with both class names if it
        // opened a different screen.
        button.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static View row(View list, int position) {
        RecyclerView rv = ((SuperRecyclerView) list).getRecyclerView();
        // Scrolling and settling let the row be laid out; an off-screen position has no view
        // holder, and reading its itemView would throw.
        rv.scrollToPosition(position);
        TestSupport.settle(50);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(View list) {
        RecyclerView.Adapter a = ((SuperRecyclerView) list).getAdapter();
        // Returns -1 while no adapter is set, so a wait such as count == 3 keeps polling instead
        // of matching an empty list.
        return a == null ? -1 : a.getItemCount();
    }

    /** Taps an exam's button; when its bank is newer than the stored one, confirms the download and waits for it. */
    static void download(ExamListActivity list, int position) {
        row(list.findViewById(R.id.recyclerView), position).findViewById(R.id.tv_start_exam).performClick();
        // The latest dialog is taken as the download prompt and confirmed; the wait then ends on
        // the completion toast.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitUntil(() -> "数据更新完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    static View page(Activity a, int index) {
        NoScrollViewPager pager = a.findViewById(R.id.viewPager);
        // Asks the pager's adapter for the fragment at index and returns that fragment's view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /** Picks option code (A, B, ...) of the question page shown at index in the pager of an answering screen. */
    static void choose(Activity a, int index, String code) {
        RecyclerView options = page(a, index).findViewById(R.id.recyclerView_answer);
        // The first letter maps to an adapter position, e.g. "A" gives 0 and "C" gives 2; any
        // further characters are ignored.
        options.findViewHolderForAdapterPosition(code.charAt(0) - 'A').itemView.performClick();
    }

    @Test
    public void officialExamSubmitsAtZeroThenHistoryAndStudyRecordShowIt() throws Exception {
        StudyCategoryActivity menu = studyMenu("10003");
        ExamListActivity list = open(menu, R.id.tv_exam, ExamListActivity.class);
        View rv = list.findViewById(R.id.recyclerView);
        // The list must load all three exams before any row is read.
        TestSupport.waitUntil(() -> count(rv) == 3);
        assertEquals("2026年度安全生产知识考试", text(row(rv, 0), R.id.tv_title));
        download(list, 0);
        row(rv, 0).findViewById(R.id.tv_start_exam).performClick();
        ExamAnswerQuestionActivity exam = Robolectric.buildActivity(ExamAnswerQuestionActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The first question of ten is shown, and the title shows a countdown in its fifty-ninth
        // minute.
        TestSupport.waitUntil(() -> text(exam, R.id.tv_finish_count).equals("1/10"));
        TestSupport.waitUntil(() -> text(exam, R.id.mTitle).startsWith("59:"));

        // The right answer's code is read from the page's answer text after its first six
        // characters and then picked.
        choose(exam, 0, text(page(exam, 0), R.id.tv_right_answer).substring(6));
        // The countdown ticks in real seconds: let it run out from 2 instead of 3600.
        Field time = ExamAnswerQuestionActivity.class.getDeclaredField("time");
        // time is private, so reflection sets it to 2 and the timeout dialog appears after about
        // two seconds.
        time.setAccessible(true);
        time.setInt(exam, 2);
        // Waits until the latest dialog has a message row whose text is the timeout string, then
        // confirms it.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_count) != null
                && exam.getString(R.string.time_out_focus).equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_item_count)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        FinalExaminationResultsActivity result = Robolectric.buildActivity(FinalExaminationResultsActivity.class,
                shadowOf(exam).getNextStartedActivity()).setup().get();
        // One right answer out of ten questions on a 100-point exam gives a score of 10, shown
        // with the 60-minute exam length.
        assertEquals("10", text(result, R.id.tv_score));
        assertEquals("总分: 100", text(result, R.id.tv_full_score));
        assertEquals("1", text(result, R.id.tv_right_count));
        assertEquals("考试总时长: 60 分钟", text(result, R.id.tv_time));

        FinalExamRecordListActivity history = open(list, R.id.tv_right, FinalExamRecordListActivity.class);
        View hv = history.findViewById(R.id.recyclerView);
        // The history list must hold exactly the one finished exam with its score and count of
        // right answers.
        TestSupport.waitUntil(() -> count(hv) == 1);
        assertEquals("2026年度安全生产知识考试", text(row(hv, 0), R.id.tv_title));
        assertEquals("10分", text(row(hv, 0), R.id.tv_score));
        assertEquals("答对1题", text(row(hv, 0), R.id.tv_right_count));

        TestRecordActivity record = open(menu, R.id.tv_test_record, TestRecordActivity.class);
        // The study record counts the one answered question and shows 100%.
        TestSupport.waitUntil(() -> text(record, R.id.tv_done_question).equals("1"));
        assertEquals("100%", text(record, R.id.tv_percent));
    }

    @Test
    public void examNotStartedOrEndedIsRefused() {
        ExamListActivity list = open(studyMenu("10001"), R.id.tv_exam, ExamListActivity.class);
        View rv = list.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> count(rv) == 3);
        // The second and third exams label their buttons as not started and ended.
        assertEquals(list.getString(R.string.no_start_the_exam), text(row(rv, 1), R.id.tv_start_exam));
        assertEquals(list.getString(R.string.end_the_exam), text(row(rv, 2), R.id.tv_start_exam));
        // Even with its bank downloaded, each exam is refused with a toast.
        download(list, 1);
        row(rv, 1).findViewById(R.id.tv_start_exam).performClick();
        assertEquals("考试未开始", ShadowToast.getTextOfLatestToast());
        download(list, 2);
        row(rv, 2).findViewById(R.id.tv_start_exam).performClick();
        assertEquals("考试已结束", ShadowToast.getTextOfLatestToast());
        // Neither refused tap started an activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
