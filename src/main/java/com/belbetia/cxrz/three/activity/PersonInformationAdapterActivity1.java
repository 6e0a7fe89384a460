/*
 * Edits or creates one secondment record: its level, post text, start and end dates and a
 * certificate image. getData reads the launch intent and fills the form, either from an existing
 * record or from a new one. setOnClickListener then wires the controls according to that record's
 * audit status. The level choice arrives through the handler from a popup list. The image is
 * chosen from the gallery or taken with the camera, then uploaded before submit. Submit copies the
 * form into the shared response object and sends it to the server; delete removes the record; both
 * close the screen with a result code.
 */
package com.belbetia.cxrz.three.activity;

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
 * The shared response field is the record being edited. getData sets it, the submit click writes
 * into it, and the delete and submit callbacks return it to the caller.
 */
public class PersonInformationAdapterActivity1 extends BaseActivity implements View.OnClickListener {

    private TextView tv_choose_work_on_secondment_level;
    private EditText et_work_on_secondment_post;
    private TextView tv_choose_start_time;
    private TextView tv_choose_end_time;
    private TextView tv_submit;
    private CustomDatePicker datePicker;

    //1开始时间；2结束时间
    private int flag = 0;
    private String date;
    private String time;

    /**
     * Receives the choice made in the popup list built in setBottomWindow, which is given this
     * handler and the list type. Only a message with what 1 and type 1 is acted on. It shows the
     * chosen name and stores the id that submit sends as relationId. Any other type or what value
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                Bundle data = msg.getData();
                String id_value = data.getString("model_id");
                String name = data.getString("name");
                int type = data.getInt("type", 0);
                if (1 == type) {
                    tv_choose_work_on_secondment_level.setText(name);
                    model_id1 = id_value;
                }
            }
        }
    };
    /**
     * Id of the chosen level. It is seeded from the record in edit mode and replaced by the popup
     * choice. Submit refuses to proceed while it is empty.
     */
    private String model_id1;
    private TextView tv_right;
    private PersonFileResponse response;
    /**
     * Server path of the uploaded certificate image. It starts empty, so submit refuses a new
     * record until uploadPic succeeds.
     */
    private String imgUrl = "";
    private ImageView iv_status;
    /**
     * Audit status copied from the record, if any. It stays null for a new record, and then
     * setOnClickListener takes its editable else branch.
     */
    private String auditingStatus;
    private SimpleDraweeView iv_certificate_pic;
    private Uri uriTempFile;//选中或拍摄图片的 Uri
    private File cameraFile;
    private File dirFile;
    private String standardId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_information1);
    }

    @Override
    protected void findViewById() {
        tv_choose_work_on_secondment_level = findViewById(R.id.tv_choose_work_on_secondment_level);
        et_work_on_secondment_post = findViewById(R.id.et_work_on_secondment_post);
        tv_choose_start_time = findViewById(R.id.tv_choose_start_time);
        tv_choose_end_time = findViewById(R.id.tv_choose_end_time);
        tv_submit = findViewById(R.id.tv_submit);
        tv_right = findViewById(R.id.tv_right);
        iv_status = findViewById(R.id.iv_status);
        iv_certificate_pic = findViewById(R.id.iv_certificate_pic);
    }

    /**
     * Intent type 1 opens an existing record passed as a Serializable extra. Type 2 starts a fresh
     * record. Any other type leaves response null.
     */
    @Override
    protected void getData() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        standardId = intent.getStringExtra("standardId");
        if (1 == type) {
            response = (PersonFileResponse) intent.getSerializableExtra("response");
            tv_choose_work_on_secondment_level.setText(response.getRelationName());
            et_work_on_secondment_post.setText(response.getRedundancyOne());
            // A stored time of 0 means unset and shows an empty field instead of a formatted
            // value.
            tv_choose_start_time.setText(0 == response.getStartTime() ? "" : Util.getFormatTime1(response.getStartTime()));
            tv_choose_end_time.setText(0 == response.getEndTime() ? "" : Util.getFormatTime1(response.getEndTime()));
            model_id1 = response.getRelationId();
            iv_certificate_pic.setImageURI("http://images.example/" + response.getImgUrl());
            imgUrl = response.getImgUrl();
            auditingStatus = response.getAuditingStatus();
            // Status "0" shows the under-review icon and keeps the form editable. Status "1" hides
            // submit and locks the post field. Status "2" shows the refused icon, locks the form
            // and reveals the delete action.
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
                tv_right.setVisibility(View.VISIBLE);
            } else {
                iv_status.setVisibility(View.GONE);
            }
        } else if (2 == type) {
            response = new PersonFileResponse("xxx");
            iv_status.setVisibility(View.GONE);
        }
        // The picker is built here for both modes, because the time fields' clicks call
        // datePicker.show.
        initPicker();
    }


    /**
     * The picker range runs from a fixed lower bound up to today's value from Util.getFormatTime2,
     * so future dates cannot be picked.
     */
    private void initPicker() {
        String nowDate = Util.getFormatTime2(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        // Splitting "yyyy-MM-dd HH:mm" on the space keeps only the yyyy-MM-dd part, which onClick
        // later uses as the preselected day.
        date = time.split(" ")[0];
        /**
         * 初始化时间控件
         */
        datePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
            // The picker returns date and time, but only the day part is written. flag, set by the
            // click that opened the picker, picks the field: 1 writes start, 2 writes end, and the
            // initial 0 writes nothing.
            @Override
            public void handle(String time) {
                String text = time.split(" ")[0];
                if (1 == flag) {
                    tv_choose_start_time.setText(text);
                } else if (2 == flag) {
                    tv_choose_end_time.setText(text);
                }
            }
        }, "1900-01-01 00:00", nowDate);
        datePicker.showSpecificTime(false, 2);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.work_on_secondment);
        tv_right.setText(R.string.delete);
    }

    /**
     * Relies on auditingStatus set in getData. Only status "0" and the null/other case attach
     * clicks to the level and time fields. Under "1" and "2" those stay read-only. Submit, delete
     * and the image get listeners in every case, though their visibility may hide them.
     */
    @Override
    protected void setOnClickListener() {

        tv_submit.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_certificate_pic.setOnClickListener(this);

        if ("0".equals(auditingStatus)) {
            tv_choose_work_on_secondment_level.setOnClickListener(this);
            tv_choose_start_time.setOnClickListener(this);
            tv_choose_end_time.setOnClickListener(this);
            tv_right.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
            et_work_on_secondment_post.setEnabled(true);
        } else if ("1".equals(auditingStatus)) {
            tv_submit.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
            et_work_on_secondment_post.setEnabled(false);
        } else if ("2".equals(auditingStatus)) {
            tv_submit.setVisibility(View.GONE);
            tv_right.setVisibility(View.VISIBLE);
            et_work_on_secondment_post.setEnabled(false);
        } else {
            // A new record has a null status, so "0".equals(null) is false and it lands here. In
            // this branch the delete and submit visibility is left as the layout and getData set
            // it.
            tv_choose_start_time.setOnClickListener(this);
            tv_choose_end_time.setOnClickListener(this);
            tv_choose_work_on_secondment_level.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_work_on_secondment_level:
                getInformationTypeList(1, standardId);
                break;
            case R.id.tv_choose_start_time:
                flag = 1;
                datePicker.show(date);
                break;
            case R.id.tv_choose_end_time:
                flag = 2;
                datePicker.show(date);
                break;
            case R.id.tv_submit:
                // This local time shadows the field of the same name. The field keeps the picker's
                // preselected day for later picker openings.
                String fileName = et_work_on_secondment_post.getText().toString().trim();
                String time = tv_choose_start_time.getText().toString().trim();
                String end_time = tv_choose_end_time.getText().toString().trim();
                String relationName = tv_choose_work_on_secondment_level.getText().toString().trim();
                // relationName is not checked. Every other value, including the uploaded image
                // path, must be non-empty, or a toast is shown and nothing changes.
                if (TextUtils.isEmpty(model_id1) || TextUtils.isEmpty(fileName)
                        || TextUtils.isEmpty(time) || TextUtils.isEmpty(end_time) || TextUtils.isEmpty(imgUrl)) {
                    Util.toast(this, "参数不能为空");
                    return;
                }
                // The record is updated before the request is sent, so a failed request still
                // leaves these values in the in-memory object. The dates are stored as values
                // parsed from yyyy-MM-dd, while the server gets the raw strings.
                response.setRelationId(model_id1);
                response.setRedundancyOne(fileName);
                response.setImgUrl(imgUrl);
                response.setRelationName(relationName);
                response.setStartTime(Util.getFormatTime4(time, "yyyy-MM-dd"));
                response.setEndTime(Util.getFormatTime4(end_time, "yyyy-MM-dd"));
                submitInformation(fileName, time, end_time);
                break;
            case R.id.tv_right:
                showDeleteDialog();
                break;
            case R.id.iv_certificate_pic:
                // Both choices request camera and storage permissions together, and the subscriber
                // gets a single Boolean for the whole request. A refusal only shows a toast.
                final ChoosePhotoDialog dialog = new ChoosePhotoDialog(this, new ChoosePhotoDialog.ChooseListener() {
                    @Override
                    public void chooseGallery() {
                        RxPermissions.getInstance(PersonInformationAdapterActivity1.this)
                                .request(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            selectPicFromLocal();
                                        } else {
                                            Toast.makeText(PersonInformationAdapterActivity1.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void chooseCamera() {
                        RxPermissions.getInstance(PersonInformationAdapterActivity1.this)
                                .request(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                // A new timestamp-named file is made for each
                                                // capture. If creating it fails, the callback
                                                // returns silently and the camera is not started.
                                                cameraFile = new File(Util.getSDPath() + "/cxrz/", System.currentTimeMillis() + ".jpg");
                                                if (!cameraFile.exists()) {
                                                    try {
                                                        cameraFile.getParentFile().mkdirs();
                                                        cameraFile.createNewFile();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                        return;
                                                    }
                                                }
                                                // Request code 2 is the one onActivityResult checks
                                                // to pick up this capture.
                                                FileUtils.startActionCapture(PersonInformationAdapterActivity1.this, cameraFile, 2);
                                            } else {
                                                Toast.makeText(PersonInformationAdapterActivity1.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(PersonInformationAdapterActivity1.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                break;

            default:
                break;
        }
    }


    /**
     * The dialog's findViewById override only sets the confirmation text. Confirm runs the delete
     * request before dismissing; cancel just dismisses.
     */
    private void showDeleteDialog() {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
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
     * Sends the record id as infoId along with the user id. Session headers come from the stored
     * user and session ids.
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
            // Set only by a status 200 reply, so onCompleted closes the screen only after a
            // successful delete.
            private boolean deleted;

            @Override
            public void onCompleted() {
                if (!deleted) {
                    return;
                }
                Intent intent = new Intent();
                // onCompleted has no parameter, so this response is the field, not the server
                // reply. The screen closes with 202 and the record id once the stream completes,
                // only if onNext saw status 200. On error the screen stays open.
                intent.putExtra("id", response.getId());
                setResult(202, intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                Util.onError(PersonInformationAdapterActivity1.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    deleted = true;
                    Util.toast(PersonInformationAdapterActivity1.this, "删除成功");
                } else {
                    Util.toast(PersonInformationAdapterActivity1.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().deleteThisCertificate(subscriber, options, sessionMap);
    }

    /**
     * Sends the form as strings plus the record id, or an empty id if it has none. The callback
     * names its parameter response, so the record is reached through the outer-class prefix.
     */
    private void submitInformation(String fileName, String time, String endTime) {
        String id = response.getId();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("relationId", model_id1);
        options.put("parentRaletionId", standardId);
        options.put("redundancyOne", fileName);
        options.put("imgUrl", imgUrl);
        options.put("startTime", time);
        options.put("endTime", endTime);
        // TextUtils.isEmpty covers both null and "", so a record without an id is sent as "".
        options.put("id", TextUtils.isEmpty(id) ? "" : id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                Util.onError(PersonInformationAdapterActivity1.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                // On success the record is marked "0" (under review) locally and returned with
                // result code 201. That matches the status getData later reads to show the review
                // icon. Any other status leaves the screen open and shows the server message.
                if ("200".equals(response.getStatus())) {
                    Intent intent = new Intent();
                    PersonInformationAdapterActivity1.this.response.setAuditingStatus("0");
                    intent.putExtra("response", PersonInformationAdapterActivity1.this.response);
                    setResult(201, intent);
                    finish();
                } else {
                    Util.toast(PersonInformationAdapterActivity1.this, response.getMessage());
                }
            }
        };
        // The record id decides between the create and the update endpoint: only the marker value
        // "xxx" creates.
        if ("xxx".equals(id)) {
            HttpMethods.getInstance().submitInformation(subscriber, options, sessionMap);
        } else {
            HttpMethods.getInstance().updateInformation(subscriber, options, sessionMap);
        }
    }

    /**
     * 下拉列表条目一
     */
    private void getInformationTypeList(int type, String standardId) {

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
                Util.onError(PersonInformationAdapterActivity1.this, e);
            }

            @Override
            public void onNext(HttpListResult<DropDownResponse> response) {
                if ("200".equals(response.getStatus())) {
                    List<DropDownResponse> list = response.getData();
                    setBottomWindow(list, type);
                }
            }
        };
        HttpMethods.getInstance().getSelectDropDownList(subscriber, options, sessionMap);
    }


    /**
     * Dims the activity window to 0.7 alpha while the list is open. The same LayoutParams object
     * is captured by the dismiss listener, so the window is restored to 1.0 however the popup
     * closes, including outside touches.
     */
    private void setBottomWindow(List<DropDownResponse> list, int type) {
        final BottomPopupListWindow popupWindow = new BottomPopupListWindow(this, list, handler, type);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(tv_choose_work_on_secondment_level, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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

    //调用相册
    private void selectPicFromLocal() {
        // Below API 19 a generic content chooser filtered to images is used; from 19 on the media
        // store picker is used. Both return with request code 1.
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);
    }

    @SuppressWarnings("deprecation")
    private String getFilePath(Uri uri) {
        String image_path;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            image_path = uri.getPath();
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The return value of moveToFirst is not checked. An empty cursor therefore reaches
            // getString with no row selected.
            actualimagecursor.moveToFirst();
            image_path = actualimagecursor.getString(actual_image_column_index);
        }
        return image_path;
    }

    /**
     * 保存文件
     */
    public void saveFile(Bitmap bm) {
        // Saved under /gcxy/ with a timestamp name at full JPEG quality. dirFile is what the
        // caller uploads next, or null if writing failed.
        dirFile = new File(Util.getSDPath() + "/gcxy/", System.currentTimeMillis() + ".jpg");
        dirFile.getParentFile().mkdirs();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(dirFile));
            // A false compress result is turned into an IOException, so that it shares the catch
            // path that sets dirFile to null.
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
                throw new IOException("compress returned false");
            }
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            dirFile = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failing close also nulls dirFile, because the flushed bytes may not all be
                    // on disk.
                    dirFile = null;
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadPic(File file) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        Subscriber<HttpResult<UploadHeadImageBean>> subscriber = new Subscriber<HttpResult<UploadHeadImageBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(PersonInformationAdapterActivity1.this);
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
            public void onNext(HttpResult<UploadHeadImageBean> uploadHeadImageBean) {
                if ("200".equals(uploadHeadImageBean.getStatus())) {
                    // The returned flag is the stored path. It both refreshes the preview through
                    // the image host and becomes imgUrl, which the submit check and request need.
                    // An error closes the dialog without a message.
                    String photo_url = uploadHeadImageBean.getData().getFlag();
                    iv_certificate_pic.setImageURI("http://images.example/" + photo_url);
                    imgUrl = photo_url;
                } else {
                    Toast.makeText(PersonInformationAdapterActivity1.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().uploadCertificateImage(subscriber, fileBody, options, sessionMap);
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1 (gallery), 2 (camera) and 3 are handled. resultCode is read only by the
        // camera branch; the others rely on their own data check.
        if (200 != requestCode) {
            if (1 == requestCode) {
                if (data != null) {
                    // The picked file's path gets a leading slash. The local preview is shown at
                    // once, and imgUrl changes only when the upload succeeds.
                    File file = new File("/" + getFilePath(data.getData()));
                    uriTempFile = FileUtils.getUriForFile(this, file);
                    Log.d("fan", "onActivityResult() returned: " + uriTempFile);
                    iv_certificate_pic.setImageURI(uriTempFile);
                    uploadPic(file);
                }
            } else if (2 == requestCode) {
                // The camera writes into cameraFile, which exists before capture because
                // chooseCamera created it. resultCode therefore decides whether the capture
                // finished, and a cancelled capture leaves an empty file that is not uploaded.
                if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
                    uriTempFile = FileUtils.getUriForFile(this, cameraFile);
                    Log.d("fan", "onActivityResult() returned: " + uriTempFile);
                    iv_certificate_pic.setImageURI(uriTempFile);
                    uploadPic(cameraFile);
                }
                if (cameraFile != null) {
                    Log.d("fan", "onActivityResult() returned: " + cameraFile.getAbsolutePath());
                }
            } else if (3 == requestCode) {
                if (data != null) {
                    try {
                        // Decodes from uriTempFile, the uri left by the most recent gallery or
                        // camera result, not from data. The image is re-saved through saveFile,
                        // and uploadPic runs only if that write succeeded.
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uriTempFile));
                        saveFile(bitmap);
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
