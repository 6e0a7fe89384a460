/*
 * Builds its view only once and keeps it in the view field. Returning to the fragment therefore
 * reuses the inflated layout, the loaded rows and the paging position instead of fetching again.
 * findViews wires up the layout, then getData installs the load-more listener and requests the
 * first page. Each successful response appends to list. Page 1 creates the adapter, while later
 * pages only refresh it.
 */
package com.belbetia.cxrz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.study.CheckExamWrongQuestionActivity;
import com.belbetia.cxrz.adapter.item.ExamWrongQuestionFragmentAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.study.ExamResultResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Paged list of exam history records, fetched 10 per page and shown on a transparent background.
 * Tapping a row's check-wrong opens CheckExamWrongQuestionActivity for that exam.
 */
public class ExamWrongQuestionFragment extends BaseFragment {
    private LinearLayout ll_bg;
    private ImageView iv_no_data;
    /**
     * Next page to request. It advances only in onNext on status 200, and it is never reset,
     * because setup runs only once per fragment instance.
     */
    private int pageNo = 1;
    private boolean lastPage;
    private SuperRecyclerView recyclerView;
    private List<ExamResultResponse> list;
    /**
     * Stays non-null after the first onCreateView, which marks the fragment as already set up.
     */
    private View view;
    private ExamWrongQuestionFragmentAdapter adapter;

    public static ExamWrongQuestionFragment newInstance() {
        final Bundle args = new Bundle();
        final ExamWrongQuestionFragment fragment = new ExamWrongQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and loads data. Later calls return the cached view with its
        // rows, so no second request for page 1 is made.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
            /**
             * 初始化View
             */
            findViews(view);

            /**
             * 获取数据
             */
            getData();
        }
        return view;

    }





    /**
     * 初始化View
     *
     * @param view view
     */
    private void findViews(View view) {
        ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        // The layout's own background is replaced with transparent, so whatever lies behind the
        // fragment shows through the list.
        ll_bg.setBackgroundResource(R.color.transparent);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A transparent divider of size 50 between rows acts as spacing rather than as a visible
        // line.
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 50, R.color.transparent));
    }

    /**
     * 获取数据
     */
    private void getData() {
        list = new ArrayList<>();
        // When another page exists, the spinners are hidden right after the request is sent, not
        // when its response comes. On the last page the main progress view is hidden as well.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!lastPage) {
                    getExamHistoryList();
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                } else {
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                    recyclerView.hideProgress();
                }
            }
        }, 1);
        getExamHistoryList();
    }


    /**
     * 考试记录
     */
    private void getExamHistoryList() {
        final String userId = Util.getString(getActivity(), Constants.USER_ID);
        final String sessionId = Util.getString(getActivity(), Constants.SESSION_ID);
        // Session values are built by Util.getSessionMap. userId is also sent among the request
        // parameters, together with the page number and a page size of 10.
        final Map<String, Object> sessionMap = Util.getSessionMap(userId, sessionId);
        final Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pageNo", pageNo);
        map.put("pageSize", 10);
        Subscriber<HttpResult<HttpList<ExamResultResponse>>> subscriber = new Subscriber<HttpResult<HttpList<ExamResultResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only a failed first page shows the empty image. A failure on a later page leaves
                // the list as shown, and pageNo stays the same, so the next load-more retries that
                // page.
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<ExamResultResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    list.addAll(result.getData().getList());
                    // Page 1 creates the adapter, and an empty first page swaps the list for the
                    // no-data image. Later pages only notify the existing adapter, which reads the
                    // same list object. Example: 10 rows with isLastPage false move pageNo to 2.
                    if (pageNo == 1) {
                        setAdapter();
                        if (list.size() == 0) {
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                } else {
                    // A non-200 status with no rows yet still attaches an adapter over the empty
                    // list. If rows already exist, the current adapter stays.
                    if (list.size() == 0) {
                        setAdapter();
                    }
                }
            }
        };
        HttpMethods.getInstance().getExamHistoryList(subscriber, map, sessionMap);
    }


    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The click handler reads list at click time, so a position refers to the rows loaded so
        // far. MODULE_TYPE 3 and that row's id are passed to the opened activity.
        adapter = new ExamWrongQuestionFragmentAdapter(getActivity(), list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                // A position of -1 is ignored.
                if (-1 != position) {
                    Log.d("fan", "onItemClick() returned: 查看错题点击事件");
                    final Intent intent = new Intent(getActivity(), CheckExamWrongQuestionActivity.class);
                    intent.putExtra(Constants.MODULE_TYPE, 3);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
