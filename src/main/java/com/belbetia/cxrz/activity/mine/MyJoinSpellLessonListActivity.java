/*
 * Shows the user's joined spell lessons page by page from HttpMethods.getMyJoinSpellLessonList2,
 * requesting status "1" with ten rows per page. pageNo and lastPage carry state between the
 * load-more listener and onNext. Each "200" response appends its rows, advances pageNo and updates
 * lastPage. The first page creates SpellLessonAdapter1 and chooses between the list and the
 * empty-state image; later pages only notify the adapter. A tap opens SpellLessonDetailActivity
 * with the row's id and the whole row as a Serializable "bean" extra.
 */
package com.belbetia.cxrz.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

public class MyJoinSpellLessonListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;

    private SpellLessonAdapter1 adapter;
    private List<SpellLessonResponse> list;

    private int pageNo = 1;
    private ImageView iv_no_data;

    /**
     * Defaults to false, so the first load-more is always allowed. It is updated from isLastPage
     * after each successful page.
     */
    private boolean lastPage;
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
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // When more pages remain, the next page is requested. Otherwise the footer spinner
                // is hidden, since nothing more will load.
                if (!lastPage){
                    getMyJoinSpellLessonList();
                }else {
                    recyclerView.hideMoreProgress();
                }
                // Both the main progress and the pull-to-refresh indicator are cleared on every
                // load-more, whichever branch ran.
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getMyJoinSpellLessonList();
    }
    private void getMyJoinSpellLessonList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        Map<String,Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        // pageSize and status go out as strings, while pageNo is sent as the int field value.
        options.put("pageSize", "10");
        options.put("status","1");

        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only a failure on the first page shows the empty-state image. pageNo is left
                // unchanged, so the next load-more asks for the same page.
                if (1 == pageNo){
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
                if ("200".equals(result.getStatus())){
                    // New rows are appended to the shared list, which the adapter also reads.
                    list.addAll(result.getData().getList());
                    // pageNo is 1 only until the first successful page, so the adapter is built
                    // once and later pages just notify it.
                    if (pageNo == 1){
                        setAdapter();
                        if (list.size() == 0 ){
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            iv_no_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = result.getData().isLastPage();
                    // For example, after page 1 succeeds pageNo becomes 2, and that value is what
                    // the next onMoreAsked request sends.
                    pageNo++;
                }else {
                    // A non-"200" reply shows the server message without advancing pageNo, so the
                    // same page is requested again.
                    Util.toast(MyJoinSpellLessonListActivity.this,result.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getMyJoinSpellLessonList2(subscriber,options,sessionMap);
    }
    private void setAdapter() {
        adapter = new SpellLessonAdapter1(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The adapter position of the tapped view is used as the index into list.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                String id = list.get(position).getId();
                Intent intent = new Intent(MyJoinSpellLessonListActivity.this, SpellLessonDetailActivity.class);
                intent.putExtra("id",id);
                // The cast only succeeds if SpellLessonResponse implements Serializable; otherwise
                // a ClassCastException is thrown at runtime.
                intent.putExtra("bean",(Serializable) list.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setTextColor(getResources().getColor(R.color.black1));
        mTitle.setText(R.string.join_spell_lesson1);
        // A white header matches the white status bar set in onCreate, with the title switched to
        // a dark colour so it stays readable.
        findViewById(R.id.header).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setOnClickListener() {

    }
}
