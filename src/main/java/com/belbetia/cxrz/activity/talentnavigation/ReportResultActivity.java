/*
 * Shows a fixed report screen: a score line in tv_score and a vertical list of seven fixed
 * category labels, each rendered by LearningSubjectAdapter with a click handler that does nothing.
 */
package com.belbetia.cxrz.activity.talentnavigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.LearningSubjectAdapter;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ReportResultActivity extends BaseActivity {
    private TextView tv_score;
    private RecyclerView recyclerView;
    private List<String> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_result);
    }

    @Override
    protected void findViewById() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, R.color.transparent));
        tv_score = (TextView) findViewById(R.id.tv_score);
        // Only the length of score is used here, not its text: 5 + 4 gives the range 5 to 9, which
        // in hint is the four characters after its five-character prefix, and that range is passed
        // to Util.setStringColor with the blue11 color.
        String score = "97.8", hint = "您的得分为17.5分";
        Util.setStringColor(hint, getResources().getColor(R.color.blue11), 5, 5 + score.length(), tv_score);
    }

    @Override
    protected void getData() {
        // The list is rebuilt from scratch on each call, so the labels never repeat; setAdapter
        // needs recyclerView to have been set by findViewById first.
        list = new ArrayList<>();
        list.add("履职绩效");
        list.add("工作业绩");
        list.add("成果获奖");
        list.add("论文专著");
        list.add("获取专利");
        list.add("获得荣誉");
        list.add("人才培养");
        setAdapter();
    }

    private void setAdapter() {
        // A new adapter is created on each call and replaces any previous one on the RecyclerView.
        LearningSubjectAdapter adapter = new LearningSubjectAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.report_result);
    }

    @Override
    protected void setOnClickListener() {

    }
}
