/*
 * Pages through a caller-supplied list of question fragments. getItem returns the fragment at each
 * position, or null if it is not one of the five question fragment types. refreshData swaps in a
 * new list and, since getItemPosition reports every page as gone, makes the pager rebuild all
 * pages from that list.
 */
package com.belbetia.cxrz.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.fragment.question.CaseQuestionFragment;
import com.belbetia.cxrz.fragment.question.JudgementQuestionFragment;
import com.belbetia.cxrz.fragment.question.MultipleChoiceQuestionsFragment;
import com.belbetia.cxrz.fragment.question.ShortAnswerFragment;
import com.belbetia.cxrz.fragment.question.SingleChoiceQuestionTestFragment;

import java.util.ArrayList;

public class StudyAnswerQuestionAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference from the constructor or refreshData. A null list gives zero pages.
     */
    private ArrayList<BaseFragment> fragments;

    public StudyAnswerQuestionAdapter(ArrayList<BaseFragment> fragments,FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        if (fragments != null){
            // A position at or beyond the list size throws from get.
            fragment = fragments.get(position);
            // Only question fragments are shown; anything else yields null
            if (!(fragment instanceof SingleChoiceQuestionTestFragment)
                    && !(fragment instanceof MultipleChoiceQuestionsFragment)
                    && !(fragment instanceof JudgementQuestionFragment)
                    && !(fragment instanceof ShortAnswerFragment)
                    && !(fragment instanceof CaseQuestionFragment)){
                fragment = null;
            }
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged, so each page is asked for again from the new list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Replaces the list reference and notifies the pager.
     */
    public void refreshData(ArrayList<BaseFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
