/*
 * Feeds a two-page wrong-question pager. Position 0 is a WrongQuestionFragment and position 1 an
 * ExamWrongQuestionFragment, each created on first request and cached in its field for reuse.
 */
package com.belbetia.cxrz.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.fragment.ExamWrongQuestionFragment;
import com.belbetia.cxrz.fragment.WrongQuestionFragment;

public class WrongQuestionCategoryAdapter extends FragmentPagerAdapter {

    private WrongQuestionFragment wrongQuestionFragment;

    private ExamWrongQuestionFragment examWrongQuestionFragment;

    private Context context;

    public WrongQuestionCategoryAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Positions other than 0 or 1 fall through and return null; getCount restricts the pager
        // to those two.
        switch (position) {
            case 0:
                if (wrongQuestionFragment == null) {
                    wrongQuestionFragment = WrongQuestionFragment.newInstance();
                }
                fragment = wrongQuestionFragment;
                break;
            case 1:
                if (examWrongQuestionFragment == null) {
                    examWrongQuestionFragment = ExamWrongQuestionFragment.newInstance();
                }
                fragment = examWrongQuestionFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two to match the cases in getItem; a higher count would give the pager null
        // fragments.
        return 2;
    }
}
