/*
 * Shows a scored questionnaire for technician or senior technician in an ExpandableListView, with
 * one group per TechnicianResponse and one child per option, and totals its score. getData reads
 * the intent's type and fetches the matching question list; on a "200" status the result is
 * appended to list and setAdapter binds it with all groups expanded. Child clicks change option
 * selection state in place, and the confirm button runs getResult, which scores each group by its
 * own question type, then opens ExaminationResultActivity with the total and the scored list and
 * finishes.
 */
package com.belbetia.cxrz.activity.talentnavigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.TechnicianAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.TechnicianResponse;
import com.belbetia.cxrz.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class TechnicianActivity extends BaseActivity {
    private TechnicianAdapter adapter;
    private String[] groupStrings = {"西游记", "水浒传", "三国演义", "红楼梦"};
    private String[][] childStrings = {
            {"唐三藏", "孙悟空", "猪八戒", "沙和尚"},
            {"宋江", "林冲", "李逵", "鲁智深"},
            {"曹操", "刘备", "孙权", "诸葛亮", "周瑜"},
            {"贾宝玉", "林黛玉", "薛宝钗", "王熙凤"}
    };
    private ExpandableListView elv;
    /**
     * Group positions in the adapter index this list; selection flags and scores are written into
     * these objects, so getResult reads exactly what the click handler set.
     */
    private ArrayList<TechnicianResponse> list;
    /**
     * 1 for technician, 2 for senior technician, 0 when the intent has no "type" extra; it picks
     * the request, the title and the typeName sent on.
     */
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        elv = (ExpandableListView) findViewById(R.id.elv);
    }

    @Override
    protected void getData() {
        list = new ArrayList<TechnicianResponse>();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        type = getIntent().getIntExtra("type", 0);
        // Any other value loads nothing, leaving list empty and no adapter set.
        if (type == 1) {
            getTechnician(user_id, session_id);
        } else if (type == 2) {
            getSeniorTechnician(user_id, session_id);
        }
    }

    private void getSeniorTechnician(String user_id, String session_id) {
        Map<String, Object> options = new HashMap<>();
        // Both requests send an empty options map and only the user and session ids in sessionMap.
        Map<String, Object> sessionMap = new HashMap<>();
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpListResult<TechnicianResponse>> subscriber = new Subscriber<HttpListResult<TechnicianResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only this request shows a progress dialog; it is closed on both completion and
                // error, so it does not stay up after a failure.
                showDialog(TechnicianActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
            }

            @Override
            public void onNext(HttpListResult<TechnicianResponse> examResultResponseHttpListResult) {
                // A NOT_LOGGED_IN code shows its message; the status check below runs regardless.
                if ("NOT_LOGGED_IN".equals(examResultResponseHttpListResult.getCode())) {
                    Toast.makeText(TechnicianActivity.this, examResultResponseHttpListResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if ("200".equals(examResultResponseHttpListResult.getStatus())) {
                    list.addAll(examResultResponseHttpListResult.getData());
                    setAdapter();
                } else {
                    Toast.makeText(TechnicianActivity.this, examResultResponseHttpListResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getSeniorTechnician(subscriber, options, sessionMap);
    }

    private void getTechnician(String user_id, String session_id) {
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpListResult<TechnicianResponse>> subscriber = new Subscriber<HttpListResult<TechnicianResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Falls back to toString when the throwable has no message.
                Toast.makeText(TechnicianActivity.this, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpListResult<TechnicianResponse> examResultResponseHttpListResult) {
                if ("NOT_LOGGED_IN".equals(examResultResponseHttpListResult.getCode())) {
                    Toast.makeText(TechnicianActivity.this, examResultResponseHttpListResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if ("200".equals(examResultResponseHttpListResult.getStatus())) {
                    list.addAll(examResultResponseHttpListResult.getData());
                    setAdapter();
                } else {
                    Toast.makeText(TechnicianActivity.this, examResultResponseHttpListResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getTechnician(subscriber, options, sessionMap);
    }

    /**
     * 普通的ExpandaListview都要往其中填充适配器
     */
    private void setAdapter() {
        adapter = new TechnicianAdapter(TechnicianActivity.this, list);
        elv.setAdapter(adapter);
        // Read right after the adapter is set, when no group is expanded yet, so it equals the
        // number of groups.
        int groupCount = elv.getCount();
        for (int i = 0; i < groupCount; i++) {
            elv.expandGroup(i);
        }
        // Consuming every group click keeps the groups expanded by the loop above from being
        // collapsed by taps.
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // 不能让他们的父类指点发生点击事件，因此返回true
                return true;
            }
        });
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                TechnicianResponse dataBean = list.get(groupPosition);
                List<TechnicianResponse.GrowthTechnicianOptionListBean> listBean = dataBean.getGrowthTechnicianOptionList();
                // This local type is the group's question type string and hides the activity's int
                // type field inside this listener.
                String type = dataBean.getType();
                // A null or empty type leaves the options unchanged.
                if (!TextUtils.isEmpty(type)) {
                    // Single choice: selecting an unselected option first clears every other
                    // option in the group, so at most one stays at 1; tapping the selected one
                    // clears it and leaves none.
                    if ("0".equals(type)) {
                        int selected = listBean.get(childPosition).getSelected();
                        if (selected == 0) {
                            for (int j = 0; j < listBean.size(); j++) {
                                if (j != childPosition) {
                                    listBean.get(j).setSelected(0);
                                }
                            }
                            listBean.get(childPosition).setSelected(1);
                        } else {
                            listBean.get(childPosition).setSelected(0);
                        }
                    } else if ("1".equals(type)) {//选中状态取反
                        int selected = listBean.get(childPosition).getSelected();
                        if (selected == 1) {
                            listBean.get(childPosition).setSelected(0);
                        } else if (selected == 0) {
                            listBean.get(childPosition).setSelected(1);
                        }
                    } else if ("2".equals(type)) {
                        //填空题

                    }
                }

                // Redraws after every click, including clicks on fill-in or untyped groups that
                // change nothing; returning false marks the click as not handled.
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    protected void setData() {
        // Reads type, so it relies on getData having read the intent extra first; with 0 the title
        // is left unchanged.
        if (1 == type) {
            ((TextView) findViewById(R.id.mTitle)).setText(R.string.technician);
        } else if (2 == type) {
            ((TextView) findViewById(R.id.mTitle)).setText(R.string.senior_technician);
        }
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getResult();
            }
        });
    }

    private void getResult() {
        // Accumulates over all groups; each group's own result is also stored with setScore, so
        // the next screen gets per-group scores.
        double totalScore = 0.0;
        for (int i = 0; i < list.size(); i++) {
            TechnicianResponse dataBean = list.get(i);
            String type = dataBean.getType();
            List<TechnicianResponse.GrowthTechnicianOptionListBean> listBeans = dataBean.getGrowthTechnicianOptionList();
            //单选题：得分为选中项的分数
            if ("0".equals(type)) {
                for (int i1 = 0; i1 < listBeans.size(); i1++) {
                    TechnicianResponse.GrowthTechnicianOptionListBean listBean = listBeans.get(i1);
                    int selected = listBean.getSelected();
                    double maxScore = listBean.getMaxScore();
                    // If more than one option is selected, setScore keeps the last one while
                    // totalScore adds every one; with none selected the group's score is left as
                    // it was.
                    if (1 == selected) {
                        dataBean.setScore(maxScore);
                        totalScore += maxScore;
                    }
                }
            }
            //多选：选中（最高分的总和）
            // ，例如：2分，2分，3分。则该题的得分为2+2+3=7
            else if ("1".equals(type)) {
                double getScore = 0.0;
                for (int i1 = 0; i1 < listBeans.size(); i1++) {
                    TechnicianResponse.GrowthTechnicianOptionListBean listBean = listBeans.get(i1);
                    int selected = listBean.getSelected();
                    double maxScore = listBean.getMaxScore();
                    if (1 == selected) {
                        getScore += maxScore;
                        totalScore += maxScore;
                    }
                }
                dataBean.setScore(getScore);
            }
            //填空：各项填写分数之和，最多为父类型的maxScore
            else if ("2".equals(type)) {
                // Fill-in answers are capped at the group's maxScore: options scored 4 and 5 under
                // a cap of 8 sum to 9, so both the group and the total get 8.
                double mTotalScore = dataBean.getMaxScore();
                double getScore = 0.0;
                for (int i1 = 0; i1 < listBeans.size(); i1++) {
                    TechnicianResponse.GrowthTechnicianOptionListBean listBean = listBeans.get(i1);
                    double score1 = listBean.getScore();
                    Log.d("fan", "填写分数: " +getScore);
                    getScore += score1;
                    Log.d("fan", "单题总得分: " +getScore);
                }
                if (getScore > mTotalScore) {
                    dataBean.setScore(mTotalScore);
                    totalScore += mTotalScore;
                } else {
                    dataBean.setScore(getScore);
                    totalScore += getScore;
                }
                double score = dataBean.getScore();
                Log.d("fan", "score: " + score);
            }
        }
        Log.d("fan", "总分: " + totalScore);
        Intent intent = new Intent(this, ExaminationResultActivity.class);
        // Outside the loop, type is the int field again, so typeName follows the screen's mode.
        if (1 == type) {
            intent.putExtra("typeName", "技师");
        } else if (2 == type) {
            intent.putExtra("typeName", "高级技师");
        }
        // type is sent here as the string "2", unlike the int extra this activity itself reads.
        intent.putExtra("type", "2");
        intent.putExtra("totalScore", totalScore);
        // Passing list as a parcelable ArrayList requires TechnicianResponse to be Parcelable; the
        // receiver gets the per-group scores set above.
        intent.putParcelableArrayListExtra("list_type", list);
        startActivity(intent);
        // Finishing removes this form from the back stack, so going back from the result screen
        // does not land on it again.
        finish();
    }
}
