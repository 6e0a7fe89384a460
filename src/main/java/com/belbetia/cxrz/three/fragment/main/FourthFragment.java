/*
 * Builds the classroom tab. It places the header below the status bar, routes taps to the study
 * and exam screens, and loads four server lists into a category grid and three video lists.
 * setViews finds every view and then calls getData, which creates the four backing lists and sends
 * four requests that share one options map and one session map. Each subscriber appends results
 * only when the status is "200", then builds a fresh adapter over that same list; tapping an item
 * looks up the entry by adapter position and opens the player. Two guide-overlay builders
 * highlight either the grid or the training icon through the shared guideView field.
 */
package com.belbetia.cxrz.three.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.classroom.VideoListActivity;
import com.belbetia.cxrz.activity.classroom.VideoPlayActivity;
import com.belbetia.cxrz.activity.study.ExamListActivity;
import com.belbetia.cxrz.activity.study.MockExamActivity;
import com.belbetia.cxrz.activity.study.OnlineStudyActivity;
import com.belbetia.cxrz.activity.study.StudyCategoryActivity;
import com.belbetia.cxrz.activity.study.TestRecordActivity;
import com.belbetia.cxrz.activity.study.WrongQuestionCategoryActivity;
import com.belbetia.cxrz.adapter.item.VideoAdapter;
import com.belbetia.cxrz.adapter.item.VideoTypeAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.VideoResponse;
import com.belbetia.cxrz.response.VideoTypeResponse;
import com.belbetia.cxrz.three.adapter.item.UnFinishVideoAdapter;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.GuideView1;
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
public class FourthFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the most recently built guide overlay. The overlay's click callback reads this field,
     * so a tap hides whichever guide was built last.
     */
    private GuideView1 guideView;
    /**
     * First video section, filled by getForYou and bound in setAdapter0. The other view fields are
     * declared further down, next to getData.
     */
    private RecycleViewForScrollView recycleView;

    /**
     * Takes no arguments. Nothing is read from a Bundle, because all content is loaded when the
     * view is created.
     */
    public static FourthFragment newInstance() {
        FourthFragment mineFragment = new FourthFragment();
        return mineFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fourth, container, false);

        View base_title = view.findViewById(R.id.header);
        int heigh = Util.getStatusHeight(getActivity());
        // Pushes the header down by the status-bar height so it is not drawn under the status bar.
        // The cast requires the header's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) base_title.getLayoutParams();
        layoutParams.setMargins(0, heigh, 0, 0);
        // The cast means this fragment must be hosted by MainActivity.
        Util.setStatusBarWhite((MainActivity) getActivity());
        base_title.setLayoutParams(layoutParams);

        // Performs every view lookup and then starts the network loads.
        setViews(view);

        return view;
    }

    /**
     * 初始化控件
     */
    private void setViews(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.know_can);
        // Kept as a field because setGuideIcon anchors its overlay on this view.
        iv_training_contest = (ImageView) view.findViewById(R.id.iv_training_contest);
        iv_training_contest.setOnClickListener(this);

        view.findViewById(R.id.tv_more1).setOnClickListener(this);
        view.findViewById(R.id.tv_more2).setOnClickListener(this);
        view.findViewById(R.id.tv_more3).setOnClickListener(this);

        // Both vertical lists get the same divider decoration; the third list below scrolls
        // horizontally and has no divider.
        recycleView = (RecycleViewForScrollView) view.findViewById(R.id.recyclerView);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recycleView1 = (RecycleViewForScrollView) view.findViewById(R.id.recyclerView1);
        recycleView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView1.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView3 = (RecyclerView) view.findViewById(R.id.recyclerView3);
        recyclerView3.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        view.findViewById(R.id.tv_online_study).setOnClickListener(this);
        view.findViewById(R.id.tv_mock_exam).setOnClickListener(this);
        view.findViewById(R.id.tv_test_record).setOnClickListener(this);
        view.findViewById(R.id.tv_wrong_book).setOnClickListener(this);
        view.findViewById(R.id.tv_exam).setOnClickListener(this);
        // Grid of video categories. It stays without an adapter until getVideoTypeList receives a
        // "200" response.
        grid_view = (MyGridView) view.findViewById(R.id.grid_view);

        // Called last so that grid_view and the three list fields are assigned before any response
        // callback can use them.
        getData();
    }

    /**
     * 动态改变课堂类型gridview
     */
    private void changeGridView() {
        //GridView列数
        int columns = 7;
        //Gridview 每列的宽度
        int itemWidth = Util.dip2px(getActivity(), 60);
        //Gridview item间横向间隔
        int horizontalSpacing = Util.dip2px(getActivity(), 1);
        //Gridview中实际内容的宽度,必须等于所有列的宽度及横向间隔之和
        int gridviewWidth = columns * (itemWidth + horizontalSpacing);
        // The grid gets an exact pixel width so its seven fixed columns sit in one row and can
        // scroll sideways instead of wrapping. For example, if 60 and 1 convert to 120 and 2
        // pixels, the width is 7 * (120 + 2) = 854. The height matches the parent.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        grid_view.setLayoutParams(params);
        grid_view.setColumnWidth(itemWidth);
        grid_view.setHorizontalSpacing(horizontalSpacing);
        // NO_STRETCH keeps each column at itemWidth rather than spreading spare space, so the
        // computed total width stays exact.
        grid_view.setStretchMode(GridView.NO_STRETCH);
        grid_view.setNumColumns(columns);
    }

    /**
     * 第一次引导课堂分类图标
     */
    private void setGuideIcon1() {
        // Image shown beside the highlighted grid as the guide text.
        ImageView iv1 = new ImageView(getActivity());
        iv1.setImageResource(R.mipmap.ic_video_type_guide);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        iv1.setLayoutParams(params1);

        ImageView iv2 = new ImageView(getActivity());
        // The custom guide view is given no image, so only iv1 carries visible content.
        iv2.setImageResource(0);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        iv2.setLayoutParams(params2);

        //关闭或者消失事件
        guideView = GuideView1.Builder
                .newInstance(getActivity())
                .setTargetView(grid_view)
                .setTextGuideView(iv1)
                .setCustomGuideView(iv2)
                .setOffset(0, 80)
                .setDirection(GuideView1.Direction.RIGHT_BOTTOM)
                .setShape(GuideView1.MyShape.RECTANGULAR)   // 设置透明区域形状为矩形
                .setRadius(10)
                .setContain(true)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView1.OnClickCallback() {
                    // A tap hides the overlay through the guideView field, which still holds this
                    // overlay unless another guide was built afterwards.
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                })
                .build();

        // show displays the overlay at once; showOnce is then called on the same instance.
        guideView.show();
        guideView.showOnce();
    }

    private MyGridView grid_view;
    /**
     * list backs the category grid. list_video, list_video1 and list_video3 back recycleView,
     * recycleView1 and recyclerView3. All four are null until getData creates them.
     */
    private List<VideoTypeResponse> list;
    private List<VideoResponse> list_video;
    private List<VideoResponse> list_video1;
    private List<VideoResponse> list_video3;
    private ImageView iv_training_contest;//引导图标
    private RecycleViewForScrollView recycleView1;
    private RecyclerView recyclerView3;

    /**
     * 获取页面数据
     */
    private void getData() {
        // Created before any request is sent, since every response callback appends into these
        // lists.
        list = new ArrayList<>();
        list_video = new ArrayList<>();
        list_video1 = new ArrayList<>();
        list_video3 = new ArrayList<>();

        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);

        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        // All four requests share this one map. userId and pageNo 1 are common to all, and each
        // video request method writes its own pageSize into this same map just before making its
        // call.
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", 1);

        // The four loads are independent. Each response fills only its own list and adapter, so
        // sections appear in whatever order their callbacks run.
        getVideoTypeList(options, sessionMap);//获取课堂视频类型数据列表
        getForYou(options, sessionMap);
        getGuessYouLike(options, sessionMap);
        getUnfinishVideoList(options, sessionMap);
    }

    /**
     * 第一次引导学习还有竞赛图标
     */
    private void setGuideIcon() {
        // Same overlay setup as setGuideIcon1, but anchored on the training icon, with the BOTTOM
        // direction and setContain(false).
        ImageView iv1 = new ImageView(getActivity());
        iv1.setImageResource(R.mipmap.ic_guide_study);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        iv1.setLayoutParams(params1);

        ImageView iv2 = new ImageView(getActivity());
        iv2.setImageResource(0);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        iv2.setLayoutParams(params2);

        //关闭或者消失事件
        guideView = GuideView1.Builder
                .newInstance(getActivity())
                .setTargetView(iv_training_contest)
                .setTextGuideView(iv1)
                .setCustomGuideView(iv2)
                .setOffset(0, 80)
                .setDirection(GuideView1.Direction.BOTTOM)
                .setShape(GuideView1.MyShape.RECTANGULAR)   // 设置透明区域形状为矩形
                .setRadius(10)
                .setContain(false)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView1.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                })
                .build();

        guideView.show();
        guideView.showOnce();
    }

    /**
     * Asks for page 1 with pageSize 5 and fills list_video3 for the horizontal list.
     */
    private void getUnfinishVideoList(Map<String, Object> options, Map<String, Object> sessionMap) {
        options.put("pageSize", 5);

        Subscriber<HttpResult<HttpList<VideoResponse>>> subscriber = new Subscriber<HttpResult<HttpList<VideoResponse>>>() {
            @Override
            public void onCompleted() {

            }

            // Errors are swallowed, so a failed load simply leaves this section empty with no
            // message.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<HttpList<VideoResponse>> httpResult) {
                // Written as "200".equals(...) so a null status skips the update instead of
                // throwing. Any other status also leaves the list unchanged.
                if ("200".equals(httpResult.getStatus())) {
                    // Appends rather than replaces, then rebuilds the adapter over the whole list.
                    list_video3.addAll(httpResult.getData().getList());
                    setAdapter3();
                }
            }
        };

        HttpMethods.getInstance().getUnfinishVideoList(subscriber, options, sessionMap);
    }

    /**
     * Binds list_video3 to recyclerView3 through a new UnFinishVideoAdapter. The adapter and the
     * click handler read the same list, so adapter positions index it directly.
     */
    private void setAdapter3() {
        UnFinishVideoAdapter videoAdapter = new UnFinishVideoAdapter(getActivity(),
                list_video3, new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // getChildAdapterPosition returns NO_POSITION when the view has no current adapter
                // position. The check prevents list_video3.get(-1).
                int pos = recyclerView3.getChildAdapterPosition(itemView);
                if (RecyclerView.NO_POSITION != pos) {
                    VideoResponse videoResponse = list_video3.get(pos);
                    // The player receives three extras: id, videoUrl and title.
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("id", videoResponse.getId());
                    intent.putExtra("videoUrl", videoResponse.getVideoUrl());
                    intent.putExtra("title", videoResponse.getTitle());
                    // The launch is skipped whenever Util.isDoubleClick() returns true.
                    if (!Util.isDoubleClick()) {
                        startActivity(intent);
                    }
                }
            }
        });
        recyclerView3.setAdapter(videoAdapter);
    }

    /**
     * Asks for page 1 with pageSize 3 and fills list_video1 for recycleView1.
     */
    private void getGuessYouLike(Map<String, Object> options, Map<String, Object> sessionMap) {
        options.put("pageSize", 3);

        Subscriber<HttpResult<HttpList<VideoResponse>>> subscriber = new Subscriber<HttpResult<HttpList<VideoResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<HttpList<VideoResponse>> httpResult) {
                if ("200".equals(httpResult.getStatus())) {
                    list_video1.addAll(httpResult.getData().getList());
                    setAdapter1();
                }
            }
        };

        HttpMethods.getInstance().getGuessYouLike(subscriber, options, sessionMap);
    }

    /**
     * Item taps go through the view-based listener, which resolves the position from recycleView.
     * The position-based listener passed second takes no action.
     */
    private void setAdapter0() {
        VideoAdapter videoAdapter = new VideoAdapter(getActivity(),
                list_video, new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                int pos = recycleView.getChildAdapterPosition(itemView);
                if (RecyclerView.NO_POSITION != pos) {
                    VideoResponse videoResponse = list_video.get(pos);
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("id", videoResponse.getId());
                    intent.putExtra("videoUrl", videoResponse.getVideoUrl());
                    intent.putExtra("title", videoResponse.getTitle());
                    if (!Util.isDoubleClick()) {
                        // Opened with request code 200 through startActivityForResult rather than
                        // startActivity.
                        startActivityForResult(intent, 200);
                    }
                }
            }
        }, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int pos) {

            }
        });
        recycleView.setAdapter(videoAdapter);
    }

    /**
     * Asks for page 1 with pageSize 3 and fills list_video for recycleView.
     */
    private void getForYou(Map<String, Object> options, Map<String, Object> sessionMap) {
        options.put("pageSize", 3);

        Subscriber<HttpResult<HttpList<VideoResponse>>> subscriber = new Subscriber<HttpResult<HttpList<VideoResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<HttpList<VideoResponse>> httpResult) {
                if ("200".equals(httpResult.getStatus())) {
                    list_video.addAll(httpResult.getData().getList());
                    setAdapter0();
                }
            }
        };

        HttpMethods.getInstance().getForYou(subscriber, options, sessionMap);
    }

    /**
     * Same wiring as setAdapter0, but over recycleView1 and list_video1. Here the player opens on
     * every tap, with no Util.isDoubleClick check.
     */
    private void setAdapter1() {
        VideoAdapter videoAdapter = new VideoAdapter(getActivity(),
                list_video1, new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                int pos = recycleView1.getChildAdapterPosition(itemView);
                if (RecyclerView.NO_POSITION != pos) {
                    VideoResponse videoResponse = list_video1.get(pos);
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("id", videoResponse.getId());
                    intent.putExtra("videoUrl", videoResponse.getVideoUrl());
                    intent.putExtra("title", videoResponse.getTitle());
                    startActivityForResult(intent, 200);
                }
            }
        }, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int pos) {

            }
        });
        recycleView1.setAdapter(videoAdapter);
    }

    /**
     * 知道吗首页获取课堂视频类型数据列表
     */
    private void getVideoTypeList(Map<String, Object> options, Map<String, Object> sessionMap) {

        // Unlike the video endpoints, this response is an HttpListResult whose getData() is the
        // list itself. This method adds no pageSize of its own to the shared map.
        Subscriber<HttpListResult<VideoTypeResponse>> subscriber = new Subscriber<HttpListResult<VideoTypeResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpListResult<VideoTypeResponse> httpResult) {
                if ("200".equals(httpResult.getStatus())) {
                    // Categories are appended to list, and setAdapter then rebinds the grid over
                    // the whole list.
                    list.addAll(httpResult.getData());
                    setAdapter();
                }
            }
        };

        HttpMethods.getInstance().getVideoTypeList(subscriber, options, sessionMap);
    }

    /**
     * The grid click handler indexes list by grid position. This matches the adapter because both
     * use the same list instance.
     */
    private void setAdapter() {
        VideoTypeAdapter typeAdapter = new VideoTypeAdapter(getActivity(), list);
        grid_view.setAdapter(typeAdapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                intent.putExtra("name", list.get(position).getTypeName());
                intent.putExtra("id", list.get(position).getId());
                // Type 1 opens the list for a single category, identified by the id extra. The
                // three more buttons in onClick use types 4, 5 and 6 with an empty id instead.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 200);
            }
        });
    }

    public void refreshData() {

    }

    @Override
    public void onClick(View v) {
        // Handles every click target registered in setViews. Any other id falls through the switch
        // and does nothing.
        switch (v.getId()) {
            case R.id.iv_training_contest://点击我要训练
                Intent intent4 = new Intent(getActivity(), StudyCategoryActivity.class);
                startActivity(intent4);
                break;
            case R.id.tv_online_study:
                Intent intent = new Intent(getActivity(), OnlineStudyActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_mock_exam:
                Intent intent5 = new Intent(getActivity(), MockExamActivity.class);
                startActivity(intent5);
                break;
            case R.id.tv_test_record:
                Intent intent1 = new Intent(getActivity(), TestRecordActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_wrong_book:
                Intent intent2 = new Intent(getActivity(), WrongQuestionCategoryActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_exam:
                Intent intent3 = new Intent(getActivity(), ExamListActivity.class);
                startActivity(intent3);
                break;
            // The three more buttons all open VideoListActivity and differ only in the name and
            // type extras. Each passes an empty id because no single category applies.
            case R.id.tv_more1:
                Intent intent44 = new Intent(getActivity(), VideoListActivity.class);
                intent44.putExtra("name", "我的必修课");
                intent44.putExtra("id", "");
                intent44.putExtra("type", 4);
                startActivity(intent44);
                break;
            case R.id.tv_more2:
                Intent intent2a = new Intent(getActivity(), VideoListActivity.class);
                intent2a.putExtra("name", "猜你喜欢");
                intent2a.putExtra("id", "");
                intent2a.putExtra("type", 5);
                startActivity(intent2a);
                break;
            case R.id.tv_more3:
                Intent intent3a = new Intent(getActivity(), VideoListActivity.class);
                intent3a.putExtra("name", "未完成视频");
                intent3a.putExtra("id", "");
                intent3a.putExtra("type", 6);
                startActivity(intent3a);
                break;
        }
    }
}
