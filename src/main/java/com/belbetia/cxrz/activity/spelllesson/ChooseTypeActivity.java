/*
 * Single-list picker for a spelling lesson type. getData reads the requested type from the intent
 * and fetches the matching types from the server. The adapter is set only after a "200" response.
 * Tapping a row returns that row's id and title name with result code 201 and finishes, so the
 * caller must start this activity for a result.
 */
package com.belbetia.cxrz.activity.spelllesson;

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
import com.belbetia.cxrz.adapter.item.SpellLessonTypeAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.SpellLessonTypeResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ChooseTypeActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    /**
     * Filled only by a successful response; the click listener reads rows from it by adapter
     * position.
     */
    private List<SpellLessonTypeResponse> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        Util.setStatusBarWhite(this);
    }

    @Override
    protected void findViewById() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        // If the starter sends no "spellType" extra, 0 is sent to the server as the type.
        int spellType = getIntent().getIntExtra("spellType", 0);
        getSpellLessonType(spellType);
    }

    private void getSpellLessonType(int spellType) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> map = Util.getSessionMap(user_id, session_id);
        Map<String, Object> datamap = new HashMap<>();
        datamap.put("userId", user_id);
        datamap.put("spellingType", spellType);
        Subscriber<HttpListResult<SpellLessonTypeResponse>> subscriber = new Subscriber<HttpListResult<SpellLessonTypeResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Falls back to the exception's toString when it has no message, so the toast
                // always has text.
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                Toast.makeText(ChooseTypeActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpListResult<SpellLessonTypeResponse> result) {
                // Only status "200" fills the list. Other statuses are dropped and errors only show a
                // message; in those cases no adapter is ever set.
                if ("200".equals(result.getStatus())) {
                    // The response data must be non-null here, because addAll is called on it
                    // directly.
                    list.addAll(result.getData());
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getSpellLessonType(subscriber, datamap, map);
    }

    private void setAdapter() {
        // The adapter is local; later code reaches rows only through list.
        SpellLessonTypeAdapter adapter = new SpellLessonTypeAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // A view without an adapter position gives -1, and that click is ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    SpellLessonTypeResponse response = list.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("id", response.getId());
                    intent.putExtra("typeName", response.getTitleName());
                    // The result code 201 and the extras "id" and "typeName" match what
                    // ChooseSpellLessonTypeActivity returns, so a caller can handle either picker
                    // the same way.
                    setResult(201, intent);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void setData() {
        TextView tv_title = findViewById(R.id.mTitle);
        tv_title.setText(R.string.choose_type);
    }
}
