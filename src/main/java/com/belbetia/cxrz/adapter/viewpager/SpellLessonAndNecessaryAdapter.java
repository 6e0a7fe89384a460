/*
 * Provides a two-page ranking pager. Position 0 returns a SpellLessonFragment and position 1 a
 * NecessaryFragment, both created through newInstance with the type string given to the
 * constructor and cached after first use. getTabView supplies image-only tabs whose selector
 * drawables are picked by position.
 */
package com.belbetia.cxrz.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.fragment.NecessaryFragment;
import com.belbetia.cxrz.fragment.SpellLessonFragment;

public class SpellLessonAndNecessaryAdapter extends FragmentStatePagerAdapter {

    private SpellLessonFragment spellLessonFragment;

    private NecessaryFragment necessaryFragment;

    /**
     * A left drawable and a right drawable, indexed by tab position 0 and 1.
     */
    private int[] imageResId = new int[]{R.drawable.selector_ranking_left,R.drawable.selector_ranking_right};

    private String[] tabTitles = new String[]{"单位总分排名","个人排名"};

    /**
     * Passed to each fragment only when it is first created. A cached fragment keeps the type it
     * was built with.
     */
    private String type;

    private Context context;

    public SpellLessonAndNecessaryAdapter(FragmentManager fm, Context context, String type) {
        super(fm);
        this.context = context;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions other than 0 and 1 return null; getCount fixes the pager at two pages.
        switch (position) {
            case 0:
                if (spellLessonFragment == null) {
                    spellLessonFragment = SpellLessonFragment.newInstance(type);
                }
                fragment = spellLessonFragment;
                break;
            case 1:
                if (necessaryFragment == null) {
                    necessaryFragment = NecessaryFragment.newInstance(type);
                }
                fragment = necessaryFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        // Because the view is inflated without a parent, wrap-content params are set explicitly so
        // the tab sizes to its icon.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView img = (ImageView) v.findViewById(R.id.imgView);
        img.setImageResource(imageResId[position]);
        return v;
    }

}
