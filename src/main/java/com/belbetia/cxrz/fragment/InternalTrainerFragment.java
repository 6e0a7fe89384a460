/*
 * Loads a paged list from getInternalTrainerList, 10 entries a page, into a
 * NewElegantDemeanorItemAdapter, and opens InnovationInformationActivity with type 7 for a tapped
 * row. The view is inflated once and cached in view, so setup and the request for page 1 happen
 * only on the first onCreateView. After that, the load-more listener calls getInnovationExpert for
 * each further page until the server reports the last one. Successful responses append to list and
 * advance pageNo. Page 1 creates the adapter, while later pages only notify it.
 */
package com.belbetia.cxrz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.main.InnovationInformationActivity;
import com.belbetia.cxrz.adapter.item.NewElegantDemeanorItemAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.NewAchievementResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 内训师资料界面
 */

public class InternalTrainerFragment extends BaseFragment {
    private SuperRecyclerView recyclerView;
    private NewElegantDemeanorItemAdapter adapter;
    private List<NewAchievementResponse> list;
    private int pageNo = 1;
    /**
     * Cached layout. Once it is non-null, later onCreateView calls return it without re-running
     * setup or refetching.
     */
    private  View view;
    /**
     * Copied from the server's isLastPage. Once true, load-more only hides its spinner.
     */
    private boolean lastPage = false;

    public static InternalTrainerFragment newInstance() {
        final InternalTrainerFragment fragment = new InternalTrainerFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
    }

    /**
     * 获取数据
     */
    private void getData() {
        list = new ArrayList<>();
        // The second argument 1 sets how near the end the list must scroll before load-more fires.
        // The progress indicators are cleared at once in every case, before the response arrives.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getInnovationExpert();
                } else {
                    recyclerView.hideMoreProgress();
                }
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getInnovationExpert();
    }

    /**
     * 内训师
     */
    private void getInnovationExpert() {
        final String userId = Util.getString(getActivity(), Constants.USER_ID);
        final String sessionId = Util.getString(getActivity(), Constants.SESSION_ID);
        final Map<String, Object> map = new HashMap<>();
        final Map<String, Object> sessionMap = new HashMap<>();
        // Page number and size go as strings, and credentials go in a separate session map as
        // user_id and session_id.
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10");
        sessionMap.put("user_id", userId);
        sessionMap.put("session_id", sessionId);
        final Subscriber<HttpResult<HttpList<NewAchievementResponse>>> subscriber = new Subscriber<HttpResult<HttpList<NewAchievementResponse>>>() {
            @Override
            public void onCompleted() {

            }

            // A failed request shows the error and hides the load-more spinner. pageNo and the list
            // stay as they were, so the next load-more asks for the same page.
            @Override
            public void onError(Throwable e) {
                recyclerView.hideMoreProgress();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult<HttpList<NewAchievementResponse>> result) {
                // NOT_LOGGED_IN only shows the server message; the status check below still runs.
                if ("NOT_LOGGED_IN".equals(result.getCode())) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if ("200".equals(result.getStatus())) {
                    list.addAll(result.getData().getList());
                    // Page 1 creates the adapter over list, and later pages only notify it, since
                    // it reads the same list object. Example: after page 1 with isLastPage false,
                    // pageNo becomes 2.
                    if (pageNo == 1) {
                        setAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                } else {
                    // A non-200 status leaves pageNo and lastPage unchanged, so the next load-more
                    // asks for the same page. When this happens on page 1, no adapter is attached.
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getInternalTrainerList(subscriber, map, sessionMap);
    }


    /**
     * 设置适配器
     */
    private void setAdapter() {
        adapter = new NewElegantDemeanorItemAdapter(getActivity(), list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The position comes from the RecyclerView at click time. A value of -1 means the
                // view has no adapter position, and such clicks are skipped.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    final Intent intent = new Intent(getActivity(), InnovationInformationActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    // Type 7, the row title and a fixed category name go with the id to the same
                    // detail screen that InnovationExpertFragment opens with type 6.
                    intent.putExtra("type", 7);
                    intent.putExtra("title",list.get(position).getTitle());
                    intent.putExtra("typeName","内训师");
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
