/*
 * Checks the study record screen and the wrong book against the records the server is seeded with,
 * reusing the screen helpers of ExamListActivityTest. Both screens list a seeded mock exam whose
 * check-wrong button must open the same single mistake, showing the option that was chosen.
 */
package com.belbetia.cxrz.activity.study;

import static com.belbetia.cxrz.activity.study.ExamListActivityTest.open;
import static com.belbetia.cxrz.activity.study.ExamListActivityTest.page;
import static com.belbetia.cxrz.activity.study.ExamListActivityTest.studyMenu;
import static com.belbetia.cxrz.activity.study.ExamListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestRecordActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** The shown row whose submit time (tv_time) ends with the given time, or null. */
    static View rowAt(ViewGroup rows, String endTime) {
        // Only rows currently attached to the group are searched, so the rows must be laid out
        // first; the first row that matches is returned.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.tv_time) != null && text(row, R.id.tv_time).endsWith(endTime)) return row;
        }
        return null;
    }

    /** Opens a mock exam's mistakes from its check-wrong button; the seeded exam of 2024-03-12 got AQ003 wrong with C. */
    static void checkWrongShowsChosenOption(Activity from, View row) {
        row.findViewById(R.id.tv_check_wrong).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started intent carries the mock record's id, "mr02".
        assertEquals("mr02", next.getStringExtra("id"));
        CheckExamWrongQuestionActivity wrong = Robolectric.buildActivity(CheckExamWrongQuestionActivity.class, next).setup().get();
        TestSupport.waitUntil(() -> text(wrong, R.id.tv_finish_count).equals("1/1"));
        // The settle lets the pager create its page before it is read.
        TestSupport.settle(100);
        View question = page(wrong, 0);
        assertTrue(text(question, R.id.tv_question).contains("进入施工现场必须正确佩戴的防护用品"));
        assertEquals("已选答案：C", text(question, R.id.tv_your_answer));
    }

    @Test
    public void studyRecordAndWrongBookOpenAMockExamsWrongAnswers() {
        StudyCategoryActivity menu = studyMenu("10001");
        TestRecordActivity record = open(menu, R.id.tv_test_record, TestRecordActivity.class);
        TestSupport.waitUntil(() -> text(record, R.id.tv_percent).endsWith("%"));
        // The account's done count from the server is at least 43.
        assertTrue(Integer.parseInt(text(record, R.id.tv_done_question)) >= 43);
        ViewGroup mockExams = record.findViewById(R.id.list_view);
        TestSupport.waitUntil(() -> rowAt(mockExams, "2024-03-12 14:40:00") != null);
        // A mock exam that has no mistakes keeps its check-wrong button hidden.
        assertEquals(View.GONE, rowAt(mockExams, "2024-03-05 09:12:46").findViewById(R.id.tv_check_wrong).getVisibility());
        checkWrongShowsChosenOption(record, rowAt(mockExams, "2024-03-12 14:40:00"));

        WrongQuestionCategoryActivity book = open(menu, R.id.tv_wrong_book, WrongQuestionCategoryActivity.class);
        book.findViewById(R.id.iv_exam_wrong_question).performClick();
        ViewPager tabs = book.findViewById(R.id.viewPager);
        // The exam-wrong icon opens the wrong book at its second tab.
        assertEquals(1, tabs.getCurrentItem());
        // instantiateItem returns the fragment of tab 1, whose list holds the mock exam rows.
        SuperRecyclerView list = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> rowAt(list.getRecyclerView(), "2024-03-12 14:40:00") != null);
        checkWrongShowsChosenOption(book, rowAt(list.getRecyclerView(), "2024-03-12 14:40:00"));
    }
}
