/*
 * Shows one true/false question from a serialized QuestionResponse, lets the user pick a single
 * option in a list, and on confirmation records the result in local SQLite tables and posts it to
 * the server. newInstance packs the arguments; onCreateView unpacks them and inflates the layout
 * once, then setViews fills the question text and builds the adapter. Item taps update the
 * selected flags on the question's own item list, which is shared by list_answer, the adapter and
 * checkAllAnswer. The confirm button then calls sendErrorItem once. module_type decides which
 * controls show and whether selection starts locked.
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

public class JudgementQuestionFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    /**
     * Zero-based index of the question; it is shown as questionNumber + 1.
     */
    private int questionNumber = 0;
    private List<QuestionAnswerItemResponse> list_answer;
    private QuestionResponse questionResponse;
    private TextView tv_item_type, tv_question,
            tv_your_answer, tv_right_answer,
            tv_wrong_count, tv_exam_wrong,
            tv_confirm, tv_analysis;
    private LinearLayout ll_error;
    private DatabaseHelper db;
    private AnswerItemAdapter adapter;
    private RecyclerView recyclerView_answer;
    /**
     * When true, item taps are ignored. Module type 3 sets it at once; otherwise the first confirm
     * with an answer sets it.
     */
    private boolean isChosen;
    /**
     * Read from the arguments. Types 1, 2 and 3 get their own branch in setQuestionContent, and
     * any other value shares the default branch.
     */
    private int module_type = 0;
    private int is_answer = 0;// 标识是否已经作答 1 为已经作答  0 为还未作答
    private int type;

    /**
     * @param questionNumber  第几题题号
     * @param module_type     来自哪个模块
     * @param questionResponse 需要显示的试题
     */
    public static JudgementQuestionFragment newInstance(int type, int questionNumber, int module_type, QuestionResponse questionResponse) {
        // Every key written here is read back in onCreateView, so a fragment created without this
        // factory has no arguments to read.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("questionNumber", questionNumber);
        args.putInt(Constants.MODULE_TYPE, module_type);
        args.putSerializable("questionResponse", questionResponse);
        JudgementQuestionFragment fragment = new JudgementQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle args = getArguments();
        questionResponse = (QuestionResponse) args.getSerializable("questionResponse");
        type = args.getInt("type");
        int mode_type = args.getInt(Constants.MODULE_TYPE);
        questionNumber = args.getInt("questionNumber");

        this.type = type;
        this.module_type = mode_type;

        db = SQLitManager.getInstance(getActivity());

        // The view is cached in a field, so inflation and setViews run only the first time
        // onCreateView is called on this instance.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_jugement_question, container, false);

            setViews();
        }
        // A View can have only one parent, so the cached view is detached from any earlier
        // container before being returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void setViews() {

        list_answer = new ArrayList<>();

        tv_wrong_count = (TextView) view.findViewById(R.id.tv_wrong_count);
        tv_exam_wrong = (TextView) view.findViewById(R.id.tv_exam_wrong);

        List<QuestionAnswerItemResponse> questionItems = questionResponse.getQuestionItems();
        // list_answer becomes the question's own item list rather than a copy, so selection flags
        // set through it are the ones checkAllAnswer reads via questionResponse.
        list_answer = questionItems;

        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);

        recyclerView_answer = (RecyclerView) view.findViewById(R.id.recyclerView_answer);
        // 题型标签
        tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
        // 设置题目
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        // 你的答案
        tv_your_answer = (TextView) view.findViewById(R.id.tv_your_answer);
        // 正确答案
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);

        // Must come after all the findViewById calls above, because it writes to those views.
        setQuestionContent(questionResponse);

        recyclerView_answer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_answer.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 0, R.color.transparent));

        setAdapter();
        setOnclickListener();
    }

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

            // Module type 3 opens with selection locked and shows the error panel with the wrong
            // counts.
            isChosen = true;
            tv_confirm.setVisibility(View.GONE);
            tv_analysis.setText(Constants.CONTENT);
            ll_error.setVisibility(View.VISIBLE);
            tv_item_type.setVisibility(View.VISIBLE);
            int answerWrongCount = questionResponse.getAnswerWrongCount();
            int examWrong = questionResponse.getExamWrong();
            Log.d("fan", "answerWrongCount: " + answerWrongCount);
            // The repeat-wrong label appears only for counts above 1: a count of 1 hides it, and 2
            // shows it.
            tv_wrong_count.setVisibility(answerWrongCount > 1 ? View.VISIBLE : View.GONE);
            tv_exam_wrong.setVisibility(examWrong == 0 ? View.GONE : View.VISIBLE);
        } else {

            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        }

        String question_type = "判断题";
        tv_item_type.setText(question_type);

        // The prefix from Util is followed by the number and the content, e.g. questionNumber 0
        // gives "1. " + content. The result is parsed as HTML, and URLImageParser loads any images
        // into tv_question.
        StringBuilder stringBuilder = Util.setQuestionType1(question_type, module_type);
        String content = questionResponse.getQuestionContent();
        stringBuilder.append(String.valueOf(questionNumber + 1)).append(". ");
        stringBuilder.append(content);
        // 设置题目内容
        URLImageParser imageGetter = new URLImageParser(getActivity(), tv_question);
        tv_question.setText(Html.fromHtml(stringBuilder.toString(), imageGetter, null));

        SystemClock.sleep(400);
        tv_right_answer.setText("正确答案: " + questionResponse.getRightAnswer());

        String checkedAnswer = questionResponse.getCheckedAnswer();
        // A null or empty checked answer shows the not-answered placeholder.
        tv_your_answer.setText("已选答案: " + (TextUtils.isEmpty(checkedAnswer) ? "未作答" : checkedAnswer));

        String analysisOfSubject = questionResponse.getAnalysisOfSubject();
        if (!TextUtils.isEmpty(analysisOfSubject)) {

            tv_analysis.setText(analysisOfSubject);
        } else {

            tv_analysis.setText("暂无解析");
        }

        // Commas are stripped and the letters sorted before comparing, e.g. right answer "A,B"
        // becomes "AB". It is compared with the checked answer, which checkAllAnswer builds in
        // list order. A null checked answer never equals it, so the text turns red.
        String rightAnswer = questionResponse.getRightAnswer().replaceAll(",", "");
        if (StringSort.sort(rightAnswer).equals(checkedAnswer)) {

            tv_your_answer.setTextColor(getResources().getColor(R.color.blue11));
        } else {

            tv_your_answer.setTextColor(getResources().getColor(R.color.red));
        }
    }

    private void setAdapter() {

        adapter = new AnswerItemAdapter(getActivity(), list_answer, 4, false, new MyItemClickListener() {

            @Override
            public void onItemClick(View view) {

                // getChildAdapterPosition returns -1 when the tapped view is not bound to an
                // adapter position; such taps and any tap after locking are skipped.
                int position = recyclerView_answer.getChildAdapterPosition(view);
                if (-1 != position && !isChosen) {

                    String rightAnswer = questionResponse.getRightAnswer().replaceAll(",", "");

                    int selected = list_answer.get(position).getSelected();
                    // Tapping an unselected item selects it and clears all the others, giving
                    // single choice. Tapping the selected item clears it, which leaves no answer
                    // and resets is_answer to 0.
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

                    // The answer is rebuilt from all item flags and stored back on the question,
                    // so sendErrorItem and any later display see the current choice.
                    String answer = checkAllAnswer(questionResponse);
                    questionResponse.setCheckedAnswer(answer);

                    tv_your_answer.setText("已选答案：" + (TextUtils.isEmpty(answer) ? "未作答" : answer));
                    tv_right_answer.setText("正确答案：" + rightAnswer);

                    if (StringSort.sort(rightAnswer).equals(answer)) {

                        tv_your_answer.setTextColor(getResources().getColor(R.color.blue11));
                    } else {

                        tv_your_answer.setTextColor(getResources().getColor(R.color.red));
                    }

                    // Redraws every row so the adapter shows the new selection flags.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        recyclerView_answer.setAdapter(adapter);
    }

    /**
     * Concatenates the item codes of every item whose selected flag is 1, in list order, e.g. only
     * "B" selected gives "B". It returns an empty string when nothing is selected and marks the
     * question as answered on each call.
     */
    private String checkAllAnswer(QuestionResponse questionsResponse) {

        StringBuffer stringBuffer = new StringBuffer();
        List<QuestionAnswerItemResponse> itemsList = questionsResponse.getQuestionItems();

        for (QuestionAnswerItemResponse answerBean : itemsList) {

            int itemStatus = answerBean.getSelected();
            String itemCode = answerBean.getItemCode();
            if (itemStatus == 1) {
                Log.d("fan", "选中的答案：" + itemCode);
                stringBuffer.append(itemCode);
            }
        }
        String string = null;
        if (stringBuffer != null) {

            questionsResponse.setIsAnswer(1);
            string = stringBuffer.toString();
        }
        return string;
    }

    private void setOnclickListener() {

        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_confirm:

                // Confirm acts only when the last tap selected an item; otherwise it shows a
                // not-answered toast.
                if (1 == is_answer) {

                    // Module type 2 keeps the error panel hidden even after confirming; the other
                    // types reveal it.
                    if (2 == module_type) {

                        ll_error.setVisibility(View.GONE);
                    } else {

                        ll_error.setVisibility(View.VISIBLE);
                    }
                    // The isChosen guard makes sendErrorItem run at most once per fragment. In
                    // module type 3 it is already true, so nothing is sent and the confirm button
                    // is hidden from the start.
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
     * 发送错题数据
     */
    private void sendErrorItem() {

        // Nothing is stored or sent unless an answer has been checked.
        String checkedAnswer = questionResponse.getCheckedAnswer();
        String rightAnswer = questionResponse.getRightAnswer();
        String id = questionResponse.getId();

        if (!TextUtils.isEmpty(checkedAnswer)) {

            String typeId = questionResponse.getTypeId();
            if (!TextUtils.isEmpty(checkedAnswer)) {

                // Here the stored right answer is compared directly with the checked answer,
                // without the comma stripping and sorting used for the colour.
                if (rightAnswer.equals(checkedAnswer)) {
                    questionResponse.setUserIsRight(true);

                } else {

                    // A wrong answer is tagged with module type 3, and its earlier wrong count is
                    // looked up by id in the wrong-question table. The count is incremented, so no
                    // prior record gives 1 and a prior 2 gives 3, and the question is then written
                    // to that table.
                    questionResponse.setModule_type(3);

                    QuestionResponse response = db.searchQuestion("wrong_questions", "wrongAnswers", id);
                    int answerWrongCount = 0;
                    if (response != null)
                        answerWrongCount = response.getAnswerWrongCount();
                    questionResponse.setAnswerWrongCount(answerWrongCount + 1);

                    db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                }
            }

            // Every confirmed answer, right or wrong, is also written to the general questions
            // table.
            db.insertQuestions(questionResponse, "questions", "answers");

            // The user and session ids come from Util.getString and feed both the session map and
            // the payload.
            String user_id = Util.getString(getActivity(), Constants.USER_ID);
            String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
            Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

            // Null or empty user choice and weight are sent as empty strings, while the other
            // fields pass through unchanged.
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("libraryId", questionResponse.getLibraryId());
            objectMap.put("userId", user_id);
            objectMap.put("typeId", typeId);
            objectMap.put("questionId", id);
            objectMap.put("questionCode", questionResponse.getQuestionCode());
            objectMap.put("correctOption", rightAnswer);
            objectMap.put("userChoose", TextUtils.isEmpty(checkedAnswer) ? "" : checkedAnswer);
            objectMap.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" : questionResponse.getWeight());

            // All callbacks are empty, so the server's reply and any request error have no effect
            // on the screen.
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

            HttpMethods.getInstance().sendErrorQuestion(subscriber, objectMap, sessionMap);
        }
    }
}
