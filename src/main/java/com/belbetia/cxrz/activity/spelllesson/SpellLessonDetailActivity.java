/*
 * Shows one item passed as a serialized SpellLessonResponse under the "bean" extra and lets the
 * user join or leave it. getData fills the title, time range, participant count, progress bar,
 * purpose, details, a resized image and a status button from that bean. Tapping the button calls
 * wantToJoin directly, or cancelToJoin after a confirm dialog. Each call updates the bean, the
 * isInterested and interestedNumber fields and the count label only on a 200 status. Leaving
 * through back(View) or the back key returns isInterested, id, interestedNumber and type with
 * result code 201 and finishes.
 */
package com.belbetia.cxrz.activity.spelllesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 学习拼课和必须项目详情
 */

public class SpellLessonDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_detail;
    private ImageView iv_content;
    private TextView tv_person_count;
    private TextView tv_name;
    private TextView tv_time;
    private ProgressBar progressBar;
    private TextView tv_status;
    private TextView tv_objective;
    /**
     * Taken from the bean; it names the item in both join and cancel requests and in the returned
     * result.
     */
    private String id;
    private SpellLessonResponse bean;
    /**
     * Mirrors the bean's flag so it can be returned to the caller; a successful join sets it to 1
     * and a successful cancel to 0.
     */
    private int isInterested = 0;//1代表已参与
    /**
     * The intent's type extra, default 0, returned unchanged in the result.
     */
    private int type = 0;
    /**
     * Starts at the bean's count and moves by one on each successful join or cancel; both the
     * count label and the result use it.
     */
    private int interestedNumber = 0;
    private TextView tv_detail1;
    private TextView tv_objective_left;
    private TextView tv_requirement;
    private TextView tv_can_solve_questions;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_lesson);
        Util.setStatusBarWhite(this);
    }

    @Override
    protected void findViewById() {
        tv_detail = (TextView)findViewById(R.id.tv_detail);
        iv_content = (ImageView)findViewById(R.id.iv_content);
        tv_person_count = (TextView)findViewById(R.id.tv_person_count);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_time = (TextView)findViewById(R.id.tv_time);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        tv_status = (TextView)findViewById(R.id.tv_status);
        tv_detail = (TextView)findViewById(R.id.tv_detail);
        tv_objective = (TextView)findViewById(R.id.tv_objective);
        tv_detail1 = (TextView)findViewById(R.id.tv_detail1);
        tv_objective_left = (TextView)findViewById(R.id.tv_objective_left);
    }

    @Override
    protected void getData() {
        int width = Util.getScreenWidth(SpellLessonDetailActivity.this);
        type = getIntent().getIntExtra("type",0);
        // The caller must supply a "bean" extra, since every later line reads from it and getId is
        // called on it at once.
        bean = (SpellLessonResponse)getIntent().getSerializableExtra("bean");
        id = bean.getId();
        interestedNumber = bean.getInterestedNumber();
        tv_name.setText(bean.getTitle());

        tv_time.setText("意向时间："+Util.getFormatTime2(bean.getIntentionTime())+"至"+Util.getFormatTime2(bean.getEndTime()));
        // Example: 3 interested out of a maximum of 10 reads 3/10.
        tv_person_count.setText(bean.getInterestedNumber()+"/"+bean.getMaxNumber());
        progressBar.setProgress(bean.getInterestedNumber());
        progressBar.setMax(bean.getMaxNumber());

        tv_objective.setText(bean.getPurpose());
        tv_detail.setText(bean.getDetails());

        /**
         * 重新设置图片的尺寸
         */
        ViewGroup.LayoutParams layoutParams = iv_content.getLayoutParams();
        // The image spans the screen width less 40 pixels at an 18:10 ratio; a 1080 pixel wide
        // screen gives 1040 by 577, because 10400/18 truncates in integer division.
        layoutParams.width = width-40;
        layoutParams.height = (width-40)*10/18;
        iv_content.setLayoutParams(layoutParams);



        // Loads the bean's imgUrl from the fixed media host, caches it on disk and falls back to
        // ic_train_plan_pic if loading fails.
        Glide
                .with(this)
                .load("http://media.example/"+bean.getImgUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ic_train_plan_pic)
                .into(iv_content);

        /**
         * 设置状态
         */
        int status = bean.getStatus();
        isInterested = bean.getIsInterested();
        // Status 1 with isInterested 1 shows the gray participated label, status 1 otherwise the
        // green interesting1 label, and any other status the gray successful label.
        if (1 == status){
            if (1 == isInterested){
                tv_status.setText(R.string.participated);
                tv_status.setBackgroundResource(R.drawable.shape_gray);
            }else{
                tv_status.setText(R.string.interesting1);
                tv_status.setBackgroundResource(R.drawable.shape_green3);
            }
        }else{
            tv_status.setText(R.string.successful);
            tv_status.setBackgroundResource(R.drawable.shape_gray);
        }
        int spellingType = bean.getSpellingType();
        // Spelling type 3 relabels the detail heading and hides both the objective text and its
        // label.
        if (3 == spellingType){
            tv_detail1.setText(R.string.active_necessary);
            tv_objective_left.setVisibility(View.GONE);
            tv_objective.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setData() {
        TextView textView = (TextView) findViewById(R.id.mTitle);
        textView.setText(R.string.detail1);


    }

    @Override
    protected void setOnClickListener() {
        tv_status.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_status://参与或退出
                // Reads the bean rather than the field; the join and cancel callbacks update the
                // bean, so a second tap acts on the new state.
                int status = bean.getStatus();
                int isInterested = bean.getIsInterested();
                //1:参与中   2:参与成功
                if (1 == status) {
                    if (1 == isInterested){
                        // Leaving needs confirmation through the dialog, while joining is sent
                        // straight away.
                        showTipDialog();

                    }else{
                        exchangeSpellLesson();

                    }
                }else if (2 == status){
                    Util.toast(this,"已成功");
                }else{
                    Util.toast(this,"已成功");
                }
                break;

        }
    }

    /**
     * 显示删除dialog
     */
    private void showTipDialog() {

        final BaseDialog baseDialog = new BaseDialog(SpellLessonDetailActivity.this,R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                TextView textView = (TextView)findViewById(R.id.tv_item_count);
                textView.setText(R.string.delete_report1);
            }
        };
        // Confirm sends the cancel request and closes the dialog at once, without waiting for the
        // response.
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                cancelExchangeSpellLesson();
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * 取消参与
     */
    private void cancelExchangeSpellLesson() {

        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String,Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String,Object> options = new HashMap<>();
        options.put("userId",user_id);
        options.put("id",id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {

                // Only a 200 status changes the screen: the button returns to the green state and
                // the count drops by one, for example from 3/10 to 2/10; any other status shows
                // the server message.
                if ("200".equals(baseResponse.getStatus())){
                    Util.toast(SpellLessonDetailActivity.this,"取消成功");
                    tv_status.setText(R.string.interesting1);
                    tv_status.setBackgroundResource(R.drawable.shape_green3);
                    bean.setIsInterested(0);
                    isInterested = 0;
                    interestedNumber = interestedNumber-1;
                    tv_person_count.setText(interestedNumber+"/"+bean.getMaxNumber());

                }else{
                    Util.toast(SpellLessonDetailActivity.this,baseResponse.getMessage());
                }
            }
        };

        HttpMethods.getInstance().cancelToJoin(subscriber,options,sessionMap);


    }

    /**
     * 参加项目
     */
    private void exchangeSpellLesson() {

        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String,Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String,Object> options = new HashMap<>();
        options.put("userId",user_id);
        options.put("id",id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(SpellLessonDetailActivity.this,"参与失败");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {

                // On a 200 status the button turns gray, the bean and field record participation
                // and the count rises by one, for example from 2/10 to 3/10; any other status
                // shows the server message.
                if ("200".equals(baseResponse.getStatus())){
                    Util.toast(SpellLessonDetailActivity.this,"参与成功");
                    tv_status.setText(R.string.participated);
                    tv_status.setBackgroundResource(R.drawable.shape_gray);
                    bean.setIsInterested(1);

                    isInterested = 1;
                    interestedNumber = interestedNumber+1;
                    tv_person_count.setText(interestedNumber+"/"+bean.getMaxNumber());

                }else{
                    Util.toast(SpellLessonDetailActivity.this,baseResponse.getMessage());
                }
            }
        };

        HttpMethods.getInstance().wantToJoin(subscriber,options,sessionMap);

    }

    @Override
    public void back(View view) {
        // The result is set before the base class handles the back action.
        setDataBack();
        super.back(view);
    }

    private void setDataBack(){
        Intent intent= new Intent();
        intent.putExtra("isInterested",isInterested);
        intent.putExtra("id",id);
        intent.putExtra("interestedNumber",interestedNumber);
        intent.putExtra("type",type);
        // The caller gets the current join flag and count, with id and type, under result code
        // 201.
        this.setResult(201,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key sets the result, and it does so before super.onKeyDown
        // runs.
        if(keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN){
            setDataBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
