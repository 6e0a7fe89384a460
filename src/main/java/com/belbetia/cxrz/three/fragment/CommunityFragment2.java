/*
 * Shows community questions in four stacked lists switched by four tab labels. Lists 1, 2 and 4
 * are each filled page by page from their own HttpMethods request, and list 3 gets no data here.
 * onCreateView inflates the layout, and setViews wires the views, builds the guide overlay and
 * calls getData, which creates the backing lists and requests the first page for each loaded tab.
 * Each tab keeps its own page counter, last-page flag and list. A successful response appends to
 * the list, builds the adapter on page 1 or refreshes it later, then advances the counter. onClick
 * swaps the visible list through setTvStyle and reports the chosen tab to the host activity, which
 * must implement ShowSearch.
 */
package com.belbetia.cxrz.three.fragment;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.three.activity.CommunityPublishQuestionActivity;
import com.belbetia.cxrz.three.activity.CommunityQuestionDetailActivity;
import com.belbetia.cxrz.three.adapter.CommunityAdapter;
import com.belbetia.cxrz.three.response.CommunityResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.GuideView1;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class CommunityFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * The view that the guide overlay built in setGuideIcon points at.
     */
    private LinearLayout ll_guide;
    /**
     * iv_publish_question is visible only while tab 1 is selected, and getHotRankingList reads its
     * visibility as the sign that tab 1 is showing. iv_no_data is one empty-state image shared by
     * whichever tab is shown.
     */
    private ImageView  iv_publish_question, iv_no_data;
    private String[] title = new String[]{"热榜", "最新", "答疑", "我的"};
    private SuperRecyclerView recyclerView_1, recyclerView_2, recyclerView_3, recyclerView_4;
    private TextView tv_1, tv_2, tv_3, tv_4;

    private CommunityAdapter adapter1, adapter2, adapter3, adapter4;

    /**
     * Paging state for tab 1. pageNo1 is the next page to request; it starts at 1 and rises only
     * after a "200" response. lastPage1 is the last-page flag from the latest reply, and list_1
     * holds every item loaded so far. Tabs 2 and 4 repeat this pattern below.
     */
    private int pageNo1 = 1;
    private boolean lastPage1;
    /**
     * Null until getData runs; setTvStyle and the response handlers read it, so getData must run
     * before any tab click or reply.
     */
    private List<CommunityResponse> list_1;
    private int pageNo2 = 1;
    private boolean lastPage2;
    private List<CommunityResponse> list_2;
    private int pageNo3 = 1;
    private boolean lastPage3;
    private List<CommunityResponse> list_3;
    private int pageNo4 = 1;
    private boolean lastPage4;
    private List<CommunityResponse> list_4;

    /**
     * showSearch is the host activity, set in onAttach. guideView is a field so that the click
     * callback built in setGuideIcon can reach the finished view to hide it.
     */
    private ShowSearch showSearch;
    private GuideView1 guideView;

    /**
     * Takes no arguments; all state is built when the view is created.
     */
    public static CommunityFragment2 newInstance() {
        CommunityFragment2 fragment = new CommunityFragment2();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community2, container, false);

        // setViews also starts the network loads, so every call to onCreateView issues first-page
        // requests.
        setViews(view);

        return view;
    }

    /**
     * Finds the views, styles the four lists and routes the label and publish clicks to onClick.
     * It then builds the guide and starts loading last, so every field that getData and the
     * response handlers touch is already assigned.
     */
    private void setViews(View view) {
        ll_guide = (LinearLayout) view.findViewById(R.id.ll_guide);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        iv_publish_question = (ImageView) view.findViewById(R.id.iv_publish_question);

        recyclerView_1 = (SuperRecyclerView) view.findViewById(R.id.recyclerView_1);
        recyclerView_2 = (SuperRecyclerView) view.findViewById(R.id.recyclerView_2);
        recyclerView_3 = (SuperRecyclerView) view.findViewById(R.id.recyclerView_3);
        recyclerView_4 = (SuperRecyclerView) view.findViewById(R.id.recyclerView_4);
        setRecyclerViewStyle(recyclerView_1);
        setRecyclerViewStyle(recyclerView_2);
        setRecyclerViewStyle(recyclerView_3);
        setRecyclerViewStyle(recyclerView_4);

        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
        tv_4 = (TextView) view.findViewById(R.id.tv_4);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);

        iv_publish_question.setOnClickListener(this);
        // The publish button starts visible only if list 1 is visible in the inflated layout. This
        // matches the rule that setTvStyle keeps afterwards.
        iv_publish_question.setVisibility(recyclerView_1.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        setGuideIcon();

        getData();
    }

    /**
     * Builds a guide overlay over ll_guide, with iv1 as its picture and iv2 as the custom view,
     * then shows it; a tap on the overlay hides it.
     */
    private void setGuideIcon() {
        ImageView iv1 = new ImageView(getActivity());
        iv1.setImageResource(R.mipmap.ic_guide_community_item);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv1.setLayoutParams(params1);
        ImageView iv2 = new ImageView(getActivity());
        // Resource id 0 sets no image, so iv2 draws nothing.
        iv2.setImageResource(0);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv2.setLayoutParams(params2);
        guideView = GuideView1.Builder.newInstance(getActivity())
                .setTargetView(ll_guide).setTextGuideView(iv1).setCustomGuideView(iv2)
                .setOffset(0, 80)
                .setDirection(GuideView1.Direction.RIGHT_BOTTOM)
                .setShape(GuideView1.MyShape.RECTANGULAR)
                .setRadius(10)
                .setContain(true)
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
     * Gives a list a vertical linear layout with dividers between its rows.
     */
    private void setRecyclerViewStyle(SuperRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    /**
     * Creates the four backing lists. It then registers a load-more listener and requests the
     * first page for tabs 1, 2 and 4, in that order; list_3 stays empty. The user and session ids
     * are read once here and reused by every later page request from these listeners.
     */
    private void getData() {
        list_1 = new ArrayList<>();
        list_2 = new ArrayList<>();
        list_3 = new ArrayList<>();
        list_4 = new ArrayList<>();

        final String user_id = Util.getString(getActivity(), Constants.USER_ID);
        final String session_id = Util.getString(getActivity(), Constants.SESSION_ID);

        // The library calls onMoreAsked as the list nears its end, and the 1 passed below is the
        // threshold it uses. If lastPage1 is false, the listener requests page pageNo1; otherwise
        // it only removes the load-more indicator. In both cases the main progress and the
        // swipe-refresh spinner stop at once, not when the reply arrives.
        recyclerView_1.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage1) {
                    getHotRankingList(user_id, session_id);
                } else {
                    recyclerView_1.hideMoreProgress();
                }
                recyclerView_1.hideProgress();
                recyclerView_1.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        // Page 1 is requested right away; the listener only asks for later pages.
        getHotRankingList(user_id, session_id);

        // Tab 2 pages the same way, through pageNo2 and lastPage2.
        recyclerView_2.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage2) {
                    getNewRankingList(user_id, session_id);
                } else {
                    recyclerView_2.hideMoreProgress();
                }
                recyclerView_2.hideProgress();
                recyclerView_2.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getNewRankingList(user_id, session_id);

        // Tab 3 gets no listener or request. Tab 4 pages through pageNo4 and lastPage4.
        recyclerView_4.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage4) {
                    getMyCommunityQuestionList(user_id, session_id);
                } else {
                    recyclerView_4.hideMoreProgress();
                }
                recyclerView_4.hideProgress();
                recyclerView_4.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getMyCommunityQuestionList(user_id, session_id);
    }

    /**
     * Requests page pageNo4, 10 items, of the user's own questions. options carries the query, and
     * sessionMap carries the user and session ids. On any status other than "200", the server
     * message is toasted and pageNo4 stays, so the next scroll asks for the same page again. A
     * transport error only shows a toast.
     */
    private void getMyCommunityQuestionList(final String user_id, String session_id) {
        Map<String, Object> options = new HashMap();
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo4);
        options.put("pageSize", 10);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpResult<HttpList<CommunityResponse>>> subscriber =
                new Subscriber<HttpResult<HttpList<CommunityResponse>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Util.toast(getActivity(), "加载失败");
                    }

                    @Override
                    public void onNext(HttpResult<HttpList<CommunityResponse>> response) {
                        if ("200".equals(response.getStatus())) {
                            list_4.addAll(response.getData().getList());
                            // Page 1 builds the adapter over list_4. An empty first page hides
                            // list 4 without touching iv_no_data; choosing tab 4 later makes the
                            // list visible again through setTvStyle and shows the empty image
                            // instead.
                            if (pageNo4 == 1) {
                                setAdapter4();
                                if (list_4.size() == 0) {
                                    recyclerView_4.setVisibility(View.GONE);
                                }
                            } else {
                                // adapter4 was built over list_4 on page 1, so later pages append
                                // to that list and only notify the adapter.
                                adapter4.notifyDataSetChanged();
                            }
                            // Example: page 1 returns 10 items with isLastPage false, so pageNo4
                            // becomes 2 and the next onMoreAsked requests page 2. Once a reply
                            // marks the last page, onMoreAsked only hides the indicator.
                            lastPage4 = response.getData().isLastPage();
                            pageNo4++;
                        } else {
                            Util.toast(getActivity(), response.getMessage());
                        }
                    }
                };
        HttpMethods.getInstance().getMyCommunityQuestionList(subscriber, options, sessionMap);
    }

    /**
     * Same flow as getMyCommunityQuestionList, but for the newest-questions list of tab 2.
     * Transport errors are also written to the debug log.
     */
    private void getNewRankingList(final String user_id, String session_id) {
        Map<String, Object> options = new HashMap();
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo2);
        options.put("pageSize", 10);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpResult<HttpList<CommunityResponse>>> subscriber =
                new Subscriber<HttpResult<HttpList<CommunityResponse>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("fan", "onError() returned: " + e);
                        Util.toast(getActivity(), "加载失败");
                    }

                    @Override
                    public void onNext(HttpResult<HttpList<CommunityResponse>> response) {
                        if ("200".equals(response.getStatus())) {
                            list_2.addAll(response.getData().getList());
                            if (pageNo2 == 1) {
                                setAdapter2();
                                // As with tab 4, an empty first page hides list 2 but leaves
                                // iv_no_data for setTvStyle to set.
                                if (list_2.size() == 0) {
                                    recyclerView_2.setVisibility(View.GONE);
                                }
                            } else {
                                adapter2.notifyDataSetChanged();
                            }
                            lastPage2 = response.getData().isLastPage();
                            pageNo2++;
                        } else {
                            Util.toast(getActivity(), response.getMessage());
                        }
                    }
                };
        HttpMethods.getInstance().getNewRankingList(subscriber, options, sessionMap);
    }

    /**
     * Loads tab 1 in the same way. This is the only loader whose first page also sets iv_no_data
     * and the list's visibility. It does so only when the publish button shows that tab 1 is on
     * screen.
     */
    private void getHotRankingList(final String user_id, String session_id) {
        Map<String, Object> options = new HashMap();
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo1);
        options.put("pageSize", 10);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpResult<HttpList<CommunityResponse>>> subscriber =
                new Subscriber<HttpResult<HttpList<CommunityResponse>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("fan", "onError() returned: " + e);
                        Util.toast(getActivity(), "加载失败");
                    }

                    @Override
                    public void onNext(HttpResult<HttpList<CommunityResponse>> response) {
                        if ("200".equals(response.getStatus())) {
                            list_1.addAll(response.getData().getList());
                            if (pageNo1 == 1) {
                                setAdapter1();
                                if (iv_publish_question.getVisibility() != View.VISIBLE) {
                                    // Another tab is selected; setTvStyle sets these when tab 1 is chosen.
                                } else if (list_1.size() == 0) {
                                    // Tab 1 is showing and its first page is empty, so the empty
                                    // image replaces the list.
                                    iv_no_data.setVisibility(View.VISIBLE);
                                    recyclerView_1.setVisibility(View.GONE);
                                } else {
                                    iv_no_data.setVisibility(View.GONE);
                                    recyclerView_1.setVisibility(View.VISIBLE);
                                }
                            } else {
                                adapter1.notifyDataSetChanged();
                            }
                            // pageNo1 advances only here, after a good reply, so a failed page is
                            // asked for again on the next scroll.
                            lastPage1 = response.getData().isLastPage();
                            pageNo1++;
                        } else {
                            Util.toast(getActivity(), response.getMessage());
                        }
                    }
                };
        HttpMethods.getInstance().getHotRankingList(subscriber, options, sessionMap);
    }

    /**
     * Builds tab 1's adapter over list_1. A tap maps the row view to its adapter position and
     * opens the question detail screen, passing the item's id under the "id" extra.
     */
    private void setAdapter1() {
        adapter1 = new CommunityAdapter(getActivity(), list_1, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = recyclerView_1.getRecyclerView().getChildAdapterPosition(v);
                // getChildAdapterPosition returns -1 when the view has no adapter position, for
                // example while it is being removed. Such taps are ignored instead of indexing
                // list_1 with -1.
                if (-1 != position) {
                    CommunityResponse response = list_1.get(position);
                    String id = response.getId();
                    Intent intent = new Intent(getActivity(), CommunityQuestionDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
        recyclerView_1.setAdapter(adapter1);
    }

    /**
     * Tab 2's adapter; taps open the detail screen for the matching list_2 item.
     */
    private void setAdapter2() {
        adapter2 = new CommunityAdapter(getActivity(), list_2, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = recyclerView_2.getRecyclerView().getChildAdapterPosition(v);
                if (-1 != position) {
                    CommunityResponse response = list_2.get(position);
                    String id = response.getId();
                    Intent intent = new Intent(getActivity(), CommunityQuestionDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
        recyclerView_2.setAdapter(adapter2);
    }

    private void setAdapter3() {
        CommunityAdapter adapter = new CommunityAdapter(getActivity(), list_3, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = recyclerView_3.getRecyclerView().getChildAdapterPosition(v);
            }
        });
        recyclerView_3.setAdapter(adapter);
    }


    /**
     * Tab 4's adapter; taps open the detail screen for the matching list_4 item.
     */
    private void setAdapter4() {
        adapter4 = new CommunityAdapter(getActivity(), list_4, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = recyclerView_4.getRecyclerView().getChildAdapterPosition(v);
                if (-1 != position) {
                    CommunityResponse response = list_4.get(position);
                    String id = response.getId();
                    Intent intent = new Intent(getActivity(), CommunityQuestionDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
        recyclerView_4.setAdapter(adapter4);
    }

    /**
     * Each tab case passes its own label and list first to setTvStyle, then reports the tab number
     * to the host. Only tab 1 passes true, so the publish button appears only there. The publish
     * button opens the question publishing screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
                setTvStyle(1, true, tv_1, tv_2, tv_3, tv_4, recyclerView_1, recyclerView_2, recyclerView_3, recyclerView_4);
                // 更新actionbar搜索内容
                showSearch.showSearch(1);
                break;
            case R.id.tv_2:
                setTvStyle(2, false, tv_2, tv_1, tv_3, tv_4, recyclerView_2, recyclerView_1, recyclerView_3, recyclerView_4);
                // 更新actionbar搜索内容
                showSearch.showSearch(2);
                break;
            case R.id.tv_4:
                setTvStyle(4, false, tv_4, tv_1, tv_2, tv_3, recyclerView_4, recyclerView_1, recyclerView_2, recyclerView_3);
                // 更新actionbar搜索内容
                showSearch.showSearch(4);
                // setTwoVisible(false) makes recyclerView_4 visible, which setTvStyle has already
                // done on this path.
                setTwoVisible(false);
                break;
            case R.id.iv_publish_question:
                Intent intent = new Intent(getActivity(), CommunityPublishQuestionActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The parameters shadow the fields: the first label and list belong to the selected tab, and
     * the other three are reset. Example: tapping tab 2 calls setTvStyle(2, false, tv_2, tv_1,
     * tv_3, tv_4, recyclerView_2, recyclerView_1, recyclerView_3, recyclerView_4). tv_2 turns
     * white on green, and the others turn black with no background. Only recyclerView_2 shows, the
     * publish button hides, and iv_no_data shows only if list_2 is empty.
     */
    private void setTvStyle(int type, boolean flag, TextView tv_1, TextView tv_2, TextView tv_3, TextView tv_4, SuperRecyclerView recyclerView_1, SuperRecyclerView recyclerView_2, SuperRecyclerView recyclerView_3, SuperRecyclerView recyclerView_4) {
        tv_1.setTextColor(getResources().getColor(R.color.white1));
        tv_1.setBackgroundResource(R.drawable.shape_green1);
        tv_2.setBackgroundResource(0);
        tv_3.setBackgroundResource(0);
        tv_4.setBackgroundResource(0);
        tv_2.setTextColor(getResources().getColor(R.color.black1));
        tv_3.setTextColor(getResources().getColor(R.color.black1));
        tv_4.setTextColor(getResources().getColor(R.color.black1));
        iv_publish_question.setVisibility(flag ? View.VISIBLE : View.GONE);
        // The selected list is shown even if a loader hid it after an empty first page; the empty
        // image covers that case.
        recyclerView_1.setVisibility(View.VISIBLE);
        recyclerView_2.setVisibility(View.GONE);
        recyclerView_3.setVisibility(View.GONE);
        recyclerView_4.setVisibility(View.GONE);
        // type only picks which list's size decides the empty image. Any value other than 1, 2 or
        // 4 leaves iv_no_data as it was.
        if (1 == type) {
            iv_no_data.setVisibility(list_1.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (2 == type) {
            iv_no_data.setVisibility(list_2.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (4 == type) {
            iv_no_data.setVisibility(list_4.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The flag is inverted: false shows recyclerView_4, and true hides it.
     */
    private void setTwoVisible(boolean isVisibility) {
        recyclerView_4.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
    }

    /**
     * Casts the host activity to ShowSearch. A host that does not implement the interface throws
     * ClassCastException here, at attach time rather than on the first tab click.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.showSearch = (ShowSearch) context;
    }

    // 接口，必须实现
    public interface ShowSearch {
        /**
         * Called with 1, 2 or 4 for the tab just chosen.
         */
        public void showSearch(int type);
    }
}
