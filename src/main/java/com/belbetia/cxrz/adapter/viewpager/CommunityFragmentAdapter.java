/*
 * Supplies two community pages and their custom tab views to a ViewPager. Position 0 returns a
 * CommunityFragment2 and position 1 a CommunityFragment3; each is created on first request and
 * kept in a field for reuse. The page count, the page titles and the tab text all come from
 * TAB_TITLE, so titles and pages stay in step.
 */
package com.belbetia.cxrz.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.three.fragment.CommunityFragment1;
import com.belbetia.cxrz.three.fragment.CommunityFragment2;
import com.belbetia.cxrz.three.fragment.CommunityFragment3;

public class CommunityFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Its length sets the page count. A title added here without a matching case in getItem would
     * give the pager a null fragment for that position.
     */
    private static String[] TAB_TITLE = {"学习讨论","社区名人"};

    private CommunityFragment1 firstFragment;

    private CommunityFragment2 secondFragment;

    private CommunityFragment3 thirdFragment;

    private Context context;

    public CommunityFragmentAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Position 0 maps to the second fragment class and position 1 to the third. Any other
        // position returns null.
        switch (position) {
            case 0:
                if (secondFragment == null) {
                    secondFragment = CommunityFragment2.newInstance();
                }
                fragment = secondFragment;
                break;
            case 1:
                if (thirdFragment == null) {
                    thirdFragment = CommunityFragment3.newInstance();
                }
                fragment = thirdFragment;
                break;
        }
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
        // Inflated without a parent, then the title for the same position is written into
        // tv_information. A position outside the title array throws
        // ArrayIndexOutOfBoundsException.
        View v = LayoutInflater.from(context).inflate(R.layout.item_base_tab1,null);
        TextView textView = v.findViewById(R.id.tv_information);
        textView.setText(TAB_TITLE[position]);
        return v;
    }
}
