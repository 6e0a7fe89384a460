/*
 * Loads a paged list from getInnovationExpertList, 10 entries a page, into a
 * NewElegantDemeanorItemAdapter, and opens InnovationInformationActivity with type 6 for a tapped
 * row. The view is inflated once and cached in view; that first call sets up the recycler,
 * installs the load-more listener and requests page 1. Each request shows a progress dialog from
 * onStart until it completes or fails. Successful responses append to list and advance pageNo
 * until the server reports the last page.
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
 * 创新专家界面
 */

public class InnovationExpertFragment extends BaseFragment {
    private SuperRecyclerView recyclerView;
    private NewElegantDemeanorItemAdapter adapter;
    private List<NewAchievementResponse> list;
    private int pageNo = 1;
    /**
     * Cached layout. Once it is non-null, later onCreateView calls skip setup and keep the loaded
     * rows and paging state.
     */
    private  View view;
    /**
     * Copied from the server's isLastPage. Once true, the load-more listener only hides its
     * spinner.
     */
    private boolean lastPage = false;

    public static InnovationExpertFragment newInstance() {
        final InnovationExpertFragment fragment = new InnovationExpertFragment();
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

            /**
             * 设置数据
             */
            setData();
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
        // In every case the progress indicators are cleared at once, while the request goes on by
        // itself.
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
     * 创新专家
     */
    private void getInnovationExpert() {
        final String userId = Util.getString(getActivity(), Constants.USER_ID);
        final String sessionId = Util.getString(getActivity(), Constants.SESSION_ID);
        final Map<String, Object> map = new HashMap<>();
        final Map<String, Object> sessionMap = new HashMap<>();
        // Paging values are sent as strings, with pageNo turned into text by concatenation.
        // Credentials travel separately in sessionMap.
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10");
        sessionMap.put("user_id", userId);
        sessionMap.put("session_id", sessionId);
        final Subscriber<HttpResult<HttpList<NewAchievementResponse>>> subscriber = new Subscriber<HttpResult<HttpList<NewAchievementResponse>>>() {
            // onStart runs when the subscription begins, so the dialog stays up for the whole
            // request. onCompleted and onError both close it.
            @Override
            public void onStart() {
                super.onStart();
                showDialog(getActivity());
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                // If page 1 never arrived there is no adapter yet, so one is created over the
                // current, possibly empty, list. Otherwise only the load-more spinner is hidden.
                // In both cases pageNo is unchanged, so the next scroll retries the same page.
                if (adapter == null) {
                    setAdapter();
                } else {
                    recyclerView.hideMoreProgress();
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<NewAchievementResponse>> result) {
                // NOT_LOGGED_IN only triggers a toast; the status check below still runs.
                if ("NOT_LOGGED_IN".equals(result.getCode())) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if ("200".equals(result.getStatus())) {
                    list.addAll(result.getData().getList());
                    // Page 1 builds the adapter over list. Later pages rely on that adapter
                    // holding the same list and only notify it. Example: after page 1 with
                    // isLastPage false, pageNo is 2; a page reporting isLastPage true stops
                    // further requests.
                    if (pageNo == 1) {
                        setAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getInnovationExpertList(subscriber, map, sessionMap);
    }


    /**
     * 设置数据
     */
    private void setData() {

    }


    /**
     * 设置适配器
     */
    private void setAdapter() {
        adapter = new NewElegantDemeanorItemAdapter(getActivity(), list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The tapped row's position is read from the RecyclerView. A value of -1 means the
                // view has no adapter position, and such clicks are ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    final Intent intent = new Intent(getActivity(), InnovationInformationActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    // Along with the id, the detail screen receives the row title, type 6 and a
                    // fixed category name. InternalTrainerFragment opens the same screen with type
                    // 7.
                    intent.putExtra("type",6);
                    intent.putExtra("title",list.get(position).getTitle());
                    intent.putExtra("typeName","创新专家");
                    startActivity(intent);
                }

            }
        });
        recyclerView.setAdapter(adapter);
    }
}
