/*
 * Shows a user's exam history as a statistics header filled by one request and a paged list of
 * past exam results filled by another, both sent with the stored user id and a session map. Paging
 * state lives in pageNo, isLastPage and judgeCanLoadMore. Each successful page response appends to
 * the shared list, advances pageNo and records isLastPage. While more pages remain,
 * onScrollBottomListener requests the next page after a short delay. The first page builds the
 * adapter and later pages only notify it; as in the study menu, TimeService is started and a
 * UITimeReceiver is held from onCreate to onDestroy.
 */
package com.belbetia.cxrz.activity.study;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.ExamAnswerQuestionHistoryAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.receiver.UITimeReceiver;
import com.belbetia.cxrz.response.study.ExamResultResponse;
import com.belbetia.cxrz.response.study.ExamStatisticResponse;
import com.belbetia.cxrz.service.TimeService;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.ImbeddedListView;
import com.belbetia.cxrz.view.PageListScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class TestRecordActivity extends BaseActivity implements PageListScrollView.OnScrollToBottomListener{
    private ImbeddedListView list_view;
    private ExamAnswerQuestionHistoryAdapter adapter;
    /**
     * Backing list shared with the adapter; pages are appended in place, so the adapter built on
     * page 1 shows later pages after notifyDataSetChanged.
     */
    private List<ExamResultResponse> list;
    /**
     * Next page to request, starting at 1. It advances only after a "200" response, so a failed
     * page is requested again on the next scroll to the bottom.
     */
    private int pageNo = 1;
    private PageListScrollView scrollView;
    /**
     * Turned off once the server reports the last page; after that, reaching the bottom starts no
     * request.
     */
    private boolean judgeCanLoadMore = true;
    private TextView tv_percent;
    private TextView tv_done_question;
    private TextView tv_done_time;
    private UITimeReceiver receiver;
    private boolean isTest;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_record);
        Util.setStatusBarBlue(this);
        Intent timeService=new Intent(this, TimeService.class);
        startService(timeService);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Constants.TIME_CHANGED_ACTION);
        receiver=new UITimeReceiver();
        registerReceiver(receiver,intentFilter);//广播注册

    }

    @Override
    protected void findViewById() {
        scrollView=(PageListScrollView) findViewById(R.id.scrollView);
        list_view=(ImbeddedListView)findViewById(R.id.list_view);
        tv_percent=(TextView)findViewById(R.id.tv_percent);
        tv_done_question=(TextView)findViewById(R.id.tv_done_question);
        tv_done_time=(TextView)findViewById(R.id.tv_done_time);

        // From here on, bottom reaches of the scroll view are reported to onScrollBottomListener.
        scrollView.setOnScrollToBottomListener(this);
    }

    @Override
    protected void getData() {

        // The list exists before either request is sent, so the page callback always has a target
        // to append to.
        list= new ArrayList<>();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String,Object> sessionMap = Util.getSessionMap(user_id, session_id);
        // The two requests run independently; neither waits for the other, and each updates only
        // its own views.
        getTestRecordList(user_id, sessionMap);
        getRecordList(user_id, sessionMap);
    }

    private void getRecordList(final String user_id, final Map<String, Object> sessionMap) {
        Map<String,Object> getPostMap = new HashMap<>();
        getPostMap.put("userId",user_id);
        getPostMap.put("pageNo",pageNo);
        // With pageSize 10, pageNo 3 asks for the third block of ten records.
        getPostMap.put("pageSize",10);
        Subscriber<HttpResult<HttpList<ExamResultResponse>>> subscriber = new Subscriber<HttpResult<HttpList<ExamResultResponse>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                list_view.loadComplete();
                Toast.makeText(TestRecordActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult<HttpList<ExamResultResponse>> httpResult) {
                if ("200".equals(httpResult.getStatus())) {
                     // A non-200 status leaves the list, pageNo and isLastPage unchanged, but the
                     // loading indicator is still cleared below.
                     list.addAll(httpResult.getData().getList());
                    // Only the first successful page sees pageNo 1, because the increment comes
                    // after this check, so the adapter is built on that response and later pages
                    // just notify it.
                    if(1 == pageNo) {
                        setAdapter();
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    pageNo ++;
                    isLastPage = httpResult.getData().isLastPage();
                }
                list_view.loadComplete();
                // Runs after isLastPage is set, so the last-page check sees the value from this
                // response.
                initLoadMoreTagOp();
            }
        };
        HttpMethods.getInstance().getExamHistoryList(subscriber, getPostMap, sessionMap);

    }

    private void getTestRecordList(final String user_id, final Map<String, Object> sessionMap) {
        Map<String,Object> getPostMap = new HashMap<>();
        getPostMap.put("userId",user_id);
        Subscriber<HttpResult<ExamStatisticResponse>> subscriber = new Subscriber<HttpResult<ExamStatisticResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(TestRecordActivity.this, "统计数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult<ExamStatisticResponse> httpResult) {
                if ("200".equals(httpResult.getStatus())) {
                    final ExamStatisticResponse data = httpResult.getData();
                    // The header views are updated on the UI thread through runOnUiThread,
                    // wherever the subscriber is called.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_percent.setText(data.getAccuracy());
                            // Concatenating with an empty string produces a String, so setText
                            // shows the number as text.
                            tv_done_question.setText(data.getProblemNumber()+"");
                            // The quiz time is multiplied by 60 before formatting, so a value of 5
                            // is passed to Util.FormatSecondTime12 as 300.
                            tv_done_time.setText(Util.FormatSecondTime12(data.getQuizTime()*60));
                        }
                    });
                }
            }
        };
        HttpMethods.getInstance().getTestRecordList(subscriber, getPostMap, sessionMap);
    }
    /**
     * Written by each successful page response and read by initLoadMoreTagOp.
     */
    private boolean isLastPage;
    private void setAdapter() {
        adapter = new ExamAnswerQuestionHistoryAdapter(this, list);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The three row buttons get their listeners only after the row itself is tapped
                // with a position other than -1, and each listener only writes a debug log.
                if (-1 != position) {
                    view.findViewById(R.id.tv_check_wrong).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("dev", "onItemClick() returned: 历史记录点击事件:查看错题");
                        }
                    });

                    view.findViewById(R.id.tv_review_papers).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("dev", "onItemClick() returned: 历史记录点击事件:回顾试卷");
                        }
                    });

                    view.findViewById(R.id.tv_re_answer).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("dev", "onItemClick() returned: 历史记录点击事件:重新答题");
                        }
                    });

                }
            }
        });
    }


    @Override
    protected void setData() {
        TextView mTitle=(TextView)findViewById(R.id.mTitle);
        mTitle.setText(R.string.study_record);
        mTitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setOnClickListener() {

    }
    @Override
    public void onScrollBottomListener(boolean isBottom) {
        // Both guards matter: judgeCanLoadMore stops paging after the last page, and isLoading
        // prevents a second request while one is still running.
        if (judgeCanLoadMore){
            if(isBottom && !list_view.isLoading()){
                // 开始加载更多
                list_view.startLoading();
                // 延迟加载下一页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String user_id = Util.getString(TestRecordActivity.this, Constants.USER_ID);
                        String session_id = Util.getString(TestRecordActivity.this, Constants.SESSION_ID);
                        Map<String,Object> sessionMap = Util.getSessionMap(user_id, session_id);
                        getRecordList(user_id, sessionMap);
                    }
                }, 100);
            }
        }

    }

    private void initLoadMoreTagOp() {
        // Once the last page is seen, paging stays off for the rest of this activity instance, and
        // the extra loadComplete makes sure the indicator is hidden.
        if (isLastPage){
            judgeCanLoadMore = false;
            list_view.loadComplete();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver once and drops the reference, so a repeated call skips the
        // unregister.
        if(receiver!=null){
            unregisterReceiver(receiver);
            receiver=null;
        }
    }
}
