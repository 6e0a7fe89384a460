/*
 * Lets the user add, edit or delete one entry of a profile section, where model_type picks the
 * section labels, the result codes and whether the entry goes through review. getData reads the
 * intent extras and either fills the form from an existing PersonFileResponse (type 1) or starts a
 * new one (type 2). setOnClickListener then uses the same review status to decide which controls
 * stay active. The level is picked from a server-fetched list shown in a bottom popup, and the
 * choice comes back through the Handler. Submit and delete each send one request and, on success,
 * set a section-specific result code, put the entry or its id into the result intent, and finish.
 */
package com.belbetia.cxrz.three.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.three.response.DropDownResponse;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.popupwindow.BottomPopupListWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class PersonInformationAdapterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_level_key, tv_name_key, tv_level_value, tv_right, tv_submit;
    private EditText et_name_value;
    private ImageView iv_status;

    /**
     * standardId comes from the intent and is sent both to fetch the level choices and as the
     * parent id on submit. auditingStatus is only set for reviewed sections. model_id1 holds the
     * chosen level's id, which submit requires to be non-empty.
     */
    private String standardId, auditingStatus, model_id1;
    /**
     * This is the entry being edited or created. Its fields are updated right before submit so
     * that the result intent carries the new values back.
     */
    private PersonFileResponse response;

    /**
     * Only model_type is assigned. getData keeps the incoming type in a local variable, so the
     * type field stays 0.
     */
    private int type, model_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_information);
    }

    @Override
    protected void findViewById() {

        tv_level_key = (TextView) findViewById(R.id.tv_level_key);
        tv_name_key = (TextView) findViewById(R.id.tv_name_key);
        tv_level_value = (TextView) findViewById(R.id.tv_level_value);
        et_name_value = (EditText) findViewById(R.id.et_name_value);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.delete);
        iv_status = (ImageView) findViewById(R.id.iv_status);
    }

    @Override
    protected void getData() {

        mTitle = (TextView) findViewById(R.id.mTitle);
        Intent intent = getIntent();
        // type 1 means edit an existing entry passed as the Serializable extra "response". type 2
        // creates a new entry whose id is "xxx", and later code tests that id to tell a new entry
        // from an existing one.
        int type = intent.getIntExtra("type", 0);
        model_type = intent.getIntExtra("model_type", 0);
        standardId = intent.getStringExtra("standardId");

        if (1 == type) {
            //修改

            response = (PersonFileResponse) intent.getSerializableExtra("response");
            tv_level_value.setText(response.getRelationName());
            et_name_value.setText(response.getRedundancyOne());
            // Keeps the existing level id, so editing only the name still passes the non-empty
            // model_id1 check on submit.
            model_id1 = response.getRelationId();

            // Section 8 has no review step, so no status badge is shown. Delete is offered only
            // when the entry already has a server id.
            if (8 == model_type) {
                //无审核
                iv_status.setVisibility(View.GONE);
                //删除显示
                if (!TextUtils.isEmpty(response.getId())) {
                    tv_right.setVisibility(View.VISIBLE);
                }

            } else {
                //有审核
                auditingStatus = response.getAuditingStatus();
                // Review status codes: "0" is under review, "1" is approved and read-only, and "2"
                // is rejected, which is read-only but can be deleted. Anything else, including
                // null, means not yet filled in.
                if ("0".equals(auditingStatus)) {
                    //审核中
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.mipmap.ic_examine);

                } else if ("1".equals(auditingStatus)) {
                    //通过
                    tv_submit.setVisibility(View.GONE);
                    iv_status.setVisibility(View.GONE);
                    et_name_value.setEnabled(false);

                } else if ("2".equals(auditingStatus)) {
                    //驳回
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.mipmap.ic_refuse1);
                    tv_submit.setVisibility(View.GONE);
                    et_name_value.setEnabled(false);
                    //删除显示
                    tv_right.setVisibility(View.VISIBLE);

                } else {
                    //默认，未填写
                    iv_status.setVisibility(View.GONE);

                }
            }

        } else if (2 == type) {
            //添加
            response = new PersonFileResponse("xxx");
        }

        // Sets the field labels and title for each section. A model_type outside these cases keeps
        // the layout's default labels.
        switch (model_type) {
            case 1:
                tv_name_key.setText(R.string.system_file_name);
                mTitle.setText(R.string.establishing_regulations_and_systems);
                break;
            case 2:
                tv_name_key.setText(R.string.achievement_name);
                mTitle.setText(R.string.st_achievement);
                break;
            case 3:
                tv_name_key.setText(R.string.topic_name);
                mTitle.setText(R.string.manage_innovate_class_achievement);
                break;
            case 4:
                tv_name_key.setText(R.string.class_name);
                mTitle.setText(R.string.input_system_file_name);
                break;
            case 5:
                tv_level_key.setText(R.string.patent_type);
                tv_name_key.setText(R.string.patent_name);
                mTitle.setText(R.string.patent_achievement);
                break;
            case 8:
                tv_level_key.setText(R.string.hobby_type);
                tv_name_key.setText(R.string.hobby_name);
                mTitle.setText(R.string.hobby);
                break;
            case 23:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.safe_level_name);
                mTitle.setText(R.string.safe_level);
                break;
            case 24:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.academic_name);
                mTitle.setText(R.string.academic_achievements);
                break;
            case 25:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.major_name1);
                mTitle.setText(R.string.part_time_trainer);
                break;
            case 26:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.train_name);
                mTitle.setText(R.string.excellent_students);
                break;
            case 27:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.class_name1);
                mTitle.setText(R.string.curriculum_development);
                break;
        }
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        tv_submit.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        // This must run after getData, because it reads model_type and auditingStatus. For
        // reviewed sections the level picker is only enabled for statuses "0" and not-filled.
        // Status "0" also reverses getData's setup by making the entry editable again with submit
        // and delete visible.
        if (8 == model_type) {
            tv_level_value.setOnClickListener(this);
        } else {

            if ("0".equals(auditingStatus)) {
                //审核中
                tv_level_value.setOnClickListener(this);
                tv_right.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.VISIBLE);
                et_name_value.setEnabled(true);

            } else if ("1".equals(auditingStatus)) {
                //审核通过
                tv_submit.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                et_name_value.setEnabled(false);

            } else if ("2".equals(auditingStatus)) {
                //审核驳回,仅显示删除
                tv_submit.setVisibility(View.GONE);
                tv_right.setVisibility(View.VISIBLE);
                et_name_value.setEnabled(false);

            } else {
                //默认，未填写
                tv_level_value.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The level picker always asks for list type 1. The Handler only applies choices tagged
        // with that type.
        switch (v.getId()) {
            case R.id.tv_level_value:
                //选择水平
                getInformationTypeList(1, standardId);
                break;
            case R.id.tv_submit:
                //提交

                String name = et_name_value.getText().toString().trim();
                String level_value = tv_level_value.getText().toString().trim();

                // The level id and the name are both required, but the shown level text is not
                // checked. Trimming means a name of only spaces counts as empty.
                if (TextUtils.isEmpty(model_id1) || TextUtils.isEmpty(name)) {
                    Util.toast(this, "参数不能为空");
                    return;
                }

                //赋值，跳转使用
                response.setRelationId(model_id1);
                // The values are copied into the entry before the request, so a failed submit
                // still leaves them changed in memory, and a later successful submit sends them
                // again.
                response.setRedundancyOne(name);
                response.setRelationName(level_value);

                submitInformation(name);
                break;
            case R.id.tv_right:

                showDeleteDialog();
                break;
        }
    }

    /**
     * 显示提示框
     */
    private void showDeleteDialog() {

        // The dialog subclass fills in its own message text when it looks up its views. Confirm
        // starts the delete request and dismisses the dialog at once, without waiting for the
        // server.
        BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {

                TextView tv_item_count = (TextView) findViewById(R.id.tv_item_count);
                tv_item_count.setText(R.string.delete_certificate);
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {

                deleteThisCertificate();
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
     * 删除此证书数据
     */
    private void deleteThisCertificate() {

        // For a new entry this id is "xxx". Delete is only made visible in getData for entries
        // that were loaded from the intent, or in setOnClickListener when the review status is
        // "0".
        String id = response.getId();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("infoId", id);

        // deleted carries the outcome of onNext over to onCompleted, so the screen only closes
        // after a status 200 answer.
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            private boolean deleted;

            @Override
            public void onCompleted() {
                // onCompleted sets the result and finishes only when onNext saw status 200.
                // onError does neither, so the screen stays open.
                if (!deleted) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("id", response.getId());
                // Delete result codes are 200 plus the section number for the smaller sections and
                // 2 followed by the number for 23 to 27. For example, model_type 8 gives 218 and
                // 25 gives 225. The caller tells a delete from a submit by these codes.
                switch (model_type) {
                    case 1:
                        setResult(203, intent);
                        break;
                    case 2:
                        setResult(212, intent);
                        break;
                    case 3:
                        setResult(213, intent);
                        break;
                    case 4:
                        setResult(214, intent);
                        break;
                    case 5:
                        setResult(215, intent);
                        break;
                    case 8:
                        setResult(218, intent);
                        break;
                    case 23:
                        setResult(223, intent);
                        break;
                    case 24:
                        setResult(224, intent);
                        break;
                    case 25:
                        setResult(225, intent);
                        break;
                    case 26:
                        setResult(226, intent);
                        break;
                    case 27:
                        setResult(227, intent);
                        break;
                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                Util.onError(PersonInformationAdapterActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                // Any other status only shows the server message. deleted stays false, so
                // onCompleted returns and the screen stays open.
                if ("200".equals(response.getStatus())) {
                    //删除成功
                    deleted = true;
                    Util.toast(PersonInformationAdapterActivity.this, "删除成功");

                } else {
                    Util.toast(PersonInformationAdapterActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().deleteThisCertificate(subscriber, options, sessionMap);
    }

    /**
     * 提交审核
     */
    private void submitInformation(String name) {

        // The id decides between two endpoints. "xxx" is sent as an empty id and goes to
        // submitInformation as a new entry, while any other id goes to updateInformation.
        String id = response.getId();

        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("relationId", model_id1);
        options.put("parentRaletionId", standardId);
        options.put("redundancyOne", name);
        options.put("id", "xxx".equals(id) ? "" : id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                Util.onError(PersonInformationAdapterActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {

                // On success the local copy is marked "0" (under review) before it is sent back,
                // so the caller can show the new status without fetching it again.
                if ("200".equals(response.getStatus())) {
                    /**
                     * 跳转，界面刷新并添加数据
                     */
                    Intent intent = new Intent();
                    PersonInformationAdapterActivity.this.response.setAuditingStatus("0");
                    intent.putExtra("response", PersonInformationAdapterActivity.this.response);

                    // Submit codes differ from the delete codes for most sections. For example,
                    // model_type 5 returns 205 here, and 23 returns 2023.
                    switch (model_type) {
                        case 1:
                            setResult(200, intent);
                            break;
                        case 2:
                            setResult(202, intent);
                            break;
                        case 3:
                            setResult(203, intent);
                            break;
                        case 4:
                            setResult(204, intent);
                            break;
                        case 5:
                            setResult(205, intent);
                            break;
                        case 8:
                            setResult(208, intent);
                            break;
                        case 23:
                            setResult(2023, intent);
                            break;
                        case 24:
                            setResult(2024, intent);
                            break;
                        case 25:
                            setResult(2025, intent);
                            break;
                        case 26:
                            setResult(2026, intent);
                            break;
                        case 27:
                            setResult(2027, intent);
                            break;
                    }
                    // The screen closes only on status 200. Otherwise the server message is shown
                    // and the user can edit and submit again.
                    finish();

                } else {
                    Util.toast(PersonInformationAdapterActivity.this, response.getMessage());
                }
            }
        };

        if ("xxx".equals(id)) {
            HttpMethods.getInstance().submitInformation(subscriber, options, sessionMap);
        } else {
            HttpMethods.getInstance().updateInformation(subscriber, options, sessionMap);
        }
    }

    /**
     * 查询下拉框中的类型List
     */
    private void getInformationTypeList(final int type, String standardId) {

        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("standardId", standardId);

        Subscriber<HttpListResult<DropDownResponse>> subscriber = new Subscriber<HttpListResult<DropDownResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onError(PersonInformationAdapterActivity.this, e);
            }

            @Override
            public void onNext(HttpListResult<DropDownResponse> response) {
                // A non-200 answer is silently ignored, so no popup appears.
                if ("200".equals(response.getStatus())) {

                    List<DropDownResponse> list = response.getData();
                    setBottomWindow(list, type);
                }
            }
        };
        HttpMethods.getInstance().getSelectDropDownList(subscriber, options, sessionMap);
    }

    //展示下拉框
    private void setBottomWindow(List<DropDownResponse> list, int type) {

        // The popup gets the shared handler and the list type, and the user's pick is reported
        // back through handleMessage.
        BottomPopupListWindow popupWindow = new BottomPopupListWindow(this, list, handler, type);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(et_name_value, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The window is dimmed to 70% while the popup is open. The same params object is restored
        // to full opacity when the popup is dismissed, however that happens.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * The Handler is created on the thread that builds the activity, so handleMessage runs there
     * and can safely touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 1 are handled. Their Bundle carries the chosen item's
            // model_id, its display name and the list type.
            if (1 == msg.what) {
                Bundle data = msg.getData();
                String id_value = data.getString("model_id");
                String name = data.getString("name");
                int type = data.getInt("type", 0);

                // Only list type 1 changes the level. The name is shown on the picker and the id
                // is kept for submit.
                if (1 == type) {
                    tv_level_value.setText(name);
                    model_id1 = id_value;
                }
            }
        }
    };
}
