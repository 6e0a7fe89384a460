/*
 * Lets the user publish one of three kinds of posting and send the form to the server. A radio
 * group stores the kind in type as 1, 2 or 3. Choosing a kind relabels the form, swaps the hints,
 * clears any chosen category, and hides either the category row (kind 2) or the objective row
 * (kind 3). The category comes from a chooser activity started for result; its returned id and
 * name are kept in id and tv_type. Both dates come from one shared CustomDatePicker, whose
 * callback reads flag to know which field to fill. The publish button checks the fields that kind
 * requires and, on server status "200", clears the form, returns result 201 and closes.
 */
package com.belbetia.cxrz.activity.spelllesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.timepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;

public class PublishSpellLessonActivity  extends BaseActivity implements View.OnClickListener{

    private EditText et_title,et_content,et_objective_content,et_requirement_content
            ,et_can_solve_questions_content;
    private TextView tv_type_left;
    private CustomDatePicker datePicker;
    /**
     * Says where the picker's result goes: 1 fills the start date, 2 fills the end date, and at 0
     * the handler writes nothing.
     */
    private  int flag = 0;
    /**
     * date holds today's day part and is passed to show() each time the picker opens, so it opens
     * on today; time holds today's full timestamp.
     */
    private String date,time;
    private TextView tv_type,tv_start_time,tv_end_time,tv_spell_lesson_title_left
            ,tv_spell_lesson_detail_left;
    private View rl_type,v_line;
    private RelativeLayout rl_objective;
    /**
     * Category id returned by the chooser and sent as classType; it is emptied whenever the kind
     * changes and after a successful publish.
     */
    private String id = "";
    /**
     * Posting kind from the radio group: 0 until a button is checked, then 1, 2 or 3; it is sent
     * as spellingType and also selects the validation rules in onClick.
     */
    private int type = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_spell_lesson);
    }

    @Override
    protected void findViewById() {
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_type  = (TextView) findViewById(R.id.tv_type);
        et_content  = (EditText) findViewById(R.id.et_content);
        et_title  = (EditText) findViewById(R.id.et_title);
        tv_type_left = (TextView) findViewById(R.id.tv_type_left);
        rl_type = findViewById(R.id.rl_type);
        v_line = findViewById(R.id.v_line);
        tv_spell_lesson_title_left = (TextView) findViewById(R.id.tv_spell_lesson_title_left);
        tv_spell_lesson_detail_left = (TextView) findViewById(R.id.tv_spell_lesson_detail_left);
        rl_objective = (RelativeLayout) findViewById(R.id.rl_objective);
        // The start-date field is bound to the view id tv_time, which is why onClick handles it
        // under R.id.tv_time rather than a start-time id.
        tv_start_time = (TextView) findViewById(R.id.tv_time);
        et_objective_content = (EditText) findViewById(R.id.et_objective_content);
        et_requirement_content = (EditText) findViewById(R.id.et_requirement_content);
        et_can_solve_questions_content = (EditText) findViewById(R.id.et_can_solve_questions_content);
    }

    @Override
    protected void getData() {
        initPicker();
    }

    private void initPicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Formats the current moment as yyyy-MM-dd HH:mm, then keeps only the part before the
        // space as date.
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        // One picker serves both date fields, so the handler cannot tell which field was tapped
        // and relies on flag, which onClick sets to 1 or 2.
        datePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Only the day part is shown in the fields; onClick later appends " 00:00" or "
                // 23:59" to that day when it limits the other field's range.
                String text = time.split(" ")[0];
                if(1 == flag){
                    tv_start_time.setText(text);
                }else if(2 == flag){
                    tv_end_time.setText(text);
                }
            }
        }, "1900-01-01 00:00", "2100-12-31 23:59"); // 日期格式：yyyy-MM-dd HH:mm
        datePicker.showSpecificTime(false, 2); // 不显示时和分
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.publish_spell_lesson);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.rl_type).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        RadioGroup rg = (RadioGroup) findViewById(R.id.radio_group);
        // Each kind resets id and the category text, so a category picked under one kind is never
        // published under another.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_spell_lesson:
                        type = 1;
                        tv_type_left.setText(R.string.lesson_type);
                        tv_spell_lesson_title_left.setText(R.string.spell_lesson_title);
                        tv_spell_lesson_detail_left.setText(R.string.spell_lesson_detail1);
                        setEtTips(1);
                        id = "";
                        tv_type.setText("");
                        isHideType(false);
                        rl_objective.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_spell_small_class:
                        type = 2;
                        tv_spell_lesson_title_left.setText(R.string.spell_lesson_title);
                        tv_spell_lesson_detail_left.setText(R.string.spell_lesson_detail1);
                        tv_type_left.setText(R.string.major);
                        id = "";
                        tv_type.setText("");
                        rl_objective.setVisibility(View.VISIBLE);
                        // Kind 2 hides the category row, so publishing that kind never requires
                        // id.
                        isHideType(true);
                        setEtTips(2);
                        break;
                    case R.id.rb_spell_active:
                        type = 3;
                        tv_type_left.setText(R.string.active_type);
                        tv_spell_lesson_title_left.setText(R.string.active_title);
                        tv_spell_lesson_detail_left.setText(R.string.active_necessary);
                        id = "";
                        // Kind 3 hides the objective row, and publish sends an empty purpose for
                        // it.
                        rl_objective.setVisibility(View.GONE);
                        tv_type.setText("");
                        isHideType(false);
                        setEtTips(3);
                        break;
                    default:
                        break;
                }
            }
        });
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
    }

    /**
     * Kind 3 sets no objective hint because that row is hidden, and kind 2 sets no category hint
     * because its row is hidden; any other value, including 1, gets the lesson hints.
     */
    private void setEtTips(int type){
        if(3 == type) {
            et_title.setHint(R.string.active_title_hint);
            tv_type.setHint(R.string.choose_active_type);
            et_content.setHint(R.string.active_necessary_hint);
        }else if(2 == type){
            et_title.setHint(R.string.sc_class_title);
            et_content.setHint(R.string.spell_lesson_detail_necessary1);
            et_objective_content.setHint(R.string.style_necessary_type);
        }else {
            tv_type.setHint(R.string.choose_lesson_type);
            et_title.setHint(R.string.input_spell_lesson_title1);
            et_content.setHint(R.string.spell_lesson_detail_necessary1);
            et_objective_content.setHint(R.string.style_necessary_type);
        }
    }

    /**
     * Passing true hides both the category row and its divider line; GONE also removes their space
     * from the layout.
     */
    private void isHideType(boolean b){
        v_line.setVisibility(b ? View.GONE : View.VISIBLE);
        rl_type.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_type:
                // Each kind opens its own chooser under request code 200, and kinds 2 and 3 share
                // one activity told apart by the spellType extra; while no kind is chosen (0), the
                // tap only asks the user to pick one.
                if(1 == type){
                    Intent intent = new Intent(this,ChooseSpellLessonTypeActivity.class);
                    startActivityForResult(intent,200);
                }else if(2 == type) {
                    Intent intent = new Intent(this,ChooseTypeActivity.class);
                    intent.putExtra("spellType",2);
                    startActivityForResult(intent,200);
                } else if(3 == type) {
                    Intent intent = new Intent(this,ChooseTypeActivity.class);
                    intent.putExtra("spellType",3);
                    startActivityForResult(intent,200);
                }else{
                    Util.toast(this,"请选择拼课类型");
                }
                break;
            case R.id.tv_end_time:
                String start_time = tv_start_time.getText().toString().trim();
                // Starts the end range at the chosen start day's midnight (a start day D becomes
                // "D 00:00"), so the end date cannot fall before the start date.
                if(!TextUtils.isEmpty(start_time)) {
                    datePicker.setStartEndTime(start_time + " 00:00", Constants.END_TIME);
                }
                datePicker.show(date);
                // Routes the next picked date to the end field; the handler reads flag when it
                // delivers the date.
                flag = 2;
                break;
            case R.id.tv_publish:
                String content = et_content.getText().toString();
                String title = et_title.getText().toString();
                String objective = et_objective_content.getText().toString();
                String time = tv_start_time.getText().toString();
                String end_time = tv_end_time.getText().toString();

                // Required fields differ by kind: kind 2 skips the category id, kind 3 skips the
                // objective, and the last branch requires everything. That last branch is taken
                // for kind 1 and also for 0, and with type 0 its 0 == type test always rejects the
                // form.
                if(2 == type){
                    if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(objective)
                    || TextUtils.isEmpty(time) || TextUtils.isEmpty(end_time) || 0 == type){
                        Util.toast(this,"信息填写不完整");
                    }else {
                        publishSpellLesson(content,title,objective,time,end_time);
                    }
                }else if(3 == type){
                    if(TextUtils.isEmpty(id) || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)
                            || TextUtils.isEmpty(time) || TextUtils.isEmpty(end_time) || 0 == type){
                        Util.toast(this,"信息填写不完整");
                    }else {
                        // Kind 3 sends an empty purpose whatever the hidden objective field holds.
                        publishSpellLesson(content,title,"",time,end_time);
                    }
                }else{
                    if(TextUtils.isEmpty(id) || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)
                            || TextUtils.isEmpty(objective) || TextUtils.isEmpty(time) || TextUtils.isEmpty(end_time)
                            || 0 == type){
                        Util.toast(this,"信息填写不完整");
                    }else {
                        publishSpellLesson(content,title,objective,time,end_time);
                    }
                }
                break;
            case R.id.tv_time:
                String end_time1 = tv_end_time.getText().toString().trim();
                // Mirrors the end-date case by capping the start range at the chosen end day's
                // 23:59.
                if(!TextUtils.isEmpty(end_time1)) {
                    datePicker.setStartEndTime(Constants.START_TIME, end_time1 + " 23:59");
                }
                datePicker.show(date);
                flag = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the stored user and session values plus the form fields; classType
     * carries id, which stays empty for kind 2. The subscriber handles both the server status and
     * transport errors.
     */
    private void publishSpellLesson(String content,String title,String objective,String time,String end_time) {
        String user_id = Util.getString(this,Constants.USER_ID);
        String session_id = Util.getString(this,Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("classType", id);
        options.put("spellingType", type);
        options.put("title", title);
        options.put("details", content);
        options.put("purpose", objective);
        options.put("intentionTime", time);
        options.put("endTime", end_time);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.toast(PublishSpellLessonActivity.this, "发布失败");
            }

            @Override
            public void onNext(BaseResponse result) {
                // Only status "200" counts as success. The form is cleared, the keyboard hidden,
                // and result 201 returned to the caller before the screen closes; any other status
                // shows the server's message and keeps the form as filled.
                if ("200".equals(result.getStatus())) {
                    id = "";
                    tv_type.setText("");
                    et_title.setText("");
                    et_content.setText("");
                    et_objective_content.setText("");
                    et_can_solve_questions_content.setText("");
                    et_requirement_content.setText("");
                    Util.hideInputManager(PublishSpellLessonActivity.this,et_title);
                    Util.toast(PublishSpellLessonActivity.this,"发布成功");
                    Intent intent = new Intent();
                    PublishSpellLessonActivity.this.setResult(201,intent);
                    PublishSpellLessonActivity.this.finish();
                } else {
                    Util.toast(PublishSpellLessonActivity.this, result.getMessage());
                }
            }
        };
        HttpMethods.getInstance().publishSpellLesson(subscriber, options, sessionMap);
    }

    /**
     * Shows the question_tip1 text in a dialog that setCancelable(false) keeps the back key from
     * dismissing; the confirm listener's body is empty.
     */
    private void showTipDialog(){
        BaseDialog baseDialog = new BaseDialog (this,R.layout.base_dialog_publish_question) {
            @Override
            public void findViewById() {
                ((TextView)findViewById(R.id.tv_tip)).setText(R.string.question_tip1);
            }
        };
        baseDialog.setCancelable(false);
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
            }
        });
        baseDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 200 is the request code used for every chooser, and 201 is the
        // chooser's success code. data is read without a null check, so a 201 result must carry an
        // intent.
        if(200 == requestCode && 201 == resultCode){
            String typeName = data.getStringExtra("typeName");
            // This local id shadows the field, hence the this.id assignment below.
            String id = data.getStringExtra("id");
            tv_type.setText(typeName);
            this.id = id;
        }
    }
}
