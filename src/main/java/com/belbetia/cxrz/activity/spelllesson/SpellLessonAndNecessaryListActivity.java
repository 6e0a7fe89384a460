/*
 * Hosts a two-page ViewPager with a TabLayout, titled from the name extra, whose pages come from
 * an adapter built with the type extra. A pair of image buttons mirrors the current page: tapping
 * one switches the page and swaps both icons. Swiping reaches onPageSelected, which swaps the
 * icons the same way, so icons and page stay in step whichever way the page changes.
 */
package com.belbetia.cxrz.activity.spelllesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.viewpager.SpellLessonAndNecessaryAdapter;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.viewpager.NoScrollViewPager;

public class SpellLessonAndNecessaryListActivity extends BaseActivity implements View.OnClickListener{
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView iv_spell_lesson_necessary,iv_spell_lesson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_lesson_and_necessary);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        iv_spell_lesson_necessary = (ImageView) findViewById(R.id.iv_spell_lesson_necessary);
        iv_spell_lesson = (ImageView) findViewById(R.id.iv_spell_lesson);
    }

    @Override
    protected void getData() {
        Intent intent = this.getIntent();
        String name = intent.getStringExtra("name");
        String type = intent.getStringExtra("type");
        ((TextView)findViewById(R.id.mTitle)).setText(name);
        // The type extra goes only to the adapter, which builds the pages and tab views; the
        // screen title comes from name.
        SpellLessonAndNecessaryAdapter adapter = new SpellLessonAndNecessaryAdapter(getSupportFragmentManager(),this,type);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to two pages on each side of the current one alive, so switching between the
        // pages does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // Replaces each tab's default label with the adapter's custom view; getTabAt returns a tab
        // for every index below getTabCount.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 change the icons; any other position leaves them as they
                // are.
                if(position == 0){
                    iv_spell_lesson.setImageResource(R.mipmap.ic_spell_lesson_selected1);
                    iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_spell_lesson_necessary_unselected1);
                }else if(1 == position){
                    iv_spell_lesson.setImageResource(R.mipmap.ic_spell_lesson_unselected1);
                    iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_spell_lesson_necessary_selected1);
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

    }

    @Override
    protected void setOnClickListener() {
        iv_spell_lesson_necessary.setOnClickListener(this);
        iv_spell_lesson.setOnClickListener(this);
    }

    /**
     * Sets the icons directly as well as the page; when the page actually changes, onPageSelected
     * sets the same icons again, so the result is the same.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_spell_lesson:
                iv_spell_lesson.setImageResource(R.mipmap.ic_spell_lesson_selected1);
                iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_spell_lesson_necessary_unselected1);
                viewPager.setCurrentItem(0);
                break;
            case R.id.iv_spell_lesson_necessary:
                iv_spell_lesson.setImageResource(R.mipmap.ic_spell_lesson_unselected1);
                iv_spell_lesson_necessary.setImageResource(R.mipmap.ic_spell_lesson_necessary_selected1);
                viewPager.setCurrentItem(1);
                break;
        }
    }

}
