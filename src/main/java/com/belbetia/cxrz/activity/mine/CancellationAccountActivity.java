/*
 * Lets the logged-in user delete their account. The screen shows the saved login name and reads a
 * password, then asks for confirmation in a dialog. After confirmation it sends both values to the
 * server with the saved session credentials. On a "200" status it clears local data, finishes the
 * tracked activities and opens the login screen. Any other status, or a network error, only shows
 * a toast and leaves the user on this screen.
 */
package com.belbetia.cxrz.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.activity.base.LoginActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.util.ActivityController;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 注销账号界面
 */

public class CancellationAccountActivity extends BaseActivity{
    /**
     * Filled from saved preferences rather than typed, so the name sent to the server is whatever
     * was stored earlier under LOGIN_NAME.
     */
    private TextView tv_login_name;
    private EditText et_password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_account);
    }

    @Override
    protected void findViewById() {
        tv_login_name = (TextView) findViewById(R.id.tv_login_name);
        et_password = (EditText) findViewById(R.id.et_password);
        // If no login name was saved the view stays empty, and the confirm click then rejects
        // every attempt.
        tv_login_name.setText(Util.getString(this,Constants.LOGIN_NAME));
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        TextView tvTitle = (TextView) findViewById(R.id.mTitle);
        tvTitle.setText(R.string.cancellation_account);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              String password = et_password.getText().toString();
              final String login_name = tv_login_name.getText().toString();
              // Rejects the click before any dialog opens when either value is empty; the toast
              // mentions only the password even when the login name is the empty one.
              if(TextUtils.isEmpty(login_name)||TextUtils.isEmpty(password)){
                  Util.toast(CancellationAccountActivity.this,"密码不能为空");
                  return;
              }
              showConfirmDialog(login_name,password);
            }
        });
    }

    private void showConfirmDialog(final String login_name, final String password) {
       // The anonymous subclass fills in the dialog's findViewById hook to put the confirmation
       // prompt into the layout's text view.
       final BaseDialog baseDialog = new BaseDialog(this,R.layout.dialog_confirm_cancel) {
           @Override
           public void findViewById() {
               TextView tv_item_count = (TextView) findViewById(R.id.tv_item_count);
               tv_item_count.setText("确认注销该账号");
           }
       };
       baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
           @Override
           public void onConfirmClick() {
              // The request is started before the dialog is dismissed; its outcome arrives later
              // through the subscriber built in cancellationAccount, not here.
              cancellationAccount(login_name,password);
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
     * Builds two maps: the session map comes from the saved user and session ids, and the options
     * map carries the login name and password. HttpMethods receives both and reports back through
     * the subscriber.
     */
    private void cancellationAccount(String login_name, String password) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String,Object>sessionMap = Util.getSessionMap(user_id,session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("loginName",login_name);
        options.put("password",password);
        Subscriber<BaseResponse>subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(CancellationAccountActivity.this,"注销失败，请稍后重试");
            }

            @Override
            public void onNext(BaseResponse response) {
            // The status is compared as the string "200"; equals is called on the literal, so a
            // null status goes to the else branch and shows the message.
            if("200".equals(response.getStatus())){
                // Saved data is cleared and the activities tracked by ActivityController are
                // finished before the login screen is started, so the new screen does not open on
                // top of the old session's screens.
                Util.clear(CancellationAccountActivity.this);
                ActivityController.finishAll();
                Intent intent = new Intent(CancellationAccountActivity.this,LoginActivity.class);
                startActivity(intent);
            }else{
             Util.toast(CancellationAccountActivity.this,response.getMessage());
             }
            }
        };
        HttpMethods.getInstance().cancellationAccount(subscriber,options,sessionMap);
    }
}
