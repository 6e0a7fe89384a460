/*
 * Supplies two pages, a SpellLessonFragment1 at position 0 and a SpellLessonNecessaryFragment at
 * position 1, each built once and cached. It also builds matching tab views. Titles and page count
 * come from TAB_TITLE.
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
import com.belbetia.cxrz.fragment.SpellLessonFragment1;
import com.belbetia.cxrz.fragment.SpellLessonNecessaryFragment;

public class SecondFragmentAdapter extends FragmentPagerAdapter {

    private SpellLessonFragment1 fragment1;

    private SpellLessonNecessaryFragment fragment2;

    /**
     * Its length is the page count, and each entry is the title for the page at the same index.
     */
    private static String[] TAB_TITLE = {"拼课","报名"};

    private Context context;

    public SecondFragmentAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Any position other than 0 or 1 returns null.
        if (position == 0){
            if (fragment1 == null){
                fragment1 = SpellLessonFragment1.newInstance();
            }
            fragment = fragment1;
        }else if (1 == position){
            if (fragment2 == null){
                fragment2 = SpellLessonNecessaryFragment.newInstance();
            }
            fragment = fragment2;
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
        // Inflates item_base_tab3 without a parent and writes the page title into tv_information.
        View v = LayoutInflater.from(context).inflate(R.layout.item_base_tab3,null);
        TextView textView = v.findViewById(R.id.tv_information);
        textView.setText(TAB_TITLE[position]);
        // The first tab's text starts at 20 and the others at 15, in the scaled-pixel unit that
        // setTextSize(float) uses.
        if (position == 0){
            textView.setTextSize(20);
        }else {
            textView.setTextSize(15);
        }
        return v;
    }
}
