/*
 * Two-page screen in which a view pager and two image buttons stay in sync both ways. Tapping an
 * image sets its selected picture and moves the pager. A page change through onPageSelected swaps
 * the same pictures. iv_spell_lesson goes with page 0 and the innovation-expert images;
 * iv_spell_lesson_necessary goes with page 1 and the internal-trainer images.
 */
package com.belbetia.cxrz.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.viewpager.NewElegantDemeanorAdapter;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;

public class NewElegantDemeanorActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager viewPager;
    private ImageView iv_spell_lesson_necessary;
    private ImageView iv_spell_lesson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_elegant_demeanor);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        viewPager = findViewById(R.id.viewPager);
        iv_spell_lesson_necessary = findViewById(R.id.iv_spell_lesson_necessary);
        iv_spell_lesson = findViewById(R.id.iv_spell_lesson);
    }

    @Override
    protected void getData() {
        // The adapter is given the fragment manager and this activity; the pages it supplies are
        // what the two buttons switch between.
        NewElegantDemeanorAdapter adapter = new NewElegantDemeanorAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // An offscreen limit of 2 keeps the other page's fragment alive, so switching back does
        // not rebuild it.
        viewPager.setOffscreenPageLimit(2);
        // This runs before the listener is attached, so the starting page does not go through
        // onPageSelected.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave both images as they are.
                if (position == 0) {
                    iv_spell_lesson.setImageResource(R.mipmap.ic_innovation_expert_selected);
                    iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_internal_trainer_unselected);
                } else if (1 == position) {
                    iv_spell_lesson.setImageResource(R.mipmap.ic_innovation_expert_unselected);
                    iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_internal_trainer_selected);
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
        tvTitle.setText(R.string.new_elegant_demeanor);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setOnClickListener() {
        iv_spell_lesson_necessary.setOnClickListener(this);
        iv_spell_lesson.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click sets the images directly and then moves the pager. If the page actually
        // changes, onPageSelected sets the same images again, so both paths must use matching
        // resources.
        switch (v.getId()) {
            case R.id.iv_spell_lesson:
                iv_spell_lesson.setImageResource(R.mipmap.ic_innovation_expert_selected);
                iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_internal_trainer_unselected);
                viewPager.setCurrentItem(0);
                break;
            case R.id.iv_spell_lesson_necessary:
                iv_spell_lesson.setImageResource(R.mipmap.ic_innovation_expert_unselected);
                iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_internal_trainer_selected);
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
