/*
 * Shows the current user's hot-ranking community entries as an endlessly scrolling list and opens
 * a question's detail screen on tap. getData creates the shared list, registers the load-more
 * callback and requests page 1. Every request goes through getHotRankingList, whose subscriber
 * appends results to that one list. The first successful page builds the adapter around the list
 * and later pages only notify it, while pageNo and lastPage carry paging state between calls.
 */
package com.belbetia.cxrz.three.activity;

import android.content.Intent;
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
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.three.adapter.item.MyQuestionReplyAdapter;
import com.belbetia.cxrz.three.response.CommunityResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class PraiseMostListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    private List<CommunityResponse> list;
    private MyQuestionReplyAdapter adapter;
    /**
     * Next page to request. It starts at 1 and advances only after a status "200" reply, so a
     * failed page is asked for again on the next scroll.
     */
    private int pageNo = 1;
    /**
     * Copied from the server's isLastPage. Once true, reaching the end hides the more-progress
     * instead of sending a request.
     */
    private boolean lastPage;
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
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        // The list must exist before the first request, because both subscriber callbacks and the
        // adapter read this same instance.
        list = new ArrayList<>();
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getHotRankingList();
                } else {
                    recyclerView.hideMoreProgress();
                }
                // Runs on every more-event, whether or not a request was sent, so the main
                // progress and the pull-to-refresh spinner are cleared while the next page may
                // still be loading.
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getHotRankingList();
    }

    private void getHotRankingList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        // userId goes into the query options, while user_id and session_id travel in the separate
        // map passed to HttpMethods.
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);
        map.put("user_id", user_id);
        map.put("session_id", session_id);
        Subscriber<HttpResult<HttpList<CommunityResponse>>> subscriber = new Subscriber<HttpResult<HttpList<CommunityResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                recyclerView.hideMoreProgress();
                // Only a failure on the first load, with nothing shown yet, switches to the
                // empty-state image. A failed later page leaves the existing rows visible.
                if (pageNo == 1 && list.size() == 0) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                if (e.getMessage() != null) {
                    Util.toast(PraiseMostListActivity.this, e.getMessage());
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<CommunityResponse>> response) {
                if ("200".equals(response.getStatus())) {
                    // Items are appended before the page check, so on page 1 the adapter is built
                    // around a list that already holds them.
                    list.addAll(response.getData().getList());
                    if (pageNo == 1) {
                        setAdapter();
                        if (list.size() == 0) {
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            iv_no_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Example: page 1 returns ten items with isLastPage false, so pageNo becomes 2
                    // and the next more-event requests page 2. A non-200 status skips this and
                    // keeps pageNo.
                    lastPage = response.getData().isLastPage();
                    pageNo++;
                } else {
                    Util.toast(PraiseMostListActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getHotRankingList(subscriber, options, map);
    }

    private void setAdapter() {
        adapter = new MyQuestionReplyAdapter(this, list, 2, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // getChildAdapterPosition gives -1 when the view has no adapter position, such as
                // while rows are being laid out, so such taps are ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    CommunityResponse response = list.get(position);
                    String id = response.getId();
                    Intent intent = new Intent(PraiseMostListActivity.this, CommunityQuestionDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.my_like_best);
    }

    @Override
    protected void setOnClickListener() {

    }

}
