/*
 * Searches spell lessons by title through a paged HTTP request and appends each page to one shared
 * list shown in a SuperRecyclerView. The confirm button resets paging, clears the list, stores the
 * trimmed query in content and asks for the first page. The load-more listener repeats the search
 * with that stored query until the server reports the last page. A first page builds a fresh
 * adapter and switches between the list and the empty-state image, while later pages only refresh
 * the existing adapter. Tapping a row opens the lesson detail screen with the lesson id and the
 * lesson object.
 */
package com.belbetia.cxrz.three.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonDetailActivity;
import com.belbetia.cxrz.adapter.item.SpellLessonAdapter1;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SpellLessonSearchListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_no_data;
    private EditText et_search;
    private SuperRecyclerView recyclerView;

    /**
     * Next page to request: starts at 1, goes up by one only after a "200" response, and goes back
     * to 1 on each new search.
     */
    private int pageNo = 1;
    /**
     * Copied from the server's isLastPage after each successful page; once true, load-more only
     * hides its spinner.
     */
    private boolean lastPage;
    /**
     * Last non-empty query; load-more reuses it, so later pages follow the first page's query even
     * if the text box has changed since.
     */
    private String content = "";

    /**
     * Backing list shared by the adapter and the click handler, so an adapter position indexes
     * straight into it.
     */
    private List<SpellLessonResponse> list;
    private SpellLessonAdapter1 adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_search_list);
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
        // Uses recyclerView, so the views must already be bound by findViewById when this runs.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    search(content);
                } else {
                    recyclerView.hideMoreProgress();
                }
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Paging is reset and the list emptied before the input is checked, so an empty
                // query still clears the results on screen.
                pageNo = 1;
                list.clear();
                // The adapter is only created once a response arrives, so it can still be null on
                // the first search.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // Trimmed first, so input made only of spaces counts as empty and shows the toast.
                String trim = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    content = trim;
                    search(trim);
                } else {
                    Util.toast(SpellLessonSearchListActivity.this, "搜索内容不能为空");
                }
                break;
        }
    }

    private void search(String s) {
        String user_id = Util.getString(SpellLessonSearchListActivity.this, Constants.USER_ID);
        String session_id = Util.getString(SpellLessonSearchListActivity.this, Constants.SESSION_ID);
        Map<String, Object> cookMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("title", s);
        // Read at call time; for example, after two loaded pages this sends 3, with 10 rows per
        // page.
        map.put("pageNo", pageNo);
        map.put("pageSize", 10);

        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // pageNo is left unchanged, so the next load-more asks for the same page again.
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
                Util.toast(SpellLessonSearchListActivity.this, "网络请求失败");
            }

            @Override
            public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    list.addAll(result.getData().getList());
                    // On a first page, a result of 0 rows hides the list and shows iv_no_data; any
                    // rows show the list instead.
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
                    // For example, page 1 with 10 rows and isLastPage false leaves pageNo at 2,
                    // which the next load-more requests.
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                } else {
                    // Builds an adapter when nothing has loaded yet, so the notify below has one
                    // to call.
                    if (list.size() == 0)
                        setAdapter();
                }
                adapter.notifyDataSetChanged();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getSpellLessonNecessaryList(subscriber, map, cookMap);
    }

    private void setAdapter() {
        // Each call replaces the adapter but keeps the same list object.
        adapter = new SpellLessonAdapter1(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Maps the tapped row view back to its adapter position, which is also its index
                // in list.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                String lessonId = list.get(position).getId();
                Intent intent = new Intent(SpellLessonSearchListActivity.this, SpellLessonDetailActivity.class);
                intent.putExtra("id", lessonId);
                // The cast needs SpellLessonResponse to implement Serializable; otherwise it
                // throws ClassCastException.
                intent.putExtra("bean", (Serializable) list.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
