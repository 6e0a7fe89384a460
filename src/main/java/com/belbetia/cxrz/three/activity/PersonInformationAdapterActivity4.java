/*
 * Lets the user view, create, edit or delete one certificate-style record of a personal profile,
 * with a level or relation choice, a name and an uploaded image; the record's category comes from
 * the "model_type" extra. getData fills the form from the launching intent and stores the audit
 * status. setOnClickListener reads that status to decide what stays editable, so getData must run
 * before it, and findViewById before both. An image goes from a chooser dialog through a
 * permission request, the gallery or camera activity and onActivityResult, which uploads the file
 * and keeps the returned path in imgUrl. Choices from server lists come back through the handler
 * into model_id1 or model_id2, and submit or delete returns a result code derived from model_type
 * before finishing.
 */
package com.belbetia.cxrz.three.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.dialog.ChoosePhotoDialog;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.UploadHeadImageBean;
import com.belbetia.cxrz.three.response.DropDownResponse;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.util.FileUtils;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.popupwindow.BottomPopupListWindow;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * A single onClick serves every clickable view and dispatches on the view id, so a new clickable
 * view needs both a listener in setOnClickListener and a case in onClick.
 */
public class PersonInformationAdapterActivity4 extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView iv_certificate_pic;
    private TextView tv_level_key;
    private TextView tv_name_key;

    /**
     * This file is created before the camera is launched so the capture has a target; request code
     * 2 uploads it only if it still exists.
     */
    private File cameraFile;
    /**
     * Holds the JPEG last written by saveFile, and is null after a failed write so request code 3
     * skips the upload.
     */
    private File dirFile;
    /**
     * Category code taken from the intent; it picks the labels in getData and the result codes
     * after a submit or delete.
     */
    private int model_type;
    private TextView tv_level_value;
    /**
     * Id of the level or relation choice, from the edited record or from list type 1 in the
     * handler; submit refuses to run while it is empty.
     */
    private String model_id1;
    /**
     * Id chosen from list type 19; submit uses it as the name when the edit text is empty.
     */
    private String model_id2;
    private EditText et_name_value;
    private TextView tv_submit;
    private TextView tv_right;
    private ImageView iv_status;
    /**
     * The record being edited, shared by submit, delete and the result intents; its id "xxx" marks
     * a record created on this screen.
     */
    private PersonFileResponse response;
    /**
     * Audit state of an existing record: "0", "1" and "2" each set their own mix of edit, submit
     * and delete controls, and anything else leaves them as they are.
     */
    private String auditingStatus;
    /**
     * Standard id used to fetch list type 1 and sent as the parent relation id on submit.
     */
    private String standardId;
    /**
     * Starts empty, so submit is refused until an image is uploaded or a path is loaded from an
     * existing record.
     */
    private String imgUrl = "";
    /**
     * Standard id used only to fetch list type 19 for the name choice.
     */
    private String standardId19;
    private TextView tv_name_value;
    /**
     * Content Uri of the chosen or captured file; it feeds the preview and the decode under
     * request code 3.
     */
    private Uri uriTempFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // onCreate only inflates the layout; the lookups, form filling and listeners live in the
        // protected methods below, which it does not call itself.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_information4);
    }

    /**
     * Every view used by getData and setOnClickListener is looked up here, so this must run before
     * either of them.
     */
    protected void findViewById() {
        iv_certificate_pic = (SimpleDraweeView) findViewById(R.id.iv_certificate_pic);
        tv_level_key = (TextView) findViewById(R.id.tv_level_key);
        tv_name_key = (TextView) findViewById(R.id.tv_name_key);
        tv_level_value = (TextView) findViewById(R.id.tv_level_value);
        et_name_value = (EditText) findViewById(R.id.et_name_value);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The title-bar button on the right serves as the delete action on this screen.
        tv_right.setText(R.string.delete);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_name_value = (TextView) findViewById(R.id.tv_name_value);
    }

    /**
     * Reads the launch extras, fills the form for an existing record and sets the labels and title
     * for the category.
     */
    protected void getData() {
        mTitle = (TextView) findViewById(R.id.mTitle);
        Intent intent = getIntent();
        // Type 1 opens an existing record passed as "response"; type 2 starts a new one. No other
        // type assigns the response field.
        int type = intent.getIntExtra("type", 0);
        // This local shadows the field but holds the same value, so the switch below and the later
        // result codes agree.
        int model_type = intent.getIntExtra("model_type", 0);
        this.model_type = model_type;
        String standardId = intent.getStringExtra("standardId");
        String standardId19 = intent.getStringExtra("standardId19");
        this.standardId = standardId;
        this.standardId19 = standardId19;

        if (1 == type) {
            PersonFileResponse response = (PersonFileResponse) intent.getSerializableExtra("response");
            this.response = response;
            tv_level_value.setText(response.getRelationName());
            // Category 25 shows the second name value as read-only text picked from a list. Every
            // other category lets the user type the first name value.
            if (25 == model_type) {
                et_name_value.setVisibility(View.GONE);
                tv_name_value.setVisibility(View.VISIBLE);
                tv_name_value.setText(response.getRedundancyTwo());
            } else {
                et_name_value.setVisibility(View.VISIBLE);
                tv_name_value.setVisibility(View.GONE);
                et_name_value.setText(response.getRedundancyOne());
            }
            model_id1 = response.getRelationId();
            // The stored image path is relative; it is shown by prefixing the same host that
            // uploadPic uses for freshly uploaded images.
            iv_certificate_pic.setImageURI("http://oss.example/" + response.getImgUrl());
            imgUrl = response.getImgUrl();
            auditingStatus = response.getAuditingStatus();
            // Status "0" shows the pending icon and keeps editing. "1" hides submit and locks the
            // name, "2" also shows the refused icon and the delete button, and anything else hides
            // the icon.
            if ("0".equals(auditingStatus)) {
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.mipmap.ic_examine);
            } else if ("1".equals(auditingStatus)) {
                tv_submit.setVisibility(View.GONE);
                iv_status.setVisibility(View.GONE);
                et_name_value.setEnabled(false);
            } else if ("2".equals(auditingStatus)) {
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.mipmap.ic_refuse1);
                tv_submit.setVisibility(View.GONE);
                et_name_value.setEnabled(false);
                tv_right.setVisibility(View.VISIBLE);
            } else {
                iv_status.setVisibility(View.GONE);
            }
        } else if (2 == type) {
            // The "xxx" id makes submitInformation call the create endpoint and send an empty id,
            // instead of calling update.
            this.response = new PersonFileResponse("xxx");
        }

        // Sets the key labels and title for each category. Categories not listed keep the layout
        // defaults, and case 25 also forces the read-only name view for new records.
        switch (model_type) {
            case 5:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.patent_name);
                mTitle.setText(R.string.patent_achievement);
                break;

            case 2:
                tv_name_key.setText(R.string.achievement_name);
                mTitle.setText(R.string.st_achievement);
                break;
            case 24:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.academic_name);
                mTitle.setText(R.string.academic_achievements);
                break;
            case 3:
                tv_name_key.setText(R.string.topic_name);
                mTitle.setText(R.string.manage_innovate_class_achievement);
                break;
            case 6:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.commendation_name);
                mTitle.setText(R.string.commendation);
                break;
            case 26:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.train_name);
                mTitle.setText(R.string.excellent_students);
                break;
            case 25:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.major_name1);
                mTitle.setText(R.string.part_time_trainer);
                tv_name_value.setVisibility(View.VISIBLE);
                et_name_value.setVisibility(View.GONE);
                break;
            case 23:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.safe_level_name);
                mTitle.setText(R.string.safe_level);
                break;
            case 27:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.class_name1);
                mTitle.setText(R.string.curriculum_development);
                break;
            case 13:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.system_file_name);
                mTitle.setText(R.string.establishing_regulations_and_systems);
                break;
            case 4:
                tv_level_key.setText(R.string.patent_type);
                tv_level_value.setHint(R.string.choose_patent_type);
                tv_name_key.setText(R.string.class_name);
                mTitle.setText(R.string.input_system_file_name);
                break;
        }
    }

    /**
     * Left empty: all form filling happens in getData.
     */
    protected void setData() {
    }

    /**
     * Status "0" or no status keeps the level chooser clickable. "1" hides both actions, while "2"
     * keeps delete visible; both lock the name and image. The second-name chooser stays clickable
     * in every case.
     */
    protected void setOnClickListener() {
        tv_submit.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_certificate_pic.setOnClickListener(this);
        tv_name_value.setOnClickListener(this);
        if ("0".equals(auditingStatus)) {
            tv_right.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
            et_name_value.setEnabled(true);
            iv_certificate_pic.setClickable(true);
            tv_level_value.setOnClickListener(this);
        } else if ("1".equals(auditingStatus)) {
            tv_submit.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
            et_name_value.setEnabled(false);
            iv_certificate_pic.setClickable(false);
        } else if ("2".equals(auditingStatus)) {
            tv_submit.setVisibility(View.GONE);
            tv_right.setVisibility(View.VISIBLE);
            et_name_value.setEnabled(false);
            iv_certificate_pic.setClickable(false);
        } else {
            tv_level_value.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Image, submit, delete and the two list choosers each have their own case here.
        switch (v.getId()) {
            case R.id.iv_certificate_pic:
                // The chooser dialog offers gallery or camera, and each path asks for permissions
                // before going on.
                ChoosePhotoDialog dialog = new ChoosePhotoDialog(this, new ChoosePhotoDialog.ChooseListener() {
                    @Override
                    public void chooseGallery() {
                        // Camera and both storage permissions are requested even for the gallery.
                        // The callback flag decides between opening the picker and showing a long
                        // toast.
                        RxPermissions.getInstance(PersonInformationAdapterActivity4.this)
                                .request(
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean b) {
                                        if (b) {
                                            selectPicFromLocal();
                                        } else {
                                            Toast.makeText(PersonInformationAdapterActivity4.this, "请同意软件的权限，才能继续提供服务", Toast
                                                    .LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void chooseCamera() {
                        RxPermissions.getInstance(PersonInformationAdapterActivity4.this)
                                .request(
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean b) {
                                        if (b) {
                                            // The capture file lives on external storage, so an
                                            // unmounted card stops here with a toast.
                                            if (Environment.getExternalStorageState().equals(android.os.Environment
                                                    .MEDIA_MOUNTED)) {
                                                // Naming by the current milliseconds keeps each
                                                // capture in a new file under "/cxrz/", for example
                                                // 1700000000000.jpg.
                                                cameraFile = new File(Util.getSDPath() + "/cxrz/", String.valueOf(System
                                                        .currentTimeMillis()) + ".jpg");
                                                // If the folder or file cannot be created, the
                                                // handler returns without launching the camera, so
                                                // no result with code 2 arrives.
                                                if (!cameraFile.exists()) {
                                                    try {
                                                        cameraFile.getParentFile().mkdirs();
                                                        cameraFile.createNewFile();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                        return;
                                                    }
                                                }
                                                // Request code 2 is matched in onActivityResult,
                                                // which uploads this same cameraFile.
                                                FileUtils.startActionCapture(PersonInformationAdapterActivity4.this, cameraFile, 2);
                                            } else {
                                                Toast.makeText(PersonInformationAdapterActivity4.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(PersonInformationAdapterActivity4.this, "请同意软件的权限，才能继续提供服务", Toast
                                                    .LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                });
                // The title feature has to be turned off before show, because the window decor is
                // set up when the dialog is first shown.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                break;
            case R.id.tv_submit:
                // Both name fields are read because the visible one depends on the category: the
                // edit text in most cases, the read-only text for case 25.
                String name = et_name_value.getText().toString().trim();
                String name_value = tv_name_value.getText().toString().trim();
                // When the edit text is empty or hidden, the id picked from list 19 stands in as
                // the name. In case 25, for example, the user never types, so model_id2 is sent as
                // redundancyOne.
                name = TextUtils.isEmpty(name) ? model_id2 : name;
                String typeValue = tv_level_value.getText().toString().trim();
                // Name, level id and image path are all required; any empty one stops the submit
                // with a toast and no request.
                if (TextUtils.isEmpty(name)
                        || TextUtils.isEmpty(model_id1)
                        || TextUtils.isEmpty(imgUrl)) {
                    Util.toast(this, "参数不能为空");
                    return;
                }
                // The form values are copied into the shared response first, so that the result
                // intent built after a successful submit carries them back to the caller.
                response.setRelationId(model_id1);
                response.setRedundancyOne(name);
                response.setRedundancyTwo(name_value);
                response.setRelationName(typeValue);
                response.setImgUrl(imgUrl);

                submitInformation(name, name_value);
                break;
            case R.id.tv_right:
                showDeleteDialog();
                break;
            case R.id.tv_level_value:
                getInformationTypeList(1, standardId);
                break;
            case R.id.tv_name_value:
                getInformationTypeList(19, standardId19);
                break;
        }
    }

    /**
     * Confirm starts the delete request and dismisses the dialog at once, without waiting for the
     * reply; cancel only dismisses.
     */
    private void showDeleteDialog() {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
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
     * Sends the user id and the record's id as "infoId". The subscriber closes the screen only
     * after a reply with status "200".
     */
    private void deleteThisCertificate() {
        String id = response.getId();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("infoId", id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            // The flag carries the outcome of onNext into onCompleted, which runs after it and
            // decides whether to return a result.
            private boolean deleted;

            @Override
            public void onCompleted() {
                if (!deleted) {
                    return;
                }
                // The result is set and the screen closed in onCompleted, only after onNext saw
                // status "200". Other statuses and errors skip closing.
                Intent intent = new Intent();
                intent.putExtra("id", response.getId());
                // Delete result codes are 21 followed by the category: category 5 gives 215, and
                // category 24 gives 2124. A category missing here sets no result but the screen
                // still finishes.
                switch (model_type) {
                    case 5:
                        PersonInformationAdapterActivity4.this.setResult(215, intent);
                        break;
                    case 2:
                        PersonInformationAdapterActivity4.this.setResult(212, intent);
                        break;
                    case 24:
                        PersonInformationAdapterActivity4.this.setResult(2124, intent);
                        break;
                    case 3:
                        PersonInformationAdapterActivity4.this.setResult(213, intent);
                        break;
                    case 6:
                        PersonInformationAdapterActivity4.this.setResult(216, intent);
                        break;
                    case 26:
                        PersonInformationAdapterActivity4.this.setResult(2126, intent);
                        break;
                    case 25:
                        PersonInformationAdapterActivity4.this.setResult(2125, intent);
                        break;
                    case 23:
                        PersonInformationAdapterActivity4.this.setResult(2123, intent);
                        break;
                    case 27:
                        PersonInformationAdapterActivity4.this.setResult(2127, intent);
                        break;
                    case 13:
                        PersonInformationAdapterActivity4.this.setResult(2113, intent);
                        break;
                    case 4:
                        PersonInformationAdapterActivity4.this.setResult(214, intent);
                        break;
                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                Util.onError(PersonInformationAdapterActivity4.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    Util.toast(PersonInformationAdapterActivity4.this, "删除成功");
                    deleted = true;
                } else {
                    Util.toast(PersonInformationAdapterActivity4.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().deleteThisCertificate(subscriber, options, sessionMap);
    }

    /**
     * Builds the create or update request from the validated fields, and on success returns the
     * updated record to the caller.
     */
    private void submitInformation(String name, String name_value) {
        String id = response.getId();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("relationId", model_id1);
        // The key "parentRaletionId" is sent spelled as written here, and the server receives it
        // under that name.
        options.put("parentRaletionId", standardId);
        options.put("redundancyOne", name);
        // The second name is sent only when it has text, so categories that never show it omit the
        // key.
        if (!TextUtils.isEmpty(name_value)) {
            options.put("redundancyTwo", name_value);
        }
        options.put("imgUrl", imgUrl);
        // A new record sends an empty id; an existing one sends its own id, so the server can tell
        // create from update.
        options.put("id", "xxx".equals(id) ? "" : id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onError(PersonInformationAdapterActivity4.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    Intent intent = new Intent();
                    // The returned record is marked pending ("0"), because a successful save puts
                    // the record back under review.
                    PersonInformationAdapterActivity4.this.response.setAuditingStatus("0");
                    intent.putExtra("response", PersonInformationAdapterActivity4.this.response);
                    // Save result codes are 20 followed by the category: category 5 gives 205, and
                    // category 24 gives 2024. This keeps them apart from the 21-prefixed delete
                    // codes.
                    switch (model_type) {
                        case 5:
                            PersonInformationAdapterActivity4.this.setResult(205, intent);
                            break;
                        case 2:
                            PersonInformationAdapterActivity4.this.setResult(202, intent);
                            break;
                        case 24:
                            PersonInformationAdapterActivity4.this.setResult(2024, intent);
                            break;
                        case 3:
                            PersonInformationAdapterActivity4.this.setResult(203, intent);
                            break;
                        case 26:
                            PersonInformationAdapterActivity4.this.setResult(2026, intent);
                            break;
                        case 6:
                            PersonInformationAdapterActivity4.this.setResult(206, intent);
                            break;
                        case 25:
                            PersonInformationAdapterActivity4.this.setResult(2025, intent);
                            break;
                        case 23:
                            PersonInformationAdapterActivity4.this.setResult(2023, intent);
                            break;
                        case 27:
                            PersonInformationAdapterActivity4.this.setResult(2027, intent);
                            break;
                        case 13:
                            PersonInformationAdapterActivity4.this.setResult(2013, intent);
                            break;
                        case 4:
                            PersonInformationAdapterActivity4.this.setResult(204, intent);
                            break;
                    }
                    finish();
                } else {
                    Util.toast(PersonInformationAdapterActivity4.this, response.getMessage());
                }
            }
        };
        // The same options go to one of two endpoints, chosen by whether the id is still "xxx".
        if ("xxx".equals(id)) {
            HttpMethods.getInstance().submitInformation(subscriber, options, sessionMap);
        } else {
            HttpMethods.getInstance().updateInformation(subscriber, options, sessionMap);
        }

    }

    /**
     * The type value only passes through to the popup and back through the handler: 1 fills the
     * level field and 19 fills the name field.
     */
    private void getInformationTypeList(final int type, String standardId) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("standardId", standardId);

        Subscriber<HttpListResult<DropDownResponse>> subscriber = new Subscriber<HttpListResult<DropDownResponse
                >>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onError(PersonInformationAdapterActivity4.this, e);
            }

            @Override
            public void onNext(HttpListResult<DropDownResponse> response) {
                // Only status "200" opens the popup. Other statuses show nothing.
                if ("200".equals(response.getStatus())) {
                    List<DropDownResponse> list = response.getData();
                    setBottomWindow(list, type);
                }
            }
        };
        HttpMethods.getInstance().getSelectDropDownList(subscriber, options, sessionMap);
    }

    /**
     * The list popup receives the handler and type, so a selection comes back as a handler message
     * rather than a direct callback.
     */
    private void setBottomWindow(List<DropDownResponse> list, int type) {
        BottomPopupListWindow popupWindow = new BottomPopupListWindow(this, list, handler, type);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(et_name_value, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 0.7 while the popup is open.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The same captured params object is restored to full opacity, so the dimming is
                // undone however the popup is dismissed.
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 弹出层 数据刷新
     */
    private Handler handler = new Handler() {
        // Reads messages with what 1 whose bundle carries "model_id", "name" and "type"; other
        // message codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                Bundle data = msg.getData();
                String id_value = data.getString("model_id");
                String name = data.getString("name");
                int type = data.getInt("type", 0);
                // Type 1 updates the level text and model_id1, and type 19 updates the name text
                // and model_id2; any other type changes nothing.
                if (1 == type) {
                    tv_level_value.setText(name);
                    model_id1 = id_value;
                } else if (19 == type) {
                    tv_name_value.setText(name);
                    model_id2 = id_value;
                }
            }
        }
    };

    /**
     * 打开本地相册获取图片
     */
    private void selectPicFromLocal() {
        // Opens a system image picker under request code 1; onActivityResult resolves the returned
        // Uri to a file path.
        Intent intent;
        // Below API 19 a generic content chooser filtered to images is used; from 19 on, the media
        // store's external image collection is opened directly.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * 图片的绝对路径
     */
    private String getFilePath(Uri uri) {
        // Returns a file path for a picked image, or an empty string when none can be found.
        String imagePath = "";
        // "file" Uris already carry the path. Other schemes are resolved through the media store's
        // DATA column.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
            // A null cursor, a missing DATA column or an empty result all yield the empty string,
            // which onActivityResult treats as a failed pick.
            if (actualimagecursor == null) {
                return imagePath;
            }
            int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst()) {
                imagePath = actualimagecursor.getString(actual_image_column_index);
            }
        }
        return imagePath;
    }

    public void saveFile(Bitmap bm) {
        // Each call writes a new millisecond-named JPEG under "/gcxy/" and points dirFile at it.
        // An IOException is logged and clears dirFile, so nothing is uploaded.
        dirFile = new File(Util.getSDPath() + "/gcxy/", System.currentTimeMillis() + ".jpg");
        dirFile.getParentFile().mkdirs();

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dirFile));
            // Quality 100 keeps the re-encoded JPEG at maximum quality before it is uploaded.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            dirFile = null;
        }
    }

    /**
     * 用户上传图片
     *
     * @param file 图片的文件对象
     */
    private void uploadPic(File file) {
        // Uploads one image file with the user id and session. On success the server's returned
        // path becomes imgUrl, which submit requires.
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        Subscriber<HttpResult<UploadHeadImageBean>> subscriber = new Subscriber<HttpResult<UploadHeadImageBean>>
                () {
            @Override
            public void onStart() {
                super.onStart();
                // A progress dialog opens when the subscription starts and is closed in both
                // onCompleted and onError.
                showDialog(PersonInformationAdapterActivity4.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Toast.makeText(PersonInformationAdapterActivity4.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult<UploadHeadImageBean> uploadHeadImageBean) {
                if ("200".equals(uploadHeadImageBean.getStatus())) {
                    UploadHeadImageBean bean = uploadHeadImageBean.getData();
                    // The flag field carries the stored relative path. It is shown with the host
                    // prefix but kept without it, matching how existing records store imgUrl.
                    String photo_url = bean.getFlag();
                    iv_certificate_pic.setImageURI("http://oss.example/" + photo_url);
                    imgUrl = photo_url;
                } else {
                    Toast.makeText(PersonInformationAdapterActivity4.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().uploadCertificateImage(subscriber, fileBody, options, sessionMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes: 1 for the gallery, 2 for the camera and 3 for a decode and
        // re-save.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is left to the superclass only. A cancelled camera uploads nothing.
        if (200 != requestCode) {
            if (1 == requestCode) {
                if (data != null) {
                    // A null intent, as after backing out of the picker, skips everything; a path
                    // that cannot be resolved shows a failure toast.
                    String path = getFilePath(data.getData());
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File file = new File("/" + path);
                    uriTempFile = FileUtils.getUriForFile(this, file);
                    Log.d("fan", "onActivityResult() returned: " + uriTempFile);
                    iv_certificate_pic.setImageURI(uriTempFile);
                    // The local preview appears at once, and a successful upload replaces it with
                    // the server copy.
                    uploadPic(file);
                }
            } else if (2 == requestCode) {
                // The upload runs only when the camera reports success and the prepared file still
                // exists; otherwise the old image stays.
                if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
                    uriTempFile = FileUtils.getUriForFile(this, cameraFile);
                    iv_certificate_pic.setImageURI(uriTempFile);
                    uploadPic(cameraFile);
                }
            } else if (3 == requestCode) {
                // Decodes the image behind uriTempFile, writes it again as a new JPEG through
                // saveFile and uploads that copy. If the stream cannot be opened, the error is
                // only printed.
                if (data != null) {
                    try {
                        Bitmap b = BitmapFactory.decodeStream(getContentResolver().openInputStream(uriTempFile));
                        saveFile(b);
                        if (dirFile != null) {
                            uploadPic(dirFile);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
