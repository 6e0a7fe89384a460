/*
 * Backs a ViewPager with two fragment pages, a company total-score ranking and a self ranking.
 * Each fragment is created the first time its position is requested and then cached in a field, so
 * later calls return the same instance. TAB_TITLE fixes the page count and titles, and getTabView
 * builds a custom tab from custom_tab showing the selector drawable at the same index. TAB_TITLE,
 * imageResId and the switch in getItem must stay in step when a page is added.
 */
package com.belbetia.cxrz.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.fragment.CompanyTotalScoreRankingFragment;
import com.belbetia.cxrz.fragment.SelfRankingFragment;

/**
 * 新阵地 pager: page 0 the unit total ranking, page 1 the personal ranking.
 */
public class NewSiteAdapter extends FragmentPagerAdapter {

    /**
     * Its length drives getCount, so it decides how many pages exist and which positions getItem
     * and getTabView receive.
     */
    private static String[] TAB_TITLE = {"单位总分排名", "个人排名"};

    /**
     * Indexed by tab position in getTabView, so it needs at least as many entries as TAB_TITLE.
     */
    private int[] imageResId = new int[]{R.drawable.selector_ranking_left, R.drawable.selector_ranking_right};

    private CompanyTotalScoreRankingFragment companyFragment;

    private SelfRankingFragment selfFragment;

    private Context context;

    public NewSiteAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 leaves fragment null; getCount keeps positions within
        // that range.
        switch (position) {
            case 0:
                if (companyFragment == null) {
                    companyFragment = CompanyTotalScoreRankingFragment.newInstance();
                }
                fragment = companyFragment;
                break;
            case 1:
                if (selfFragment == null) {
                    selfFragment = SelfRankingFragment.newInstance();
                }
                fragment = selfFragment;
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

    public View getTabView(int position) {
        // Inflated with a null parent, so the inflater does not apply layout params from
        // custom_tab's root; the caller attaches the returned view.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        ImageView img = v.findViewById(R.id.imgView);
        img.setImageResource(imageResId[position]);
        return v;
    }
}
