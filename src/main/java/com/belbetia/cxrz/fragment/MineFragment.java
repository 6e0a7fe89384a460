/*
 * Shows the user's profile tab: cached name, avatar, currency and experience values, plus a
 * pull-to-refresh that fetches the experience value again from the server. Taps on the tab's
 * entries open other activities. Tapping the avatar opens a photo dialog; once permissions are
 * granted, it starts either the gallery picker (request 1) or the camera (request 2).
 * onActivityResult then chains the steps: the picked or captured file goes to the system crop
 * activity (request 3), whose output is decoded, saved again as JPEG into dirFile by saveFile, and
 * uploaded by uploadPic. The fields cameraFile, uriTempFile and dirFile carry state between these
 * steps, so each must be set before the result that reads it arrives.
 */
package com.belbetia.cxrz.fragment;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.classroom.VideoListActivity;
import com.belbetia.cxrz.activity.mine.ExperienceValueActivity;
import com.belbetia.cxrz.activity.mine.MessageListActivity;
import com.belbetia.cxrz.activity.mine.MyJoinSpellLessonListActivity;
import com.belbetia.cxrz.activity.mine.MyPublishSpellLessonListActivity;
import com.belbetia.cxrz.activity.mine.SettingActivity;
import com.belbetia.cxrz.activity.mine.TrainPlanListActivity;
import com.belbetia.cxrz.activity.study.TestRecordActivity;
import com.belbetia.cxrz.activity.study.WrongQuestionCategoryActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.ChoosePhotoDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.InnovativeCurrencyResponse;
import com.belbetia.cxrz.response.UploadHeadImageBean;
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

public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Both displays the avatar and acts as the click target that opens the photo dialog; uploadPic
     * replaces its image after a successful upload.
     */
    private SimpleDraweeView iv_head;
    private TextView tv_experience_value;
    private TextView tv_name;
    private TextView tv_my_innovative_currency;
    /**
     * Its spinner is only stopped inside the getExperienceValue subscriber callbacks.
     */
    private SwipeRefreshLayout swipe;

    /**
     * The Bundle stays empty; nothing in this fragment reads arguments from it.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();

        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Casts the host to MainActivity, so attaching this fragment to any other activity throws
        // ClassCastException here.
        Util.setStatusBarBlue((MainActivity) getActivity());
        setViews(view);
        return view;
    }

    /**
     * 设置控件
     *
     * @param view view
     */
    private void setViews(View view) {
        view.findViewById(R.id.tv_join_spell_lesson).setOnClickListener(this);
        view.findViewById(R.id.tv_publish_spell_lesson).setOnClickListener(this);
        view.findViewById(R.id.iv_setting).setOnClickListener(this);
        view.findViewById(R.id.iv_message).setOnClickListener(this);
        iv_head = (SimpleDraweeView) view.findViewById(R.id.iv_head);
        view.findViewById(R.id.tv_my_innovative_currency).setOnClickListener(this);
        view.findViewById(R.id.tv_statistical_analysis).setOnClickListener(this);
        view.findViewById(R.id.tv_study_record).setOnClickListener(this);
        view.findViewById(R.id.tv_error_book).setOnClickListener(this);
        view.findViewById(R.id.tv_scan_history).setOnClickListener(this);
        view.findViewById(R.id.tv_collected).setOnClickListener(this);
        view.findViewById(R.id.iv_head).setOnClickListener(this);
        view.findViewById(R.id.tv_my_class).setOnClickListener(this);
        view.findViewById(R.id.iv_setting1).setOnClickListener(this);

        // The stored photo value is a relative key that is appended to a fixed base URL; a missing
        // or empty value falls back to the bundled default head image.
        String photo = Util.getString(getActivity(), Constants.PHOTO);
        if (!TextUtils.isEmpty(photo)) {
            iv_head.setImageURI("http://media-bucket.example/" + photo);
        } else {
            iv_head.setImageResource(R.mipmap.ic_default_head);
        }

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_my_innovative_currency = (TextView) view.findViewById(R.id.tv_my_innovative_currency);
        tv_experience_value = (TextView) view.findViewById(R.id.tv_experience_value);
        tv_experience_value.setOnClickListener(this);
        tv_name.setText(Util.getString(getActivity(), Constants.NAME));
        // Concatenating with an empty string turns the stored long into text for setText, so the
        // values cached by earlier sessions appear before any network call returns.
        tv_my_innovative_currency.setText(Util.getLong(getActivity(), Constants.INTEGRATION_NUM) + "");
        tv_experience_value.setText(Util.getLong(getActivity(), Constants.EXPERIENCE_VALUE) + "");
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        // A pull runs getExperienceValue with type 1 on a new thread; type 1 is the only mode that
        // toasts and stops the spinner on success or error.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getExperienceValue(1);
                    }
                }).start();
            }
        });
        // The initial load uses type 2, which quietly updates the value: no success toast, and
        // errors are ignored.
        getExperienceValue(2);
    }

    /**
     * 获取经验值
     */
    private void getExperienceValue(final int type) {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId", user_id);
        Subscriber<HttpResult<InnovativeCurrencyResponse>> subscriber = new Subscriber<HttpResult<InnovativeCurrencyResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (1 == type) {
                    Util.toast(getActivity(), "刷新失败");
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onNext(HttpResult<InnovativeCurrencyResponse> result) {
                // The status is compared as the string "200", not as a number.
                if ("200".equals(result.getStatus())) {
                    InnovativeCurrencyResponse response = result.getData();
                    tv_experience_value.setText(response.getUserExperience() + "");
                    // Caching the value means the next setViews shows it immediately, before its
                    // own request completes.
                    Util.put(getActivity(), Constants.EXPERIENCE_VALUE, response.getUserExperience());
                    if (1 == type) {
                        Util.toast(getActivity(), "刷新成功");
                        swipe.setRefreshing(false);
                    }
                } else {
                    Util.toast(getActivity(), result.getMessage());
                    swipe.setRefreshing(false);
                }
            }
        };
        HttpMethods.getInstance().getMyInnovativeCurrency(subscriber, options, sessionMap);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids registered in setViews but not listed here (such as
        // tv_my_innovative_currency) do nothing when tapped.
        switch (v.getId()) {
            case R.id.tv_join_spell_lesson://我参与的拼团课程
                Intent intent1 = new Intent(getActivity(), MyJoinSpellLessonListActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_publish_spell_lesson://我发布的拼团课程
                Intent intent9 = new Intent(getActivity(), MyPublishSpellLessonListActivity.class);
                startActivity(intent9);
                break;
            // The two settings entries differ only in this type extra of 1; iv_setting1 starts
            // SettingActivity without it.
            case R.id.iv_setting://设置
                Intent intent2 = new Intent(getActivity(), SettingActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.tv_statistical_analysis://统计分析
                // This entry shows a placeholder toast and opens nothing.
                Util.toast(getActivity(), "开发中");
                break;
            case R.id.tv_study_record://考试记录
                Intent intent5 = new Intent(getActivity(), TestRecordActivity.class);
                startActivity(intent5);
                break;
            case R.id.tv_error_book://错题本
                Intent intent6 = new Intent(getActivity(), WrongQuestionCategoryActivity.class);
                startActivity(intent6);
                break;
            // History and collection reuse VideoListActivity with an empty id, told apart by type
            // 2 or 3 and by the title passed as name.
            case R.id.tv_scan_history://观看历史
                Intent intent7 = new Intent(getActivity(), VideoListActivity.class);
                intent7.putExtra("name", "观看历史");
                intent7.putExtra("id", "");
                intent7.putExtra("type", 2);
                startActivity(intent7);
                break;
            case R.id.tv_collected://收藏
                Intent intent8 = new Intent(getActivity(), VideoListActivity.class);
                intent8.putExtra("name", "我的收藏");
                intent8.putExtra("id", "");
                intent8.putExtra("type", 3);
                startActivity(intent8);
                break;
            case R.id.iv_message://消息
                Intent intent10 = new Intent(getActivity(), MessageListActivity.class);
                startActivity(intent10);
                break;
            case R.id.iv_head://头像
                // Both dialog choices request the same three permissions; RxPermissions emits a
                // single Boolean that is true only when all of them are granted, and only then
                // does the picker or camera start.
                final ChoosePhotoDialog dialog = new ChoosePhotoDialog(getActivity(), new ChoosePhotoDialog.ChooseListener() {
                    @Override
                    public void chooseGallery() {
                        RxPermissions.getInstance(getActivity()).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new
                                                                                                                                                                                          Action1<Boolean>() {
                                                                                                                                                                                              @Override
                                                                                                                                                                                              public void call(Boolean granted) {
                                                                                                                                                                                                  if (granted) {
                                                                                                                                                                                                      selectPicFromLocal();
                                                                                                                                                                                                  } else {
                                                                                                                                                                                                      Toast.makeText(getActivity(), "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                                                                                                                                                                                  }

                                                                                                                                                                                              }
                                                                                                                                                                                          });
                    }

                    @Override
                    public void chooseCamera() {
                        RxPermissions.getInstance(getActivity()).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new
                                                                                                                                                                                          Action1<Boolean>() {
                                                                                                                                                                                              @Override
                                                                                                                                                                                              public void call(Boolean granted) {
                                                                                                                                                                                                  if (granted) {
                                                                                                                                                                                                      selectPicFromCamera();
                                                                                                                                                                                                  } else {
                                                                                                                                                                                                      Toast.makeText(getActivity(), "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                                                                                                                                                                                  }

                                                                                                                                                                                              }
                                                                                                                                                                                          });
                    }
                });
                // Drops the dialog's title bar; this is set before show().
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                break;
            case R.id.iv_setting1://设置
                Intent intent11 = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent11);
                break;
            case R.id.tv_experience_value://经验值
                Intent intent12 = new Intent(getActivity(), ExperienceValueActivity.class);
                startActivity(intent12);
                break;
            case R.id.tv_my_class://我的课程表
                Intent intent13 = new Intent(getActivity(), TrainPlanListActivity.class);
                startActivity(intent13);
                break;
        }
    }

    /**
     * Set by selectPicFromCamera and read when request 2 returns. It is kept as a field because
     * the camera app writes straight into this file, so the result can only find the photo through
     * it.
     */
    private File cameraFile;

    /**
     * 拍照
     */
    private void selectPicFromCamera() {
        // Without external storage there is nowhere for the capture to be written, so the camera
        // is never launched.
        if (!Util.isExitsSdcard()) {
            Toast.makeText(getActivity(), "SD卡不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name comes from the current time in milliseconds, so every capture gets a new file
        // under the cxrz folder; mkdirs creates that folder first so the camera app can write into
        // it.
        cameraFile = new File(Util.getSDPath() + "/cxrz/",
                System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                    getActivity(),
                    "com.belbetia.cxrz.FileProvider",
                    cameraFile));
        } else {
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(cameraFile));
        }

        // Request code 2 routes the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 从相册中选择
     */
    private void selectPicFromLocal() {
        Intent intent;
        // Below API 19, a generic image GET_CONTENT chooser is used; from 19 onward, the picker
        // reads directly from the external media store images. Both report back with request code
        // 1.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is returned early, before any of the photo branches run.
        if (200 == requestCode) return;

        if (1 == requestCode) {
            if (data != null) {
                Uri uri = data.getData();
                // The picked URI is turned into a filesystem path so that startPhotoZoom can look
                // the image up in the media store by that path.
                File file = new File("/" + getFilePath(uri));
                startPhotoZoom(file);
            }
        } else if (2 == requestCode) {
            // The capture is checked through the file itself because the camera app was given an
            // output location; if nothing was saved, the file does not exist and no crop is
            // started.
            if (cameraFile != null && cameraFile.exists()) {
                startPhotoZoom(cameraFile);
            }
        } else if (3 == requestCode) {
            if (data != null) {
                try {
                    // The cropped image is read from uriTempFile, the output location passed to
                    // the crop activity, rather than from the returned intent's extras.
                    InputStream is = getActivity().getContentResolver()
                            .openInputStream(uriTempFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    saveFile(bitmap);
                    // saveFile clears dirFile when its write fails, so this check keeps a failed
                    // save from being uploaded.
                    if (dirFile != null) uploadPic(dirFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set by startPhotoZoom to a fixed temp_image.jpg in the external storage root, so each crop
     * overwrites the last one; it is read back when request 3 returns.
     */
    private Uri uriTempFile;

    /**
     * 裁剪图片
     *
     * @param file
     */
    private void startPhotoZoom(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        // The crop activity gets a content URI (media store, or FileProvider for an unindexed file)
        // rather than a file path; the URI is null if the file is neither indexed nor present.
        Uri uri = getImageContentUri(file);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A 1:1 aspect ratio with a 300x300 output gives a square avatar of fixed size.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        // Cropped output goes to this file URI, and onActivityResult reads the bitmap from there.
        uriTempFile = Uri.parse("file://" +
                Environment.getExternalStorageDirectory().getPath() + "/temp_image.jpg");
        intent.putExtra("output", uriTempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Request code 3 routes the crop result to the decode, save and upload branch.
        startActivityForResult(intent, 3);

    }

    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else if (imageFile.exists()) {
            uri = FileProvider.getUriForFile(getActivity(), "com.belbetia.cxrz.FileProvider", imageFile);
        }
        // The cursor is closed on every path, whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    /**
     * 通过URI获取文件路径
     *
     * @param contentUri
     * @return
     */
    private String getFilePath(Uri contentUri) {
        String path;
        if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            path = contentUri.getPath();
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            // managedQuery lets the activity manage the cursor's lifecycle, which is why it is not
            // closed here; getColumnIndexOrThrow throws if the provider has no DATA column.
            Cursor actualimagecursor = getActivity().managedQuery(contentUri, proj, null,
                    null, null);
            int actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            path = actualimagecursor.getString(actual_image_column_index);
        }
        return path;
    }

    /**
     * Set by saveFile and read right after it in onActivityResult to decide whether to call
     * uploadPic and which file to send.
     */
    private File dirFile;

    /**
     * 保存图片
     *
     * @param bm
     */
    public void saveFile(Bitmap bm) {
        // Crops go to a different folder from camera captures; dirFile is assigned before writing,
        // and is cleared if the write fails.
        dirFile = new File(Util.getSDPath() + "/gcxy/",
                System.currentTimeMillis() + ".jpg");
        dirFile.getParentFile().mkdirs();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dirFile));
            // Compresses again as JPEG at quality 80 into the timestamp-named file under the gcxy
            // folder.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            dirFile = null;
            e.printStackTrace();
        }
    }

    /**
     * 上传头像
     *
     * @param file file
     */
    private void uploadPic(File file) {
        // Sends the same userId option and session map as getExperienceValue, together with the
        // file as an image request body.
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        Subscriber<HttpResult<UploadHeadImageBean>> subscriber = new Subscriber<HttpResult<UploadHeadImageBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Upload errors are only logged; the user sees no message and the old avatar
                // stays.
                Log.d("MineFragment", "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpResult<UploadHeadImageBean> uploadHeadImageBean) {
                if ("200".equals(uploadHeadImageBean.getStatus())) {
                    // The server returns the new relative key in flag. It is shown with the same
                    // base URL setViews uses and stored under PHOTO, so later views load the new
                    // avatar.
                    String photo_url = uploadHeadImageBean.getData().getFlag();
                    iv_head.setImageURI("http://media-bucket.example/" + photo_url);
                    Util.put(getActivity(), Constants.PHOTO, photo_url);
                } else {
                    Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show();
                }

            }
        };
        HttpMethods.getInstance().uploadHeadImage(subscriber, fileBody, options, sessionMap);
    }

    public void refreshData() {

    }
}
