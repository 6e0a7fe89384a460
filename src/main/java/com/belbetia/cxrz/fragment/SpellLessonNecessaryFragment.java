/*
 * Shows a list of required lessons loaded from the server, along with category buttons and a
 * "more" button that open list screens. setViews wires the views, makes one request for page
 * pageNo (five items) through getData, and then registers the click listeners. The response
 * callback appends to commentEntityList, builds the adapter for page 1, and advances pageNo and
 * isLastPage. Scroll-to-bottom events fetch nothing here: they only toggle the list's loading
 * state and, once isLastPage is set, turn load-more off.
 */
package com.belbetia.cxrz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonAndNecessaryListActivity1;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonAndNecessaryListActivity2;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonDetailActivity2;
import com.belbetia.cxrz.adapter.item.PlanReleaseAdapter1;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.PublishSpellLessonResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.ImbeddedListView;
import com.belbetia.cxrz.view.PageListScrollView;
import com.belbetia.cxrz.view.RecycleViewForScrollView;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SpellLessonNecessaryFragment extends BaseFragment implements View.OnClickListener, PageListScrollView.OnScrollToBottomListener {


    private RecycleViewForScrollView recyclerView;
    private ImbeddedListView commentLv; //自定义的ListView嵌套到ScrollView中
    private ImageView iv_no_data;
    /**
     * Shared by the response callback, which appends to it, and by the adapter and click handler,
     * which read it by position.
     */
    private List<PublishSpellLessonResponse> commentEntityList;

    private PlanReleaseAdapter1 commentListViewAdapter;

    private PageListScrollView scrollView;
    private boolean judgeCanLoadMore = true;
    private boolean isLastPage = false;
    /**
     * Starts at 1 and rises after each successful response. Only getData sends a request, so after
     * the first load it is normally 2.
     */
    private int pageNo = 1;

    /**
     * Returns a fragment with no arguments set.
     */
    public static SpellLessonNecessaryFragment newInstance() {
        SpellLessonNecessaryFragment fragment = new SpellLessonNecessaryFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spell_lesson_necessary, container, false);
        setViews(view);
        return view;
    }

    private void setViews(View view) {

        scrollView = (PageListScrollView) view.findViewById(R.id.scrollView);
        commentLv = (ImbeddedListView) view.findViewById(R.id.commentLv);

        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        recyclerView = ((RecycleViewForScrollView) view.findViewById(R.id.recyclerView));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, R.color.gray3));

        commentLv.setFocusable(false);
        scrollView.setOnScrollToBottomListener(this);

        // Created before getData so the callbacks have a list to append to.
        commentEntityList = new ArrayList<>();

        getData();
        setOnClickListener(view);
    }

    private void setOnClickListener(View view) {
        view.findViewById(R.id.iv_spell_lesson).setOnClickListener(this);
        view.findViewById(R.id.iv_small_class).setOnClickListener(this);
        view.findViewById(R.id.iv_active).setOnClickListener(this);
        view.findViewById(R.id.tv_more).setOnClickListener(this);
    }

    /**
     * The only place the request is started; setViews calls it once.
     */
    private void getData() {

        getSpellLessonNecessary();
    }

    /**
     * 获取拼课必修列表
     */
    private void getSpellLessonNecessary() {
        // The ids are read from stored values each time the request is built.
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageSize", 5);
        // The pageNo sent is the value current when this method runs.
        options.put("pageNo", pageNo);

        Subscriber<HttpResult<HttpList<PublishSpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<PublishSpellLessonResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Logs the error. On page 1 it shows iv_no_data and hides recyclerView, and
                // commentLv is left as it is.
                Log.d("dev", "hhonError() returned: " + e);

                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<PublishSpellLessonResponse>> result) {
                // Only status "200" changes data; any other status toasts the server message and
                // leaves pageNo unchanged.
                if ("200".equals(result.getStatus())) {
                    commentEntityList.addAll(result.getData().getList());
                    // The first page builds the adapter. Any later page would only notify it,
                    // which depends on setAdapter having run for page 1.
                    if (1 == pageNo) {
                        setAdapter();
                    } else {
                        commentListViewAdapter.notifyDataSetChanged();
                    }
                    ++pageNo;
                    // Read later by initLoadMoreTagOp when a bottom event is handled.
                    isLastPage = result.getData().isLastPage();

                } else {
                    Util.toast(getActivity(), result.getMessage());
                }
            }


        };

        HttpMethods.getInstance().getSpellLessonList1(subscriber, options, sessionMap);
    }

    /**
     * Binds commentEntityList to commentLv with no empty-state switch, so an empty first page
     * shows an empty list.
     */
    private void setAdapter() {
        commentListViewAdapter = new PlanReleaseAdapter1(getActivity(), commentEntityList);
        commentLv.setAdapter(commentListViewAdapter);

        commentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item opens the detail screen with type 3, whatever the item is.
                if (-1 != position) {
                    String itemId = commentEntityList.get(position).getId();
                    Intent intent = new Intent(getActivity(), SpellLessonDetailActivity2.class);
                    intent.putExtra("id", itemId);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // tv_more opens the second list screen with type 0. The three category buttons open the
        // first list screen with types 1, 2 and 3, each with a matching name string in typeName.
        switch (v.getId()) {

            case R.id.tv_more:
                Intent intent = new Intent(getActivity(), SpellLessonAndNecessaryListActivity2.class);
                intent.putExtra("type", 0);
                intent.putExtra("typeName", "热门报名");
                startActivity(intent);
                break;

            case R.id.iv_spell_lesson:
                Intent intent2 = new Intent(getActivity(), SpellLessonAndNecessaryListActivity1.class);
                intent2.putExtra("type", 1);
                intent2.putExtra("typeName", "拼课");
                startActivity(intent2);
                break;

            case R.id.iv_small_class:
                Intent intent3 = new Intent(getActivity(), SpellLessonAndNecessaryListActivity1.class);
                intent3.putExtra("type", 2);
                intent3.putExtra("typeName", "拼小班");
                startActivity(intent3);
                break;

            case R.id.iv_active:
                Intent intent4 = new Intent(getActivity(), SpellLessonAndNecessaryListActivity1.class);
                intent4.putExtra("type", 3);
                intent4.putExtra("typeName", "拼活动");
                startActivity(intent4);
                break;
            default:
                break;
        }

    }

    /**
     * 触底是否调用接口动作的现实
     *
     * @param isBottom
     */
    @Override
    public void onScrollBottomListener(boolean isBottom) {
        // Example: at the bottom with no load under way, the list is marked as loading and, 100 ms
        // later, marked complete. No request is made, so the only lasting effect is that
        // initLoadMoreTagOp turns judgeCanLoadMore off if the first page was the last.
        if (judgeCanLoadMore) {
            //是否触底判断，LoadListView的Loading状态，具体使用场景而定
            if (isBottom && !commentLv.isLoading()) {
                //设置ListView的Loading状态为开始
                commentLv.startLoading();
                //延迟调用loadComplete()方法，模拟从服务器请求数据，网络请求的话可以在回调中调用loadComplete()方法
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentLv.loadComplete();
                        //设置ListView的Loading状态为关闭
                        initLoadMoreTagOp();
                    }
                }, 100);

            }
        }
    }

    /**
     * Once isLastPage is true, judgeCanLoadMore becomes false for good and bottom events are
     * ignored from then on.
     */
    private void initLoadMoreTagOp() {
        if (isLastPage) {
            judgeCanLoadMore = false;
            commentLv.loadComplete();
        }
    }
}
