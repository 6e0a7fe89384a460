/*
 * Runs a study session over one library's questions of one type. A background thread reads the
 * questions from the local database, and a Handler passes the list back to the main thread. There
 * freshUI builds one fragment page per supported question type and opens the pager on the page
 * saved for this library and type. Each page selection updates the counter labels and the
 * "n/total" label, and hides the keyboard. Leaving through the back button or key saves the
 * current page under the same preference key and finishes with result 200. Tapping the progress
 * label opens a bottom grid of question numbers that jumps to the chosen page. sendErrorItem
 * grades one answer by its type, stores wrong ones locally and reports answers to the server.
 */
package com.belbetia.cxrz.activity.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.OnlineTimeActivity;
import com.belbetia.cxrz.adapter.viewpager.StudyAnswerQuestionAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.fragment.question.CaseQuestionFragment;
import com.belbetia.cxrz.fragment.question.JudgementQuestionFragment;
import com.belbetia.cxrz.fragment.question.MultipleChoiceQuestionsFragment;
import com.belbetia.cxrz.fragment.question.ShortAnswerFragment;
import com.belbetia.cxrz.fragment.question.SingleChoiceQuestionTestFragment;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.QuestionTypeUtil;
import com.belbetia.cxrz.util.StringSort;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;

/**
 * Acts as its own page-change and click listener; the page-change listener is registered only
 * after freshUI has set the first page.
 */
public class StudyAnswerQuestionActivity extends OnlineTimeActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private NoScrollViewPager viewPager;
    private ArrayList<BaseFragment> fragments;
    private List<QuestionResponse> list;
    /**
     * Index of the page in view; set on restore and on every page selection, and saved on exit.
     */
    private int position = 0;
    private int studyCount = 0;
    /**
     * Page index read back from preferences when the pager is built; zero or negative means start
     * at the first page.
     */
    private int index = 0;
    /**
     * Page selected before the current one, updated at the end of onPageSelected.
     */
    private int positionOld = 0;
    private TextView tv_right_count;
    private TextView tv_wrong_count;
    private TextView tv_finish_count;
    private String library_id;
    /**
     * Message code the loader thread sends to the handler once list is filled.
     */
    private static final int COMPLETED = 0;
    /**
     * Module type from the launching intent; 3 is also the module type a question is given when
     * stored as a wrong question.
     */
    private int module_type = 0;
    private int type_id = 0;
    private DatabaseHelper db;
    /**
     * Pages whose answer has already been added to a counter in onPageSelected; Set.add returning
     * false keeps a revisited page from counting twice.
     */
    private final Set<Integer> countedPositions = new HashSet<>();

    /**
     * Runs on the main thread after the loader finishes. The labels start from the first
     * question's stored right and wrong counts. Only type ids 2 to 6 get a page, added in list
     * order, and each fragment is built with its list index. A type 1 question adds no page, so
     * the page count can be below the list size.
     */
    private void freshUI() {
        if (list != null && list.size() != 0) {
            QuestionResponse questionResponse = list.get(0);
            tv_right_count.setText(questionResponse.getRight_count() + "");
            tv_wrong_count.setText(questionResponse.getWrong_count() + "");
        }
        for (int i = 0; i < list.size(); i++) {
            QuestionResponse qq = list.get(i);
            String typeId = qq.getTypeId();
            if ("1".equals(typeId)) {
                //填空题
            } else if ("2".equals(typeId)) {
                //单选题
                SingleChoiceQuestionTestFragment singleChoiceQuestionTestFragment = SingleChoiceQuestionTestFragment.newInstance(1, i, module_type, qq);
                fragments.add(singleChoiceQuestionTestFragment);
            } else if ("3".equals(typeId)) {
                //多选题
                MultipleChoiceQuestionsFragment multipleChoiceQuestionsFragment = MultipleChoiceQuestionsFragment.newInstance(1, i, module_type, qq);
                fragments.add(multipleChoiceQuestionsFragment);
            } else if ("4".equals(typeId)) {
                //判断题
                JudgementQuestionFragment judgementQuestionFragment = JudgementQuestionFragment.newInstance(1, i, module_type, qq);
                fragments.add(judgementQuestionFragment);
            } else if ("5".equals(typeId)) {
                //简答题
                ShortAnswerFragment shortAnswerFragment = ShortAnswerFragment.newInstance(1, i, module_type, qq);
                fragments.add(shortAnswerFragment);
            } else if ("6".equals(typeId)) {
                //案例分析题
            CaseQuestionFragment caseQuestionFragment = CaseQuestionFragment.newInstance(1, i, module_type, qq);
            fragments.add(caseQuestionFragment);
        }
    }
    // The adapter gets the complete fragment list built above, so every page exists before the
    // pager is shown.
    StudyAnswerQuestionAdapter adapter = new StudyAnswerQuestionAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The resume key is library_id followed by type_id; for library "12" and type 3 it is
        // "123".
        index = Util.getInt(this, library_id + "" + type_id);
        if(index <= 0){
            viewPager.setCurrentItem(0);
            // Start case: the label reads 1/N, for example 1/20 for twenty pages.
            tv_finish_count.setText(1+"/"+fragments.size());
    }else{
            // Resuming at a saved index of 4 shows the fifth page and the label 5/20.
            position = index;
            tv_finish_count.setText(index+1+"/"+fragments.size());
            viewPager.setCurrentItem(index);
    }
        // Added after setCurrentItem, so the call above never reaches onPageSelected and the
        // restored page is not counted.
        viewPager.addOnPageChangeListener(this);
        //关闭加载框
        closeDialog();
}

    /**
     * Created on the main thread, so handleMessage, and with it freshUI, runs there even though
     * the message comes from the loader thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COMPLETED) {
                freshUI();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_answer_question);
        Util.setStatusBarBlue(this);

        // Shared database helper that sendErrorItem uses to store wrong questions.
        db = SQLitManager.getInstance(this);
    }

    @Override
    protected void findViewById() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tv_right_count = (TextView) findViewById(R.id.tv_right_count);
        tv_wrong_count = (TextView) findViewById(R.id.tv_wrong_count);
        tv_finish_count = (TextView) findViewById(R.id.tv_finish_count);
    }


    /**
     * Reads the session parameters from the intent and starts loading; it uses viewPager, so
     * findViewById must already have run.
     */
    @Override
    protected void getData() {
        Intent intent = getIntent();
        final int module_type = intent.getIntExtra(Constants.MODULE_TYPE, 0);
        this.module_type = module_type;
        final String library_id = intent.getStringExtra(Constants.LIBRARY_ID);
        this.library_id = library_id;
        type_id = intent.getIntExtra(Constants.TYPE_ID, 0);
        fragments = new ArrayList<>();
        viewPager.setScroll(true);
        //显示加载框
        showDialog(this);

        // The database read runs off the main thread; the loading dialog shown above stays open
        // until freshUI closes it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadLocalDataBaseQuestions(module_type, library_id, type_id);
                // list is written on this thread before the message is sent, and the handler reads
                // it only after receiving the message.
                Message msg = new Message();
                msg.what = COMPLETED;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 加载本地数据库中的题库列表
     * @param module_type 题库类别
     * @param library_id 题库id
     */
    private void loadLocalDataBaseQuestions(int module_type, String library_id, int type_id) {
        // Reads this library's questions for the given type and module from the questions and
        // answers tables, and replaces list with the result.
        DatabaseHelper db = SQLitManager.getInstance(this);
        List<QuestionResponse> questionList;
        if (3 == module_type) {
            questionList = db.getQuestions(library_id, type_id, module_type, "questions", "answers");
        } else {
            questionList = db.getQuestions(library_id, type_id, module_type, "questions", "answers");
        }
        list = questionList;
    }

    /**
     * 隐藏键盘
     */
    private void hideInputKeyboard(final Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) context;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mInputKeyBoard = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Does nothing when no view holds focus, since there is then no window token to
                // hide the keyboard from.
                if (activity.getCurrentFocus() != null) {
                    mInputKeyBoard.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }

    /**
     * 设置提交错题
     * @param isLast 是否是最后一道题
     * @param which 第几题
     */
    private void sendErrorItem(boolean isLast, int which) {
        // Grades the answer on list item which. A non-empty answer is reported to the server; an
        // empty or null answer does nothing at all. A wrong answer is given module type 3, gets
        // its wrong count raised by one, and is inserted into the wrong-question tables.
        QuestionResponse questionResponse = list.get(which);
        String checkedAnswer = questionResponse.getCheckedAnswer();//用户选择后的答案
        String rightAnswer = questionResponse.getRightAnswer();//数据库表中记录的正确答案
        final String id = questionResponse.getId();
        if (!TextUtils.isEmpty(checkedAnswer)) {
            String typeId = questionResponse.getTypeId();
            if ("5".equals(typeId)) {
                //类型 简答题
                try {
                    // Short answers: the stored key is groups joined by '&', and each group holds
                    // alternatives joined by '<'. The answer is right only if it contains some
                    // alternative from every group. Example: key "red<crimson&blue", weights
                    // "0.5&0.5" and answer "crimson and blue" match both groups, so the answer
                    // counts as right.
                    String[] answerArray = rightAnswer.split("&");
                    String weight = questionResponse.getWeight();
                    String[] weightArray = weight.split("&");
                    boolean isRight = true;
                    // The number of weights, not the number of answer groups, sets how many groups
                    // are checked; fewer groups than weights throws, is caught below, and the
                    // answer is still reported.
                    for (int i = 0; i < weightArray.length; i++) {
                        String[] muchAnswerArray = answerArray[i].split("<");
                        boolean contains = false;
                        for (int j = 0; j < muchAnswerArray.length; j++) {
                            contains = contains || checkedAnswer.contains(muchAnswerArray[j]);
                        }
                        //如果用户填的不包含正确答案中的一种情况，就判断为用户填写的错误
                        if (!contains) {
                            isRight = contains;
                        }
                    }
                    // A right short answer returns here, so unlike right answers of the other
                    // types it is not reported to the server.
                    if (isRight) {
                        //说明是正确的，不再提交服务器
                        questionResponse.setUserIsRight(true);
                        Log.d("fan", "简答题 正确: " + checkedAnswer);
                        return;
                    } else {
                        Log.d("fan", "简答题 错误: " + checkedAnswer);
                        //将错题加入到错题库(同时要保持本地错题库与服务器的相同)的逻辑
                        int answerWrongCount = questionResponse.getAnswerWrongCount();
                        questionResponse.setModule_type(3);
                        questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                    }
                } catch (Exception e) {
                    // On any exception the answer is neither marked right nor stored as wrong, but
                    // it is still reported below.
                    e.printStackTrace();
                }
            }
            // This is a separate if, so a type 5 answer graded above also passes through this
            // chain and matches none of its branches.
            if ("6".equals(typeId)) {
                //类型 案例分析题
                try {
                    // Case answers: the key and the answer are both split into blanks on '^', and
                    // each blank's keyword groups are split on '&' and '<' as for short answers.
                    String[] spaceCount = rightAnswer.split("\\^");
                    String[] checkedAnswerArray = checkedAnswer.split("\\^");
                    String weight = questionResponse.getWeight();
                    String[] weightArray = weight.split("&");
                    // Runs across all blanks, so the weights string must list one weight per
                    // keyword group, in order, over every blank.
                    int index = 0;
                    BigDecimal weightValue = BigDecimal.ZERO;
                    // If the answer has a different number of blanks from the key, the total stays
                    // zero and the answer is wrong.
                    if (spaceCount.length == checkedAnswerArray.length) {
                        //空的总数相同的情况下
                        for (int i = 0; i < spaceCount.length; i++) {
                            String[] keyWords = spaceCount[i].split("&");
                            for (int j = 0; j < keyWords.length; j++) {
                                String[] keyWrodss = keyWords[j].split("<");
                                for (int k = 0; k < keyWrodss.length; k++) {
                                    // The first '<' alternative found in the blank adds that group's
                                    // weight, once per group. Example: right answer "a^b",
                                    // weights "0.5&0.5", answer "xa^yb" gives 0.5 + 0.5 = 1, which
                                    // counts as right.
                                    if (checkedAnswerArray[i].contains(keyWrodss[k])) {
                                        weightValue = weightValue.add(new BigDecimal(weightArray[index].trim()));
                                        break;
                                    }
                                }
                                // Advances for every group, matched or not, so each weight stays
                                // paired with its own group.
                                index++;
                            }
                        }
                    }
                    // compareTo treats 1 and 1.0 as equal, and BigDecimal adds weights such as 0.5
                    // plus 0.5 exactly. A total above or below one counts as wrong. A right case
                    // answer is still reported to the server.
                    if (weightValue.compareTo(BigDecimal.ONE) == 0) {
                        //说明是正确的
                        questionResponse.setUserIsRight(true);
                        Log.d("fan", "案例题 正确: " + checkedAnswer);
                    } else {
                        Log.d("fan", "案例题 错误: " + checkedAnswer);
                        //将错题加入到错题库(同时要保持本地错题库与服务器的相同)的逻辑
                        int answerWrongCount = questionResponse.getAnswerWrongCount();
                        questionResponse.setModule_type(3);
                        questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                    }
                } catch (Exception e) {
                    // Exceptions, such as a missing weight for a group, are logged, and the answer
                    // still goes to the server.
                    Log.d("fan", "异常: " + e);
                }
            } else if ("2".equals(typeId)) {
                //类型 单选题
                String rightAnswerSort = StringSort.sort(rightAnswer.replaceAll(",", ""));
                if (!TextUtils.isEmpty(checkedAnswer)) {
                    if (rightAnswerSort.equals(checkedAnswer)) {
                        questionResponse.setUserIsRight(true);
                    } else {
                        //将错题加入到错题库(同时要保存本地错题库与服务器的相同)的逻辑
                        int answerWrongCount = questionResponse.getAnswerWrongCount();
                        questionResponse.setModule_type(3);
                        questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                    }
                }
            } else if ("3".equals(typeId)) {
                //类型 多选题
                String rightAnswerSort = StringSort.sort(rightAnswer.replaceAll(",", ""));
                if (!TextUtils.isEmpty(checkedAnswer)) {
                    // Both sides pass through StringSort.sort, so for multiple choice the two
                    // compared forms are built the same way.
                    checkedAnswer = StringSort.sort(checkedAnswer);
                }
                if (rightAnswerSort.equals(checkedAnswer)) {
                    questionResponse.setUserIsRight(true);
                } else {
                    if (!TextUtils.isEmpty(checkedAnswer)) {
                        //将错题加入到错题库(同时要保持本地错题库与服务器的相同)的逻辑
                        int answerWrongCount = questionResponse.getAnswerWrongCount();
                        questionResponse.setModule_type(3);
                        questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                    }
                }
            } else if ("4".equals(typeId)) {
                //类型 判断题
                if (!TextUtils.isEmpty(checkedAnswer)) {
                    // True/false answers must equal the stored answer exactly, commas included.
                    if (rightAnswer.equals(checkedAnswer)) {
                        questionResponse.setUserIsRight(true);
                    } else {
                        //将错题加入到错题库(同时要保持本地错题库与服务器的相同)的逻辑
                        int answerWrongCount = questionResponse.getAnswerWrongCount();
                        questionResponse.setModule_type(3);
                        questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                    }
                }
            }
            // Commas are stripped from the reported correct option for every type; for example
            // "A,C" becomes "AC".
            rightAnswer = rightAnswer.replaceAll(",", "");
            //提交服务器
            String user_id = Util.getString(this, Constants.USER_ID);
            String session_id = Util.getString(this, Constants.SESSION_ID);
            // Session credentials come from stored preferences and are sent with the request.
            Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
            Map<String, Object> options = new HashMap<>();
            options.put("libraryId", questionResponse.getLibraryId());
            options.put("userId", user_id);
            options.put("typeId", typeId);
            options.put("questionId", id);
            options.put("questionCode", questionResponse.getQuestionCode());
            options.put("correctOption", rightAnswer);
            // For multiple choice this is the sorted form of the answer.
            options.put("userChoose", TextUtils.isEmpty(checkedAnswer) ? "" : checkedAnswer);
            options.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" : questionResponse.getWeight());
            // The upload's result and errors are ignored; nothing local waits on them.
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

    @Override
    protected void setData() {
        // The page title is derived from the type id.
        String typeName = QuestionTypeUtil.setTypeName1(type_id);

        TextView view = (TextView) findViewById(R.id.mTitle);
        view.setText(typeName);
    }

    @Override
    protected void setOnClickListener() {
        tv_finish_count.setOnClickListener(this);
    }

    private boolean canJumpPage = true; //如果已经翻过一页了就不能再翻了，因为还没有处理完上一页的事件
    private boolean isFirstPage = false;
    private boolean isLastPage = false;//是否是最后一页
    private boolean isDragPage = false;//滑动到下一页的时候置为true，其他情况为false

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A drag on the last page whose scroll callback reports zero offset shows the last-page
        // toast.
        if (canJumpPage) {//如果可以翻页
            if (isDragPage) {//拖拽页面才需要，点击按钮会多次一次onPageScrolled
                if (positionOffsetPixels == 0) {
                    if (isLastPage) {//判断是否是最后一页
                        if (3 == module_type) {


                        }
                        Toast.makeText(this, "本题就是最后一题！", Toast.LENGTH_SHORT).show();
                    } else if (isFirstPage) {
                    }
                }
            }
        }
        // Cleared on every callback and re-armed on each state change or page selection. Only the
        // first callback while dragging is checked, so the toast shows at most once per drag.
        canJumpPage = false;
    }

    @Override
    public void onPageSelected(int position) {
        // Runs for every page change after setup, whether from a swipe or from the number grid.
        this.position = position;
        // The label uses the fragment count; selecting index 2 of 20 pages shows 3/20.
        tv_finish_count.setText("" + (position + 1) + "/" + fragments.size());

        //点击翻页的时候 隐藏键盘
        hideInputKeyboard(this);
        studyCount = position;
        //记录错误和正确题数
        QuestionResponse questionResponse = list.get(position);
        String checkedAnswer = questionResponse.getCheckedAnswer();//用户选择后的答案
        String rightAnswer = questionResponse.getRightAnswer();//数据库表中记录的正确答案
        int isAnswer = questionResponse.getIsAnswer();
        // When isAnswer is 1, the stored counts are shown as they are. Otherwise, the first time this
        // page is selected with a non-empty answer, one of the item's counters grows by one.
        if (1 == isAnswer) {
            tv_wrong_count.setText(questionResponse.getWrong_count() + "");
            tv_right_count.setText(questionResponse.getRight_count() + "");
        } else {
            if (!TextUtils.isEmpty(checkedAnswer) && countedPositions.add(position)) {
                // Only the stored answer is sorted here, with its commas stripped as in
                // sendErrorItem.
                if (StringSort.sort(rightAnswer.replaceAll(",", "")).equals(checkedAnswer)) {
                    // The counters raised belong to the question on this page, so the labels then
                    // show that question's own counts.
                    questionResponse.setRight_count(questionResponse.getRight_count() + 1);
                    tv_right_count.setText(questionResponse.getRight_count() + "");
                } else {
                    questionResponse.setWrong_count(questionResponse.getWrong_count() + 1);
                    tv_wrong_count.setText(questionResponse.getWrong_count() + "");
                }
            }
        }
        if (positionOld < position) {
            if (3 == module_type) {
            }
        }
        // Re-arms the scroll check for the next drag.
        canJumpPage = true;
        // Flags read by onPageScrolled; on a one-question list both are true.
        isLastPage = position == list.size() - 1 ? true : false;
        isFirstPage = position == 0 ? true : false;
        positionOld = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        canJumpPage = true;
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so the last-page check is enabled only while
        // a finger drags, not while settling or idle.
        isDragPage = state == 1 ? true : false;
    }

    @Override
    public void back(View view) {
        // Saves the page and finishes before the base class handles the back action.
        submitLastQuestion();
        super.back(view);
    }

    private void submitLastQuestion() {
        // Both branches store the page in view under the same key freshUI reads, so the next
        // session on this library and type resumes there.
        if (index == position) {
            //设置断点阅读的问题
            Util.put(this, library_id + "" + type_id, index);
        } else {
            //设置断点阅读的问题
            Util.put(this, library_id + "" + type_id, position);
        }
        Intent intent = new Intent();
        intent.putExtra("id", library_id);
        // Returns the library id under "id" with result code 200.
        setResult(200, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's key-down saves; the event is still passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            submitLastQuestion();
        }
        return super.onKeyDown(keyCode, event);
    }

    //定义PopupWindow
    private BottomPopupWindow bottomPopupWindow;

    //弹出PopupWindow
    private void showPopupWindow() {
        // The popup shares the activity's question list, so it shows the answers given so far when
        // it opens.
        bottomPopupWindow = new BottomPopupWindow(this, list);
        bottomPopupWindow.setOutsideTouchable(true);
        // Anchored to the tv_right view only for its window; the popup appears at the bottom,
        // centred.
        bottomPopupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景透明度
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 70% while the grid is open; the dismiss listener restores
        // full opacity on the same params object.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        //popupWindow隐藏时恢复屏幕正常透明度
        bottomPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finish_count:
                showPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Bottom popup holding a grid of question numbers for jumping between pages.
     */
    class BottomPopupWindow extends PopupWindow {
        private View view;
        private List<QuestionResponse> list;
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list shows an empty grid.
                return list == null ? 0 : list.size();
            }

            @Override
            public Object getItem(int i) {
                return list.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                CommonViewHolder convertView = CommonViewHolder.createCVH(view, viewGroup, R.layout.item_index);
                TextView tv_item = convertView.getTv(R.id.tv_item);
                int isAnswer = list.get(i).getIsAnswer();
                Log.d("fan", "isAnswer: " + isAnswer);
                //通过用户是否答题来判断
                if (!TextUtils.isEmpty(list.get(i).getCheckedAnswer())) {
                    // An item counts as answered when its chosen answer is non-empty, whatever its
                    // isAnswer flag holds.
                    tv_item.setBackgroundResource(R.drawable.shape_btn_green);
                    tv_item.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_item.setBackgroundResource(R.drawable.shape_btn_white1);
                    tv_item.setTextColor(getResources().getColor(R.color.black1));
                }
                // Numbers are one-based, so item 0 reads 1.
                tv_item.setText("" + (i + 1));
                tv_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Jumps the pager to index i, which triggers onPageSelected. The dismiss
                        // goes through the outer bottomPopupWindow field, which is set before the
                        // popup is shown.
                        viewPager.setCurrentItem(i);
                        bottomPopupWindow.dismiss();
                    }
                });
                return convertView.convertView;
            }
        };

        public BottomPopupWindow(Context mContext, List<QuestionResponse> list) {
            this.list = list;
            view = LayoutInflater.from(mContext).inflate(R.layout.bottom_popup_window, null);
            this.setOutsideTouchable(true);
            //点击题号列表上方的区域时关闭
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The grid's top edge, in the content view's coordinates, is the line below
                    // which touches are left to the grid.
                    int height = view.findViewById(R.id.gv_index).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            BottomPopupWindow.this.dismiss();
                        }
                    }
                    // Returning true claims the gesture from its down event, which is needed to
                    // receive the matching ACTION_UP.
                    return true;
                }
            });
            this.setContentView(view);

            // The height is a fixed 600 pixels, not scaled by screen density.
            this.setHeight(600);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            //设置popupWindow可点击
            this.setFocusable(true);

            // Translucent black backdrop behind the grid.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);

            //设置动画
            this.setAnimationStyle(R.style.take_photo_anim);

            GridView gv_subject_number = (GridView) view.findViewById(R.id.gv_index);
            // Called before the grid is attached; the grid reads the adapter's data when
            // setAdapter runs.
            adapter.notifyDataSetChanged();
            gv_subject_number.setAdapter(adapter);

        }
    }
}
