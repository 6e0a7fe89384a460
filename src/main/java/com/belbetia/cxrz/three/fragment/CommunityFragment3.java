/*
 * Shows a two-tab community screen. The left tab is a paged list loaded from the server, and the
 * right tab shows only a placeholder image. Building the views fetches the left list's first page
 * of 20 entries. Each successful response is appended to list_left and bound through a fresh
 * CommunityRankingAdapter. Clicking either tab label swaps the tab styling and toggles which
 * lists, menu and placeholder are visible.
 */
package com.belbetia.cxrz.three.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.three.adapter.CommunityRankingAdapter;
import com.belbetia.cxrz.three.response.CommunityStarResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Also acts as the click listener for both tab labels; onClick tells them apart by view id.
 */
public class CommunityFragment3 extends BaseFragment implements View.OnClickListener {


    /**
     * Tab labels; the selected one gets the shape_green1 background and white text.
     */
    private TextView tv_left;
    private TextView tv_right;
    /**
     * 左边的人才的列表数据
     */
    private List<CommunityStarResponse> list_left;
    /**
     * 右边学员会的列表数据
     */
    private List<CommunityStarResponse> list_right;
    /**
     * 左边人才的列表
     */
    private SuperRecyclerView recyclerView_left;
    /**
     * 右边学员会的列表
     */
    private SuperRecyclerView recyclerView_right;
    /**
     * 左边列表的当前的页码
     */
    private int pageNoLeft = 1;
    /**
     * 右边列表的当前的页码
     */
    private int pageNoRight = 2;

    /**
     * Shown when the right tab is selected and hidden again when the left tab is chosen.
     */
    private ImageView iv_no_data;
    /**
     * Visible only while the left tab is selected.
     */
    private LinearLayout ll_menu;

    /**
     * Takes no arguments, so no Bundle is set; all state comes from the fields' initial values and
     * the network load.
     */
    public static CommunityFragment3 newInstance() {
        CommunityFragment3 fragment = new CommunityFragment3();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_community3, container, false);
        setViews(view);
        return view;
    }

    /**
     * Finds every view before getData runs, because the left list's response callback writes into
     * recyclerView_left.
     */
    private void setViews(View view) {
        ll_menu = (LinearLayout) view.findViewById(R.id.ll_menu);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);

        recyclerView_left = (SuperRecyclerView) view.findViewById(R.id.recyclerView_left);
        recyclerView_right = (SuperRecyclerView) view.findViewById(R.id.recyclerView_right);
        // Each list gets its own vertical LinearLayoutManager and divider (height 10, color
        // gray3); a RecyclerView lays out no items without a layout manager.
        recyclerView_left.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置分割线
        recyclerView_left.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 10, R.color.gray3));
        recyclerView_right.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置分割线
        recyclerView_right.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 10, R.color.gray3));
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_left.setText(R.string.active_talent);
        tv_right.setText(R.string.student_union);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // Loading starts as soon as the views are bound, so the left list begins fetching while
        // the screen is created.
        getData();
    }

    private void getData() {
        // Both lists are recreated here, so a repeated getData call starts from empty lists rather
        // than appending to earlier results.
        list_left = new ArrayList<>();
        list_right = new ArrayList<>();
        // The user and session ids are read through Util.getString under Constants keys and passed
        // to both list loaders.
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        getCommunityStarLeftList(user_id, session_id);
        getCommunityStarRightList(user_id, session_id);
    }

    /**
     * 展示右边的学员会的数据
     *
     * @param user_id
     * @param session_id
     */
    private void getCommunityStarRightList(String user_id, String session_id) {
        setRightAdapter();
    }

    /**
     * 展示左边的人才数据
     *
     * @param user_id
     * @param session_id
     */
    private void getCommunityStarLeftList(String user_id, String session_id) {
        // The request options send userId, the current left page (pageNoLeft, starting at 1) and a
        // page size of 20. The session ids travel in a separate map that is also handed to
        // HttpMethods.
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNoLeft);
        options.put("pageSize", 20);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpListResult<CommunityStarResponse>> subscriber = new Subscriber<HttpListResult<CommunityStarResponse>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Falls back to toString when the exception has no message, so the toast still has
                // text.
                Util.toast(getActivity(), e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onNext(HttpListResult<CommunityStarResponse> response) {
                // The status is compared as the string "200", with the constant first so that a
                // null status simply takes the else branch. Only this branch adds data.
                if ("200".equals(response.getStatus())) {
                    // addAll appends, so entries from successive responses accumulate in
                    // list_left.
                    list_left.addAll(response.getData());
                    // A new adapter is built and set after every successful page instead of
                    // notifying the existing one.
                    setLeftAdapter();
                } else {
                    Util.toast(getActivity(), response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getCommunityStarLeftList(subscriber, options, sessionMap);
    }

    /**
     * The adapter is built over the list_left reference itself, so it sees the same list that
     * responses append to.
     */
    private void setLeftAdapter() {
        CommunityRankingAdapter adapter = new CommunityRankingAdapter(getActivity(), list_left, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                recyclerView_left.getRecyclerView().getChildAdapterPosition(v);
            }
        });
        recyclerView_left.setAdapter(adapter);
    }

    private void setRightAdapter() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                tv_left.setBackgroundResource(R.drawable.shape_green1);
                // Passing 0 removes the other label's background, leaving only the selected tab
                // with shape_green1.
                tv_right.setBackgroundResource(0);
                tv_left.setTextColor(getResources().getColor(R.color.white1));
                tv_right.setTextColor(getResources().getColor(R.color.black1));
                recyclerView_left.setVisibility(View.VISIBLE);
                recyclerView_right.setVisibility(View.GONE);
                iv_no_data.setVisibility(View.GONE);
                ll_menu.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_right:
                tv_right.setBackgroundResource(R.drawable.shape_green1);
                tv_left.setBackgroundResource(0);
                tv_left.setTextColor(getResources().getColor(R.color.black1));
                tv_right.setTextColor(getResources().getColor(R.color.white1));
                recyclerView_left.setVisibility(View.GONE);
                recyclerView_right.setVisibility(View.GONE);
                // On the right tab both lists are hidden; only the placeholder image shows, and
                // the menu row is hidden.
                iv_no_data.setVisibility(View.VISIBLE);
                ll_menu.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Passing true hides the left list and false shows it. Either way the right list is hidden and
     * the placeholder image is shown.
     */
    private void setTwoVisible(boolean isVisibility) {
        recyclerView_left.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        recyclerView_right.setVisibility(View.GONE);
        iv_no_data.setVisibility(View.VISIBLE);
    }
}
