/*
 * Shows a paged list of spell lessons whose title and query depend on the integer "type" extra,
 * loading ten items per request and appending each page to one shared list. findViewById must run
 * before getData, because getData uses mTitle and recyclerView. getData then registers the
 * load-more listener and requests page 1. Each successful response appends to list, advances
 * pageNo and records lastPage, which the load-more listener checks before asking again. Tapping a
 * row opens SpellLessonDetailActivity with that lesson's id and the lesson object itself.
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

public class SpellLessonListActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    private SpellLessonAdapter1 adapter;
    /**
     * Backing list shared with the adapter; it is only ever appended to, so adapter positions
     * index straight into it.
     */
    private List<SpellLessonResponse> list;
    private ImageView iv_no_data;
    /**
     * Set from each successful response and false until then, so load-more keeps requesting until
     * the server reports the last page.
     */
    private boolean lastPage;
    /**
     * Next page to request; it starts at 1 and advances only after a 200 response, so a failed
     * page is requested again on the next load-more.
     */
    private int pageNo = 1;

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
        mTitle = (TextView) findViewById(R.id.mTitle);
    }

    @Override
    protected void getData() {
        // A missing extra gives 0, which takes the default title and is sent as 0 for both filter
        // fields in the query.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                mTitle.setText(R.string.spell_lesson);
                break;
            case 2:
                mTitle.setText(R.string.spell_small_class);
                break;
            case 3:
                mTitle.setText(R.string.spell_active);
                break;
            case 4:
                mTitle.setText(R.string.hot_spell_lesson);
                break;
            case 5:
                mTitle.setText(R.string.spell_lesson_progress);
                break;
            default:
                mTitle.setText(R.string.spell_lesson);
                break;
        }
        list = new ArrayList<>();
        // The final argument 1 is the library's load-more threshold; once lastPage is true, only
        // the progress indicators are cleared and no request is made.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!lastPage) {
                    getSpellLessonList(type);
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                } else {
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                    recyclerView.hideProgress();
                }
            }
        }, 1);
        getSpellLessonList(type);
    }

    private void getSpellLessonList(final int type) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        if (5 == type || 4== type) {//类型4、5不按类型筛选
            options.put("spellingType", 0);
            options.put("classType", 0);
        } else {
            // Other types filter on both fields with the type value itself, e.g. type 2 sends
            // spellingType 2 and classType 2.
            options.put("spellingType", type);
            options.put("classType", type);
        }
        options.put("pageSize", "10");
        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                // Only a failure on the first page swaps the list for the no-data image; a failed
                // later page leaves the rows already loaded visible.
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    // Rows are appended before the page check, so page 1 builds the adapter over
                    // the filled list and later pages only need a refresh.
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
                    // The adapter is also created here when nothing has loaded yet, because the
                    // refresh below dereferences it; once the list has rows, an earlier 200 first
                    // page has already created it.
                    if (list.size() == 0) {
                        setAdapter();
                    }
                }
                adapter.notifyDataSetChanged();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }
        };
        // Type 4 uses a separate request method; every other type, including 5, goes through the
        // common one.
        if (4 == type) {
            HttpMethods.getInstance().getSpellLessonNecessaryList1(subscriber, options, sessionMap);
        } else {
            HttpMethods.getInstance().getSpellLessonNecessaryList(subscriber, options, sessionMap);
        }
    }

    private void setAdapter() {
        adapter = new SpellLessonAdapter1(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter is built on this same list, so the child's adapter position indexes
                // list directly.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                String id = list.get(position).getId();
                Intent intent = new Intent(SpellLessonListActivity.this, SpellLessonDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("bean", (Serializable) list.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

    }
}
