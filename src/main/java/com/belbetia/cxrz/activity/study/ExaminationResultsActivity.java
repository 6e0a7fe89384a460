/*
 * Shows the outcome of a finished exam from the `result` extra. It also keeps the exam's question
 * list and score sets from the intent, so it can hand them back to `ExamAnswerQuestionActivity`.
 * Each of the three buttons reopens that screen with different extras: only the wrong answers for
 * review, the full paper for review, or the full paper for a new attempt, which also closes this
 * screen.
 */
package com.belbetia.cxrz.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.response.study.ExamResultResponse;
import com.belbetia.cxrz.response.study.ExamSetResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.util.StatusBarUtil;
import com.belbetia.cxrz.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考试结果
 */

public class ExaminationResultsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_all_count;
    private TextView tv_right_count;
    private TextView tv_wrong_count;
    private TextView tv_null_count;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_all_and_wrong;
    private TextView tv_test_time;
    private TextView tv_score;
    private TextView tv_total_score;
    private TextView tv_start_time1;
    private TextView tv_end_time1;

    /**
     * Copies of the intent's lists. They start empty, so button handlers still work when no result
     * was passed.
     */
    private List<QuestionResponse> questionList;
    private List<ExamSetResponse> examSetList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_results);

        StatusBarUtil.setStatusBarColor(this, R.color.blue18);
    }

    @Override
    protected void findViewById() {
        tv_all_count = (TextView) findViewById(R.id.tv_all_count);
        tv_right_count = (TextView) findViewById(R.id.tv_right_count);
        tv_wrong_count = (TextView) findViewById(R.id.tv_wrong_count);
        tv_null_count = (TextView) findViewById(R.id.tv_null_count);
        tv_start_time1 = (TextView) findViewById(R.id.tv_start_time1);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time1 = (TextView) findViewById(R.id.tv_end_time1);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_all_and_wrong = (TextView) findViewById(R.id.tv_all_and_wrong);
        tv_test_time = (TextView) findViewById(R.id.tv_test_time);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_total_score = (TextView) findViewById(R.id.tv_total_score);
    }

    @Override
    protected void getData() {
        // Created before the null check, so the lists exist even when there is no result to show.
        this.examSetList = new ArrayList<>();
        this.questionList = new ArrayList<>();

        Intent intent = getIntent();
        ExamResultResponse resultResponse = (ExamResultResponse) intent.getSerializableExtra("result");
        // Without a result, the views keep their layout defaults and both lists stay empty.
        if (resultResponse == null) return;

        // When `result` is present, `questionList` and `scoreSet1` must be present too, because
        // `addAll(null)` throws a `NullPointerException`.
        List<QuestionResponse> questionList = (List<QuestionResponse>) intent.getSerializableExtra("questionList");
        this.questionList.addAll(questionList);

        List<ExamSetResponse> examSetList = (List<ExamSetResponse>) intent.getSerializableExtra("scoreSet1");
        this.examSetList.addAll(examSetList);

        // Writes into views found in `findViewById()`, so that method must have run before this
        // one.
        tv_all_count.setText(""+resultResponse.getQuestionNum());
        tv_right_count.setText(""+resultResponse.getCorrectQuestionNum());
        tv_wrong_count.setText(""+resultResponse.getErrorQuestionNum());
        tv_null_count.setText(""+resultResponse.getDoneQuestionNum());
        tv_test_time.setText(Util.FormatSecondTime12(resultResponse.getExamUseTime()));
        // Times are expected as "<date> <time>": index 1 goes to the time view and index 0 to the
        // date view. A value with no space would throw an `ArrayIndexOutOfBoundsException`.
        tv_start_time.setText(resultResponse.getStartTime().split(" ")[1]);
        tv_start_time1.setText(resultResponse.getStartTime().split(" ")[0]);
        tv_end_time.setText(resultResponse.getEndTime().split(" ")[1]);
        tv_end_time1.setText(resultResponse.getEndTime().split(" ")[0]);
        tv_total_score.setText("满分 " + resultResponse.getFullMark());
        tv_score.setText(""+resultResponse.getScore());
        tv_all_and_wrong.setText("本次共答"+resultResponse.getQuestionNum()+"题，答错"+resultResponse.getErrorQuestionNum()+"题");
    }

    @Override
    protected void setData() {
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.examination_results);
        mTitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_check_wrong).setOnClickListener(this);
        findViewById(R.id.tv_review_papers).setOnClickListener(this);
        findViewById(R.id.tv_re_answer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_wrong:
                // Collects wrong answers, meaning questions with a non-empty chosen answer that
                // are not marked right. Unanswered questions are left out. With 5 answered, 2 of
                // them wrong, and 3 blank, the list holds 2.
                List<QuestionResponse> list = new ArrayList<>();
                for (int i = 0; i < questionList.size(); i++) {
                    QuestionResponse questionResponse = questionList.get(i);
                    boolean userIsRight = questionResponse.isUserIsRight();
                    // 获取用户选择的答案
                    String checkedAnswer = questionResponse.getCheckedAnswer();
                    if (!TextUtils.isEmpty(checkedAnswer) && !userIsRight) {
                        list.add(questionResponse);
                    }
                }
                // With nothing to review, a toast is shown and the user stays on this screen.
                if (list.size() == 0) {
                    Util.toast(this, "该考试没有错题");
                    break;
                }
                Intent intent = new Intent(this, ExamAnswerQuestionActivity.class);
                // flag 2 with `MODULE_TYPE` 3 opens the answer screen in review mode for the
                // selected questions.
                intent.putExtra("flag", 2);
                intent.putExtra("questionList", (Serializable) list);
                intent.putExtra(Constants.MODULE_TYPE, 3);
                intent.putExtra("scoreSet1", (Serializable) examSetList);
                startActivity(intent);
                break;
            case R.id.tv_re_answer:
                intent = new Intent(this, ExamAnswerQuestionActivity.class);
                // flag 1 with `MODULE_TYPE` 2 starts a new attempt on the full question list.
                intent.putExtra("flag", 1);
                intent.putExtra("questionList", (Serializable) questionList);
                intent.putExtra(Constants.MODULE_TYPE, 2);
                intent.putExtra("scoreSet1", (Serializable) examSetList);
                startActivity(intent);
                // Closing this screen means Back from the new attempt does not return to the old
                // result.
                finish();
                break;
            case R.id.tv_review_papers:
                intent = new Intent(this, ExamAnswerQuestionActivity.class);
                // Same review extras as for wrong answers, but with every question.
                intent.putExtra("flag", 2);
                intent.putExtra("questionList", (Serializable) questionList);
                intent.putExtra(Constants.MODULE_TYPE, 3);
                intent.putExtra("scoreSet1", (Serializable) examSetList);
                startActivity(intent);
                break;
        }
    }
}
