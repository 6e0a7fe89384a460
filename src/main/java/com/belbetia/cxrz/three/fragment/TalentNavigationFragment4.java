/*
 * Page for path type 4. It reuses TalentNavigationFragment1 unchanged apart from the request type,
 * the skill_appraisal entry label and SkillAppraisalListActivity as the target.
 */
package com.belbetia.cxrz.three.fragment;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.talentnavigation.SkillAppraisalListActivity;

/**
 * 人才导航-技能等级: the path's description (type 4) and the entry to SkillAppraisalListActivity.
 */
public class TalentNavigationFragment4 extends TalentNavigationFragment1 {

    public TalentNavigationFragment4() {
        super(4, R.string.skill_appraisal, SkillAppraisalListActivity.class);
    }

    public static TalentNavigationFragment4 newInstance() {
        return new TalentNavigationFragment4();
    }
}
