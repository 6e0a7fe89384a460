/*
 * Loads a question sheet for an intermediate or sub-senior title from the server, based on the
 * "type" extra, and lets the user answer it in an expandable list. getData picks the request; each
 * request's subscriber shows a loading dialog, adds the returned groups to list and calls
 * setAdapter. setAdapter expands every group, keeps groups from collapsing and applies
 * single-choice or multi-choice toggling to the options. Confirm runs getResult, which scores the
 * selections, writes each group's score back into its bean and hands the whole list to the result
 * screen.
 */
package com.belbetia.cxrz.activity.talentnavigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

//中级职称   0 单选 1多选 2多选问答题
public class MiddleActivity extends BaseActivity {
    private ExpandableListView elv;
    private TechnicianAdapter adapter;
    /**
     * Kept as an ArrayList because getResult passes it on as a parcelable array list extra.
     */
    private ArrayList<TechnicianResponse> list;
    /**
     * 1 for the intermediate title, 2 for the sub-senior title; any other value leaves the title
     * unset and sends no request.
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
        list = new ArrayList<>();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        // Defaults to 0 when the extra is missing, which matches neither branch below.
        type = getIntent().getIntExtra("type", 0);
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        if (1 == type) {
            mTitle.setText(R.string.intermediate_title);
            getMiddle(user_id, session_id);
        } else if (2 == type) {
            mTitle.setText(R.string.sub_high_title);
            getDeputySenior(user_id, session_id);
        }
    }

    private void getHigh(String user_id, String session_id) {
    }

    /**
     * Used for type 2; the request goes through HttpMethods.getHigh with the same user and session
     * ids as getMiddle.
     */
    private void getDeputySenior(String user_id, String session_id) {
        Map<String, Object> sessionMap = new HashMap<>();
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<HttpListResult<TechnicianResponse>> subscriber = new Subscriber<HttpListResult<TechnicianResponse>>() {


            @Override
            public void onStart() {
                super.onStart();
                showDialog(MiddleActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onNext(HttpListResult<TechnicianResponse> connectBean) {
                if ("NOT_LOGGED_IN".equals(connectBean.getCode())) {
                    Toast.makeText(MiddleActivity.this, connectBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Only a status of "200" fills the list and builds the adapter; any other status
                // shows the server message and leaves the list empty.
                if ("200".equals(connectBean.getStatus())) {
                    List<TechnicianResponse> data = connectBean.getData();
                    // The groups are appended, not swapped in, so list grows on each successful
                    // response before setAdapter rebuilds the view.
                    list.addAll(data);
                    setAdapter();
                } else {
                    Toast.makeText(MiddleActivity.this, connectBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
            }
        };
        HttpMethods.getInstance().getHigh(subscriber, sessionMap);
    }

    private void getMiddle(String user_id, String session_id) {
        Map<String, Object> sessionMap = new HashMap<>();
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<HttpListResult<TechnicianResponse>> subscriber = new Subscriber<HttpListResult<TechnicianResponse>>() {


            @Override
            public void onStart() {
                super.onStart();
                showDialog(MiddleActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onNext(HttpListResult<TechnicianResponse> connectBean) {
                if ("NOT_LOGGED_IN".equals(connectBean.getCode())) {
                    Toast.makeText(MiddleActivity.this, connectBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if ("200".equals(connectBean.getStatus())) {
                    List<TechnicianResponse> data = connectBean.getData();
                    list.addAll(data);
                    setAdapter();
                } else {
                    Toast.makeText(MiddleActivity.this, connectBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // The dialog has to be closed here too, because after an error onCompleted is not
            // called.
            @Override
            public void onError(Throwable e) {
                closeDialog();
            }
        };
        HttpMethods.getInstance().getMiddle(subscriber, sessionMap);
    }

    private void setAdapter() {
        adapter = new TechnicianAdapter(this, list);
        elv.setAdapter(adapter);
        // Taken before any group is expanded, when the visible rows are only the groups, so it
        // works as the group count.
        int groupCount = elv.getCount();
        for (int i = 0; i < groupCount; i++) {
            elv.expandGroup(i);//展开所有组
        }
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the groups expanded above stay open.
                return true;//关闭组收缩功能
            }
        });
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                TechnicianResponse dataBean = list.get(groupPosition);
                List<TechnicianResponse.GrowthTechnicianOptionListBean> listBean = dataBean.getGrowthTechnicianOptionList();
                String type = dataBean.getType();
                if (!TextUtils.isEmpty(type)) {
                    // Single choice: choosing an unselected option clears its siblings and marks
                    // it, while choosing the marked option clears it.
                    if ("0".equals(type)) {//单选
                        int selected = listBean.get(childPosition).getSelected();
                        if (selected == 0) {
                            for (int i = 0; i < listBean.size(); i++) {
                                if (i != childPosition) {
                                    listBean.get(i).setSelected(0);
                                }
                                listBean.get(childPosition).setSelected(1);
                            }
                        } else {
                            listBean.get(childPosition).setSelected(0);
                        }
                    } else if ("1".equals(type)) {//多选
                        int selected = listBean.get(childPosition).getSelected();
                        if (selected == 1) {
                            listBean.get(childPosition).setSelected(0);
                        } else if (selected == 0) {
                            listBean.get(childPosition).setSelected(1);
                        }
                    } else if ("2".equals(type)) {
                    }
                }
                // Redraws the options after their selected flags are changed in place.
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    protected void setData() {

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
        // Sums the maxScore of every selected option across all groups; groups of type "2" add
        // nothing here.
        double totalScore = 0;
        //type 0单选，1多选，2多选问答题
        for (int i = 0; i < list.size(); i++) {
            TechnicianResponse dataBean = list.get(i);
            String type = dataBean.getType();
            List<TechnicianResponse.GrowthTechnicianOptionListBean> listBeans = dataBean.getGrowthTechnicianOptionList();
            if ("0".equals(type)) {
                for (int j = 0; j < listBeans.size(); j++) {
                    TechnicianResponse.GrowthTechnicianOptionListBean listBean = listBeans.get(j);
                    int selected = listBean.getSelected();
                    double maxScore = listBean.getMaxScore();
                    if (1 == selected) {
                        // For a single-choice group the group's score becomes the maxScore of the
                        // selected option, and stays unchanged if none is selected.
                        dataBean.setScore(maxScore);
                        totalScore += maxScore;
                    }
                }
            } else if ("1".equals(type)) {
                // Example: a multi-choice group with options worth 2 and 3, both selected, gets a
                // score of 5, and totalScore grows by 5.
                double getScore = 0;
                for (int j = 0; j < listBeans.size(); j++) {
                    TechnicianResponse.GrowthTechnicianOptionListBean listBean = listBeans.get(j);
                    int selected = listBean.getSelected();
                    double maxScore = listBean.getMaxScore();
                    if (1 == selected) {
                        getScore += maxScore;
                        totalScore += maxScore;
                    }
                }
                dataBean.setScore(getScore);
            }
        }

        Intent intent = new Intent(this, ExaminationResultActivity.class);
        if (1 == type) {
            intent.putExtra("typeName", "中级职称");
        } else if (2 == type) {
            intent.putExtra("typeName", "副高职称");
        }
        // The result screen receives the string "2" here, whichever title type was answered.
        intent.putExtra("type", "2");
        intent.putExtra("totalScore", totalScore);
        // The scored beans are sent along, so each group's score set above reaches the result
        // screen.
        intent.putParcelableArrayListExtra("list_type", list);
        startActivity(intent);
        // Closes this screen, so going back from the result screen does not return to the answered
        // sheet.
        finish();
    }
}
