/*
 * Lists skill-appraisal categories: two local entries are placed first, then types fetched from
 * the server are appended, and the whole list is shown in a SuperRecyclerView. getData builds the
 * local entries and starts the request, and the subscriber calls setAdapter on success, on a
 * non-200 status and on error, so the two local entries are shown even when the request fails.
 * Clicking one of the first two rows opens TechnicianActivity with type 1 or 2, while any later
 * row opens TextWebViewActivity with that item's fields.
 */
package com.belbetia.cxrz.activity.talentnavigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.activity.mine.TextWebViewActivity;
import com.belbetia.cxrz.adapter.item.SkillAppraisalAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.TalentTypeResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SkillAppraisalListActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    /**
     * Shared by getData, the network callback and the click handler; positions in this list match
     * adapter positions, which the click handler relies on when it reads items by position.
     */
    private List<TalentTypeResponse> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置View
        setContentView(R.layout.activity_recycle_view_blue);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        // These two entries carry only a title, and the click handler routes their positions 0 and
        // 1 without reading any of their fields.
        TalentTypeResponse response = new TalentTypeResponse();
        response.setTitle("技师");
        list.add(response);
        TalentTypeResponse response1 = new TalentTypeResponse();
        response1.setTitle("高级技师");
        list.add(response1);
        getTalentTypeList();
    }

    private void getTalentTypeList() {
        String user_id = Util.getString(SkillAppraisalListActivity.this, Constants.USER_ID);
        String session_id = Util.getString(SkillAppraisalListActivity.this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        // sessionMap is built by Util.getSessionMap from the stored user and session ids and is
        // passed as a separate argument next to the query options.
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId", user_id);
        // Only page 1 with a page size of 50 is requested; no later pages are fetched.
        options.put("pageNo", 1);
        options.put("pageSize", 50);
        Subscriber<HttpResult<HttpList<TalentTypeResponse>>> subscriber = new Subscriber<HttpResult<HttpList<TalentTypeResponse>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                // On failure the adapter is still built, showing just the two local entries.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult<HttpList<TalentTypeResponse>> talentTypeResponseHttpResult) {
                // Status is compared as the string "200"; any other value leaves list with only
                // the two local entries.
                if ("200".equals(talentTypeResponseHttpResult.getStatus())) {
                    list.addAll(talentTypeResponseHttpResult.getData().getList());
                    setAdapter();
                } else {
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getTalentTypeList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        SkillAppraisalAdapter adapter = new SkillAppraisalAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // getChildAdapterPosition returns -1 when the view has no adapter position, and
                // such clicks are ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                if (-1 != position) {
                    // Position 0 maps to type 1 and position 1 to type 2, matching the order in
                    // which getData added the local entries.
                    if (position == 0) {
                        Intent intent = new Intent(SkillAppraisalListActivity.this, TechnicianActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if (1 == position) {
                        Intent intent = new Intent(SkillAppraisalListActivity.this, TechnicianActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    } else {
                        // Server rows open TextWebViewActivity with their id, title and content
                        // and a fixed type of 2.
                        Intent intent = new Intent(SkillAppraisalListActivity.this, TextWebViewActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("title", list.get(position).getTitle());
                        intent.putExtra("type", 2);
                        intent.putExtra("content", list.get(position).getContent());
                        startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.skill_appraisal);
    }

    @Override
    protected void setOnClickListener() {

    }
}
