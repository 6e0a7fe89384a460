/*
 * Shows a screen where the user picks one of four expert levels in a grid and one of three expert
 * types from the text buttons, then opens the question screen. getData builds the fixed level list
 * and binds it to the grid, and the grid's item listener keeps at most one level marked. onClick
 * records the chosen type in type_v and restyles the three type buttons through manageType. On
 * confirm, both choices are checked and passed on, shifted by one, as intent extras.
 */
package com.belbetia.cxrz.activity.talentnavigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.ExpertSelectionAdapter;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.bean.ExpertSelectionBean;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ExpertSelectionActivity extends BaseActivity implements View.OnClickListener {
    private MyGridView grid_view;
    private TextView tv_manage_type;//管理型
    private TextView tv_skill_type;//技能型
    private TextView tv_skill_type1;//技能型
    /**
     * Holds the four level beans in display order, so a bean's index in this list is the level the
     * user chose.
     */
    private List<ExpertSelectionBean> list;
    /**
     * Chosen type: -1 until a type button is tapped, then 1, 2 or 3 as set in onClick.
     */
    private int type_v = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_selection);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        grid_view = (MyGridView) findViewById(R.id.grid_view);
        tv_manage_type = (TextView) findViewById(R.id.tv_manage_type);
        tv_skill_type = (TextView) findViewById(R.id.tv_skill_type);
        tv_skill_type1 = (TextView) findViewById(R.id.tv_skill_type1);
    }

    @Override
    protected void getData() {
        // The order of the add calls below fixes each level's index, which the confirm handler
        // sends on as type_h.
        list = new ArrayList<>();
        ExpertSelectionBean bean = new ExpertSelectionBean();
        bean.setTitle("国家级");
        ExpertSelectionBean bean1 = new ExpertSelectionBean();
        bean1.setTitle("国网公司级");
        ExpertSelectionBean bean2 = new ExpertSelectionBean();
        bean2.setTitle("省公司级");
        ExpertSelectionBean bean3 = new ExpertSelectionBean();
        bean3.setTitle("地市公司级");
        list.add(bean);
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        setAdapter();
    }

    private void setAdapter() {
        // The adapter's own item callback does nothing; taps on grid cells are handled by the grid
        // item listener set below.
        final ExpertSelectionAdapter adapter = new ExpertSelectionAdapter(this, list,
                new MyItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                    }
                });
        grid_view.setAdapter(adapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExpertSelectionBean bean = list.get(position);
                int select = bean.getSelect();
                // Tapping an unselected level clears every other level and marks this one; tapping
                // the marked level clears it, so zero or one level is selected at any time.
                if (select == 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (position != i) {
                            list.get(i).setSelect(0);
                        }
                        list.get(position).setSelect(1);
                    }
                } else {
                    list.get(position).setSelect(0);
                }
                // The beans are changed in place, so the grid has to be told to redraw the
                // selection state.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.expert_selection);
    }

    @Override
    protected void setOnClickListener() {
        tv_manage_type.setOnClickListener(this);
        tv_skill_type.setOnClickListener(this);
        tv_skill_type1.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_manage_type:
                manageType(true, false, false);
                type_v = 1;
                break;
            case R.id.tv_skill_type:
                manageType(false, true, false);
                type_v = 2;
                break;
            case R.id.tv_skill_type1:
                manageType(false, false, true);
                type_v = 3;
                break;
            case R.id.tv_confirm:
                // Stays -1 unless some level has select equal to 1; the loop keeps the last such
                // index.
                int type_h = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (1 == list.get(i).getSelect()) {
                        type_h = i;
                    }
                }
                // Confirm only goes on when both a level and a type have been picked; otherwise a
                // hint toast is shown.
                if (type_h == -1 || type_v == -1) {
                    Toast.makeText(this, R.string.please_choose_all, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, AnswerQuestionActivity.class);
                    // Both values are shifted by one: for example the third level (index 2) with
                    // the second type button (type_v 2) sends type_h 3 and type_v 3.
                    intent.putExtra("type_h", type_h + 1);
                    intent.putExtra("type_v", type_v + 1);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Styles the three type buttons together; the one passed true gets the blue selected
     * background and white text, the others get the white background and black text.
     */
    private void manageType(boolean manage, boolean skill, boolean skill1) {
        tv_manage_type.setBackgroundResource(manage ? R.mipmap.ic_blue_selected : R.mipmap.ic_white_unselected);
        tv_manage_type.setTextColor(getResources().getColor(manage ? R.color.white : R.color.black1));

        tv_skill_type.setBackgroundResource(skill ? R.mipmap.ic_blue_selected : R.mipmap.ic_white_unselected);
        tv_skill_type.setTextColor(getResources().getColor(skill ? R.color.white : R.color.black1));

        tv_skill_type1.setBackgroundResource(!skill1 ? R.mipmap.ic_white_unselected : R.mipmap.ic_blue_selected);
        tv_skill_type1.setTextColor(getResources().getColor(!skill1 ? R.color.black1 : R.color.white));
    }
}
