/*
 * Shows a score summary and a list of areas to improve, choosing its data source by the "type"
 * intent extra. Type "1" takes the ChildAnswerResponse list built by AnswerQuestionActivity. Type
 * "2" takes TechnicianResponse items and a precomputed double total. Type "3" sets nothing. Both
 * handled paths attach a filtered list to the RecyclerView prepared in findViewById.
 */
package com.belbetia.cxrz.activity.talentnavigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.ScoreAdapter;
import com.belbetia.cxrz.adapter.item.ScoreAdapter1;
import com.belbetia.cxrz.response.ChildAnswerResponse;
import com.belbetia.cxrz.response.TechnicianResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.CustomDecoration;

import java.util.ArrayList;

public class ExaminationResultActivity extends BaseActivity {

    private TextView tv_score;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_result);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        tv_score = (TextView) findViewById(R.id.tv_score);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The layout manager and divider are set up here, so each data path only has to attach an
        // adapter.
        recyclerView.addItemDecoration(new CustomDecoration(this, OrientationHelper.VERTICAL, R.drawable.shape_btn_white, 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void getData() {
        String type = getIntent().getStringExtra("type");
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        // Both the title and the data path depend on the type extra; for "3", a missing value or
        // any other value, neither the title nor the list is filled.
        if ("1".equals(type)) {//表示当前是成长navigation进入的
            mTitle.setText(R.string.expert_selection);
            growthNavigation();
        } else if ("2".equals(type)) {
            String typeName = getIntent().getStringExtra("typeName");
            mTitle.setText(typeName);
            getTechnician();
        } else if ("3".equals(type)) {

        }
    }

    private void getTechnician() {
        double totalScore = getIntent().getDoubleExtra("totalScore", 0);
        ArrayList<TechnicianResponse> list_low = new ArrayList<>();
        ArrayList<TechnicianResponse> list = getIntent().getParcelableArrayListExtra("list_type");
        tv_score.setText("您的得分为" + totalScore + "分，在以下方面还可以继续加强哦！");
        for (int i = 0; i < list.size(); i++) {
            TechnicianResponse dataBean = list.get(i);
            double maxScore = dataBean.getMaxScore();
            double score = dataBean.getScore();
            // Items scoring below 90% of their maximum are listed: a score of 8.5 against a
            // maximum of 10 is under 9.0, so it is shown.
            if (score < (0.9 * maxScore)) {
                list_low.add(list.get(i));
            }
        }

        ScoreAdapter1 adapter = new ScoreAdapter1(this, list_low);
        recyclerView.setAdapter(adapter);
    }

    /**
     * @describe 成长navigation 评分逻辑
     * 总分/1000 显示，单项分数低于900的项都需要列出
     */
    private void growthNavigation() {
        int allScore = 0;
        ArrayList<ChildAnswerResponse> list_low_score = new ArrayList<>();
        ArrayList<ChildAnswerResponse> list_type = getIntent().getParcelableArrayListExtra("list_type");
        // Sums every category's totalScore and collects the categories whose own total is under
        // 900.
        for (int i = 0; i < list_type.size(); i++) {
            int totalScore = list_type.get(i).getTotalScore();
            allScore = allScore + totalScore;
            if (totalScore < 900) {
                list_low_score.add(list_type.get(i));
            }
        }
        // Dividing the sum by 1000 gives the shown figure: totals 1600 and 800 sum to 2400, so 2.4
        // is formatted by Util.getDFOne, and the 800 category is listed.
        double score = (double) allScore / 1000;
        String dfOne = Util.getDFOne(score);
        tv_score.setText("您的得分为" + dfOne + "分，在以下方面还可以继续加强哦！");
        ScoreAdapter adapter = new ScoreAdapter(this, list_low_score);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void setOnClickListener() {

    }
}
