/*
 * Shows the points ranking in a SuperRecyclerView. setViews sets a vertical layout with dividers,
 * and getData creates an empty list and sends one ranking request. A successful onNext appends the
 * rows and puts a new IntegralAdapter over the list. The subscriber is held in a field so
 * onDestroyView can unsubscribe it before the view goes away.
 */
package com.belbetia.cxrz.three.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.three.adapter.item.IntegralAdapter;
import com.belbetia.cxrz.three.response.IntegralRankingResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 类描述：我的积分 -- 积分排行榜
 */

public class MyIntegralFragment2 extends Fragment {
    private SuperRecyclerView recyclerView;

    private List<IntegralRankingResponse> list;

    /**
     * Held so onDestroyView can cancel the request; once it is unsubscribed, onNext is not
     * delivered, so a late response does not reach a destroyed recycler view.
     */
    private Subscriber<HttpListResult<IntegralRankingResponse>> subscriber;

    public static MyIntegralFragment2 newInstance() {
        MyIntegralFragment2 fragment = new MyIntegralFragment2();

        return fragment;
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_integral2, container, false);

        setViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The checks let this run whether or not the request has already ended.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        super.onDestroyView();
    }

    private void setViews(View view){
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL));

        getData();
    }

    private void getData(){
        // A new list is made on each setViews call, so rows appended by onNext start from empty
        // each time the view is created.
        list = new ArrayList<>();

        getIntegralRankingList();
    }

    /**
     * 获取积分排行榜列表
     */
    private void getIntegralRankingList(){
        String userId = Util.getString(getActivity(), Constants.USER_ID);
        String sessionId = Util.getString(getActivity(), Constants.SESSION_ID);

        Map<String, Object> map = Util.getSessionMap(userId,sessionId);

        Map<String,Object> operation = new HashMap<>();
        operation.put("userId",userId);

        subscriber = new Subscriber<HttpListResult<IntegralRankingResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpListResult<IntegralRankingResponse> response) {
                // Only status "200" is handled, and rows are appended rather than replaced.
                // onCompleted and onError do nothing, so a failed request leaves the list empty.
                if ("200".equals(response.getStatus())){
                    List<IntegralRankingResponse> list1 = response.getData();
                    list.addAll(list1);
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getIntegralRankingList(subscriber,operation,map);
    }

    private void setAdapter(){
        IntegralAdapter adapter = new IntegralAdapter(getActivity(),list);
        recyclerView.setAdapter(adapter);
    }
}
