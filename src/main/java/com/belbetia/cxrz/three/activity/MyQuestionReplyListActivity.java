/*
 * Shows the current user's replies as a paged list, ten items per request, with each new page
 * appended to one shared list. getData registers a load-more callback and requests the first page.
 * Every request goes through getMyQuestionReplyList, whose subscriber adds the results, builds the
 * adapter only for the first page, and then advances pageNo and lastPage. Tapping a row opens the
 * question detail screen for that row's id.
 */
package com.belbetia.cxrz.three.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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

public class MyQuestionReplyListActivity extends BaseActivity {


    /**
     * The recycler view also owns the load-more spinner and the swipe-to-refresh widget that the
     * more-listener resets.
     */
    private SuperRecyclerView recyclerView;
    private ImageView iv_no_data;
    /**
     * The next page to request, starting at 1. It only advances after a response with status 200,
     * so after a failure the next load-more asks for the same page again.
     */
    private int pageNo = 1;

    /**
     * Set from the server's answer after each successful page. Once true, load-more requests stop
     * going to the server.
     */
    private boolean lastPage;
    private MyQuestionReplyAdapter adapter;
    /**
     * The single backing list shared with the adapter. Pages are appended here, and row clicks
     * index into it by adapter position.
     */
    private List<CommunityResponse> list;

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

        list = new ArrayList<>();

        // The trailing 1 makes the callback fire when one item or fewer is left below the last
        // visible row. The callback asks for the next page unless the last page was already
        // reached.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getMyQuestionReplyList();
                } else {
                    recyclerView.hideMoreProgress();
                }
                // These spinners are cleared right away, not when the request finishes, so they
                // never wait on the network.
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);

        // The first request runs with pageNo 1, so its response creates the adapter.
        getMyQuestionReplyList();
    }

    private void getMyQuestionReplyList() {

        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();

        options.put("userId", user_id);
        // pageNo and pageSize together pick the slice. For example, pageNo 3 with size 10 asks for
        // items 21 to 30.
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
                Log.d("fan", "onError() returned: " + e, e);
                Util.toast(MyQuestionReplyListActivity.this, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onNext(HttpResult<HttpList<CommunityResponse>> response) {

                if ("200".equals(response.getStatus())) {
                    // Items are appended, never replaced, so the list grows with each page for the
                    // life of the screen.
                    list.addAll(response.getData().getList());
                    // Only the first page creates the adapter and decides the empty state. An
                    // empty later page leaves the current rows showing.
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
                        // Later pages reuse the adapter built for page 1, which reads the same
                        // list, so a full refresh is enough to show the appended rows.
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = response.getData().isLastPage();
                    // The page number is bumped even when the server reports the last page.
                    // Further load-more calls then only hide the spinner.
                    pageNo++;
                } else {
                    Util.toast(MyQuestionReplyListActivity.this, response.getMessage());
                }
            }
        };

        HttpMethods.getInstance().getMyQuestionReplyList(subscriber, options, sessionMap);
    }

    //适配器设置
    private void setAdapter() {

        adapter = new MyQuestionReplyAdapter(this, list, 1, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {

                // getChildAdapterPosition returns -1 when the tapped view is not bound to a row,
                // for example during a layout change. That click is ignored, so list.get never
                // sees a negative index.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                if (-1 != position) {
                    CommunityResponse response = list.get(position);
                    String id = response.getId();
                    Intent intent = new Intent(MyQuestionReplyListActivity.this, CommunityQuestionDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {

        // Every screen using this shared recycler layout sets its own title, and here that title
        // is the reply list one.
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.my_reply);
    }

    @Override
    protected void setOnClickListener() {

    }


}
