/*
 * Lists videos page by page. The type extra picks one of six list endpoints, and each page of 10
 * is appended to one shared list shown by a single adapter. Scrolling to the end asks for the next
 * page until the server marks the last page, and pageNo and lastPage are shared by the scroll
 * listener and the subscriber. Tapping a row opens VideoPlayActivity for result 200. When that
 * activity returns result 201 with a time extra, the value is divided by 60, formatted and
 * reported through recordVideoTime. A level dialog helper maps a user level to a tier label and
 * badge image.
 */
package com.belbetia.cxrz.activity.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.VideoAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.ExperienceUpdateResponse;
import com.belbetia.cxrz.response.VideoResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 内容：视频列表.
 */
public class VideoListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    private List<VideoResponse> list;
    private VideoAdapter adapter;
    /**
     * 1-based page index sent as pageNo. It advances only after a 200 response, so a failed page
     * is requested again on the next scroll.
     */
    private int pageNo = 1;
    /**
     * Set from each successful page's isLastPage. While false, the more listener keeps requesting,
     * and once true it only hides the progress views.
     */
    private boolean lastPage;
    private ImageView iv_no_data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        Util.setStatusBarWhite(this);
    }

    @Override
    protected void findViewById() {

        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, 1));
    }

    @Override
    protected void getData() {
        // Created before any request. The adapter keeps this same list, so later appends show up
        // after notifyDataSetChanged without a new adapter.
        list = new ArrayList<>();
        final Intent intent = getIntent();
        final String id = intent.getStringExtra("id");
        final String name = intent.getStringExtra("name");
        final int type = intent.getIntExtra("type", 0);

        TextView textView = (TextView) findViewById(R.id.mTitle);
        textView.setText(name);

        // The more listener is registered with 1 as its item threshold. The request is
        // asynchronous, so progress indicators are hidden right away here and again when onNext
        // finishes.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getVideoList(id, type);
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                } else {
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                    recyclerView.hideProgress();
                }
            }
        }, 1);

        getVideoList(id, type);
    }

    private void getVideoList(String id, int type) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        // A null or empty id is sent as an empty typeId rather than omitted.
        options.put("typeId", TextUtils.isEmpty(id) ? "" : id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);

        Subscriber<HttpResult<HttpList<VideoResponse>>> subscriber =
                new Subscriber<HttpResult<HttpList<VideoResponse>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        //网络有点问题哦
                        if (1 == pageNo) {
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onNext(HttpResult<HttpList<VideoResponse>> result) {
                        if ("200".equals(result.getStatus())) {
                            // Each page is appended, not replaced. Page 1 yields 10 rows and page
                            // 2 brings the list to 20.
                            list.addAll(result.getData().getList());

                            // The first page creates the adapter and later pages reuse it. An
                            // empty first page swaps the list for the no-data image.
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
                            // A non-200 reply while the list is still empty creates the adapter
                            // here, so the notifyDataSetChanged below has an adapter to call.
                            if (list.size() == 0) {
                                setAdapter();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.hideProgress();
                        recyclerView.hideMoreProgress();
                    }
                };
        // Types 1 to 6 each map to one endpoint. Any other value sends nothing, so no data arrives
        // and no callback hides the progress.
        switch (type) {
            case 1:
                HttpMethods.getInstance().getVideoList(subscriber, options, sessionMap);
                break;
            case 2:
                HttpMethods.getInstance().getHistoryVideoList(subscriber, options, sessionMap);
                break;
            case 3:
                HttpMethods.getInstance().getCollectedVideoList(subscriber, options, sessionMap);
                break;
            case 4:
                HttpMethods.getInstance().getForYou(subscriber, options, sessionMap);
                break;
            case 5:
                HttpMethods.getInstance().getGuessYouLike(subscriber, options, sessionMap);
                break;
            case 6:
                HttpMethods.getInstance().getUnfinishVideoList(subscriber, options, sessionMap);
                break;
            default:
                break;

        }

    }

    private void setAdapter() {
        adapter = new VideoAdapter(VideoListActivity.this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // 得到position值
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                // A view that is not bound to an adapter position reports -1
                // (RecyclerView.NO_POSITION). Such taps are ignored before indexing the list.
                if (-1 == position) {
                    return;
                }
                VideoResponse response = list.get(position);
                Intent intent = new Intent(VideoListActivity.this, VideoPlayActivity.class);
                intent.putExtra("id", response.getId());
                intent.putExtra("videoUrl", response.getVideoUrl());
                intent.putExtra("title", response.getTitle());
                // The intent is always built, but the player starts only when Util.isDoubleClick
                // reports no rapid repeat. Request code 200 is matched in onActivityResult.
                if (!Util.isDoubleClick()) {
                    startActivityForResult(intent, 200);
                }

            }
        }, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

    }

    /**
     * Fetches the user's experience state and shows the level dialog only when the returned
     * userLevel is above 0. Errors are ignored.
     */
    private void getNowExperience(String user_id, String session_id) {
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);

        Subscriber<HttpResult<ExperienceUpdateResponse>> subscriber =
                new Subscriber<HttpResult<ExperienceUpdateResponse>>() {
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
                            if (userLevel > 0) {
                                showUpDateDialog(data);
                            }
                        }

                    }
                };
        HttpMethods.getInstance().updateExperience1(subscriber, options, sessionMap);
    }

    private void showUpDateDialog(final ExperienceUpdateResponse data) {
        final BaseDialog baseDialog = new BaseDialog(VideoListActivity.this, R.layout.base_dialog) {
            @Override
            public void findViewById() {
                ImageView iv_level = (ImageView) findViewById(R.id.iv_level);
                TextView tv_level = (TextView) findViewById(R.id.tv_level);
                TextView tv_gap = (TextView) findViewById(R.id.tv_gap);

                int userLevel = data.getUserLevel();
                // Every 6 levels form one tier: levels 1 to 6 give 0 (bronze), 7 to 12 give 1
                // (silver), 13 to 18 give 2 (gold) and 19 to 24 give 3 (diamond). Level 25 and
                // above also shows diamond. For example, level 8 gives (8 - 1) / 6 = 1, which is
                // silver.
                int value = (userLevel - 1) / 6;

                int stars = data.getStars();
                tv_gap.setText("距离下一等级还差" + data.getNextLevelRequired() + "经验值");
                if (value == 0) {
                    tv_level.setBackgroundResource(R.mipmap.ic_bronze_bg);
                    tv_level.setTextColor(VideoListActivity.this.getResources().getColor(R.color.bronze));
                    tv_level.setText("青铜等级" + stars);
                } else if (value == 1) {
                    tv_level.setBackgroundResource(R.mipmap.ic_silver_bg);
                    tv_level.setTextColor(VideoListActivity.this.getResources().getColor(R.color.bronze));
                    tv_level.setText("白银等级" + stars);
                } else if (value == 2) {
                    tv_level.setBackgroundResource(R.mipmap.ic_gold_bg);
                    tv_level.setTextColor(VideoListActivity.this.getResources().getColor(R.color.bronze));
                    tv_level.setText("黄金等级" + stars);
                } else if (value == 3) {
                    tv_level.setBackgroundResource(R.mipmap.ic_diamonds_bg);
                    tv_level.setTextColor(VideoListActivity.this.getResources().getColor(R.color.bronze));
                    tv_level.setText("钻石等级" + stars);
                } else {
                    tv_level.setBackgroundResource(R.mipmap.ic_diamonds_bg);
                    tv_level.setTextColor(VideoListActivity.this.getResources().getColor(R.color.bronze));
                    tv_level.setText("钻石等级" + stars);
                }

                // The badge index is userLevel - 1, so level 1 uses LEVEL[0]. userLevel must lie
                // between 1 and LEVEL.length to stay in bounds.
                iv_level.setImageResource(Constants.LEVEL[userLevel - 1]);
            }
        };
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


    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press finishes the activity and consumes the event. Every other key goes to
        // the superclass, whose return value is passed on.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //结束Activity&从栈中移除该Activity
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void recordVideoTime(String user_id, Map<String, Object> sessionMap, String time) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("operationType", 5);
        options.put("timeLength", time);

        Subscriber<BaseResponse> subscriber =
                new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse result) {
                    }
                };
        HttpMethods.getInstance().recordVideoTime(subscriber, options, sessionMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with result 201 is handled, and the returned intent is read for time
        // with a default of 0.
        if (200 == requestCode && 201 == resultCode) {
            int time = data.getIntExtra("time", 0);
            Log.d("fan", "time: " + time);
            String user_id = Util.getString(this, Constants.USER_ID);
            String session_id = Util.getString(this, Constants.SESSION_ID);
            Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
            // The time is divided by 60.0 before formatting, so 90 becomes 1.5, and getDFTwo turns
            // that into the timeLength string sent with the record.
            String format = Util.getDFTwo(time / 60.0);
            recordVideoTime(user_id, sessionMap, format);
        }
    }
}
