/*
 * Lists the user's training plans in a SuperRecyclerView, loading them page by page and letting
 * the user open a plan or start its evaluation. getData creates the shared list, registers a
 * load-more listener and requests page 1. Each successful reply appends to the list, builds the
 * adapter on the first page or refreshes it later, and advances pageNo until the server reports
 * the last page. For a plan with status 1, the evaluation action starts TrainEvaluationActivity
 * for a result, and onActivityResult writes the returned status back into the list.
 */
package com.belbetia.cxrz.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonDetailActivity1;
import com.belbetia.cxrz.activity.spelllesson.TrainEvaluationActivity;
import com.belbetia.cxrz.adapter.item.TrainPlanAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.TrainPlanResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class TrainPlanListActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    /**
     * Set from each successful reply. Once true, load-more requests stop and only the progress
     * indicators are cleared.
     */
    private boolean lastPage;
    private List<TrainPlanResponse> list;
    private TrainPlanAdapter adapter;
    /**
     * The next page to request, starting at 1. It advances only after a status-200 reply, so a
     * failed page is asked for again on the next load-more.
     */
    private int pageNo = 1;
    /**
     * Shown instead of the list when the first page comes back empty, or fails before anything was
     * loaded.
     */
    private ImageView iv_no_data;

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
        final String user_id = Util.getString(this, Constants.USER_ID);
        final String session_id = Util.getString(this, Constants.SESSION_ID);

        // The adapter is built around this same list instance, so later pages must be appended to
        // it in place rather than replacing it.
        list = new ArrayList<>();

        // The 1 is the threshold handed to the library for triggering onMoreAsked as the user
        // nears the end of the list.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getMyTrainPlan(user_id, session_id);
                } else {
                    recyclerView.hideMoreProgress();
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                }
            }
        }, 1);
        getMyTrainPlan(user_id, session_id);
    }

    /**
     * Sends userId, pageNo and a fixed pageSize of 10, with the session map from
     * Util.getSessionMap. For example, after two successful pages pageNo is 3, so the third block
     * of ten is requested.
     */
    private void getMyTrainPlan(String user_id, String session_id) {
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);
        Subscriber<HttpResult<HttpList<TrainPlanResponse>>> subscriber = new Subscriber<HttpResult<HttpList<TrainPlanResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                recyclerView.hideMoreProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                Util.toast(TrainPlanListActivity.this, "加载失败");
                // pageNo is still 1 only while no page has loaded, so the empty placeholder
                // replaces the list only when nothing is showing.
                if (pageNo == 1 && list.isEmpty()) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<TrainPlanResponse>> data) {
                if ("200".equals(data.getStatus())) {
                    // Appended before the page check, so on page 1 the new adapter already sees
                    // the first items.
                    list.addAll(data.getData().getList());
                    // The adapter is created only on the first page; later pages reuse it and just
                    // notify it of the change.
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

                    // Updated only for status "200", together with pageNo, so both stay in step
                    // with what the list actually holds.
                    lastPage = data.getData().isLastPage();
                    pageNo++;
                }
            }
        };
        HttpMethods.getInstance().getMyTrainPlan(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        // The first listener handles a tap on the whole row; the second handles the row's
        // evaluation action by position.
        adapter = new TrainPlanAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                // getChildAdapterPosition returns -1 when the view is not bound to an adapter
                // position, and the tap is then ignored.
                if (-1 == position) return;
                Intent intent = new Intent(TrainPlanListActivity.this, SpellLessonDetailActivity1.class);
                // The cast requires TrainPlanResponse to implement Parcelable; otherwise this line
                // throws ClassCastException.
                intent.putExtra("bean", (Parcelable) list.get(position));
                startActivity(intent);
            }
        }, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TrainPlanListActivity.this, TrainEvaluationActivity.class);
                TrainPlanResponse bean = list.get(position);
                final int status = bean.getStatus();
                // Only status 1 opens the evaluation screen. Status 2 and any other value show the
                // same already-evaluated toast.
                if (2 == status) {
                    Util.toast(TrainPlanListActivity.this, "已评价");
                } else if (1 == status) {
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("status", status);
                    intent.putExtra("position", position);
                    // Request code 200 is matched in onActivityResult, and the position sent here
                    // is what the result uses to find the row to update.
                    startActivityForResult(intent, 200);
                } else {
                    Util.toast(TrainPlanListActivity.this, "已评价");
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.my_train);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TrainPlanList", "requestCode: " + requestCode + "resultCode:" + resultCode);
        // The result counts only when both the request code and the result code are 200.
        if (200 == requestCode && 200 == resultCode) {
            final int status = data.getIntExtra("status", 0);
            // Defaults to 0 when the result lacks "position", so the first row would be the one
            // updated.
            final int position = data.getIntExtra("position", 0);
            Log.d("TrainPlanList", "onActivityResult() returned: " + status);
            // For example, a result carrying status 2 and position 3 sets list item 3 to status 2,
            // and a later tap on its evaluation action shows the already-evaluated toast.
            if (status > 0) {
                list.get(position).setStatus(status);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
