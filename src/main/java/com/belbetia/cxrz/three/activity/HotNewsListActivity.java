/*
 * Shows a paged list of messages whose title and server endpoint both depend on the "type" intent
 * extra: 2 means real-time info, 3 means notices, and anything else means hot news. getData sets
 * the title, installs a load-more listener and requests the first page. getMessageList posts one
 * page request, and its subscriber appends the items to the shared list, advances pageNo and
 * records lastPage. The list, pageNo and lastPage are the state shared between the scroll listener
 * and the network callbacks. Tapping an item opens HotNewsDetailActivity with that item's id and
 * the same type.
 */
package com.belbetia.cxrz.three.activity;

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
import com.belbetia.cxrz.activity.main.HotNewsDetailActivity;
import com.belbetia.cxrz.adapter.item.MessageAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.MessageResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class HotNewsListActivity extends BaseActivity{

    private SuperRecyclerView recyclerView;

    private MessageAdapter adapter;

    /**
     * Copied from the server's isLastPage after each successful page; while it is true, a
     * load-more request only hides the more-progress spinner and sends no request.
     */
    private boolean lastPage;

    /**
     * Next page to request, starting at 1, and it is raised only after a "200" response; so a
     * failed or rejected page is asked for again with the same number on the next load-more, and a
     * value of 1 marks the first load.
     */
    private int pageNo = 1;

    /**
     * Backing list handed to MessageAdapter; each page is appended in place, so the adapter sees
     * new items once notified.
     */
    private List<MessageResponse> list;

    private ImageView iv_no_data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        Util.setStatusBarWhite(this);
    }

    @Override
    protected void findViewById() {
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        // A missing extra yields 0, which takes the hot-news branch like any value other than 2 or
        // 3; getMessageList applies the same mapping to choose the endpoint.
        final int type = getIntent().getIntExtra("type", 0);
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        if (2 == type) {
            mTitle.setText(R.string.real_time_info);
        } else if (3 == type) {
            mTitle.setText(R.string.notice);
        } else {
            mTitle.setText(R.string.hot_news);
        }
        // Besides requesting the next page, each load-more call also clears the main progress and
        // the swipe-refresh indicator.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getMessageList(type);
                } else {
                    recyclerView.hideMoreProgress();
                }
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        },1);
        getMessageList(type);
    }

    private void getMessageList(final int type) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        // The session map built from the stored user and session ids goes with every page request,
        // next to the paging options.
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        // Pages are fixed at 10 items; pageNo 3, for example, asks for items 21 to 30.
        options.put("pageSize", 10);
        Subscriber<HttpResult<HttpList<MessageResponse>>> subscriber = new Subscriber<HttpResult<HttpList<MessageResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only a failed first page swaps the list for the empty-state image; a failure on
                // a later page leaves the items already shown.
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<MessageResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    // Items are appended before the page check, so on page 1 setAdapter wraps a
                    // list that already holds the data.
                    list.addAll(result.getData().getList());
                    if (1 == pageNo) {
                        setAdapter(type);
                        // If the first page comes back with 0 items, the empty image is shown
                        // instead of the list; otherwise the list is shown.
                        if (0 == list.size()) {
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            iv_no_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Later pages reuse the adapter made on page 1 and only refresh it.
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = result.getData().isLastPage();
                    pageNo ++;
                } else {
                    // For a non-"200" status the server's message is shown, and pageNo and
                    // lastPage stay unchanged.
                    Toast.makeText(HotNewsListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (2 == type) {
            HttpMethods.getInstance().getRealTimeInfoList(subscriber, options, sessionMap);
        } else if (3 == type) {
            HttpMethods.getInstance().getNoticeList(subscriber, options, sessionMap);
        } else {
            HttpMethods.getInstance().getHotNews(subscriber, options, sessionMap);
        }
    }

    private void setAdapter(final int type) {
        adapter = new MessageAdapter(this,list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The position comes from the inner RecyclerView; -1 means the view has no adapter
                // position, and the click is then ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    Intent intent = new Intent(HotNewsListActivity.this, HotNewsDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    // Passing the type on lets the detail screen know which of the three lists the
                    // id belongs to.
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
