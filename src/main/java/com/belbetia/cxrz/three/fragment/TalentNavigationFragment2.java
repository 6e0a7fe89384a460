package com.belbetia.cxrz.three.fragment;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.talentnavigation.FirstLineRankActivity;

/**
 * 人才导航-职级成长: the path's description (type 2) and the entry to FirstLineRankActivity.
 */
public class TalentNavigationFragment2 extends TalentNavigationFragment1 {

    public TalentNavigationFragment2() {
        super(2, R.string.first_line_rank1, FirstLineRankActivity.class);
    }

    public static TalentNavigationFragment2 newInstance() {
        return new TalentNavigationFragment2();
    }
}
