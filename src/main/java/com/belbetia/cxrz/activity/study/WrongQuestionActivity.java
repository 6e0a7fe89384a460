/*
 * Shows the user's wrong-answer questions from the local database as swipeable pages, one fragment
 * per supported question type, with right and wrong counters and a page counter. It also offers a
 * popup grid for jumping to any question and a confirm dialog that deletes the current question
 * both locally and on the server. loadLocalDataBaseQuestions fills `list` and `fragments` at
 * matching indices. The page listener, the popup grid and the delete dialog all look up both
 * collections by the same page position, and a delete removes from both before refreshing the
 * adapter.
 */
package com.belbetia.cxrz.activity.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.StringSort;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 错题练习界面
 */
public class WrongQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ImageView iv_right;
    private ImageView iv_no_data;
    private NoScrollViewPager viewPager;
    private TextView tv_right_count, tv_wrong_count, tv_finish_count;
    private ArrayList<BaseFragment> fragments;//将fragment加入到集合中
    private StudyAnswerQuestionAdapter adapter;//ViewPager适配器
    private BottomPopupWindow bottomPopupWindow;
    private DatabaseHelper db;
    /**
     * Index of the page last selected. onPageSelected sets it, and the delete dialog, setData and
     * sendErrorItem read it; it stays 0 until onPageSelected first runs.
     */
    private int position = 0;
    private int studyCount = 0;
    private int positionOld = 0;
    /**
     * Holds the questions in the same order as fragments, so index i in one matches page i in the
     * other; every lookup by page position relies on this.
     */
    private List<QuestionResponse> list;
    private int module_type = 0;
    private boolean isFirstPage = false;
    private boolean isLastPage = false;
    private boolean isDragPage = false;
    /**
     * Page selection and scroll state changes set this to true, and every onPageScrolled call
     * clears it, so only the first scroll callback after either event can show the last-page
     * toast.
     */
    private boolean canJumpPage = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_answer_question);
        Util.setStatusBarBlue(this);
        db = SQLitManager.getInstance(this);
    }

    @Override
    protected void findViewById() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tv_right_count = (TextView) findViewById(R.id.tv_right_count);
        tv_wrong_count = (TextView) findViewById(R.id.tv_wrong_count);
        tv_finish_count = (TextView) findViewById(R.id.tv_finish_count);
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.ic_delete);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        int module_type = intent.getIntExtra(Constants.MODULE_TYPE, 0);
        this.module_type = module_type;
        String library_id = intent.getStringExtra(Constants.LIBRARY_ID);
        int type_id = intent.getIntExtra(Constants.TYPE_ID, 0);
        fragments = new ArrayList<BaseFragment>();
        viewPager.setScroll(true);
        loadLocalDataBaseQuestions(module_type, library_id, type_id);
    }

    /**
     * 加载本地数据库题目
     *
     * @param module_type 模块类型
     * @param library_id     题库id
     * @param type_id     题目类型
     */
    private void loadLocalDataBaseQuestions(int module_type, String library_id, int type_id) {
        DatabaseHelper db = SQLitManager.getInstance(this);
        List<QuestionResponse> questionList = null;
        // Both branches query with module type 3, because the first branch only runs when
        // module_type is 3, so the wrong-questions table is read the same way for every module.
        if (3 == module_type) {
            questionList = db.getQuestions(library_id, type_id, module_type, "wrong_questions", "wrongAnswers");
        } else {
            questionList = db.getQuestions(library_id, type_id, 3, "wrong_questions", "wrongAnswers");
        }
        list = questionList;
        // The counters start from the first question's stored counts; an empty list leaves the
        // layout's text unchanged.
        if (list != null && list.size() != 0) {
            QuestionResponse questionResponse1 = list.get(0);
            tv_right_count.setText(questionResponse1.getRight_count() + "");
            tv_wrong_count.setText(questionResponse1.getWrong_count() + "");
        }
        for (int i = 0; i < questionList.size(); i++) {
            QuestionResponse questionResponse = questionList.get(i);
            // In module type 1 each question's saved choice is cleared, so pages open unanswered
            // and the popup grid shows every number as unanswered.
            if (1 == module_type) {
                questionResponse.setCheckedAnswer("");
            }
            String typeId = questionResponse.getTypeId();
            // Type "1" and any type not listed here get no page and are removed from questionList.
            // The index i passed to each fragment is the question's position in questionList.
            if ("1".equals(typeId)) {
                questionList.remove(i--);
            } else if ("2".equals(typeId)) {//单选题
                SingleChoiceQuestionTestFragment fragment = SingleChoiceQuestionTestFragment.newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("3".equals(typeId)) {//多选题
                MultipleChoiceQuestionsFragment fragment = MultipleChoiceQuestionsFragment.newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("4".equals(typeId)) {//判断题
                JudgementQuestionFragment fragment = JudgementQuestionFragment.newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("5".equals(typeId)) {
                //简答题
                ShortAnswerFragment fragment = ShortAnswerFragment.newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("6".equals(typeId)) {
                //案例分析题
                CaseQuestionFragment fragment = CaseQuestionFragment.newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            } else {
                questionList.remove(i--);
            }
        }
        // The adapter and listener are set even when no questions remain, so the pager holds an
        // empty adapter while the placeholder image shows.
        adapter = new StudyAnswerQuestionAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        if (fragments.size() != 0) {
            // The counter starts at page 1, for example "1/7" for seven kept questions.
            tv_finish_count.setText("1/" + fragments.size());
            viewPager.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
        }
        if (fragments.size() != 0) {
            // The delete icon appears only when there is something to delete and never in module
            // type 1; its click reaches the iv_right case in onClick.
            iv_right.setVisibility(1 == module_type ? View.GONE : View.VISIBLE);
            iv_right.setOnClickListener(this);
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideInputKeyboard(final Context context) {
        // The context must be an Activity, or this cast fails.
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The work is posted to the UI thread and does nothing when no view holds focus,
                // since the window token comes from the focused view.
                InputMethodManager mInputKeyBoard = null;
                mInputKeyBoard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (activity.getCurrentFocus() != null) {
                    //隐藏输入法
                    mInputKeyBoard.hideSoftInputFromWindow(
                            activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    //软键盘状态设为隐藏
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });

    }

    /**
     * 类型学习次数上传服务接口(把错题提交给服务器)
     */
    private void sendErrorItem(boolean isLast) {
        // Takes the question before the current page, or the first one when on page 0. It stores
        // that question in the local wrong-questions table with module type 3, then posts it to
        // the server.
        QuestionResponse questionResponse;
        if (position == 0) {
            questionResponse = list.get(position);
        } else {
            questionResponse = list.get(position - 1);
        }
        String id = questionResponse.getId();//基础题库表id
        //答题完成后保存答错的题目信息到错题表
        String checkedAnswer = questionResponse.getCheckedAnswer();//选项是abdce等
        // Commas are stripped before sending, for example "a,b,d" becomes "abd", so getRightAnswer
        // must not return null here.
        String rightAnswer = questionResponse.getRightAnswer().replaceAll(",", "");
        questionResponse.setModule_type(3);//错题类型
        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
        //上传到服务器
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("libraryId", questionResponse.getLibraryId());//题库id
        options.put("userId", user_id);
        options.put("typeId", questionResponse.getTypeId());
        options.put("questionId", id);//基础题库表id
        options.put("questionCode", questionResponse.getQuestionCode());
        options.put("correctOption", rightAnswer);
        // TextUtils.isEmpty is true for null, so a null choice is sent as an empty string; weight
        // is handled the same way on the next line.
        if (TextUtils.isEmpty(checkedAnswer)) {
            checkedAnswer = "";
        }
        options.put("userChoose", checkedAnswer);
        options.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" : questionResponse.getWeight());//分值
        // All three callbacks are empty, so the server's reply and any network error are ignored.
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

    @Override
    protected void setData() {
        findViewById(R.id.mTitle).setVisibility(View.GONE);
        // With position still at its initial 0, this shows the first question.
        if (position != 0) {
            viewPager.setCurrentItem(position - 1);
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void setOnClickListener() {
        tv_finish_count.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A drag past the last page leaves the pager where it was. So a drag that reports zero
        // offset on the last page shows the toast; the first-page branch does nothing.
        if (canJumpPage && isDragPage && positionOffsetPixels == 0) {
            if (isLastPage) {
                Toast.makeText(this, "本题就是最后一题！", Toast.LENGTH_SHORT).show();
            } else if (isFirstPage) {

            }
        }
        canJumpPage = false;
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is one-based, for example selecting index 2 of 5 shows "3/5".
        tv_finish_count.setText(position + 1 + "/" + fragments.size());
        // Hides any keyboard left open by the previous page's input before the new page is used.
        hideInputKeyboard(this);
        this.position = position;
        studyCount = position;
        QuestionResponse questionResponse = list.get(position);
        String checkedAnswer = questionResponse.getCheckedAnswer();
        String rightAnswer = questionResponse.getRightAnswer();
        int isAnswer = questionResponse.getIsAnswer();
        // Questions marked answered (isAnswer 1) only show their stored counts. Otherwise, when a
        // choice is saved, StringSort.sort(rightAnswer) is compared with it as a string, and the
        // matching count on the question object goes up by one. This method does not set isAnswer,
        // so selecting the page again raises the count again.
        if (1 == isAnswer) {
            //已经答过了
            tv_wrong_count.setText(questionResponse.getWrong_count() + "");
            tv_right_count.setText(questionResponse.getRight_count() + "");
        } else {
            //未进行过答题
            if (!TextUtils.isEmpty(checkedAnswer)) {
                String sort = StringSort.sort(rightAnswer);
                if (sort.equals(checkedAnswer)) {//答对一题，对+1
                    questionResponse.setRight_count(questionResponse.getRight_count() + 1);
                    tv_right_count.setText(questionResponse.getRight_count() + "");
                } else {
                    questionResponse.setWrong_count(questionResponse.getWrong_count() + 1);
                    tv_wrong_count.setText(questionResponse.getWrong_count() + "");
                }
            }
        }
        canJumpPage = true;
        // These flags feed the end-of-list toast in onPageScrolled.
        isLastPage = (position == (list.size() - 1));
        isFirstPage = (position == 0);
        positionOld = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        canJumpPage = true;
        isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish_count:
                //弹出题目列表
                showPopupWindow();
                break;
            case R.id.iv_right:
                //删除本题
                Log.d("WrongQuestionActivity", "onClick() returned: 点击删除错题 \nposition:" + position);
                showCCDialog();
                break;
        }
    }

    /**
     * 显示题目列表
     */
    private void showPopupWindow() {
        // A new popup is built on each open, so its grid colours reflect the choices saved at that
        // moment. The window is dimmed to 0.7 alpha while the popup shows and restored to 1.0 on
        // dismiss.
        bottomPopupWindow = new BottomPopupWindow(this, list);
        bottomPopupWindow.setOutsideTouchable(true);
        bottomPopupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        bottomPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * A bottom sheet holding a numbered grid of all questions; tapping a number moves the pager to
     * that page and closes the sheet.
     */
    class BottomPopupWindow extends PopupWindow {

        private View view;
        private List<QuestionResponse> list;

        public BottomPopupWindow(Context mContext, List<QuestionResponse> list) {
            this.list = list;
            view = LayoutInflater.from(mContext).inflate(R.layout.bottom_popup_window, null);
            setOutsideTouchable(true);
            // Every touch is consumed, and a release above the grid's top edge dismisses the
            // sheet, so the area over the grid acts like an outside tap.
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
            // The height is a fixed 600 pixels, and a width of -1 is MATCH_PARENT.
            setHeight(600);
            setWidth(-1);
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.take_photo_anim);

            GridView gv_subject_number = (GridView) view.findViewById(R.id.gv_index);
            // Field initializers run before this constructor body, so adapter is already non-null
            // here, and getCount reads list, which was assigned at the top of the constructor.
            adapter.notifyDataSetChanged();
            gv_subject_number.setAdapter(adapter);
        }

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list gives an empty grid.
                return list == null ? 0 : list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_index);
                TextView tv = holder.getTv(R.id.tv_item);
                // Numbers are green for questions with a saved choice and white otherwise, and
                // labels are one-based.
                if (!TextUtils.isEmpty(list.get(position).getCheckedAnswer())) {
                    tv.setBackgroundResource(R.drawable.shape_btn_green);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.shape_btn_white1);
                    tv.setTextColor(getResources().getColor(R.color.black1));
                }
                tv.setText("" + (position + 1));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changing the page triggers onPageSelected, which updates the page
                        // counter and the answer counts.
                        viewPager.setCurrentItem(position);
                        bottomPopupWindow.dismiss();
                    }
                });
                return holder.convertView;
            }
        };

    }

    /**
     * Asks for confirmation, then deletes the current question from the database and the server.
     * It removes the question from fragments and list at the same index and refreshes the pager.
     */
    private void showCCDialog() {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                TextView tv_item_count = (TextView) findViewById(R.id.tv_item_count);
                tv_item_count.setText("是否删除该题？");
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // The local delete and the id lookup must come before list.remove, because both
                // read list.get(position).
                deleteError(position);//本地删除错题
                QuestionResponse questionResponse = list.get(position);
                String id = questionResponse.getId();
                deleteNetError(id);
                // Removing from both collections at the same position keeps them aligned by index.
                fragments.remove(fragments.get(position));
                list.remove(questionResponse);
                adapter.refreshData(fragments);
                // After removal, position holds the following question; when the last page was
                // removed, the pager clamps to the new last page.
                viewPager.setCurrentItem(position);
                if (position == 0) {
                    tv_finish_count.setText("1/" + fragments.size());
                } else {
                    // After removal the counter shows the current page over the new size. For example,
                    // deleting index 3 of 5 shows "4/4", and deleting at index 0 shows "1/N".
                    tv_finish_count.setText(viewPager.getCurrentItem() + 1 + "/" + fragments.size());
                }
                // Once the last question is deleted, the delete icon and pager are hidden and the
                // placeholder image is shown.
                if (fragments.size() == 0) {
                    iv_right.setVisibility(View.GONE);
                    tv_finish_count.setText("0/0");
                    viewPager.setVisibility(View.GONE);
                    iv_no_data.setVisibility(View.VISIBLE);
                } else {
                    iv_right.setVisibility(View.VISIBLE);
                }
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

    private void deleteError(int position) {
        // Deletes by the whole question object, so position must still point at that question,
        // before it leaves list.
        db.deleteQuestion(list.get(position));
    }

    /**
     * Sends the base question id from getId together with the user id; as with the upload, the
     * result and any error are ignored.
     */
    private void deleteNetError(String id) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("id", id);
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
        HttpMethods.getInstance().deleteError(subscriber, options, sessionMap);
    }
}
