/*
 * Lists the user's experience history page by page, ten items per request. pageNo and lastPage
 * hold the paging state across requests. Each successful response appends to list, records whether
 * it was the last page and advances pageNo. The more-listener asks for the next page only while
 * lastPage is false. The first page creates the adapter, and later pages only notify it.
 */
package com.belbetia.cxrz.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.ExperienceValueFlowAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.ExperienceResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ExperienceValueFlowActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    private ExperienceValueFlowAdapter adapter;
    private List<ExperienceResponse> list;
    /**
     * Next page to request, starting at 1; it only advances after a "200" response.
     */
    private int pageNo = 1;
    /**
     * Set from each successful response; once it turns true, the more-listener stops requesting.
     */
    private boolean lastPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view_white);
    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL,0, R.color.transparent));

    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Loads the next page only while more pages remain, and otherwise just hides the
                // loading footer. The progress and swipe-refresh indicators are hidden in both
                // cases.
                if(!lastPage){
                    getExperienceValueList();
                }else{
                    recyclerView.hideMoreProgress();
                }
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        },1);
       // Initial request for page 1; list is created above so the subscriber can append to it.
       getExperienceValueList();
    }

    private void getExperienceValueList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo",pageNo);
        options.put("pageSize",10);
        Subscriber<HttpResult<HttpList<ExperienceResponse>>> subscriber = new Subscriber<HttpResult<HttpList<ExperienceResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure pageNo does not advance, so the next more-request asks for the same
                // page again.
                recyclerView.hideMoreProgress();
                Toast.makeText(ExperienceValueFlowActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult<HttpList<ExperienceResponse>> result) {
                if("200".equals(result.getStatus())){
                    list.addAll(result.getData().getList());
                    // pageNo still names the page just loaded here. Page 1 builds the adapter, and
                    // later pages reuse that adapter, which exists only after page 1 succeeds.
                    if(pageNo == 1){
                        setAdapter();
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = result.getData().isLastPage();
                    // For example, after page 1 succeeds pageNo becomes 2, so the next request
                    // asks for items 11–20.
                    pageNo++;
                }else{
                    // Nothing is appended and pageNo stays the same, so the next more-request
                    // repeats this page.
                    Toast.makeText(ExperienceValueFlowActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        };
        HttpMethods.getInstance().getExperienceValueList(subscriber,options,sessionMap);
    }

    private void setAdapter() {
      adapter = new ExperienceValueFlowAdapter(this,list);
      recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView tvTitle = (TextView) findViewById(R.id.mTitle);
        tvTitle.setText(R.string.experience_value_flow);
    }

    @Override
    protected void setOnClickListener() {

    }
}
