/*
 * Shows a paged list of vote items from the server, filtered by the "type" intent extra, which is
 * sent as "isSelect". getData registers a load-more listener and requests the first page. Each
 * successful response appends to the shared list, updates lastPage and advances pageNo; the
 * listener keeps requesting pages until lastPage is true. The adapter is created only for the
 * first page, and later pages just notify it. Tapping a row opens the detail screen for a result,
 * and a matching result updates that row's isSelect in place.
 */
package com.belbetia.cxrz.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.VoteAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.VoteResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class VoteListActivity extends BaseActivity {
    /**
     * Holds every page received so far; the adapter is built over this same list, so appending and
     * then notifying is enough to show new rows.
     */
    private List<VoteResponse> list;
    private VoteAdapter adapter;
    private ImageView iv_no_data;
    private SuperRecyclerView recyclerView;
    /**
     * Next page to request, starting at 1; it advances only after a "200" response, so a failed
     * page is asked for again on the next load-more.
     */
    private int pageNo = 1;
    /**
     * Copied from each successful response; once true, load-more stops requesting and only clears
     * the progress indicators.
     */
    private boolean lastPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white));
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.header).setBackgroundColor(getResources().getColor(R.color.white));
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }


    @Override
    protected void getData() {
        list = new ArrayList<>();
        final int type = getIntent().getIntExtra("type", 0);
        // Registered before the first request so scrolling near the end of any loaded page can
        // trigger the next one.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!lastPage) {
                    getVoteList(type);
                } else {
                    recyclerView.hideMoreProgress();
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                }
            }
        }, 1);
        getVoteList(type);
    }

    private void getVoteList(final int type) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId", user_id);
        // Pages are requested 10 items at a time.
        options.put("pageNo", pageNo);
        options.put("pageSize", "10");
        options.put("isSelect", type);
        Subscriber<HttpResult<HttpList<VoteResponse>>> subscriber = new Subscriber<HttpResult<HttpList<VoteResponse>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                // If the first page fails nothing is loaded yet, so the empty image replaces the
                // list; on later pages the adapter already exists and is just refreshed.
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<VoteResponse>> result) {
                Log.d("fan", "onNext() returned: " + "没有报错");
                if ("200".equals(result.getStatus())) {
                    // Items are appended before the page check, so on page 1 the new adapter is
                    // built over an already filled list.
                    list.addAll(result.getData().getList());
                    if (pageNo == 1) {
                        setAdapter();
                        // A first page with zero items shows the empty image instead of an empty
                        // list.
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
                    // Both values change only on status "200"; any other status leaves the paging
                    // state unchanged so the same page can be retried.
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                } else if (pageNo != 1) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        HttpMethods.getInstance().geVoteList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        // The click handler reads from the shared list, so the position maps to the item currently
        // shown in that row.
        adapter = new VoteAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(VoteListActivity.this, VoteDetailActivity.class);
                // The position goes to the detail screen and comes back in its result, which lets
                // onActivityResult update the same row.
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("position", position);
                startActivityForResult(intent, 200);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.vote);
        mTitle.setTextColor(getResources().getColor(R.color.black1));
    }

    @Override
    protected void setOnClickListener() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 matches the one used in setAdapter, and the detail screen must return
        // result code 200; only a positive isSelect is copied into the row.
        if (200 == requestCode && 200 == resultCode) {
            int isSelect = data.getIntExtra("isSelect", 0);
            int position = data.getIntExtra("position", 0);
            if (isSelect > 0) {
                list.get(position).setIsSelect(isSelect);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
