/*
 * Settings screen that shows the profile cached through Util, opens the related account screens,
 * logs out and replaces the avatar. Avatar replacement is a chain of activity results: the dialog
 * asks for permissions, then opens the gallery (request 1) or camera (request 2). Either result
 * goes to the crop screen (request 3), whose output is decoded, written by saveFile and sent by
 * uploadPic. cameraFile, uriTempFile and dirFile each carry a file from one step to a later
 * callback. Request 0 returns a changed phone number.
 */
package com.belbetia.cxrz.activity.mine;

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
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.activity.base.LoginActivity;
import com.belbetia.cxrz.activity.mine.study.DeleteLibraryActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.ChoosePhotoDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.UploadHeadImageBean;
import com.belbetia.cxrz.util.ActivityController;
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

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_phone;
	private TextView tv_work_num;
	private TextView tv_name;
	private SimpleDraweeView iv_head;

	/**
	 * Where the crop screen writes its output; set in startPhotoZoom and read when request 3
	 * returns.
	 */
	private Uri uriTempFile;
	/**
	 * Last JPEG written by saveFile; null after a failed save, which blocks the upload.
	 */
	private File dirFile;
	/**
	 * Target file handed to the camera; its existence is checked when request 2 returns.
	 */
	private File cameraFile;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void findViewById() {
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_work_num = (TextView) findViewById(R.id.tv_work_num);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText(R.string.setting);
		String phone = Util.getString(this, Constants.PHONE);
		if (!TextUtils.isEmpty(phone))
			tv_phone.setText(phone);

		String login_name = Util.getString(this, Constants.LOGIN_NAME);
		String name = Util.getString(this, Constants.NAME);
		if (!TextUtils.isEmpty(login_name))
			tv_work_num.setText(login_name);
		else
			tv_work_num.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(name))
			tv_name.setText(name);
		else
			tv_name.setVisibility(View.GONE);

		// Avatar choice: a stored photo path is shown from the remote host. Otherwise gender 1 or
		// 2 picks a matching default, and any other value the generic one.
		String photo = Util.getString(this, Constants.PHOTO);
		int gender = Util.getInt(this, Constants.GENDER);
		if (!TextUtils.isEmpty(photo))
			iv_head.setImageURI("http://oss.example/" + photo);
		else if (1 == gender)
			iv_head.setImageResource(R.mipmap.ic_head_men);
		else if (2 == gender)
			iv_head.setImageResource(R.mipmap.ic_head_women);
		else
			iv_head.setImageResource(R.mipmap.ic_head1);
	}

	@Override
	protected void setOnClickListener() {
		findViewById(R.id.rl_modify_password).setOnClickListener(this);
		findViewById(R.id.rl_modify_phone).setOnClickListener(this);
		findViewById(R.id.tv_logout).setOnClickListener(this);
		findViewById(R.id.rl_cancellation_account).setOnClickListener(this);
		findViewById(R.id.rl_clean_library).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		findViewById(R.id.tv_service_txt).setOnClickListener(this);
		findViewById(R.id.tv_privacy_txt).setOnClickListener(this);
		iv_head.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.rl_modify_password:// 修改密码
				startActivity(new Intent(this, ModifyPasswordActivity.class));
				break;
			case R.id.rl_modify_phone:// 修改手机号
				intent = new Intent(this, ModifyPhoneActivity.class);
				String phone = tv_phone.getText().toString();
				intent.putExtra("phone", phone);
				// Request code 0 is matched in onActivityResult to show the new number.
				startActivityForResult(intent, 0);
				break;
			case R.id.tv_logout://退出登录
				loginOut();
				break;
			case R.id.iv_head:// 头像
				ChoosePhotoDialog dialog = new ChoosePhotoDialog(this, new ChoosePhotoDialog.ChooseListener() {
					@Override
					public void chooseGallery() {
						// RxPermissions emits one Boolean that is true only when all three
						// permissions are granted.
						RxPermissions.getInstance(SettingActivity.this)
								.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								.subscribe(new Action1<Boolean>() {
									@Override
									public void call(Boolean granted) {
										if (granted)
											selectPicFromLocal();
										else
											Toast.makeText(SettingActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
									}
								});

					}

					@Override
					public void chooseCamera() {
						RxPermissions.getInstance(SettingActivity.this)
								.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								.subscribe(new Action1<Boolean>() {
									@Override
									public void call(Boolean granted) {
										if (granted)
											selectPicFromCamera();
										else
											Toast.makeText(SettingActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
									}
								});
					}
				});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				break;
			case R.id.rl_cancellation_account://注销账号
				intent = new Intent(this, CancellationAccountActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_clean_library://清除资料库
				intent = new Intent(this, DeleteLibraryActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_feedback://意见反馈
				intent = new Intent(this, FeedBackListActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_service_txt:// 服务协议
				intent = new Intent(SettingActivity.this, TextWebViewActivity.class);
				intent.putExtra("type", 8);
				intent.putExtra("title", "服务协议");
				startActivity(intent);
				break;
			case R.id.tv_privacy_txt:// 隐私政策
				intent = new Intent(SettingActivity.this, TextWebViewActivity.class);
				intent.putExtra("type", 9);
				intent.putExtra("title", "隐私政策");
				startActivity(intent);
				break;
		}
	}

	/**
	 * 退出系统
	 */
	private void loginOut() {
		Map<String, Object> options = new HashMap<>();
		Map<String, Object> sessionMap = new HashMap<>();
		String user_id = Util.getString(this, Constants.USER_ID);
		options.put("userId", user_id);
		sessionMap.put("user_id", user_id);
		sessionMap.put("session_id", Util.getString(this, Constants.SESSION_ID));

		// The progress dialog opens in onStart and is closed by both onCompleted and onError.
		Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
			@Override
			public void onStart() {
				super.onStart();
				showDialog(SettingActivity.this);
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
			public void onNext(BaseResponse response) {
				if ("200".equals(response.getStatus())) {
					// The saved login name and password are read before finishAll and passed to
					// LoginActivity with the login_out flag set to 1.
					String login_name = Util.getString(SettingActivity.this, Constants.LOGIN_NAME);
					String login_pwd = Util.getString(SettingActivity.this, Constants.LOGIN_PWD);
					ActivityController.finishAll();
					Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
					intent.putExtra("login_name", login_name);
					intent.putExtra("pwd", login_pwd);
					intent.putExtra("login_out", 1);
					startActivity(intent);
					finish();
				} else
					Toast.makeText(SettingActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
			}
		};
		HttpMethods.getInstance().loginOut(subscriber, options, sessionMap);
	}

	private void selectPicFromCamera() {
		if (!Util.isExitsSdcard()) {
			Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
			return;
		}

		cameraFile = new File(Util.getSDPath() + "/cxrz/", System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.belbetia.cxrz.FileProvider", cameraFile));
		else
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, 2);
	}

	private void selectPicFromLocal() {
		Intent intent;
		// Below API 19 a generic image picker is used; newer versions pick directly from the
		// MediaStore images table. Both return under request code 1.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// ModifyPhoneActivity.RESULT_CODE carries a new "phone" extra. Any other result leaves
			// the displayed number unchanged.
			if (resultCode == ModifyPhoneActivity.RESULT_CODE) {
				String phone = data.getExtras().getString("phone");
				tv_phone.setText(phone);
			}
		} else if (1 == requestCode) {
			if (data != null) {
				// java.io.File collapses the doubled leading slash, so an absolute path such as
				// /storage/a.jpg still names the same file.
				startPhotoZoom(new File("/" + getFilePath(data.getData())));
			}
		} else if (2 == requestCode) {
			// The camera writes to EXTRA_OUTPUT and may return no data, so the saved file is
			// checked instead of the Intent.
			if (cameraFile != null && cameraFile.exists()) {
				startPhotoZoom(cameraFile);
			}
		} else if (3 == requestCode) {
			if (data != null) {
				Bitmap bitmap = null;
				try {
					// The cropped image is read from uriTempFile, not from the returned data; data
					// only has to be non-null.
					InputStream is = getContentResolver().openInputStream(uriTempFile);
					try {
						bitmap = BitmapFactory.decodeStream(is);
					} finally {
						// The finally closes the stream even when decoding throws.
						is.close();
					}
					saveFile(bitmap);
					// saveFile nulls dirFile on failure, so a failed write shows the failure toast
					// instead of uploading.
					if (dirFile != null)
						uploadPic(dirFile);
					else
						Toast.makeText(this, "头像上传失败", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void startPhotoZoom(File file) {
		// Asks for a square 1:1 crop scaled to 300x300 and saved as JPEG. Every crop overwrites
		// the same temp_image.jpg on external storage, and the result returns under request code
		// 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(getImageContentUri(file), "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		uriTempFile = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/" + "temp_image.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 3);
	}

	/**
	 * The crop activity is handed a content URI. An existing MediaStore row for this path is
	 * reused; otherwise an existing file is shared through the FileProvider. The result is null when
	 * neither applies.
	 */
	private Uri getImageContentUri(File file) {
		String filePath = file.getAbsolutePath();
		// Finds the MediaStore row whose DATA column equals this file's absolute path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
		Uri uri = null;
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = Uri.parse("content://media/external/images/media");
			uri = Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (file.exists()) {
				// With no MediaStore row, an existing file is shared through the same FileProvider
				// authority used for the camera.
				uri = FileProvider.getUriForFile(this, "com.belbetia.cxrz.FileProvider", file);
			}
		}
		if (cursor != null)
			cursor.close();

		return uri;
	}

	private String getFilePath(Uri uri) {
		String path = "";
		// A file URI already carries the path. Any other URI is resolved through the DATA column
		// of its first row, which assumes the query returns a row.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			path = uri.getPath();
		} else {
			String[] proj = {MediaStore.Images.Media.DATA};
			// managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
			Cursor actualimagecursor = managedQuery(uri, proj, null, null,
					null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			path = actualimagecursor.getString(actual_image_column_index);
		}
		return path;
	}

	public void saveFile(Bitmap bm) {
		// Each save gets a new timestamp name. dirFile keeps the last one so that uploadPic sends
		// it, and is null when the save fails.
		dirFile = new File(Util.getSDPath() + "/gcxy/", System.currentTimeMillis() + ".jpg");
		dirFile.getParentFile().mkdirs();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(dirFile));
			// Quality 80; a false result from compress is turned into an IOException so dirFile is
			// cleared like any other write failure.
			if (!bm.compress(Bitmap.CompressFormat.JPEG, 80, bos))
				throw new IOException("compress failed");
			bos.flush();
			bos.close();
			// Clearing bos after a successful close stops the finally block from closing it a
			// second time; on failure paths the finally closes it.
			bos = null;
		} catch (IOException e) {
			e.printStackTrace();
			dirFile = null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private void uploadPic(File file) {
		String user_id = Util.getString(this, Constants.USER_ID);
		String session_id = Util.getString(this, Constants.SESSION_ID);
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("userId", user_id);

		Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);

		RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);

		Subscriber<HttpResult<UploadHeadImageBean>> subscriber = new Subscriber<HttpResult<UploadHeadImageBean>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Log.d("SettingActivity", "onError() returned: " + e);
			}

			@Override
			public void onNext(HttpResult<UploadHeadImageBean> uploadHeadImageBean) {
				if ("200".equals(uploadHeadImageBean.getStatus())) {
					String photo_url = uploadHeadImageBean.getData().getFlag();
					iv_head.setImageURI("http://oss.example/" + photo_url);
					Util.put(SettingActivity.this, Constants.PHOTO, photo_url);
				} else {
					Toast.makeText(SettingActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		HttpMethods.getInstance().uploadHeadImage(subscriber, fileBody, options, sessionMap);
	}
}
