/*
 * Shows the user's feedback records as a paged list and lets the user open one or add a new one.
 * getData sets up a load-more listener and requests page 1. Each request's subscriber appends its
 * page to the shared list, builds the adapter on page 1 or refreshes it on later pages, and
 * advances pageNo and lastPage. Tapping a row opens FeedBackDetailActivity with that record. The
 * Add button opens AddFeedBackActivity for a result, and a record it returns is placed at the top
 * of the list. getData uses recyclerView, so findViewById must have run before it.
 */
package com.belbetia.cxrz.activity.mine;

import android.content.Intent;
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
import com.belbetia.cxrz.adapter.item.FeedBackAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.FeedBackResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 反馈中心
 */
public class FeedBackListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    /**
     * Next page to request, starting at 1. It is incremented only after a page is accepted with
     * status "200", so a failed request asks for the same page again on the next load-more.
     */
    private int pageNo = 1;
    /**
     * Backing list shared with whichever adapter is current. Pages are appended and new feedback
     * is inserted at index 0, and adapter positions index straight into it.
     */
    private List<FeedBackResponse> list;
    private FeedBackAdapter adapter;
    /**
     * Set from the server's last-page flag after each accepted page. Once it is true, load-more
     * only hides its spinner.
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
        recyclerView.setBackgroundColor(getResources().getColor(R.color.gray3));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL, 0, R.color.transparent));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        final String user_id = Util.getString(this, Constants.USER_ID);
        final String session_id = Util.getString(this, Constants.SESSION_ID);
        // The threshold of 1 asks for more when scrolling comes within one item of the end.
        // Whether or not a request is made, the progress views and the swipe-refresh spinner are
        // cleared at once rather than when the response arrives.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getFeedBackList(user_id, session_id);
                } else {
                    recyclerView.hideMoreProgress();
                }
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);

        // The request runs asynchronously, so setAdapter below attaches an adapter over the
        // still-empty list first. When page 1 arrives it replaces that adapter with a fresh one
        // over the same list.
        getFeedBackList(user_id, session_id);

        setAdapter();
    }

    private void getFeedBackList(String user_id, String session_id) {
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);

        Subscriber<HttpResult<HttpList<FeedBackResponse>>> subscriber = new Subscriber<HttpResult<HttpList<FeedBackResponse>>>() {
            @Override
            public void onCompleted() {
                // onNext has already incremented pageNo when page 1 was accepted. pageNo is
                // therefore still 1 here only when the first reply was not status "200", and in
                // that case the empty image is shown.
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<FeedBackResponse>> result) {
                // Example: the first successful call appends up to 10 records, rebuilds the
                // adapter, shows either the list or the empty image, sets lastPage and moves
                // pageNo to 2. Later pages only notify the existing adapter.
                if ("200".equals(result.getStatus())) {
                    list.addAll(result.getData().getList());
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

                    lastPage = result.getData().isLastPage();

                    pageNo++;
                } else {
                    Toast.makeText(FeedBackListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        HttpMethods.getInstance().getFeedBackList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        adapter = new FeedBackAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // getChildAdapterPosition returns -1 for a view that is no longer bound to an
                // adapter position, so such clicks are ignored instead of indexing the list.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    FeedBackResponse feedBackResponse = list.get(position);
                    Intent intent = new Intent(FeedBackListActivity.this, FeedBackDetailActivity.class);
                    intent.putExtra("id", feedBackResponse.getId());
                    intent.putExtra("response", feedBackResponse);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.feedback);
    }

    @Override
    protected void setOnClickListener() {

        TextView tv_right  = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.add);
        tv_right.setVisibility(View.VISIBLE);

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedBackListActivity.this, AddFeedBackActivity.class);
                intent.putExtra("type",2);
                // Request code 200 is the value onActivityResult checks for.
                startActivityForResult(intent,200);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A record is added only for request 200 with result 201. It is stamped with the current
        // time from Util.getFormatTime3 and put at position 0 so it shows first. The empty image
        // is hidden because the list now holds at least one item.
        if(200 == requestCode && 201 == resultCode){
            FeedBackResponse response = (FeedBackResponse) data.getSerializableExtra("response");
            response.setFeedbackTime(Util.getFormatTime3());
            list.add(0,response);
            adapter.notifyDataSetChanged();
            iv_no_data.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
