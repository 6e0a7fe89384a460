/*
 * Feeds a two-page ViewPager. Position 0 is an InnovationExpertFragment and position 1 an
 * InternalTrainerFragment, each created on first request and then reused from its field.
 */
package com.belbetia.cxrz.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.fragment.InnovationExpertFragment;
import com.belbetia.cxrz.fragment.InternalTrainerFragment;

public class NewElegantDemeanorAdapter extends FragmentPagerAdapter {

    private InternalTrainerFragment internalTrainerFragment;

    private InnovationExpertFragment innovationExpertFragment;

    private Context context;

    public NewElegantDemeanorAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Positions other than 0 or 1 fall through and return null; getCount limits the pager to
        // those two.
        switch (position) {
            case 0:
                if (innovationExpertFragment == null) {
                    innovationExpertFragment = InnovationExpertFragment.newInstance();
                }
                fragment = innovationExpertFragment;
                break;
            case 1:
                if (internalTrainerFragment == null) {
                    internalTrainerFragment = InternalTrainerFragment.newInstance();
                }
                fragment = internalTrainerFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two to match the cases in getItem. Raising it without adding a case would give
        // the pager null fragments.
        return 2;
    }
}
