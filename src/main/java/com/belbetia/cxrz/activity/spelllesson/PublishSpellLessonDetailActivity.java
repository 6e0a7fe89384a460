/*
 * Shows one posting's title, formatted time and content taken from the launching intent, and lets
 * the user join it. The join button appears only for type 1 and starts in the joined state when
 * the interest extra is above zero; a successful server call switches it to joined and sets
 * isSelect. Leaving through the back view or the hardware back key returns result 200 with
 * isSelect and the list position, so the caller can update that row.
 */
package com.belbetia.cxrz.activity.spelllesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class PublishSpellLessonDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_join;
    /**
     * Becomes 1 when the screen opens on an already joined posting or a join succeeds here; it is
     * sent back to the caller as isSelect.
     */
    private int isSelect = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_spell_lesson1);
    }

    @Override
    protected void findViewById() {
        tv_join = (TextView) findViewById(R.id.tv_join);
    }

    @Override
    protected void getData() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        // The time arrives as a long and defaults to 0 when the extra is absent.
        long time = intent.getLongExtra("time",0);
        String content = intent.getStringExtra("content");

        tv_time.setText(Util.getFormatTime11(time));
        tv_title.setText(title);
        // TextUtils.isEmpty also covers null, so a missing content extra shows as blank text.
        if(TextUtils.isEmpty(content)) content = "";
        tv_content.setText(content);

        int type = intent.getIntExtra("type",0);
        int interest = intent.getIntExtra("interest",0);
        intent.getStringExtra("id");
        Log.d("fan", "interest: "+interest);
        tv_join.setVisibility(1 == type ? View.VISIBLE : View.GONE);
        // A positive interest means already joined: the button turns grey with the joined label,
        // and isSelect is set so the caller sees it on return.
        if(interest > 0){
            tv_join.setBackgroundResource(R.drawable.shape_gray1);
            tv_join.setText(R.string.joined);
            isSelect = 1;
        }else {
            tv_join.setText(R.string.want_to_join);
            tv_join.setBackgroundResource(R.drawable.shape_g_blue6);
        }
    }

    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.spell_lesson_necessary);
    }

    @Override
    protected void setOnClickListener() {
        tv_join.setOnClickListener(this);
    }

    /**
     * Posts the user id and posting id. On status "200" it confirms with a toast and turns the
     * button grey and joined; transport errors are ignored, leaving the button unchanged.
     */
    private void wantToJoin(String id){
        String user_id = Util.getString(this,Constants.USER_ID);
        String session_id = Util.getString(this,Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("id", id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse result) {
                if ("200".equals(result.getStatus())) {
                    Util.toast(PublishSpellLessonDetailActivity.this,"参与成功");
                    tv_join.setBackgroundResource(R.drawable.shape_gray1);
                    tv_join.setText(R.string.joined);
                    isSelect = 1;
                } else {
                    Util.toast(PublishSpellLessonDetailActivity.this, result.getMessage());
                }
            }
        };
        HttpMethods.getInstance().wantToJoin(subscriber, options, sessionMap);
    }

    @Override
    public void onClick(View v) {
        // interest is read from the launching intent and combined with isSelect, so the "already joined"
        // toast reflects both the state passed in and a successful join on this screen.
        Intent intent = this.getIntent();
        int interest = intent.getIntExtra("interest",0);
        String id = intent.getStringExtra("id");

        switch (v.getId()) {
            case R.id.tv_join:
                Log.d("fan", "onClick() returned: "+"点击事件");
                // Once joined, taps only show a toast instead of calling the server again.
                if(interest > 0 || isSelect == 1) {
                    Util.toast(this,"您已点击参加");
                }else {
                    wantToJoin(id);
                }
                break;
        }
    }

    @Override
    public void back(View view) {
        sendBackData();
        super.back(view);
    }

    /**
     * position defaults to 0 when the caller gave none; setResult runs before finish so the caller
     * receives isSelect and position.
     */
    private void sendBackData(){
        Intent intent1 = this.getIntent();
        int position = intent1.getIntExtra("position",0);
        Intent intent = new Intent();
        intent.putExtra("isSelect",isSelect);
        intent.putExtra("position",position);
        setResult(200,intent);
        PublishSpellLessonDetailActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press and finishes through sendBackData, so leaving this way also
        // sets the result; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendBackData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
