/*
 * Lets the signed-in user edit their profile and replace their avatar. initData fetches the stored
 * details and fills the form. The camera icon opens a popup that starts either a camera capture
 * into a time-named file or a gallery pick. onActivityResult then shrinks, rotates and re-encodes
 * the chosen image as JPEG, shows it, and records its path in one of three fields. On confirm,
 * confirmEdit uploads whichever image was recorded, then saveProfile checks the form, sends only
 * the fields that differ from the fetched details, and closes the screen.
 */
package com.example.hhskj.hhs.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseActivity;
import com.example.hhskj.hhs.bean.ApiUserDetailBean;
import com.example.hhskj.hhs.bean.ReturnStringBean;
import com.example.hhskj.hhs.bean.UserDetailBean;
import com.example.hhskj.hhs.timolib.AppPaths;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.ImageLoader;
import com.example.hhskj.hhs.timolib.PermissionHelper;
import com.example.hhskj.hhs.timolib.UserApi;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.timolib.dialog.ToastFailureCallback;
import com.example.hhskj.hhs.timolib.dialog.TripleToastCallback;
import com.example.hhskj.hhs.timolib.dialog.UserInfoToastCallback;
import com.example.hhskj.hhs.timolib.http.FormParams;
import com.example.hhskj.hhs.utils.FileUtils;
import com.example.hhskj.hhs.utils.DeviceUtil;
import com.example.hhskj.hhs.utils.ValidateUtils;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.ClearEditText;
import com.example.hhskj.hhs.view.CustomToolBar;
import com.example.hhskj.hhs.view.PhotoPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the popup's listener, so the popup's buttons arrive in setOnItemClick.
 */
public class EditUserPersonalActivity extends BaseActivity implements PhotoPopupWindow.OnPhotoItemClickListener{

	//相册选择照片回调
	private int pickRequestCode = 200;
	//拍照回调
	private int cameraRequestCode = 100;
	/**
	 * Released and cleared by recycleBitmap before each new camera capture.
	 */
	private Bitmap cachedBitmap;
	/**
	 * Target file of the current camera capture. When photoPath is set, confirmEdit uploads this
	 * file, and onActivityResult has overwritten it with the compressed photo by then.
	 */
	private File cameraFile;
	/**
	 * Set only after a camera result has been compressed, and cleared when a gallery picture follows.
	 * confirmEdit checks it before contentPath and pickedFilePath.
	 */
	private String photoPath;
	//从相册查询到的图片路径
	private String contentPath;
	//拾取图片时的路径
	private String pickedFilePath;
	//拾取图片时的路径
	private String rawPath;
	//从相册查询到的图片文件
	private File contentFile;
	//拾取图片时的文件
	private File pickedFile;
	//拾取图片时的Uri
	private Uri pickedUri;
	//返回用户详细信息
	private UserDetailBean userDetail;
	//个人信息是否被修改
	private boolean profileChanged;
	/**
	 * Created on first use and then reused; showPhotoPopup sets its listener again on every show.
	 */
	private PhotoPopupWindow photoPopup;
	/**
	 * This toolbar also gets its own click listener in onCreate, which finishes the activity.
	 */
	@BindView(R.id.edit_back)
	CustomToolBar mEditBack;
	//头像
	@BindView(R.id.photo)
	CircleImageView mPhoto;
	//相机图标
	@BindView(R.id.icon_to_photo)
	ImageView mIconToPhoto;
	//名字
	@BindView(R.id.et_user_name)
	ClearEditText mEtUserName;
	//电话
	@BindView(R.id.phone)
	TextView mPhone;
	//添加电话
	@BindView(R.id.add_phone)
	LinearLayout mAddPhone;
	//职位
	@BindView(R.id.et_profession)
	ClearEditText mEtProfession;
	//公司
	@BindView(R.id.et_company)
	ClearEditText mEtCompany;
	//地址
	@BindView(R.id.et_address)
	ClearEditText mEtAddress;
	//微信
	@BindView(R.id.et_wechat)
	ClearEditText mEtWechat;
	//邮箱
	@BindView(R.id.et_email)
	ClearEditText mEtEmail;
	//备注
	@BindView(R.id.et_remark)
	ClearEditText mEtRemark;
	//取消
	@BindView(R.id.bt_cancel)
	Button mBtCancel;
	//确定
	@BindView(R.id.bt_confirm)
	Button mBtConfirm;
	@BindView(R.id.root)
	RelativeLayout mRoot;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_user_personal;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initListeners() {


	}

	@Override
	public void initPlatform() {
		ViewUtils.setDimension(activity, "height");
		ViewUtils.setDimension(activity, "width");
	}

	@Override
	protected void beforeInit() {

	}

	@Override
	protected void afterInit() {

	}

	@Override
	protected void initData() {
		// The reply arrives asynchronously. Until onSuccess runs, userDetail stays null, so a save
		// made before then treats every field as changed.
		UserApi.getInstance().getUserDetail(this, new UserInfoToastCallback<ApiUserDetailBean>() {
			@Override
			public void onSuccess(ApiUserDetailBean apiUserDetailBean) {
				userDetail = apiUserDetailBean.getReturnData().getResult();
				// A null result leaves the form empty and userDetail null.
				if (userDetail!=null) {
					//头像
					ImageLoader.getInstance().loadImage(EditUserPersonalActivity.this, userDetail.getPicture(), mPhoto);
					//名字
					AppUtils.getInstance().setEditTextOrEmpty(userDetail.getName(), mEtUserName);
					//电话
					String phone = UserManager.getInstance().getUser().getPhone() == null ? "" : "(" + UserManager.getInstance().getUser().getPhone()+")" ;
					// The phone comes from the signed-in user held by UserManager, not from the
					// fetched details. A phone of 555 is shown as (555), and a null phone is shown
					// as an empty string.
					AppUtils.getInstance().setTextOrEmpty(phone,mPhone);
					//职位
					AppUtils.getInstance().setEditTextOrEmpty(userDetail.getPosition() ,mEtProfession);
					//公司
					AppUtils.getInstance().setEditTextOrEmpty(userDetail.getCompany(),mEtCompany);
					//地址
					AppUtils.getInstance().setEditTextOrEmpty(userDetail.getAddress(),mEtAddress);
					//微信
					AppUtils.getInstance().setEditTextOrEmpty(userDetail.getWeChat(),mEtWechat);
					//邮箱
					AppUtils.getInstance().setEditTextOrEmpty(userDetail.getEmail(),mEtEmail);
					//备注
					AppUtils.getInstance().setEditTextOrEmpty(userDetail.getRemark(),mEtRemark);
				}
			}
		});
	}

	@Override
	protected void onPermissionResult(boolean permissionGranted) {

	}

	@Override
	public boolean isDoubleBackExit() {
		return false;
	}

	@OnClick({R.id.icon_to_photo, R.id.bt_confirm, R.id.bt_cancel, R.id.add_phone})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.icon_to_photo:
				// Asks for camera permission and shows the popup at once, without waiting for
				// onPermissionResult, which does nothing here.
				PermissionHelper.getInstance().requestCameraPermissions(this);
				showPhotoPopup();
				break;
			//确定
			case R.id.bt_confirm:
				confirmEdit();
				break;
			//取消
			case R.id.bt_cancel:
				finish();
				break;
			//添加电话
			case R.id.add_phone:
				// Adding a phone only shows a toast.
				AppUtils.getInstance().showToast(getString(R.string.function_not_work));
				break;
		}
	}

	// 先上传新头像（如有），再保存个人信息
	private void confirmEdit() {
		// Only one image is uploaded: a camera photo comes before a gallery copy, which comes
		// before a file-path pick. saveProfile runs only inside onSuccess, so a failed upload
		// leaves the profile unsaved and the screen open.
		if (!TextUtils.isEmpty(photoPath)) {
			// photoPath is checked but cameraFile is sent; both name the same compressed photo
			// after a camera result.
			UserApi.getInstance().uploadFile(this, cameraFile, new TripleToastCallback() {
				@Override
				public void onSuccess(Object o) {
					AppUtils.getInstance().showToast("更新头像成功");
					saveProfile();
				}
			});
		} else if (!TextUtils.isEmpty(contentPath)) {
			UserApi.getInstance().uploadFile(this, contentFile, new TripleToastCallback() {
				@Override
				public void onSuccess(Object o) {
					AppUtils.getInstance().showToast("更新头像成功");
					saveProfile();
				}
			});
		} else if (!TextUtils.isEmpty(pickedFilePath)) {
			UserApi.getInstance().uploadFile(this, pickedFile, new TripleToastCallback() {
				@Override
				public void onSuccess(Object o) {
					AppUtils.getInstance().showToast("更新头像成功");
					saveProfile();
				}
			});
		} else {
			saveProfile();
		}
	}

	private void showPhotoPopup() {
		if (photoPopup == null){
			photoPopup = new PhotoPopupWindow(this);
		}
		// Shown at the bottom centre of the root layout, which is looked up by id here rather than
		// through mRoot.
		photoPopup.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// The listener is set after the popup is shown; clicks on the popup's buttons go to
		// setOnItemClick.
		photoPopup.setOnItemClickListener(this);
	}

	private void saveProfile() {
		String name = mEtUserName.getText().toString().trim();
		// Name, profession, company, WeChat and email are required. The first empty one stops the
		// save with a toast, and an avatar that was already uploaded in confirmEdit stays
		// uploaded.
		if (TextUtils.isEmpty(name)) {
			AppUtils.getInstance().showToast(getString(R.string.error_name_cant_null));
			return;
		}
		String profession = mEtProfession.getText().toString().trim();
		if (TextUtils.isEmpty(profession)) {
			AppUtils.getInstance().showToast(getString(R.string.error_profession_cant_null));
			return;
		}
		String company = mEtCompany.getText().toString().trim();
		if (TextUtils.isEmpty(company)) {
			AppUtils.getInstance().showToast(getString(R.string.error_company_cant_null));
			return;
		}
		// Address and remark may be left empty.
		String address = mEtAddress.getText().toString().trim();
		String wechat = mEtWechat.getText().toString().trim();
		if (TextUtils.isEmpty(wechat)) {
			AppUtils.getInstance().showToast(getString(R.string.error_wechat_cant_null));
			return;
		}
		String email = mEtEmail.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			AppUtils.getInstance().showToast(getString(R.string.error_email_cant_null));
			return;
		} else if (!ValidateUtils.isEmail(email)) {
			AppUtils.getInstance().showToast(getString(R.string.error_please_edit_right_email));
			return;
		}
		String remark = mEtRemark.getText().toString().trim();

		if (userDetail == null) {
			// A user without a profile yet (the reply's result is null): every field counts as new.
			userDetail = new UserDetailBean();
		}
		// A field is added only if its stored value is empty or differs from the form. For
		// example, a stored company of A with A typed adds nothing, while B typed adds company B.
		// A field that is stored empty is always sent, even when it is also empty in the form.
		FormParams params = new FormParams();
		if (TextUtils.isEmpty(userDetail.getName()) || (!userDetail.getName().equals(name))) {
			params.setName(name);
			profileChanged = true;
		}
		if (TextUtils.isEmpty(userDetail.getPosition()) || (!userDetail.getPosition().equals(profession))) {
			params.setPosition(profession);
			profileChanged = true;
		}
		if (TextUtils.isEmpty(userDetail.getCompany()) || (!userDetail.getCompany().equals(company))) {
			params.setCompany(company);
			profileChanged = true;
		}
		if (TextUtils.isEmpty(userDetail.getAddress()) || (!userDetail.getAddress().equals(address))) {
			params.setAddress(address);
			profileChanged = true;
		}
		if (TextUtils.isEmpty(userDetail.getWeChat()) || (!userDetail.getWeChat().equals(wechat))) {
			params.setWeChat(wechat);
			profileChanged = true;
		}
		if (TextUtils.isEmpty(userDetail.getEmail()) || (!userDetail.getEmail().equals(email))) {
			params.setEmail(email);
			profileChanged = true;
		}
		// Remark works differently: a non-empty stored remark is replaced only by a non-empty one,
		// so clearing the field sends nothing, while an empty stored remark is always sent.
		if ((TextUtils.isEmpty(userDetail.getRemark())) || (!TextUtils.isEmpty(remark) && !userDetail.getRemark().equals(remark))) {
			params.setRemark(remark);
			profileChanged = true;
		}
		// profileChanged is a field and is not reset here, so once an earlier attempt has set it,
		// it stays true for later attempts.
		if (profileChanged) {
			// With changes, the screen closes only after the update succeeds; with no changes it
			// closes at once.
			UserApi.getInstance().updateUser(EditUserPersonalActivity.this, params, new ToastFailureCallback<ReturnStringBean>() {
				@Override
				public void onSuccess(ReturnStringBean returnStringBean) {
					//提示用户信息更新成功
					AppUtils.getInstance().showToast(getString(R.string.success_update_user_message));
					finish();
				}
			});
		} else {
			finish();
		}
	}


	@Override
	public void setOnItemClick(View v) {
		// AppPaths.imageDir is created for every popup choice, cancel included, while the camera
		// file goes into a separate myimage folder on external storage.
		File file = new File(AppPaths.imageDir);
		if (!file.exists()) {
			file.mkdirs();// 创建文件夹
		}
		switch (v.getId()) {
			case R.id.takePhotoBtn:
				photoPopup.dismiss();
				recycleBitmap();

				File dir = new File(Environment.getExternalStorageDirectory(), "myimage");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The file name is the current time to the second, so two captures within the same
				// second would get the same name.
				SimpleDateFormat formatter = new SimpleDateFormat( "yyyyMMddHHmmss", Locale.getDefault());
				Date date = new Date();
				String str = formatter.format(date);
				cameraFile = new File(dir, str + ".jpg");
				// The camera starts only when the file is new. If a file with that name already
				// exists, the toast branch runs instead and no capture starts.
				if (!cameraFile.exists()) {
					try {
						cameraFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// toContentUri gives a FileProvider content URI on API 24 and above, where
					// passing file URIs in intents is refused.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, toContentUri(EditUserPersonalActivity.this, cameraFile));// MediaStore.EXTRA_OUTPUT用来指定图片位置
					startActivityForResult(intent, cameraRequestCode);
				}else{
					Toast.makeText(this, "sdcard无效或没有插入!", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.pickPhotoBtn:
				photoPopup.dismiss();
				// The pick comes back to onActivityResult under pickRequestCode.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, pickRequestCode);// 采用ForResult打开
				break;
			case R.id.cancelBtn:
				photoPopup.dismiss();
				break;
			default:
				break;
		}
	}

	private void recycleBitmap() {
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}

	private static Uri toContentUri(Context context, File file)
	{
		if (context == null || file == null) {
			// Explicitly throws a NullPointerException when the context or the file is missing.
			throw new NullPointerException();
		}
		Uri result;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The authority must match a FileProvider declared under that same name, or
			// getUriForFile throws.
			result = FileProvider.getUriForFile(context.getApplicationContext(), "com.example.hhskj.hhs.fileprovider", file);//包名.fileprovider
		} else {
			result = Uri.fromFile(file);
		}
		return result;
	}

	/**
	 * 拍照或从相册选择后，压缩图片并显示到界面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and results that are not RESULT_OK are ignored, so a cancelled
		// capture leaves the previous photo choice in place.
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照获取图片
		if (requestCode == cameraRequestCode&& resultCode == Activity.RESULT_OK) {
			if (cameraFile != null && !TextUtils.isEmpty(cameraFile.getParent())) {
				// The photo is compressed in place at quality 90. Input and output are the same
				// path, so compressImage deletes the file only after it has already decoded it,
				// then writes the re-encoded JPEG.
				compressImage(cameraFile.getPath(), cameraFile.getPath(), 90);
				ImageLoader.getInstance().loadImageFile(this, cameraFile, mPhoto);
				//这就是照相时候地址，可以上传后台了
				photoPath = cameraFile.getPath();
			}
		} else if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
			// Chooses between resolving the pick through the media store and reading its path with
			// getRealPathFromUri.
			if (DeviceUtil.isContentUriSupported()) {
				handleImageResult(data);
			} else {
				handleFileResult(data);
			}
		}
	}

	private void handleImageResult(Intent data) {
		Uri uri = data.getData();
		// A file URI of an image becomes its media store content URI when a matching row exists;
		// otherwise the URI is returned unchanged.
		pickedUri = resolveImageUri(data);
		String scheme = pickedUri.getScheme();
		if ("content".equals(scheme)){
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// 查询选择图片
			Cursor cursor = getContentResolver().query(pickedUri, filePathColumn, null, null, null);
			// The first row gives the file path. A quality 95 re-encode of it goes to the cache
			// folder under its name and becomes contentPath; the picked file stays as it is.
			cursor.moveToFirst();
			// 获取路径
			contentPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			cursor.close();
			// Clearing photoPath makes confirmEdit skip the camera photo and upload this gallery
			// copy instead.
			photoPath = null;
			// 压缩从相册选择的照片
			contentPath = compressImage(contentPath, new File(getCacheDir(), new File(contentPath).getName()).getPath(), 95);
			FileUtils.scanMediaFile(contentPath);
			contentFile = new File(contentPath);
			if (contentPath != null && !TextUtils.isEmpty(contentFile.getParent())) {
				ImageLoader.getInstance().loadImageFile(this, contentFile, mPhoto);
			}
		} else if ("file".equals(scheme)) {
			String path = uri.getPath();
		}
	}
	// 将 file:// 图片地址转换为媒体库的 content:// 地址
	public Uri resolveImageUri(Intent data) {
		Uri uri = data.getData();
		String intentType = data.getType();
		// Only file URIs whose intent type is null or contains image/ are looked up; content URIs
		// pass through unchanged.
		if (uri.getScheme().equals("file")
				&& (intentType == null || intentType.contains("image/"))) {
			String selectedImagePath = uri.getEncodedPath();
			if (selectedImagePath != null) {
				// Decodes the path, so %20 becomes a space, to match how paths are stored in the
				// DATA column.
				selectedImagePath = Uri.decode(selectedImagePath);
				ContentResolver cr = getContentResolver();
				StringBuffer buff = new StringBuffer();
				// The path is bound as the selection argument of a "(DATA=?)" clause.
				buff.append("(")
						.append(MediaStore.Images.ImageColumns.DATA)
						.append("=")
						.append("?")
						.append(")");
				Cursor cur = cr.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.ImageColumns._ID },
						buff.toString(), new String[] { selectedImagePath }, null);

				int index = 0;
				// Each row first stores the column index in index and then replaces it with that
				// row's _id, so the last row's _id is kept. With no rows, index stays 0.
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
					// set _id value
					index = cur.getInt(index);
				}
				cur.close();

				// An _id of 0 counts as not found, and the original URI is returned.
				if (index == 0) {
					//not found pic, return
				} else {
					// The _id becomes the last path segment, so an _id of 42 ends the URI in /42.
					Uri uri_temp = Uri.parse("content://media/external/images/media/"+ index);
					if (uri_temp != null) {
						uri = uri_temp;
					}
				}
			}
		}
		return uri;
	}

	private void handleFileResult(Intent data) {
		// rawPath is the picked file's path, read from the media store DATA column.
		rawPath = getRealPathFromUri(data.getData());
		// A decodable picked file is re-encoded at quality 90 into the cache folder under its name;
		// the picked file itself stays as it is.
		pickedFilePath = compressImage(rawPath, new File(getCacheDir(), new File(rawPath).getName()).getPath(), 90);
		// A contentPath left over from an earlier content pick is not cleared here, and
		// confirmEdit checks it before pickedFilePath.
		photoPath = null;
		FileUtils.scanMediaFile(pickedFilePath);
		pickedFile = new File(pickedFilePath);
		if (pickedFilePath != null && !TextUtils.isEmpty(pickedFile.getParent())) {
			ImageLoader.getInstance().loadImageFile(this, pickedFile, mPhoto);
		}
	}

	// 获取真实路径
	public String getRealPathFromUri(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA};
		// managedQuery ties the cursor to the activity's lifecycle, so the cursor is not closed
		// here.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		// Throws if the DATA column is absent; only the first row is read.
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * 使用BitmapFactory。options设置缩放比例
	 * @param filePath 文件路径
	 * @param outPath  出口路径
	 * @param quality  质量
	 */
	public static String compressImage(String filePath, String outPath, int quality) {

		// The image is decoded at reduced size before anything is rotated or written.
		Bitmap bm = decodeSampledBitmap(filePath);
		// An undecodable picture is left as it is, and its own path is returned.
		if (bm == null) {
			return filePath;
		}
		// 解决部分手机图片旋转问题
		int degree = readPictureDegree(filePath);
		// Bitmap.compress writes no EXIF orientation, so the turn read from the source is applied
		// to the pixels themselves.
		if (degree != 0) {
			bm = rotateBitmap(bm, degree);// 解决方法
		}
		File myCaptureFile = new File(outPath);
		try {
			// Missing parent folders are created for a new output. An existing output is deleted
			// first, which in an in-place call happens only after the source has been decoded.
			if (!myCaptureFile.exists()) {
				myCaptureFile.getParentFile().mkdirs();
			} else {
				myCaptureFile.delete();
			}
			FileOutputStream stream = new FileOutputStream(myCaptureFile);
			bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			stream.close();
		} catch (Exception e) {
		}
		// A failed write is swallowed, and outPath is returned whether or not it was written.
		return myCaptureFile.getPath();
	}

	// 图片旋转
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Rotates about the origin, and createBitmap fits the result to the turned size, so a 90
		// degree turn of a 400x300 bitmap gives 300x400.
		Matrix mtx = new Matrix();
		mtx.postRotate(rotate);// 图片的旋转角度
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	}

	private static Bitmap decodeSampledBitmap(String imgPath) {
		// 首先进行缩放比例计算
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image bounds into outWidth and outHeight and decodes no
		// pixels.
		options.inJustDecodeBounds = true;
		// 只读取图片尺寸
		BitmapFactory.decodeFile(imgPath, options);
		// 计算缩放比
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		// 把options.inJustDecodeBounds 设回false
		options.inJustDecodeBounds = false;
		// The second pass decodes pixels, keeping one pixel in every inSampleSize along each side,
		// and returns null if the file cannot be decoded.
		return BitmapFactory.decodeFile(imgPath, options);

	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
											int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// When either side is larger than 480 wide or 800 high, the smaller rounded ratio is used.
		// For a 3000x4000 image, round(4000/800)=5 and round(3000/480)=6, so 5 is used;
		// BitmapFactory rounds that down to the power of two 4, giving 750x1000. A ratio that
		// rounds to 0 behaves as 1.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	// 读取图片的旋转角度
	public static int readPictureDegree(String path) {
		// Any orientation other than the three rotations, including flips, a missing tag or an
		// unreadable file, gives 0.
		int degrees = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degrees;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// The toolbar click finishes the screen, as the cancel button does.
		mEditBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditUserPersonalActivity.this.finish();
			}
		});
	}
}
