/*
 * Changes the logged-in user's password. The confirm button trims the three entries and checks
 * them in order: old present, new present, repeat present, then new equal to repeat, then at least
 * 6 characters. Only when all checks pass does modifyPassword send the old and new passwords with
 * the stored user and session ids. On a status "200" reply the new password is saved under
 * LOGIN_PWD and the login screen is opened.
 */
package com.belbetia.cxrz.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.activity.base.LoginActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 修改密码
 */

public class ModifyPasswordActivity extends BaseActivity {
    /**
     * Old password, new password and its repeat, read only when confirm is tapped.
     */
    private EditText et_old_password,et_new_password,et_again_password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        Util.setStatusBarWhite(this);
    }

    @Override
    protected void findViewById() {
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_again_password = (EditText) findViewById(R.id.et_again_password);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.modify_password);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every entry is trimmed, so leading and trailing spaces are dropped before each
                // check and before sending.
                String old_pwd_text = et_old_password.getText().toString().trim();
                String new_pwd_text = et_new_password.getText().toString().trim();
                String new_pwd_again_text = et_again_password.getText().toString().trim();

                // Checks stop at the first failure. An empty repeat gets the same message as an
                // empty new password.
                if(TextUtils.isEmpty(old_pwd_text)){
                    Toast.makeText(ModifyPasswordActivity.this, R.string.old_password_null, Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(new_pwd_text)){
                    Toast.makeText(ModifyPasswordActivity.this, R.string.new_password_null, Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(new_pwd_again_text)){
                    Toast.makeText(ModifyPasswordActivity.this, R.string.new_password_null, Toast.LENGTH_SHORT).show();
                }else if(!new_pwd_text.equals(new_pwd_again_text)){
                    Toast.makeText(ModifyPasswordActivity.this, R.string.no_same, Toast.LENGTH_SHORT).show();;
                }else{
                    // Length is checked only after both new entries match. For example "12345"
                    // twice gives the least-6 toast and "123456" twice sends the request. The
                    // keyboard is hidden in both cases but stays open when an earlier check fails.
                    if(new_pwd_text.length()>=6){
                        modifyPassword(old_pwd_text,new_pwd_text);
                    }else{
                        Toast.makeText(ModifyPasswordActivity.this, R.string.least_6, Toast.LENGTH_SHORT).show();;
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    private void modifyPassword(String old_pwd_text, final String new_pwd_text) {
        Map<String,Object> options = new HashMap<>();
        // Built here from the stored ids under keys user_id and session_id, rather than through
        // Util.getSessionMap.
        Map<String,Object> sessionMap = new HashMap<>();

        String user_id = Util.getString(this, Constants.USER_ID);

        options.put("userId",user_id);
        options.put("password",new_pwd_text);
        options.put("oldPassword",old_pwd_text);


        sessionMap.put("user_id",user_id);
        sessionMap.put("session_id",Util.getString(this, Constants.SESSION_ID));

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onError(ModifyPasswordActivity.this,e);
            }

            @Override
            public void onNext(BaseResponse response) {
                // This code check is separate from the status check below, so a NOT_LOGGED_IN
                // reply without status "200" also reaches the else branch and shows its message
                // again.
                if("NOT_LOGGED_IN".equals(response.getCode())){
                    Toast.makeText(ModifyPasswordActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if ("200".equals(response.getStatus())) {
                    Toast.makeText(ModifyPasswordActivity.this, R.string.modify_successful, Toast.LENGTH_SHORT).show();
                    // The saved password is replaced before the login screen is opened with type
                    // 1. No finish call is made here.
                    Util.put(ModifyPasswordActivity.this,Constants.LOGIN_PWD,new_pwd_text);

                    Intent intent = new Intent(ModifyPasswordActivity.this,LoginActivity.class);
                    intent.putExtra("type",1);
                    startActivity(intent);
                } else {
                    Toast.makeText(ModifyPasswordActivity.this, response.getMessage().toString(), Toast.LENGTH_SHORT).show();;
                }
            }
        };

        HttpMethods.getInstance().modifyPassword(subscriber,options,sessionMap);
    }
}
