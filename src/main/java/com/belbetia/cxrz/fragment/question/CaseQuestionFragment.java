/*
 * Displays one case question that has several answer blanks and grades the user's input by
 * weights. newInstance packs the display type, the zero-based question number, the module type and
 * the question into arguments. onCreateView reads these back on every call but builds the widgets
 * only once. setQuestionContent renders the numbered HTML stem and the analysis, then creates
 * CaseQuestionAnswerAdapter with the same inputAnswerArray that onClick later reads. On confirm,
 * the blanks are joined into one answer string; outside wrong-question review, sendErrorItem
 * scores it, stores the attempt and any wrong answer in the local database, and reports it to the
 * server.
 */
package com.belbetia.cxrz.fragment.question;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.adapter.item.CaseQuestionAnswerAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.URLImageParser;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.RecycleViewForScrollView;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class CaseQuestionFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private int type;//1 答题 2 查看已做过的题目(解析也要显示出来)
    private int questionNumber = 0;
    private QuestionResponse questionResponse;
    private TextView tv_right_answer, tv_question, tv_item_type, tv_confirm, tv_analysis, tv_exam_wrong, tv_wrong_count;
    private EditText et_content;
    private RecycleViewForScrollView recyclerView;
    private LinearLayout ll_error;
    private CaseQuestionAnswerAdapter adapter;
    /**
     * setQuestionContent uses this value to set the final layout. The value 3 marks wrong-question
     * review, where the saved answer is shown and the answer is not graded again.
     */
    private int module_type;

    private int is_answer = 0;//0未作答 1已作答
    private String[] inputAnswerArray;  //用户输入的答案
    private DatabaseHelper db;
    /**
     * Set only when module_type is 3; it stops onClick from calling sendErrorItem.
     */
    private boolean isChosen;

    public static CaseQuestionFragment newInstance(int type, int questionNumber, int module_type, QuestionResponse questionResponse) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("questionNumber", questionNumber);
        bundle.putInt(Constants.MODULE_TYPE, module_type);
        bundle.putSerializable("questionResponse", questionResponse);
        CaseQuestionFragment fragment = new CaseQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        questionResponse = (QuestionResponse) bundle.getSerializable("questionResponse");
        int type = bundle.getInt("type");
        int module_type = bundle.getInt(Constants.MODULE_TYPE);
        this.type = type;
        this.module_type = module_type;
        questionNumber = bundle.getInt("questionNumber");
        db = SQLitManager.getInstance(getActivity());
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_case_question, container, false);
            setViews();
        }
        // Removing the cached root from its previous parent lets the same view be returned again,
        // because a view that still has a parent cannot be added to a new one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void setViews() {
        tv_wrong_count = (TextView) view.findViewById(R.id.tv_wrong_count);
        tv_exam_wrong = (TextView) view.findViewById(R.id.tv_exam_wrong);
        recyclerView = (RecycleViewForScrollView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 1, 0, R.color.transparent));

        et_content = (EditText) view.findViewById(R.id.et_content);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        if (1 == type) {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
        } else if (2 == type) {
            tv_confirm.setVisibility(View.GONE);
            tv_analysis.setText(Constants.CONTENT);
            ll_error.setVisibility(View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
        }
        tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        setQuestionContent(questionResponse);
        setOnclickListener();
    }

    /**
     * module_type decides which controls show: 1 keeps confirm and hides the type label; 2 hides
     * confirm and the analysis area; 3 shows the analysis area and the wrong-count labels with no
     * confirm; any other value shows confirm and the label.
     */
    private void setQuestionContent(QuestionResponse questionResponse) {
        if (1 == module_type) {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.GONE);
        } else if (2 == module_type) {
            tv_confirm.setVisibility(View.GONE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        } else if (3 == module_type) {
            isChosen = true;
            tv_confirm.setVisibility(View.GONE);
            tv_analysis.setText(Constants.CONTENT);
            ll_error.setVisibility(View.VISIBLE);
            tv_item_type.setVisibility(View.VISIBLE);
            int answerWrongCount = questionResponse.getAnswerWrongCount();
            int examWrong = questionResponse.getExamWrong();
            Log.d("fan", "answerWrongCount: " + answerWrongCount);
            // The repeat-wrong label needs at least two recorded misses; the exam label shows for
            // any non-zero examWrong.
            tv_wrong_count.setVisibility(answerWrongCount > 1 ? View.VISIBLE : View.GONE);
            tv_exam_wrong.setVisibility(0 == examWrong ? View.GONE : View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        }
        String question_type = "案例题";
        tv_item_type.setText(question_type);
        StringBuilder sb = Util.setQuestionType1(question_type, module_type);
        String content = questionResponse.getQuestionContent();
        // questionNumber is zero-based, so index 0 is printed as "1. " after the prefix returned
        // by Util.setQuestionType1.
        sb.append(String.valueOf(questionNumber + 1)).append(". ");
        sb.append(content);
        // The parser is passed to Html.fromHtml as its image getter, so img tags in the stem are
        // loaded into tv_question.
        URLImageParser p = new URLImageParser(getActivity(), tv_question);
        tv_question.setText(Html.fromHtml(sb.toString(), p, null));

        // Blocks the calling thread for 400 ms before the analysis and the answers are filled in.
        SystemClock.sleep(400);

        String analysisOfSubject = questionResponse.getAnalysisOfSubject();
        if (!TextUtils.isEmpty(analysisOfSubject)) {
            tv_analysis.setText(analysisOfSubject);
        } else {
            tv_analysis.setText("暂无解析");
        }

        // Blanks in the right answer are separated by "^", giving one element per blank; outside
        // review mode, that count sizes the input array.
        String rightAnswer = questionResponse.getRightAnswer();
        String[] rightAnswerArray = rightAnswer.split("\\^");
        for (int i = 0; i < rightAnswerArray.length; i++) {
            Log.d("fan", "rightAnswerArray: " + rightAnswerArray[i]);
        }
        inputAnswerArray = new String[rightAnswerArray.length];
        boolean showAnswer = false;
        // In review mode the saved answer is split on "&" back into per-blank entries, including
        // any "??" placeholders, and the adapter is told to show the correct answers. Otherwise
        // every input starts as null.
        if (module_type == 3) {
            inputAnswerArray = questionResponse.getCheckedAnswer().split("&");
            showAnswer = true;
        } else {
            inputAnswerArray = new String[rightAnswerArray.length];
        }
        adapter = new CaseQuestionAnswerAdapter(getActivity(), showAnswer, rightAnswerArray, inputAnswerArray, questionResponse, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setOnclickListener() {
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                Util.hideInputManager(getActivity(), et_content);
                StringBuilder ss = new StringBuilder("");
                boolean inputAnswer = false;
                for (int i = 0; i < inputAnswerArray.length; i++) {
                    Log.d("fan", "inputAnswerArray第" + i + "个: " + inputAnswerArray[i]);
                    // Null or empty blanks become "??" so that each blank keeps its position when
                    // the string is later split on "&". For example, inputs {"a", null, "c"} give
                    // "a&??&c".
                    if (inputAnswerArray[i] == null || TextUtils.isEmpty(inputAnswerArray[i])) {
                        ss.append("??").append("&");
                    } else {
                        ss.append(inputAnswerArray[i]).append("&");
                        inputAnswer = true;
                    }
                }
                // Drops the trailing "&" added after the last blank.
                String checked = ss.substring(0, ss.length() - 1);
                Log.d("fan", "checked: " + checked);
                questionResponse.setCheckedAnswer(checked);
                // One filled blank is enough to count as answered, and once set, is_answer stays 1
                // for later clicks.
                if (inputAnswer) {
                    is_answer = 1;
                }
                // Module 2 keeps the analysis area hidden after answering; the other modules
                // reveal it and tell the adapter to show the right answers.
                if (1 == is_answer) {
                    if (2 == module_type) {
                        ll_error.setVisibility(View.GONE);
                    } else {
                        ll_error.setVisibility(View.VISIBLE);
                        adapter.showRightAnswer(true);
                    }
                    // Outside review mode the answer is graded and sent once, and hiding confirm
                    // prevents a second submission.
                    if (!isChosen) {
                        sendErrorItem();
                        tv_confirm.setVisibility(View.GONE);
                    }
                } else {
                    Util.toast(getActivity(), "您还未作答");
                }
                break;
        }
    }

    /**
     * Grades the joined answer by weights. The right answer splits on "^" into blanks, each blank
     * splits on "&" into scored parts, and each part splits on "<" into accepted alternatives. The
     * weight string holds one "&"-separated value for each scored part, in the same order.
     */
    private void sendErrorItem() {
        String checkedAnswer = questionResponse.getCheckedAnswer();
        String rightAnswer = questionResponse.getRightAnswer();
        String id = questionResponse.getId();
        if (!TextUtils.isEmpty(checkedAnswer)) {
            String typeId = questionResponse.getTypeId();
            try {
                BigDecimal weightValue = BigDecimal.ZERO;
                String[] rightAnswerArray = rightAnswer.split("\\^");
                String[] checkedArray = checkedAnswer.split("&");
                String weight = questionResponse.getWeight();
                String[] weightArray = weight.split("&");
                int weightIndex = 0;
                // When the blank counts differ, nothing is added, so the total stays zero and the
                // answer is treated as wrong.
                if (rightAnswerArray.length == checkedArray.length) {
                    for (int i = 0; i < rightAnswerArray.length; i++) {
                        String[] rightBlandArray = rightAnswerArray[i].split("&");
                        for (int j = 0; j < rightBlandArray.length; j++) {
                            String[] rightAdapted = rightBlandArray[j].split("<");
                            for (int k = 0; k < rightAdapted.length; k++) {
                                // A part scores when the user's text for its blank contains any of
                                // its alternatives as a substring, and weightIndex advances once
                                // per part whether it scored or not. For example, with right
                                // answer "a<b&c^d", weights "0.4&0.3&0.3" and answer "xb&d", part
                                // a<b scores 0.4 through b, c misses and d scores 0.3, so the
                                // total is 0.7 and the answer is wrong.
                                if (checkedArray[i].contains(rightAdapted[k])) {
                                    double perWeight = Double.parseDouble(weightArray[weightIndex]);
                                    weightValue = weightValue.add(BigDecimal.valueOf(perWeight));
                                    break;
                                }
                            }
                            weightIndex++;
                        }
                    }
                }
                // compareTo ignores scale, so a sum such as 1.0 still matches ONE; only a total of
                // exactly 1 marks the question right.
                if (weightValue.compareTo(BigDecimal.ONE) == 0) {
                    questionResponse.setUserIsRight(true);
                    Log.d("fan", "案例题 正确: " + checkedAnswer);
                } else {
                    Log.d("fan", "案例题 错误: " + checkedAnswer);
                    // A wrong answer is stored in the wrong-question table with module type 3. Its
                    // wrong count is one more than any count already stored for this id, so a new
                    // id starts at 1.
                    questionResponse.setModule_type(3);
                    QuestionResponse wrongQuestion = db.searchQuestion("wrong_questions", "wrongAnswers", id);
                    int answerWrongCount = 0;
                    if (wrongQuestion != null) {
                        answerWrongCount = wrongQuestion.getAnswerWrongCount();
                    }
                    questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                    db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                }
            } catch (Exception e) {
                Log.d("fan", "异常: " + e);
            }
            // Every graded attempt is also written to the general questions table before the
            // upload.
            db.insertQuestions(questionResponse, "questions", "answers");
            String user_id = Util.getString(getActivity(), Constants.USER_ID);
            String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
            Map<String, Object> baseMap = Util.getSessionMap(user_id, session_id);
            Map<String, Object> params = new HashMap<>();
            params.put("libraryId", questionResponse.getLibraryId());
            params.put("userId", user_id);
            params.put("typeId", typeId);
            params.put("questionId", id);
            params.put("questionCode", questionResponse.getQuestionCode());
            // The upload carries the raw right answer, the joined user answer with its "??"
            // placeholders and the raw weight string; the server reply is not examined.
            params.put("correctOption", rightAnswer);
            params.put("userChoose", TextUtils.isEmpty(checkedAnswer) ? "" : checkedAnswer);
            params.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" : questionResponse.getWeight());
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
            HttpMethods.getInstance().sendErrorQuestion(subscriber, params, baseMap);
        }
    }
}
