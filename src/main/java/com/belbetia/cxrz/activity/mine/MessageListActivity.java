/*
 * Shows the user's messages as a paged list and opens one on tap. getData sets up a load-more
 * listener and requests page 1. Each reply with status "200" is appended to the shared list: page
 * 1 builds the adapter and chooses between the list and the empty image, and later pages only
 * refresh it. pageNo and lastPage advance only on accepted pages. A tapped row starts
 * MessageContentActivity with that message's id. getData uses recyclerView, so findViewById must
 * have run before it.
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

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    private ImageView iv_no_data;
    /**
     * Next page to request. Because it is incremented only after an accepted page, a failure
     * leaves the same page to be asked for again.
     */
    private int pageNo = 1;
    /**
     * Server's last-page flag from the latest accepted page. While it is true, load-more only
     * hides its spinner.
     */
    private boolean lastPage;
    /**
     * Shared with the adapter. Row positions index straight into it.
     */
    private List<MessageResponse> list;
    private MessageAdapter adapter;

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
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        // The threshold of 1 triggers loading when scrolling comes within one item of the end. The
        // progress views and the refresh spinner are cleared at once, not when the reply arrives.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getMessageList();
                } else {
                    recyclerView.hideMoreProgress();
                }
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);

        // No adapter is attached until page 1 succeeds, because setAdapter is called only from
        // onNext.
        getMessageList();
    }

    private void getMessageList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        Map<String, Object> options = new HashMap<>();

        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);

        Subscriber<HttpResult<HttpList<MessageResponse>>> subscriber = new Subscriber<HttpResult<HttpList<MessageResponse>>>() {
            // Left empty, so a first page with a non-200 status shows only the toast and no empty
            // image.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // pageNo is still 1 only while no page has been accepted. A failure while loading
                // later pages keeps the rows already shown.
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<MessageResponse>> result) {
                // Example: the first accepted page appends up to 10 messages, attaches a new
                // adapter, shows the list, or the empty image if none came back, and sets pageNo
                // to 2. Page 2 then only calls notifyDataSetChanged.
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
                    Toast.makeText(MessageListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        HttpMethods.getInstance().getMessageList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        adapter = new MessageAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // A position of -1 means the view is no longer bound to an adapter position, so
                // such clicks are ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    Intent intent = new Intent(MessageListActivity.this, MessageContentActivity.class);
                    // Only the message id is passed. The content screen fetches the rest itself.
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.message);
    }

    @Override
    protected void setOnClickListener() {

    }
}
