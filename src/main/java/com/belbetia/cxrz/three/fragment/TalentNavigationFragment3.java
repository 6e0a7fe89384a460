/*
 * Page for path type 3. It reuses TalentNavigationFragment1 unchanged apart from the request type,
 * the professional_assessment entry label and ProfessionalAssessmentActivity as the target.
 */
package com.belbetia.cxrz.three.fragment;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.talentnavigation.ProfessionalAssessmentActivity;

/**
 * 人才导航-职称: the path's description (type 3) and the entry to ProfessionalAssessmentActivity.
 */
public class TalentNavigationFragment3 extends TalentNavigationFragment1 {

    public TalentNavigationFragment3() {
        super(3, R.string.professional_assessment, ProfessionalAssessmentActivity.class);
    }

    public static TalentNavigationFragment3 newInstance() {
        return new TalentNavigationFragment3();
    }
}
