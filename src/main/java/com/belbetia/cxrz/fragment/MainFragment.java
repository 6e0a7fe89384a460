/*
 * Shows a home screen with a header, shortcut buttons to other screens, the title of the first
 * vote item, and a hot-news list that loads 10 items per page. The first page loads on creation,
 * and each later page loads when the scroll view reports reaching the bottom. Every news response
 * is appended to one shared list. The first page builds the adapter; later pages only notify it.
 * pageNo, isLastPage and judgeCanLoadMore together decide whether another page may load. A swipe
 * refresh resets that paging state and re-requests the vote and the news. The isFresh flag is
 * shared by both callbacks, so one success or failure toast is shown per refresh.
 */
package com.belbetia.cxrz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.main.CommunityActivity;
import com.belbetia.cxrz.activity.main.HotNewsDetailActivity;
import com.belbetia.cxrz.activity.main.InnovativeCurrencyExchangeActivity;
import com.belbetia.cxrz.activity.main.NewAchievementsListActivity;
import com.belbetia.cxrz.activity.main.NewElegantDemeanorActivity;
import com.belbetia.cxrz.activity.main.NewSiteActivity;
import com.belbetia.cxrz.activity.main.RealTimeInfoActivity;
import com.belbetia.cxrz.activity.main.VoteListActivity;
import com.belbetia.cxrz.adapter.item.HotNewsAdapter1;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.ExperienceUpdateResponse;
import com.belbetia.cxrz.response.MessageResponse;
import com.belbetia.cxrz.response.VoteResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.ImbeddedListView;
import com.belbetia.cxrz.view.PageListScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * The fragment registers itself as the click listener for the shortcut views and as the
 * scroll-to-bottom listener of the scroll view.
 */
public class MainFragment extends Fragment implements View.OnClickListener, PageListScrollView.OnScrollToBottomListener {

    private ImbeddedListView commentLv;
    private HotNewsAdapter1 commentListViewAdapter;
    private SuperRecyclerView recyclerView;
    private PageListScrollView scrollView;
    private List<MessageResponse> commentEntityList;
    /**
     * Turns false once the server reports the last page, and only a swipe refresh sets it back to
     * true, so bottom scrolls stop loading in between.
     */
    private boolean judgeCanLoadMore = true;
    private boolean isLastPage;
    /**
     * The next news page to request; it starts at 1 and advances only after a response with status
     * "200", so a failed page is requested again.
     */
    private int pageNo = 1;
    private SwipeRefreshLayout swipe;
    /**
     * Set by a swipe refresh and cleared by whichever vote or news callback handles it first,
     * which keeps it to one refresh toast.
     */
    private boolean isFresh;//是否为刷新操作
    private TextView tv_push_title;
    private boolean isTest;


    /**
     * Attaches an empty Bundle, so the fragment reads no arguments.
     */
    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        View base_title = view.findViewById(R.id.header);
        int statusHeight = Util.getStatusHeight(getActivity());
        // The header's top margin is set to the status bar height so the header sits below the
        // status bar; the cast requires the header's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) base_title.getLayoutParams();
        layoutParams.setMargins(0, statusHeight, 0, 0);

        // The cast requires the host activity to be a MainActivity, or it throws
        // ClassCastException.
        Util.setStatusBarWhite((MainActivity) getActivity());
        base_title.setLayoutParams(layoutParams);

        setViews(view);
        return view;
    }


    private void setViews(View view) {
        scrollView = (PageListScrollView) view.findViewById(R.id.scrollView);
        commentLv = (ImbeddedListView) view.findViewById(R.id.commentLv);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        tv_push_title = (TextView) view.findViewById(R.id.tv_push_title);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        // Stops the embedded list from taking focus inside the scroll view.
        commentLv.setFocusable(false);
        scrollView.setOnScrollToBottomListener(this);
        // The list must exist before initData, because the news callback appends to it with
        // addAll.
        this.commentEntityList = new ArrayList<>();
        initData();
        setOnClickListener(view);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset runs on a later pass of the main looper, after the refresh callback
                // has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        isTest = true;
                        isFresh = true;
                        getVote();
                        if (MainFragment.this.commentEntityList == null) {
                            MainFragment.this.commentEntityList = new ArrayList<>();
                        }
                        // The list is cleared in place rather than replaced, because the current
                        // adapter and the item click handler both read this same instance.
                        MainFragment.this.commentEntityList.clear();
                        judgeCanLoadMore = true;
                        onScrollBottomListener(false);
                        // Paging goes back to page 1 so the next news response builds a new
                        // adapter over the emptied list instead of notifying the old one.
                        pageNo = 1;
                        isLastPage = false;
                        getHotNews();
                    }
                });
            }
        });
    }

    private void initData() {
        getHotNews();
        getVote();
        getNowExperience();
    }

    /**
     * Sends the stored user id with the session map. A level dialog is shown only for status "200"
     * and a level above zero, and errors are ignored.
     */
    private void getNowExperience() {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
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
            public void onNext(HttpResult<ExperienceUpdateResponse> nodeResponseHttpResult) {
                // The status is compared as the string "200", and calling equals on the literal
                // means a null status counts as a failure instead of throwing.
                if ("200".equals(nodeResponseHttpResult.getStatus())) {
                    ExperienceUpdateResponse experienceUpdateResponse = nodeResponseHttpResult.getData();
                    int userLevel = experienceUpdateResponse.getUserLevel();
                    if (userLevel > 0) {
                        showUpDateDialog(experienceUpdateResponse);
                    }

                }
            }
        };
        HttpMethods.getInstance().updateExperience1(subscriber, options, sessionMap);
    }


    /**
     * The level is grouped in sixes by (userLevel - 1) / 6, so levels 1–6 give bronze, 7–12
     * silver, 13–18 gold, and anything from 19 up gives diamond. For example, level 14 gives 13 /
     * 6 = 2, which is gold. The badge image comes from Constants.LEVEL[userLevel - 1], so the
     * caller's userLevel > 0 check keeps the index non-negative. That array must also hold at
     * least userLevel entries.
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
                // The gap text and the star count are inserted as raw numbers with no formatting.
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
                iv_level.setImageResource(Constants.LEVEL[userLevel - 1]);
            }
        };
        // Both the confirm and the cancel button only dismiss the dialog; nothing else happens on
        // either choice.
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


    public void refreshData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Requests only the first vote item (pageNo 1, pageSize "1", isSelect "0") to use its name as
     * the banner title.
     */
    private void getVote() {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", 1);
        options.put("pageSize", "1");
        options.put("isSelect", "0");
        Subscriber<HttpResult<HttpList<VoteResponse>>> subscriber = new Subscriber<HttpResult<HttpList<VoteResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("MainFragment", "onError() returned: " + e);
                // The refresh spinner is stopped on error as well, so a failed request never
                // leaves it spinning.
                swipe.setRefreshing(false);
                if (isFresh) {
                    Util.toast(getActivity(), "刷新失败");
                    isFresh = false;
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<VoteResponse>> result) {
                // The spinner stops and the success toast shows before the status is checked, so a
                // non-200 reply still ends the refresh this way.
                swipe.setRefreshing(false);
                if (isFresh) {
                    Util.toast(getActivity(), "刷新成功");
                    isFresh = false;
                }
                if ("200".equals(result.getStatus())) {
                    List<VoteResponse> entity = result.getData().getList();
                    // An empty list leaves the previous title in place, and an empty name sets the
                    // text to "".
                    if (entity.size() != 0) {
                        VoteResponse voteResponse = entity.get(0);
                        if (isTest) {
                            tv_push_title.setText(TextUtils.isEmpty(voteResponse.getSurveyQuestionsName()) ? "" : voteResponse.getSurveyQuestionsName());
                        } else {
                            tv_push_title.setText(TextUtils.isEmpty(voteResponse.getSurveyQuestionsName()) ? "" : voteResponse.getSurveyQuestionsName());
                        }
                    }
                }
            }
        };
        HttpMethods.getInstance().geVoteList(subscriber, options, sessionMap);
    }


    /**
     * Requests page pageNo with 10 items. What happens next depends on pageNo at response time,
     * not at request time, because the callback reads the field.
     */
    private void getHotNews() {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageSize", 10);
        options.put("pageNo", pageNo);

        Subscriber<HttpResult<HttpList<MessageResponse>>> subscriber = new Subscriber<HttpResult<HttpList<MessageResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("MainFragment", "onError() returned: " + e);
                // loadComplete clears the loading state so a later bottom scroll can retry; pageNo
                // is left unchanged, so the same page is requested again.
                commentLv.loadComplete();
                isFresh = false;
                Util.toast(getActivity(), "加载失败");
            }

            @Override
            public void onNext(HttpResult<HttpList<MessageResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    if (isFresh) {
                        Util.toast(getActivity(), "刷新成功");
                        isFresh = false;
                    }
                    // New items are always appended. Any earlier items are dropped only by the
                    // refresh path, which clears the list before requesting page 1.
                    commentEntityList.addAll(result.getData().getList());
                    // On page 1 a fresh adapter is built over the list; later pages only notify
                    // it. For example, after a refresh page 1 builds the adapter and pageNo
                    // becomes 2, so the next bottom scroll requests page 2 and calls
                    // notifyDataSetChanged.
                    if (1 == pageNo) {
                        setAdapter();
                    } else {
                        commentListViewAdapter.notifyDataSetChanged();     //刷新列表
                    }
                    pageNo++;
                    // isLastPage is recorded after pageNo advances and is checked by
                    // initLoadMoreTagOp at the end of this callback.
                    isLastPage = result.getData().isLastPage();
                } else {
                    // A non-200 reply shows the server's message and leaves pageNo and isLastPage
                    // unchanged.
                    Util.toast(getActivity(), result.getMessage());
                }
                commentLv.loadComplete();
                initLoadMoreTagOp();
            }
        };
        HttpMethods.getInstance().getHotNews(subscriber, options, sessionMap);
    }


    //设置数据
    private void setAdapter() {
        commentListViewAdapter = new HotNewsAdapter1(getActivity(), commentEntityList);
        commentLv.setAdapter(commentListViewAdapter);
        commentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position -1 is skipped and opens nothing.
                if (-1 != position) {
                    Intent intent = new Intent(getActivity(), HotNewsDetailActivity.class);
                    // The position indexes commentEntityList directly, which is correct only while
                    // it is the adapter's backing list, as setAdapter sets up.
                    intent.putExtra("id", commentEntityList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }


    private void setOnClickListener(View view) {
        view.findViewById(R.id.tv_new_achievements).setOnClickListener(this);
        view.findViewById(R.id.tv_new_elegant_demeanor).setOnClickListener(this);
        view.findViewById(R.id.tv_new_site).setOnClickListener(this);
        view.findViewById(R.id.tv_innovative_currency_exchange).setOnClickListener(this);
        view.findViewById(R.id.rl_vote).setOnClickListener(this);
        view.findViewById(R.id.tv_community).setOnClickListener(this);
        view.findViewById(R.id.tv_real_time_info).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each known view id opens its own activity with no extras. Other ids fall through the
        // switch and do nothing.
        switch (v.getId()) {
            case R.id.tv_new_achievements:
                Intent newAchievementsIntent = new Intent(getActivity(), NewAchievementsListActivity.class);
                startActivity(newAchievementsIntent);
                break;
            case R.id.tv_new_elegant_demeanor:
                Intent elegantDemeanorIntent = new Intent(getActivity(), NewElegantDemeanorActivity.class);
                startActivity(elegantDemeanorIntent);
                break;
            case R.id.tv_new_site:
                Intent siteIntent = new Intent(getActivity(), NewSiteActivity.class);
                startActivity(siteIntent);
                break;
            case R.id.tv_innovative_currency_exchange:
                Intent innovativeCurrencyExchangeIntent = new Intent(getActivity(), InnovativeCurrencyExchangeActivity.class);
                startActivity(innovativeCurrencyExchangeIntent);
                break;
            case R.id.rl_vote:
                Intent voteIntent = new Intent(getActivity(), VoteListActivity.class);
                startActivity(voteIntent);
                break;
            case R.id.tv_community:
                Intent communityIntent = new Intent(getActivity(), CommunityActivity.class);
                startActivity(communityIntent);
                break;
            case R.id.tv_real_time_info:
                Intent realTimeIntent = new Intent(getActivity(), RealTimeInfoActivity.class);
                startActivity(realTimeIntent);
                break;
        }
    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {
        // A page loads only while more pages remain, the view is at the bottom, and no load is
        // running. startLoading marks a load as running, so more bottom events during the 100 ms
        // delay and the request do not start a second load.
        if (judgeCanLoadMore && isBottom && !commentLv.isLoading()) {
            commentLv.startLoading();
            // 100毫秒后加载下一页
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getHotNews();
                }
            }, 100);
        }
    }

    /**
     * 加载数据的时候判断后续是否还存在数据
     */
    private void initLoadMoreTagOp() {
        // Once the server reports the last page, loading is disabled until a swipe refresh sets
        // judgeCanLoadMore back to true.
        if (isLastPage) {
            judgeCanLoadMore = false;
            commentLv.loadComplete();
        }
    }

}
