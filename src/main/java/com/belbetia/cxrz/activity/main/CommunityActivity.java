/*
 * Hosts a ViewPager of tabs with custom tab views, plus a search bar whose hint and target follow
 * the question type last passed to showSearch. The type starts at 1, so the bar shows the
 * hot-questions hint until showSearch receives another value. Tapping the bar opens
 * CommunitySearchListActivity with that type in the "position" extra.
 */
package com.belbetia.cxrz.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.viewpager.CommunityFragmentAdapter;
import com.belbetia.cxrz.three.fragment.CommunityFragment2;
import com.belbetia.cxrz.util.Util;

/**
 * 社区: the discussion tab (CommunityFragment2) and the community stars tab (CommunityFragment3).
 * The search bar searches the question list the discussion tab shows (1 hot, 2 new, 4 mine).
 */
public class CommunityActivity extends BaseActivity implements CommunityFragment2.ShowSearch {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tv_search;
    /**
     * Last question type. 1, 2 and 4 each pick a hint in showSearch; any other value gets the
     * hot-questions hint but is still passed unchanged to the search screen.
     */
    private int position = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        Util.setStatusBarWhite(this);
    }

    @Override
    protected void findViewById() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    @Override
    protected void getData() {
        CommunityFragmentAdapter adapter = new CommunityFragmentAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps pages up to two positions away alive, so switching tabs does not recreate their
        // fragments.
        viewPager.setOffscreenPageLimit(2);
        // Must run after setupWithViewPager, which builds the tabs from the adapter and would
        // replace any custom views set earlier.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // 社区名人页没有搜索
                tv_search.setVisibility(0 == i ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    protected void setData() {
        showSearch(position);
    }

    @Override
    protected void setOnClickListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunityActivity.this, CommunitySearchListActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showSearch(int type) {
        position = type;
        // The type is stored before the hint is chosen, so the next tap on the bar searches the
        // same list the hint names.
        if (2 == type) {
            tv_search.setHint("搜索最新问题");
        } else if (4 == type) {
            tv_search.setHint("搜索我的问题");
        } else {
            tv_search.setHint("搜索热门问题");
        }
    }
}
