/*
 * Shows one community question, chosen by the "id" intent extra, with a paged list of its answers,
 * and lets the user toggle a praise on it or write an answer. The detail request fills the header
 * views and keeps the question's id, author id and praise state for later praise requests. The
 * answer request appends each page to the shared list that the adapter, item clicks and the
 * comment popup all read. Scrolling to the bottom requests the next page until the server reports
 * the last one. Each bottom popup dims the window to 0.7 alpha and restores it when dismissed.
 */
package com.belbetia.cxrz.three.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.SpellLessonNecessaryAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.three.adapter.CommunityAnswerAdapter;
import com.belbetia.cxrz.three.response.CommunityAnswerResponse;
import com.belbetia.cxrz.three.response.CommunityResponse;
import com.belbetia.cxrz.three.response.PraiseResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.GuideView1;
import com.belbetia.cxrz.view.ImbeddedListView;
import com.belbetia.cxrz.view.PageListScrollView;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Acts as its own scroll-to-bottom listener for answer paging and as its own click listener for
 * the praise and write-answer icons.
 */
public class CommunityQuestionDetailActivity extends BaseActivity implements PageListScrollView.OnScrollToBottomListener, View.OnClickListener{

    private PageListScrollView page_scrollview;
    private ImbeddedListView commentLv;
    /**
     * Stays true until a page arrives with isLastPage set; nothing in this class turns it back on
     * after that, so later scrolls to the bottom stop requesting pages.
     */
    private boolean judgeCanLoadMore = true;
    /**
     * Copied from the latest successful answer page and read by initLoadMoreTagOp when that
     * request completes.
     */
    private boolean isLastPage;
    private TextView tv_title;
    private TextView tv_content, tv_answer_count;
    private TextView tv_comment_count, tv_time;
    private TextView tv_praise_count;
    private ImageView iv_praise, iv_write_answer;
    private SpellLessonNecessaryAdapter adapter1;
    /**
     * Praise count shown under the question; it starts from the server's value and then moves by
     * one on each local toggle.
     */
    private int approveNum;
    /**
     * Whether the current user has praised the question; it picks the icon shown and the direction
     * of the next toggle.
     */
    private boolean isZan;
    /**
     * Author id of the question, taken from the detail response and sent as approveUserId when
     * praising.
     */
    private String approveId;
    /**
     * Holds the server's isMePraise value at first, then "1" or "0" after each toggle.
     */
    private String isApprove;
    /**
     * Id of the question as returned by the detail request, sent as relationId when praising; null
     * until that response arrives.
     */
    private String relationId;
    private TextView tv_main_title;
    private TextView tv_name;
    private GuideView1 guideView;
    /**
     * Next answer page to request, starting at 1; it advances only after a page with status "200"
     * has been appended.
     */
    private int pageNo = 1;
    private int pageNoAnswer = 1;
    private BottomPopupWindow bottomPopupWindow;
    private BottomPopupWindow1 bottomPopupWindow1;
    private boolean isFresh;
    /**
     * Answers from all pages loaded so far, in arrival order; the adapter wraps this same
     * instance, so appending and notifying is enough to show new rows.
     */
    private List<CommunityAnswerResponse> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
    }

    @Override
    protected void findViewById() {
        tv_answer_count = (TextView) findViewById(R.id.tv_answer_count);
        page_scrollview = (PageListScrollView) findViewById(R.id.page_scrollview);
        commentLv = (ImbeddedListView) findViewById(R.id.commentLv);
        tv_name = (TextView) findViewById(R.id.tv_name);  //  用户名
        tv_time = (TextView) findViewById(R.id.tv_time);  //  时间
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);  //  标题
        tv_content = (TextView) findViewById(R.id.tv_content);  //  内容
        tv_praise_count = (TextView) findViewById(R.id.tv_praise_count);  //  点赞数
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count); //  回复数
        iv_praise = (ImageView) findViewById(R.id.iv_praise);  //  赞
        iv_write_answer = (ImageView) findViewById(R.id.iv_write_answer);
    }

    @Override
    protected void getData() {
        // The list is created before the first answer request so that its callback has somewhere
        // to append; both requests start here without waiting for each other.
        list = new ArrayList<>();
        // A missing extra leaves problemId null, and that null is then put into the options of
        // both requests.
        String problemId = getIntent().getStringExtra("id");

        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        getCommunityQuestionDetail(user_id, session_id, problemId);
        commentLv.setFocusable(false);
        // The scroll view reports reaching the bottom to onScrollBottomListener, which drives
        // paging.
        page_scrollview.setOnScrollToBottomListener(this);

        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        getAnswerList(problemId, user_id, sessionMap);

        // Shows the guide overlay that points at the write-answer icon.
        setGuideIcon();

    }

    /**
     * On status "200" fills the header views and stores the ids and praise state that praise()
     * later sends; other statuses and errors leave the header as laid out.
     */
    private void getCommunityQuestionDetail(String user_id, String session_id, String problemId) {
        Map<String, Object> options = new HashMap<>();
        options.put("problemId", problemId);
        options.put("userId", user_id);

        Map<String, Object> sessionMap = new HashMap<>();
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<HttpResult<CommunityResponse>> subscriber = new Subscriber<HttpResult<CommunityResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<CommunityResponse> result) {
                if("200".equals(result.getStatus())) {
                    CommunityResponse response = result.getData();
                    tv_name.setText(response.getUserName());
                    tv_time.setText(Util.getFormatTime2(response.getCreateTime()));
                    tv_main_title.setText(response.getTitle());
                    tv_content.setText(response.getDesciption());
                    relationId = response.getId();
                    approveId = response.getUserId();
                    isApprove = response.getIsMePraise();
                    // Only the exact string "1" counts as praised; null or any other value shows
                    // the ic_praise icon.
                    isZan = "1".equals(isApprove);
                    approveNum = response.getPraiseNum();
                    iv_praise.setImageResource(isZan ? R.mipmap.ic_praise1 : R.mipmap.ic_praise);
                    tv_comment_count.setText(String.valueOf(response.getReplyNum()));
                    tv_praise_count.setText(String.valueOf(response.getPraiseNum()));

                }
            }
        };
        HttpMethods.getInstance().getCommunityQuestionDetail(subscriber, options, sessionMap);
    }

    @Override
    protected void setData() {
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setVisibility(View.GONE);
    }



    @Override
    protected void setOnClickListener() {
        findViewById(R.id.iv_write_answer).setOnClickListener(this);
        iv_praise.setOnClickListener(this);
    }

    /**
     * Runs only while paging is allowed, the view reports the bottom, and the list does not report
     * a load in progress; startLoading sets that state, so repeated scroll events do not start a
     * second request before loadComplete.
     */
    @Override
    public void onScrollBottomListener(boolean isBottom) {
        if (judgeCanLoadMore && isBottom && !commentLv.isLoading()) {
            commentLv.startLoading();
            // The request is posted 100 ms later on this thread's looper; the user, session and
            // problem id are read again at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //加载更多
                    String user_id = Util.getString(CommunityQuestionDetailActivity.this, Constants.USER_ID);
                    String session_id = Util.getString(CommunityQuestionDetailActivity.this, Constants.SESSION_ID);
                    String problemId = getIntent().getStringExtra("id");
                    Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

                    getAnswerList(problemId, user_id, sessionMap);
                }
            }, 100);
        }
    }



    /**
     * Requests page pageNo with 10 answers. The page number is read when the options are built, so
     * a failed page leaves pageNo unchanged and the next scroll retries the same page.
     */
    private void getAnswerList(final String problemId, final String user_id, final Map<String, Object> sessionMap) {

        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("problemId", problemId);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);

        Subscriber<HttpResult<HttpList<CommunityAnswerResponse>>> subscriber = new Subscriber<HttpResult<HttpList<CommunityAnswerResponse>>>() {
            @Override
            public void onCompleted() {
                // Clears the loading state before checking whether more pages exist.
                commentLv.loadComplete();
                // Reads isLastPage as the page just received left it.
                initLoadMoreTagOp();
            }

            @Override
            public void onError(Throwable e) {
                // Rx does not call onCompleted after onError, so only the loading state is cleared
                // here; judgeCanLoadMore stays true and reaching the bottom again retries.
                commentLv.loadComplete();
            }

            @Override
            public void onNext(HttpResult<HttpList<CommunityAnswerResponse>> response) {
                if("200".equals(response.getStatus())) {
                    // Appends before touching the adapter so the first page is already in the list
                    // when setAdapter wraps it.
                    list.addAll(response.getData().getList());

                    // Page 1 creates and attaches the adapter, and later pages only notify it.
                    // Example: the first call sends pageNo 1, creates the adapter and leaves
                    // pageNo at 2; the next scroll sends pageNo 2 and calls notifyDataSetChanged.
                    if(1 == pageNo) {
                        setAdapter(problemId, user_id, sessionMap);
                    } else {
                        commentListViewAdapter.notifyDataSetChanged();
                    }
                    pageNo++;
                    // Saved for onCompleted, which runs after this and decides whether paging
                    // stops.
                    isLastPage = response.getData().isLastPage();

                } else {
                    // A non-"200" status shows the server message and leaves pageNo and isLastPage
                    // as they were.
                    Util.toast(CommunityQuestionDetailActivity.this, response.getMessage());
                }
            }
        };

        HttpMethods.getInstance().getAnswerList(subscriber, options, sessionMap);
    }

    /**
     * Created on the first successful page and null until then; later pages call
     * notifyDataSetChanged on it.
     */
    private CommunityAnswerAdapter commentListViewAdapter;

    /**
     * The click listener maps a row position straight to an index in list, so rows and list
     * entries must stay in the same order.
     */
    private void setAdapter(final String problemId, final String user_id, final Map<String, Object> sessionMap) {

        commentListViewAdapter = new CommunityAnswerAdapter(this, list);
        commentLv.setAdapter(commentListViewAdapter);
        commentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommunityQuestionDetailActivity.this, CommunityAnswerDetailActivity.class);
                // The cast requires each answer object to be Serializable; otherwise it throws
                // ClassCastException when the row is clicked.
                intent.putExtra("bean", (Serializable) list.get(position));
                startActivity(intent);
            }
        });
    }



    /**
     * Turns paging off for good once the server reports the last page; when more pages remain it
     * changes nothing.
     */
    private void initLoadMoreTagOp() {
         /*
         * 下面是对加载更多的判断
         * 自定义一个boolean日常量来判断是否还有更多 从服务端获取 并不是客户端设置
         */
        if (isLastPage) {//没有更多数据
            judgeCanLoadMore = false;
            commentLv.loadComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_praise:
                // The praise toggle updates the count and icon before the request is sent.
                // Example: approveNum 5 with isZan false becomes 6, with the ic_praise1 icon,
                // isApprove "1" and isZan true; a second tap returns to 5 and ic_praise.
                isApprove = isZan ? "0" : "1";
                if(isZan) {
                    --approveNum;
                } else {
                    ++approveNum;
                }
                tv_praise_count.setText(approveNum + "");
                tv_praise_count.setMovementMethod(LinkMovementMethod.getInstance());
                iv_praise.setImageResource(isZan ? R.mipmap.ic_praise : R.mipmap.ic_praise1);
                isZan = !isZan;
                // The subscriber in praise() does nothing with the result, so the count and icon
                // shown stay as they were set just above.
                praise();
                break;
            case R.id.iv_write_answer:
                // Each tap builds a new BottomPopupWindow with the current user and session and
                // stores it in bottomPopupWindow.
                String problemId = getIntent().getStringExtra("id");
                String user_id = Util.getString(this, Constants.USER_ID);
                String session_id = Util.getString(this, Constants.SESSION_ID);
                showPopupWindow(problemId, user_id, session_id);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the praise toggle for the question with type 0; relationId and approveId come from the
     * detail response and are null if it has not arrived yet.
     */
    private void praise() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("relationId", relationId);
        options.put("approveUserId", approveId);
        options.put("type", 0);

        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<HttpResult<PraiseResponse>> subscriber = new Subscriber<HttpResult<PraiseResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<PraiseResponse> result) {

            }
        };

        HttpMethods.getInstance().praise(subscriber, options, sessionMap);

    }

    /**
     * Same anchoring and dimming as showPopupWindow, but for the answer at position in list;
     * position must be a valid index into list.
     */
    private void showPopupWindow1(String problemId, String user_id, Map<String, Object> sessionMap, int position) {
        bottomPopupWindow1 = new BottomPopupWindow1(this, problemId, user_id, sessionMap, tv_main_title.getText().toString().trim(), position);
        bottomPopupWindow1.setOutsideTouchable(true);
        bottomPopupWindow1.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        bottomPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void showPopupWindow(String problemId, String user_id, String session_id) {
        bottomPopupWindow = new BottomPopupWindow(this, problemId, user_id, session_id, tv_main_title.getText().toString().trim());
        bottomPopupWindow.setOutsideTouchable(true);
        // The popup fills the screen, so the tv_right view only supplies the window to attach to;
        // BOTTOM | CENTER_HORIZONTAL sets the gravity.
        bottomPopupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // params is the window's own attributes object; the dismiss listener sets alpha on that
        // same object back to 1.0 and reapplies it, undoing the 0.7 dim.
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
     * Full-screen popup for writing an answer to the question; a touch released above the confirm
     * button closes it, and confirm publishes the typed text.
     */
    class BottomPopupWindow extends PopupWindow {

        private View view;

        public BottomPopupWindow(final Context mContext, final String problemId, final String user_id, final String session_id, String title) {
            // 实例化
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.bottom_popup_window_answer, null);
            setOutsideTouchable(true);
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Compares the touch's y, relative to the popup's root view, with the top of
                    // tv_confirm. Returning true consumes every touch on the root, including those
                    // that do not dismiss.
                    int height = view.findViewById(R.id.tv_confirm).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
            // 设置弹出窗体的View
            this.setContentView(view);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.take_photo_anim);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

            // An empty title leaves the layout's own text in tv_title.
            if(!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            }

            final EditText et_content = (EditText) view.findViewById(R.id.et_content);

            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses through the activity's bottomPopupWindow field, which
                    // showPopupWindow points at this window when it creates it.
                    bottomPopupWindow.dismiss();
                }
            });

            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = et_content.getText().toString().trim();
                    // An answer that is empty after trimming shows a toast and keeps the popup
                    // open. Otherwise the request is sent, and the popup closes once the answer
                    // is accepted.
                    if(!TextUtils.isEmpty(content)) {
                        publishMyAnswer(mContext, problemId, user_id, session_id, content);
                    } else {
                        Util.toast(CommunityQuestionDetailActivity.this, "回答不能为空");
                    }
                }
            });
        }

        /**
         * Posts the answer; on status "200" it closes the popup and shows the notice dialog,
         * otherwise it toasts the server message and the typed text stays in place. The answer
         * list is not reloaded here.
         */
        private void publishMyAnswer(final Context context, String problemId, final String user_id, String session_id, String content) {
            Map<String, Object> options = new HashMap<>();
            Map<String, Object> sessionMap = new HashMap<>();
            options.put("userId", user_id);
            options.put("problemId", problemId);
            options.put("content", content);

            sessionMap.put("user_id", user_id);
            sessionMap.put("session_id", session_id);

            Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On error a fixed message is toasted and the popup stays open.
                    Util.toast(context, "回答发布失败");
                }

                @Override
                public void onNext(BaseResponse response) {
                    if("200".equals(response.getStatus())) {
                        bottomPopupWindow.dismiss();
                        showTipDialog();
                    } else {
                        Util.toast(context, response.getMessage());
                    }
                }
            };

            HttpMethods.getInstance().publishMyAnswer(subscriber, options, sessionMap);

        }
    }

    /**
     * Builds a one-button dialog from dialog_only_confirm; the anonymous subclass sets its message
     * text in its findViewById override, and confirm only dismisses it.
     */
    private void showTipDialog() {
        BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_only_confirm) {
            @Override
            public void findViewById() {
                ((TextView) findViewById(R.id.tv_content)).setText("回答需要后台审核通过才可见");
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(null);
        baseDialog.show();
    }

    /**
     * Full-screen popup showing one answer from list with a comment box; it requests that answer's
     * comments and sends a new comment addressed to the answer's author.
     */
    class BottomPopupWindow1 extends PopupWindow {

        private View view;
        /**
         * Comment page to request; it starts at 1 and nothing in this class changes it.
         */
        private int pageNoComment = 1;

        public BottomPopupWindow1(final Context mContext, final String problemId, final String user_id, final Map<String, Object> sessionMap, String title, int position) {
            // 实例化
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.bottom_popup_window_comment, null);
            setOutsideTouchable(true);
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    int height = view.findViewById(R.id.tv_confirm).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
            // 设置弹出窗体的View
            this.setContentView(view);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.take_photo_anim);


            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);  //  内容
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            SuperRecyclerView recyclerViewComment = (SuperRecyclerView)view.findViewById(R.id.recyclerViewComment);
            recyclerViewComment.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
            recyclerViewComment.setLayoutManager(new LinearLayoutManager(mContext));

            // Requested before the header is filled; both this call and the next line read
            // list.get(position), which throws IndexOutOfBoundsException when position is outside
            // list.
            getAnswerCommentList(position, user_id, sessionMap);

            CommunityAnswerResponse response = list.get(position);
            // answerId and userId are final so the confirm listener can send them as answersId and
            // toUserId.
            final String answerId = response.getId();
            String content0 = response.getContent();
            final String userId = response.getUserId();

            // Empty answer text leaves the layout's default in tv_content.
            if(!TextUtils.isEmpty(content0)) {
                tv_content.setText(content0);
            }

            tv_name.setText(response.getUserName());
            tv_time.setText(Util.getFormatTime2(response.getCreateTime()));


            final EditText et_content = (EditText) view.findViewById(R.id.et_content);

            view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomPopupWindow1.dismiss();
                }
            });

            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = et_content.getText().toString().trim();
                    if(!TextUtils.isEmpty(content)) {
                        Util.toast(CommunityQuestionDetailActivity.this, content);
                        // The popup is dismissed before the request is sent, so the outcome is
                        // reported only by a toast.
                        bottomPopupWindow1.dismiss();
                        publishMyComment(mContext, problemId, user_id, sessionMap, content, userId, answerId);
                    } else {
                        Util.toast(CommunityQuestionDetailActivity.this, "回答不能为空");
                    }
                }
            });
        }

        /**
         * Asks for page pageNoComment with 10 comments on the answer at position; the raw
         * subscriber does nothing with the result.
         */
        private void getAnswerCommentList(int position, String user_id, Map<String, Object> sessionMap) {
            Map<String, Object> options = new HashMap<>();
            options.put("userId", user_id);
            options.put("pageNo", pageNoComment);
            options.put("pageSize", 10);
            options.put("answerId", list.get(position).getId());

            Subscriber subscriber = new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object result) {

                }
            };
            HttpMethods.getInstance().getAnswerCommentList(subscriber, options, sessionMap);
        }

        /**
         * Sends the comment with the question id, the answer's id as answersId and the answer's
         * author as toUserId; onNext reports the outcome by toast and onError stays silent.
         */
        private void publishMyComment(final Context context, String problemId, final String user_id, Map<String, Object> sessionMap, String content, String toUserId, String answersId) {
            Map<String, Object> options = new HashMap<>();
            options.put("userId", user_id);
            options.put("problemId", problemId);
            options.put("content", content);
            options.put("toUserId", toUserId);
            options.put("answersId", answersId);

            Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseResponse response) {
                    if("200".equals(response.getStatus())) {
                        Util.toast(context, "回答成功");
                    } else {
                        Util.toast(context, response.getMessage());
                    }
                }
            };

            HttpMethods.getInstance().publishMyComment(subscriber, options, sessionMap);

        }
    }

    /**
     * Builds a guide overlay around the write-answer icon, using iv1 as its text image and an
     * empty iv2 as the custom view.
     */
    private void setGuideIcon() {
        ImageView iv1 = new ImageView(this);
        iv1.setImageResource(R.mipmap.ic_guide_write_answer);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iv1.setLayoutParams(params1);

        ImageView iv2 = new ImageView(this);
        // Resource id 0 leaves iv2 without an image.
        iv2.setImageResource(0);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iv2.setLayoutParams(params2);

        // guideView is kept in a field so the click callback can hide the built instance; it is
        // assigned before show, and any click comes after that.
        guideView = GuideView1.Builder.newInstance(this)
                .setTargetView(iv_write_answer)//设置目标
                .setTextGuideView(iv1)
                .setCustomGuideView(iv2)
                .setOffset(0, 80)
                .setDirection(GuideView1.Direction.TOP)
                .setShape(GuideView1.MyShape.RECTANGULAR)// 设置目标形状
                .setRadius(10)
                .setContain(true)
                .setBgColor(getResources().getColor(R.color.shadow))//设置引导层背景颜色
                .setOnclickListener(new GuideView1.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                }).build();
        guideView.show();
        guideView.showOnce();
    }
}
