/*
 * Shows a paged company score ranking. Each request asks the server for 10 entries of page pageNo,
 * appends them to list, and shows them through a ScoreRankingAdapter in a SuperRecyclerView.
 * setViews resets the paging state and sends the first request. After that, the load-more listener
 * requests further pages until the server reports the last page. Every Subscriber created is kept
 * in subscribers, so onDestroyView can unsubscribe them all when the view is torn down.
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
 * 公司积分排行榜
 */

public class CompanyTotalScoreRankingFragment extends Fragment {

    /**
     * Holds rows from all pages loaded so far. The adapter is built on this same list object, so
     * appending to it and calling notifyDataSetChanged updates the screen.
     */
    private List<IntegrationResponse> list;
    private SuperRecyclerView recyclerView;
    private ImageView iv_no_data;
    private ScoreRankingAdapter adapter;
    /**
     * Next page to request, starting at 1. It only advances after a response with status 200, so a
     * failed page is asked for again on the next load-more.
     */
    private int pageNo = 1;
    /**
     * Copied from the server's isLastPage flag. Once true, the load-more listener stops sending
     * requests.
     */
    private boolean lastPage;
    private final List<Subscriber<?>> subscribers = new ArrayList<>();

    public static CompanyTotalScoreRankingFragment newInstance() {
        final Bundle args = new Bundle();
        final CompanyTotalScoreRankingFragment fragment = new CompanyTotalScoreRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        setViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops pending responses from reaching onNext or onError after the views
        // are released.
        for (Subscriber<?> s : subscribers) {
            s.unsubscribe();
        }
        // The list is cleared so the finished subscribers are not kept across view recreations.
        subscribers.clear();
        super.onDestroyView();
    }

    /**
     * 设置控件
     *
     * @param view view
     */
    private void setViews(View view) {
        // Paging state is reset here because this runs on every onCreateView. A recreated view
        // starts again at page 1 with an empty list instead of appending to old rows.
        list = new ArrayList<>();
        pageNo = 1;
        lastPage = false;
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new CustomDecoration(getActivity(), 1, R.mipmap.ic_dot_line, 0));
        // The second argument 1 sets how near the end the list must scroll before load-more fires.
        // In every branch the progress indicators and swipe refresh are cleared at once, before
        // any response arrives.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getDepartmentalRanking();
                } else {
                    recyclerView.hideMoreProgress();
                }
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        // The request is sent before setAdapter runs, so the RecyclerView gets an adapter over
        // list even before page 1 arrives.
        getDepartmentalRanking();
        setAdapter();
    }

    /**
     * 部门内排行榜
     */
    private void getDepartmentalRanking() {
        // Credentials are read from stored values on each call. They travel in a separate session
        // map as user_id and session_id, apart from the paging parameters.
        String userId = Util.getString(getActivity(), Constants.USER_ID);
        String sessionId = Util.getString(getActivity(), Constants.SESSION_ID);
        final Map<String, Object> map = new HashMap<>();
        final Map<String, Object> sessionMap = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", 10);
        sessionMap.put("user_id", userId);
        sessionMap.put("session_id", sessionId);
        Subscriber<HttpResult<HttpList<IntegrationResponse>>> subscriber = new Subscriber<HttpResult<HttpList<IntegrationResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure an adapter is rebuilt over whatever rows are loaded. Only a failed
                // first page switches to the no-data image, so a failure on a later page keeps the
                // rows already shown.
                setAdapter();
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<IntegrationResponse>> result) {
                // NOT_LOGGED_IN only shows the server message; the status check below still runs.
                if ("NOT_LOGGED_IN".equals(result.getCode())) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if ("200".equals(result.getStatus())) {
                    list.addAll(result.getData().getList());
                    // Page 1 builds a fresh adapter and chooses between the empty image and the
                    // list by row count. Later pages only notify the existing adapter. Example: a
                    // first page with 0 rows hides the list; with 10 rows and isLastPage false,
                    // pageNo becomes 2 and the next load-more asks for page 2.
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
                    // A non-200 status leaves pageNo and lastPage unchanged and rebuilds the
                    // adapter over the current rows.
                    setAdapter();
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        subscribers.add(subscriber);
        HttpMethods.getInstance().getDepartmentalRanking(subscriber, map, sessionMap);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // Each call replaces the attached adapter with a new one over the same list object, so
        // rows loaded earlier stay in view.
        adapter = new ScoreRankingAdapter(getActivity(), list, 1);
        recyclerView.setAdapter(adapter);
    }
}
