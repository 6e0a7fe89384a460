/*
 * Loads a three-level question tree for the signed-in user, shows it as an always-expanded list
 * where the user picks options, and on confirm scores each top-level category and sends the
 * results to ExaminationResultActivity. The network response is split by level into categories
 * (list, mirrored in list_type), question groups (list_parent) and options (list_child). These are
 * then linked by matching each item's pid to its parent's id. The adapter and the click handler
 * change the same option objects that getResult later reads, so selections made in the list feed
 * the score directly. The type_h extra picks which weight scales each category's score.
 */
package com.belbetia.cxrz.activity.talentnavigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.AnswerExpandableListAdapter;
import com.belbetia.cxrz.adapter.item.MyExpandableListAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.AnswerListResponse;
import com.belbetia.cxrz.response.ChildAnswerResponse;
import com.belbetia.cxrz.response.ParentAnswerResponse;
import com.belbetia.cxrz.response.TypeParentChildResponse;
import com.belbetia.cxrz.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class AnswerQuestionActivity extends BaseActivity {

    private ExpandableListView elv;
    private MyExpandableListAdapter adapter;
    /**
     * Level-1 categories, each given its list of question groups after linking; getResult scores
     * them in this order.
     */
    private List<TypeParentChildResponse> list;
    /**
     * Raw items from each accepted response; items are appended here and nothing in this class
     * removes them.
     */
    private ArrayList<ChildAnswerResponse> list_base;
    private ArrayList<ChildAnswerResponse> list_group;
    private List<ParentAnswerResponse> list_parent;
    private AnswerExpandableListAdapter adapter1;
    private ArrayList<ChildAnswerResponse> list_child;
    private List<ParentAnswerResponse> list_temporary1;
    private ArrayList<ChildAnswerResponse> list_temporary;
    /**
     * Holds the same level-1 items as list, added in the same loop step, so index i matches in
     * both lists and in the score list built by getResult.
     */
    private ArrayList<ChildAnswerResponse> list_type;
    /**
     * Chooses the weight in getResult: 1 uses admWeight, 2 uses tecWeight, 3 uses skillWeight, and
     * any other value uses admWeight.
     */
    private int type_h;
    private int type_v;

    /**
     * Sample labels read by getTestData together with childStrings; row i of childStrings holds
     * the children shown under group i.
     */
    private String[] groupStrings = {
            "西游记",
            "水浒传",
            "三国演义",
            "红楼梦"
    };
    private String[][] childStrings = {
            {"唐三藏", "孙悟空", "猪八戒", "沙和尚"},
            {"宋江", "林冲", "李逵", "鲁智深"},
            {"曹操", "刘备", "孙权", "诸葛亮", "周瑜"},
            {"贾宝玉", "林黛玉", "薛宝钗", "王熙凤"}
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        elv = (ExpandableListView) findViewById(R.id.elv);
    }

    @Override
    protected void getData() {
        // Both extras default to 0 when absent, and 0 sends getResult to its admWeight branch.
        type_h = getIntent().getIntExtra("type_h", 0);
        type_v = getIntent().getIntExtra("type_v", 0);
        Log.d("fan", "type_h: " + type_h);
        Log.d("fan", "type_v: " + type_v);
        // Every working list is created before the request starts, because onNext appends to them
        // and the linking loops index into them.
        list = new ArrayList<>();
        list_base = new ArrayList<>();
        list_group = new ArrayList<>();
        list_child = new ArrayList<>();
        list_parent = new ArrayList<>();
        list_temporary1 = new ArrayList<>();
        list_type = new ArrayList<>();
        list_temporary = new ArrayList<>();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        // The request is asynchronous, so the list is filled later in onNext, not when this method
        // returns.
        getGrowthNavigationList(user_id, session_id);

    }

    /**
     * @describe 测试有一种特殊情况就是当某一个父选项没有子选项的时候，这个就该如何解决？
     */
    private void getTestData() {
        adapter = new MyExpandableListAdapter(this, groupStrings, childStrings);
        elv.setAdapter(adapter);
    }

    private void getGrowthNavigationList(String user_id, String session_id) {
        // options stays empty; only the session map carries the user and session ids.
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();
        sessionMap.put(Constants.USER_ID, user_id);
        sessionMap.put(Constants.SESSION_ID, session_id);
        Subscriber<AnswerListResponse> subscriber = new Subscriber<AnswerListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog shown here is closed on both completion and error, so the spinner
                // does not stay up when the request fails.
                showDialog(AnswerQuestionActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Log.d("fan", "onError: " + e);
                Util.onError(AnswerQuestionActivity.this, e);
            }

            @Override
            public void onNext(AnswerListResponse response) {
                // Any status other than "200" only shows the server message as a toast, and the
                // list is left as it was.
                if ("200".equals(response.getStatus())) {
                    // Items are sorted by getLevel: 1 is a category, 2 is a question group, 3 is
                    // an option, and items at any other level are dropped.
                    list_base.addAll(response.getData());
                    for (int i = 0; i < list_base.size(); i++) {
                        ChildAnswerResponse dataBean = list_base.get(i);
                        if (1 == dataBean.getLevel()) {//表示是题型分类
                            list_type.add(dataBean);
                            // Copies the category fields into a TypeParentChildResponse, which can
                            // also hold its list of groups.
                            TypeParentChildResponse typeParentChildResponse = new TypeParentChildResponse();
                            typeParentChildResponse.setAdmWeight(dataBean.getAdmWeight());
                            typeParentChildResponse.setFirstScore(dataBean.getFirstScore());
                            typeParentChildResponse.setId(dataBean.getId());
                            typeParentChildResponse.setLevel(dataBean.getLevel());
                            typeParentChildResponse.setLimitScore(dataBean.getLimitScore());
                            typeParentChildResponse.setName(dataBean.getName());
                            typeParentChildResponse.setPid(dataBean.getPid());
                            typeParentChildResponse.setPids(dataBean.getPids());
                            typeParentChildResponse.setSkillWeight(dataBean.getSkillWeight());
                            typeParentChildResponse.setTecWeight(dataBean.getTecWeight());
                            typeParentChildResponse.setType(dataBean.getType());
                            list.add(typeParentChildResponse);
                        } else if (2 == dataBean.getLevel()) {//表示是parent
                            list_group.add(dataBean);
                            // Copies the group fields into a ParentAnswerResponse so that the
                            // group can carry its own list of options.
                            ParentAnswerResponse parentAnswerResponse = new ParentAnswerResponse();
                            parentAnswerResponse.setAdmWeight(dataBean.getAdmWeight());
                            parentAnswerResponse.setFirstScore(dataBean.getFirstScore());
                            parentAnswerResponse.setId(dataBean.getId());
                            parentAnswerResponse.setLevel(dataBean.getLevel());
                            parentAnswerResponse.setLimitScore(dataBean.getLimitScore());
                            parentAnswerResponse.setName(dataBean.getName());
                            parentAnswerResponse.setPid(dataBean.getPid());
                            parentAnswerResponse.setPids(dataBean.getPids());
                            parentAnswerResponse.setSkillWeight(dataBean.getSkillWeight());
                            parentAnswerResponse.setTecWeight(dataBean.getTecWeight());
                            parentAnswerResponse.setType(dataBean.getType());
                            list_parent.add(parentAnswerResponse);
                        } else if (3 == dataBean.getLevel()) {
                            list_child.add(dataBean);
                        }
                    }
                    //遍历两层
                    for (int i = 0; i < list_parent.size(); i++) {
                        // For each group, collects every option whose pid equals the group's id,
                        // in response order; a group with no matching option gets an empty list.
                        String id = list_parent.get(i).getId();
                        for (int j = 0; j < list_child.size(); j++) {
                            String pid = list_child.get(j).getPid();
                            if (pid.equals(id)) {
                                list_temporary.add(list_child.get(j));
                            }
                        }
                        list_parent.get(i).setList(list_temporary);
                        //清空集合
                        list_temporary = null;
                        // A new list is needed for each group; reusing one instance would make
                        // every group share, and keep adding to, the same options.
                        list_temporary = new ArrayList<>();

                    }
                    //遍历两层
                    for (int i = 0; i < list.size(); i++) {
                        // Same linking one level up: a category with id "A" receives every group
                        // whose pid is "A".
                        String id = list.get(i).getId();
                        for (int j = 0; j < list_parent.size(); j++) {
                            String pid = list_parent.get(j).getPid();
                            if (pid.equals(id)) {
                                list_temporary1.add(list_parent.get(j));
                            }
                        }
                        list.get(i).setList(list_temporary1);
                        //清空集合
                        list_temporary1 = null;
                        list_temporary1 = new ArrayList<>();

                    }
                    // The adapter is built only after both linking passes, so each group already
                    // holds its options when it is shown.
                    setAdapter();
                } else {
                    Toast.makeText(AnswerQuestionActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getGrowthNavigationList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        //这里提供list_parent 给adapter使用
        adapter1 = new AnswerExpandableListAdapter(this, list_parent, list);
        elv.setAdapter(adapter1);
        // The count is read before any group is expanded, so it equals the number of groups; then
        // every group is opened.
        int groupCount = elv.getCount();
        for (int i = 0; i < groupCount; i++) {
            elv.expandGroup(i);
        }
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so the default expand and collapse toggle
                // never runs and the groups stay open.
                return true;
            }
        });
        //根据每一个条目的tpe类型来重新整理默认选中的内容
        //首先需要获取parent 中每一个条目的type类型
        //获取parent 中每一个条目的item
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int parentPosition, int childPosition, long l) {
                //获取组的类型
                String parent_type = list_parent.get(parentPosition).getType();
                List<ChildAnswerResponse> list = list_parent.get(parentPosition).getList();
                ImageView view1 = (ImageView) view.findViewById(R.id.iv_right);
                // In a group with no type, a tap changes nothing except triggering the refresh
                // below.
                if (!TextUtils.isEmpty(parent_type)) {
                    int selected = list.get(childPosition).getSelected();
                    // Tapping an unselected option selects it only in type "11" groups, and clears
                    // every other option first: [1,0,0] tapped at index 2 becomes [0,0,1]. In
                    // other groups an unselected option stays unselected. A tapped option that is
                    // already selected is cleared in any typed group.
                    if (selected == 0) {
                        if ("11".equals(parent_type)) {
                            for (int i = 0; i < list.size(); i++) {
                                if (i != childPosition) {
                                    list.get(i).setSelected(0);
                                }
                                list.get(childPosition).setSelected(1);
                            }

                        }
                    } else {
                        list.get(childPosition).setSelected(0);
                    }
                }
                // The refresh redraws the option rows; returning false leaves the click
                // unconsumed.
                adapter1.notifyDataSetChanged();
                return false;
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
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到试卷评分界面
                getResult();

            }
        });
    }

    private void getResult() {
        // When logging is on, each group name is logged with its 1-based position.
        for (int i = 0; i < list_parent.size(); i++) {
            if (Util.showLog()) {
                String name = list_parent.get(i).getName();
                Log.d("fan", (i + 1) + "题目: " + name);
            }

            List<ChildAnswerResponse> list = list_parent.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                ChildAnswerResponse childAnswerResponse = list.get(j);
                childAnswerResponse.getScore();
            }
        }

        // Holds one scaled score per category, in list order, and is later copied into list_type
        // by index.
        List<Integer> totalScoreList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TypeParentChildResponse typeParentChildResponse = list.get(i);
            int limitScore1 = typeParentChildResponse.getLimitScore();
            int admWeight = typeParentChildResponse.getAdmWeight();
            int tecWeight = typeParentChildResponse.getTecWeight();
            int skillWeight = typeParentChildResponse.getSkillWeight();
            List<ParentAnswerResponse> typeParentChildResponseList = typeParentChildResponse.getList();

            String type = typeParentChildResponse.getType();
            String name = typeParentChildResponse.getName();

            int totalScore = 0;
            int getScore = 0;
            // Type "0" categories are scored against a maximum built from their groups; any other
            // type sums its six highest option points and scales against limitScore1.
            if ("0".equals(type)) {
                for (int j = 0; j < typeParentChildResponseList.size(); j++) {
                    ParentAnswerResponse parentAnswerResponse = typeParentChildResponseList.get(j);
                    String type1 = parentAnswerResponse.getType();
                    List<ChildAnswerResponse> parentAnswerResponseList = parentAnswerResponse.getList();
                    // In a type "11" group, the first option's firstScore is added to the maximum
                    // once, and each selected option adds its own firstScore to the earned score.
                    if ("11".equals(type1)) {
                        //表示是单选
                        int firstScore1 = parentAnswerResponseList.get(0).getFirstScore();
                        totalScore += firstScore1;
                        for (int k = 0; k < parentAnswerResponseList.size(); k++) {
                            ChildAnswerResponse childAnswerResponse = parentAnswerResponseList.get(k);
                            int selected = childAnswerResponse.getSelected();
                            if (1 == selected) {
                                //表示当前选项有选中，那么可以得到分数
                                getScore += childAnswerResponse.getFirstScore();
                            }
                        }

                    } else {
                        for (int k = 0; k < parentAnswerResponseList.size(); k++) {
                            ChildAnswerResponse childAnswerResponse = parentAnswerResponseList.get(k);
                            int firstScore = childAnswerResponse.getFirstScore();
                            int limitScore = childAnswerResponse.getLimitScore();
                            int score = childAnswerResponse.getScore();
                            // An option with limitScore 0 adds firstScore to the maximum and
                            // firstScore times score to the earned score: firstScore 2 and score 3
                            // give +2 and +6. Otherwise it adds firstScore times limitScore to the
                            // maximum and the raw score to the earned score: firstScore 2,
                            // limitScore 4, score 5 give +8 and +5.
                            if (limitScore == 0) {
                                totalScore += firstScore;
                                getScore += firstScore * score;
                            } else {
                                totalScore += firstScore * limitScore;
                                getScore += score;
                            }
                        }

                    }

                }
                if (Util.showLog()) {
                    Log.d("fan", "题型分类: " + name + ";totalScore: " + totalScore);
                }

                // The maximum is capped at the category's limitScore1, then the earned score is
                // capped at that maximum: maximum 30, limit 20 and earned 25 become 20 and 20.
                if (totalScore > limitScore1) {
                    totalScore = limitScore1;
                }
                if (getScore > totalScore) {
                    getScore = totalScore;
                }

                // This is integer arithmetic, so earned*1000/maximum is truncated before the
                // weight multiplies it: earned 8, maximum 10 and weight 2 give 8000/10 = 800, then
                // 1600.
                if (1 == type_h) {
                    totalScoreList.add(getScore * 1000 / totalScore * admWeight);
                } else if (2 == type_h) {
                    totalScoreList.add(getScore * 1000 / totalScore * tecWeight);
                } else if (3 == type_h) {
                    totalScoreList.add(getScore * 1000 / totalScore * skillWeight);
                } else {
                    totalScoreList.add(getScore * 1000 / totalScore * admWeight);
                }
            } else {
                // Each option adds its firstScore once for each point of its score, so score 2
                // with firstScore 3 adds [3, 3].
                List<Integer> scoreIntegerList = new ArrayList<>();
                for (int j = 0; j < typeParentChildResponseList.size(); j++) {
                    ParentAnswerResponse parentAnswerResponse = typeParentChildResponseList.get(j);
                    List<ChildAnswerResponse> childAnswerResponseList = parentAnswerResponse.getList();
                    for (int k = 0; k < childAnswerResponseList.size(); k++) {
                        ChildAnswerResponse childAnswerResponse = childAnswerResponseList.get(k);
                        int score = childAnswerResponse.getScore();
                        int firstScore2 = childAnswerResponse.getFirstScore();
                        if (score != 0) {
                            for (int l = 0; l < score; l++) {
                                scoreIntegerList.add(firstScore2);
                            }
                        }
                    }
                }
                if (Util.showLog()) {
                    Log.d("fan", "list分数: " + scoreIntegerList.toString());
                }
                if (scoreIntegerList != null) {
                    List<Integer> integers;
                    // With six or more entries, sorting ascending and taking the last six keeps
                    // the six largest; with fewer, all are summed. For example, [1,2,3,4,5,6,7]
                    // sums to 2+3+4+5+6+7 = 27.
                    if (scoreIntegerList.size() >= 6) {
                        Collections.sort(scoreIntegerList);
                        if (Util.showLog()) {
                            Log.d("fan", "题型分类：" + name + "排序之后: " + (scoreIntegerList));
                        }
                        integers = scoreIntegerList.subList(scoreIntegerList.size() - 6, scoreIntegerList.size());
                    } else {
                        integers = scoreIntegerList;
                    }

                    for (int j = 0; j < integers.size(); j++) {
                        getScore = getScore + integers.get(j);
                    }
                    if (Util.showLog()) {
                        Log.d("fan", "题型分类：" + name + "截取之后的list： " + (integers.toString()));
                        Log.d("fan", "题型分类：" + name + "getScore: " + getScore);
                    }
                }
                // The earned score is capped at limitScore1, then scaled to 1000 and weighted as
                // in the type "0" branch, with limitScore1 as the divisor.
                if (getScore > limitScore1) {
                    getScore = limitScore1;
                }
                if (1 == type_h) {
                    totalScoreList.add(getScore * 1000 / limitScore1 * admWeight);
                } else if (2 == type_h) {
                    totalScoreList.add(getScore * 1000 / limitScore1 * tecWeight);
                } else if (3 == type_h) {
                    totalScoreList.add(getScore * 1000 / limitScore1 * skillWeight);
                } else {
                    totalScoreList.add(getScore * 1000 / limitScore1 * admWeight);
                }
            }

        }
        Log.d("fan", "总分统计list : " + totalScoreList.toString());
        // The indices line up because list and list_type were filled in the same level-1 branch of
        // onNext.
        for (int i = 0; i < list_type.size(); i++) {
            list_type.get(i).setTotalScore(totalScoreList.get(i));
        }
        // Sends list_type as parcelables with type "1", which the result screen handles in its
        // growthNavigation path; finishing this screen means Back does not return to the answered
        // sheet.
        Intent intent = new Intent(this, ExaminationResultActivity.class);
        intent.putExtra("type", "1");
        intent.putParcelableArrayListExtra("list_type", list_type);
        startActivity(intent);
        finish();
    }


}
