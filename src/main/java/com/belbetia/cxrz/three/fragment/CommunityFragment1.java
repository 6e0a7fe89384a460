/*
 * Shows community questions in two paged lists on one screen: a newest list on the left and a hot
 * list on the right, switched by two tab labels. setViews wires the views and calls getData, which
 * registers a load-more listener on each list and requests page 1 of both. Each request callback
 * appends the results to its list. On page 1 it creates the adapter, and on later pages it
 * refreshes that adapter. It then records whether the last page was reached and advances that
 * list's page counter. onClick swaps the highlighted tab and shows the publish button only with
 * the newest list. Tapping a row opens that question's detail screen by id.
 */
package com.belbetia.cxrz.three.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.three.activity.CommunityPublishQuestionActivity;
import com.belbetia.cxrz.three.activity.CommunityQuestionDetailActivity;
import com.belbetia.cxrz.three.adapter.CommunityAdapter;
import com.belbetia.cxrz.three.response.CommunityResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class CommunityFragment1 extends BaseFragment implements View.OnClickListener {
    /**
     * Left holds the newest list and right the hot list; the tab handlers show one at a time.
     */
    private SuperRecyclerView recyclerView_left,recyclerView_right;
    private TextView tv_left,tv_right;
    /**
     * adapter belongs to the hot (right) list and adapter1 to the newest (left) list. Both stay
     * null until the first page of their list arrives successfully.
     */
    private CommunityAdapter adapter;
    private CommunityAdapter adapter1;
    private List<CommunityResponse> list_left;
    private List<CommunityResponse> list_right;
    private ImageView iv_publish_question;
    /**
     * Next page to request for each list, starting at 1. Only a successful response advances it,
     * so a failed or non-200 request asks for the same page again.
     */
    private int pageNoRight = 1;//热门榜
    private int pageNoLeft = 1;//最新榜
    /**
     * lastPage belongs to the hot list and lastPage1 to the newest list. While a flag is set,
     * load-more for that list sends no request and only hides its spinner.
     */
    private boolean lastPage;
    private boolean lastPage1;

    public static CommunityFragment1 newInstance(){
        CommunityFragment1 fragment = new CommunityFragment1();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community1,container,false);
        setViews(view);
        return view;
    }

    private void setViews(View view) {
        iv_publish_question = (ImageView) view.findViewById(R.id.iv_publish_question);
        recyclerView_left = (SuperRecyclerView)view.findViewById(R.id.recyclerView_left);
        recyclerView_right = (SuperRecyclerView)view.findViewById(R.id.recyclerView_right);
        recyclerView_left.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_left.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL,10,R.color.gray3));
        recyclerView_right.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_right.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL,10,R.color.gray3));
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_publish_question.setOnClickListener(this);
        // The publish button starts out matching the left list's visibility from the layout. The
        // hot list's first-page callback later reads this button to decide whether to show itself.
        iv_publish_question.setVisibility(recyclerView_left.getVisibility()==View.VISIBLE?View.VISIBLE:View.GONE);
        getData();
    }

    /**
     * 加载数据
     */
    private void getData() {
        // Fresh lists are made on each call. The adapters built later hold these same instances,
        // so rows appended in the callbacks appear after notifyDataSetChanged.
        list_left = new ArrayList<>();
        list_right = new ArrayList<>();
        final String user_id =  Util.getString(getActivity(), Constants.USER_ID);
        final String session_id =  Util.getString(getActivity(),Constants.SESSION_ID);
        // The argument 1 is the threshold SuperRecyclerView uses to decide when to call
        // onMoreAsked. The progress and refresh indicators are hidden as soon as a request is
        // issued, before its response arrives.
        recyclerView_left.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage1){
                    getNewRankingList(user_id,session_id);
                }else {
                    recyclerView_left.hideMoreProgress();
                }
                recyclerView_left.hideProgress();
                recyclerView_left.getSwipeToRefresh().setRefreshing(false);
            }
        },1);
        // Page 1 of the newest list is requested right away, without waiting for any scrolling.
        getNewRankingList(user_id,session_id);

        recyclerView_right.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage){
                    getHotRankingList(user_id,session_id);
                }else {
                    recyclerView_right.hideMoreProgress();
                }
                recyclerView_right.hideProgress();
                recyclerView_right.getSwipeToRefresh().setRefreshing(false);

            }
        },1);
        getHotRankingList(user_id,session_id);
    }

    /**
     * 热门榜
     */
    private void getHotRankingList(final String user_id, final String session_id) {
        // options carries the paging values, 10 items per page. sessionMap carries the user and
        // session ids read through Util.getString in getData.
        Map<String,Object> options = new HashMap<>();
        Map<String,Object> sessionMap = new HashMap<>();
        options.put("userId",user_id);
        options.put("pageNo",pageNoRight);
        options.put("pageSize",10);
        sessionMap.put("user_id",user_id);
        sessionMap.put("session_id",session_id);
        Subscriber<HttpResult<HttpList<CommunityResponse>>> subscriber
                = new Subscriber<HttpResult<HttpList<CommunityResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only the load-more spinner is hidden; the page counter and list stay
                // as they were.
                Log.d("fan", "onError() returned: " + e);
                recyclerView_right.hideMoreProgress();
            }

            @Override
            public void onNext(HttpResult<HttpList<CommunityResponse>> response) {
                // The status is compared as the string "200". Any other status leaves the list,
                // the page counter and lastPage untouched.
                if ("200".equals(response.getStatus())){
                    list_right.addAll(response.getData().getList());
                    // pageNoRight is still 1 here only for the first successful response, so the
                    // adapter is built once and later pages just notify it. Example: a first
                    // response with 10 rows creates the adapter, sets lastPage from the response
                    // and moves pageNoRight to 2. The next load-more then sends pageNo 2 and calls
                    // notifyDataSetChanged.
                    if (pageNoRight == 1){
                        setRightAdapter();
                        if (list_right.size() == 0){
                            recyclerView_right.setVisibility(View.GONE);
                        }else {
                            // A non-empty hot list is shown only when the publish button is
                            // hidden, which is the state while the right tab is selected.
                            recyclerView_right.setVisibility(iv_publish_question.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                        }
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = response.getData().isLastPage();
                    pageNoRight++;

                }

            }
        };
        HttpMethods.getInstance().getHotRankingList(subscriber,options,sessionMap);

    }

    /**
     * 最新榜
     */
    private void getNewRankingList(final String user_id, final String session_id) {
        Map<String,Object> options = new HashMap<>();
        Map<String,Object> sessionMap = new HashMap<>();
        options.put("userId",user_id);
        options.put("pageNo",pageNoLeft);
        options.put("pageSize",10);
        sessionMap.put("user_id",user_id);
        sessionMap.put("session_id",session_id);
        Subscriber<HttpResult<HttpList<CommunityResponse>>>subscriber
                = new Subscriber<HttpResult<HttpList<CommunityResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                recyclerView_left.hideMoreProgress();
            }

            @Override
            public void onNext(HttpResult<HttpList<CommunityResponse>> response) {
                if ("200".equals(response.getStatus())){
                    list_left.addAll(response.getData().getList());
                    // Follows the same first-page rule as the hot list. Unlike the hot list, a
                    // non-empty newest list is made visible whichever tab is selected.
                    if (pageNoLeft == 1){
                        setLeftAdapter();
                        if (list_left.size() == 0){
                            recyclerView_left.setVisibility(View.GONE);
                        }else {
                            recyclerView_left.setVisibility(View.VISIBLE);
                        }
                    }else {
                        adapter1.notifyDataSetChanged();
                    }
                    lastPage1 = response.getData().isLastPage();
                    pageNoLeft++;

                }

            }
        };
        HttpMethods.getInstance().getNewRankingList(subscriber,options,sessionMap);

    }

    // 设置最新榜的adapter
    private void setLeftAdapter() {
        adapter1 = new CommunityAdapter(getActivity(), list_left, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // getChildAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the tapped
                // view is no longer bound to an adapter position. The check avoids indexing
                // list_left with -1.
                int position = recyclerView_left.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position){
                    CommunityResponse response = list_left.get(position);
                    String id = response.getId();
                    Intent intent = new Intent(getActivity(),CommunityQuestionDetailActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                }
            }
        });
        recyclerView_left.setAdapter(adapter1);
    }

    // 设置热门榜adapter
    private void setRightAdapter() {
        adapter = new CommunityAdapter(getActivity(), list_right, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Same lookup as the newest list, but it reads list_right, so the id comes from
                // the hot list's row.
                int position = recyclerView_right.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position){
                    CommunityResponse response = list_right.get(position);
                    String id = response.getId();
                    Intent intent = new Intent(getActivity(),CommunityQuestionDetailActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                }
            }
        });
        recyclerView_right.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Switching tabs only changes colours and visibility. No data is reloaded, and each list
        // keeps its loaded pages and its page counter.
        switch (v.getId()){
            case R.id.iv_publish_question:
                Intent intent = new Intent(getActivity(), CommunityPublishQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_left:
                tv_left.setBackgroundResource(R.drawable.shape_green1);
                // Resource id 0 clears the background of the label that is not selected.
                tv_right.setBackgroundResource(0);
                tv_left.setTextColor(getResources().getColor(R.color.white1));
                tv_right.setTextColor(getResources().getColor(R.color.black1));
                iv_publish_question.setVisibility(View.VISIBLE);
                setTwoVisible(true);
                break;
            case R.id.tv_right:
                tv_right.setBackgroundResource(R.drawable.shape_green1);
                tv_left.setBackgroundResource(0);
                tv_left.setTextColor(getResources().getColor(R.color.black1));
                tv_right.setTextColor(getResources().getColor(R.color.white1));
                iv_publish_question.setVisibility(View.GONE);
                setTwoVisible(false);

                break;
        }
    }

    /**
     * 设置两个recyclerview是否可见
     */
    private void setTwoVisible(boolean isVisibility) {
        // Shows exactly one of the two lists: true shows the left, false the right. Later
        // first-page callbacks can still change a list's visibility.
        recyclerView_left.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        recyclerView_right.setVisibility(isVisibility?View.GONE:View.VISIBLE);
    }
}
