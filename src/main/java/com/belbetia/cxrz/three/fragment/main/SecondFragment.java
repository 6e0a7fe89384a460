/*
 * Builds the page for the 拼课 tab. The header is pushed down below the status bar, and a ViewPager
 * filled by SecondFragmentAdapter is linked to a TabLayout with custom tab views. A search button
 * opens a screen that depends on the current page, and a selected tab's label grows to 20 while
 * the one left drops to 15. The status bar is made white both when the view is created and in
 * refreshData.
 */
package com.belbetia.cxrz.three.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.adapter.viewpager.SecondFragmentAdapter;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.three.activity.SpellLessonReportSearchListActivity;
import com.belbetia.cxrz.three.activity.SpellLessonSearchListActivity;
import com.belbetia.cxrz.util.Util;

/**
 * 拼课 tab: the spell lesson page and the sign-up page, switched by the tabs in the header.
 */
public class SecondFragment extends BaseFragment {

    public static SecondFragment newInstance() {
        return new SecondFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, container, false);
        View base_title = view.findViewById(R.id.header);
        // The cast requires the header's parent to be a LinearLayout; a top margin equal to the
        // status bar height keeps the header from drawing under the bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) base_title.getLayoutParams();
        layoutParams.setMargins(0, Util.getStatusHeight(getActivity()), 0, 0);
        base_title.setLayoutParams(layoutParams);
        // The cast means the fragment must be hosted by MainActivity.
        Util.setStatusBarWhite((MainActivity) getActivity());
        setViews(view);
        return view;
    }

    private void setViews(View view) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // getChildFragmentManager is used because the pages are nested inside this fragment, which
        // ties them to this fragment's lifecycle.
        SecondFragmentAdapter adapter = new SecondFragmentAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Pages up to two positions away stay alive, so with two pages neither is destroyed when
        // switching between them.
        viewPager.setOffscreenPageLimit(2);
        // 自定义tab须在setupWithViewPager之后设置
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // getTabAt is never null for an index below getTabCount; each custom view must contain
            // tv_information, which the listener below looks up.
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        // 搜索：拼课页搜拼课，报名页搜报名
        view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page is read at click time: index 0 opens
                // SpellLessonSearchListActivity and any other index opens
                // SpellLessonReportSearchListActivity.
                startActivity(new Intent(getActivity(), viewPager.getCurrentItem() == 0
                        ? SpellLessonSearchListActivity.class : SpellLessonReportSearchListActivity.class));
            }
        });
        // The listener is added after the tabs are set up, so it only handles later changes; the
        // tab that starts out selected keeps the size its custom view gave it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv_information)).setTextSize(20);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv_information)).setTextSize(15);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Called by MainActivity each time the tab is chosen, also right after the fragment is added
     * (before it is attached), hence the host passed in.
     */
    public void refreshData(Context context) {
        // The given context is cast, so it must be an Activity.
        Util.setStatusBarWhite((Activity) context);
    }
}
