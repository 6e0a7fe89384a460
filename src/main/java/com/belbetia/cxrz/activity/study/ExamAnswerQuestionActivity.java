/*
 * Runs a timed quiz or exam and scores it when it is handed in. getData reads the mode, time limit
 * and per-type scoring from the Intent and starts a one-second Timer. A background thread then
 * loads the questions, either from Intent extras or from the local SQLite database. Once loading
 * finishes, handler1 calls freshUI on the main thread, which builds one fragment per question in
 * the pager. On manual hand-in or when the countdown reaches zero, saveExamResult grades every
 * question in questionList, posts the totals through HttpMethods, and on a "200" status opens a
 * results screen and finishes.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.viewpager.StudyAnswerQuestionAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.fragment.question.CaseQuestionFragment;
import com.belbetia.cxrz.fragment.question.JudgementQuestionFragment;
import com.belbetia.cxrz.fragment.question.MultipleChoiceQuestionsFragment;
import com.belbetia.cxrz.fragment.question.ShortAnswerFragment;
import com.belbetia.cxrz.fragment.question.SingleChoiceQuestionTestFragment;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.study.ExamResultResponse;
import com.belbetia.cxrz.response.study.ExamSetResponse;
import com.belbetia.cxrz.response.study.QuestionAnswerItemResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.StringSort;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * Listens to its own pager's page events and to clicks on the hand-in icon and the progress
 * counter. Both listeners are set up in freshUI and setOnClickListener.
 */
public class ExamAnswerQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ImageView tv_finish;
    private ArrayList<BaseFragment> fragments;
    private List<QuestionResponse> questionList;
    private TextView tv_finish_count;
    private TextView mTitle;
    private BottomPopupWindow bottomPopupWindow;
    private NoScrollViewPager viewPager;
    /**
     * Fires once per second on its own thread and only posts tick values to handler. It is
     * cancelled on timeout, on a successful submit, on leaving, and in review mode.
     */
    private Timer timer;
    /**
     * Time limit in seconds. Zero means there is no limit, and the timer counts upward instead of
     * down.
     */
    private int time_count = 0;
    private int module_type = 0;
    /**
     * Running tick value sent in each message. It counts down from time_count, or up from 0 when
     * there is no limit.
     */
    private int time = time_count;
    /**
     * Last tick value handled on the main thread. It is passed on as the used time in
     * showFinalResults.
     */
    private int used_time = 0;
    /**
     * Mode taken from the Intent. 1 uses questions passed in and resets their answers. 2 shows
     * passed-in questions with no timer and no hand-in. 3 is the final exam, which has its own
     * time limit, per-question score and server call. Any other value loads questions from the
     * database.
     */
    private int flag = 0;
    /**
     * Sum of the num fields of every ExamSetResponse. Only flag 3 uses it, to compute fullScore.
     */
    private int fullQuestionCount = 0;//试卷总题数
    private int eachQuestionScroe = 0;//试卷每题分值
    private String examName = "";//考试名称
    /**
     * Points for one correct question of each type, worked out in getData as total score divided
     * by count. When one of these is left at 0, saveExamResult gives 1 point per question of that
     * type.
     */
    private double score1 = 0;//单选题分数
    private double score2 = 0;//多选题分数
    private double score3 = 0;//判断题分数
    private double score4 = 0;//不定项题分数
    private double score5 = 0;//案例分析题分数
    /**
     * Maximum possible score, sent as fullMark. It is the sum of the set scores, or questionCount
     * × eachQuestionScroe for flag 3, or the number of questions when no sets were given.
     */
    private double fullScore = 0;
    private List<ExamSetResponse> examSetList;
    private long start_time;
    /**
     * Created on the main thread, so freshUI runs on the main thread even though the COMPLETED
     * message is sent from the loading thread.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COMPLETED) {
                freshUI();
            }
        }
    };
    private String examId;
    /**
     * Gets timer ticks on the main thread, with the tick value in msg.what, and shows it in the
     * title bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Countdown display: 3600 shows "60:00", 61 shows "1:01", and values below 60 show the
            // bare number, for example "59".
            if (time_count > 0) {
                if (what >= 60) {
                    mTitle.setText(String.format("%d:%02d", what / 60, what % 60));
                } else {
                    mTitle.setText("" + what);
                }
                // The countdown has run out, so the exam is handed in automatically with
                // submit_type 0. That later leads to the forced-submit dialog instead of the
                // normal result path.
                if (what == 0) {
                    saveExamResult(0);
                    mTitle.setText("0");
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            } else {//正计时
                // Count-up display when there is no time limit: 125 shows "2:5", because this
                // branch does not pad the seconds.
                if (what >= 60) {
                    mTitle.setText((what / 60) + ":" + (what % 60));
                } else {
                    mTitle.setText("" + what);
                }
            }

            // Stored after display, so it always holds the most recent tick value shown.
            used_time = msg.what;
        }
    };
    /**
     * The only message handler1 acts on, sent once after loadQuestions returns.
     */
    private static final int COMPLETED = 0;
    /**
     * Drag-tracking state for onPageScrolled. It is used to show the first-page or last-page toast
     * once per drag when the pager cannot move any further.
     */
    private boolean isFirstPage = false;
    private boolean isLastPage = false;
    private boolean isDragPage = false;
    private boolean canJumpPage = true;
    private int right_count = 0;
    private int wrong_count = 0;
    private int null_count = 0;

    /**
     * Must run only after loadQuestions has filled questionList and set module_type. The COMPLETED
     * message from the loading thread guarantees this order.
     */
    private void freshUI() {
        // Review mode hides both the timer text and the hand-in icon, so the exam cannot be
        // submitted from here.
        if (2 == flag) {
            mTitle.setVisibility(View.GONE);
            tv_finish.setVisibility(View.GONE);
        }
        for (int i = 0; i < questionList.size(); i++) {
            QuestionResponse questionResponse = questionList.get(i);
            // When module_type is 3, answers already stored on the questions are kept. Any other
            // module type starts every question blank.
            if (3 != module_type) {
                questionResponse.setCheckedAnswer("");
            }
            String typeId = questionResponse.getTypeId();
            // Type "1" and any type id not listed here get no page, so they are not added to
            // fragments.
            if ("1".equals(typeId)) {
            } else if ("2".equals(typeId)) {//单选
                SingleChoiceQuestionTestFragment fragment = SingleChoiceQuestionTestFragment.newInstance(2, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("3".equals(typeId)) {
                MultipleChoiceQuestionsFragment fragment = MultipleChoiceQuestionsFragment.newInstance(2, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("4".equals(typeId)) {
                JudgementQuestionFragment fragment = JudgementQuestionFragment.newInstance(2, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("5".equals(typeId)) {
                ShortAnswerFragment fragment = ShortAnswerFragment.newInstance(2, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("6".equals(typeId)) {
                CaseQuestionFragment fragment = CaseQuestionFragment.newInstance(2, i, module_type, questionResponse);
                fragments.add(fragment);
            }
        }

        // The counter starts at "1/N", where N counts the pages that were actually built rather
        // than the size of questionList.
        StudyAnswerQuestionAdapter adapter = new StudyAnswerQuestionAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        tv_finish_count.setText("1/" + fragments.size());//初始化数字

        // Without scoring sets, every question is worth the default of 1 point, so the full mark
        // equals the question count. For example, 50 questions give 50.
        if ((examSetList == null || examSetList.size() == 0) ) {
            fullScore = questionList.size();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_answer_question);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        tv_finish = (ImageView) findViewById(R.id.tv_finish);
        mTitle = (TextView) findViewById(R.id.mTitle);
        // Placeholder shown until the first timer tick replaces it.
        mTitle.setText("60:00");
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tv_finish_count = (TextView) findViewById(R.id.tv_finish_count);
    }

    @Override
    protected void getData() {
        start_time = System.currentTimeMillis();
        questionList = new ArrayList<>();
        examSetList = new ArrayList<>();

        Intent intent = getIntent();
        // These locals hide the fields. The field module_type is only set at the end of
        // loadQuestions, on the loading thread.
        int module_type = intent.getIntExtra(Constants.MODULE_TYPE, 0);
        int flag = intent.getIntExtra("flag", 0);
        this.flag = flag;
        final String library_id = intent.getStringExtra(Constants.LIBRARY_ID);
        // The "scoreSet1" extra lists, for each question type, how many questions it has, their
        // total score, and the time limit.
        List<ExamSetResponse> examSetList = (List<ExamSetResponse>) intent.getSerializableExtra("scoreSet1");
        this.examSetList.addAll(examSetList);

        // Only the first set's exam time length counts. For example, 90 minutes gives time_count =
        // 5400 seconds.
        if (examSetList != null && examSetList.size() != 0) {//固定试卷
            int examTimeLength = examSetList.get(0).getExamTimeLength();
            time_count = examTimeLength * 60;
            time = time_count;
        }

        // Per-question score example: typeId 3 with score 20 and num 10 sets score2 to 2.0. Every
        // set adds its score to fullScore and its num to fullQuestionCount.
        for (int i = 0; i < examSetList.size(); i++) {
            ExamSetResponse examSetResponse = examSetList.get(i);
            int typeId = examSetResponse.getTypeId();//试题类型
            int num = examSetResponse.getNum();//个数
            int score = examSetResponse.getScore();//总分

            switch (typeId) {
                case 2:
                    score1 = (double) score / num;
                    break;
                case 3:
                    score2 = (double) score / num;
                    break;
                case 4:
                    score3 = (double) score / num;
                    break;
                case 5:
                    score4 = (double) score / num;
                    break;
                case 6:
                    score5 = (double) score / num;
                    break;
            }
            fullScore += score;
            fullQuestionCount += num;
        }

        // The final exam replaces the time limit and full mark from the sets with values from the
        // Intent.
        if(3 == flag) {
            time_count = intent.getIntExtra("timeLength",0) * 60;
            time = time_count;
            int eachQuestionScroe = intent.getIntExtra("eachQuestionScroe",0);
            // For example, 50 questions from the sets at 2 points each give fullScore = 100.
            fullScore = fullQuestionCount * eachQuestionScroe;

            //考试id 和考试名称获取
            String examId = intent.getStringExtra("examId");
            String examName = intent.getStringExtra("examName");
            this.examId = examId;
            this.examName = examName;

            this.eachQuestionScroe = eachQuestionScroe;
            Log.d("fan", "eachQuestionScroe: "+eachQuestionScroe);
        }


        // Started immediately with no delay. The first message carries the full limit, for example
        // 5400, or 0 when counting up.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time_count != 0) {
                    // The post-decrement sends the current value and then lowers it. The tick that
                    // sends 0 is the one that triggers the automatic submit.
                    handler.sendEmptyMessage(time--);
                } else {//不限时，正计时
                    handler.sendEmptyMessage(time++);
                }
            }
        }, 0, 1000);
        fragments = new ArrayList<>();
        viewPager.setScroll(true);

        //试题显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so any database reads stay off the UI thread. The
                // final argument is the field copy of the sets, which was filled above.
                loadQuestions(library_id, module_type, flag, ExamAnswerQuestionActivity.this.examSetList);
                //向handler发送信息
                Message msg = new Message();
                msg.what = COMPLETED;
                handler1.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Fills this.questionList according to flag and then records module_type. It runs on the
     * worker thread started in getData.
     */
    private void loadQuestions(String library_id, int module_type, int flag, List<ExamSetResponse> examSetList) {
        // Clears the selected answer and the selected state of every option on the passed-in
        // questions, so that earlier attempts do not carry over.
        if (1 == flag) {//考试
            List<QuestionResponse> questionList = (List<QuestionResponse>) getIntent().getSerializableExtra("questionList");
            this.questionList.addAll(questionList);

            for (int i = 0; i < this.questionList.size(); i++) {
                QuestionResponse questionResponse = this.questionList.get(i);
                questionResponse.setCheckedAnswer("");//初始化用户选择项
                List<QuestionAnswerItemResponse> questionItems = questionResponse.getQuestionItems();
                for (int j = 0; j < questionItems.size(); j++) {
                    questionItems.get(j).setSelected(0);
                }
            }
        } else {//flag == 0     //flag == 2
            // Review mode stops the countdown and shows the passed-in questions as they are.
            if (2 == flag) {
                if (timer != null)
                    timer.cancel();
                List<QuestionResponse> questionList = (List<QuestionResponse>) getIntent().getSerializableExtra("questionList");
                this.questionList.addAll(questionList);
            } else {//每日考试
                // Flag 0, flag 3 and any other value besides 1 and 2 reach this database branch.
                DatabaseHelper db = SQLitManager.getInstance(this);

                if (examSetList != null && examSetList.size() != 0) {
                    for (int i = 0; i < examSetList.size(); i++) {//分类查询
                        ExamSetResponse setResponse = examSetList.get(i);
                        // For each set, the query asks for setResponse.getNum() questions of that
                        // type. The results are appended in set order, so questions are grouped by
                        // type in the order the sets appear.
                        List<QuestionResponse> questionList = db.getExamQuestions(library_id, "questions", "answers", " and type_id = " + setResponse.getTypeId(), setResponse.getNum());
                        this.questionList.addAll(questionList);
                    }

                } else {//不定项练习：随机的50道题
                    // The blank extra condition puts no type filter on the query, and the count
                    // asked for is fixed at 50.
                    List<QuestionResponse> questionList = db.getExamQuestions(library_id, "questions", "answers", " ", 50);
                    this.questionList.addAll(questionList);
                }

            }
        }

        // Written last, so the COMPLETED message sent after this method returns sees the final
        // value.
        this.module_type = module_type;
    }

    //隐藏键盘的方法，参数为需要隐藏键盘的上下文
    private void hideInputKeyboard(final Context context) {
        // Only an Activity context works here, because of the cast. The work is posted to the UI
        // thread, so it can be called from any thread.
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mInputKeyBoard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // If no view has focus there is no window token to use, so nothing is done.
                if (activity.getCurrentFocus() != null) {

                    mInputKeyBoard.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                }
            }
        });
    }

    @Override
    protected void setData() {
    }

    @Override
    protected void setOnClickListener() {
        tv_finish.setOnClickListener(this);
        tv_finish_count.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Shows a boundary toast only while the user is dragging, the pager has no offset, and this is
     * the first callback since the scroll state changed. In practice that means the user tried to
     * swipe past the first or last page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (canJumpPage && isDragPage && positionOffsetPixels == 0) {
            isFirstPage = (position == 0);
            isLastPage = (position == fragments.size() - 1);
            if (isLastPage) {
                Toast.makeText(this, "本题就是最后一题！", Toast.LENGTH_SHORT).show();
            }
            if (isFirstPage) {
                Toast.makeText(this, "本题就是第一题！", Toast.LENGTH_SHORT).show();
            }
        }
        // Cleared after every callback, so the toast is shown at most once until
        // onPageScrollStateChanged sets it again.
        canJumpPage = false;
    }

    @Override
    public void onPageSelected(int position) {
        // One-based progress, for example position 4 of 20 pages shows "5/20".
        tv_finish_count.setText((position + 1) + "/" + fragments.size());
        //键盘收缩
        hideInputKeyboard(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        canJumpPage = true;
        // State 1 is the pager's dragging state. Settling and idle states clear isDragPage, so
        // programmatic page changes never show the toast.
        isDragPage = (state == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                showFinishDialog();

                break;
            case R.id.tv_finish_count:
                showPopupWindow();
                break;
        }
    }

    /**
     * A new popup is built over questionList each time, so the answered or unanswered colours
     * reflect the current answers. The bottomPopupWindow field always points to the popup most
     * recently opened.
     */
    private void showPopupWindow() {
        bottomPopupWindow = new BottomPopupWindow(this, questionList);
        bottomPopupWindow.setOutsideTouchable(true);
        //当弹出Popupwindow时，背景变半透明
        bottomPopupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the whole activity window to 70% opacity while the popup is showing.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        bottomPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                // Uses the same LayoutParams object that was changed above, so dismissing restores
                // full opacity.
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Asks for confirmation and hands in with submit_type 1, which leads to the normal result
     * screens.
     */
    private void showFinishDialog() {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                ((TextView) findViewById(R.id.tv_item_count)).setText(R.string.confirm_hand_in);
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {

            @Override
            public void onConfirmClick() {
                saveExamResult(1);
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * submit_type 0 means a timeout submit and 1 means a manual one. The three counters are reset
     * first, so a repeated submit does not count the same questions twice.
     */
    private void saveExamResult(final int submit_type) {
        double totalScore = 0;
        right_count = 0;
        wrong_count = 0;
        null_count = 0;
        SQLitManager.getInstance(this);
        // Collects one entry per graded question, separated by commas. A correct answer adds
        // "code", a wrong one adds "code-answer", and an empty one adds "code-?". For example:
        // "A1,A2-B,A3-?".
        StringBuffer errorIds = new StringBuffer();
        for (QuestionResponse questionResponse : questionList) {
            questionResponse.getId();
            String checkedAnswer = questionResponse.getCheckedAnswer();
            String rightAnswer = questionResponse.getRightAnswer();
            String questionCode = questionResponse.getQuestionCode();
            double df = 0;

            String typeId = questionResponse.getTypeId();
            // Single choice earns full points only when the chosen answer exactly equals the
            // stored answer.
            if ("2".equals(typeId)) {//单选
                df = score1;
                // No scoring set was given for this type, so each question falls back to 1 point.
                if (df == 0) {
                    df = 1;
                }
                if (!TextUtils.isEmpty(checkedAnswer)) {

                    if (rightAnswer.equals(checkedAnswer)) {
                        questionResponse.setUserIsRight(true);
                        totalScore += df;
                        right_count++;
                        errorIds.append(questionCode).append(",");
                    } else {
                        wrong_count++;
                        errorIds.append(questionCode).append("-").append(checkedAnswer).append(",");
                    }

                } else {
                    null_count++;
                    errorIds.append(questionCode).append("-?,");
                }

            } else if ("3".equals(typeId)) {
                df = score2;
                if (df == 0) {
                    df = 1;
                }
                // Multiple choice: commas are stripped from the stored answer, and both sides go
                // through StringSort.sort before the equality check. That way a stored answer such
                // as "A,C" is compared in the same form as the user's selection.
                rightAnswer = rightAnswer.replaceAll(",", "");
                rightAnswer = StringSort.sort(rightAnswer);
                if (!TextUtils.isEmpty(checkedAnswer)) {
                    checkedAnswer = StringSort.sort(checkedAnswer);
                }
                // An empty or null selection cannot equal the stored answer, so it drops into the
                // else branch and is counted as unanswered there.
                if (rightAnswer.equals(checkedAnswer)) {
                    questionResponse.setUserIsRight(true);
                    totalScore += df;
                    right_count++;
                    errorIds.append(questionCode).append(",");
                } else {
                    // Errors on these two lines, such as the splitting below or a weight that does
                    // not parse as a number, are caught, and the question is then left out of
                    // every counter.
                    if (!TextUtils.isEmpty(checkedAnswer)) {
                        errorIds.append(questionCode).append("-").append(checkedAnswer).append(",");
                        wrong_count++;
                    }else{
                        null_count++;
                        errorIds.append(questionCode).append("-?,");
                    }
                }

            } else if ("4".equals(typeId)) {
                df = score3;
                if (df == 0) {
                    df = 1;
                }
                if (!TextUtils.isEmpty(checkedAnswer)) {

                    if (rightAnswer.equals(checkedAnswer)) {
                        questionResponse.setUserIsRight(true);
                        totalScore += df;
                        right_count++;
                        errorIds.append(questionCode).append(",");
                    } else {
                        wrong_count++;
                        errorIds.append(questionCode).append("-").append(checkedAnswer).append(",");
                    }

                } else {
                        null_count++;
                        errorIds.append(questionCode).append("-?,");
                }

            } else if ("5".equals(typeId)) {
                // Errors in this block, such as a weight that does not parse as a number or more
                // weight entries than answer parts, are caught, and the question is then left out
                // of every counter.
                try {
                    if (!TextUtils.isEmpty(checkedAnswer)) {
                        // The stored answer and the weights are both '&'-separated, one entry per
                        // scoring point, and they are paired by index.
                        String[] answerArray = rightAnswer.split("&");
                        String weight = questionResponse.getWeight();
                        String[] weightArray = weight.split("&");
                        if (score4 == 0) {
                            df = 1;
                        } else {
                            df = score4;
                        }
                        boolean isRight = false;
                        double df1 = 0;

                        for (int i = 0; i < weightArray.length; i++) {
                            // Each point can have several accepted wordings separated by '<'. The
                            // point counts as met if the user's text contains any one of them.
                            String[] muchAnswerArray = answerArray[i].split("<");
                            isRight = false;
                            for (int j = 0; j < muchAnswerArray.length; j++) {
                                Log.d("fan", "answerArray: "+answerArray[i]);
                                boolean b = checkedAnswer.contains(muchAnswerArray[j]);
                                if (b) {
                                    isRight = b;
                                }
                            }
                            double v = Double.parseDouble(weightArray[i]);
                            // Example: answer "a<b&c", weights "0.5&0.5", df 2, user text "xb".
                            // The first point matches via "b" and adds 0.5 × 2 = 1.0. The second
                            // does not match, so df1 is 1.0. Meeting any single point marks the
                            // question right for display.
                            if (isRight) {
                                questionResponse.setUserIsRight(true);
                                df1 += v * df;
                            }
                        }
                        totalScore += df1;

                        // The question counts as correct only if the matched weights add up to at
                        // least 1. In the example above, 1.0 / 2 = 0.5, so it counts as wrong,
                        // although it still earns partial points.
                        boolean b = (df1 / df) >= 1;
                        if (b) {
                            right_count++;
                        } else {
                            wrong_count++;
                        }

                        // Answered type 5 questions are always listed with the user's text,
                        // whether right or wrong. Empty ones get no entry.
                        if (!TextUtils.isEmpty(checkedAnswer)) {
                            errorIds.append(questionCode).append("-").append(checkedAnswer).append(",");
                        }
                    } else {
                        null_count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("6".equals(typeId)) {
                try {
                    if (!TextUtils.isEmpty(checkedAnswer)) {
                        // The character class splits on any of '^', '|' or '&'. The user's answer
                        // is split the same way, and each part is matched only against the part at
                        // the same position.
                        String[] rightAnswerArray = rightAnswer.split("[\\^|&]");
                        String[] checkedAnswerArray = checkedAnswer.split("[\\^|&]");
                        String weight = questionResponse.getWeight();
                        String[] weightArray = weight.split("&");
                        if (score5 == 0) {
                            df = 1;
                        } else {
                            df = score5;
                        }

                        boolean isRight = false;
                        double df1 = 0;
                        for (int i = 0; i < weightArray.length; i++) {
                            String[] muchAnswerArray = rightAnswerArray[i].split("<");
                            isRight = false;
                            for (int j = 0; j < muchAnswerArray.length; j++) {
                                // A user answer with fewer parts than there are weight entries
                                // raises an index error here. The catch below handles it, and the
                                // question is then left out of every counter.
                                boolean b = checkedAnswerArray[i].contains(muchAnswerArray[j]);
                                if (b) {
                                    isRight = b;
                                }
                            }

                            double v = Double.parseDouble(weightArray[i]);
                            if (isRight) {
                                questionResponse.setUserIsRight(true);
                                df1 += v * df;
                            }
                        }
                        totalScore += df1;

                        // Same full-credit rule as for type 5: the matched weights must total at
                        // least 1.
                        boolean b = (df1 / df) >= 1;
                        if (b) {
                            right_count++;
                        } else {
                            wrong_count++;
                        }

                        if (!TextUtils.isEmpty(checkedAnswer)) {
                            errorIds.append(questionCode).append("-").append(checkedAnswer).append(",");
                        }
                    } else {
                        null_count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // Removes the trailing comma. If no entries were appended, nothing is removed.
        if (!TextUtils.isEmpty(errorIds.toString())) {
            errorIds.delete(errorIds.length() - 1, errorIds.length());
        }
        String errorIds1 = errorIds.toString();
        final double totalScore1 = totalScore;

        //考试分数
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();

        //考试结果
        String user_id = Util.getString(this, Constants.USER_ID);
        options.put("userId", user_id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", Util.getString(this, Constants.SESSION_ID));

        // The final exam reports only the codes string, the exam id, the start time, the correct
        // count and the elapsed seconds, using a different endpoint from the other modes.
        if (3 == flag) {

            //考试相关
            options.put("questionCodes", errorIds1);
            options.put("examId", examId);
            options.put("participantTime", Util.getFormatTime12(start_time));

            options.put("rightCount", right_count);
            // Elapsed wall-clock seconds since getData, for example 1800 after 30 minutes. This is
            // independent of the timer tick value.
            options.put("time", (System.currentTimeMillis()-start_time)/1000);


            //考试成绩保存
            Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showDialog(ExamAnswerQuestionActivity.this);
                }

                @Override
                public void onCompleted() {
                    closeDialog();
                }

                @Override
                public void onError(Throwable e) {
                    Log.d("fan", "onError() returned: " + e);
                    closeDialog();
                    Util.onError(ExamAnswerQuestionActivity.this, e);
                }

                @Override
                public void onNext(BaseResponse response) {
                    String status = response.getStatus();
                    if ("200".equals(status)) {
                        // Stops further ticks after a successful save, so the countdown cannot
                        // trigger a second automatic submit.
                        timer.cancel();
                        // A timeout submit shows a dialog that cannot be cancelled before leaving.
                        // The value 3 sends it to showFinalResults.
                        if (submit_type == 0) {//超时提交
                            showFocusSubmitPopup(null, 3);
                        } else {
                            showFinalResults();
                        }
                    } else {
                        Toast.makeText(ExamAnswerQuestionActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // Subscriber events run the progress dialog: it is shown in onStart and closed on
            // completion or error. Only a "200" status moves on. Any other status shows the
            // server's message and stays on the exam.
            HttpMethods.getInstance().saveFinalExamScore(subscriber, options, sessionMap, errorIds1);

        } else {


            // Needs at least one loaded question. The library id is taken from the first question.
            String libraryId = questionList.get(0).getLibraryId();
            options.put("libraryId", libraryId);

            options.put("score", totalScore1);
            // The start and end times are sent formatted by Util.getFormatTime12, and the used
            // time is sent in seconds.
            options.put("examUseTime", (System.currentTimeMillis() - start_time) / 1000);
            options.put("startTime", Util.getFormatTime12(start_time));
            options.put("endTime", Util.getFormatTime12(System.currentTimeMillis()));
            options.put("questionNum", questionList.size());
            options.put("correctQuestionNum", right_count);
            options.put("errorQuestionNum", wrong_count);
            options.put("doneQuestionNum", null_count);
            options.put("fullMark", fullScore);

            options.put("remark", "");
            options.put("questionCodes", errorIds1);
            // The version is read with Util.getString, using the library id itself as the key.
            String libraryVersion = Util.getString(this, libraryId);
            options.put("libraryVersion", libraryVersion);

            //考试成绩保存
            Subscriber<HttpResult<ExamResultResponse>> subscriber = new Subscriber<HttpResult<ExamResultResponse>>() {

                @Override
                public void onStart() {
                    super.onStart();
                    showDialog(ExamAnswerQuestionActivity.this);
                }

                @Override
                public void onCompleted() {
                    closeDialog();
                }

                @Override
                public void onError(Throwable e) {
                    Log.d("fan", "onError() returned: " + e);
                    closeDialog();
                    Util.onError(ExamAnswerQuestionActivity.this, e);
                }

                @Override
                public void onNext(final HttpResult<ExamResultResponse> response) {
                    String status = response.getStatus();
                    if ("200".equals(status)) {

                        // Same ordering as in the final-exam path: the timer is stopped before any
                        // dialog or screen change.
                        timer.cancel();
                        // Value 2 tells showFocusSubmitPopup to open ExaminationResultsActivity
                        // with this response.
                        if (submit_type == 0) {//超时提交
                            showFocusSubmitPopup(response, 2);
                        } else {
                            Toast.makeText(ExamAnswerQuestionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ExamAnswerQuestionActivity.this, ExaminationResultsActivity.class);
                            intent.putExtra("result", response.getData());
                            HttpListResult<QuestionResponse> result = new HttpListResult<>();
                            result.setData(questionList);
                            intent.putExtra("questionList", (Serializable) questionList);
                            intent.putExtra("scoreSet1", (Serializable) examSetList);
                            startActivity(intent);

                            finish();
                        }
                    } else {
                        Toast.makeText(ExamAnswerQuestionActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            HttpMethods.getInstance().saveExamScore(subscriber, options, sessionMap, errorIds1);
        }


    }

    /**
     * Used only for the final exam. It passes the counts and times worked out in saveExamResult,
     * so it must run after grading.
     */
    private void showFinalResults() {
        Toast.makeText(ExamAnswerQuestionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
        //跳转到最终结果提示页面
        Intent intent = new Intent(ExamAnswerQuestionActivity.this, FinalExaminationResultsActivity.class);
        intent.putExtra("examName", examName);
        intent.putExtra("usedTime", used_time);
        intent.putExtra("timeLength", time_count);
        intent.putExtra("fullQuestionCount", fullQuestionCount);
        intent.putExtra("eachQuestionScroe", eachQuestionScroe);
        intent.putExtra("rightCount", right_count);
        intent.putExtra("wrongCount", wrong_count);
        intent.putExtra("nullCount", null_count);
        intent.putExtra("startTime", start_time);
        intent.putExtra("endTime", System.currentTimeMillis());
        intent.putExtra("usedTime", (System.currentTimeMillis() - start_time) / 1000);
        startActivity(intent);
        finish();
    }

    /**
     * The flag parameter hides the mode field. 3 goes to showFinalResults, and any other value
     * uses response, which must be non-null there.
     */
    private void showFocusSubmitPopup(final HttpResult<ExamResultResponse> response, final int flag) {
        BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                findViewById(R.id.tv_cancel).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_item_count)).setText(R.string.time_out_focus);
            }
        };
        // The dialog cannot be cancelled or dismissed by tapping outside, and the cancel button is
        // hidden. Confirming is the only way on after a timeout.
        baseDialog.setCancelable(false);
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                if (3 == flag) {
                    showFinalResults();
                    return;
                }
                Toast.makeText(ExamAnswerQuestionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ExamAnswerQuestionActivity.this, ExaminationResultsActivity.class);
                intent.putExtra("result", (Serializable) response.getData());
                HttpListResult<QuestionResponse> result = new HttpListResult<>();
                result.setData(questionList);
                intent.putExtra("questionList", (Serializable) questionList);
                intent.putExtra("scoreSet1", (Serializable) examSetList);
                startActivity(intent);

                finish();
            }
        });
        baseDialog.show();
    }

    /**
     * In review mode there is nothing to lose, so leaving is immediate. In every other mode the
     * user is asked to confirm first.
     */
    @Override
    public void back(View view) {
        if (2 == flag) {
            super.back(view);
        } else {
            backPressed();
        }
    }

    /**
     * Consumes the back key on key down, so the rest of the system's back handling never gets the
     * key. In review mode it finishes directly, and otherwise it asks for confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isKeyPress = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (2 == flag) {
                this.finish();
            } else {
                backPressed();
            }
            isKeyPress = true;
        } else {
            isKeyPress = super.onKeyDown(keyCode, event);
        }
        return isKeyPress;
    }

    /**
     * Confirming cancels the timer before finishing, so no tick can submit the exam automatically
     * after the user has chosen to leave.
     */
    private void backPressed() {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                ((TextView) findViewById(R.id.tv_item_count)).setText("是否放弃答题？");
            }
        };
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });

        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                baseDialog.dismiss();
                if (timer != null) {
                    timer.cancel();
                }
                finish();
            }
        });
        baseDialog.show();
    }

    /**
     * Stops the timer after the default back handling, so no further ticks are posted.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Non-static inner class, because it reads the activity's viewPager, bottomPopupWindow and
     * resources.
     */
    class BottomPopupWindow extends PopupWindow {
        private List<QuestionResponse> list;
        private View view;

        public BottomPopupWindow(Context mContext, List<QuestionResponse> list) {
            this.list = list;
            view = LayoutInflater.from(mContext).inflate(R.layout.bottom_popup_window, null);
            setOutsideTouchable(true);
            // Releasing a touch above the top of the grid dismisses the popup. Every touch is
            // consumed, so nothing behind the popup receives it.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = view.findViewById(R.id.gv_index).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
            setContentView(view);
            // Height is fixed at 600 pixels and width fills the screen.
            setHeight(600);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            setAnimationStyle(R.style.take_photo_anim);

            GridView gv_subject_number = (GridView) view.findViewById(R.id.gv_index);

            // The adapter field is initialized before this constructor body runs, so it is already
            // non-null here. It reads list when it is used, so it sees the list assigned above.
            adapter.notifyDataSetChanged();
            gv_subject_number.setAdapter(adapter);
        }

        /**
         * Shows one numbered cell per question. Cells for answered questions are green with white
         * text, and unanswered ones are white with dark text.
         */
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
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
                CommonViewHolder holder = CommonViewHolder.createCVH(view, viewGroup, R.layout.item_index);
                TextView tv = holder.getTv(R.id.tv_item);
                // An empty or null checked answer counts as unanswered.
                if (!TextUtils.isEmpty(list.get(i).getCheckedAnswer())) {
                    tv.setBackgroundResource(R.drawable.shape_btn_green);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.shape_btn_white1);
                    tv.setTextColor(getResources().getColor(R.color.black1));
                }
                tv.setText("" + (i + 1));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cell positions are question indices, so this jumps to the page with the
                        // same index. It then closes the popup through the activity's field.
                        viewPager.setCurrentItem(i);
                        bottomPopupWindow.dismiss();
                    }
                });
                return holder.convertView;
            }
        };

    }
}
