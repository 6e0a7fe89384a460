/*
 * Two-page ranking screen that links a view pager to a TabLayout and to two image buttons. The
 * tabs use custom views from the adapter. Tapping the left or right image moves the pager to page
 * 0 or 1, and a page change through onPageSelected swaps the selected and unselected pictures. The
 * structure matches the other two-page screens, but uses the ranking images.
 */
package com.belbetia.cxrz.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.viewpager.NewSiteAdapter;
import com.belbetia.cxrz.util.StatusBarUtil;
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;

public class NewSiteActivity extends BaseActivity implements View.OnClickListener{

    private NoScrollViewPager viewPager;
    private ImageView iv_spell_lesson_necessary;
    private ImageView iv_spell_lesson;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_site);
        StatusBarUtil.transparentBar(this);
    }

    @Override
    protected void findViewById() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        iv_spell_lesson_necessary = findViewById(R.id.iv_spell_lesson_necessary);
        iv_spell_lesson = findViewById(R.id.iv_spell_lesson);
    }

    @Override
    protected void getData() {
        NewSiteAdapter adapter = new NewSiteAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter, so custom views can only be set
        // after this call.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(2);
        // Each tab index in this range exists, so getTabAt returns a tab whose view the adapter
        // supplies for the same index.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }
        // This runs before the listener is attached, so the starting page does not trigger
        // onPageSelected.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 marks the left image selected and page 1 marks the right one; any other
                // position changes nothing.
                if (position == 0) {
                    iv_spell_lesson.setImageResource(R.mipmap.ic_left_total_ranking_selected);
                    iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_right_total_ranking_unselected);
                } else if (1 == position) {
                    iv_spell_lesson.setImageResource(R.mipmap.ic_left_total_ranking_unselected);
                    iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_right_total_ranking_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setScroll(true);
    }

    @Override
    protected void setData() {
        TextView tvTitle = findViewById(R.id.mTitle);
        tvTitle.setText(R.string.new_site);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setOnClickListener() {
        iv_spell_lesson_necessary.setOnClickListener(this);
        iv_spell_lesson.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The clicked image is set as selected before the pager moves. A real page change then
        // repeats the same image update through onPageSelected.
        switch (v.getId()) {
            case R.id.iv_spell_lesson:
                iv_spell_lesson.setImageResource(R.mipmap.ic_left_total_ranking_selected);
                iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_right_total_ranking_unselected);
                viewPager.setCurrentItem(0);
                break;
            case R.id.iv_spell_lesson_necessary:
                iv_spell_lesson.setImageResource(R.mipmap.ic_left_total_ranking_unselected);
                iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_right_total_ranking_selected);
                viewPager.setCurrentItem(1);
                break;
        }
    }

}
