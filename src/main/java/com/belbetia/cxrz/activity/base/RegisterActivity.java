/*
 * Collects name, phone, ID card number and a password typed twice, checks them on the device, then
 * sends them as a string-keyed map to HttpMethods.register with an RxJava Subscriber that also
 * drives the progress dialog. The local checks can stop the request: a blank field or two
 * different passwords only shows a toast. A reply with any status other than 200 or 201 leaves the
 * screen open, so the user can edit the form and submit again.
 */
package com.belbetia.cxrz.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 注册: on success (200) or an already registered phone (201) the phone number goes back to
 * LoginActivity in the "phone" extra.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Form fields bound in findViewById. onClick reads all of them, so that hook must have run
     * before the register button is tapped.
     */
    private EditText et_name, et_phone, et_id_card, et_password, et_again_password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Util.setStatusBarWhite(this);
    }

    @Override
    protected void findViewById() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        et_password = (EditText) findViewById(R.id.et_password);
        et_again_password = (EditText) findViewById(R.id.et_again_password);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText("注册");
    }

    @Override
    protected void setOnClickListener() {
        // Only the register button is wired. The fields are read when it is tapped, not watched
        // while the user types.
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String idCard = et_id_card.getText().toString().trim();
        // Unlike the other fields, the passwords are not trimmed. Leading or trailing spaces count
        // in both the emptiness check and the equality check, so "abc " and "abc" do not match.
        String password = et_password.getText().toString();
        String again = et_again_password.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(idCard)
                || TextUtils.isEmpty(password) || TextUtils.isEmpty(again)) {
            Toast.makeText(this, R.string.input_null, Toast.LENGTH_SHORT).show();
        } else if (!password.equals(again)) {
            Util.toast(this, "两次输入的密码不一致");
        } else {
            register(name, phone, idCard, password);
        }
    }

    /**
     * phone is final because the anonymous Subscriber captures it to hand it back to the caller.
     */
    private void register(String name, final String phone, String idCard, String password) {
        Map<String, Object> options = new HashMap<>();
        options.put("name", name);
        options.put("phone", phone);
        options.put("idCard", idCard);
        options.put("password", password);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(RegisterActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Util.onError(RegisterActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                // The server message is shown for every reply, whatever its status.
                Util.toast(RegisterActivity.this, response.getMessage());
                // 200 注册成功，201 已注册：都把手机号带回登录页
                if ("200".equals(response.getStatus()) || "201".equals(response.getStatus())) {
                    Intent data = new Intent();
                    data.putExtra("phone", phone);
                    // The result code is the status itself, 200 or 201, so the caller can tell a
                    // new account from an existing one. parseInt cannot fail here because only
                    // those two strings reach it.
                    setResult(Integer.parseInt(response.getStatus()), data);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().register(subscriber, options);
    }
}
