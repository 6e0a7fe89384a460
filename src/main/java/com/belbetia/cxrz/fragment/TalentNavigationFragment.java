/*
 * Shows the talent navigation menu. onCreateView inflates the layout. setViews then retitles the
 * shared header, hides its extra icon and right-hand text, and wires five menu entries to this
 * fragment's onClick. onClick maps the tapped view's id to one activity class and starts it with a
 * plain intent that carries no extras.
 */
package com.belbetia.cxrz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.talentnavigation.ExpertSelectionActivity;
import com.belbetia.cxrz.activity.talentnavigation.FirstLineRankActivity;
import com.belbetia.cxrz.activity.talentnavigation.ProfessionalAssessmentActivity;
import com.belbetia.cxrz.activity.talentnavigation.ReportResultActivity;
import com.belbetia.cxrz.activity.talentnavigation.SkillAppraisalListActivity;

public class TalentNavigationFragment extends Fragment implements View.OnClickListener {

    /**
     * Attaches an empty argument bundle; nothing reads it back, so callers pass no values.
     */
    public static TalentNavigationFragment newInstance() {
        Bundle bundle = new Bundle();
        TalentNavigationFragment fragment = new TalentNavigationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talent_navigation, container, false);
        setViews(view);
        return view;
    }

    /**
     * The header views come from a common title layout, so the title text and icon are replaced
     * here and the second icon and the right text are hidden. The listeners are set afterwards, on
     * views looked up in this same root.
     */
    private void setViews(View view) {
        TextView tv_spell_lesson = (TextView) view.findViewById(R.id.tv_spell_lesson);
        tv_spell_lesson.setText(R.string.talent_navigation);
        ImageView iv_spell_lesson = (ImageView) view.findViewById(R.id.iv_spell_lesson);
        iv_spell_lesson.setImageResource(R.mipmap.ic_talent_navigation_title);
        view.findViewById(R.id.iv_spell_lesson1).setVisibility(View.GONE);
        view.findViewById(R.id.tv_right).setVisibility(View.GONE);
        setOnClickListener(view);
    }

    private void setOnClickListener(View view) {
        view.findViewById(R.id.tv_skill_appraisal).setOnClickListener(this);
        view.findViewById(R.id.tv_expert_selection).setOnClickListener(this);
        view.findViewById(R.id.tv_professional_assessment).setOnClickListener(this);
        view.findViewById(R.id.tv_first_line_rank).setOnClickListener(this);
        view.findViewById(R.id.tv_report_result).setOnClickListener(this);
    }

    /**
     * Ids other than the five registered ones fall through the switch and start nothing. Each case
     * builds a fresh intent from getActivity(), so it depends on the fragment being attached when
     * the click arrives.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_skill_appraisal://技能鉴定
                intent = new Intent(getActivity(), SkillAppraisalListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_expert_selection:
                intent = new Intent(getActivity(), ExpertSelectionActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_professional_assessment:
                intent = new Intent(getActivity(), ProfessionalAssessmentActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_first_line_rank://一线评级
                intent = new Intent(getActivity(), FirstLineRankActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_report_result:
                intent = new Intent(getActivity(), ReportResultActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void refreshData() {
    }
}
