/*
 * Lets the user take a photo or pick one from the gallery, shrinks it, and sends it as Base64 to a
 * star-recognition call, then opens a result screen chosen by the reply's status. Each of the
 * three flows (camera, content-URI gallery, managedQuery gallery) builds a downsampled copy
 * through compressImage, turns it upright from EXIF and writes it as JPEG. The flow then encodes
 * the file, shows a non-cancelable loading dialog and subscribes to ApiClient after a 2000 ms
 * delay on handler. Shared fields carry state across activity results: photoFile and fromCamera
 * for the camera, selectedPath and pickedPath for gallery picks. When a result screen returns
 * RESULT_OK, fromCamera decides whether the camera or the gallery opens again, and onDestroy drops
 * delayed requests that have not started.
 */
package com.example.hhskj.hhs.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.bean.StarBean;
import com.example.hhskj.hhs.base.BaseManagerActivity;
import com.example.hhskj.hhs.fragment.FragmentHome;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.NetErrorHelper;
import com.example.hhskj.hhs.utils.DeviceUtil;
import com.example.hhskj.hhs.utils.FileUtils;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 开始界面
 * 包括相册和相机获取图片逻辑
 */

public class SartMainActivity extends BaseManagerActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sart_main;
    }


    @BindView(R.id.sart_img)
    ImageView mSartImg;
    @BindView(R.id.activity_star_img_back)
    ImageView mActivityStarImgBack;
    @BindView(R.id.activity_star_img_head)
    ImageView mActivityStarImgHead;
    @BindView(R.id.activity_star_img_tackPto)
    LinearLayout mActivityStarImgTackPto;
    @BindView(R.id.activity_star_lin_selecte)
    LinearLayout mActivityStarLinSelecte;

    @Override
    protected void initViews() {

    }



    @Override
    public void initPlatform() {
        ViewUtils.setDimension(activity, "height");
        ViewUtils.setDimension(activity, "width");

    }


    @Override
    protected void onKeyboardShown() {

    }

    @Override
    protected void onKeyboardHidden() {

    }

    @Override
    protected void initListeners() {

        // The camera and pick request codes, 100 and 200, are written under "Camera" and
        // "TakePhoto"; apply() commits in the background, so the UI thread is not blocked.
        SharedPreferences sp = getSharedPreferences("zjl", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("Camera", REQUEST_CAMERA);
        editor.putInt("TakePhoto", REQUEST_PICK);
        editor.apply();

        //加载旋转动画资源
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);
        // The repeating rotation from R.anim.rotaterepeat starts on the start image each time
        // initListeners runs.
        mSartImg.startAnimation(rotateAnimation);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void onPermissionResult(boolean granted) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoFile comes back from the saved state before initListeners runs, so a camera result
        // delivered to a recreated activity still finds the file the camera wrote to.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }

        // initListeners is called here after super.onCreate, so the preference write and the
        // animation happen on every creation, recreation included.
        initListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this process; its result then needs the file it was given.
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    @Override
    public void onEventReceived(Object response, String error) {

    }


    /**
     * The head image is listed in this annotation but has no case in the switch, so a tap on it
     * does nothing.
     */
    @OnClick({R.id.activity_star_img_back, R.id.activity_star_img_head, R.id.activity_star_img_tackPto, R.id.activity_star_lin_selecte})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_star_img_back:
                finish();
                break;
            case R.id.activity_star_img_tackPto:        //相机
                // fromCamera records the last source used, so an OK return from a result screen
                // reopens the same one.
                fromCamera = true;
                recycleBitmap();
                // Camera photos go to the "myimage" folder at the external storage root; mkdirs
                // creates it on first use.
                File myphoto = new File(Environment.getExternalStorageDirectory(), "myimage");
                if (!myphoto.exists()) {
                    myphoto.mkdirs();
                }
                // The name has one-second resolution: two taps in the same second build the same
                // path, the file then already exists, and the toast is shown instead of the
                // camera.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String filename = timeStampFormat.format(new Date());
                photoFile = new File(myphoto, filename + ".jpg");// 两个参数，第一个是硬盘级别路径，第二个是文件名
                if (!photoFile.exists()) {
                    try {
                        // A failing createNewFile is only logged; the camera is still launched
                        // with the same path.
                        photoFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera app writes the full picture to this URI instead of returning a
                    // thumbnail in the intent, which is why the REQUEST_CAMERA branch reads
                    // photoFile and not data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(this, photoFile));
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    Toast.makeText(SartMainActivity.this, "sdcard无效或没有插入!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_star_lin_selecte:        //相册
                fromCamera = false;
                // ACTION_PICK on the external images table lets the user choose a picture; its URI
                // comes back in data.getData() under REQUEST_PICK.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK);
                break;
        }
    }

    /**
     * Recycles the bitmap field if it is set and clears it, so a second call does nothing and no
     * reference to the recycled object remains.
     */
    private void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private static Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.example.hhskj.hhs.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 123 is the code openAppSettings uses. On return, the first entry of
        // FragmentHome.REQUIRED_PERMISSIONS is checked again: if it is still denied, the dialog is
        // shown once more; if it is granted, the dialog is dismissed and a toast is shown. Below
        // Android M nothing happens, as there are no runtime permissions there.
        if (requestCode == 123) { // 从设置页面返回
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(SartMainActivity.this, FragmentHome.REQUIRED_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog();
                } else {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    Toast.makeText(SartMainActivity.this, "权限获取成功", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == REQUEST_DISTINGUISH) {
            // Only an OK return from DistinguishActivity or UnidentifiedActivity starts another
            // round; any other result code leaves the user on this screen.
            if (resultCode == RESULT_OK) {
                // These steps repeat the camera and gallery cases of onViewClicked, so a change to
                // either launch has to be made in both places.
                if (fromCamera) {
                    recycleBitmap();
                    File file = new File(Environment.getExternalStorageDirectory(), "myimage");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    String name = dateFormat.format(new Date());
                    photoFile = new File(file, name + ".jpg");// 两个参数，第一个是硬盘级别路径，第二个是文件名
                    if (!photoFile.exists()) {
                        try {
                            photoFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(this, photoFile));
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        Toast.makeText(SartMainActivity.this, "sdcard无效或没有插入!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_PICK);
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {//拍摄的图片
            if (resultCode == RESULT_OK) {
                // Source and destination are the same path, so the camera's full-size file is
                // replaced by the downsampled, upright JPEG at quality 95 before it is encoded. If
                // the photo cannot be decoded, the file stays as the camera wrote it.
                compressImage(photoFile.getPath(), photoFile.getPath(), 95);
                final String uploadPath = FileUtils.encodeFileToBase64(photoFile.getPath());
                // The user cannot cancel the dialog. It closes in onError, or at the end of
                // handleResult whatever the status.
                final LoadingDialog dialog = new LoadingDialog.DialogBuilder(this)
                        .setMessage("加载中...")
                        .setCancelable(false)
                        .create();
                dialog.show();
                // The request starts 2000 ms later on the main thread. If the activity is
                // destroyed first, onDestroy removes this runnable and no request is sent.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The upload runs on the IO scheduler and the reply is handled on the main
                        // thread, where the dialog, toasts and activity starts are allowed. The
                        // raw Subscriber gets the response as Object, which is cast to StarBean.
                        cameraSubscription = ApiClient.getApi(SartMainActivity.this).recognizeStar(uploadPath)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber() {
                                    private String resultText;
                                    private String picPath;
                                    private String localPath;

                                    @Override
                                    public void onNext(Object response) {
                                        handleResult((StarBean) response);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        // do nothing
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        dialog.dismiss();
                                        NetErrorHelper.getInstance().showNetError();

                                    }

                                    public void handleResult(StarBean result) {
                                        // Status 100 opens DistinguishActivity with the match and
                                        // 201 opens UnidentifiedActivity with the local photo
                                        // path. Statuses 200 and 202 only show a toast, with 202
                                        // using the rec201 string, and any other status just
                                        // closes the dialog. These statuses are server values and
                                        // are unrelated to the request codes that share the
                                        // numbers 100 and 200.
                                        switch (result.getStatus()) {
                                            case 100://跳转到识别页
                                                resultText = result.getReturnData().getResult();
                                                StarBean.ReturnDataBean returnData = result.getReturnData();
                                                String name = returnData.getName();
                                                picPath = returnData.getPicPath();
                                                double similarity = returnData.getSimilarity();
                                                String content = returnData.getContent();
                                                // After compressImage, photoFile holds the
                                                // compressed JPEG, or the untouched photo if
                                                // decoding failed.
                                                localPath = photoFile.getPath();

                                                // 识别出来传递相识度值到下一个页面
                                                Intent myIntent = new Intent();
                                                Bundle bundle = new Bundle();
                                                // The similarity goes under the key "height".
                                                // "bitmap" holds the server's picture path and
                                                // "local" the image on the device; the receiving
                                                // screen reads them by these keys.
                                                bundle.putDouble("height", similarity);
                                                bundle.putString("name", name);
                                                bundle.putString("content", content);
                                                bundle.putString("bitmap", picPath);
                                                bundle.putString("local", localPath);
                                                // "CAMERA_RESULT" marks the result as coming from
                                                // the camera; both gallery flows put
                                                // "RESULT_LOAD_IMAGE" instead.
                                                bundle.putInt("CAMERA_RESULT", REQUEST_CAMERA);
                                                myIntent.putExtras(bundle);
                                                myIntent.setClass(SartMainActivity.this, DistinguishActivity.class);
                                                // Both result screens are started with
                                                // REQUEST_DISTINGUISH, so their return reaches the
                                                // branch that reopens the camera or the gallery.
                                                startActivityForResult(myIntent, REQUEST_DISTINGUISH);
                                                break;
                                            case 200:
                                                AppUtils.getInstance()
                                                        .showToast(getString(R.string.fragment_home_rec200));
                                                break;
                                            case 201://未识别出来
                                                startActivityForResult(new Intent(SartMainActivity.this, UnidentifiedActivity.class).putExtra("params", photoFile.getPath()), REQUEST_DISTINGUISH);
                                                break;
                                            case 202:
                                                AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec201));
                                                break;
                                            default:
                                                break;
                                        }
                                        dialog.dismiss();
                                    }
                                });
                    }
                }, 2000);
            }
        } else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            // A null intent means no picture came back, and nothing is done.
            if (data != null) {
                // DeviceUtil.isContentUriSupported chooses between the content-URI path lookup and
                // the managedQuery path lookup.
                if (DeviceUtil.isContentUriSupported()) {
                    handleGalleryUri(data);
                } else {
                    handleFileUri(data);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleGalleryUri(Intent data) {
        Uri uri = data.getData();
        // A file URI of a media store picture comes back as its content URI, which the path
        // query below then uses.
        Uri imgUri = resolveImageUri(data);
        String scheme = imgUri.getScheme();
        // Only this branch reads, compresses and uploads the image.
        if ("content".equals(scheme)) {
            final int columnIndex;
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The DATA column holds the image's path on the device. Only the first row is read,
            // and selectedPath keeps it for the status-201 callback that runs after the reply.
            final Cursor cursor = getContentResolver().query(imgUri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            selectedPath = cursor.getString(columnIndex);
            cursor.close();
            // The picked gallery file stays as it is: the smaller copy at quality 95 is written to
            // the cache folder under its name, uploaded and shown.
            final String compressedPath = compressImage(selectedPath, new File(getCacheDir(), new File(selectedPath).getName()).getPath(), 95);
            // If the picture cannot be decoded, compressImage returns selectedPath and the
            // original file is encoded and uploaded. A cache file with the same name is deleted
            // and rewritten, so two picks with the same file name share one cache copy.
            final String uploadPath = FileUtils.encodeFileToBase64(compressedPath);
            final LoadingDialog dialog = new LoadingDialog.DialogBuilder(this)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .create();
            dialog.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gallerySubscription = ApiClient.getApi(SartMainActivity.this).recognizeStar(uploadPath)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                private String picPath;
                                private String localPath;

                                @Override
                                public void onNext(Object response) {
                                    handleResult((StarBean) response);
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    dialog.dismiss();
                                    NetErrorHelper.getInstance().showNetError();
                                }

                                public void handleResult(StarBean result) {
                                    switch (result.getStatus()) {
                                        case 100://跳转到识别页
                                            StarBean.ReturnDataBean returnData = result.getReturnData();
                                            String name = returnData.getName();
                                            picPath = returnData.getPicPath();
                                            double similarity = returnData.getSimilarity();
                                            String content = returnData.getContent();
                                            // For status 100, "local" is the cache copy, while the
                                            // 201 case below passes selectedPath, the original
                                            // file.
                                            localPath = compressedPath;
                                            Bitmap bmp = BitmapFactory.decodeFile(localPath);

                                            // 识别出来传递相识度值到下一个页面
                                            Intent myIntent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putDouble("height", similarity);
                                            bundle.putString("name", name);
                                            bundle.putString("content", content);
                                            bundle.putString("bitmap", picPath);
                                            bundle.putString("local", localPath);
                                            bundle.putInt("RESULT_LOAD_IMAGE", REQUEST_PICK);
                                            myIntent.putExtras(bundle);
                                            myIntent.setClass(SartMainActivity.this, DistinguishActivity.class);
                                            startActivityForResult(myIntent, REQUEST_DISTINGUISH);

                                            break;
                                        case 200:
                                            AppUtils.getInstance()
                                                    .showToast(getString(R.string.fragment_home_rec200));
                                            break;
                                        case 201://未识别出来
                                            // UnidentifiedActivity receives the local path of the
                                            // picked image under "params".
                                            startActivityForResult(new Intent(SartMainActivity.this, UnidentifiedActivity.class).putExtra("params", selectedPath), REQUEST_DISTINGUISH);
                                            break;
                                        case 202:
                                            AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec201));
                                            break;
                                        default:
                                            break;
                                    }
                                    dialog.dismiss();
                                }
                            });

                }
            }, 2000);

        } else if ("file".equals(scheme)) {
            String filePath = uri.getPath();
        }
    }

    public Uri resolveImageUri(Intent data) {
        Uri uri = data.getData();
        String mimetype = data.getType();
        if (uri.getScheme().equals("file") && (mimetype == null || mimetype.contains("image/"))) {
            //scheme = file, mimetype is image.
            String path = uri.getEncodedPath();
            if (path != null) {
                // The encoded path may hold escapes such as %20, which must be decoded to match
                // the plain path stored in the DATA column.
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();

                // Builds the selection "(_data=?)". The path is bound as a selection argument, so
                // its characters are not parsed as part of the query.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                // index first holds the column position and is then overwritten with the _ID
                // value. With several matching rows the last one wins; with none it stays 0.
                int index = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    // set _id value
                    index = cur.getInt(index);
                }
                cur.close();
                if (index == 0) {
                    //not found the id!
                    return uri;
                } else {
                    //get it!
                    String uriStr = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + index;
                    uri = Uri.parse(uriStr);
                }
            }
        }
        return uri;
    }

    /**
     * Used where DeviceUtil.isContentUriSupported is false. The path comes from getPathFromUri,
     * and the image is written to the cache folder and uploaded as in the other flows. pickedPath
     * is a field because the reply callback reads it after this method has returned.
     */
    private void handleFileUri(final Intent data) {
        Uri selectedImage = data.getData();
        String filePath = getPathFromUri(selectedImage);
        // Quality 98 here, against 95 in the other flows. pickedPath is the smaller copy in the
        // cache folder, so the picked file itself stays as it is.
        pickedPath = compressImage(filePath, new File(getCacheDir(), new File(filePath).getName()).getPath(), 98);
        final String uploadPath = FileUtils.encodeFileToBase64(pickedPath);
        final LoadingDialog dialog = new LoadingDialog.DialogBuilder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                documentSubscription = ApiClient.getApi(SartMainActivity.this).recognizeStar(uploadPath)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            private String picPath;
                            private String localPath;

                            @Override
                            public void onNext(Object response) {
                                handleResult((StarBean) response);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                dialog.dismiss();
                                NetErrorHelper.getInstance().showNetError();
                            }

                            public void handleResult(StarBean result) {
                                switch (result.getStatus()) {
                                    case 100://跳转到识别页
                                        StarBean.ReturnDataBean returnData = result.getReturnData();
                                        String name = returnData.getName();
                                        picPath = returnData.getPicPath();
                                        double similarity = returnData.getSimilarity();
                                        String content = returnData.getContent();
                                        localPath = pickedPath;
                                        Bitmap bmp = BitmapFactory.decodeFile(localPath);
                                        // 识别出来传递相识度值到下一个页面
                                        Intent myIntent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble("height", similarity);
                                        bundle.putString("name", name);
                                        bundle.putString("content", content);
                                        bundle.putString("bitmap", picPath);
                                        bundle.putString("local", localPath);
                                        bundle.putInt("RESULT_LOAD_IMAGE", REQUEST_PICK);
                                        myIntent.putExtras(bundle);
                                        myIntent.setClass(SartMainActivity.this, DistinguishActivity.class);
                                        startActivityForResult(myIntent, REQUEST_DISTINGUISH);

                                        break;
                                    case 200:
                                        AppUtils.getInstance()
                                                .showToast(getString(R.string.fragment_home_rec200));
                                        break;
                                    case 201://未识别出来
                                        // Unlike handleGalleryUri, status 201 here passes the
                                        // cache copy and not the picked file.
                                        startActivityForResult(new Intent(SartMainActivity.this, UnidentifiedActivity.class).putExtra("params", pickedPath), REQUEST_DISTINGUISH);
                                        break;
                                    case 202:
                                        AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec201));
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        });

            }
        }, 2000);
    }

    /**
     * the method is get file absolute path
     */
    @SuppressWarnings("deprecation")
    public String getPathFromUri(Uri uri) {
        // Returns the DATA path in the first row for the URI. managedQuery leaves the cursor to
        // the activity to manage, so it is not closed here. getColumnIndexOrThrow throws
        // IllegalArgumentException if the result has no such column.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Kept so the return from the settings page can dismiss the dialog once the permission is
     * granted.
     */
    private AlertDialog permissionDialog;

    private void showPermissionDialog() {
        // The dialog cannot be closed by back or outside taps: the positive button opens this
        // app's settings page, and the negative one finishes the activity. Each call builds a new
        // dialog and replaces the field.
        permissionDialog = new AlertDialog.Builder(SartMainActivity.this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许照相机使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                }).setCancelable(false).show();
    }


    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name opens its own details page. Request code
        // 123 sends the return to the permission check at the top of onActivityResult.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    /**
     * Decodes a downsampled copy, turns it upright from the EXIF orientation, then writes it as
     * JPEG at the given quality (0-100). When sourcePath equals destPath, as for the camera photo,
     * the original file is deleted and replaced. A source that cannot be decoded is left as it is,
     * and then, as after a failed write, sourcePath is returned; otherwise destPath is returned.
     */
    public static String compressImage(String sourcePath, String destPath, int quality){
        // A null bitmap means the file could not be read or decoded as an image.
        Bitmap bitmap = decodeSampledBitmap(sourcePath);
        if (bitmap == null) {
            return sourcePath;
        }
        // BitmapFactory ignores the EXIF orientation, so the angle is read from the source file
        // and applied to the pixels. Bitmap.compress writes no EXIF, so the output stands upright
        // on its own.
        int degree = readPictureDegree(sourcePath);
        if (degree != 0) {
            bitmap = rotateBitmap(bitmap, degree);
        }
        File myCaptureFile = new File(destPath);
        try {
            // An existing destination can be deleted even when it is the source, because the
            // pixels are already in memory; for a new destination the parent folders are created.
            if (!myCaptureFile.exists()) {
                myCaptureFile.getParentFile().mkdirs();
            } else {
                myCaptureFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.close();
        } catch (Exception e) {
            return sourcePath;
        }
        return myCaptureFile.getPath();
    }

    public static final int MAX_WIDTH = 130;
    public static final int MAX_HEIGHT = 130;

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and outHeight
     * and allocates no pixels; the second decodes with a sample size for the 480x800 limits. An
     * unreadable file reports -1 sizes, which gives sample size 1 and then a null bitmap.
     */
    private static Bitmap decodeSampledBitmap(String srcPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        // For a 3000x4000 (w x h) image with the 480x800 limits, sampleSize = round(4000/800) = 5 and
        // widthSampleSize = round(3000/480) = 6, so 5 is returned. The decoder then rounds 5 down
        // to a power of two, 4, giving a 750x1000 bitmap.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;
        // An image within both limits keeps 1 and decodes at full size; for example, 400x600
        // against 480x800 returns 1.
        if (height > maxHeight || width > maxWidth) {
            sampleSize = Math.round(height / (float) maxHeight);
            int widthSampleSize = Math.round(width / (float) maxWidth);
            // use the smaller of the two ratios
            if (sampleSize >= widthSampleSize) {
                sampleSize = widthSampleSize;
            }
        }
        return sampleSize;
    }

    /**
     * get the photo rotate degree
     */
    public static int readPictureDegree(String path) {
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);

        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif != null) {
            // A file without the tag counts as normal. Only the three pure rotations map to an
            // angle: normal, mirrored and transposed orientations all give 0, as does a file
            // ExifInterface cannot open.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;

            }
        }
        return digree;
    }

    /**
     * get the Bitmap after rotating the bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {

        if (bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            // createBitmap returns a new bitmap sized to the rotated bounds, so for 90 or 270
            // degrees width and height swap; for example, 750x1000 becomes 1000x750. The last
            // argument turns on filtering for smoother edges. A null bitmap is returned as it is.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;


    }

    /**
     * Request codes are 100 for the camera, 200 for the gallery pick and 101 for the result
     * screens; the settings page uses 123. The first two are also written to preferences and put
     * into the result screen's extras, so changing a value changes what those readers get.
     */
    int REQUEST_CAMERA = 100;
    int REQUEST_PICK = 200;
    int REQUEST_DISTINGUISH = 101;
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_SETTINGS = 2;
    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread. It
     * only carries the delayed upload runnables.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Set by the camera and gallery taps and read when a result screen returns OK.
     */
    private boolean fromCamera;

    private Bitmap bitmap;

    private Animation rotateAnimation;
    /**
     * The camera's output file. It is saved and restored with the instance state and read by the
     * camera branch of onActivityResult after the camera returns.
     */
    File photoFile;

    /**
     * Each flow keeps its own subscription of the recognition request.
     */
    Subscription gallerySubscription, cameraSubscription, documentSubscription;
    /**
     * selectedPath and pickedPath hold the latest pick of the two gallery flows; their reply
     * callbacks read them after the request returns.
     */
    String selectedPath;
    String pickedPath;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending callback, so an upload posted less than 2000 ms before destruction
        // never starts. Requests that are already subscribed are not affected by this call.
        handler.removeCallbacksAndMessages(null);
    }

}
