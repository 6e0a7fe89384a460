/*
 * Shows the results of a finished exam, built entirely from the launching Intent's extras. The
 * findViewById override reads the exam name, duration, per-question score, answer counts and start
 * and end timestamps, then fills every result view. Missing numeric extras read as 0. setData only
 * sets the header title; getData and setOnClickListener do nothing.
 */
package com.belbetia.cxrz.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.util.Util;

/**
 * 考试结果
 */
public class FinalExaminationResultsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_score);
    }

    @Override
    protected void findViewById() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_score = (TextView) findViewById(R.id.tv_score);
        TextView tv_full_score = (TextView) findViewById(R.id.tv_full_score);
        TextView tv_all_count = (TextView) findViewById(R.id.tv_all_count);
        TextView tv_right_count = (TextView) findViewById(R.id.tv_right_count);
        TextView tv_wrong_count = (TextView) findViewById(R.id.tv_wrong_count);
        TextView tv_null_count = (TextView) findViewById(R.id.tv_null_count);
        TextView tv_start_time1 = (TextView) findViewById(R.id.tv_start_time1);
        TextView tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        TextView tv_end_time1 = (TextView) findViewById(R.id.tv_end_time1);
        TextView tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        TextView tv_used_time = (TextView) findViewById(R.id.tv_used_time);

        Intent intent = getIntent();
        String examName = intent.getStringExtra("examName");
        // A null or empty name is shown as empty text.
        if(TextUtils.isEmpty(examName)){
            examName="";
        }
        tv_title.setText(examName);
        int timeLength = intent.getIntExtra("timeLength", 0);
        // timeLength is divided by 60 and labelled as minutes, so it is treated as seconds;
        // integer division drops the remainder, e.g. 5400 gives "90 分钟" and 90 gives "1 分钟".
        tv_time.setText("考试总时长: " + timeLength / 60 + " 分钟");
        int eachQuestionScroe = intent.getIntExtra("eachQuestionScroe", 0);
        Log.d("fan", "eachQuestionScroe: " + eachQuestionScroe);
        // Score is right answers times points per question, e.g. rightCount 18 and
        // eachQuestionScroe 5 give "90"; the full score at the next line uses fullQuestionCount
        // the same way.
        tv_score.setText(intent.getIntExtra("rightCount", 0) * eachQuestionScroe + "");
        tv_full_score.setText("总分: " + intent.getIntExtra("fullQuestionCount", 0) * eachQuestionScroe);
        tv_all_count.setText(String.valueOf(intent.getIntExtra("fullQuestionCount", 0))+"");
        tv_right_count.setText(String.valueOf(intent.getIntExtra("rightCount", 0)));
        tv_wrong_count.setText(String.valueOf(intent.getIntExtra("wrongCount", 0)));
        tv_null_count.setText(String.valueOf(intent.getIntExtra("nullCount", 0)));
        long startTime = intent.getLongExtra("startTime", 0);
        long endTime = intent.getLongExtra("endTime", 0);

        // The formatted time must contain a space: the part before it goes to tv_start_time1 and
        // the part after it to tv_start_time, and the end time is split the same way.
        tv_start_time1.setText(Util.getFormatTime12(startTime).split(" ")[0]);
        tv_start_time.setText(Util.getFormatTime12(startTime).split(" ")[1]);
        tv_end_time.setText(Util.getFormatTime12(endTime).split(" ")[1]);
        tv_end_time1.setText(Util.getFormatTime12(endTime).split(" ")[0]);
        // The millisecond difference is cast to int and then divided by 1000 to give seconds, e.g.
        // a 5,400,000 ms exam passes 5400 to FormatSecondTime12.
        tv_used_time.setText(Util.FormatSecondTime12((int) (endTime - startTime) / 1000));
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.examination_results);
    }

    @Override
    protected void setOnClickListener() {

    }
}
