/*
 * Shows the user's experience value and level. One request returns the current value, the level
 * and the full list of levels. The same list fills both the header and the recycler view.
 * setMyData picks a star image, a tier name and backgrounds from the level, and shows the next two
 * levels, or the last two when the user is near the top. Taps on the right-hand title text, the
 * fourth level text and the experience-way view open the history screen, a plain dialog and the
 * rules screen respectively.
 */
package com.belbetia.cxrz.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.ExperienceValueAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.ExperienceDataResponse;
import com.belbetia.cxrz.response.ExperienceLevelResponse;
import com.belbetia.cxrz.util.StatusBarUtil;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ExperienceValueActivity extends BaseActivity implements View.OnClickListener {
    private SuperRecyclerView recyclerView;
    /**
     * Rows for the recycler view; created empty in getData and filled once from the response.
     */
    private List<ExperienceLevelResponse>list;
    private ImageView iv_star,iv_bg;
    /**
     * tv_level_3 and tv_level_4 hold the two upcoming levels, or the last two levels for users
     * near the top.
     */
    private TextView tv_level,tv_experience_value,tv_level_3,tv_level_4;
    private RelativeLayout rl_header;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_value);
        StatusBarUtil.transparentBar(this);
    }

    @Override
    protected void findViewById() {
    iv_star = (ImageView) findViewById(R.id.iv_star);
    tv_level = (TextView) findViewById(R.id.tv_level);
    tv_experience_value = (TextView) findViewById(R.id.tv_experience_value);
    tv_level_3 = (TextView) findViewById(R.id.tv_level_3);
    tv_level_4 = (TextView) findViewById(R.id.tv_level_4);
    iv_bg = (ImageView) findViewById(R.id.iv_bg);
    rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerItemDecoration(this,1));

    }

    @Override
    protected void getData() {
        // The list must exist before the request starts, because the subscriber appends into it.
        list = new ArrayList<>();
        getNowExperience();
    }

    private void getNowExperience() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id =Util.getString(this,Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        Subscriber<HttpResult<ExperienceDataResponse>> subscriber = new Subscriber<HttpResult<ExperienceDataResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so a failed request leaves the header and list blank
                // with no message to the user.
                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpResult<ExperienceDataResponse> response) {
                // Only a "200" status updates the screen; any other status is silently ignored.
                if ("200".equals(response.getStatus())) {
                    ExperienceDataResponse data = response.getData();
                    // The list is filled before setAdapter runs, so the adapter is built once,
                    // already holding every level.
                    list.addAll(data.getExperienceLevels());
                    setMyData(data);
                    setAdapter();

                }
            }
        };
        HttpMethods.getInstance().getNowExperience(subscriber, options, sessionMap);
    }



    private void setMyData(ExperienceDataResponse data) {
        int experienceValue = data.getExperienceValue();
        int userLevel = data.getUserLevel();
        // LEVEL is indexed from zero while levels start at 1, so level 1 uses LEVEL[0].
        this.iv_star.setImageResource(Constants.LEVEL[userLevel-1]);
        // This local list is the response's own level list and shadows the field of the same name
        // for the rest of the method.
        List<ExperienceLevelResponse> list = data.getExperienceLevels();
        tv_experience_value.setText("经验值："+experienceValue);
        // Index i holds level i+1, so list.get(userLevel) is the level just above the current one.
        // With 10 levels and userLevel 3, 3 < 8 holds and indices 3 and 4 give Lv4 and Lv5. From
        // userLevel 8 upward the last two entries, Lv9 and Lv10, are shown instead, which keeps
        // both indices inside the list.
        if(userLevel<list.size()-2){
            ExperienceLevelResponse level3 = list.get(userLevel);
            ExperienceLevelResponse level4 = list.get(userLevel+1);
            tv_level_3.setText("Lv"+(userLevel+1)+level3.getLevelName()+level3.getRequiredExperience()+"经验值");
            tv_level_4.setText("Lv"+(userLevel+2)+level4.getLevelName()+level4.getRequiredExperience()+"经验值");
        }else{
            ExperienceLevelResponse level3 = list.get(list.size()-2);
            ExperienceLevelResponse level4 = list.get(list.size()-1);
            tv_level_3.setText("Lv"+(list.size()-1)+level3.getLevelName()+level3.getRequiredExperience()+"经验值");
            tv_level_4.setText("Lv"+list.size()+level4.getLevelName()+level4.getRequiredExperience()+"经验值");
        }
        // Splits levels into tiers of six. Levels 1–6 give 0 (bronze), 7–12 give 1 (silver), 13–18
        // give 2 (gold), and 19–24 give 3 (diamond); anything higher also takes the diamond
        // branch. For example, level 14 gives (14-1)/6 = 2, which is gold.
        int value = (userLevel-1)/6;
        if(list!=null){
            if(value == 0){
            tv_level.setText("Lv"+userLevel+"青铜");
            rl_header.setBackgroundResource(R.mipmap.ic_front_bronze_bg);
            iv_bg.setBackgroundResource(R.mipmap.ic_top_bronze_bg);
            }else if(value == 1){
            tv_level.setText("Lv"+userLevel+"白银");
            rl_header.setBackgroundResource(R.mipmap.ic_front_silver_bg);
            iv_bg.setBackgroundResource(R.mipmap.ic_top_silver_bg);
            }else if (value == 2){
            tv_level.setText("Lv"+userLevel+"黄金");
            rl_header.setBackgroundResource(R.mipmap.ic_front_gold_bg);
            iv_bg.setBackgroundResource(R.mipmap.ic_top_gold_bg);
            }else if(value== 3){
            tv_level.setText("Lv"+userLevel+"钻石");
            rl_header.setBackgroundResource(R.mipmap.ic_front_diamonds_bg);
            iv_bg.setBackgroundResource(R.mipmap.ic_top_diamounds_bg);
            }else{
            tv_level.setText("Lv"+userLevel+"钻石");
            rl_header.setBackgroundResource(R.mipmap.ic_front_diamonds_bg);
            iv_bg.setBackgroundResource(R.mipmap.ic_top_diamounds_bg);
            }
        }
    }

    /**
     * Creates a new adapter each time it is called; the adapter reads the list field filled in
     * onNext.
     */
    private void setAdapter() {
        ExperienceValueAdapter adapter = new ExperienceValueAdapter(this,list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView tvTitle = (TextView) findViewById(R.id.mTitle);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tvTitle.setText(R.string.experience_value);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tv_right.setTextColor(getResources().getColor(R.color.white));
        tv_right.setText(R.string.detail);
        // tv_level_4 gets its listener here rather than in setOnClickListener; either way this
        // activity's onClick handles it.
        findViewById(R.id.tv_level_4).setOnClickListener(this);
    }

    @Override
    protected void setOnClickListener() {
        // Repeats the text set in setData and also makes the right-hand view visible, which
        // setData does not do.
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.detail);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        findViewById(R.id.tv_experience_way).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id not listed here is ignored.
        switch (v.getId()){
            case R.id.tv_right:
                Intent intent = new Intent(this,ExperienceValueFlowActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_level_4:
                showPop();
                break;
            case R.id.tv_experience_way:
                Intent intent1 = new Intent(this,GetExperienceRuleActivity.class);
                startActivity(intent1);
                break;
        }
    }

    private void showPop() {
        // Uses base_dialog with an empty findViewById, so the layout shows as defined; the only
        // listener is cancel, which dismisses the dialog.
        final BaseDialog baseDialog = new BaseDialog(this,R.layout.base_dialog) {
            @Override
            public void findViewById() {
            }
        };
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }
}
