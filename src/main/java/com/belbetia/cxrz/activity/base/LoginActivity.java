/*
 * Login screen that fills the username and password fields, either from values saved by an earlier
 * login or from extras passed after a logout. On each creation it checks for a newer app version
 * and asks for privacy consent until consent has been stored. Four subscriber-based requests go
 * through HttpMethods: version check, contact lookup, work-number lookup by ID card, and login.
 * The last three open the BaseActivity loading dialog in onStart and close it on completion or
 * error. A successful login writes the returned profile and session values through Util.put and
 * opens MainActivity. Each of the two panel buttons closes the other panel before toggling its
 * own.
 */
package com.belbetia.cxrz.activity.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.mine.TextWebViewActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.IDCardResponse;
import com.belbetia.cxrz.response.LoginResponse;
import com.belbetia.cxrz.response.PhoneResponse;
import com.belbetia.cxrz.response.VersionResponse;
import com.belbetia.cxrz.util.ButtonUtils;
import com.belbetia.cxrz.util.StatusBarUtil;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_username;
    private EditText et_password;
    /**
     * Panel holding the ID-card field. Only the forget-work-number button toggles it.
     */
    private LinearLayout ll_id_card;
    private EditText et_id_card;
    /**
     * Panel with the contact texts tv_qq, tv_phone and tv_message. The forget-password button
     * toggles it, and getQQAndPhone also shows it after a successful reply.
     */
    private LinearLayout ll_all;
    private TextView tv_qq;
    private TextView tv_phone;
    private TextView tv_message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This call triggers BaseActivity's hook chain. findViewById, getData (including the
        // update check and privacy dialog) and setOnClickListener all run inside it, before
        // transparentBar is applied.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.transparentBar(this);
    }

    @Override
    protected void findViewById() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        ll_id_card = (LinearLayout) findViewById(R.id.ll_id_card);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_message = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    protected void getData() {
        // These are the same Constants keys that login() writes on success, so the fields show the
        // last successful credentials.
        String login_name = Util.getString(this, Constants.LOGIN_NAME);
        String login_pwd = Util.getString(this, Constants.LOGIN_PWD);
        if (Util.showLog()) {
        }
        if (!TextUtils.isEmpty(login_name)) {
            et_username.setText(login_name);
            et_username.setSelection(login_name.length());
        }
        if (!TextUtils.isEmpty(login_pwd)) {
            et_password.setText(login_pwd);
        }

        // A value of 1 marks arrival from a logout, and the login_name and pwd extras then replace
        // whatever was prefilled above. Any other value, including the default 0 when the extra is
        // absent, keeps the stored values.
        int login_out = getIntent().getIntExtra("login_out", 0);//退出登录
        if (1 == login_out) {
            String login_name1 = getIntent().getStringExtra("login_name");
            et_username.setText(login_name1);
            et_username.setSelection(login_name1.length());
            et_password.setText(getIntent().getStringExtra("pwd"));
        }

        // Runs on every creation of this screen, whether or not anyone has logged in before.
        checkUpdate();

        //获取隐私声明显示状态
        int agree = Util.getInt(this, Constants.AGREE_PRIVACY);
        // Any stored value other than 1 shows the consent dialog again. Only the dialog's confirm
        // button stores 1.
        if (1 != agree) {
            getPrivacyStatement();
        }
    }

    /**
     * 隐私声明
     */
    private void getPrivacyStatement() {

        // The overridden findViewById sets the policy text and wires the two links. The
        // unqualified findViewById(int) calls inside it resolve against the dialog, not the
        // activity, because the anonymous dialog class is the innermost type declaring that method
        // name.
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_privacy_statement) {
            @Override
            public void findViewById() {
                TextView text_view = (TextView) findViewById(R.id.text_view);
                text_view.setText(Constants.PRIVACY_CONTENT1);
                // Lets the long policy text scroll inside the TextView itself.
                text_view.setMovementMethod(ScrollingMovementMethod.getInstance());
                findViewById(R.id.tv_privacy_txt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LoginActivity.this, TextWebViewActivity.class);
                        // Type 9 with title 隐私政策 here, and type 8 with 服务协议 below, select what
                        // TextWebViewActivity shows. The consent dialog is not dismissed, so it is
                        // still there when the user comes back.
                        intent.putExtra("type", 9);
                        intent.putExtra("title", "隐私政策");
                        LoginActivity.this.startActivity(intent);

                    }
                });
                findViewById(R.id.tv_service_txt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LoginActivity.this, TextWebViewActivity.class);
                        intent.putExtra("type", 8);
                        intent.putExtra("title", "服务协议");
                        LoginActivity.this.startActivity(intent);

                    }
                });
            }
        };

        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // Storing 1 under AGREE_PRIVACY is what stops getData from showing this dialog on
                // later creations.
                Util.put(LoginActivity.this, Constants.AGREE_PRIVACY, 1);
                baseDialog.dismiss();
            }
        });

        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
                // Declining finishes the screen and then calls System.exit(0), which ends the
                // whole process, so the app cannot be used without consent.
                finish();
                System.exit(0);
            }
        });

        baseDialog.show();

    }

    private void checkUpdate() {
        Map<String, Object> options = new HashMap<>();
        // Sends the platform tag and the installed version from Util.getVersion. The same version
        // string is compared with the server's answer in onNext.
        options.put("modelVersion", "android");
        final String version = Util.getVersion(this);
        options.put("nowVersion", version);
        Subscriber<HttpResult<VersionResponse>> subscriber = new Subscriber<HttpResult<VersionResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed version check is only logged, and the login screen stays usable.
                Log.d(TAG, "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpResult<VersionResponse> response) {
                // Only status 200 is acted on, and only when Util.compareVersion(server
                // paramValue, installed version) returns a positive value. Any other status is
                // ignored silently, unlike the other requests, which toast the server message.
                if ("200".equals(response.getStatus())) {
                    //服务器版本号
                    if (Util.compareVersion(response.getData().getParamValue(), version) > 0) {
                        //有则提示更新
                        String isForce = response.getData().getIsForce();//是否强制更新
                        String url = response.getData().getUrl();//下载路径
                        // Only isForce values "0" and "1" open the dialog, and both make the same
                        // call. The value is passed through so the cancel button can behave
                        // differently. Any other value, or null, shows nothing.
                        if ("0".equals(isForce)) {
                            showDownloadDialog(isForce, url);
                        } else if ("1".equals(isForce)) {
                            showDownloadDialog(isForce, url);
                        }

                    }
                }
            }
        };
        HttpMethods.getInstance().checkUpdate(subscriber, options);
    }

    private void showDownloadDialog(final String isForce, final String url) {

        // The version layout needs no bound views, so findViewById is empty and only the confirm
        // and cancel callbacks matter.
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_version) {
            @Override
            public void findViewById() {
            }
        };

        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                // With isForce "0", cancelling also closes the login screen. With "1", it only
                // dismisses the dialog and the user can go on to log in.
                if ("0".equals(isForce)) {
                    finish();
                }
                baseDialog.dismiss();
            }
        });

        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // The server-supplied url is appended to a fixed base and opened with ACTION_VIEW,
                // which hands it to whichever app handles it. The login screen then finishes.
                Uri uri = Uri.parse("http://files.example/" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            }
        });

        baseDialog.show();

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        // This activity is the single click listener, and onClick dispatches on the view id. Only
        // tv_phone uses a stored field; the other views are looked up here.
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_forget_work_num).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Taps for which ButtonUtils.isFastDoubleClick() returns true are ignored, so
                // rapid repeats don't start another login request.
                if (!ButtonUtils.isFastDoubleClick())
                    loginToMainActivity();
                break;
            case R.id.tv_register://注册
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Request code 200 is matched in onActivityResult, which moves the phone number
                // returned by registration into the username field.
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_forget_password://忘记密码
                // Opening the contact panel first closes the ID-card panel, so the two are never
                // both open after this click.
                if (ll_id_card.getVisibility() == View.VISIBLE) {
                    ll_id_card.setVisibility(View.GONE);
                }
                if (ll_all.getVisibility() == View.GONE) {
                    //第一次还没有值的时候，获取数据
                    if (TextUtils.isEmpty(tv_qq.getText().toString()) || TextUtils.isEmpty(tv_phone.getText().toString())) {
                        // The fetch happens only while either field is still empty. getQQAndPhone
                        // reveals the panel only on a successful reply, so a failed request leaves
                        // it hidden and the next tap tries again.
                        getQQAndPhone();
                    } else {
                        ll_all.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_all.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_forget_work_num://忘记工号
                // Mirror of the forget-password case: close the contact panel, then toggle the
                // ID-card panel. No request is made until the search button is tapped.
                if (ll_all.getVisibility() == View.VISIBLE) {
                    ll_all.setVisibility(View.GONE);
                }
                if (ll_id_card.getVisibility() == View.GONE) {
                    ll_id_card.setVisibility(View.VISIBLE);
                } else {
                    ll_id_card.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_search://搜索
                String id_card = et_id_card.getText().toString();
                // An empty ID number is rejected locally with a toast and no request is sent. Any
                // non-empty text, including spaces only, is sent unchanged.
                if (!TextUtils.isEmpty(id_card))
                    searchByIdCard(id_card);
                else
                    Toast.makeText(this, R.string.id_card_is_null, Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_phone:
                // From API 23, the CALL_PHONE permission is requested at runtime through
                // RxPermissions before dialing. On older versions the dial intent is built
                // directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    RxPermissions.getInstance(this).request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                // The displayed text is split on ':' and the second part is used
                                // as the number. For example, "Tel:5550100" splits into "Tel" and
                                // "5550100" and becomes tel:5550100. ACTION_DIAL opens the dialer
                                // with the number filled in.
                                String[] split = tv_phone.getText().toString().split(":");
                                if (!TextUtils.isEmpty(split[1])) {
                                    Intent intentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + split[1]));
                                    startActivity(intentDial);
                                }
                            } else {
                                // A denied permission only shows a long toast, and nothing is
                                // dialed.
                                Toast.makeText(LoginActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    String[] split = tv_phone.getText().toString().split(":");
                    if (!TextUtils.isEmpty(split[1])) {
                        Intent intentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + split[1]));
                        startActivity(intentDial);
                    }
                }
                break;

        }
    }

    /**
     * 获取QQ号码和手机号码
     */
    private void getQQAndPhone() {
        Subscriber<HttpResult<PhoneResponse>> subscriber = new Subscriber<HttpResult<PhoneResponse>>() {
            // The loading dialog is opened when the subscription starts and closed in both
            // onCompleted and onError. The same pattern is used by searchByIdCard and login.
            @Override
            public void onStart() {
                super.onStart();
                showDialog(LoginActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                // The error is passed to Util.onError and also logged, and the contact panel stays
                // hidden.
                Util.onError(LoginActivity.this, e);
                Log.e(TAG, "onError:  + " + e);
            }

            @Override
            public void onNext(HttpResult<PhoneResponse> response) {
                // Message, phone and qq each replace the displayed text only when non-empty, so
                // blank values keep the old content. The panel is shown on status 200 even if all
                // three were blank.
                if ("200".equals(response.getStatus())) {
                    PhoneResponse data = response.getData();
                    String message = data.getMessage();
                    if (!TextUtils.isEmpty(message))
                        tv_message.setText(message);
                    if (!TextUtils.isEmpty(data.getPhone()))
                        tv_phone.setText(data.getPhone());
                    if (!TextUtils.isEmpty(data.getQq()))
                        tv_qq.setText(data.getQq());
                    if (ll_all.getVisibility() == View.GONE)
                        ll_all.setVisibility(View.VISIBLE);
                } else {
                    // A non-200 reply toasts the server's message and leaves the panel hidden, so
                    // the next forget-password tap requests again.
                    Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getQQAndPhone(subscriber);
    }

    /**
     * 身份证号查找工号
     */
    private void searchByIdCard(String id_card) {
        Map<String, Object> options = new HashMap<>();
        // The ID number is sent unchanged under the idCard key to findWorkNumber.
        options.put("idCard", id_card);
        Subscriber<HttpResult<IDCardResponse>> subscriber = new Subscriber<HttpResult<IDCardResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(LoginActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Util.onError(LoginActivity.this, e);
            }

            @Override
            public void onNext(HttpResult<IDCardResponse> response) {
                if ("200".equals(response.getStatus())) {
                    String loginName = response.getData().getLoginName();
                    // Places the cursor after the last character of the recovered login name.
                    et_username.setText(loginName);
                    et_username.setSelection(loginName.length());
                    et_password.setText("");//忘记工号后，一律让他重新设置密码
                    Toast.makeText(LoginActivity.this, R.string.search_success, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().findWorkNumber(subscriber, options);
    }


    /**
     * 登陆到主页
     */
    private void loginToMainActivity() {
        //校验
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        // Both fields must be non-empty. Whitespace-only text passes this check and is sent.
        if (!TextUtils.isEmpty(username)
                && !TextUtils.isEmpty(password)) {
            login(username, password);
        } else {
            Toast.makeText(this, R.string.input_null, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登陆
     */
    private void login(String username, String password) {
        Map<String, Object> options = new HashMap<>();
        // The credentials go under the userName and password keys to HttpMethods.login.
        options.put("userName", username);
        options.put("password", password);
        Subscriber<HttpResult<LoginResponse>> subscriber = new Subscriber<HttpResult<LoginResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(LoginActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Util.onError(LoginActivity.this, e);
            }

            @Override
            public void onNext(HttpResult<LoginResponse> response) {
                if ("200".equals(response.getStatus())) {
                    //把登录的user_id存本地
                    LoginResponse data = response.getData();
                    // Each profile value is copied out of the response and stored through Util.put
                    // under its own Constants key. getData reads LOGIN_NAME and LOGIN_PWD back on
                    // the next visit.
                    long integrationNum = data.getIntegrationNum();
                    String loginName = data.getLoginName();
                    String phone = data.getPhone();
                    String photo = data.getPhoto();
                    String name = data.getName();
                    String id = data.getId();
                    String companyId = data.getCompanyId();
                    String sessionId = data.getSessionId();
                    String isAllow = data.getIsAllow();
                    int gender = data.getSex();
                    String companyName = data.getCompanyName();

                    Util.put(LoginActivity.this, Constants.USER_ID, id);
                    // The stored password is the field's current text, not the password argument
                    // that was sent. The two match unless the field was edited while the request
                    // was running.
                    Util.put(LoginActivity.this, Constants.LOGIN_PWD, et_password.getText().toString());
                    Util.put(LoginActivity.this, Constants.SESSION_ID, sessionId);
                    Util.put(LoginActivity.this, Constants.LOGIN_NAME, loginName);
                    Util.put(LoginActivity.this, Constants.NAME, name);
                    Util.put(LoginActivity.this, Constants.PHOTO, photo);
                    Util.put(LoginActivity.this, Constants.PHONE, phone);
                    Util.put(LoginActivity.this, Constants.COMPANY_ID, companyId);
                    Util.put(LoginActivity.this, Constants.COMPANY_NAME, companyName);

                    Util.put(LoginActivity.this, Constants.INTEGRATION_NUM, integrationNum);
                    Util.put(LoginActivity.this, Constants.IS_ALLOW, isAllow);
                    Util.put(LoginActivity.this, Constants.GENDER, gender);
                    //保存登录状态
                    Util.put(LoginActivity.this, Constants.LOGIN_FLAG, 1);

                    // MainActivity is started without finishing this activity.
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    // A non-200 status shows the server's message and stores nothing.
                    Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().login(subscriber, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the register request (code 200) is handled. Result codes 200 and 201 both put the
        // returned phone extra into the username field and clear the password. Any other result
        // code leaves the fields untouched.
        if (200 == requestCode) {
            switch (resultCode) {
                case 200:
                    String phone = data.getStringExtra("phone");
                    et_username.setText(phone);
                    et_password.setText("");
                    break;
                case 201:
                    String phone1 = data.getStringExtra("phone");
                    et_username.setText(phone1);
                    et_password.setText("");
                    break;
                default:
                    break;
            }
        }
    }

}
