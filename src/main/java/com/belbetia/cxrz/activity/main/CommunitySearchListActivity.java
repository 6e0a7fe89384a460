/*
 * Searches community questions by title within one list chosen by the position extra, and shows
 * the results in a paged list. The confirm button resets to page 1 and remembers the query. The
 * load-more listener requests the next page of that query until the server reports the last page.
 * Each request captures the search sequence and page number, and a response that no longer matches
 * the current values is dropped, so an old search or a repeated page cannot merge into the
 * results. Page 1 rebuilds the adapter and toggles the empty image; later pages append and
 * refresh.
 */
package com.belbetia.cxrz.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.three.activity.CommunityQuestionDetailActivity;
import com.belbetia.cxrz.three.adapter.CommunityAdapter;
import com.belbetia.cxrz.three.response.CommunityResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class CommunitySearchListActivity extends BaseActivity {
    private EditText et_search;
    private SuperRecyclerView recyclerView;
    private ImageView iv_no_data;
    /**
     * Selects the endpoint: 1 hot, 2 newest, 4 the user's own, anything else hot. The intent
     * default is 0, which falls to hot.
     */
    private int position = 1;
    /**
     * Next page to request: set to 1 by confirm and increased only after a page is accepted.
     */
    private int pageNo;
    /**
     * Increased once per page-1 request, so each new search gets its own number.
     */
    private int searchSeq;
    /**
     * Taken from the last accepted response; while true, load-more only hides its progress.
     */
    private boolean lastPage;
    private List<CommunityResponse> list;
    private CommunityAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_search_list);
        Util.setStatusBarGray(this);
    }

    @Override
    protected void findViewById() {
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        et_search = (EditText) findViewById(R.id.et_search);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        position = getIntent().getIntExtra("position", 0);
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                Log.d("fan", "onMoreAsked() returned: " + "first");
                if (!lastPage) {
                    Log.d("fan", "onMoreAsked() returned: " + "searchCommunityList");
                    // Load-more reuses the stored query and the current pageNo, not the text
                    // currently in the box.
                    searchCommunityList(content);
                } else {
                    recyclerView.hideMoreProgress();
                }

                // Both progress indicators are reset whichever branch ran.
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
    }


    @Override
    protected void setData() {

    }

    /**
     * The last non-empty query, stored by confirm after its request has been sent.
     */
    private String content = "";

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                // This local shadows the field, which is updated only when the text is non-empty.
                String content = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    searchCommunityList(content); //搜索
                    CommunitySearchListActivity.this.content = content;
                } else {
                    Util.toast(CommunitySearchListActivity.this, "查询内容不能为空");
                }
            }
        });

    }

    /**
     * 搜索列表
     */
    private void searchCommunityList(String content) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("title", content);
        options.put("userId", user_id);

        options.put("pageNo", pageNo);
        // Pages hold 10 items.
        options.put("pageSize", 10);
        // Example: searching "a" sends sequence 1, page 1. Searching "b" then sends sequence 2, so
        // a late reply for "a" is dropped.
        if (pageNo == 1) {
            searchSeq++;
        }
        final int requestSeq = searchSeq;
        final int requestPage = pageNo;

        Subscriber<HttpResult<HttpList<CommunityResponse>>> subscriber = new Subscriber<HttpResult<HttpList<CommunityResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpResult<HttpList<CommunityResponse>> response) {
                // Example: page 2 is in flight and the user confirms a new search, setting pageNo
                // to 1 and the sequence up by one, so the page-2 reply no longer matches and is
                // ignored. Two load-more calls for the same page also end here, because the first
                // accepted reply already moved pageNo.
                if (requestSeq != searchSeq || requestPage != pageNo) {
                    return;
                }
                if ("200".equals(response.getStatus())) {
                    if (pageNo == 1) { //新的搜索，清除旧结果
                        // Clearing only on page 1 keeps earlier pages when later ones are
                        // appended.
                        list.clear();
                    }
                    list.addAll(response.getData().getList());
                    if (pageNo == 1) { //第一页
                        setAdapter();
                        // Emptiness is checked after adding, so an empty first page shows the
                        // no-data image instead of the list.
                        if (list.size() == 0) {  //暂无数据
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            iv_no_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Later pages reuse the adapter from page 1; the guard covers a page
                        // arriving with no adapter built.
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    // lastPage and pageNo change only on an accepted 200 reply, so a failed page
                    // is requested again on the next load-more.
                    lastPage = response.getData().isLastPage();
                    pageNo++;

                } else {
                    Util.toast(CommunitySearchListActivity.this, response.getMessage());
                }

            }
        };

        if (1 == position) { //热门问题
            HttpMethods.getInstance().getHotRankingList(subscriber, options, sessionMap);

        } else if (2 == position) { //最新问题
            HttpMethods.getInstance().getNewRankingList(subscriber, options, sessionMap);

        } else if (4 == position) { //我的问题
            HttpMethods.getInstance().getMyCommunityQuestionList(subscriber, options, sessionMap);

        } else {
            HttpMethods.getInstance().getHotRankingList(subscriber, options, sessionMap);

        }

    }


    private void setAdapter() {
        // The keyboard is hidden only when results exist, so after an empty search the user can
        // keep typing.
        if (list.size() != 0) {
            Util.hideInputManager(this, et_search);
        }
        // A new adapter is built for each first page, over the same list instance that later pages
        // append to.
        adapter = new CommunityAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                // getChildAdapterPosition returns -1 when the view is no longer bound to an item,
                // so the click is ignored then.
                if (-1 != position) {
                    CommunityResponse response = list.get(position);
                    // The question id is passed to the detail screen under the "id" extra.
                    String id = response.getId();
                    Intent intent = new Intent(CommunitySearchListActivity.this, CommunityQuestionDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });

        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

}
