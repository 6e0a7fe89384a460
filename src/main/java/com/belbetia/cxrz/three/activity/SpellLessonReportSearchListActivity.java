/*
 * Search screen for spell-lesson entries: typing a title and tapping tv_confirm restarts paging,
 * and scrolling to the end fetches further pages of the same query. onClick resets pageNo and the
 * shared list, then calls search with the trimmed text. search sends the title, page number and
 * page size, and its subscriber appends results, builds the adapter on the first page and advances
 * pageNo. Nothing loads until the first confirmed search, and tapping a row opens
 * SpellLessonDetailActivity2 with the entry's id and spelling type.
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
import com.belbetia.cxrz.activity.spelllesson.SpellLessonDetailActivity2;
import com.belbetia.cxrz.adapter.item.PlanReleaseAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SpellLessonReportSearchListActivity extends BaseActivity implements View.OnClickListener {

    private SuperRecyclerView recyclerView;
    private List<SpellLessonResponse> list;
    private PlanReleaseAdapter adapter;
    private int pageNo = 1;
    private boolean lastPage;
    private ImageView iv_no_data;
    private EditText et_search;
    /**
     * Last non-blank query sent. Later pages reuse it, so text typed without confirming does not
     * change what the next page searches for.
     */
    private String content = "";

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
        // No request is made here; paging only continues a search started from onClick.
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
                // Paging state and rows are reset before any new query, so results of two searches
                // never mix. Notifying an existing adapter clears the old rows at once.
                pageNo = 1;
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                String trim = et_search.getText().toString().trim();
                // Blank input leaves the list empty and shows a toast; content keeps the previous query.
                if (!TextUtils.isEmpty(trim)) {
                    content = trim;
                    search(trim);
                } else {
                    Util.toast(this, "搜索内容不能为空");
                }
                break;
        }
    }

    private void search(String trim) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> map = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageSize", 10);
        // pageNo is read when the request is built, so it names the page this call asks for, for
        // example 3 after two successful pages.
        options.put("pageNo", pageNo);
        options.put("title", trim);
        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure on the first page of a search shows the empty-state image. A later
                // page failing keeps the rows already shown.
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    // Appended before the page check, so the first page's adapter is built over a
                    // list that already holds the results.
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
                    // Example: a first page of ten with isLastPage false moves pageNo to 2, so the
                    // next more-event asks for page 2 of the same title.
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                } else {
                    // When a non-200 status arrives with no rows yet, an adapter is still created
                    // so the notify below has one to call.
                    if (list.size() == 0) {
                        setAdapter();
                    }
                    Util.toast(SpellLessonReportSearchListActivity.this, result.getMessage());
                }
                // Runs after either branch, then clears both progress indicators.
                adapter.notifyDataSetChanged();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getSpellLessonList(subscriber, options, map);
    }

    private void setAdapter() {
        adapter = new PlanReleaseAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                // The tapped row's adapter position indexes the same list the adapter shows, which
                // gives its id and spellingType.
                String id = list.get(position).getId();
                int spellingType = list.get(position).getSpellingType();
                Intent intent = new Intent(SpellLessonReportSearchListActivity.this, SpellLessonDetailActivity2.class);
                intent.putExtra("id", id);
                intent.putExtra("type", spellingType);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
