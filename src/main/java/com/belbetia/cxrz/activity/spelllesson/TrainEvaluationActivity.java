/*
 * Collects a three-part star rating plus optional text for one training and submits it. getData
 * builds three lists of five unselected StarBean items, and setAdapter binds each list to its own
 * row; tapping a star fills it and every star before it and records the count in select1, select2
 * or select3. The submit button requires all three counts to be non-zero and the evaluation not
 * yet completed, then sends them with the training id from the launching intent. A success sets
 * status to 2 and, like any back navigation, returns status and the launching position to the
 * caller before closing.
 */
package com.belbetia.cxrz.activity.spelllesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.FiveStarAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.bean.StarBean;
import com.belbetia.cxrz.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class TrainEvaluationActivity extends BaseActivity {

    private RecyclerView recyclerView1,recyclerView2,recyclerView3;
    private FiveStarAdapter adapter1,adapter2,adapter3;
    private List<StarBean> list1,list2,list3;
    private EditText et_content;
    /**
     * select1 to select3 hold each row's star count, 0 meaning not rated and 1 to 5 after a tap;
     * status is 0 until a submit succeeds, then 2.
     */
    private int select1 = 0,select2 = 0,select3 = 0,status = 0;
    /** True while a submit request is awaiting its response. */
    private boolean submitting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_evaluation);
    }

    @Override
    protected void findViewById() {
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recyclerView3);
        et_content = (EditText) findViewById(R.id.et_content);

        Util.setHRecycleViewDivider(this, recyclerView1);
        Util.setHRecycleViewDivider(this, recyclerView2);
        Util.setHRecycleViewDivider(this, recyclerView3);
    }

    @Override
    protected void getData() {
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        StarBean starBean;
        // Five items per row give a 1-to-5 scale; all start unselected, so an untouched row counts
        // as no rating.
        for (int i = 0; i < 5; i++) {
            starBean = new StarBean();
            starBean.setSelect(0);
            list1.add(starBean);
            starBean = new StarBean();
            starBean.setSelect(0);
            list2.add(starBean);
            starBean = new StarBean();
            starBean.setSelect(0);
            list3.add(starBean);
        }
        setAdapter();
    }

    private void setAdapter() {
        adapter1 = new FiveStarAdapter(this, list1, new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // Selects items up to and including the tapped one and clears the rest. E.g.
                // tapping the third star gives position 2: items 0 to 2 are set to 1, items 3 and
                // 4 to 0, and select1 becomes 3.
                int position = recyclerView1.getChildAdapterPosition(itemView);
                for (int i = 0; i < list1.size(); i++) {
                    if(i <= position){
                        list1.get(i).setSelect(1);
                        select1 = position + 1;
                    }else{
                        list1.get(i).setSelect(0);
                    }
                }
                adapter1.notifyDataSetChanged();
            }
        });
        recyclerView1.setAdapter(adapter1);

        adapter2 = new FiveStarAdapter(this, list2, new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // Same rule for the second row, writing select2.
                int position = recyclerView2.getChildAdapterPosition(itemView);
                for (int i = 0; i < list2.size(); i++) {
                    if(i <= position){
                        list2.get(i).setSelect(1);
                        select2 = position + 1;
                    }else{
                        list2.get(i).setSelect(0);
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        });
        recyclerView2.setAdapter(adapter2);

        adapter3 = new FiveStarAdapter(this, list3, new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // Same rule for the third row, writing select3.
                int position = recyclerView3.getChildAdapterPosition(itemView);
                for (int i = 0; i < list3.size(); i++) {
                    if(i <= position){
                        list3.get(i).setSelect(1);
                        select3 = position + 1;
                    }else{
                        list3.get(i).setSelect(0);
                    }
                }
                adapter3.notifyDataSetChanged();
            }
        });
        recyclerView3.setAdapter(adapter3);

    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.train_evaluation);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is trimmed before sending, and the keyboard is hidden whatever the
                // outcome.
                String content = et_content.getText().toString().trim();
                Util.hideInputManager(TrainEvaluationActivity.this, v);
                Log.d("fan", "select1: "+select1+"select2:"+select2 +"select3:"+select3);
                // Each of the three rows needs at least one star before anything else is checked.
                if(select1 == 0 || select2 == 0 || select3 == 0){
                    Util.toast(TrainEvaluationActivity.this, "至少选择一星评价");
                }else if(2 == status){
                    Util.toast(TrainEvaluationActivity.this, "已完成评价");
                }else{
                    submitEvaluation(content);
                }
            }
        });
    }

    /**
     * 提交评价结果
     * @param content
     */
    private void submitEvaluation(String content) {
        // Ignores taps while a request is in flight; the flag is cleared on a network error or a
        // non-200 reply, and it stays set after success because the screen then closes.
        if (submitting) {
            return;
        }
        submitting = true;
        String id = getIntent().getStringExtra("id");
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> map = Util.getSessionMap(user_id, session_id);
        options.put("userId",user_id);
        options.put("trainingId",id);
        // Blank text is sent as an empty string. The three counts go out as trainingContent,
        // organisers and trainingTeacher in row order.
        options.put("evaluation", TextUtils.isEmpty(content) ? "" : content);
        options.put("trainingContent",select1);
        options.put("organisers",select2);
        options.put("trainingTeacher",select3);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                submitting = false;
                Util.toast(TrainEvaluationActivity.this, "评价提交失败，请重试");
            }

            @Override
            public void onNext(BaseResponse response) {
                // On success, status becomes 2 and the screen closes, handing it back. A failed
                // request shows a message and allows another submit.
                if("200".equals(response.getStatus())) {
                    status = 2;
                    Util.toast(TrainEvaluationActivity.this, "评价成功");
                    sendBackData();
                }else {
                    submitting = false;
                    Util.toast(TrainEvaluationActivity.this,response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().submitEvaluation(subscriber, options, map);
    }

    @Override
    public void back(View view) {
        // Sets the result before the base back handling runs.
        sendBackData();
        super.back(view);
    }

    private void sendBackData() {
        // Hands back the position the caller passed in, defaulting to 0, so the caller can locate
        // its row; status is 0 unless a submit succeeded. The result code is 200 even when nothing
        // was submitted.
        int position = getIntent().getIntExtra("position",0);
        Intent intent = new Intent();
        intent.putExtra("status",status);
        intent.putExtra("position",position);
        setResult(200, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed after the result is sent, so the default back handling does
        // not run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendBackData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
