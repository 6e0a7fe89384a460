/*
 * Lists the two fixed first-line ranks in a vertical recycler view under a title. getData builds
 * the entries locally, with no network call, and setAdapter binds them with a
 * SkillAppraisalAdapter.
 */
package com.belbetia.cxrz.activity.talentnavigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.SkillAppraisalAdapter;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.TalentTypeResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

//一线职务
public class FirstLineRankActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    private List<TalentTypeResponse> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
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
        // The entries are built in code, so this screen shows the same two rows every time it
        // opens.
        list = new ArrayList<>();
        TalentTypeResponse response = new TalentTypeResponse();
        response.setTitle("技师");
        list.add(response);
        TalentTypeResponse response1 = new TalentTypeResponse();
        response1.setTitle("高级技师");
        list.add(response1);
        setAdapter();
    }

    private void setAdapter() {
        // The item callback only works out the tapped row's adapter position and does nothing else
        // with it.
        SkillAppraisalAdapter adapter = new SkillAppraisalAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.first_line_rank1);
    }

    /**
     * Nothing needs a click listener here apart from the list rows, which are handled through the
     * adapter callback.
     */
    @Override
    protected void setOnClickListener() {

    }
}
