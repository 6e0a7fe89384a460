/*
 * Shows one multiple-choice question and records the user's answer to it. onCreateView reads the
 * question, number and module type from the arguments, then builds the view once. The stem is
 * rendered as HTML with images, and the options are listed in a RecyclerView. Each option tap
 * toggles that item's selected flag, rebuilds the checked-answer string and colours it against the
 * right answer. On confirm with at least one selection, the choices are locked and sendErrorItem
 * saves the question to local tables, adding it to the wrong-question table with an incremented
 * count when wrong. It then posts the answer to the server.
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

public class MultipleChoiceQuestionsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Once true, option taps are ignored. It starts true for module type 3 and is set true on the
     * first accepted confirm.
     */
    private boolean isChosen;
    /**
     * Net count of select minus deselect taps, which confirm requires to be above zero. For
     * example, selecting A, selecting B, then deselecting A leaves 1.
     */
    private int is_answer = 0;

    private TextView tv_question;
    private View view;
    private TextView tv_wrong_count;
    private TextView tv_exam_wrong;
    private TextView tv_confirm;
    private LinearLayout ll_error;
    private TextView tv_your_answer;
    private TextView tv_right_answer;
    private RecyclerView recyclerView_answer;
    private AnswerItemAdapter adapter;
    private TextView tv_analysis;
    private TextView tv_item_type;
    /**
     * Decides which controls are shown: 1, 2, 3 and any other value each get their own layout in
     * setQuestionContent.
     */
    private int module_type = 0;
    private QuestionResponse questionResponse;
    private List<QuestionAnswerItemResponse> list_answer;
    private DatabaseHelper db;
    /**
     * Zero-based; the stem shows it plus one.
     */
    private int questionNumber = 0;
    private int type;

    /**
     * The bundle keys written here must match the ones onCreateView reads back; the question
     * travels as a Serializable.
     */
    public static MultipleChoiceQuestionsFragment newInstance(int typeName, int questionNumber, int module_type, QuestionResponse questionResponse) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", typeName);
        bundle.putInt("questionNumber", questionNumber);
        bundle.putInt(Constants.MODULE_TYPE, module_type);
        bundle.putSerializable("questionResponse", questionResponse);
        MultipleChoiceQuestionsFragment fragment = new MultipleChoiceQuestionsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Arguments are read on every onCreateView, but setViews only runs when no view is cached
        // yet.
        questionResponse = (QuestionResponse) arguments.getSerializable("questionResponse");
        int type = arguments.getInt("type");
        int module_type = arguments.getInt(Constants.MODULE_TYPE);
        questionNumber = arguments.getInt("questionNumber");
        this.type = type;
        this.module_type = module_type;
        db = SQLitManager.getInstance(getActivity());
        // The view is built once per fragment instance and reused on later calls, so views and the
        // adapter are set up only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_multiple_choice_question, container, false);
            setViews();
        }
        // A view can have only one parent, and Android throws when a child that still has one is
        // added again, so the cached view is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void setViews() {
        // From here on, the adapter and the click handler work on the list returned by
        // getQuestionItems.
        list_answer = new ArrayList<>();
        List<QuestionAnswerItemResponse> itemsList = questionResponse.getQuestionItems();
        list_answer = itemsList;
        tv_wrong_count = (TextView) view.findViewById(R.id.tv_wrong_count);
        tv_exam_wrong = (TextView) view.findViewById(R.id.tv_exam_wrong);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        tv_your_answer = (TextView) view.findViewById(R.id.tv_your_answer);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        recyclerView_answer = (RecyclerView) view.findViewById(R.id.recyclerView_answer);
        tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        // This must follow the findViewById calls, because setQuestionContent writes to those
        // views.
        setQuestionContent(questionResponse);

        recyclerView_answer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_answer.addItemDecoration(new RecycleViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, 0, R.color.transparent));
        setAdapter();
        setOnclickListener();
    }

    private void setQuestionContent(QuestionResponse questionContent) {
        String question_type = "多选题";
        tv_item_type.setText(question_type);
        // Module 1 shows confirm without the type label. Module 2 hides confirm and the error
        // panel. Module 3 locks the choices and shows the error panel at once. Any other value
        // shows confirm and the label.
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
            // 获取错误次数
            int answerWrongCount = questionResponse.getAnswerWrongCount();
            int examWrong = questionResponse.getExamWrong();
            Log.d("fan", "answerWrongCount: "+answerWrongCount);
            // The wrong-count label appears only above 1, and the exam-wrong label appears for any
            // non-zero value.
            tv_wrong_count.setVisibility(answerWrongCount > 1 ? View.VISIBLE : View.GONE);
            tv_exam_wrong.setVisibility(0 == examWrong ? View.GONE : View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        }

        // The prefix from Util.setQuestionType1 is followed by the display number and the content.
        // For example, questionNumber 4 gives "5. " before the stem.
        StringBuilder stringBuilder = Util.setQuestionType1(question_type, module_type);

        String content = questionContent.getQuestionContent();

        stringBuilder.append(String.valueOf(questionNumber + 1)).append(". ");
        stringBuilder.append(content);
        // The parser gets tv_question so that images referenced in the HTML can be loaded into
        // that view.
        URLImageParser imageGetter = new URLImageParser(getActivity(), tv_question);
        tv_question.setText(Html.fromHtml(stringBuilder.toString(), imageGetter, null));
        SystemClock.sleep(400);
        tv_right_answer.setText("正确答案: " + questionContent.getRightAnswer());
        String checkedAnswer = questionContent.getCheckedAnswer();
        // A null or empty checked answer is shown as "未作答".
        tv_your_answer.setText("已选答案：" + (TextUtils.isEmpty(checkedAnswer) ? "未作答" : checkedAnswer));
        String analysisOfSubject = questionContent.getAnalysisOfSubject();
        if (!TextUtils.isEmpty(analysisOfSubject)) {
            tv_analysis.setText(analysisOfSubject);
        } else {
            tv_analysis.setText("暂无解析");
        }

        // Commas are stripped, so "A,C,D" becomes "ACD". That value goes through StringSort.sort
        // and is compared with the stored checked answer: blue when they match, red otherwise. A
        // null checked answer never matches.
        String rightAnswer = questionResponse.getRightAnswer().replaceAll(",", "");
        if (StringSort.sort(rightAnswer).equals(checkedAnswer)) {
            tv_your_answer.setTextColor(getResources().getColor(R.color.blue11));
        } else {
            tv_your_answer.setTextColor(getResources().getColor(R.color.red));
        }
    }

    private void setAdapter() {
        adapter = new AnswerItemAdapter(getActivity(), list_answer, 3, false, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // RecyclerView returns -1 (NO_POSITION) for a view that isn't bound to an item;
                // such taps are skipped.
                int position = recyclerView_answer.getChildAdapterPosition(view);
                if (-1 != position) {
                    Log.d("fan", "onItemClick() returned: 做选项点击操作");
                    if (!isChosen) {
                        int selected = list_answer.get(position).getSelected();
                        String rightAnswer = questionResponse.getRightAnswer().replaceAll(",", "");
                        // A selected item (1) becomes 0 and the count drops; any other value
                        // becomes 1 and the count rises.
                        if (1 == selected) {
                            list_answer.get(position).setSelected(0);
                            is_answer--;
                        } else {
                            list_answer.get(position).setSelected(1);
                            is_answer++;
                        }
                        // Storing the rebuilt string on the question object is what sendErrorItem
                        // later reads as the user's answer.
                        String answer = checkAllAnswer(questionResponse);
                        questionResponse.setCheckedAnswer(answer);
                        tv_your_answer.setText("已选答案："+ (TextUtils.isEmpty(answer) ? "未作答" : answer));
                        tv_right_answer.setText("正确答案：" + rightAnswer);
                        if (StringSort.sort(rightAnswer).equals(answer)) {
                            tv_your_answer.setTextColor(getResources().getColor(R.color.blue11));
                        } else {
                            tv_your_answer.setTextColor(getResources().getColor(R.color.red));
                        }

                        // Every row is redrawn so that the changed selected flag shows.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        recyclerView_answer.setAdapter(adapter);
    }

    /**
     * Concatenates the itemCode of items whose selected flag is 1, in list order. For example,
     * with items A to D and B and D selected, the result is "BD". The buffer is never null, so
     * isAnswer is always set to 1 and the result is empty when nothing is selected.
     */
    private String checkAllAnswer(QuestionResponse questionResponse) {
        StringBuffer stringBuffer = new StringBuffer();
        List<QuestionAnswerItemResponse> itemsList = questionResponse.getQuestionItems();
        for (QuestionAnswerItemResponse answerBean : itemsList) {
            int itemStatus = answerBean.getSelected();
            String itemCode = answerBean.getItemCode();
            if (itemStatus == 1) {
                Log.d("fan", "选中的答案："+itemCode);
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

    private void setOnclickListener() {
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // With no net selection, only the toast is shown and nothing is locked or sent.
                if (is_answer > 0) {
                    // The answer panel stays hidden in module 2 and is shown for every other
                    // module type.
                    if (2 == module_type) {
                        ll_error.setVisibility(View.GONE);
                    } else {
                        ll_error.setVisibility(View.VISIBLE);
                    }
                    // The answer is saved and sent only while choices are still open. Module 3
                    // starts locked, so it never sends.
                    if (!isChosen) {
                        sendErrorItem();
                        tv_confirm.setVisibility(View.GONE);
                    }
                    isChosen = true;
                    // The adapter is told about the lock as well, since the click handler alone
                    // only ignores taps.
                    adapter.isChosen(isChosen);
                } else {
                    Util.toast(getActivity(), "您还未作答");
                }
                break;
        }
    }

    /**
     * 点击确定按钮，判断试题答案是否正确，然后将错误试题发送到后台。
     */
    private void sendErrorItem() {
        String checkedAnswer = questionResponse.getCheckedAnswer(); //用户选中的答案ABCDE
        String rightAnswer = questionResponse.getRightAnswer();
        String id = questionResponse.getId();
        // Nothing is saved or sent unless an answer has been stored.
        if (!TextUtils.isEmpty(checkedAnswer)) {
            String typeId = questionResponse.getTypeId();
            String rightAnswerSort;
            // Both answers go through StringSort.sort after the commas are removed, so they are
            // compared in the same form.
            rightAnswerSort = StringSort.sort(rightAnswer.replaceAll(",", ""));
            if (!TextUtils.isEmpty(checkedAnswer)) {
                checkedAnswer = StringSort.sort(checkedAnswer);
            }
            if (rightAnswerSort.equals(checkedAnswer)) {
                questionResponse.setUserIsRight(true);
            } else {
                if (!TextUtils.isEmpty(checkedAnswer)) {
                    //如果是空的存了也没用，不知道什么类型
                    questionResponse.setModule_type(3);
                    // The previous wrong count comes from the wrong-question table, or 0 when the
                    // question isn't stored yet. A stored count of 2 becomes 3.
                    QuestionResponse questionResponse1 = db.searchQuestion("wrong_questions", "wrongAnswers", id);

                    int answerWrongCount1 = 0;
                    if (questionResponse1 != null) {
                        answerWrongCount1 = questionResponse1.getAnswerWrongCount();
                    }
                    questionResponse.setAnswerWrongCount(answerWrongCount1 + 1);
                    db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                }
            }
            // Every answered question is written here, right or wrong. When wrong, the same object
            // already carries module type 3 and the raised count.
            db.insertQuestions(questionResponse, "questions", "answers");
            String user_id = Util.getString(getActivity(), Constants.USER_ID);
            String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
            // The user and session ids stored through Util.getString are sent as the session map
            // alongside the options.
            Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
            Map<String, Object> options = new HashMap<>();
            options.put("libraryId", questionResponse.getLibraryId()); //库ID
            options.put("userId", user_id);
            options.put("typeId", typeId);
            options.put("questionId", id);
            options.put("questionCode", questionResponse.getQuestionCode()); //试题编号
            options.put("correctOption", rightAnswer); //正确答案
            // userChoose carries the normalised answer, while correctOption keeps the right answer
            // with its commas.
            options.put("userChoose", TextUtils.isEmpty(checkedAnswer) ? "" : checkedAnswer); //用户选择
            options.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" : questionResponse.getWeight());
            // All three callbacks are empty, so the response and any network error have no effect;
            // the local saves above happen regardless.
            Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(BaseResponse response) {
                }
            };
            HttpMethods.getInstance().sendErrorQuestion(subscriber, options, sessionMap);
        }
    }

}
