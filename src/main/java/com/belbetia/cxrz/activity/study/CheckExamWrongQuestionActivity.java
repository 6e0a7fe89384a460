/*
 * Shows an exam's wrongly answered questions as swipeable pages, with a numbered grid popup for
 * jumping between them. getData reads the exam id from the intent and requests up to 100 wrong
 * questions. On a "200" status, setAdapter turns each question into a type-specific fragment and a
 * matching entry in list, so page k and grid cell k are the same question. Page callbacks keep the
 * counter text, the first/last flags and the keyboard in step with the current page. Tapping the
 * counter opens BottomPopupWindow, whose cells call viewPager.setCurrentItem.
 */
package com.belbetia.cxrz.activity.study;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.viewpager.StudyAnswerQuestionAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.fragment.question.CaseQuestionFragment;
import com.belbetia.cxrz.fragment.question.JudgementQuestionFragment;
import com.belbetia.cxrz.fragment.question.MultipleChoiceQuestionsFragment;
import com.belbetia.cxrz.fragment.question.ShortAnswerFragment;
import com.belbetia.cxrz.fragment.question.SingleChoiceQuestionTestFragment;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.study.ExamWrongQuestion;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.util.StatusBarUtil;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class CheckExamWrongQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private BottomPopupWindow bottomPopupWindow;
    private NoScrollViewPager viewPager;
    private ArrayList<BaseFragment> fragments;
    private int positionOld = 0;
    private int position = 0;
    private TextView tv_finish_count;
    /**
     * Edge flags: onPageSelected and onPageScrollStateChanged set them, and onPageScrolled reads
     * them to detect a drag that cannot move past the last page.
     */
    private boolean isFirstPage = false;
    private boolean isLastPage = false;
    private boolean isDragPage = false;
    /**
     * Questions that got a page, in page order, kept the same length as fragments so that a popup
     * cell index equals a page index; getData creates it empty before the request is sent.
     */
    private List<QuestionResponse> list;
    /**
     * Limits the last-page toast to one onPageScrolled call; each scroll callback clears it, and
     * page selection or any scroll-state change sets it again.
     */
    private boolean canJumpPage = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_answer_question);
        StatusBarUtil.setStatusBarColor(this, R.color.blue11);
    }

    @Override
    protected void findViewById() {
        tv_finish_count = (TextView) findViewById(R.id.tv_finish_count);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        viewPager.setScroll(true);
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        fragments = new ArrayList<>();
        viewPager.setScroll(true);
        String examId = getIntent().getStringExtra("id");
        getExamWrongQuestionList(examId);
    }

    private void getExamWrongQuestionList(String examId) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("examId", examId);
        // A single request for page 1 with size 100, so at most 100 wrong questions are fetched
        // and no further pages are loaded.
        options.put("pageNo", 1);
        options.put("pageSize", 100);

        Subscriber<HttpResult<HttpList<ExamWrongQuestion>>> subscriber = new Subscriber<HttpResult<HttpList<ExamWrongQuestion>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only failures of the request itself land here; a reply whose status is not "200"
                // reaches onNext and is ignored without any message.
                Toast.makeText(CheckExamWrongQuestionActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult<HttpList<ExamWrongQuestion>> response) {
                if ("200".equals(response.getStatus())) {
                    // This local list shadows the field of the same name; setAdapter fills the
                    // field from it.
                    List<ExamWrongQuestion> list = response.getData().getList();
                        setAdapter(list);

                }
            }
        };
        HttpMethods.getInstance().getExamWrongQuestionList(subscriber, options, sessionMap);

    }

    /**
     * Questions of types "2" to "6" get a fragment page and go into the field list, which drives
     * the popup grid. Each fragment receives its index i in the server list.
     */
    private void setAdapter(List<ExamWrongQuestion> list) {
        // Every page gets the same module type, passed to each fragment factory together with the
        // fixed first argument 1.
        int module_type = 3;
        for (int i = 0; i < list.size(); i++) {
            ExamWrongQuestion examWrongQuestion = list.get(i);
            String errorOption = examWrongQuestion.getErrorOption();
            QuestionResponse questionResponse = examWrongQuestion.getQuestionInfo();
            // The recorded wrong choice becomes the checked answer, so the popup cell for this
            // question turns green whenever the error option is non-empty.
            questionResponse.setCheckedAnswer(errorOption);
            String typeId = questionResponse.getTypeId();
            // Type "1" and any unknown type add no fragment, and the size check below then skips
            // them as well, so they appear neither as a page nor in the grid.
            if ("1".equals(typeId)) {
            } else if ("2".equals(typeId)) {
                SingleChoiceQuestionTestFragment fragment = SingleChoiceQuestionTestFragment.newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("3".equals(typeId)) {
                MultipleChoiceQuestionsFragment fragment = MultipleChoiceQuestionsFragment.newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("4".equals(typeId)) {
                JudgementQuestionFragment fragment = JudgementQuestionFragment.newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("5".equals(typeId)) {
                ShortAnswerFragment fragment = ShortAnswerFragment.newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("6".equals(typeId)) {
                CaseQuestionFragment fragment = CaseQuestionFragment.newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            }
            // The field list grows only when this iteration added a fragment; for server types 2,
            // 1, 3, fragments reach sizes 1, 1, 2 and list reaches sizes 1, 1, 2, so both indexes
            // stay aligned.
            if (fragments.size() > this.list.size()) {
                this.list.add(questionResponse);
            }

            // Runs on each iteration: the adapter is rebuilt, and this activity is added as page
            // listener once per iteration. What the last iteration leaves is what remains. On an
            // empty server list the loop body never runs, so no adapter is set and the counter
            // keeps its layout text.
            StudyAnswerQuestionAdapter adapter = new StudyAnswerQuestionAdapter(fragments, getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
            tv_finish_count.setText(1 + "/" + fragments.size());
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText("错题查看");
    }

    @Override
    protected void setOnClickListener() {
        tv_finish_count.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, an offset of 0 pixels means the page did not move; on the last page that
        // is an attempt to swipe past the end. The first-page branch is empty.
        if (canJumpPage && isDragPage && positionOffsetPixels == 0) {
            if (isLastPage) {
                Toast.makeText(this, "本题就是最后一题！", Toast.LENGTH_SHORT).show();
            } else if (isFirstPage) {

            }
        }
        // Cleared after every callback, so the toast fires at most once until onPageSelected or a
        // state change sets the flag again.
        canJumpPage = false;
    }


    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // The counter is 1-based: index 2 with 5 fragments reads "3/5".
        int nowPosition = position + 1;
        tv_finish_count.setText(nowPosition + "/" + fragments.size());
        hideInputKeyboard(this);
        canJumpPage = true;
        // Compared with list size, which equals the fragment count by construction in setAdapter.
        isLastPage = position == list.size() - 1;
        isFirstPage = position == 0;
        positionOld = position;

    }

    /**
     * 这个方法有三种状态( 0:什么都没做,1:开始滑动,2:滑动结束 )
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        canJumpPage = true;
        // Only state 1 (dragging) counts; idle and settling both clear the flag.
        isDragPage = state == 1;
    }

    /**
     * 关闭软键盘
     */
    private void hideInputKeyboard(final Context context) {
        // The cast requires an Activity; the only caller passes this.
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mInputKeyBoard = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // With no focused view there is no window token to hide the keyboard from, so
                // nothing is done.
                if (activity.getCurrentFocus() != null) {
                    mInputKeyBoard.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // Also marks the window's soft input state as hidden.
                    activity.getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish_count:
                showPopupWindow();
                break;
        }
    }


    private void showPopupWindow() {
        // Each tap builds a new popup with its own grid adapter over the shared list; the field
        // keeps the latest one so that grid cells can dismiss it.
        bottomPopupWindow = new BottomPopupWindow(this, list);
        bottomPopupWindow.setOutsideTouchable(true);
        // The tv_right view only supplies the window token; BOTTOM with CENTER_HORIZONTAL places
        // the popup at the bottom centre of the screen.
        bottomPopupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity window to 70% opacity while the popup shows; onDismiss restores the
        // same params object to full opacity.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        bottomPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    class BottomPopupWindow extends PopupWindow {
        private View view;
        /**
         * The same list instance as the activity's field, since the constructor stores the
         * reference it is given.
         */
        private List<QuestionResponse> list;

        public BottomPopupWindow(Context mContext, List<QuestionResponse> list) {
            this.list = list;
            view = LayoutInflater.from(mContext).inflate(R.layout.bottom_popup_window, null);
            setOutsideTouchable(true);
            //窗口外的区域点下隐藏
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch above the grid's top edge, in the root view's coordinates, falls on
                    // the strip above the grid, and lifting the finger there dismisses the popup.
                    // Returning true consumes every touch on the root view.
                    int height = view.findViewById(R.id.gv_index).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
                        dismiss();
                    }
                    return true;
                }
            });
            setContentView(view);
            // Fixed height of 600 pixels and full screen width.
            setHeight(600);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable, with a background drawable set below, so the popup takes input focus
            // while it is shown.
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            setAnimationStyle(R.style.take_photo_anim);
            GridView gv_subject_number = (GridView) view.findViewById(R.id.gv_index);
            // Java runs field initialisers before the constructor body, so adapter is already
            // non-null here.
            adapter.notifyDataSetChanged();
            gv_subject_number.setAdapter(adapter);
        }

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list gives a count of 0, which shows an empty grid.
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
                // A cell is green with white text when its question has a non-empty checked answer
                // (here the stored error option); otherwise it is white with dark text.
                if (!TextUtils.isEmpty(list.get(i).getCheckedAnswer())) {
                    tv.setBackgroundResource(R.drawable.shape_btn_green);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.shape_btn_white1);
                    tv.setTextColor(getResources().getColor(R.color.black1));
                }
                // Labels are 1-based: cell 0 shows "1".
                tv.setText("" + (i + 1));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cell index is also the page index, because list and fragments grow
                        // together in setAdapter.
                        viewPager.setCurrentItem(i);
                        bottomPopupWindow.dismiss();
                    }
                });
                return holder.convertView;
            }
        };
    }
}
