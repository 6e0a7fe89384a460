/*
 * Page for path type 5. It reuses TalentNavigationFragment1 unchanged apart from the request type,
 * the expert_selection entry label and ExpertSelectionActivity as the target.
 */
package com.belbetia.cxrz.three.fragment;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.talentnavigation.ExpertSelectionActivity;

/**
 * 人才导航-专家人才: the path's description (type 5) and the entry to ExpertSelectionActivity.
 */
public class TalentNavigationFragment5 extends TalentNavigationFragment1 {

    public TalentNavigationFragment5() {
        super(5, R.string.expert_selection, ExpertSelectionActivity.class);
    }

    public static TalentNavigationFragment5 newInstance() {
        return new TalentNavigationFragment5();
    }
}
