/*
 * Feeds a two-page pager with ranking fragments that are created without arguments. Each fragment
 * is cached on first request, so repeat getItem calls for that position return the same instance.
 * The title array sets the page count and is also exposed through getPageTitle and through
 * getTabView, which wraps a title in an inflated tab layout.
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
import com.belbetia.cxrz.three.fragment.MyIntegralFragment1;
import com.belbetia.cxrz.three.fragment.MyIntegralFragment2;

public class MyIntegralFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Static but not final, so a change made here at runtime would affect every adapter instance.
     */
    private static String[] TAB_TITLE = {"我的排名","英雄榜"};
    private MyIntegralFragment1 fragment1;
    private MyIntegralFragment2 fragment2;
    public MyIntegralFragmentAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                if (fragment1 ==null){
                    fragment1 = MyIntegralFragment1.newInstance();
                }
                fragment = fragment1;
                break;
            case 1:
                if (fragment2 == null){
                    fragment2 = MyIntegralFragment2.newInstance();
                }
                fragment=fragment2;
                break;
        }
        // Positions other than 0 or 1 give null.
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_TITLE.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TAB_TITLE[position];
    }

    public View getTabView(int position){
        // Uses item_base_tab and keeps the layout's own text size, unlike the adapters that
        // inflate item_base_tab1 and force 12 sp.
        View v = LayoutInflater.from(context).inflate(R.layout.item_base_tab,null);
        TextView tv = (TextView) v.findViewById(R.id.tv_information);
        tv.setText(TAB_TITLE[position]);
       return v;

    }
}
