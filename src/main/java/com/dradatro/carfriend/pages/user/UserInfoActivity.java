/*
 * Profile screen that shows the stored user's name, phone and avatar and lets the user replace the
 * avatar. The avatar flow runs through activity results. A dialog picks gallery or camera, the
 * image goes to the system crop action at 250 by 250, and the cropped bitmap is shown, saved and
 * uploaded. The upload callback and updateHeadImgUrl then store the new URL. cacheDirPath and
 * photoPath are the state shared between the camera launch and its result.
 */
package com.dradatro.carfriend.pages.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.util.http.HttpClientManager;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.User;
import com.dradatro.carfriend.util.CommonUtils;
import com.dradatro.carfriend.util.UserManager;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {

	@Bind(R.id.txt_name)
	TextView userName;

	@Bind(R.id.txt_phone)
	TextView userPhone;

	@Bind(R.id.head_img_view)
	ImageView mHeader;

	/**
	 * The external cache directory when one exists, otherwise the internal one; both the camera
	 * output and the saved avatar file go here.
	 */
	private String cacheDirPath;
	/**
	 * Set only when the camera is given an output file, and read back when the capture result
	 * arrives.
	 */
	private String photoPath;
	private Bitmap avatarBitmap;

	private AlertDialog.Builder dialogBuilder;

	private static final String TEMP_PHOTO_NAME = "temp_photo.jpg";

	private static final int REQUEST_IMAGE_CAPTURE = 1;
	private static final int REQUEST_PICK = 2;

	private static final int REQUEST_CROP = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		titleText.setText(R.string.personal_info);

		cacheDirPath = (getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir()).getPath();
		User user = UserManager.getInstance().getUser(context);
		Picasso.with(this).load(user.headimgurl).error(R.mipmap.user_avatar).placeholder(R.mipmap.user_avatar).into(mHeader);
		// The builder is kept so a fresh chooser dialog can be created on every tap of the avatar
		// row; the items list gallery first, then camera.
		dialogBuilder = new AlertDialog.Builder(this).setTitle(R.string.choose_pic)
				.setItems(new String[] { getString(R.string.gallary), getString(R.string.photo) }, new UserInfoDialogClickListener(this));

	}

	@Override
	protected void onResume() {
		// Read again on each resume, so a name changed on UpdateNameActivity appears on return if
		// the stored user was updated.
		User user = UserManager.getInstance().getUser(context);
		userName.setText(user.nickname);
		userPhone.setText(user.phone);
		super.onResume();
	}

	@OnClick(value = { R.id.user_info_layout, R.id.layout_name, R.id.layout_password })
	public void onClickLayout(View v) {
		switch (v.getId()) {
		case R.id.user_info_layout:
			if (dialogBuilder != null) {
				dialogBuilder.create().show();
			}
			break;

		case R.id.layout_name:
			startActivity(new Intent(this, UpdateNameActivity.class));
			break;
		case R.id.layout_password:
			startActivity(new Intent(this, UpdatePwdActivity.class));
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}

	/**
	 * 启动相机拍照
	 */
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted external storage, no EXTRA_OUTPUT is set and photoPath keeps its
		// previous value.
		if (isSdCardMounted()) {
			File dir = new File(cacheDirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			photoPath = cacheDirPath + "/" + System.currentTimeMillis() + ".jpg";
			File file = new File(photoPath);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		}
		startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PICK) {
			if (data != null) {
				cropImage(data.getData());
			}
		} else if (requestCode == REQUEST_IMAGE_CAPTURE) {
			if (isSdCardMounted()) {
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// The first decode reads only the image size without allocating pixels, so a
					// sample size can be chosen before the real decode.
					opt.inJustDecodeBounds = true;
					if (photoPath != null && !photoPath.equals("")) {
						BitmapFactory.decodeFile(photoPath, opt);
						int height = opt.outHeight;
						int width = opt.outWidth;
						int inSampleSize = 1;
						// Scales down toward 480 wide by 800 high. For a photo 3000 wide by 4000
						// high, round(4000/800)=5 and round(3000/480)=6, and the larger value, 6,
						// is used. BitmapFactory rounds inSampleSize down to a power of two, so
						// the decoder may use 4.
						if (height > 800 || width > 480) {
							int heightRatio = Math.round((float) height / (float) 800);
							int widthRatio = Math.round((float) width / (float) 480);
							inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
						}
						opt.inSampleSize = inSampleSize;
						opt.inJustDecodeBounds = false;
						Bitmap bitmap = BitmapFactory.decodeFile(photoPath, opt);
						int rotation = CommonUtils.getImageRotation(photoPath);
						if (rotation != 0) {
							bitmap = CommonUtils.rotateBitmap(bitmap, rotation);
						}
						// The bitmap is inserted into the media store to get a content Uri for the
						// crop action. Afterwards the camera file is deleted, but the media-store
						// copy is not.
						Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
						cropImage(uri);
						if (photoPath != null) {
							File file = new File(photoPath);
							if (file != null && file.exists()) {
								file.delete();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The failure toast shows only when the camera reported success; a failure
					// after a cancelled capture shows nothing.
					if (resultCode == RESULT_OK) {
						Toast.makeText(this, R.string.head_img_change_failed, Toast.LENGTH_SHORT).show();
					}
				}
				// This return skips super.onActivityResult, so the base class never sees camera
				// results while storage is mounted.
				return;
			} else {
				Toast.makeText(this, R.string.has_no_sdcard_cannot_save, Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == REQUEST_CROP) {
			try {
				// The crop was asked for return-data, so the image arrives in the data extra. A
				// cancelled crop with no data throws here and is caught below.
				avatarBitmap = data.getParcelableExtra("data");
				mHeader.setImageBitmap(avatarBitmap);
				saveBitmap(avatarBitmap, String.valueOf(System.currentTimeMillis()));
			} catch (Exception e) {
				e.printStackTrace();
				if (resultCode == RESULT_OK) {
					Toast.makeText(this, R.string.head_img_change_failed, Toast.LENGTH_SHORT).show();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG to cacheDirPath/picName and clears the
	 * HttpClientManager cache. It then posts the file under the key file, and
	 * HeadImageUploadCallback handles the reply.
	 */
	public void saveBitmap(Bitmap bm, String picName) throws IOException {
		String headBmpPath = cacheDirPath + "/" + picName;
		File dir = new File(cacheDirPath);
		if (!dir.exists()) {
			dir.mkdir();
		}
		File photoFile = new File(headBmpPath);
		FileOutputStream fos = new FileOutputStream(photoFile);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
		HttpClientManager.getInstance().clearCache();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("file", photoFile);
		post("https://203.0.113.10:5002/qiniu/bucket/avator", params, new HeadImageUploadCallback(this));
	}

	/**
	 * Sends the avatar URL as headimgurl in a PUT to the user endpoint, after initialising the
	 * HTTP client with the application context.
	 */
	final void updateHeadImgUrl(String avatar) {
		HttpClientManager.getInstance().init(getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("headimgurl", avatar);
		put("https://api.carservice.example/api/user", params, new HeadImageChangeCallback(this, avatar));
	}

	/**
	 * Launches the crop action with a square 1:1 frame and a 250 by 250 output returned inline,
	 * which the REQUEST_CROP branch reads from the data extra.
	 */
	private void cropImage(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);

	}

	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
