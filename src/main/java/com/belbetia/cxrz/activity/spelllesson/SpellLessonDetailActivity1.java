/*
 * Shows one training plan carried in the launching intent. findViewById looks the views up,
 * getData fills them from the "bean" extra, and setData titles the page. No view is given a click
 * listener, so onClick has no cases.
 */
package com.belbetia.cxrz.activity.spelllesson;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.response.TrainPlanResponse;
import com.belbetia.cxrz.util.Util;

public class SpellLessonDetailActivity1 extends BaseActivity implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_detail;
    private TextView tv_remark;
    private TextView tv_sponsor;
    private ImageView iv_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_lesson1);

        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        // The placeholder text set here is replaced when getData writes the plan's training
        // content into the same view.
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        //默认的 讲解 文档内容
        tv_detail.setText(Constants.CONTENT);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_sponsor = (TextView) findViewById(R.id.tv_sponsor);
        iv_content = (ImageView) findViewById(R.id.iv_content);
    }

    @Override
    protected void getData() {
        // Requires a TrainPlanResponse under "bean". If the extra is missing, this is null and the
        // next line throws. It also relies on findViewById having already assigned every view
        // field.
        TrainPlanResponse bean = getIntent().getParcelableExtra("bean");
        tv_name.setText(bean.getTitle());
        tv_detail.setText(bean.getTrainingContent());
        tv_sponsor.setText(bean.getOrganisers());
        tv_time.setText(Util.getFormatTime11(bean.getTrainingTime()));
        // The image view is always hidden on this page, so no picture is ever loaded for a plan.
        iv_content.setVisibility(View.GONE);
    }

    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.train_plan);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            default:
                break;
        }
    }
}
