/*
 * Shows a paged list of the user's reports, loaded ten at a time through HttpMethods.getReportList
 * with the stored user id and session. pageNo and lastPage are shared between the load-more
 * listener and the response handler. Each successful page is appended to list, pageNo moves on,
 * and lastPage is taken from the server, so load-more stops requesting once the last page arrives.
 * The first page builds the PlanReleaseAdapter and switches between the list and an empty-state
 * image; later pages only refresh it. Tapping a row opens SpellLessonDetailActivity2 with that
 * row's id and classTypeParentId.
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

public class MyJoinReportListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    private ImageView iv_no_data;

    /**
     * The next page to request. It starts at 1 and is advanced only after a "200" response, so a
     * failed page is asked for again on the next load-more.
     */
    private int pageNo = 1;
    /**
     * Set from the server's isLastPage after each successful page. Once true, load-more only hides
     * the progress indicators.
     */
    private boolean lastPage = false;
    private List<SpellLessonResponse> list;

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

        // The trailing 1 is the threshold SuperRecyclerView uses to decide when onMoreAsked fires
        // near the end of the list.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!lastPage){
                    getReportList(1);
                    // The spinners are hidden as soon as the request is issued. onNext hides them
                    // again when the page arrives.
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                }else {
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                    recyclerView.hideProgress();
                }
            }
        }, 1);
        getReportList(1);
    }
    private void getReportList(final int type) {
        String userId = Util.getString(this,Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        // The session map is built from the stored user id and session id and travels with the
        // request.
        Map<String, Object> sessionMap = Util.getSessionMap(userId, session_id);
        Map<String,Object> options = new HashMap<>();
        // pageNo is read when the request is built. For example, after two successful loads the
        // next request sends pageNo 3.
        options.put("pageNo",pageNo);
        options.put("pageSize",10);
        options.put("userId",userId);

        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only a failure on the first page swaps in the empty-state image. Later failures
                // leave the rows already loaded on screen.
                if (1 == pageNo){
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
                if ("200".equals(result.getStatus())){
                    // Rows are appended rather than replaced, so list holds every page loaded so
                    // far.
                    list.addAll(result.getData().getList());
                    // pageNo is incremented only further down, so this branch runs for the first
                    // successful response and builds the adapter once.
                    if (pageNo == 1){
                        setAdapter(type);
                        if (list.size() == 0 ){
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            iv_no_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        adapter1.notifyDataSetChanged();
                    }
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                }else {
                    // With nothing loaded yet, an adapter is still built over the empty list, so
                    // adapter1 exists for the refresh below.
                    if (list.size() == 0){
                        setAdapter(type);
                    }
                    Util.toast(MyJoinReportListActivity.this,result.getMessage());
                }
                // Runs on both success and failure and then hides both spinners, so the list
                // always ends in a settled state after a reply.
                adapter1.notifyDataSetChanged();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getReportList(subscriber,options,sessionMap);
    }
    private PlanReleaseAdapter adapter1;
    private void setAdapter(final int type) {
        adapter1 = new PlanReleaseAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The adapter position of the tapped view indexes directly into list, which is the
                // adapter's backing data.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                String id = list.get(position).getId();
                String classTypeParentId = list.get(position).getClassTypeParentId();

                Intent intent = new Intent(MyJoinReportListActivity.this, SpellLessonDetailActivity2.class);
                intent.putExtra("id", id);
                intent.putExtra("classTypeParentId", classTypeParentId);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter1);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.my_classes);
    }

    @Override
    protected void setOnClickListener() {

    }
}
