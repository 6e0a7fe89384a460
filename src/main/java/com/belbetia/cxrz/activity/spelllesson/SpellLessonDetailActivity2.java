/*
 * Fetches one spell-lesson detail from the server and lets the user register for it or cancel a
 * registration. getData sends the intent's "id" with the stored user and session ids, and a "200"
 * reply fills the text views, the progress bar, an optional schedule table built by setTableData,
 * and the status button. The fields status, maxNumber, exchangeNumber and id carry that reply into
 * onClick, exchangeThisClass and cancelReportThisClass. Those send the same id and, on success,
 * update the count and the button locally without fetching the detail again. getData depends on
 * the views assigned in findViewById, and taps before the reply arrives see status 0.
 */
package com.belbetia.cxrz.activity.spelllesson;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.PublishSpellLessonResponse;
import com.belbetia.cxrz.response.bean.SpellLessonClassResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 拼课明细 页面
 */

public class SpellLessonDetailActivity2 extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_start_time;
    private TextView tv_full_start_class_count;
    private TextView tv_train_plan_time;
    private TextView tv_report_time;
    private TextView tv_train_plan_station;
    private TextView tv_train_person;
    private TextView tv_train_content;
    private TextView tv_train_cost;
    private TextView tv_contacts;
    private TextView tv_related_requirements;
    private TextView tv_detail;
    private TextView tv_person_count;
    private TextView tv_status;
    private LinearLayout linearLayout;
    private ProgressBar progressBar;
    private TextView tv_lesson_message;
    /**
     * Starts at 0 and keeps that value until the detail reply sets it. onClick treats any value
     * other than 1 or 2 as ended, so a tap before loading only shows a toast.
     */
    private int status = 0;
    /**
     * Capacity and current sign-up count from the reply. The register and cancel handlers change
     * exchangeNumber by one and redraw "count/max" from these two fields.
     */
    private int maxNumber = 0;
    private int exchangeNumber = 0;
    /**
     * Lesson id from the intent, kept so the register and cancel requests can send it.
     */
    private String id = "";
    /**
     * Left-hand label views whose text getData replaces for type 3.
     */
    private TextView tv_train_plan_time_left;
    private TextView tv_train_plan_station_left;
    private TextView tv_train_person_left;
    private TextView tv_train_content_left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_lesson2);
    }

    @Override
    protected void findViewById() {
        linearLayout = (LinearLayout) findViewById(R.id.table);
        tv_lesson_message = (TextView) findViewById(R.id.tv_lesson_message);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_full_start_class_count = (TextView) findViewById(R.id.tv_full_start_class_count);
        tv_train_plan_time = (TextView) findViewById(R.id.tv_train_plan_time);
        tv_report_time = (TextView) findViewById(R.id.tv_report_time);
        tv_train_plan_station = (TextView) findViewById(R.id.tv_train_plan_station);
        tv_train_person = (TextView) findViewById(R.id.tv_train_person);
        tv_train_content = (TextView) findViewById(R.id.tv_train_content);
        tv_train_cost = (TextView) findViewById(R.id.tv_train_cost);
        tv_contacts = (TextView) findViewById(R.id.tv_contacts);
        tv_related_requirements = (TextView) findViewById(R.id.tv_related_requirements);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_person_count = (TextView) findViewById(R.id.tv_person_count);
        tv_status = (TextView) findViewById(R.id.tv_status);

        tv_train_plan_time_left = (TextView) findViewById(R.id.tv_train_plan_time_left);
        tv_train_plan_station_left = (TextView) findViewById(R.id.tv_train_plan_station_left);
        tv_train_person_left = (TextView) findViewById(R.id.tv_train_person_left);
        tv_train_content_left = (TextView) findViewById(R.id.tv_train_content_left);
    }

    @Override
    protected void getData() {

        // When the "type" extra is 3 or the "classTypeParentId" extra is "3", the four left-hand
        // labels and the table heading switch to the active_* string resources. Otherwise they
        // keep the layout's text. A missing "type" reads as 0.
        int type = getIntent().getIntExtra("type",0);
        String classTypeParentId = getIntent().getStringExtra("classTypeParentId");
        if(3 == type || "3".equals(classTypeParentId)){
            tv_train_plan_time_left.setText(R.string.active_time);
            tv_train_plan_station_left.setText(R.string.active_station);
            tv_train_person_left.setText(R.string.active_person);
            tv_train_content_left.setText(R.string.active_content);
            tv_lesson_message.setText(R.string.active_info);

        }

        // 拼课详情
        String id = getIntent().getStringExtra("id");
        // The local variable shadows the field, so it is copied here because the register and
        // cancel requests read the field.
        this.id = id;
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        // The user id goes into the request options and, together with the session id, into the
        // session map that is passed alongside them.
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("id", id);
        Subscriber<HttpResult<PublishSpellLessonResponse>> subscriber = new Subscriber<HttpResult<PublishSpellLessonResponse>>() {

            // onStart shows a loading dialog, and both onCompleted and onError close it, so the
            // dialog goes away however the request ends.
            @Override
            public void onStart() {
                super.onStart();
                showDialog(SpellLessonDetailActivity2.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();

            }

            // A failed request only closes the dialog. The page keeps its layout defaults and
            // shows no message.
            @Override
            public void onError(Throwable e) {
                closeDialog();
            }



            @Override
            public void onNext(HttpResult<PublishSpellLessonResponse> response) {
                // Only a "200" status fills the page. Any other status shows the server's message
                // as a toast and leaves every field unchanged.
                if ("200".equals(response.getStatus())) {
                    final PublishSpellLessonResponse bean = response.getData();
                    // The two counts are stored before the UI work is posted, so the register and
                    // cancel handlers can later rebuild "count/max" without the bean.
                    maxNumber = bean.getMaxNumber();
                    exchangeNumber = bean.getExChangeNumber();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_title.setText(bean.getTitle());
                            // The capacity is embedded in the heading text. For example, maxNumber
                            // 10 gives "满10人开课".
                            tv_full_start_class_count.setText("满" + bean.getMaxNumber() + "人开课");
                            tv_train_plan_time.setText(bean.getTrainingPeriod());
                            // The same lesson time is formatted twice: once as a deadline with "前"
                            // appended, and once as the start time behind a prefix.
                            tv_report_time.setText(Util.getFormatTime2(bean.getSpellingLessonTime()) + "前");
                            tv_start_time.setText("开始时间：" + Util.getFormatTime2(bean.getSpellingLessonTime()));
                            tv_train_plan_station.setText(bean.getTrainingSite());
                            tv_train_person.setText(bean.getTrainingObject());
                            tv_train_content.setText(bean.getTrainingContent());
                            tv_train_cost.setText(bean.getCost());
                            tv_contacts.setText(bean.getContact());
                            tv_related_requirements.setText(bean.getRequirements());
                            // isEmpty covers both null and "", so a missing details value clears
                            // the view instead of passing null.
                            tv_detail.setText(TextUtils.isEmpty(bean.getDetails()) ? "" : bean.getDetails());
                            //开课人数
                            tv_person_count.setText(bean.getExChangeNumber() + "/" + bean.getMaxNumber());
                            // The bar shows the registered count out of capacity, matching the
                            // "count/max" text above. For example, 4 of 10 shows "4/10".
                            progressBar.setProgress(bean.getExChangeNumber());
                            progressBar.setMax(bean.getMaxNumber());
                            //状态 1,:未报名 2.:已报名 3.结束
                            int status = bean.getStatus();
                            List<SpellLessonClassResponse> spellingLessonDetails = bean.getSpellingLessonDetails();
                            // The schedule table and its heading appear only when the reply has at
                            // least one schedule entry. A null or empty list hides both.
                            if(spellingLessonDetails != null && spellingLessonDetails.size() != 0){
                                setTableData(spellingLessonDetails);
                                tv_lesson_message.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.VISIBLE);
                            }else{
                                linearLayout.setVisibility(View.GONE);
                                tv_lesson_message.setVisibility(View.GONE);
                            }

                            // This copy of the shadowing local is the value onClick later reads. A
                            // status outside 1 to 3 leaves the button as the layout drew it.
                            SpellLessonDetailActivity2.this.status = status;
                            // Status 1 gets the green button with white text, and statuses 2 and 3
                            // get the gray button with silver text. The register and cancel
                            // handlers reuse the same styling.
                            if(1 == status) {
                                tv_status.setText(R.string.report_name);
                                tv_status.setTextColor(getResources().getColor(R.color.white));
                                tv_status.setBackgroundResource(R.drawable.shape_green3);
                            }else if(2 == status){
                                tv_status.setText(R.string.registered);
                                tv_status.setTextColor(getResources().getColor(R.color.silver));
                                tv_status.setBackgroundResource(R.drawable.shape_gray3);
                            }else if(3 == status){
                                tv_status.setText(R.string.end_the_exam);
                                tv_status.setTextColor(getResources().getColor(R.color.silver));
                                tv_status.setBackgroundResource(R.drawable.shape_gray3);
                            }
                        }
                    });

                } else {
                    Util.toast(SpellLessonDetailActivity2.this, response.getMessage());
                }
            }
        };

        HttpMethods.getInstance().getSpellLessonDetail(subscriber, options, sessionMap);

    }

    /**
     * Builds the schedule grid inside linearLayout: a header row first, then one row per entry.
     * Each row holds three equal-width cells for time, course and teacher, and each cell is
     * followed by a 2-pixel black vertical line. Each row is followed by a 2-pixel black
     * horizontal line. For example, two entries give three rows, so six children are added to
     * linearLayout.
     */
    private void setTableData(List<SpellLessonClassResponse> list) {

        // The header is built as an ordinary entry, with start time 1201 and the column titles as
        // course and teacher. It is inserted at index 0 of the list passed in, so the caller's
        // list gains it too.
        SpellLessonClassResponse bean = new SpellLessonClassResponse(1201L,"课程","授课老师");
        list.add(0,bean);
        if(list!=null && list.size()!=0){
            for(int i = 0;i<list.size();i++){
                SpellLessonClassResponse response = list.get(i);
                LinearLayout varlayout = new LinearLayout(this);
                varlayout.setOrientation(LinearLayout.HORIZONTAL);

                for(int a = 0;a<3;a++){
                    TextView text = new TextView(this);//创建文字显示的对象
                    // Width 0 with weight 1 splits the row width evenly among the three cells,
                    // with a margin of 20 above and below each.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,1);
                    params.setMargins(0,20, 0, 20);
                    text.setLayoutParams(params);
                    if(a == 0){
                        // A start time of 1201 marks the header entry, so its time cell shows the
                        // column title instead of a formatted date.
                        if(1201 == response.getStartTime()){
                            text.setText("时间");
                        }else{
                            text.setText(Util.getFormatTime2(response.getStartTime()));
                        }
                    }else if(1==a){
                        text.setText(response.getCourse());
                    }else if(2==a){
                        text.setText(response.getTeacher());
                    }else{
                        text.setText(response.getTeacher());
                    }



                    text.setGravity(Gravity.CENTER);
                    text.setTextColor(getResources().getColor(R.color.black1));
                    varlayout.addView(text);


                    // A divider follows every cell, including the last, so each row ends with a
                    // vertical line.
                    TextView reit = new TextView(this);
                    reit.setLayoutParams(new LinearLayout.LayoutParams(2,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    reit.setBackgroundColor(0xff000000);
                    varlayout.addView(reit);
                }

                // The horizontal line is added after its row, so every row, the header included,
                // is underlined.
                TextView reit = new TextView(this);
                reit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        2));
                reit.setBackgroundColor(0xff000000);

                linearLayout.addView(varlayout, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.addView(reit);
            }
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.sign_up_detail);
    }

    @Override
    protected void setOnClickListener() {
        // Only the status button gets a listener, and onClick decides what a tap does from the
        // status field.
        tv_status.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_status:
                // Status 1 registers at once, and status 2 asks for confirmation before
                // cancelling. Anything else, including 3 and the initial 0, only toasts that the
                // lesson has ended.
                if(1 == status) {
                    exchangeThisClass();
                }else if(2 == status){
                    showConfirmDialog();
                }else if(3 == status){
                    Util.toast(SpellLessonDetailActivity2.this,"已结束");
                }else{
                    Util.toast(SpellLessonDetailActivity2.this,"已结束");
                }
                break;
            default:
                break;
        }
    }

    //已知报名，取消标志对话框确认框
    private void showConfirmDialog() {
        // The anonymous subclass sets the prompt on the dialog's tv_item_count view to the
        // confirm_this_report string.
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                ((TextView) findViewById(R.id.tv_item_count)).setText(R.string.confirm_this_report);
            }
        };

        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // Confirm dismisses the dialog before sending the cancel request, while the cancel
                // button only dismisses it.
                baseDialog.dismiss();
                //取消这个班级
                 cancelReportThisClass();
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

    //取消报名班级
    private void cancelReportThisClass() {

        // Sends the lesson id and user id with the session map to cancelExchangeSpellLesson. A
        // "200" reply lowers the local count by one, for example 5/10 to 4/10, sets status 1 and
        // restores the green register button, so the next tap registers again.
        String user_id = Util.getString(SpellLessonDetailActivity2.this, Constants.USER_ID);
        String session_id = Util.getString(SpellLessonDetailActivity2.this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("id", id);
        options.put("userId",user_id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        // Completion is ignored and an error shows a toast. The page changes only on a "200" reply.
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                Util.toast(SpellLessonDetailActivity2.this,"取消失败");
            }

            @Override
            public void onNext(BaseResponse response) {

                if("200".equals(response.getStatus())){
                    // The count is adjusted locally, and the detail is not fetched again.
                    exchangeNumber = exchangeNumber - 1 ;
                    tv_person_count.setText(exchangeNumber+"/"+maxNumber);
                    progressBar.setProgress(exchangeNumber);

                    status = 1;
                    tv_status.setText(R.string.report_name);
                    tv_status.setTextColor(getResources().getColor(R.color.white));
                    tv_status.setBackgroundResource(R.drawable.shape_green3);
                    Util.toast(SpellLessonDetailActivity2.this,"取消成功");

                }else{
                    Util.toast(SpellLessonDetailActivity2.this,response.getMessage());
                }
            }
        };

        HttpMethods.getInstance().cancelExchangeSpellLesson(subscriber,options,sessionMap);

    }

    /**
     * Mirrors cancelReportThisClass but calls exchangeSpellLesson with the same id, user id and
     * session map. A "200" reply adds one to the local count, for example 4/10 to 5/10, sets
     * status 2 and shows the gray registered button, so the next tap opens the cancel
     * confirmation. A failed request toasts a registration failure, and a non-200 reply toasts the
     * server's message.
     */
    private void exchangeThisClass() {

        String user_id = Util.getString(SpellLessonDetailActivity2.this, Constants.USER_ID);
        String session_id = Util.getString(SpellLessonDetailActivity2.this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("id", id);
        options.put("userId",user_id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                Util.toast(SpellLessonDetailActivity2.this,"报名失败");
            }

            @Override
            public void onNext(BaseResponse response) {

                if("200".equals(response.getStatus())){
                    exchangeNumber = exchangeNumber + 1 ;
                    tv_person_count.setText(exchangeNumber+"/"+maxNumber);
                    progressBar.setProgress(exchangeNumber);

                    // This status must match the button styling below, because onClick reads only
                    // the field to choose the next action.
                    status = 2;
                    tv_status.setText(R.string.registered);
                    tv_status.setTextColor(getResources().getColor(R.color.silver));
                    tv_status.setBackgroundResource(R.drawable.shape_gray3);
                    Util.toast(SpellLessonDetailActivity2.this,"报名成功");

                }else{
                    Util.toast(SpellLessonDetailActivity2.this,response.getMessage());
                }
            }
        };

        HttpMethods.getInstance().exchangeSpellLesson(subscriber,options,sessionMap);
    }


}
