/*
 * Shows the user's points ranking ten entries at a time, using the same paging flow as the lesson
 * lists. setViews resets the state and loads page one, and the scroll listener loads more until
 * the server flags the last page. Each request's subscriber is added to a list, so onDestroyView
 * can cancel every outstanding request. Both failure paths rebuild the adapter on the rows
 * collected so far, and a non-200 reply also shows the server's message in a toast.
 */
package com.belbetia.cxrz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.adapter.item.ScoreRankingAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.IntegrationResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.CustomDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 *
 * 类说明    ：约课班-自己的排名
 */
public class SelfRankingFragment extends Fragment {


    private SuperRecyclerView recyclerView;
    private ScoreRankingAdapter adapter;
    private List<IntegrationResponse> list;
    /**
     * Advanced only after a 200 response, so a failed page is requested again on the next scroll.
     */
    private int pageNo = 1;
    private boolean lastPage;
    private ImageView iv_no_data;
    /**
     * Holds every subscriber created for this view; all of them are cancelled and the list is
     * emptied together.
     */
    private final List<Subscriber<?>> subscribers = new ArrayList<>();

    /**
     * Takes no parameters, so the arguments bundle stays empty.
     */
    public static SelfRankingFragment newInstance(){
        Bundle bundle = new Bundle();
        SelfRankingFragment fragment = new SelfRankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        setViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels every request started for this view, then clears the list so that the next view
        // starts with none.
        for (Subscriber<?> s : subscribers) {
            s.unsubscribe();
        }
        subscribers.clear();
        super.onDestroyView();
    }

    private void setViews(View view){
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        // 布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 填充view，采用自定义虚线
        recyclerView.addItemDecoration(new CustomDecoration(getActivity(),
                1, R.mipmap.ic_dot_line, 0));
        // A fresh list and page counter make a recreated view load from page one again.
        list = new ArrayList<>();
        pageNo = 1;
        lastPage = false;

        // 滚动监听
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Requests the next page while more remain; otherwise only the load-more spinner
                // is hidden.
                if(!lastPage){
                    getIntegrationList();
                } else{
                    recyclerView.hideMoreProgress();
                }
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getIntegrationList();
    }

    /**
     * 
     * 方法名称:getIntegrationList
     * 方法描述: 约课班-获取自己的积分排名
     */
    private void getIntegrationList(){
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        // The session map is built here with user_id and session_id keys.
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId",user_id);
        options.put("pageNo",pageNo);
        options.put("pageSize",10);
        sessionMap.put("user_id",user_id);
        sessionMap.put("session_id",session_id);

        Subscriber<HttpResult<HttpList<IntegrationResponse>>> subscriber =
                new Subscriber<HttpResult<HttpList<IntegrationResponse>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rebuilding the adapter reattaches any rows already loaded. If page one
                        // failed, the empty image then takes the list's place.
                        setAdapter();
                        if(1 == pageNo){
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<HttpList<IntegrationResponse>> response) {
                        // A not-logged-in code only shows the message. The status check below
                        // still decides how the list is handled.
                        if("NOT_LOGGED_IN".equals(response.getCode())){
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        if ("200".equals(response.getStatus())){
                            // Appending before the page check lets the page-one empty test count
                            // the new rows.
                            list.addAll(response.getData().getList());
                            // 如果第一页
                            if(pageNo == 1){
                                // 设置adapter
                                setAdapter();
                                // 判断是否有数据
                                if(list.size() == 0){
                                    iv_no_data.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else{
                                    iv_no_data.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            } else{
                                // 刷新
                                adapter.notifyDataSetChanged();
                            }
                            // For example, a page 1 reply with lastPage false moves pageNo to 2
                            // for the next scroll.
                            lastPage = response.getData().isLastPage();
                            pageNo++;
                        } else{
                            // A non-200 reply leaves pageNo and lastPage unchanged, so the same
                            // page is asked for again. The adapter is rebuilt on the current list,
                            // and the server message is shown.
                            setAdapter();
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                };
        // Registered before the call is made, so the subscriber can be cancelled even if the view
        // is destroyed while the request is still running.
        subscribers.add(subscriber);
        HttpMethods.getInstance().getIntegrationList(subscriber, options, sessionMap);
    }

    /**
     * 
     * 方法名称:setAdapter
     * 方法描述: 设置adapter
     */
    private void setAdapter(){
        // 填充对象
        adapter = new ScoreRankingAdapter(getActivity(), list, 2);
        // Setting a new adapter replaces the previous one, so each call redraws the whole list
        // from list.
        recyclerView.setAdapter(adapter);
    }
}
