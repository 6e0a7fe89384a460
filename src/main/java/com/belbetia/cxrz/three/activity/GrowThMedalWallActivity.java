/*
 * Loads the signed-in user's medal list from the server and shows it in a grid, with the first
 * entry filling the header. getData creates an empty list and sends one request carrying userId
 * and a session map built from the stored user and session ids. On a "200" status the items are
 * appended to list, and setAdapter fills the name, avatar and medal count from entry 0 before
 * binding a new MedalWallAdapter to grid_view. Any other status, or a failed call, only shows a
 * toast.
 */
package com.belbetia.cxrz.three.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.githang.statusbar.StatusBarCompat;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.three.adapter.item.MedalWallAdapter;
import com.belbetia.cxrz.three.response.GrowThMedalWallResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class GrowThMedalWallActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GridView grid_view;
    private TextView tv_score;
    private TextView tv_name;
    private SimpleDraweeView iv_head;
    /**
     * Filled by the request callback and handed to the adapter; getData creates it before the only
     * request, so entries are not added twice.
     */
    private List<GrowThMedalWallResponse> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_medal_wall);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.green7));
    }

    @Override
    protected void findViewById() {
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        grid_view = (GridView) findViewById(R.id.grid_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, R.color.transparent));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        getMedalWallList();
    }

    private void getMedalWallList() {
        // The same stored user id goes both into the "userId" option and into the session map.
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Subscriber<HttpListResult<GrowThMedalWallResponse>> subscriber = new Subscriber<HttpListResult<GrowThMedalWallResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null message into the text "null", so a throwable without
                // a message still yields a toast.
                Util.toast(GrowThMedalWallActivity.this, String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(HttpListResult<GrowThMedalWallResponse> result) {
                // Calling equals on the literal keeps a null status from throwing; it simply takes
                // the toast branch.
                if ("200".equals(result.getStatus())) {
                    list.addAll(result.getData());
                    setAdapter();
                } else {
                    Util.toast(GrowThMedalWallActivity.this, result.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getMedalWallList(subscriber, options, sessionMap);

    }

    private void setAdapter() {
        // The header is filled from the first entry, when the response holds at least one item.
        if (!list.isEmpty()) {
            // With an empty response the header keeps its layout defaults and only the empty grid
            // is bound.
            setBaseData(list.get(0));
        }
        MedalWallAdapter adapter = new MedalWallAdapter(this, list);
        grid_view.setAdapter(adapter);

    }

    private void setBaseData(GrowThMedalWallResponse response) {
        tv_name.setText(response.getUsreName());
        // The stored head path is appended to a fixed base address, and SimpleDraweeView loads the
        // image from that URI.
        iv_head.setImageURI("http://media.example/" + response.getHeadUrl());
        // The count shown comes from getPhotoCount, placed inside a fixed label.
        tv_score.setText("共获得" + response.getPhotoCount() + "枚勋章");
    }

    @Override
    protected void setData() {
        // The title view lives in the shared layout; here it is recoloured white and given the
        // medal-wall text.
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setTextColor(getResources().getColor(R.color.white));
        mTitle.setText(R.string.medal_wall);
    }

    @Override
    protected void setOnClickListener() {
    }

}
