/*
 * Lists two local title entries followed by items fetched from the server and sends each tapped
 * row to its own screen. getData seeds the two local entries and starts the paged request, and
 * every outcome of that request calls setAdapter, so the list is shown even when the request
 * fails. In the row callback, the first two positions open MiddleActivity with type 1 or 2, and
 * any later position opens a text page for that server item.
 */
package com.belbetia.cxrz.activity.talentnavigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

public class ProfessionalAssessmentActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    private List<TalentTypeResponse> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view_blue);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        // The two local entries always sit at positions 0 and 1, which the row click handler
        // depends on.
        list = new ArrayList<>();
        TalentTypeResponse response0 = new TalentTypeResponse();
        response0.setTitle("中级职称");
        list.add(response0);
        TalentTypeResponse response = new TalentTypeResponse();
        response.setTitle("高级职称");
        list.add(response);

        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        getTitleEvaluationList(user_id, session_id);
    }

    private void getTitleEvaluationList(String user_id, String session_id) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();
        // Asks for page 1 with a page size of 20; no further pages are requested.
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<HttpResult<HttpList<TalentTypeResponse>>> subscriber = new Subscriber<HttpResult<HttpList<TalentTypeResponse>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On a failed request the adapter is still built, so the two local entries remain
                // visible.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult<HttpList<TalentTypeResponse>> response) {
                if ("NOT_LOGGED_IN".equals(response.getCode())) {
                    Toast.makeText(ProfessionalAssessmentActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if ("200".equals(response.getStatus())) {
                    // Server items are appended after the two local entries, so the first server
                    // item lands at position 2.
                    list.addAll(response.getData().getList());
                    setAdapter();
                } else {
                    // A non-"200" status also builds the adapter with just the local entries,
                    // without showing the server message.
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getAssistantEngineerList(subscriber, params, sessionMap);
    }

    private void setAdapter() {
        SkillAppraisalAdapter adapter = new SkillAppraisalAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                // The position is -1 when the tapped view is no longer bound to an adapter row, so
                // the tap is ignored.
                if (-1 == position) {
                    return;
                }
                // Positions 0 and 1 are the local entries: 0 opens the intermediate title sheet
                // and 1 opens the sub-senior sheet.
                if (position == 0) {
                    Intent intent = new Intent(ProfessionalAssessmentActivity.this, MiddleActivity.class);
                    intent.putExtra("type", 1);//中级职称
                    startActivity(intent);
                } else if (1 == position) {
                    Intent intent1 = new Intent(ProfessionalAssessmentActivity.this, MiddleActivity.class);
                    intent1.putExtra("type", 2);
                    startActivity(intent1);
                } else {
                    // Any position from 2 onward is a server item; its id, title and content are
                    // passed to the text page along with type 4.
                    Intent intent = new Intent(ProfessionalAssessmentActivity.this, TextWebViewActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("title", list.get(position).getTitle());
                    intent.putExtra("type", 4);
                    intent.putExtra("content", list.get(position).getContent());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.professional_assessment);
    }

    @Override
    protected void setOnClickListener() {

    }
}
