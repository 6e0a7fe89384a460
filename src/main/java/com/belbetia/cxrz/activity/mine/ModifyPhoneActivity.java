/*
 * Lets the user replace the phone number on their account. The current number comes in as the
 * "phone" intent extra and is shown read-only. The confirm button checks the typed number with
 * Util.isMobileNO. If it passes, saveNewPhone sends userId and mobile through
 * HttpMethods.saveMobile while a progress dialog is shown. When the response status is "200", the
 * number is stored locally under Constants.PHONE and handed back to the caller with RESULT_CODE
 * before the activity finishes.
 */
package com.belbetia.cxrz.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ModifyPhoneActivity extends BaseActivity {

    /**
     * Result code set together with the new number in the "phone" extra, only when the server
     * accepts the change.
     */
    public static final int RESULT_CODE = 5;

    private TextView tv_phone;
    private EditText et_new_phone;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
    }

    @Override
    protected void findViewById() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_new_phone = (EditText) findViewById(R.id.et_new_phone);

        // TextUtils.isEmpty treats a missing extra (null) the same as an empty one, so both show
        // the fallback text instead of a blank field.
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)){
            tv_phone.setText(phone);
        }else {
            tv_phone.setText("暂未添加手机号");
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.modify_phone1);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改号码
                String new_phone = et_new_phone.getText().toString();
                // Empty input and a malformed number each get their own toast. Only input that
                // passes both checks reaches the network call.
                if (!TextUtils.isEmpty(new_phone)){
                    if (Util.isMobileNO(new_phone)){
                        saveNewPhone(new_phone);
                    }else {
                        Toast.makeText(ModifyPhoneActivity.this, R.string.input_phone_num_wrong, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ModifyPhoneActivity.this, R.string.input_phone_num_null, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void saveNewPhone(final String new_phone) {
        Map<String,Object> options = new HashMap<>();
        Map<String,Object> sessionMap = new HashMap<>();
        // The user id is read from local storage under Constants.USER_ID and sent as "userId".
        String user_id = Util.getString(this, Constants.USER_ID);
        options.put("userId",user_id);
        options.put("mobile",new_phone);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opens when the subscription starts. It is closed in onCompleted or
                // onError, whichever ends the stream.
                showDialog(ModifyPhoneActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                // The dialog must close on failure too, or it stays on screen. A short message is
                // shown on error.
                closeDialog();
                Toast.makeText(ModifyPhoneActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseResponse response) {
                // This code only shows the server message. It does not return, so the status check
                // below still runs.
                if ("NOT_LOGGED_IN".equals(response.getCode())){
                    Toast.makeText(ModifyPhoneActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Any status other than "200" leaves the screen open and the stored number
                // unchanged.
                if ("200".equals(response.getStatus())){
                    // The local copy is updated before the result is set, so screens that read
                    // Constants.PHONE see the new number once this one closes.
                    Util.put(ModifyPhoneActivity.this,Constants.PHONE,new_phone);
                    Toast.makeText(ModifyPhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("phone", new_phone);
                    setResult(RESULT_CODE, intent);   // 返回修改的手机号
                    finish();
                }
            }
        };
        HttpMethods.getInstance().saveMobile(subscriber,options,sessionMap);
    }
}
