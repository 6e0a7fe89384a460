/*
 * Shows the user's final-exam history as a paged list, 10 entries per page. Each request sends the
 * current `pageNo`. A successful response appends its entries to `list`, records whether it was
 * the last page, and increments `pageNo`. The first page creates the adapter, and later pages only
 * refresh it. The load-more listener asks for the next page until `lastPage` becomes true.
 */
package com.belbetia.cxrz.activity.study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.OnlineExamHistoryAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.study.OnlineExamHistoryResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 期末考试历史记录
 */

public class FinalExamRecordListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    private List<OnlineExamHistoryResponse> list;
    /**
     * Page to request next. It goes up only after a successful response.
     */
    private int pageNo = 1;
    /**
     * Comes from the latest successful response and decides whether load-more sends another
     * request.
     */
    private Boolean lastPage;
    private OnlineExamHistoryAdapter adapter;
    private ImageView iv_no_data;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
    }

    @Override
    protected void findViewById() {
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        // Load-more callback. The trailing 1 is the number of items left to scroll that triggers
        // it.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!lastPage) {
                    // The request runs asynchronously, so the spinners are hidden right away
                    // rather than when the page arrives.
                    getFinalExamRecordList();
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                } else {
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                    recyclerView.hideProgress();
                }
            }
        }, 1);

        // Loads page 1 once the more listener is installed.
        getFinalExamRecordList();
    }

    private void getFinalExamRecordList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<HttpResult<HttpList<OnlineExamHistoryResponse>>> subscriber = new Subscriber<HttpResult<HttpList<OnlineExamHistoryResponse>>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideMoreProgress();
                recyclerView.hideProgress();
                // The empty image appears only when nothing has loaded yet. A failed later page
                // keeps the entries already shown.
                if (pageNo == 1 && list.size() == 0) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                Util.toast(FinalExamRecordListActivity.this, e.getMessage());
            }

            @Override
            public void onNext(HttpResult<HttpList<OnlineExamHistoryResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    // Entries are appended, so `list` grows page by page.
                    list.addAll(result.getData().getList());
                    // Page 1 creates the adapter. Later pages reuse it and just notify it of the
                    // change.
                    if (pageNo == 1) {
                        setAdapter();
                        if (list.size() == 0) {
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // `pageNo` changes only on success, so a page that failed is requested again
                    // on the next load-more.
                    lastPage = result.getData().isLastPage();
                    pageNo ++;
                } else {
                    Util.toast(FinalExamRecordListActivity.this, result.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getFinalExamRecordList(subscriber, options, sessionMap);

    }

    private void setAdapter() {
        adapter = new OnlineExamHistoryAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.history_record);
    }

    @Override
    protected void setOnClickListener() {

    }
}
