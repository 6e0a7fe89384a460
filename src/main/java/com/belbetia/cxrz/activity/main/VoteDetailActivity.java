/*
 * Shows one questionnaire vote, lets the user pick options, submits the choice and reports back
 * whether a vote was cast. getData reads the "id" extra and loads the detail; a 200 response fills
 * the header, the open or closed state, the option list and the adapter. Taps on options toggle
 * each option's select status under single- or multi-choice rules. The vote button gathers the
 * selected ids and sends them, and a 200 reply sets isSelect to 1. Leaving by the back key or
 * back(View) finishes with result code 200 carrying isSelect and the caller's position.
 */
package com.belbetia.cxrz.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.VoteOptionAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.VoteResponse;
import com.belbetia.cxrz.response.bean.VoteOptionBean;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class VoteDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private VoteOptionAdapter adapter;
    /**
     * Options from the detail response; the adapter shares this list, and selection is kept in
     * each option's select status rather than in a separate set.
     */
    private List<VoteOptionBean> list;
    private int topicType = 1;//问卷类型 为1时是单选， 为2时是多选
    private int maxSelectCount = 0;//最多可以选几个
    /**
     * Count of options marked selected in multi-choice mode; single-choice taps never change it.
     */
    private int selected_count = 0;//已经选了几个
    private int isSelect = 0; //0为尚未选 ，1为已选
    private int surveyStatus = 0;//问卷状态 2为已结束
    private String questionnaireId = "";//问卷ID
    /**
     * Prefix for the id string built in onClick; nothing in this class assigns it.
     */
    private String selectionId = "";
    private ImageView iv_vote_btn;
    private SimpleDraweeView iv_head;
    private TextView tv_title;
    private TextView tv_last_time;
    private TextView tv_last_time1;
    private TextView tv_time;
    private TextView tv_name;
    private ImageView iv_vote_status;
    /**
     * End of voting in epoch milliseconds, compared against System.currentTimeMillis. It stays 0
     * until an open survey's detail arrives, so a button tap before that, or after a failed load,
     * reports the vote as ended.
     */
    private long endTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        iv_vote_btn = (ImageView) findViewById(R.id.iv_vote_btn);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_vote_status = (ImageView) findViewById(R.id.iv_vote_status);
        tv_last_time1 = (TextView) findViewById(R.id.tv_last_time1);
        tv_last_time = (TextView) findViewById(R.id.tv_last_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, R.color.transparent));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        String id = getIntent().getStringExtra("id");
        questionnaireId = id;
        getVoteDetail(id);
    }

    private void getVoteDetail(String id) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("id", id);
        options.put("userId", user_id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Subscriber<HttpResult<VoteResponse>> subscriber = new Subscriber<HttpResult<VoteResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(VoteDetailActivity.this, "加载失败，请稍后重试");
            }

            @Override
            public void onNext(HttpResult<VoteResponse> result) {
                if ("200".equals(result.getStatus())) {
                    VoteResponse data = result.getData();
                    topicType = data.getTopicType();
                    isSelect = data.getIsSelect();
                    surveyStatus = data.getSurveyStatus();
                    // Status 2 means closed: the badge shows, the label switches to the vote count
                    // and the button takes the ended image. An open survey whose end time has
                    // passed gets the same display, but surveyStatus keeps the value received.
                    iv_vote_status.setVisibility(2 == surveyStatus ? View.VISIBLE : View.GONE);
                    iv_head.setImageURI("http://photos.example/" + data.getPhoto());
                    if(2 == surveyStatus) {
                        iv_vote_status.setVisibility(View.VISIBLE);
                        tv_last_time1.setText(R.string.vote_count);
                        tv_last_time.setText("" + data.getVoterTurnout());
                        iv_vote_btn.setImageResource(R.mipmap.ic_vote_over_btn);
                    }else{
                        // This local shadows the field, so the qualified assignment below is what
                        // lets onClick check the deadline later.
                        long endTime = data.getEndTime();
                        long nowTime = System.currentTimeMillis();
                        VoteDetailActivity.this.endTime = endTime;
                        if(endTime < nowTime){
                            iv_vote_btn.setImageResource(R.mipmap.ic_vote_over_btn);
                            iv_vote_status.setVisibility(View.VISIBLE);
                            tv_last_time1.setText(R.string.vote_count);
                            tv_last_time.setText("" + data.getVoterTurnout());
                        }else{
                            iv_vote_status.setVisibility(View.GONE);
                            // Within the deadline, a user who has already voted still sees the
                            // ended button image, and the label shows remaining time formatted
                            // from endTime and now.
                            if(isSelect > 0){
                                iv_vote_btn.setImageResource(R.mipmap.ic_vote_over_btn);
                            }else{
                                iv_vote_btn.setImageResource(R.mipmap.ic_vote_btn);
                            }
                            tv_last_time1.setText(R.string.last_time);
                            tv_last_time.setText(Util.formatTime1(endTime, nowTime));
                        }
                    }
                    tv_title.setText(TextUtils.isEmpty(data.getSurveyQuestionsName()) ? "" : data.getSurveyQuestionsName());
                    maxSelectCount = data.getMaxSelectCount();
                    tv_name.setText(data.getUserName());
                    tv_time.setText(Util.getFormatTime11(data.getStartTime()));
                    // Options are appended and the adapter built, with the turnout and status,
                    // only after a 200 response; any other status leaves the screen unfilled and
                    // shows no message.
                    list.addAll(data.getQuestionnaireSelections());
                    setAdapter(data.getVoterTurnout(), surveyStatus);
                }
            }
        };
        HttpMethods.getInstance().getVoteDetail(subscriber, options, sessionMap);
    }

    private void setAdapter(int voteCount, int surveyStatus) {
        adapter = new VoteOptionAdapter(this, list, voteCount, surveyStatus, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = recyclerView.getChildAdapterPosition(v);
                // -1 means the tapped view has no adapter position; such a tap is ignored.
                if (-1 != position) {
                    if (2 == VoteDetailActivity.this.surveyStatus) {
                        Util.toast(VoteDetailActivity.this, "该投票已结束");
                    } else if (isSelect > 0) {
                        Util.toast(VoteDetailActivity.this, "您已投票完成");
                    } else {
                        VoteOptionBean bean = list.get(position);
                        int select = bean.getSelectStatus();
                        // Multi-choice: below the limit any option toggles, and at the limit only
                        // deselecting is allowed. E.g. with maxSelectCount 3 and 3 selected,
                        // tapping an unselected option shows the limit toast, while tapping a
                        // selected one drops the count to 2. Above the limit the toast shows and
                        // the method returns without a refresh.
                        if (2 == topicType) {
                            if (selected_count < maxSelectCount) {
                                if (1 == select) {
                                    list.get(position).setSelectStatus(0);
                                    selected_count--;
                                } else {
                                    list.get(position).setSelectStatus(1);
                                    selected_count++;
                                }
                            } else if (selected_count == maxSelectCount) {
                                if (1 == select) {
                                    list.get(position).setSelectStatus(0);
                                    selected_count--;
                                } else {
                                    Util.toast(VoteDetailActivity.this, "最多选择" + maxSelectCount + "个");
                                }
                            } else {
                                Util.toast(VoteDetailActivity.this, "最多选择" + maxSelectCount + "个");
                                return;
                            }
                        } else {
                            // Single-choice: choosing an unselected option clears every other
                            // option and marks this one, leaving it the only one selected; tapping
                            // the selected option clears it.
                            if (select == 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (position != i) {
                                        list.get(i).setSelectStatus(0);
                                    }
                                    list.get(position).setSelectStatus(1);
                                }
                            } else {
                                list.get(position).setSelectStatus(0);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.vote);
    }

    @Override
    protected void setOnClickListener() {
        iv_vote_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_vote_btn:
                // Checks run in order: closed status, then a passed deadline (which also swaps the
                // button image), then an existing vote; only after all three is a submission
                // built.
                if (2 == surveyStatus) {
                    Util.toast(this, "该投票已结束");
                } else {
                    long nowTime = System.currentTimeMillis();
                    if(endTime < nowTime){
                        iv_vote_btn.setImageResource(R.mipmap.ic_vote_over_btn);
                        Util.toast(this, "该投票已结束");
                        return;
                    }
                    if (isSelect > 0) {
                        Util.toast(this, "您已投票完成");
                    } else {
                        // Ids of options with status 1 are appended after selectionId, each
                        // followed by a comma, e.g. selected ids a and c give "a,c,". A non-empty
                        // result is submitted; otherwise the user is asked to choose first.
                        StringBuilder stringBuilder = new StringBuilder(selectionId);
                        for (int i = 0; i < list.size(); i++) {
                            VoteOptionBean voteOptionBean = list.get(i);
                            int select = voteOptionBean.getSelectStatus();
                            if(1 == select){
                                stringBuilder.append(voteOptionBean.getId()).append(",");
                            }
                        }
                        if(!TextUtils.isEmpty(stringBuilder.toString())){
                            vote(stringBuilder.toString());
                        }else{
                            Util.toast(this, "请先选择再投票");
                        }
                    }
                }
                break;
        }
    }

    private void vote(String selectionId) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("questionnaireId", questionnaireId);
        options.put("selectionId", selectionId);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        // Errors are dropped silently; a non-200 reply shows the server's message and leaves
        // isSelect unchanged, so the user can try again.
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    // Setting isSelect blocks further option taps and submissions, and it is the
                    // value sendBackData reports to the caller.
                    isSelect = 1;
                    iv_vote_btn.setImageResource(R.mipmap.ic_vote_over_btn);
                }else{
                    Util.toast(VoteDetailActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().vote(subscriber, options, sessionMap);
    }

    @Override
    public void back(View view) {
        // The result is set and finish is called before the base handling runs.
        sendBackData();
        super.back(view);
    }

    private void sendBackData() {
        // The caller's position is echoed back unchanged (0 if absent) so the caller can update
        // that row.
        int position = getIntent().getIntExtra("position", 0);
        Intent intent = new Intent();
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("position", position);
        // Result code 200 is used instead of RESULT_OK, so the caller must match on 200.
        setResult(200, intent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Only the back key's down event is consumed; it finishes through sendBackData, which sets
        // the result first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendBackData();
            b = true;
        }else{
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
