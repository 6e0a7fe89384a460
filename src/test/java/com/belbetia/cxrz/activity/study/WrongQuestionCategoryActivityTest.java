/*
 * Drives the wrong-question book end to end against the test server, using helpers shared with
 * ExamListActivityTest. The test opens the study menu for "10001", downloads the first exam bank,
 * and then writes three mistakes straight into the local database, so the book has known data
 * before it is opened. It then checks the single bank row, the review screen (reading an answer
 * and deleting one mistake), the practice screen, and finally clearing the whole bank. After each
 * destructive step it reads the database count through wrongCount, so every UI action is matched
 * by a stored effect.
 */
package com.belbetia.cxrz.activity.study;

import static com.belbetia.cxrz.activity.study.ExamListActivityTest.choose;
import static com.belbetia.cxrz.activity.study.ExamListActivityTest.count;
import static com.belbetia.cxrz.activity.study.ExamListActivityTest.download;
import static com.belbetia.cxrz.activity.study.ExamListActivityTest.open;
import static com.belbetia.cxrz.activity.study.ExamListActivityTest.page;
import static com.belbetia.cxrz.activity.study.ExamListActivityTest.row;
import static com.belbetia.cxrz.activity.study.ExamListActivityTest.studyMenu;
import static com.belbetia.cxrz.activity.study.ExamListActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WrongQuestionCategoryActivityTest {

    /**
     * Starts the test server once for the class, before any screen makes a network call.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Counts stored mistakes for bank lib01 by reading the wrong_questions and wrongAnswers
     * tables. Every call passes the same 0 and 3 arguments, so the counts can be compared: 3 are
     * inserted, 2 remain after one deletion, and 0 remain after the bank is cleared.
     */
    private static int wrongCount(DatabaseHelper db) {
        return db.getQuestions("lib01", 0, 3, "wrong_questions", "wrongAnswers").size();
    }

    @Test
    public void wrongBookViewsPractisesDeletesOneAndClearsABank() {
        StudyCategoryActivity menu = studyMenu("10001");
        ExamListActivity exams = open(menu, R.id.tv_exam, ExamListActivity.class);
        // Waits for all three exam rows, so that download(exams, 0) acts on a loaded list.
        TestSupport.waitUntil(() -> count(exams.findViewById(R.id.recyclerView)) == 3);
        download(exams, 0);
        // The bank's three single-choice questions answered wrong with D, stored the way the question pages store a mistake.
        DatabaseHelper db = SQLitManager.getInstance(menu);
        for (QuestionResponse q : db.getQuestions("lib01", 2, 1, "questions", "answers")) {
            q.setCheckedAnswer("D");
            q.setModule_type(3);
            q.setAnswerWrongCount(1);
            // Each question goes into the wrong-question tables rather than the question tables,
            // and all of them belong to lib01. The book therefore lists one bank holding three
            // mistakes.
            db.insertQuestions(q, "wrong_questions", "wrongAnswers");
        }

        WrongQuestionCategoryActivity book = open(menu, R.id.tv_wrong_book, WrongQuestionCategoryActivity.class);
        ViewPager tabs = book.findViewById(R.id.viewPager);
        // instantiateItem returns the fragment the pager adapter holds for tab 0. The bank list
        // lives in that fragment's view.
        View banks = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 0)).getView().findViewById(R.id.recyclerView);
        // Exactly one row is expected, because every inserted mistake shares the same bank.
        TestSupport.waitUntil(() -> count(banks) == 1);
        View bank = row(banks, 0);
        assertEquals("安全生产知识题库", text(bank, R.id.tv_name));
        // Tapping the row header expands it. The assertion below confirms ll_three is visible
        // before the row's buttons are tapped.
        bank.findViewById(R.id.rl_error_library).performClick();
        assertEquals(View.VISIBLE, bank.findViewById(R.id.ll_three).getVisibility());

        // The review screen starts on the first of three mistakes and shows the stored answer D.
        WrongQuestionActivity review = open(book, bank.findViewById(R.id.tv_check_wrong), WrongQuestionActivity.class);
        TestSupport.settle(100);
        assertEquals("1/3", text(review, R.id.tv_finish_count));
        assertEquals("已选答案：D", text(page(review, 0), R.id.tv_your_answer));
        ((ViewPager) review.findViewById(R.id.viewPager)).setCurrentItem(1);
        review.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestSupport.settle(100);
        assertEquals("2/2", text(review, R.id.tv_finish_count));
        assertEquals(2, wrongCount(db));

        WrongQuestionActivity practice = open(book, bank.findViewById(R.id.tv_practice), WrongQuestionActivity.class);
        TestSupport.settle(100);
        // Practice mode hides iv_right, so mistakes cannot be deleted from this screen.
        assertEquals(View.GONE, practice.findViewById(R.id.iv_right).getVisibility());
        View question = page(practice, 0);
        // The practice page starts unanswered instead of showing the stored D.
        assertEquals("已选答案：未作答", text(question, R.id.tv_your_answer));
        // Drops the fixed six-character prefix of the right-answer text, leaving only the answer
        // that choose() then selects.
        String right = text(question, R.id.tv_right_answer).substring(6);
        choose(practice, 0, right);
        question.findViewById(R.id.tv_confirm).performClick();
        assertEquals("已选答案：" + right, text(question, R.id.tv_your_answer));
        assertEquals(View.VISIBLE, question.findViewById(R.id.ll_error).getVisibility());

        // Deleting from the bank row clears every mistake of that bank once the dialog is
        // confirmed, so the stored count falls to 0.
        bank.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, wrongCount(db));
        WrongQuestionActivity empty = open(book, bank.findViewById(R.id.tv_check_wrong), WrongQuestionActivity.class);
        // With nothing left, the review screen shows iv_no_data instead of pages.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_no_data).getVisibility());
    }
}
