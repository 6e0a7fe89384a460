/*
 * Lists the questions the user has posted, ten per page, and loads the next page when the list
 * nears its end, until the server marks the last page. Each response is appended to list. Page 1
 * creates the adapter and chooses between the empty-state image and the list; later pages only
 * notify the adapter. pageNo and lastPage change only on a status "200" response, and tapping a
 * row opens the detail screen with that row's id.
 */
package com.belbetia.cxrz.three.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.belbetia.cxrz.three.adapter.CommunityAdapter;
import com.belbetia.cxrz.three.response.CommunityResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.CustomDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Description: 我的提问
 */

public class MyQuestionListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    /**
     * Every page is appended here and never replaced. The adapter is built from this list, later
     * pages only call notifyDataSetChanged, and item clicks index into it by adapter position.
     */
    private List<CommunityResponse> list;
    private CommunityAdapter adapter;
    /**
     * The page to request next; it goes up by one only after a status "200" response.
     */
    private int pageNo = 1;
    /**
     * Copied from each successful response; once true, end-of-list events stop sending requests.
     */
    private boolean lastPage = false;
    private ImageView iv_no_data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
    }

    @Override
    protected void findViewById() {
        iv_no_data = findViewById(R.id.iv_no_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CustomDecoration(this, OrientationHelper.VERTICAL, R.mipmap.gray_line, 0));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        // Read once and captured by the more-listener, so every later page uses these same ids.
        final String user_id = Util.getString(this, Constants.USER_ID);
        final String session_id = Util.getString(this, Constants.SESSION_ID);
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Once the last page has arrived, further scrolls to the end only hide the
                // load-more spinner.
                if (!lastPage) {
                    getMyCommunityQuestionList(user_id, session_id);
                } else {
                    recyclerView.hideMoreProgress();
                }
                // The main progress and the pull-to-refresh spinner are cleared at once, before
                // any request started above has finished.
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        // Loads the first page; pageNo is 1 at this point, so the adapter is created when the
        // response arrives.
        getMyCommunityQuestionList(user_id, session_id);

    }

    private void getMyCommunityQuestionList(String user_id, String session_id) {

        Map<String, Object> options = new HashMap<>();
        // Here the session map is built by hand under the keys user_id and session_id, not through
        // Util.getSessionMap.
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);

        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpResult<HttpList<CommunityResponse>>> subscriber = new Subscriber<HttpResult<HttpList<CommunityResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error clears every progress indicator and leaves pageNo and lastPage
                // unchanged, so the next scroll to the end asks for the same page again.
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                Util.toast(MyQuestionListActivity.this, e.getMessage());
            }

            @Override
            public void onNext(HttpResult<HttpList<CommunityResponse>> response) {
                if ("200".equals(response.getStatus())) {
                    // getList() is appended without a null check, before the page-1 branch below
                    // reads list.size().
                    list.addAll(response.getData().getList());
                    // Only the first page decides the empty state. If page 1 returns no items,
                    // list.size() is 0 and the image replaces the list; an empty later page just
                    // refreshes the adapter and leaves the list visible.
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
                    // Both values advance only here. A first success moves pageNo from 1 to 2,
                    // while a non-200 response keeps it, so that page is requested again.
                    lastPage = response.getData().isLastPage();
                    pageNo++;
                } else {
                    // A status other than "200" shows the server's message and leaves the paging
                    // state unchanged.
                    Util.toast(MyQuestionListActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getMyCommunityQuestionList(subscriber, options, sessionMap);
    }


    private void setAdapter() {
        adapter = new CommunityAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // getChildAdapterPosition returns -1 when the view has no adapter position, and
                // such clicks are ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                if (-1 != position) {
                    String id = list.get(position).getId();
                    // The detail screen receives only the question's id, under the extra key "id".
                    Intent intent = new Intent(MyQuestionListActivity.this, CommunityQuestionDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView tv = findViewById(R.id.mTitle);
        tv.setText(R.string.my_questions);
    }

    @Override
    protected void setOnClickListener() {

    }
}
