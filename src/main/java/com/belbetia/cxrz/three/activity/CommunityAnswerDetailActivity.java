/*
 * Shows one community answer passed in the intent extra "bean", lets the user like or unlike it,
 * post a comment on it, and read its comments ten at a time. getData copies the answer's like
 * count, like flag, user id and id into fields that the praise and comment requests reuse later,
 * then loads comment page 1. Reaching the bottom of the PageListScrollView requests the next page
 * through getCommentList. That method shares pageNo, isLastPage, judgeCanLoadMore and the
 * accumulating list with the scroll callback and the adapter.
 */
package com.belbetia.cxrz.three.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.three.adapter.CommunityAnswerCommentAdapter;
import com.belbetia.cxrz.three.response.CommunityAnswerCommentResponse;
import com.belbetia.cxrz.three.response.CommunityAnswerResponse;
import com.belbetia.cxrz.three.response.PraiseResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.ImbeddedListView;
import com.belbetia.cxrz.view.PageListScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class CommunityAnswerDetailActivity extends BaseActivity implements View.OnClickListener, PageListScrollView.OnScrollToBottomListener {

    private PageListScrollView page_scrollview;
    private ImbeddedListView commentLv;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_agree_count;
    private TextView tv_main_title;
    private TextView tv_comment_count;
    private TextView tv_comment_count1;
    private TextView tv_praise_count;
    private ImageView iv_praise;
    private EditText et_comment;
    private LinearLayout ll_comment;
    private RelativeLayout rl_bottom;
    /**
     * Local like count shown in tv_praise_count; onClick changes it before the request and
     * praise's onError reverts it.
     */
    private int approveNum=0;
    private String isApprove;
    /**
     * Filled from the answer's getUserId, then sent as toUserId with comments and as approveUserId
     * with likes.
     */
    private String approveId;
    /**
     * The answer's id, sent as answersId when listing or posting comments and as relationId when
     * liking.
     */
    private String relationId;
    /**
     * True while the screen shows the answer as liked; it decides whether the next tap adds or
     * removes one.
     */
    private boolean isZan;
    /**
     * Holds every comment page loaded so far; the adapter wraps this same list, so addAll followed
     * by notifyDataSetChanged shows new rows.
     */
    private List<CommunityAnswerCommentResponse> list;
    private CommunityAnswerCommentAdapter commentListViewAdapter;
    private int pageNo=1;//用于上拉加载更多时页码累加
    private boolean judgeCanLoadMore = true;//是否可以加载下一页，此标识符依据于http请求之后数据库是否依然有数据
    /**
     * Copied from the most recent successful page; initLoadMoreTagOp turns it into
     * judgeCanLoadMore = false.
     */
    private boolean isLastPage;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
    }

    @Override
    protected void findViewById() {
        page_scrollview = (PageListScrollView) findViewById(R.id.page_scrollview);
        commentLv = (ImbeddedListView) findViewById(R.id.commentLv);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_agree_count = (TextView) findViewById(R.id.tv_agree_count);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        tv_comment_count1 = (TextView) findViewById(R.id.tv_comment_count1);
        tv_praise_count = (TextView) findViewById(R.id.tv_praise_count);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);
        et_comment = (EditText) findViewById(R.id.et_comment);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
    }

    @Override
    protected void getData() {
        list=new ArrayList<>();
        // The launching intent must carry a CommunityAnswerResponse under "bean", because every
        // field and label below is read from it.
        CommunityAnswerResponse value = (CommunityAnswerResponse) this.getIntent().getSerializableExtra("bean");
        int approveNum = value.getApproveNum();
        String isApprove = value.getIsApprove();
        String approveId = value.getUserId();
        String relationId = value.getId();
        this.approveNum = approveNum;
        this.isApprove = isApprove;
        this.approveId = approveId;
        this.relationId = relationId;
        // Only the exact string "1" counts as liked; "0", any other value or null leaves isZan
        // false.
        isZan = "1".equals(isApprove);

        tv_name.setText(value.getUserName());
        tv_time.setText(Util.getFormatTime2(value.getCreateTime()));
        tv_main_title.setText(value.getContent());
        tv_comment_count.setText(String.valueOf(value.getCommentNum()));
        tv_agree_count.setText(String.valueOf(approveNum));
        // Both labels start at the same count, but only tv_praise_count follows later like taps.
        tv_praise_count.setText(String.valueOf(approveNum));
        iv_praise.setImageResource(isZan ? R.mipmap.ic_praise1 : R.mipmap.ic_praise);
        //评论
        commentLv.setFocusable(false);

        // The listener is registered before the first request is sent, so a scroll to the bottom
        // can already ask for more while page 1 is loading.
        page_scrollview.setOnScrollToBottomListener(this);

        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        // pageNo is still 1 here, so a successful response creates the adapter rather than
        // notifying it.
        getCommentList(relationId, user_id, sessionMap);
    }

    /**
     * Requests page pageNo for this answer. The page number comes from the field, not a parameter,
     * and only a status "200" response advances it.
     */
    private void getCommentList(String relationId, String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("answersId", relationId);
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);

        Subscriber<HttpResult<HttpList<CommunityAnswerCommentResponse>>> subscriber = new Subscriber<HttpResult<HttpList<CommunityAnswerCommentResponse>>>() {
            @Override
            public void onCompleted() {
                // After a completed request the spinner stops and the last-page check runs.
                // onError only stops the spinner, so judgeCanLoadMore stays true and the next
                // scroll asks for the same pageNo again.
                commentLv.loadComplete();
                initLoadMoreTagOp();
            }

            @Override
            public void onError(Throwable e) {
                commentLv.loadComplete();
            }

            @Override
            public void onNext(HttpResult<HttpList<CommunityAnswerCommentResponse>> value) {
                // A non-"200" status adds nothing and leaves pageNo and isLastPage as they were.
                if ("200".equals(value.getStatus())) {
                    list.addAll(value.getData().getList());
                    tv_comment_count1.setText("评论 (" + value.getData().getCount() + ")");
                    // For example, page 1 creates the adapter and pageNo becomes 2; page 2 appends
                    // to the list, notifies the adapter and pageNo becomes 3.
                    if (1 == pageNo) {
                        setAdapter();
                    } else {
                        commentListViewAdapter.notifyDataSetChanged();
                    }
                    pageNo++;
                    isLastPage = value.getData().isLastPage();
                }
            }
        };
        HttpMethods.getInstance().getAnswerCommentList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        // The adapter is given the shared list, which is why later pages only need
        // notifyDataSetChanged.
        commentListViewAdapter = new CommunityAnswerCommentAdapter(this, list);
        commentLv.setAdapter(commentListViewAdapter);

        commentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap on a comment only writes a log line.
                Log.d("fan", "onItemClick() returned: 弹起该评论的详情，可以对该评论进行再次评论、回复");
            }
        });
    }

    @Override
    protected void setData() {
        // The title view is hidden on this screen.
        findViewById(R.id.mTitle).setVisibility(View.GONE);
    }

    @Override
    protected void setOnClickListener() {
        iv_praise.setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);

        tv_comment_count.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_count://评论
                // Tapping the comment count swaps the bottom bar rl_bottom for the input row
                // ll_comment; tv_publish swaps them back.
                ll_comment.setVisibility(View.VISIBLE);
                ll_comment.setFocusable(true);
                ll_comment.setFocusableInTouchMode(true);
                ll_comment.requestFocus();
                et_comment.setFocusable(true);
                et_comment.setFocusableInTouchMode(true);
                rl_bottom.setVisibility(View.GONE);
                break;

            case R.id.iv_praise://点赞或取消点赞
                // The toggle is optimistic: the count and icon change before the request, and
                // only a failed request reverts them. Example: approveNum 5 with isZan false becomes 6 with icon
                // ic_praise1; a second tap returns it to 5.
                isApprove = (isZan) ? "0" : "1";
                if (isZan) {
                    approveNum--;
                } else {
                    approveNum++;
                }
                tv_praise_count.setText(approveNum + "");
                tv_praise_count.setMovementMethod(LinkMovementMethod.getInstance());
                // The icon is chosen from the old isZan before the flip on the next line. Swapping
                // these two lines would show the wrong icon.
                iv_praise.setImageResource(isZan ? R.mipmap.ic_praise : R.mipmap.ic_praise1);
                isZan = !isZan;
                praise();
                break;

            case R.id.tv_publish://发布我的评论
                Log.d("fan", "tv_publish : 点击发布");
                ll_comment.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);

                // The keyboard is hidden and the panel closed before the content is checked, so an
                // empty comment still closes the panel and then shows a toast.
                Util.hideInputManager(this, et_comment);
                et_comment.setFocusable(false);
                String commentContent = et_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    publishMyComment(commentContent);
                } else {
                    Util.toast(this, "评论内容不能为空");
                }
                break;
        }

    }

    /**
     * Posts a comment on this answer addressed to approveId. A success changes nothing on screen
     * and the comment list is not reloaded; only onError gives feedback.
     */
    private void publishMyComment(String commentContent) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<>();
        // The session map is built by hand with keys user_id and session_id, where getCommentList
        // takes one from Util.getSessionMap.
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("content", commentContent);
        options.put("toUserId", approveId);
        options.put("answersId", relationId);//答复的ID
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(CommunityAnswerDetailActivity.this, "评论发布失败");
            }

            @Override
            public void onNext(BaseResponse value) {

            }
        };

        HttpMethods.getInstance().publishMyComment(subscriber, options, sessionMap);
    }

    /**
     * Sends the like request with type 1 for relationId. The response body is ignored, and only
     * onError touches the UI, undoing the change onClick made.
     */
    private void praise() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("relationId", relationId);
        options.put("approveUserId", approveId);
        options.put("type", 1);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<HttpResult<PraiseResponse>> subscriber = new Subscriber<HttpResult<PraiseResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoes either direction of the optimistic change. For example, after a like tap
                // isZan is true and approveNum 6; on error isZan becomes false, isApprove "0",
                // approveNum 5 and the icon ic_praise.
                isZan = !isZan;
                isApprove = isZan ? "1" : "0";
                approveNum += isZan ? 1 : -1;
                tv_praise_count.setText(approveNum + "");
                iv_praise.setImageResource(isZan ? R.mipmap.ic_praise1 : R.mipmap.ic_praise);
            }

            @Override
            public void onNext(HttpResult<PraiseResponse> o) {

            }
        };

        HttpMethods.getInstance().praise(subscriber, options, sessionMap);
    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {
        // All three must hold: more pages exist, the view is at the bottom, and no load is
        // running. The isLoading check stops repeated bottom events from sending duplicate
        // requests for the same page.
        if (judgeCanLoadMore && isBottom && !commentLv.isLoading()) {
            commentLv.startLoading();
            // The request goes out 100 ms after startLoading, and the user and session ids are
            // read again at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String user_id = Util.getString(CommunityAnswerDetailActivity.this, Constants.USER_ID);
                    String session_id = Util.getString(CommunityAnswerDetailActivity.this, Constants.SESSION_ID);

                    Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

                    getCommentList(relationId, user_id, sessionMap);
                }
            }, 100);

        }
    }

    /**
     * Once a page reports it is the last, load-more stays off for the rest of this activity
     * instance.
     */
    private void initLoadMoreTagOp() {
        if (isLastPage) {
            judgeCanLoadMore = false;
            commentLv.loadComplete();
        }
    }

}
