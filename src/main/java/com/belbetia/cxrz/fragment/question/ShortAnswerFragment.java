/*
 * Shows one short-answer question with a text box, a confirm button, the analysis and the right
 * answer. newInstance packs the question and its display settings into the arguments, and
 * onCreateView reads them and builds the view once. A TextWatcher copies the trimmed typed text
 * into the question object as the user types. On the first confirm, sendErrorItem grades typeId
 * "5" answers, stores wrong ones in a local wrong-question table, saves the answer and posts it to
 * the server. The isChosen flag keeps that from running again, and it starts true in review mode
 * (module_type 3).
 */
package com.belbetia.cxrz.fragment.question;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.URLImageParser;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 简答
 */
public class ShortAnswerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Question being shown; the fragment writes the typed answer, correctness, module type and
     * wrong count into it.
     */
    private QuestionResponse questionResponse;
    private int type;
    private int questionNumber = 0;
    /**
     * isChosen turns true after the answer is sent, or from the start in module_type 3; is_answer
     * turns true on the first non-empty confirm and is never reset.
     */
    private boolean isChosen, is_answer = false;
    private LinearLayout ll_error;
    private DatabaseHelper db;
    /**
     * Cached root view, so that onCreateView can return the same inflated view again.
     */
    private View view;
    private TextView tv_item_type, tv_question, tv_analysis, tv_confirm,
            tv_right_answer, tv_wrong_count, tv_exam_wrong;
    private EditText et_content;
    private int module_type;

    /**
     * The keys put here must match the ones onCreateView reads back.
     */
    public static ShortAnswerFragment newInstance(int type, int questionNumber, int module_type, QuestionResponse questionResponse) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("questionNumber", questionNumber);
        bundle.putInt(Constants.MODULE_TYPE, module_type);
        bundle.putSerializable("questionResponse", questionResponse);
        ShortAnswerFragment shortAnswerFragment = new ShortAnswerFragment();
        shortAnswerFragment.setArguments(bundle);
        return shortAnswerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        questionResponse = (QuestionResponse) arguments.getSerializable("questionResponse");
        int type = arguments.getInt("type");
        int module_type = arguments.getInt(Constants.MODULE_TYPE);
        this.type = type;
        this.questionNumber = arguments.getInt("questionNumber");
        this.module_type = module_type;
        db = SQLitManager.getInstance(getActivity());
        Log.d("fan", "questionResponse:" + questionResponse);
        // The view is inflated and wired only the first time; later calls reuse it with its state.
        // It is detached from any old parent, since a view can have only one parent and adding it
        // again would throw.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_short_answer_question, container, false);
            setViews();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void setViews() {
        tv_wrong_count = (TextView) view.findViewById(R.id.tv_wrong_count);
        tv_exam_wrong = (TextView) view.findViewById(R.id.tv_exam_wrong);
        et_content = (EditText) view.findViewById(R.id.et_content);
        et_content.addTextChangedListener(listener);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        setQuestionContent(questionResponse);
        setOnclickListener();
    }

    private void setQuestionContent(QuestionResponse questionResponse) {
        // Layout by module_type: 1 shows the confirm button and hides the type label and analysis
        // block; 2 shows the label but hides the button; 3 is review mode and fills in the saved
        // answer and counters; any other value shows both the button and the label.
        if (1 == this.module_type) {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.GONE);
        } else if (2 == this.module_type) {
            tv_confirm.setVisibility(View.GONE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        } else if (3 == this.module_type) {
            // Marking the question as already answered means onClick can never send it again in
            // this mode.
            isChosen = true;
            tv_confirm.setVisibility(View.GONE);
            tv_analysis.setText(Constants.CONTENT);
            ll_error.setVisibility(View.VISIBLE);
            tv_item_type.setVisibility(View.VISIBLE);
            String checkedAnswer = questionResponse.getCheckedAnswer();

            if (!TextUtils.isEmpty(checkedAnswer)) {
                et_content.setText(checkedAnswer);
            } else {
                et_content.setText("");
            }
            int answerWrongCount = questionResponse.getAnswerWrongCount();
            int examWrong = questionResponse.getExamWrong();
            Log.d("fan", "answerWrongCount: " + answerWrongCount);
            // The repeat-mistake marker shows only from the second wrong answer: a count of 1
            // hides it, and 2 shows it.
            tv_wrong_count.setVisibility(answerWrongCount > 1 ? View.VISIBLE : View.GONE);
            tv_exam_wrong.setVisibility(0 != examWrong ? View.VISIBLE : View.GONE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        }

        String question_type = "简答题";
        tv_item_type.setText(question_type);

        // The shown number is one-based, so questionNumber 0 gives "1. " followed by the question
        // HTML.
        StringBuilder builder = Util.setQuestionType1(question_type, this.module_type);
        String content = questionResponse.getQuestionContent();
        builder.append(String.valueOf(questionNumber + 1)).append(". ");
        builder.append(content);
        // The image getter lets img tags in the question HTML load into tv_question.
        URLImageParser p = new URLImageParser(getActivity(), tv_question);
        tv_question.setText(Html.fromHtml(builder.toString(), p, null));
        // Pauses the thread running this setup for 400 ms before the analysis text is filled in.
        SystemClock.sleep(400);
        String analysisOfSubject = questionResponse.getAnalysisOfSubject();
        if (!TextUtils.isEmpty(analysisOfSubject)) {
            tv_analysis.setText(analysisOfSubject);
        } else {
            tv_analysis.setText("暂无解析");
        }
        // The stored answer uses "&" between parts, "<" between alternatives and "^" as a gap;
        // "A&B<C" is shown as "正确答案：A、B或C".
        tv_right_answer.setText("正确答案：" + questionResponse.getRightAnswer()
                .replaceAll("&", "、")
                .replaceAll("<", "或")
                .replaceAll("\\^", "  "));
    }

    private void setOnclickListener() {
        tv_confirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is handled here.
        switch (view.getId()) {
            case R.id.tv_confirm:
                Util.hideInputManager(getActivity(), et_content);
                String answer = et_content.getText().toString().trim();
                // A blank answer leaves the stored answer unchanged, but once is_answer is true, a
                // later blank confirm still goes through.
                if (!TextUtils.isEmpty(answer)) {
                    questionResponse.setCheckedAnswer(answer);
                    is_answer = true;
                }
                if (is_answer) {
                    // In module_type 2 the analysis block stays hidden even after confirming.
                    if (2 == this.module_type) {
                        ll_error.setVisibility(View.GONE);
                    } else {
                        ll_error.setVisibility(View.VISIBLE);
                    }
                    // Stops further editing once an answer has been confirmed.
                    et_content.setFocusable(false);
                    // Only the first confirm sends the answer and hides the button; isChosen is
                    // set afterwards so repeated taps do nothing more.
                    if (!isChosen) {
                        sendErrorItem();
                        tv_confirm.setVisibility(View.GONE);
                    }
                    isChosen = true;
                } else {
                    Util.toast(getActivity(), "您还未作答");
                }

                break;
        }
    }

    /**
     * Keeps checkedAnswer in step with every edit; text that is empty or only whitespace is stored
     * as "".
     */
    private TextWatcher listener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String trim = s.toString().trim();
            if (!TextUtils.isEmpty(trim)) {
                questionResponse.setCheckedAnswer(trim);
            } else {
                questionResponse.setCheckedAnswer("");
            }
        }
    };

    /**
     * Does nothing when no answer is stored; otherwise it grades typeId "5", then saves and
     * uploads the answer unless it was judged right.
     */
    private void sendErrorItem() {
        String checkedAnswer = questionResponse.getCheckedAnswer();
        String rightAnswer = questionResponse.getRightAnswer();
        String id = questionResponse.getId();
        if (!TextUtils.isEmpty(checkedAnswer)) {
            String typeId = questionResponse.getTypeId();
            // The answer counts as right only if every "&"-separated part of the right answer (one
            // of its "<" alternatives) appears as a substring of the typed text. For example, right answer "A&B" with input
            // "B then A" is right, and input "A" is wrong. The loop runs once per answer part.
            if ("5".equals(typeId)) {
                // Any exception during grading or the wrong-table write is printed, and control
                // falls through to saving and uploading.
                try {
                    String[] answerArray = rightAnswer.split("&");
                    boolean isRight = true;
                    for (int i = 0; i < answerArray.length; i++) {
                        String[] muchAnswerArray = answerArray[i].split("<");
                        boolean contains = false;
                        for (int j = 0; j < muchAnswerArray.length; j++) {
                            contains = contains || checkedAnswer.contains(muchAnswerArray[j]);
                        }
                        // isRight can only go from true to false, so one missing part makes the
                        // whole answer wrong.
                        if (!contains) {
                            isRight = contains;
                        }
                    }
                    // A right typeId "5" answer returns here, so it is neither written to the
                    // answers table nor sent to the server.
                    if (isRight) {
                        questionResponse.setUserIsRight(true);
                        Log.d("fan", "简答题 正确: " + checkedAnswer);
                        return;
                    } else {
                        // A wrong answer is marked module_type 3 so it opens in review mode. Its
                        // wrong count is the stored count plus one: a previous count of 2 becomes
                        // 3, and with no stored row the count is 1.
                        questionResponse.setModule_type(3);
                        QuestionResponse wrongQuestion = db.searchQuestion("wrong_questions", "wrongAnswers", id);
                        int count = 0;
                        if (null != wrongQuestion) {
                            count = wrongQuestion.getAnswerWrongCount();
                        }
                        questionResponse.setAnswerWrongCount(count + 1);
                        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Wrong typeId "5" answers and every answer of another typeId reach this point and are
            // saved and posted.
            db.insertQuestions(questionResponse, "questions", "answers");
            String user_id = Util.getString(getActivity(), Constants.USER_ID);
            String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
            Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
            Map<String, Object> options = new HashMap<>();
            options.put("libraryId", questionResponse.getLibraryId());
            options.put("userId", user_id);
            options.put("typeId", typeId);
            options.put("questionId", id);
            options.put("questionCode", questionResponse.getQuestionCode());
            options.put("correctOption", rightAnswer);
            // Empty or null answer and weight values are sent as "".
            options.put("userChoose", TextUtils.isEmpty(checkedAnswer) ? "" : checkedAnswer);
            options.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" : questionResponse.getWeight());
            // All callbacks are empty, so the server reply and any network error are dropped.
            Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseResponse baseResponse) {

                }
            };
            HttpMethods.getInstance().sendErrorQuestion(subscriber, options, sessionMap);
        }

    }

}
