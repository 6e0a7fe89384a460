/*
 * Fragment for the classroom tab that loads video categories into a grid and the first few videos
 * into a list, with pull-to-refresh reloading only the video list. Tapping a category or video
 * opens another screen with request code 200. When that screen returns result 201 with a time, the
 * fragment reports the watch time and then asks for the user's experience. If the returned level
 * is above zero, it shows a level dialog built from BaseDialog. User id and session map are read
 * once in setViews and shared by every request except getVideoTypeList, which reads its own
 * copies.
 */
package com.belbetia.cxrz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.classroom.VideoListActivity;
import com.belbetia.cxrz.activity.classroom.VideoPlayActivity;
import com.belbetia.cxrz.activity.study.StudyCategoryActivity;
import com.belbetia.cxrz.adapter.item.VideoAdapter;
import com.belbetia.cxrz.adapter.item.VideoTypeAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.ExperienceUpdateResponse;
import com.belbetia.cxrz.response.VideoResponse;
import com.belbetia.cxrz.response.VideoTypeResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.MyGridView;
import com.belbetia.cxrz.view.RecycleViewForScrollView;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 课堂
 */

public class ClassroomFragment extends Fragment implements View.OnClickListener {


    /**
     * Video categories shown in grid_view; entries are appended on each successful category load
     * and never cleared.
     */
    private List<VideoTypeResponse> list;
    private MyGridView grid_view;
    private RecycleViewForScrollView recyclerView;
    private SwipeRefreshLayout swipe;
    /**
     * True only while a pull-to-refresh is in flight; the video callbacks use it to decide whether
     * to toast and then reset it.
     */
    private boolean isFresh;
    private Map<String, Object> sessionMap;
    private String user_id;
    private String session_id;
    /**
     * Videos shown in the recycler view; positions from the adapter index directly into this list.
     */
    private List<VideoResponse> list1;
    private ImageView iv_no_data;


    public static ClassroomFragment newInstance() {
        Bundle bundle = new Bundle();
        ClassroomFragment fragment = new ClassroomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classroom, container, false);
        setViews(view);
        return view;
    }

    private void setViews(View view) {
        ImageView iv_spell_lesson = (ImageView) view.findViewById(R.id.iv_spell_lesson);
        iv_spell_lesson.setImageResource(R.mipmap.ic_classroom_title);
        View iv_spell_lesson1 = view.findViewById(R.id.iv_spell_lesson1);
        iv_spell_lesson1.setVisibility(View.GONE);
        view.findViewById(R.id.iv_training_contest).setOnClickListener(this);

        grid_view = (MyGridView) view.findViewById(R.id.grid_view);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        recyclerView = (RecycleViewForScrollView) view.findViewById(R.id.recyclerView);
        // The second argument to DividerItemDecoration is passed as 1, matching
        // LinearLayoutManager's vertical orientation constant.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), 1));
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        user_id = Util.getString(getActivity(), Constants.USER_ID);
        session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        // Built before the two loads below, because getVideoList and the later requests send this
        // shared map.
        sessionMap = Util.getSessionMap(user_id, session_id);

        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posted to the swipe view's queue, so the list is cleared and reloaded after the
                // current refresh callback returns.
                swipe.post(new Runnable() {
                    @Override
                    public void run() {
                        isFresh = true;
                        if (list1 == null) {
                            list1 = new ArrayList<>();
                        }
                        // Cleared before reloading, because onNext appends to list1; without this
                        // a refresh would repeat the videos already shown.
                        list1.clear();
                        getVideoList();
                    }
                });
            }
        });
        // Both loads start from view creation; refresh reloads only the videos, so the category
        // grid keeps its first result.
        getVideoTypeList();
        getVideoList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getVideoList() {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        // An empty typeId with page 1 and size 3 asks for the first three videos of any category,
        // which is why this list is short.
        options.put("typeId", "");
        options.put("pageNo", 1);
        options.put("pageSize", 3);
        Subscriber<HttpResult<HttpList<VideoResponse>>> subscriber = new Subscriber<HttpResult<HttpList<VideoResponse>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The spinner is stopped on both failure and success so a pull-to-refresh never
                // stays spinning.
                swipe.setRefreshing(false);
                if (isFresh) {
                    Util.toast(getActivity(), "刷新失败");
                    isFresh = false;
                }
                // On failure the list is hidden and the placeholder shown, even if earlier videos
                // were loaded.
                iv_no_data.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(HttpResult<HttpList<VideoResponse>> result) {
                swipe.setRefreshing(false);
                if ("200".equals(result.getStatus())) {
                    // Appended, not replaced, so list1 must be empty beforehand; the first load
                    // relies on setViews creating it empty and refresh clears it.
                    list1.addAll(result.getData().getList());
                    setAdapter1();

                    // Visibility follows the list after appending: an empty page shows the no-data
                    // image, anything else shows the list.
                    if (list1.size() == 0) {
                        iv_no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        iv_no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    if (isFresh) {
                        Util.toast(getActivity(), "刷新成功");
                        isFresh = false;
                    }
                } else {
                    // A non-200 status shows the server message and leaves the spinner stopped,
                    // but leaves isFresh unchanged.
                    Util.toast(getActivity(), result.getMessage());
                }
            }

        };
        HttpMethods.getInstance().getVideoList(subscriber, options, sessionMap);
    }

    public void setAdapter1() {
        // A new adapter is built on every successful load, which also rebinds the click handlers
        // to the current list1.
        VideoAdapter adapter = new VideoAdapter(getActivity(), list1, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getChildAdapterPosition(view);
                // getChildAdapterPosition returns -1 for a view no longer bound to an adapter
                // item, so such clicks are ignored.
                if (-1 != position) {
                    VideoResponse videoResponse = list1.get(position);
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("id", videoResponse.getId());
                    intent.putExtra("videoUrl", videoResponse.getVideoUrl());
                    intent.putExtra("title", videoResponse.getTitle());
                    // Request code 200 routes the returned watch time to onActivityResult.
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


    private void getVideoTypeList() {
        // These locals shadow the fields and are read again from Util, so this request does not
        // depend on the shared sessionMap.
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);

        Subscriber<HttpListResult<VideoTypeResponse>> subscriber = new Subscriber<HttpListResult<VideoTypeResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpListResult<VideoTypeResponse> result) {
                if ("200".equals(result.getStatus())) {
                    // Only a 200 status fills the grid; any other status or an error leaves it
                    // empty with no message.
                    list.addAll(result.getData());
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getVideoTypeList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        VideoTypeAdapter adapter = new VideoTypeAdapter(getActivity(), list);
        grid_view.setAdapter(adapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                intent.putExtra("name", list.get(position).getTypeName());
                intent.putExtra("id", list.get(position).getId());
                // Opened with the same request code 200 as video play, so a watch time returned
                // from this screen is recorded the same way.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 200);
            }
        });
    }

    private void getNowExperience() {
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
                    // The dialog appears only for a positive level, which also keeps the index
                    // userLevel - 1 used in the dialog at 0 or above.
                    if (userLevel > 0) {
                        showUpDateDialog(data);
                    }
                }
            }
        };
        HttpMethods.getInstance().updateExperience1(subscriber, options, sessionMap);
    }

    private void showUpDateDialog(final ExperienceUpdateResponse data) {
        // The anonymous subclass fills its level views in the findViewById hook, which BaseDialog
        // calls after inflating base_dialog.
        final BaseDialog baseDialog = new BaseDialog(getActivity(), R.layout.base_dialog) {

            @Override
            public void findViewById() {
                ImageView iv_level = (ImageView) findViewById(R.id.iv_level);
                TextView tv_level = (TextView) findViewById(R.id.tv_level);
                TextView tv_gap = (TextView) findViewById(R.id.tv_gap);
                int userLevel = data.getUserLevel();
                // Groups levels six at a time: levels 1 to 6 give 0 (bronze), 7 to 12 give 1
                // (silver), 13 to 18 give 2 (gold), and 19 or higher give 3 or more.
                int value = (userLevel - 1) / 6;
                int stars = data.getStars();
                tv_gap.setText("距离下一等级还差" + data.getNextLevelRequired() + "经验值");

                if (value == 0) {
                    tv_level.setBackgroundResource(R.mipmap.ic_bronze_bg);
                    tv_level.setTextColor(getActivity().getResources().getColor(R.color.bronze));
                    tv_level.setText("青铜等级" + stars);
                } else if (value == 1) {
                    tv_level.setBackgroundResource(R.mipmap.ic_silver_bg);
                    tv_level.setTextColor(getActivity().getResources().getColor(R.color.bronze));
                    tv_level.setText("白银等级" + stars);
                } else if (value == 2) {
                    tv_level.setBackgroundResource(R.mipmap.ic_gold_bg);
                    tv_level.setTextColor(getActivity().getResources().getColor(R.color.bronze));
                    tv_level.setText("黄金等级" + stars);
                } else if (value == 3) {
                    tv_level.setBackgroundResource(R.mipmap.ic_diamonds_bg);
                    tv_level.setTextColor(getActivity().getResources().getColor(R.color.bronze));
                    tv_level.setText("钻石等级" + stars);
                } else {
                    tv_level.setBackgroundResource(R.mipmap.ic_diamonds_bg);
                    tv_level.setTextColor(getActivity().getResources().getColor(R.color.bronze));
                    tv_level.setText("钻石等级" + stars);
                }
                // The icon is chosen per level, not per group, e.g. level 7 uses
                // Constants.LEVEL[6].
                iv_level.setImageResource(Constants.LEVEL[userLevel - 1]);
            }

        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // Both buttons only dismiss; the dialog has no other effect.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the screens started with request code 200 and finishing with result 201 count; data
        // is assumed non-null in that case.
        if (200 == requestCode && 201 == resultCode) {
            int time = data.getIntExtra("time", 0);
            Log.d("fan", "time: " + time);
            // The time extra is divided by 60.0 before formatting, e.g. 90 becomes 1.5, and the
            // formatted string is sent as timeLength.
            String format = Util.getDFTwo(time / 60.0);
            recordVideoTime(format);
            // The experience query is issued right after the record request and does not wait for
            // its callback.
            getNowExperience();
        }
    }

    private void recordVideoTime(String time) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("timeLength", time);
        // Sends operationType 5 with the time; the response is ignored whether it succeeds or
        // fails.
        options.put("operationType", 5);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse response) {
            }
        };
        HttpMethods.getInstance().recordVideoTime(subscriber, options, sessionMap);
    }

    public void refreshData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only click handled here is the contest image, which opens StudyCategoryActivity
            // without expecting a result.
            case R.id.iv_training_contest:
                Intent intent = new Intent(getActivity(), StudyCategoryActivity.class);
                startActivity(intent);
                break;
        }
    }
}
