/*
 * Collects feedback text, a suggestion and an optional contact number, lets the user attach one
 * picture, and submits everything to the server. Choosing a picture goes through
 * ChoosePhotoDialog, then a runtime permission request, then a gallery or camera activity started
 * for a result. onActivityResult compares the picked file's size with Constants.PIC_SIZE and
 * either uploads it or shows a size tip. A successful upload stores the returned value in imgUrl,
 * which submitFeedback sends as the photo. With the intent extra type equal to 1 the form is
 * read-only and the submit button is hidden.
 */
package com.belbetia.cxrz.activity.mine;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.dialog.ChoosePhotoDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.FeedBackResponse;
import com.belbetia.cxrz.response.UploadHeadImageBean;
import com.belbetia.cxrz.util.FileUtils;
import com.belbetia.cxrz.util.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.functions.Action1;

public class AddFeedBackActivity extends BaseActivity {

    private EditText et_feed_content, et_modify_content, et_number;
    private TextView tv_submit;
    private SimpleDraweeView iv_feed_back;
    /**
     * URI of the current picture; the gallery and camera branches set it, and the request-3 branch
     * reads the picture back from it.
     */
    private Uri uriTempFile;
    /**
     * File written by saveFile; the request-3 branch checks that it exists before measuring and
     * uploading it.
     */
    private File dirFile;
    /**
     * Server value for the uploaded picture. It stays empty until an upload returns status "200",
     * and submission sends an empty string when no picture was attached.
     */
    private String imgUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Called during onCreate, before any camera or gallery intent can be started.
        initPhotoError();
    }

    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The policy applies to the whole process, not only this screen.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void findViewById() {
        et_feed_content = (EditText) findViewById(R.id.et_feed_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_modify_content = (EditText) findViewById(R.id.et_modify_content);
        et_number = (EditText) findViewById(R.id.et_number);
        iv_feed_back = (SimpleDraweeView) findViewById(R.id.iv_feed_back);
    }

    @Override
    protected void getData() {
        // A type of 1 makes the screen view-only by removing focus from the fields and hiding
        // submit; any other value, including the default 0, leaves the form editable.
        int type = getIntent().getIntExtra("type", 0);
        if (1 == type) {
            tv_submit.setVisibility(View.GONE);
            et_feed_content.setFocusable(false);
            et_modify_content.setFocusable(false);
            et_number.setFocusable(false);
        } else {
            et_feed_content.setFocusable(true);
            et_modify_content.setFocusable(true);
            et_number.setFocusable(true);
            tv_submit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.feedback);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so whitespace-only feedback or suggestion counts as empty
                // and blocks submission; the phone number may be left blank.
                String feedback = et_feed_content.getText().toString().trim();
                String suggestion = et_modify_content.getText().toString().trim();
                String phoneNumber = et_number.getText().toString().trim();
                if (TextUtils.isEmpty(feedback) || TextUtils.isEmpty(suggestion)) {
                    Util.toast(AddFeedBackActivity.this, "参数不能为空");
                    return;
                }
                submitFeedback(feedback, suggestion, phoneNumber);
            }
        });
        iv_feed_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both choices ask for the same three permissions; RxPermissions emits true only
                // when all of them are granted, otherwise a toast is shown.
                final ChoosePhotoDialog dialog = new ChoosePhotoDialog(AddFeedBackActivity.this, new ChoosePhotoDialog.ChooseListener() {
                    @Override
                    public void chooseGallery() {
                        RxPermissions.getInstance(AddFeedBackActivity.this).
                                request(android.Manifest.permission.CAMERA,
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE).
                                subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            selectPicFromLocal();
                                        } else {
                                            Toast.makeText(AddFeedBackActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void chooseCamera() {
                        RxPermissions.getInstance(AddFeedBackActivity.this).
                                request(android.Manifest.permission.CAMERA,
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE).
                                subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                // The camera output gets a timestamped name on
                                                // external storage. The file is created before
                                                // capture, and if creation throws, the camera is not
                                                // opened.
                                                cameraFile = new File(Util.getSDPath() + "/cxrz/", String.valueOf(System.currentTimeMillis()) + ".jpg");
                                                // 判断文件是否存在
                                                if (!cameraFile.exists()) {
                                                    try {
                                                        // 创建文件夹和文件
                                                        cameraFile.getParentFile().mkdirs();
                                                        cameraFile.createNewFile();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                        return;
                                                    }
                                                }
                                                // Request code 2 routes the result to the camera
                                                // branch of onActivityResult, which reads
                                                // cameraFile.
                                                FileUtils.startActionCapture(AddFeedBackActivity.this, cameraFile, 2);
                                            } else {
                                                Toast.makeText(AddFeedBackActivity.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(AddFeedBackActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        });
    }

    private void submitFeedback(String feedback, String suggestion, String phoneNumber) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        FeedBackResponse response = new FeedBackResponse();
        response.setUserId(user_id);
        response.setFeedbackContent(feedback);
        response.setFeedbackSuggest(suggestion);
        // A blank contact number or missing picture is sent as an empty string; TextUtils.isEmpty
        // also treats null as empty.
        response.setContactWay(TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber);
        response.setFeedbackPhoto(TextUtils.isEmpty(imgUrl) ? "" : imgUrl);
        options.put("userId", user_id);
        options.put("feedbackContent", feedback);
        // The feedback time is stamped on the device at the moment of submission.
        options.put("feedbackTime", Util.getFormatTime3());
        options.put("feedbackSuggest", suggestion);
        options.put("feedbackPhoto", TextUtils.isEmpty(imgUrl) ? "" : imgUrl);
        options.put("contactWay", TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber);
        Subscriber<HttpResult<FeedBackResponse>> subscriber = new Subscriber<HttpResult<FeedBackResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(AddFeedBackActivity.this, "提交失败");
            }

            @Override
            public void onNext(HttpResult<FeedBackResponse> response) {
                // On "200" the screen returns result 201 with the server's record and closes; any
                // other status shows the server message and keeps the form open.
                if ("200".equals(response.getStatus())) {
                    Util.toast(AddFeedBackActivity.this, "提交成功");
                    Intent intent = new Intent();
                    intent.putExtra("response", response.getData());
                    setResult(201, intent);
                    finish();
                } else {
                    Util.toast(AddFeedBackActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().addFeedBack2(subscriber, options, sessionMap);
    }

    private void selectPicFromLocal() {
        Intent intent;
        // Below API 19 the generic content picker filtered to images is used, and from 19 on the
        // MediaStore image picker; both report back under request code 1.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * A file URI yields its path directly. Any other URI is queried for the MediaStore DATA
     * column, and the first row's value is used, so the URI must point at a MediaStore image row.
     */
    private String getFilePath(Uri uri) {
        String path;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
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

    /**
     * Writes the bitmap as a JPEG at quality 100 to a new timestamped file. If writing fails, the
     * partial file is deleted, so callers check dirFile.exists() to learn whether saving worked.
     */
    public void saveFile(Bitmap bm) {
        dirFile = new File(Util.getSDPath() + "/gcxy/", System.currentTimeMillis() + ".jpg");
        dirFile.getParentFile().mkdirs();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(dirFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            dirFile.delete();
        }
    }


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
                showDialog(AddFeedBackActivity.this);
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
                    // The returned flag is appended to a fixed media base URL for the preview;
                    // only the bare flag is kept in imgUrl for submission.
                    String photo_url = uploadHeadImageBean.getData().getFlag();
                    iv_feed_back.setImageURI("http://media.example/" + photo_url);
                    imgUrl = photo_url;
                } else {
                    Toast.makeText(AddFeedBackActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().uploadCertificateImage(subscriber, fileBody, options, sessionMap);
    }

    private File cameraFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Decodes the picture behind uriTempFile and re-saves it as a JPEG through saveFile.
            // The saved copy is uploaded only if it exists and is under the size limit.
            case 3:
                if (data != null) {
                    try {
                        InputStream in = getContentResolver().openInputStream(uriTempFile);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                        saveFile(bitmap);
                        if (!dirFile.exists()) {
                            break;
                        }
                        long length1 = dirFile.length();
                        Log.d("fan", "3long:" + length1);
                        // The check is strict: a file of exactly PIC_SIZE bytes is refused, so for
                        // a limit of N the largest upload is N-1 bytes.
                        if (Constants.PIC_SIZE > length1) {
                            uploadPic(dirFile);
                        } else {
                            showTip();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 1:
                if (data != null) {
                    // Gallery branch: resolves a filesystem path from the returned URI, previews
                    // it through a URI from FileUtils, then applies the same size check as the
                    // other branches.
                    File file = new File("/" + getFilePath(data.getData()));
                    uriTempFile = FileUtils.getUriForFile(this, file);
                    iv_feed_back.setImageURI(uriTempFile);

                    long length1 = file.length();
                    Log.d("fan", "1long:" + length1);
                    if (Constants.PIC_SIZE > length1) {
                        uploadPic(file);
                    } else {
                        showTip();
                    }
                }
                break;
            case 2:
                // The camera branch runs only when the capture reports RESULT_OK and the
                // pre-created file is still present; otherwise nothing is previewed or uploaded.
                if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
                    uriTempFile = FileUtils.getUriForFile(this, cameraFile);
                    iv_feed_back.setImageURI(uriTempFile);
                    long length1 = cameraFile.length();
                    Log.d("fan", "2long:" + length1);
                    if (Constants.PIC_SIZE > length1) {
                        uploadPic(cameraFile);
                    } else {
                        showTip();
                    }
                }
                break;
        }
    }

    private void showTip() {
        // Shown whenever a picked picture is too large; confirming resets the preview to the
        // placeholder image and closes the dialog.
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_only_confirm) {
            @Override
            public void findViewById() {
                TextView tv = (TextView) findViewById(R.id.tv_content);
                tv.setText(R.string.pic_size_tip);
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                iv_feed_back.setImageResource(R.mipmap.ic_certificate);
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

}
