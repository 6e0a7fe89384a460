/*
 * Lets a user add, edit or delete one certificate record: the date, post text and image are
 * entered on screen and sent to the server. getData reads the launch intent, fills the form in
 * edit mode and sets the review status. setOnClickListener then uses that status to decide which
 * controls can be changed. A picked or photographed image is uploaded first, and only the path the
 * server returns is kept in imgUrl. Submit and delete results go back to the caller through
 * setResult (201 or 202) with the edited record or its id.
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
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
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
import com.belbetia.cxrz.view.timepicker.CustomDatePicker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 人员信息（资质证书）
 */

public class PersonInformationAdapterActivity3 extends BaseActivity implements View.OnClickListener {
    /**
     * tv_right is the delete action; its label is set in setData and its visibility depends on the
     * review status.
     */
    private TextView tv_choose_work_on_secondment_level, tv_choose_work_on_secondment_time, tv_submit,tv_right;
    private EditText et_work_on_secondment_post;
    private SimpleDraweeView iv_certificate_pic;
    /**
     * The record being edited, or a new one whose id is the sentinel "xxx" on the add path; submit
     * and delete both read its id.
     */
    private PersonFileResponse response;
    private ImageView iv_status;
    /**
     * Review status from the record: "0", "1" or "2" drive different control states. It stays null
     * on the add path, so the default branches apply.
     */
    private String auditingStatus;
    private CustomDatePicker datePicker;
    private String time, date;
    /**
     * Set to 1 before the date picker opens; the picker callback writes the chosen day only when
     * flag is 1.
     */
    private int flag = 0;
    /**
     * Relation id sent as relationId on submit. It is set from the record in edit mode, then
     * replaced by the first drop-down entry if that request succeeds.
     */
    private String model_id1 = "";
    /**
     * Taken from the launch intent; sent both as the drop-down query key and as parentRaletionId
     * on submit.
     */
    private String standardId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_information3);
        initPhotoError();
    }

    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void findViewById() {
        tv_choose_work_on_secondment_level = (TextView) findViewById(R.id.tv_choose_work_on_secondment_level);
        tv_choose_work_on_secondment_time = (TextView) findViewById(R.id.tv_choose_work_on_secondment_time);
        et_work_on_secondment_post = (EditText) findViewById(R.id.et_work_on_secondment_post);
        iv_certificate_pic = (SimpleDraweeView) findViewById(R.id.iv_certificate_pic);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_right = (TextView) findViewById(R.id.tv_right);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type",0);
        standardId = intent.getStringExtra("standardId");
        //进入界面的类型type==1：修改
        if (1 == type) {
            PersonFileResponse personFileResponse = (PersonFileResponse) intent.getSerializableExtra("response");
            Log.d("fan", "response: "+personFileResponse);
            response = personFileResponse;

            tv_choose_work_on_secondment_level.setText(personFileResponse.getRelationName());
            et_work_on_secondment_post.setText(personFileResponse.getRedundancyOne());
            // A start time of 0 means none was stored, so the field is left empty rather than
            // formatted.
            tv_choose_work_on_secondment_time.setText(0 == personFileResponse.getStartTime() ? "" : Util.getFormatTime1(personFileResponse.getStartTime()));
            iv_certificate_pic.setImageURI("http://cxhd.oss-cn-shanghai.aliyuncs.com/" + personFileResponse.getImgUrl());
            // Seeding imgUrl with the stored path lets an edit be submitted without uploading a
            // new image.
            imgUrl = personFileResponse.getImgUrl();
            model_id1 = personFileResponse.getRelationId();
            auditingStatus = personFileResponse.getAuditingStatus();

            // Status "0" keeps the form editable and shows a badge. Status "1" hides submit and
            // locks the post field. Status "2" shows the refused badge, locks the form and exposes
            // delete.
            if ("0".equals(auditingStatus)) {
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.mipmap.ic_examine);
            } else if ("1".equals(auditingStatus)) {
                tv_submit.setVisibility(View.GONE);
                iv_status.setVisibility(View.GONE);
                et_work_on_secondment_post.setEnabled(false);

            } else if ("2".equals(auditingStatus)) {
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.mipmap.ic_refuse1);
                tv_submit.setVisibility(View.GONE);
                et_work_on_secondment_post.setEnabled(false);
                //在被拒绝的状态下可以删除该证书
                tv_right.setVisibility(View.VISIBLE);
            } else {
                iv_status.setVisibility(View.GONE);
            }
        }
        //进入界面的类型type==2：新增
        else if (2 == type) {
            response = new PersonFileResponse("xxx");
            iv_status.setVisibility(View.GONE);
        }

        initPicker();
        // The request is asynchronous; when it succeeds it overwrites model_id1, including the
        // value just copied from the record.
        getInformationTypeList(1,standardId);
    }

    private void initPicker() {
        // nowDate is the upper bound of the picker, so dates after today cannot be chosen.
        String nowDate = Util.getFormatTime2(System.currentTimeMillis());
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        // Splitting "yyyy-MM-dd HH:mm" at the space keeps only the day part; this value is what
        // the picker opens on.
        date = time.split(" ")[0];
        datePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns date and time, but only the part before the space is shown,
                // matching the "yyyy-MM-dd" format that submit parses.
                String time1 = time.split(" ")[0];
                switch (flag) {
                    case 1:
                        tv_choose_work_on_secondment_time.setText(time1);
                        break;
                }

            }
        }, "1900-01-01 00:00", nowDate);
        // The range runs from the start of 1900 up to now.
        datePicker.showSpecificTime(false, 2);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.system_outside_certificate);
        tv_right.setText(R.string.delete);
    }

    @Override
    protected void setOnClickListener() {
        tv_choose_work_on_secondment_level.setOnClickListener(this);
        iv_certificate_pic.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        // This branch reads auditingStatus, which getData sets, so getData must have run first.
        // For status "0" it turns delete, submit, the post field and the image back on.
        if ("0".equals(auditingStatus)) {
            tv_choose_work_on_secondment_time.setOnClickListener(this);
            tv_right.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
            et_work_on_secondment_post.setEnabled(true);
            iv_certificate_pic.setClickable(true);
        } else if ("1".equals(auditingStatus)) {
            tv_submit.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
            et_work_on_secondment_post.setEnabled(false);
            iv_certificate_pic.setClickable(false);
        } else if ("2".equals(auditingStatus)) {
            tv_submit.setVisibility(View.GONE);
            tv_right.setVisibility(View.VISIBLE);
            et_work_on_secondment_post.setEnabled(false);
            iv_certificate_pic.setClickable(false);
        } else {
            tv_choose_work_on_secondment_time.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_work_on_secondment_time:
                // flag must be set before show so the picker callback knows which field to fill.
                flag = 1;
                datePicker.show(date);
                break;
            case R.id.iv_certificate_pic:
                ChoosePhotoDialog photoDialog = new ChoosePhotoDialog(this, new ChoosePhotoDialog.ChooseListener() {
                    @Override
                    public void chooseGallery() {
                        // RxPermissions emits a single true only when all three permissions are
                        // granted. Any refusal shows a toast instead.
                        RxPermissions.getInstance(PersonInformationAdapterActivity3.this).request(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    selectPicFromLocal();
                                } else {
                                    Toast.makeText(PersonInformationAdapterActivity3.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void chooseCamera() {
                        RxPermissions.getInstance(PersonInformationAdapterActivity3.this).request(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        // The camera writes into a file named by the current
                                        // millisecond under the app's folder on external storage.
                                        // The file is created ahead of time so the capture has a
                                        // target.
                                        cameraFile = new File(Util.getSDPath() + "/cxrz/", String.valueOf(System.currentTimeMillis()) + ".jpg");
                                        if (!cameraFile.exists()) {
                                            try {
                                                cameraFile.getParentFile().mkdirs();
                                                cameraFile.createNewFile();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                // If the file cannot be created, the capture is not
                                                // started.
                                                return;
                                            }
                                        }
                                        // Request code 2 equals REQUESTCODE_TAKE, so the result is
                                        // handled by the camera branch of onActivityResult.
                                        FileUtils.startActionCapture(PersonInformationAdapterActivity3.this, cameraFile,2);
                                    } else {
                                        Toast.makeText(PersonInformationAdapterActivity3.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PersonInformationAdapterActivity3.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
                photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                photoDialog.show();
                break;
            case R.id.tv_right:
                showDeleteDialog();
                break;
            case R.id.tv_submit:
                String post = et_work_on_secondment_post.getText().toString().trim();
                String time = tv_choose_work_on_secondment_time.getText().toString().trim();
                // All three values must be non-empty. imgUrl is filled only by a successful upload
                // or by an existing record, so a new entry cannot be submitted until its image
                // upload returns.
                if (!TextUtils.isEmpty(post) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(imgUrl)) {
                    // The record is updated before the request so the object returned with 201
                    // carries the edited values.
                    response.setRedundancyOne(post);
                    response.setImgUrl(imgUrl);
                    // The shown "yyyy-MM-dd" text is parsed back into the numeric start time kept
                    // on the record.
                    response.setStartTime(Util.getFormatTime4(time,"yyyy-MM-dd"));
                    submitInformation(post, time);
                } else {
                    Util.toast(this,"参数不能为空");
                }
                break;
        }
    }

    private void showDeleteDialog() {
        // An anonymous subclass overrides findViewById to put the delete prompt text into the
        // shared confirm/cancel layout.
        BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                ((TextView) findViewById(R.id.tv_item_count)).setText(R.string.delete_certificate);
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
     * Sends the record id as infoId together with the stored user id, and signs the request with
     * the session map built from the saved user and session ids.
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
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onError(PersonInformationAdapterActivity3.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if ("200".equals(baseResponse.getStatus())) {
                    Util.toast(PersonInformationAdapterActivity3.this,"删除成功");
                    Intent intent = new Intent();
                    intent.putExtra("id",response.getId());
                    // The caller gets 202 and the id only when the status is 200. onError
                    // finishes nothing, so the screen stays open.
                    setResult(202,intent);
                    finish();
                } else {
                    Util.toast(PersonInformationAdapterActivity3.this, baseResponse.getMessage());
                }
            }
        };
        HttpMethods.getInstance().deleteThisCertificate(subscriber, options, sessionMap);
    }

    /**
     * One options map serves both add and update. The sentinel id "xxx" becomes an empty id and
     * selects the add call; any other id selects update.
     */
    private void submitInformation(String post, String time) {
        String id = response.getId();

        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("relationId", model_id1);
        options.put("parentRaletionId", standardId);
        options.put("redundancyOne", post);
        options.put("startTime", time);
        options.put("imgUrl", imgUrl);
        // For a new record this sends "" rather than the sentinel.
        options.put("id", "xxx".equals(id) ? "" : id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                Util.onError(PersonInformationAdapterActivity3.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if ("200".equals(baseResponse.getStatus())) {
                    Intent intent = new Intent();
                    // A successful submit puts the record back into review (status "0") before it
                    // is returned with result 201, so the caller sees the new status.
                    response.setAuditingStatus("0");
                    intent.putExtra("response", response);
                    setResult(201,intent);
                    finish();
                } else {
                    Util.toast(PersonInformationAdapterActivity3.this, baseResponse.getMessage());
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
     * Fetches drop-down entries for standardId. On status 200 it takes the first entry's id as
     * model_id1. On failure model_id1 keeps its earlier value and the user is not told.
     */
    private void getInformationTypeList(int type,String standardId) {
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

            }

            @Override
            public void onNext(HttpListResult<DropDownResponse> result) {
                if ("200".equals(result.getStatus())) {
                    List<DropDownResponse> list = result.getData();
                    model_id1 = list.get(0).getId();
                }
            }
        };
        HttpMethods.getInstance().getSelectDropDownList(subscriber, options, sessionMap);
    }

    /**
     * Dims the activity to 0.7 alpha while the list is shown. The same LayoutParams object is
     * restored to 1.0 on dismiss, so closing the list any way brings the brightness back.
     */
    private void setBottomWindow(List<DropDownResponse> downResponses, int type) {
        // The popup reports the chosen item through handler; type is passed along and returned in
        // the message bundle.
        BottomPopupListWindow listPopupWindow = new BottomPopupListWindow(this, downResponses, handler, type);
        listPopupWindow.setOutsideTouchable(true);
        listPopupWindow.showAtLocation(tv_choose_work_on_secondment_level, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //弹出半透明背景
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        //设置背景恢复亮度
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }


    /**
     * Receives a selection from the bottom list as what == 1. Only a bundle whose type is 1
     * updates the level text; other types are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                Bundle data = msg.getData();
                String model_id = data.getString("model_id");
                String level = data.getString("name");
                int type = data.getInt("type", 0);
                if (1 == type) {
                    tv_choose_work_on_secondment_level.setText(level);
                }
            }
        }
    };
    /**
     * uriTempFile holds the URI of the last local image shown, which the crop branch also reads.
     * cameraFile is the capture target. dirFile is the output of saveFile, or null if saving
     * failed.
     */
    private Uri uriTempFile;
    private File cameraFile;
    private File dirFile;

    /**
     * On API 24 and above the camera gets a content URI through the FileProvider authority; older
     * versions get a plain file URI.
     */
    private void selectPicFromCamera() {
        if (!Util.isExitsSdcard()) {
            Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraFile = new File(Util.getSDPath() + "/cxrz/", System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs(); // 创建文件夹
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PersonInformationAdapterActivity3.this, "com.belbetia.cxrz.FileProvider", cameraFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        startActivityForResult(intent, REQUESTCODE_TAKE);

    }

    /**
     * These codes pair each started activity with its branch in onActivityResult.
     */
    private static final int REQUESTCODE_PICK = 1;// 相册选图标记
    private static final int REQUESTCODE_TAKE = 2;// 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 3;// 图片裁切标记
    /**
     * Remote path of the uploaded image, used in the submit request. It stays empty until an
     * upload succeeds or a record is loaded.
     */
    private String imgUrl = "";

    /**
     * 从相册选图
     */
    private void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(intent, REQUESTCODE_PICK);
    }

    /**
     * 获取文件的路径
     */
    private String getFilePath(Uri uri) {
        String path;
        String scheme = uri.getScheme();
        if ("file".equalsIgnoreCase(scheme)) {
            path = uri.getPath();
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);

            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            actualimagecursor.moveToFirst();
            path = actualimagecursor.getString(actual_image_column_index);
        }
        return path;
    }

    public void saveFile(Bitmap bm) {
        // Writes the bitmap as a full-quality JPEG under a separate folder, named by the current
        // millisecond.
        dirFile = new File(Util.getSDPath() + "/gcxy/", System.currentTimeMillis() + ".jpg");
        dirFile.getParentFile().mkdirs(); // 创建文件夹
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dirFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing dirFile on failure is how onActivityResult knows to skip the upload.
            dirFile = null;
        }
    }

    private void uploadPic(File dirFile) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), dirFile);
        Subscriber<HttpResult<UploadHeadImageBean>> subscriber = new Subscriber<HttpResult<UploadHeadImageBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                // A progress dialog is shown for the whole upload; onCompleted and onError both
                // close it.
                showDialog(PersonInformationAdapterActivity3.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
            }

            @Override
            public void onNext(HttpResult<UploadHeadImageBean> uploadHeadImageBeanHttpResult) {
                if ("200".equals(uploadHeadImageBeanHttpResult.getStatus())) {
                    // The returned flag is the stored image path; it becomes imgUrl and is shown
                    // with the remote image prefix.
                    String photo_url = uploadHeadImageBeanHttpResult.getData().getFlag();
                    iv_certificate_pic.setImageURI("http://cxhd.oss-cn-shanghai.aliyuncs.com/" + photo_url);
                    imgUrl = photo_url;
                } else {
                    Toast.makeText(PersonInformationAdapterActivity3.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().uploadCertificateImage(subscriber, file, options, sessionMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 200 are ignored here.
        if (200 == requestCode) {
            return;
        }
        if (REQUESTCODE_PICK == requestCode) {
            // A null intent means the pick was cancelled.
            if (data == null) {
                return;
            }
            // The leading "/" adds a separator to an absolute path; java.io.File collapses
            // "//storage/x.jpg" back to "/storage/x.jpg".
            File file = new File("/" + getFilePath(data.getData()));
            // 上传图片
            uriTempFile = (FileUtils.getUriForFile(this, file));
            // The local copy is previewed at once; imgUrl changes only after the upload reports
            // status 200.
            iv_certificate_pic.setImageURI(uriTempFile);
            uploadPic(file);
        } else if (REQUESTCODE_TAKE == requestCode) {
            // Anything other than RESULT_OK is treated as a cancel, as is a missing camera file.
            if (resultCode != RESULT_OK || cameraFile == null || !cameraFile.exists()) {
                return;
            }
            uriTempFile = (FileUtils.getUriForFile(this, cameraFile));
            iv_certificate_pic.setImageURI(uriTempFile);
            uploadPic(cameraFile);
        } else if (REQUESTCODE_CUTTING == requestCode) {
            if (data == null) {
                return;
            }
            try {
                // Decodes the image behind uriTempFile and saves a JPEG copy, then uploads that
                // copy only if saveFile succeeded.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uriTempFile));
                saveFile(bitmap);
                // 上传图片
                if (dirFile != null) {
                    uploadPic(dirFile);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
