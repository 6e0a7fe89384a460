/*
 * Sets up a vertical list with transparent dividers and binds an ExperienceValueFlowAdapter to a
 * list created in getData. Nothing is added to that list here, so the adapter starts with no rows.
 * The title and a right-hand header label are filled from string resources.
 */
package com.belbetia.cxrz.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.ExperienceValueFlowAdapter;
import com.belbetia.cxrz.response.ExperienceResponse;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class MyInnovativeCurrencyFlowActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    /**
     * Created in getData and handed to the adapter in setAdapter.
     */
    private List<ExperienceResponse> list;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view_white);
    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, R.color.transparent));
    }

    @Override
    protected void getData() {
        // The list must exist before setAdapter runs, because setAdapter passes it straight to the
        // adapter's constructor.
        list = new ArrayList<>();
        setAdapter();
    }

    private void setAdapter() {
        ExperienceValueFlowAdapter adapter = new ExperienceValueFlowAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        mTitle.setText(R.string.innovative_currency_flow_details);
        tv_right.setText(R.string.detail);
    }

    @Override
    protected void setOnClickListener() {

    }
}
