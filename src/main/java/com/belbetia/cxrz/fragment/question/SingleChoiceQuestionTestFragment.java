/*
 * Shows one single-choice question, lets the user pick one option and, on confirmation, records
 * the result locally and on the server. newInstance packs the question and display settings into
 * the arguments, onCreateView reads them back and builds the views once, and setQuestionContent
 * chooses what is visible from module_type. The adapter's click callback keeps the option list,
 * the question's checked answer and the is_answer flag in step. onClick uses that flag to allow
 * confirmation, and sendErrorItem stores the question in the local tables and reports the choice.
 * After confirmation, or from the start when module_type is 3, isChosen stays true and option taps
 * are ignored.
 */
package com.belbetia.cxrz.fragment.question;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.adapter.item.AnswerItemAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.study.QuestionAnswerItemResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.StringSort;
import com.belbetia.cxrz.util.URLImageParser;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SingleChoiceQuestionTestFragment extends BaseFragment implements View
        .OnClickListener {
    private View view;
    /**
     * Widgets are looked up once in setViews and reused whenever the cached view is returned
     * again.
     */
    private TextView tv_analysis, tv_right_answer, tv_your_answer, tv_wrong_count, tv_exam_wrong, tv_item_type, tv_question, tv_confirm;
    /**
     * Holds the same list object as questionResponse.getQuestionItems(), so selection flags set
     * here are the ones checkAllAnswer reads.
     */
    private List<QuestionAnswerItemResponse> list_answer;
    private RecyclerView recyclerView_answer;
    private AnswerItemAdapter adapter;
    private int type, questionNumber;
    private DatabaseHelper db;
    private QuestionResponse questionResponse;
    /**
     * Once true, taps on options do nothing and the confirm step sends nothing more;
     * setQuestionContent sets it for module type 3 and onClick sets it after the first accepted
     * confirmation.
     */
    private boolean isChosen;
    /**
     * 1 while an option is selected and 0 after the user clears it; onClick refuses to confirm
     * unless it is 1.
     */
    private int is_answer = 0;
    private int module_type = 0;
    private LinearLayout ll_error;

    public SingleChoiceQuestionTestFragment() {

    }

    /**
     * Stores every value in the argument bundle under the keys onCreateView reads, so a fragment
     * the system recreates from its arguments gets the same question.
     */
    public static SingleChoiceQuestionTestFragment newInstance(int type, int questionNumber, int
            module_type, QuestionResponse questionResponse) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("questionNumber", questionNumber);
        bundle.putInt(Constants.MODULE_TYPE, module_type);
        bundle.putSerializable("questionResponse", questionResponse);
        SingleChoiceQuestionTestFragment fragment = new SingleChoiceQuestionTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Arguments are read on every call, but the widgets are built only when no cached view
        // exists yet.
        questionResponse = (QuestionResponse) getArguments().getSerializable("questionResponse");
        int type = getArguments().getInt("type");
        int module_type = getArguments().getInt(Constants.MODULE_TYPE);
        this.type = type;
        this.module_type = module_type;
        questionNumber = getArguments().getInt("questionNumber");
        db = SQLitManager.getInstance(getActivity());
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_single_choice_question, container, false);
            setViews();
        }
        // A reused view may still be attached to the container from an earlier onCreateView, and a
        // view can have only one parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void setViews() {
        // The new list is replaced at once by the question's own item list, so the adapter works
        // directly on the question's option objects.
        list_answer = new ArrayList<>();
        List<QuestionAnswerItemResponse> questionItems = questionResponse.getQuestionItems();
        list_answer = questionItems;
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        tv_your_answer = (TextView) view.findViewById(R.id.tv_your_answer);
        tv_wrong_count = (TextView) view.findViewById(R.id.tv_wrong_count);
        tv_exam_wrong = (TextView) view.findViewById(R.id.tv_exam_wrong);
        recyclerView_answer = (RecyclerView) view.findViewById(R.id.recyclerView_answer);
        tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        // The question text is set before the adapter is attached. setQuestionContent can set
        // isChosen, which the click handler checks.
        setQuestionContent(questionResponse);
        recyclerView_answer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_answer.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager
                .VERTICAL, 0, R.color.transparent));
        setAdapter(questionResponse);
        setOnclickListener();
    }

    /**
     * Joins the codes of all items with selected == 1 in list order, for example options B and D
     * selected gives "BD", and "" when none is selected. The buffer is never null, so this call
     * always sets isAnswer to 1 and returns a non-null string.
     */
    public String checkAllAnswer(QuestionResponse questionResponse) {
        StringBuffer stringBuffer = new StringBuffer();
        List<QuestionAnswerItemResponse> itemsList = questionResponse.getQuestionItems();
        for (QuestionAnswerItemResponse answerBean : itemsList) {
            int itemStatus = answerBean.getSelected();
            String itemCode = answerBean.getItemCode();
            if (itemStatus == 1) {
                Log.d("fan", "选中的答案：" + itemCode);
                stringBuffer.append(itemCode);
            }
        }
        String s = null;
        if (stringBuffer != null) {
            questionResponse.setIsAnswer(1);
            s = stringBuffer.toString();
        }
        return s;
    }

    private void setQuestionContent(QuestionResponse questionContent) {
        // Module type 1 shows the confirm button without the type label. Type 2 shows only the
        // label. Type 3 starts locked and shows the error panel with the wrong-count badges. Any
        // other value shows both the button and the label.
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
            // The wrong-count view appears only when the stored count is 2 or more; a count of 0
            // or 1 hides it.
            if (answerWrongCount > 1) {
                tv_wrong_count.setVisibility(View.VISIBLE);
            } else {
                tv_wrong_count.setVisibility(View  .GONE);
            }
            tv_exam_wrong.setVisibility(0 == examWrong ? View.GONE : View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        }

        String question_type = "单选题";
        tv_item_type.setText(question_type);

        // Util.setQuestionType1 builds the prefix, then the one-based number and the content are
        // appended, so questionNumber 0 gives "1. " followed by the question HTML.
        StringBuilder stringBuilder = Util.setQuestionType1(question_type, module_type);

        String content = questionContent.getQuestionContent();
        stringBuilder.append(String.valueOf(questionNumber + 1)).append(". ");
        stringBuilder.append(content);
        Log.d("fan", "questionContent: " + stringBuilder);

        // URLImageParser is passed as the image getter, so img tags in the question HTML are
        // handed to it for the tv_question view.
        URLImageParser urlImageParser = new URLImageParser(getActivity(), tv_question);
        tv_question.setText(Html.fromHtml(stringBuilder.toString(), urlImageParser, null));

        SystemClock.sleep(400);

        tv_right_answer.setText("正确答案: " + questionContent.getRightAnswer());
        String checkedAnswer = questionContent.getCheckedAnswer();
        tv_your_answer.setText("已选答案：" + (TextUtils.isEmpty(checkedAnswer) ? "未作答" :  checkedAnswer));

        String analysisOfSubject = questionContent.getAnalysisOfSubject();
        if (!TextUtils.isEmpty(analysisOfSubject)) {
            tv_analysis.setText(analysisOfSubject);
        } else {
            tv_analysis.setText("暂无解析");
        }
        // Commas are removed from the stored right answer before StringSort.sort, so "A,C" becomes
        // "AC" and can be compared with the joined codes from checkAllAnswer. An equal string
        // shows the chosen answer in blue, anything else in red, including an empty answer.
        String rightAnswer = questionResponse.getRightAnswer().replaceAll(",", "");
        if (StringSort.sort(rightAnswer).equals(checkedAnswer)) {
            tv_your_answer.setTextColor(getResources().getColor(R.color.blue11));
        } else {
            tv_your_answer.setTextColor(getResources().getColor(R.color.red));
        }
    }

    private void setAdapter(final QuestionResponse questionResponse) {
        // The listener receives the clicked item view, and its adapter position is looked up here.
        // A position of -1, for a view no longer bound, and a locked question are both ignored.
        adapter = new AnswerItemAdapter(getActivity(), list_answer, 2, false, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView_answer.getChildAdapterPosition(view);
                if (-1 != position && !isChosen) {
                    int selected = list_answer.get(position).getSelected();
                    String rightAnswer = questionResponse.getRightAnswer().replaceAll(",", "");
                    // Tapping an unselected option clears the others and selects it, keeping at
                    // most one selection. Tapping the selected option clears it, so is_answer
                    // drops to 0 and the answer becomes "".
                    if (selected == 0) {
                        for (int i = 0; i < list_answer.size(); i++) {
                            if (i != position) {
                                list_answer.get(i).setSelected(0);
                            }
                            list_answer.get(position).setSelected(1);
                        }
                        is_answer = 1;
                    } else {
                        list_answer.get(position).setSelected(0);
                        is_answer = 0;
                    }
                    // The joined answer is written back to the question, so sendErrorItem and a
                    // later setQuestionContent see the same value.
                    String answer = checkAllAnswer(questionResponse);
                    questionResponse.setCheckedAnswer(answer);
                    tv_your_answer.setText("已选答案：" + (TextUtils.isEmpty(answer) ? "未作答" :  answer));
                    tv_right_answer.setText("正确答案：" + rightAnswer);

                    if (StringSort.sort(rightAnswer).equals(answer)) {
                        tv_your_answer.setTextColor(getResources().getColor(R.color.blue11));
                    } else {
                        tv_your_answer.setTextColor(getResources().getColor(R.color.red));
                    }
                    // A full refresh is needed because one tap can change the selection flag of
                    // every item.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView_answer.setAdapter(adapter);
    }

    private void setOnclickListener() {
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Without a selection the user only gets the "not answered" toast, and nothing is
                // locked or sent.
                if (1 == is_answer) {
                    if (2 == module_type) {
                        ll_error.setVisibility(View.GONE);
                    } else if (3 != module_type) {
                        ll_error.setVisibility(View.VISIBLE);
                    }
                    // sendErrorItem runs only on the first accepted confirmation. Later clicks
                    // only pass the locked state to the adapter again.
                    if (!isChosen) {
                        sendErrorItem();
                        tv_confirm.setVisibility(View.GONE);
                    }
                    isChosen = true;
                    adapter.isChosen(isChosen);
                } else {
                    Util.toast(getActivity(), "您还未作答");
                }
                break;
        }
    }
    /**
     * Does nothing when no answer is checked. With an answer, the sorted right answer is compared
     * with it. A match marks the question right. A mismatch changes its module type to 3 and adds
     * it to the wrong-question table. In both cases it is also stored in the general questions
     * table and reported.
     */
    private void sendErrorItem() {
        String checkedAnswer = questionResponse.getCheckedAnswer();
        String rightAnswer = questionResponse.getRightAnswer();
        String id = questionResponse.getId();
        if (!TextUtils.isEmpty(checkedAnswer)) {
            String typeId = questionResponse.getTypeId();
            String rightAnswerSort = StringSort.sort(rightAnswer.replaceAll(",", "").trim());
            if (!TextUtils.isEmpty(checkedAnswer)) {
                if (rightAnswerSort.equals(checkedAnswer)) {
                    questionResponse.setUserIsRight(true);
                } else {
                    questionResponse.setModule_type(3);
                    // The earlier wrong count is read from any stored wrong entry with this id and
                    // incremented. A first mistake finds no entry and stores 1, and a third
                    // mistake stores 3.
                    QuestionResponse questionResponse1 = db.searchQuestion("wrong_questions", "wrongAnswers", id);
                    int answerWrongCount1 = 0;
                    if (questionResponse1 != null) {
                        answerWrongCount1 = questionResponse1.getAnswerWrongCount();
                    }
                    questionResponse.setAnswerWrongCount(answerWrongCount1 + 1);
                    db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                }
            }
            // This runs after the correctness branch, so the stored row includes setUserIsRight or
            // the new module type and wrong count.
            db.insertQuestions(questionResponse, "questions", "answers");
            String user_id = Util.getString(getActivity(), Constants.USER_ID);
            String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
            // Session values come from the stored user and session ids and are passed separately
            // from the request fields.
            Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
            Map<String, Object> options = new HashMap<>();
            options.put("libraryId", questionResponse.getLibraryId());
            options.put("userId", user_id);
            options.put("typeId", typeId);
            options.put("questionId", id);
            options.put("questionCode", questionResponse.getQuestionCode());
            // The right answer is sent as stored, commas included, while userChoose holds the
            // joined codes from checkAllAnswer.
            options.put("correctOption", rightAnswer);
            options.put("userChoose", TextUtils.isEmpty(checkedAnswer) ? "" : checkedAnswer);
            options.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" : questionResponse.getWeight());
            // The callbacks are empty, so the reply and any network error have no effect on the
            // screen or the local tables.
            Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(BaseResponse data) {

                }
            };
            HttpMethods.getInstance().sendErrorQuestion(subscriber, options, sessionMap);
        }
    }
}
