/*
 * Supplies the five talent-navigation pages to a pager. getItem creates each argument-free
 * fragment on first request, keeps it in a field and hands back that same instance afterwards. The
 * page count comes from a fixed constant rather than the title array, so PAGE_COUNT, the titles
 * and the switch cases must be edited together. getTabView produces a 12 sp tab label for a
 * position from the same titles.
 */
package com.belbetia.cxrz.three.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment1;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment2;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment3;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment4;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment5;

/**
 *
 * 人才导航适配器
 */

public class TalentNavigationAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Must equal the length of TAB_STRING. A larger value would make getTabView index past the
     * array and make getItem return null for the extra positions.
     */
    private final static int PAGE_COUNT = 5;
    private TalentNavigationFragment1 fragment1;
    private TalentNavigationFragment2 fragment2;
    private TalentNavigationFragment3 fragment3;
    private TalentNavigationFragment4 fragment4;
    private TalentNavigationFragment5 fragment5;
    /**
     * Indexed directly by position in getTabView, so positions 0..4 map to these five labels in
     * order.
     */
    private String[] TAB_STRING = {"岗位成长","职级成长","职称","技能等级","专家人才"};
    public TalentNavigationAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Declared as BaseFragment, so each cached page type must extend it for the assignments
        // below to compile.
        BaseFragment fragment = null;
        switch (position){
            case 0:
                if (fragment1 == null){
                    fragment1 = TalentNavigationFragment1.newInstance();
                }
                fragment = fragment1;
                break;
            case 1:
                if (fragment2 == null){
                    fragment2 = TalentNavigationFragment2.newInstance();
                }
                fragment = fragment2;
                break;
            case 2:
                if (fragment3 == null){
                    fragment3 = TalentNavigationFragment3.newInstance();
                }
                fragment = fragment3;
                break;
            case 3:
                if (fragment4 == null){
                    fragment4 = TalentNavigationFragment4.newInstance();
                }
                fragment = fragment4;
                break;
            case 4:
                if (fragment5 == null){
                    fragment5 = TalentNavigationFragment5.newInstance();
                }
                fragment = fragment5;
                break;
        }
        // Null when position falls outside 0..4.
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    public View getTabView(int position) {
        // Gives a fresh view per call with no parent, which the caller attaches. The one-argument
        // setTextSize(12f) means 12 sp.
        View v = LayoutInflater.from(context).inflate(R.layout.item_base_tab1, null);
        TextView tv_information = (TextView) v.findViewById(R.id.tv_information);
        tv_information.setTextSize(12f);
        tv_information.setText(TAB_STRING[position]);
        return v;

    }
}
