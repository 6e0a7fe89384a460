/*
 * Hosts two wrong-question tabs that cannot be swiped and are switched only by tapping two image
 * buttons, whose selected images follow the page shown. It also starts TimeService. For the
 * activity's lifetime it listens for Constants.TIME_CHANGED_ACTION broadcasts with a
 * UITimeReceiver registered in onCreate and unregistered in onDestroy.
 */
package com.belbetia.cxrz.activity.study;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.viewpager.WrongQuestionCategoryAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.receiver.UITimeReceiver;
import com.belbetia.cxrz.service.TimeService;
import com.belbetia.cxrz.util.StatusBarUtil;
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;

/**
 * 错题类型页面
 */
public class WrongQuestionCategoryActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager viewPager;
    private ImageView iv_wrong_practice;
    private ImageView iv_exam_wrong_question;
    private UITimeReceiver receiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question_category);
        StatusBarUtil.transparentBar(this);
        // Starting the service and registering the receiver happen together here; the receiver
        // gets time-change broadcasts until onDestroy.
        Intent intent = new Intent(this, TimeService.class);
        startService(intent);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.TIME_CHANGED_ACTION);
        receiver = new UITimeReceiver();
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void findViewById() {
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("错题查看");
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        viewPager.setScroll(false);
        iv_wrong_practice = (ImageView) findViewById(R.id.iv_wrong_practice);
        iv_exam_wrong_question = (ImageView) findViewById(R.id.iv_exam_wrong_question);
    }

    @Override
    protected void getData() {
        WrongQuestionCategoryAdapter adapter = new WrongQuestionCategoryAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both tab fragments alive while switching between them.
        viewPager.setOffscreenPageLimit(2);
        // Page 0 is set before the listener is attached, so the initial icon state comes from the
        // layout rather than from onPageSelected.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 change the icons; any other index leaves them as they are.
                if (position == 0) {
                    iv_wrong_practice.setImageResource(R.mipmap.ic_wrong_question_practice_selcted);
                    iv_exam_wrong_question.setImageResource(R.mipmap.ic_exam_wrong_question_unselected);
                } else if (1 == position) {
                    iv_wrong_practice.setImageResource(R.mipmap.ic_wrong_question_practice_unselcted);
                    iv_exam_wrong_question.setImageResource(R.mipmap.ic_exam_wrong_question_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setScroll(false);

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        iv_wrong_practice.setOnClickListener(this);
        iv_exam_wrong_question.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the exam icon maps to page 0, and the icon swap then happens in
        // onPageSelected.
        viewPager.setCurrentItem(R.id.iv_exam_wrong_question == v.getId() ? 1 : 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make sure a receiver is unregistered at most once and only
        // after it was registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
