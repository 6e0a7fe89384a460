/*
 * Shows the user's growth-track records in a list that loads pages of ten as the user scrolls.
 * pageNo and lastPage are shared between the load-more listener and the response callback. Each
 * successful response appends its items to list, stores whether it was the last page, and advances
 * pageNo. The first page creates the adapter and chooses between the list and the empty-state
 * image; later pages only notify the adapter. A first-page failure shows the empty image, while
 * later failures just hide the load-more spinner.
 */
package com.belbetia.cxrz.three.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.three.adapter.GrowthTrackAdapter;
import com.belbetia.cxrz.three.response.GrowthTrackResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class GrowthTrackActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    private GrowthTrackAdapter adapter;
    private List<GrowthTrackResponse> list;
    /**
     * One-based number of the next page to request; it grows only after a "200" response, so a
     * failed page is asked for again on the next scroll.
     */
    private int pageNo = 1;
    /**
     * Set from each successful response; once true, scrolling only hides the load-more spinner.
     */
    private boolean lastPage = false;
    private ImageView iv_no_data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view_white);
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

        // The 1 passed at the end is the load-more threshold given to SuperRecyclerView. Each time
        // more is asked for, the main progress and the swipe-refresh indicator are also cleared.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getGrowthTrackList();
                } else {
                    recyclerView.hideMoreProgress();
                }
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        // First request, made with pageNo still 1.
        getGrowthTrackList();
    }

    private void getGrowthTrackList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId", user_id);
        // For example, pageNo 3 with pageSize 10 asks for the third page of ten records.
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);
        Subscriber<HttpResult<HttpList<GrowthTrackResponse>>> subscriber = new Subscriber<HttpResult<HttpList<GrowthTrackResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // pageNo still holds the failed page number here. Above 1, page 1 has already
                // succeeded, so the adapter exists and can be notified.
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.hideMoreProgress();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<GrowthTrackResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    // The page's items are appended to the list the adapter already holds, so
                    // notifyDataSetChanged is enough for later pages.
                    list.addAll(result.getData().getList());
                    // The empty-state check runs only for page 1: an empty first page hides the
                    // list and shows iv_no_data.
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
                    // lastPage is read before pageNo advances, so the next onMoreAsked decides
                    // from the page just received.
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                } else {
                    Toast.makeText(GrowthTrackActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    recyclerView.hideMoreProgress();
                    // The adapter is still null when page 1 returns a non-200 status, hence the
                    // check.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        HttpMethods.getInstance().getGrowthTrackList(subscriber, options, sessionMap);

    }

    /**
     * The adapter shares list rather than a copy, so later appends become visible after a notify.
     */
    private void setAdapter() {
        adapter = new GrowthTrackAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.growth_track);
        // Shows the divider line that belongs to the shared title bar.
        findViewById(R.id.v_line).setVisibility(View.VISIBLE);
    }

    @Override
    protected void setOnClickListener() {

    }
}
