/*
 * Shows the user's new achievements as a list loaded from the server ten items per page, with each
 * page added to one list that the adapter displays. pageNo and lastPage carry the paging state
 * between calls: each successful response adds its items, moves pageNo forward and stores
 * lastPage, and the list's load-more callback keeps asking for the next page until lastPage is
 * true. Tapping an item opens NewAchievementsDetailActivity for a result. When that screen returns
 * result 200, any watched time is reported in minutes, then the user's experience is fetched and a
 * level dialog is shown if the level is positive.
 */
package com.belbetia.cxrz.activity.main;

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
import com.belbetia.cxrz.adapter.item.NewElegantDemeanorItemAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.ExperienceUpdateResponse;
import com.belbetia.cxrz.response.NewAchievementResponse;
import com.belbetia.cxrz.util.ButtonUtils;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class NewAchievementsListActivity extends BaseActivity {

    /**
     * Next page to request, starting at 1. It only goes up after a "200" response, so a failed
     * request asks for the same page again next time. A value of 1 marks the first load, which
     * creates the adapter and decides the empty state.
     */
    private int pageNo = 1;
    /**
     * Taken from each successful response; once true, the load-more callback stops sending
     * requests.
     */
    private boolean lastPage;
    private SuperRecyclerView recyclerView;
    /**
     * The one list the adapter displays. Pages are added to it and it is never cleared, so adapter
     * positions match the indices the click handler reads.
     */
    private List<NewAchievementResponse> list;
    private NewElegantDemeanorItemAdapter adapter;
    /**
     * Empty-state image, shown in place of the list when the first page fails or comes back with
     * no items.
     */
    private ImageView iv_no_data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        Util.setStatusBarWhite(this);
    }

    @Override
    protected void findViewById() {
        iv_no_data =  findViewById(R.id.iv_no_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        // The list must exist before the first response arrives, because onNext adds to it
        // straight away.
        list = new ArrayList<>();
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // When the last page has already been loaded, no request is sent. The load-more
                // progress and the swipe-refresh indicator are hidden instead, so they stop
                // spinning.
                if(!lastPage) {
                    getNewAchievementsList();
                } else {
                    recyclerView.hideMoreProgress();
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                }
            }
        }, 1);
        // First request, for page 1; later pages only come through onMoreAsked.
        getNewAchievementsList();
    }

    private void getNewAchievementsList() {
        // The stored user and session ids are sent twice: as the userId parameter and inside the
        // session map.
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        // pageNo is read here when the request is built, which is why it is only incremented once
        // the response has been handled.
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);

        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        Subscriber<HttpResult<HttpList<NewAchievementResponse>>> subscriber = new Subscriber<HttpResult<HttpList<NewAchievementResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed first page swaps the list for the empty image. On later pages the
                // progress is hidden and the items already loaded stay. Because pageNo is
                // unchanged, the next scroll retries that page.
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else if (adapter != null) {
                    recyclerView.hideMoreProgress();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<NewAchievementResponse>> result) {
                // The status is compared as the string "200". Any other status on page 1 leaves
                // the views as they are, since no adapter exists yet.
                if ("200".equals(result.getStatus())) {
                    // Items are added before setAdapter runs, so the new adapter already holds the
                    // first page.
                    list.addAll(result.getData().getList());
                    if (1 == pageNo) {
                        // The adapter is created only for page 1; later pages just notify it of
                        // the items added to the shared list.
                        setAdapter();
                        if(list.size() == 0) {
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            iv_no_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Example: page 1 comes back with isLastPage false, so pageNo becomes 2 and
                    // the next onMoreAsked requests page 2. A response with isLastPage true stops
                    // any further requests.
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                } else if (adapter != null) {
                    recyclerView.hideMoreProgress();
                    adapter.notifyDataSetChanged();
                }
            }
        };

        HttpMethods.getInstance().getNewAchievementsList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        // The adapter gets the same list instance, so later additions show up after
        // notifyDataSetChanged.
        adapter = new NewElegantDemeanorItemAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The position comes from the clicked view. It is -1 when the view is no longer
                // bound, and isFastDoubleClick drops quick repeated taps, so one tap opens one
                // detail screen.
                int pos = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                if (pos != -1 && !ButtonUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(NewAchievementsListActivity.this, NewAchievementsDetailActivity.class);
                    intent.putExtra("id", list.get(pos).getId());
                    intent.putExtra("type", 4);
                    // Request code 200 is the value onActivityResult checks before reporting time
                    // and refreshing experience.
                    startActivityForResult(intent, 200);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView tvTitle = findViewById(R.id.mTitle);
        tvTitle.setText(R.string.new_achievements);
    }

    @Override
    protected void setOnClickListener() {

    }

    /**
     * Gets the user's current experience state. Errors and any status other than "200" are ignored
     * silently.
     */
    private void getNowExperience(final String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);

        Subscriber<HttpResult<ExperienceUpdateResponse>> subscriber = new Subscriber<HttpResult<ExperienceUpdateResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<ExperienceUpdateResponse> result) {
                if ("200".equals(result.getStatus())) {
                    ExperienceUpdateResponse data = result.getData();
                    int userLevel = data.getUserLevel();
                    // A level above 0 is also needed by the dialog, which reads Constants.LEVEL at
                    // userLevel - 1.
                    if (userLevel > 0) {
                        showUpDateDialog(data);
                    }
                }
            }
        };

        HttpMethods.getInstance().updateExperience1(subscriber, options, sessionMap);
    }

    private void showUpDateDialog(final ExperienceUpdateResponse data) {
        final BaseDialog baseDialog = new BaseDialog(NewAchievementsListActivity.this, R.layout.base_dialog) {
            @Override
            public void findViewById() {
                ImageView iv_level = findViewById(R.id.iv_level);
                TextView tv_level = findViewById(R.id.tv_level);
                TextView tv_gap = findViewById(R.id.tv_gap);

                int userLevel = data.getUserLevel();
                // Levels are grouped into tiers of six: levels 1–6 give 0 (bronze background),
                // 7–12 give 1 (silver), 13–18 give 2 (gold) and 19–24 give 3 (diamonds). Level 25
                // and above fall to the last branch, which also uses the diamonds look.
                int value = (userLevel - 1) / 6;
                //星星个数
                int stars = data.getStars();
                // Shows how much experience is still needed to reach the next level, using
                // getNextLevelRequired.
                tv_gap.setText("距离下一等级还差" + data.getNextLevelRequired() + "经验值");
                if (value == 0) {
                    tv_level.setBackgroundResource(R.mipmap.ic_bronze_bg);
                    tv_level.setTextColor(getResources().getColor(R.color.bronze));
                    tv_level.setText("青铜等级" + stars);
                } else if (value == 1) {
                    tv_level.setBackgroundResource(R.mipmap.ic_silver_bg);
                    tv_level.setTextColor(getResources().getColor(R.color.bronze));
                    tv_level.setText("白银等级" + stars);
                } else if (value == 2) {
                    tv_level.setBackgroundResource(R.mipmap.ic_gold_bg);
                    tv_level.setTextColor(getResources().getColor(R.color.bronze));
                    tv_level.setText("黄金等级" + stars);
                } else if (value == 3) {
                    tv_level.setBackgroundResource(R.mipmap.ic_diamonds_bg);
                    tv_level.setTextColor(getResources().getColor(R.color.bronze));
                    tv_level.setText("钻石等级" + stars);
                } else {
                    tv_level.setBackgroundResource(R.mipmap.ic_diamonds_bg);
                    tv_level.setTextColor(getResources().getColor(R.color.bronze));
                    tv_level.setText("钻石等级" + stars);
                }
                // LEVEL is indexed from 0, so level 1 uses the first entry.
                iv_level.setImageResource(Constants.LEVEL[userLevel - 1]);
            }
        };
        // Both the confirm and the cancel button only close the dialog.
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * Reports watched time as a minutes string, with operationType 3. The response and any error
     * are ignored.
     */
    private void recordVideoTime(String user_id, Map<String, Object> sessionMap, String time) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("operationType", 3);
        //时间（分钟）
        options.put("timeLength", time);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {

            }
        };

        HttpMethods.getInstance().recordVideoTime1(subscriber, options, sessionMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 200; any other result does nothing
        // here.
        if (200 == requestCode && 200 == resultCode) {
            int time = data.getIntExtra("time", 0);
            String user_id = Util.getString(this, Constants.USER_ID);
            String session_id = Util.getString(this, Constants.SESSION_ID);
            Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
            // time is divided by 60 to give minutes, so 90 becomes 1.5 before Util.getDFTwo
            // formats it. A time of 0 or less sends no report.
            if (time > 0) {
                String format = Util.getDFTwo(time / 60.0);
                recordVideoTime(user_id, sessionMap, format);
            }
            // Experience is fetched even when no time was reported.
            getNowExperience(user_id, sessionMap);
        }
    }
}
