/*
 * Sets up a vertical list with dividers and sends one request for the lessons the user has joined,
 * asking for page pageNo with ten items per page. The request is keyed by the stored user and
 * session ids, and a failed request is reported as a toast showing the exception text.
 */
package com.belbetia.cxrz.three.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class MyClassListActivity extends BaseActivity {

    /**
     * Sent as the pageNo option; nothing in this class changes it, so the request always asks for
     * page 1.
     */
    private int pageNo = 1;
    private SuperRecyclerView recyclerView;
    private List<String> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
    }

    @Override
    protected void findViewById() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, OrientationHelper.VERTICAL));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
            }
        }, 1);
        getMyClassList();
    }

    private void getMyClassList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        // The session map comes from Util.getSessionMap and is passed separately from the body
        // options.
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        // A page size of 10 together with pageNo 1 asks for the first ten items.
        options.put("pageSize", 10);

        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Throwable.toString() includes the exception class name as well as its message,
                // so that is what the toast shows.
                Toast.makeText(MyClassListActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {

            }
        };
        HttpMethods.getInstance().getMyJoinSpellLessonList(subscriber, options, sessionMap);
    }

    @Override
    protected void setData() {
        TextView tv = findViewById(R.id.mTitle);
        tv.setText(R.string.my_classes);
    }

    @Override
    protected void setOnClickListener() {

    }
}
