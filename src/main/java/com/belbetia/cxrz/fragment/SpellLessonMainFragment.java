/*
 * Builds a two-tab course screen. One panel, wrapped by swipe, shows a type grid, a banner, a
 * short lesson list and a short "necessary" list. The other, wrapped by swipe1, shows a paged
 * train-plan list. setViews runs once from onCreateView: it finds the views, creates the backing
 * lists and starts the first requests through the HttpMethods singleton. Each list request's
 * Subscriber appends its data on a "200" status and then rebuilds or notifies the matching
 * adapter. pageNo, isLastPage and judgeCanLoadMore drive train-plan paging on scroll to bottom.
 * Results of activities started with request code 200 either update an interest mark or fetch the
 * user level and show it in a dialog.
 */
package com.belbetia.cxrz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.main.SpellLessonListActivity;
import com.belbetia.cxrz.activity.spelllesson.PublishSpellLessonActivity;
import com.belbetia.cxrz.activity.spelllesson.PublishSpellLessonDetailActivity;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonAndNecessaryListActivity;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonDetailActivity;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonDetailActivity1;
import com.belbetia.cxrz.adapter.item.SpellLessonAdapter;
import com.belbetia.cxrz.adapter.item.SpellLessonBannerAdapter;
import com.belbetia.cxrz.adapter.item.SpellLessonNecessaryAdapter;
import com.belbetia.cxrz.adapter.item.SpellLessonTypeAdapter1;
import com.belbetia.cxrz.adapter.item.TrainPlanAdapter1;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.ExperienceUpdateResponse;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.response.SpellLessonTypeResponse;
import com.belbetia.cxrz.response.TrainPlanResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.ImbeddedListView;
import com.belbetia.cxrz.view.MyScrollView;
import com.belbetia.cxrz.view.PageListScrollView;
import com.belbetia.cxrz.view.RecycleViewForScrollView;
import com.belbetia.cxrz.view.banner.AutoScrollViewPager;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 拼课 主Fragment
 */
public class SpellLessonMainFragment extends Fragment implements View.OnClickListener,
        PageListScrollView.OnScrollToBottomListener{
    /**
     * Header images that act as tab switches; iv_publish_spell_lesson is shown only while the
     * lesson tab is active.
     */
    private ImageView iv_spell_lesson, iv_spell_lesson1, iv_publish_spell_lesson;
    private AutoScrollViewPager banner;
    private GridView grid_view;
    /**
     * recyclerView shows list (lessons) and recyclerView1 shows list3 (necessary items).
     */
    private RecycleViewForScrollView recyclerView, recyclerView1;
    private MyScrollView scrollView;
    private PageListScrollView page_scrollview;
    /**
     * swipe wraps the lesson panel and swipe1 the train-plan panel; only the visible tab's pair is
     * shown.
     */
    private SwipeRefreshLayout swipe, swipe1;
    private SpellLessonNecessaryAdapter adapter1;
    /**
     * Course types backing the grid; tv_know_can reads its first entry.
     */
    private List<SpellLessonTypeResponse> list1;
    /**
     * list backs recyclerView and list3 backs recyclerView1; both are cleared before a reload so
     * the appended response does not duplicate rows.
     */
    private List<SpellLessonResponse> list, list3;
    /**
     * Accumulates train-plan pages in request order, one page appended per successful response.
     */
    private List<TrainPlanResponse> list2;
    private TrainPlanAdapter1 commentListViewAdapter;
    private ImbeddedListView commentLv;
    /**
     * Next train-plan page to request. It starts at 1, rises by one after each successful page and
     * goes back to 1 on a swipe1 refresh.
     */
    private int pageNo = 1;
    /**
     * judgeCanLoadMore gates scroll-bottom loading and is cleared once the last page arrives.
     * isFresh marks a pull-to-refresh so the next response toasts once. isLastPage copies the
     * server's flag.
     */
    private boolean judgeCanLoadMore = true, isFresh, isLastPage;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static SpellLessonMainFragment newInstance() {
        Bundle args = new Bundle();
        SpellLessonMainFragment fragment = new SpellLessonMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spell_lesson, container, false);
        View base_title = view.findViewById(R.id.header);
        int statusHeight = Util.getStatusHeight(getActivity());
        // Pushes the header down by the status bar height so it sits below the bar; this assumes
        // the header's parent is a LinearLayout, or the cast fails.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) base_title.getLayoutParams();
        linearParams.setMargins(0, statusHeight, 0, 0);
        base_title.setLayoutParams(linearParams);
        // The cast requires the host activity to be MainActivity, otherwise a ClassCastException
        // is thrown.
        Util.setStatusBarWhite((MainActivity) getActivity());
        setViews(view);
        return view;
    }

    private void setViews(View view) {
        // Same id as iv_spell_lesson, so this is the same view; it starts with the selected
        // lesson-tab title image.
        ImageView iv_spell_lesson2 = (ImageView) view.findViewById(R.id.iv_spell_lesson);
        iv_spell_lesson2.setImageResource(R.mipmap.ic_spell_lesson_title);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe1 = (SwipeRefreshLayout) view.findViewById(R.id.swipe1);
        banner = (AutoScrollViewPager) view.findViewById(R.id.banner);
        grid_view = (GridView) view.findViewById(R.id.grid_view);
        scrollView = (MyScrollView) view.findViewById(R.id.scrollView);
        iv_spell_lesson = (ImageView) view.findViewById(R.id.iv_spell_lesson);
        iv_spell_lesson1 = (ImageView) view.findViewById(R.id.iv_spell_lesson1);
        page_scrollview = (PageListScrollView) view.findViewById(R.id.page_scrollview);
        commentLv = (ImbeddedListView) view.findViewById(R.id.commentLv);

        iv_publish_spell_lesson = (ImageView) view.findViewById(R.id.iv_publish_spell_lesson);
        recyclerView = (RecycleViewForScrollView) view.findViewById(R.id.recyclerView);
        // Both lists use a vertical linear layout with a divider decoration.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView1 = (RecycleViewForScrollView) view.findViewById(R.id.recyclerView1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView1.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        // Initial state is the lesson tab, matching what the iv_spell_lesson click sets.
        page_scrollview.setVisibility(View.GONE);
        swipe1.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        swipe.setVisibility(View.VISIBLE);
        iv_publish_spell_lesson.setVisibility(View.VISIBLE);

        list = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        // Credentials are read once here and captured by the refresh listeners, so later refreshes
        // reuse these values.
        final String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        final Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        commentLv.setFocusable(false);
        page_scrollview.setOnScrollToBottomListener(this);
        // Pull to refresh on the lesson panel reloads both the lesson list and the necessary list.
        // Both requests share isFresh, so whichever answers first shows the toast and clears the
        // flag, and the other stays silent.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isFresh = true;
                        list.clear();
                        // Notifying right after the clear keeps the adapter from showing stale
                        // rows while the reload is in flight.
                        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        getSpellLessonList(user_id, sessionMap);

                        if (null == list3)
                            list3 = new ArrayList<>();
                        list3.clear();
                        if (adapter1 != null) adapter1.notifyDataSetChanged();
                        getSpellLessonNecessaryList(user_id, sessionMap);
                    }
                });
            }
        });
        // Resets paging to page 1, then reloads. With isBottom false, the onScrollBottomListener
        // call starts no extra load, and judgeCanLoadMore is restored so later bottom scrolls can
        // load again.
        swipe1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFresh = true;
                if (null == list2)
                    list2 = new ArrayList<>();
                list2.clear();
                if (commentListViewAdapter != null) commentListViewAdapter.notifyDataSetChanged();
                pageNo = 1;
                isLastPage = false;
                judgeCanLoadMore = true;
                onScrollBottomListener(false);
                getTrainPlanList(user_id, sessionMap);
            }
        });
        // Pull to refresh is enabled only when the scroll view is at the top (y <= 0), so
        // scrolling back up inside the content is not taken as a refresh gesture.
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y <= 0) {
                    swipe.setEnabled(true);
                } else {
                    swipe.setEnabled(false);
                }
            }
        });
        // The lesson list is not requested here because onResume, which runs after onCreateView,
        // loads it.
        getSpellLessonType(user_id, sessionMap);
        getSpellLessonNecessaryList(user_id, sessionMap);
        getTrainPlanList(user_id, sessionMap);
        setAdapter();
        setOnClickListener(view);
    }

    /**
     * Requests page pageNo with 10 items. The spinner and the list's loading footer stop on both
     * success and failure. pageNo advances only on a "200" response, so a failed page is requested
     * again on the next attempt. For example, after page 1 arrives, pageNo is 2; if the server
     * marks it last, initLoadMoreTagOp stops further loads.
     */
    private void getTrainPlanList(final String user_id, final Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);
        Subscriber<HttpResult<HttpList<TrainPlanResponse>>> subscriber =
                new Subscriber<HttpResult<HttpList<TrainPlanResponse>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        swipe1.setRefreshing(false);
                        commentLv.loadComplete();
                        if (isFresh) {
                            Util.toast(getActivity(), "刷新失败");
                            isFresh = false;
                        }
                    }

                    @Override
                    public void onNext(HttpResult<HttpList<TrainPlanResponse>> result) {
                        swipe1.setRefreshing(false);
                        commentLv.loadComplete();
                        // A non-200 status leaves list2, pageNo and the paging flags unchanged;
                        // only the spinner and the footer stop.
                        if ("200".equals(result.getStatus())) {
                            if (isFresh) {
                                Util.toast(getActivity(), "刷新成功");
                                isFresh = false;
                            }
                            list2.addAll(result.getData().getList());
                            // Page 1 means the first load or a refresh, so a fresh adapter is
                            // bound; later pages only notify, since the adapter already holds
                            // list2.
                            if (1 == pageNo) {
                                setTrainPlanAdapter();
                            } else {
                                commentListViewAdapter.notifyDataSetChanged();
                            }
                            pageNo++;
                            isLastPage = result.getData().isLastPage();
                            initLoadMoreTagOp();
                        }
                    }
                };
        HttpMethods.getInstance().getTrainPlanList(subscriber, options, sessionMap);
    }

    /**
     * The adapter holds list2 itself, so rows appended later appear after notifyDataSetChanged. A
     * click passes the tapped item as a Parcelable extra, which requires TrainPlanResponse to
     * implement Parcelable.
     */
    private void setTrainPlanAdapter() {
        commentListViewAdapter = new TrainPlanAdapter1(getActivity(), list2);
        commentLv.setAdapter(commentListViewAdapter);
        commentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SpellLessonDetailActivity1.class);
                intent.putExtra("bean", (Parcelable) list2.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the course types once. Errors are ignored, so on failure the grid stays empty and taps
     * on tv_know_can do nothing.
     */
    private void getSpellLessonType(String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        Subscriber<HttpListResult<SpellLessonTypeResponse>> subscriber =
                new Subscriber<HttpListResult<SpellLessonTypeResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpListResult<SpellLessonTypeResponse> result) {
                        if ("200".equals(result.getStatus())) {
                            list1.addAll(result.getData());
                            setTypeAdapter();
                        }
                    }
                };
        HttpMethods.getInstance().getSpellLessonType(subscriber, options, sessionMap);
    }

    /**
     * A grid tap opens the type's list screen with the type id and title as extras.
     */
    private void setTypeAdapter() {
        final SpellLessonTypeAdapter1 adapter = new SpellLessonTypeAdapter1(getActivity(), list1);
        grid_view.setAdapter(adapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpellLessonTypeResponse typeResponse = list1.get(position);
                Intent intent = new Intent(getActivity(), SpellLessonAndNecessaryListActivity.class);
                intent.putExtra("type", typeResponse.getId());
                intent.putExtra("name", typeResponse.getTitleName());
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches only the first page of 3 necessary items for the preview list; tv_more1 has no
     * action in onClick.
     */
    private void getSpellLessonNecessaryList(String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> op = new HashMap<>();
        op.put("userId", user_id);
        op.put("pageNo", 1);
        op.put("pageSize", 3);
        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber =
                new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        swipe.setRefreshing(false);
                        if (isFresh) {
                            Util.toast(getActivity(), "刷新失败");
                            isFresh = false;
                        }
                    }

                    @Override
                    public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
                        // Stops the lesson panel spinner, which getSpellLessonList also does;
                        // whichever of the two answers first stops it.
                        swipe.setRefreshing(false);
                        if ("200".equals(result.getStatus())) {
                            if (isFresh) {
                                Util.toast(getActivity(), "刷新成功");
                                isFresh = false;
                            }
                            list3.addAll(result.getData().getList());
                            // Builds a new adapter on every success, so each refresh binds the
                            // freshly filled list3.
                            setNecessaryAdapter();
                        }
                    }
                };
        HttpMethods.getInstance().getSpellLessonNecessaryList(subscriber, op, sessionMap);
    }

    private void setNecessaryAdapter() {
        adapter1 = new SpellLessonNecessaryAdapter(getActivity()
                , list3, new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // getChildLayoutPosition returns -1 (RecyclerView.NO_POSITION) for a view not yet
                // laid out, and that tap is skipped.
                int position = recyclerView1.getChildLayoutPosition(itemView);
                if (-1 != position) {
                    Intent intent = new Intent(getActivity(), PublishSpellLessonDetailActivity.class);
                    SpellLessonResponse spellLessonResponse = list3.get(position);
                    intent.putExtra("title", spellLessonResponse.getTitle());
                    intent.putExtra("interest", spellLessonResponse.getIsInterested());
                    intent.putExtra("id", spellLessonResponse.getId());
                    // The position is sent so the detail screen can return it, letting
                    // onActivityResult update this row's interest flag.
                    intent.putExtra("position", position);
                    intent.putExtra("status", spellLessonResponse.getExchangeStatus());
                    intent.putExtra("content", spellLessonResponse.getDetails());
                    intent.putExtra("status", spellLessonResponse.getExchangeStatus());
                    intent.putExtra("time", spellLessonResponse.getSpellingLessonDemandTime());
                    intent.putExtra("type", 1);
                    // Request code 200 routes the result to onActivityResult.
                    startActivityForResult(intent, 200);
                }
            }
        });
        recyclerView1.setAdapter(adapter1);
    }

    /**
     * Fetches the first 3 lessons for the preview list into list, then rebuilds recyclerView's
     * adapter on success.
     */
    private void getSpellLessonList(String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", 1);
        options.put("pageSize", 3);
        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber =
                new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        swipe.setRefreshing(false);
                        if (isFresh) {
                            Util.toast(getActivity(), "刷新失败");
                            isFresh = false;
                        }
                    }

                    @Override
                    public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
                        swipe.setRefreshing(false);
                        if ("200".equals(result.getStatus())) {
                            if (isFresh) {
                                Util.toast(getActivity(), "刷新成功");
                                isFresh = false;
                            }
                            list.addAll(result.getData().getList());
                            setSpellLessonAdapter();
                        }
                    }
                };
        HttpMethods.getInstance().getSpellLessonList(subscriber, options, sessionMap);
    }

    /**
     * Reloads the lesson list every time the fragment resumes, including on return from a detail
     * or publish screen; clearing first keeps the appended response from doubling the rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        final String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        final Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        list.clear();
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        if (list == null) {
            list = new ArrayList<>();
        }
        getSpellLessonList(user_id, sessionMap);
    }

    /**
     * A tap sends the lesson as a Serializable extra, which requires SpellLessonResponse to
     * implement Serializable.
     */
    private void setSpellLessonAdapter() {
        SpellLessonAdapter adapter = new SpellLessonAdapter(getActivity(), list
                , new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                int position = recyclerView.getChildLayoutPosition(itemView);
                if (-1 != position) {
                    Intent intent = new Intent(getActivity(), SpellLessonDetailActivity.class);
                    intent.putExtra("bean", (Serializable) list.get(position));
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The banner has one entry; a tap only logs the current page index. Auto-scroll starts with a
     * 2000 argument and keeps up to 4 offscreen pages.
     */
    private void setAdapter() {
        List<String> list = new ArrayList<>();
        list.add("培训计划");
        SpellLessonBannerAdapter bannerAdapter = new SpellLessonBannerAdapter(getActivity(), list
                , new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                int currentItem = banner.getCurrentItem();
                Log.d("fan", "currentItem: " + currentItem);
            }
        });
        banner.setAdapter(bannerAdapter);
        banner.setScrollFactgor(5.0);
        banner.setOffscreenPageLimit(4);
        banner.startAutoScroll(2000);
    }

    /**
     * Registers this fragment for each header and category view; onClick acts only on the ids
     * listed in its switch, and other taps do nothing.
     */
    private void setOnClickListener(View view) {
        view.findViewById(R.id.tv_more).setOnClickListener(this);
        view.findViewById(R.id.tv_more1).setOnClickListener(this);
        view.findViewById(R.id.tv_right).setOnClickListener(this);
        view.findViewById(R.id.iv_spell_lesson).setOnClickListener(this);
        iv_publish_spell_lesson.setOnClickListener(this);
        iv_spell_lesson1.setOnClickListener(this);
        iv_spell_lesson.setOnClickListener(this);
        view.findViewById(R.id.tv_know_can).setOnClickListener(this);
        view.findViewById(R.id.tv_monitor).setOnClickListener(this);
        view.findViewById(R.id.tv_safe).setOnClickListener(this);
        view.findViewById(R.id.tv_manage).setOnClickListener(this);
        view.findViewById(R.id.tv_comprehensive).setOnClickListener(this);
    }

    /**
     * Dispatches taps by view id. Publish opens with request code 200, the two title images switch
     * tabs, tv_know_can opens the first loaded type and tv_more opens the full lesson list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish_spell_lesson:
                //发布拼课
                Intent intent = new Intent(getActivity(), PublishSpellLessonActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.iv_spell_lesson:
                // Switches to the lesson tab by swapping both title images and showing the lesson
                // panel, its refresh wrapper and the publish button.
                iv_spell_lesson.setImageResource(R.mipmap.ic_spell_lesson_title);
                iv_spell_lesson1.setImageResource(R.mipmap.ic_train_plan_title1);
                scrollView.setVisibility(View.VISIBLE);
                swipe.setVisibility(View.VISIBLE);
                page_scrollview.setVisibility(View.GONE);
                swipe1.setVisibility(View.GONE);
                iv_publish_spell_lesson.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_spell_lesson1:
                // Switches to the train-plan tab; the publish button is hidden there.
                iv_spell_lesson.setImageResource(R.mipmap.ic_spell_lesson_title1);
                iv_spell_lesson1.setImageResource(R.mipmap.ic_train_plan_title);
                page_scrollview.setVisibility(View.VISIBLE);
                swipe1.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                swipe.setVisibility(View.GONE);
                iv_publish_spell_lesson.setVisibility(View.GONE);
                break;
            case R.id.tv_know_can:
                // This requires at least one type to be loaded. If list1 is still empty, the tap
                // is ignored.
                if (list1.isEmpty()) {
                    break;
                }
                SpellLessonTypeResponse typeResponse = list1.get(0);
                Intent intent1 = new Intent(getActivity(), SpellLessonAndNecessaryListActivity.class);
                intent1.putExtra("type", typeResponse.getId());
                startActivity(intent1);
                break;
            case R.id.tv_more:
                Intent intent3 = new Intent(getActivity(), SpellLessonListActivity.class);
                startActivity(intent3);
                break;
        }
    }

    public void refreshData() {

    }

    /**
     * Called by page_scrollview. At the bottom and while no load is running, the footer is shown
     * and the next page is requested after 100 ms. Once judgeCanLoadMore is false, bottom scrolls
     * are ignored until a swipe1 refresh restores it.
     */
    @Override
    public void onScrollBottomListener(boolean isBottom) {
        if (judgeCanLoadMore) {
            // isLoading guards against a second request for the same page while one is pending.
            if (isBottom && !commentLv.isLoading()) {
                commentLv.startLoading();
                // load the next page after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final String user_id = Util.getString(getActivity(), Constants.USER_ID);
                        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
                        final Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
                        getTrainPlanList(user_id, sessionMap);
                        // getTrainPlanList returns before its response arrives. Its response
                        // handlers call loadComplete and check the last page.
                    }
                }, 100);
            }
        }
    }

    /**
     * On the last page, loading is turned off and the footer is closed; otherwise loading stays
     * enabled.
     */
    private void initLoadMoreTagOp() {
        if (isLastPage) {
            judgeCanLoadMore = false;
            commentLv.loadComplete();
        }
    }

    /**
     * Asks the server for the user's current level. Errors are ignored. The dialog appears only
     * for a level above 0, which keeps the LEVEL index userLevel - 1 at 0 or more.
     */
    private void getNowExperience() {
        final String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        final Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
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
                                showUpDateDialog(data);     //获取等级成功
                            }
                        }
                    }
                };
        HttpMethods.getInstance().updateExperience1(subscriber, options, sessionMap);
    }

    /**
     * Fills a dialog with the level tier, star count and the experience needed for the next level.
     * Each tier spans 6 levels: value = (userLevel - 1) / 6, so level 7 gives 1 (silver) and level
     * 19 gives 3 (diamond). Levels 25 and up fall into the last branch and also show diamond.
     */
    private void showUpDateDialog(final ExperienceUpdateResponse data) {
        final BaseDialog baseDialog = new BaseDialog(getActivity(), R.layout.base_dialog) {
            @Override
            public void findViewById() {
                ImageView iv_level = (ImageView) findViewById(R.id.iv_level);
                TextView tv_level = (TextView) findViewById(R.id.tv_level);
                TextView tv_gap = (TextView) findViewById(R.id.tv_gap);
                int userLevel = data.getUserLevel();
                int value = (userLevel - 1) / 6;
                int stars = data.getStars();
                tv_gap.setText("距离下一等级还差" + data.getNextLevelRequired()+ "经验值");
                if (0 == value) {
                    tv_level.setBackgroundResource(R.mipmap.ic_bronze_bg);
                    tv_level.setTextColor(getActivity().getResources().getColor(R.color.bronze));
                    tv_level.setText("青铜等级" + stars);
                } else if (1 == value) {
                    tv_level.setBackgroundResource(R.mipmap.ic_silver_bg);
                    tv_level.setTextColor(getActivity().getResources().getColor(R.color.bronze));
                    tv_level.setText("白银等级" + stars);
                } else if (2 == value) {
                    tv_level.setBackgroundResource(R.mipmap.ic_gold_bg);
                    tv_level.setTextColor(getActivity().getResources().getColor(R.color.bronze));
                    tv_level.setText("黄金等级" + stars);
                } else if (3 == value) {
                    tv_level.setBackgroundResource(R.mipmap.ic_diamonds_bg);
                    tv_level.setTextColor(getActivity().getResources().getColor(R.color.bronze));
                    tv_level.setText("钻石等级" + stars);
                } else {
                    tv_level.setBackgroundResource(R.mipmap.ic_diamonds_bg);
                    tv_level.setTextColor(getActivity().getResources().getColor(R.color.bronze));
                    tv_level.setText("钻石等级" + stars);
                }
                // Level 1 maps to LEVEL[0]; a level beyond the array's length would throw
                // ArrayIndexOutOfBoundsException.
                iv_level.setImageResource(Constants.LEVEL[userLevel - 1]);
            }
        };
        // Confirm and cancel both just dismiss the dialog.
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
     * Request code 200 comes from both the publish screen and the necessary-item detail. With
     * result 200, a positive isSelect updates the interest flag of list3 at the returned position;
     * position defaults to 0 when absent. This branch reads the result Intent, so it needs
     * non-null data. Result 201 triggers the level check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode) {
            if (200 == resultCode) {
                int select = data.getIntExtra("isSelect", 0);
                int position = data.getIntExtra("position", 0);
                if (select > 0) {
                    list3.get(position).setIsInterested(select);
                    adapter1.notifyDataSetChanged();
                }
            } else if (201 == resultCode) {
                getNowExperience();
            }
        }
    }
}
