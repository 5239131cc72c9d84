/*
 * Shows one face-recognition result and lets the user run a new recognition from it.
 * initResultViews reads the similarity, name, description, a server picture URL and a local
 * picture path from the intent extras. The local picture is shown through DecodeTask, and the
 * server picture is downloaded on a separate thread and handed to callbackHandler after a 2000 ms
 * delay. onActivityResult takes a camera photo or a picked image, shrinks and re-encodes it with
 * compressAndSave, encodes it as Base64 and posts a recognizeStar request 2000 ms later. A status
 * of 100 opens a new DistinguishActivity with the same extra keys, and other statuses show a
 * message.
 */
package com.example.hhskj.hhs.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseManagerActivity;
import com.example.hhskj.hhs.bean.StarBean;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.NetErrorHelper;
import com.example.hhskj.hhs.utils.DelayedCallbackHandler;
import com.example.hhskj.hhs.utils.DeviceUtil;
import com.example.hhskj.hhs.utils.EncryptUtils;
import com.example.hhskj.hhs.utils.FileUtils;
import com.example.hhskj.hhs.utils.ImageCache;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.NumberFormat;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description：识别Activity
 */

public class DistinguishActivity extends BaseManagerActivity {

    private int threshold = 345;

    /**
     * 用于拍照页面的相关参数
     */
    private int cameraRequest;
    /**
     * Together with cameraRequest, holds the request codes read in initListeners from the "Camera"
     * and "TakePhoto" preference keys; onActivityResult compares incoming request codes against
     * these two values.
     */
    private int takePhotoRequest;
    /**
     * Filled from the CAMERA_RESULT extra in initResultViews, and loadImageRequestCode from
     * RESULT_LOAD_IMAGE; Bundle.getInt gives 0 when either extra is absent.
     */
    private int cameraRequestCode;
    private int loadImageRequestCode;

    /**
     * 其他相关参数
     */
    private SharedPreferences cameraPrefs;
    /**
     * Opened on the same "zjl" preferences file as cameraPrefs, so both fields read and clear one
     * shared set of entries.
     */
    private SharedPreferences takePhotoPrefs;
    /**
     * ASCII form of the "bitmap" extra, written in initResultViews and read by DownloadTask on its
     * own thread; it is null when URI parsing failed, and the download then ends in the failure
     * branch.
     */
    private String imageUrl;
    /**
     * Written by the DownloadTask thread and read by the callbackHandler callback; the 2000 ms
     * delay on the message is the only ordering between the two.
     */
    private Bitmap downloadedBitmap;
    /**
     * Loaded from the "local" path through ImageCache and passed as the single argument of
     * DecodeTask.
     */
    private Bitmap localBitmap;
    /**
     * showLoadingAndUpload compresses this file in place and uploads it, so it must point at the
     * captured photo before a camera result arrives.
     */
    File photoFile;
    /**
     * Each upload path keeps its recognizeStar subscription in its own field: searchSubscription
     * for camera photos, loadSubscription for content URIs and pickSubscription for file URIs.
     */
    Subscription searchSubscription;
    Subscription loadSubscription;
    Subscription pickSubscription;
    /**
     * Cast to Bitmap and set on the head view in initResultViews, before DecodeTask puts the local
     * picture there.
     */
    private Parcelable placeholderImage;
    private Object pendingData;
    private Object pendingFile;

    /**
     * ButterKnife binds each field to the view with the given id; the tackPto and di_back views
     * are the two click targets handled by onViewClicked.
     */
    @BindView(R.id.activity_detail_img_su_tackPto)
    LinearLayout mActivityDetailImgSuTackPto;
    @BindView(R.id.activity_detail_lin_su_selecte)
    LinearLayout mActivityDetailLinSuSelecte;
    @BindView(R.id.activity_star_img_di_back)
    ImageView mActivityStarImgDiBack;
    @BindView(R.id.activity_star_img_head)
    CircleImageView mActivityStarImgHead;
    /**
     * Shows the user's own picture, which comes from the "local" extra through DecodeTask.
     */
    @BindView(R.id.activity_star_img_su_head)
    CircleImageView mActivityStarImgSuHead;
    /**
     * Shows the picture downloaded from the server once callbackHandler reports success.
     */
    @BindView(R.id.activity_star_img_su_xs)
    CircleImageView mActivityStarImgSuXs;
    @BindView(R.id.detail_lin_img_su_he)
    RelativeLayout mDetailLinImgSuHe;
    @BindView(R.id.detail_te_su_describe)
    TextView mDetailTeSuDescribe;
    @BindView(R.id.detail_te_su_name)
    TextView mDetailTeSuName;
    /**
     * Receives the similarity as a percentage, written as "相似度:" followed by the formatted value.
     */
    @BindView(R.id.detail_te_su_similar)
    TextView mDetailTeSuSimilar;
    @BindView(R.id.detail_te_agin_shi)
    LinearLayout mLinearLayout;


    /**
     * The callback tests only for MESSAGE_SUCCESS; DownloadTask sends 0 when the download throws,
     * and that lands in the toast branch.
     */
    private static final int MESSAGE_SUCCESS = 1;//消息成功
    private static final int MESSAGE_FAILURE = 2;

    /**
     * DownloadTask hands its result code to this handler through sendDelayed with a 2000 ms delay;
     * the callback then shows downloadedBitmap in the server image view or shows a failure toast.
     */
    private DelayedCallbackHandler callbackHandler = new DelayedCallbackHandler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == MESSAGE_SUCCESS) {

                mActivityStarImgSuXs.setImageBitmap(downloadedBitmap);
            } else {
                Toast.makeText(DistinguishActivity.this, "获取服务器图片失败", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity (the main thread) and runs the delayed upload runnables there; onDestroy
     * clears its queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };

    private Bitmap previewBitmap;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_distinguish;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        // Both preferences fields open the same private file, so any write or clear through one is
        // seen through the other.
        cameraPrefs = getSharedPreferences("zjl", MODE_PRIVATE);
        takePhotoPrefs = getSharedPreferences("zjl", MODE_PRIVATE);
        // With no stored values the defaults apply, so the camera code is 1 and the picked-image
        // code is 2.
        cameraRequest = cameraPrefs.getInt("Camera", 1);
        takePhotoRequest = takePhotoPrefs.getInt("TakePhoto", 2);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPermissionResult(boolean granted) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The request codes are loaded before the result views are filled, so they are already set
        // when onActivityResult is called.
        super.onCreate(savedInstanceState);

        initListeners();

        initResultViews();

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


    /**
     * 初始化通用界面
     */
    @SuppressWarnings("All")
    private void initResultViews() {
        //获取上一个界面的数据
        Intent intent = getIntent();
        // The activity requires extras: without them the bundle is null and the first get call
        // throws.
        Bundle bundle = intent.getExtras();

        // The similarity travels under the "height" key; the send side in handleResult uses the
        // same key.
        double similarity = bundle.getDouble("height");
        String name = bundle.getString("name");
        String describe = bundle.getString("content");

        cameraRequestCode = bundle.getInt("CAMERA_RESULT");
        loadImageRequestCode = bundle.getInt("RESULT_LOAD_IMAGE");

        // The default-locale percent format multiplies by 100 and shows no decimals, so 0.87
        // becomes "87%" and 0.875 rounds half-even to "88%".
        NumberFormat percentFormat=NumberFormat.getPercentInstance();
        String similarityText=percentFormat.format(similarity);
        mDetailTeSuSimilar.setText("相似度:"+similarityText);
        mDetailTeSuName.setText(name);
        mDetailTeSuDescribe.setText(describe);
        mActivityStarImgSuHead.setImageBitmap((Bitmap) this.placeholderImage);

        // The "bitmap" extra holds the server picture URL that DownloadTask fetches.
        String url = bundle.getString("bitmap");

        String asciiUrl = null;
        try {
            // toASCIIString percent-encodes any non-ASCII characters in the URL so that
            // java.net.URL can open it; a missing extra makes new URI(null) throw
            // NullPointerException, which this catch does not cover.
            asciiUrl = new URI(url).toASCIIString();
        } catch (URISyntaxException e) {
            // On a syntax error asciiUrl stays null, so imageUrl is null and DownloadTask reports
            // failure two seconds later.
            e.printStackTrace();
        }
        imageUrl = asciiUrl;


        // Path of the user's own picture; the upload paths set it to the photo file or to the
        // compressed cache copy.
        String local = bundle.getString("local");


        //加载本地图片
        localBitmap = ImageCache.getInstance().loadBitmap(local);


        // The server download runs on its own plain thread; its result reaches the UI only through
        // callbackHandler.
        new Thread(new DownloadTask()).start();

        new Thread(new Runnable() {
            public void run() {
                // DecodeTask returns the bitmap it is given unchanged, and its onPostExecute sets
                // that bitmap on the head view.
                DecodeTask decodeTask = new DecodeTask();
                decodeTask.execute(localBitmap);
            }
        }).start();
    }


    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    @Override
    public void onEventReceived(Object o, String s) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * Moves a bitmap through AsyncTask's background step and sets it on the head image view when
     * the task finishes.
     */
    private class DecodeTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return decodeInBackground(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showBitmap(result);
        }

        protected Bitmap decodeInBackground(Bitmap... params) {
            try {
                Thread.sleep(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only the first argument is used, so execute must receive at least one bitmap; a null
            // bitmap leaves the head view empty.
            return params[0];
        }

        /**
         * Called from onPostExecute, so it updates the view after the background step has
         * returned.
         */
        protected void showBitmap(Bitmap bitmap) {
            super.onPreExecute();
            mActivityStarImgSuHead.setImageBitmap(bitmap);
        }
    }

    /**
     * Downloads the server picture from imageUrl into downloadedBitmap and reports the outcome
     * through callbackHandler.
     */
    private class DownloadTask implements Runnable {

        @Override
        public void run() {

            // Only message.what is used: it starts as success and is set to 0 by either catch
            // block, then passed to sendDelayed.
            Message message = new Message();
            message.what = MESSAGE_SUCCESS;

            HttpURLConnection connection;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set; the read timeout keeps HttpURLConnection's
                // default of 0, which waits without limit.
                connection.setConnectTimeout(6000);
                connection.setDoInput(true);
                connection.setUseCaches(true);
                InputStream inputStream = connection.getInputStream();

                // decodeStream returns null for data that is not an image, and no exception is
                // thrown, so the success code is still sent and the view receives a null bitmap.
                downloadedBitmap = BitmapFactory.decodeStream(inputStream);

                inputStream.close();
            } catch (IOException e) {
                message.what = 0;
                e.printStackTrace();
            } catch (Exception e) {
                message.what = 0;
                e.printStackTrace();
            }

            // The delay applies to both outcomes, so the server image or the toast appears about
            // two seconds after the download ends.
            callbackHandler.sendDelayed(message.what, 2000);
        }
    }

    /**
     * 按钮点击处理
     */
    @OnClick({R.id.activity_detail_img_su_tackPto, R.id.activity_star_img_di_back})
    public void onViewClicked(View view) {
        // The tackPto button returns RESULT_OK to the caller before closing; the back button
        // closes without setting a result, so the caller gets RESULT_CANCELED.
        switch (view.getId()) {
            case R.id.activity_detail_img_su_tackPto:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.activity_star_img_di_back:
                finish();
                break;
        }
    }



    /**
     * 拍照结果返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results with RESULT_OK are handled; the request code picks the camera path or the
        // picked-image path, using the values loaded in initListeners.
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == cameraRequest && resultCode == RESULT_OK) {
            // 以下处理是从DistingushActivity里面照相的
            showLoadingAndUpload();
        } else if (requestCode == takePhotoRequest && resultCode == RESULT_OK) {
            // Chooses which helper turns the returned intent into a file path: handleContentUri
            // queries the content URI, and handleFileUri uses getRealPathFromUri.
            if (DeviceUtil.isContentUriSupported()) {
                handleContentUri(intent);
            } else {
                handleFileUri(intent);
            }
        }
    }


    /**
     * 确定加载图片并上传服务器
     */
    private void showLoadingAndUpload() {
        // The dialog cannot be cancelled by the user; it is dismissed only in onError or at the
        // end of handleResult.
        LoadingDialog loadingDialog = new LoadingDialog.DialogBuilder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        loadingDialog.show();
        // Source and output are the same path, so the captured photo is replaced by its shrunk,
        // upright JPEG at quality 100; if compression fails the original file is left in place.
        compressAndSave(photoFile.getPath(), photoFile.getPath(), 100);
        // Encodes the file as rewritten by the previous line, on the calling thread, before the
        // request is scheduled.
        String encodedFile = FileUtils.encodeFileToBase64(photoFile.getPath());
        // The request starts 2000 ms later on the handler's thread; onDestroy removes the runnable
        // if the activity goes away first.
        handler.postDelayed(new Runnable() {
            public void run() {
                // The network call runs on the io scheduler and results come back on the main
                // thread, so handleResult can touch the dialog and start activities; the raw
                // Subscriber is why onNext casts to StarBean.
                searchSubscription = ApiClient.getApi(DistinguishActivity.this).recognizeStar(encodedFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {

                            private String resultPicPath;

                            @Override
                            public void onNext(Object object) {
                                handleResult((StarBean) object);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                loadingDialog.dismiss();
                                NetErrorHelper.getInstance().showNetError();
                            }

                            public void handleResult(StarBean starBean) {
                                // 100 means a match; 200, 201, 202 and 404 each show the string
                                // resource written in their case, and any other status shows the
                                // server's own message.
                                switch (starBean.getStatus()) {
                                    case 100:
                                        //获取成功
                                        StarBean.ReturnDataBean resultData = starBean.getReturnData();
                                        String resultName = resultData.getName();
                                        resultPicPath = resultData.getPicPath();
                                        double resultSimilarity = resultData.getSimilarity();
                                        String resultContent = resultData.getContent();
                                        String file = null;

                                        //获取到当前拍照后的图片的路径 拍照后
                                        file = photoFile.getPath();
                                        BitmapFactory.decodeFile(file);

                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble("height", resultSimilarity);
                                        bundle.putString("name", resultName);
                                        bundle.putString("content", resultContent);
                                        bundle.putString("bitmap", resultPicPath);
                                        bundle.putString("local", file);
                                        intent.putExtras(bundle);
                                        // Uses the same extra keys initResultViews reads, so renaming a
                                        // key here needs the same change there.
                                        intent.setClass(DistinguishActivity.this, DistinguishActivity.class);
                                        startActivity(intent);
                                        // On this camera path the current screen closes after the
                                        // new result screen opens.
                                        finish();
                                        break;
                                    case 200:
                                        AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec200));
                                        break;
                                    case 201:
                                        AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec202));
                                        break;
                                    case 202:
                                        AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec201));
                                        break;
                                    case 404:
                                        AppUtils.getInstance().showToast(getString(R.string.error_404));
                                        break;
                                    default:
                                        AppUtils.getInstance().showLongToast(starBean.getMsg());
                                        break;

                                }
                                // Runs after every status, including 100, so the dialog is gone
                                // before this activity finishes or stays behind the new screen.
                                loadingDialog.dismiss();
                            }
                        });
            }
        }, 2000);
    }


    /**路径压缩·
     * 根据新图片的路径，将原图片删除然后以新图片的路径将新图片保存
     *
     * @param srcPath       原图片路径
     * @param outPath       新图片路径
     * @param quality       JPEG压缩质量
     */
    public static String compressAndSave(String srcPath, String outPath, int quality) {
        // The source is fully decoded into memory before the output file is deleted, which is what
        // lets callers pass the same path as both source and output and overwrite the file in
        // place. A source that cannot be decoded is left as it is, and its path is returned, as
        // after a failed write.
        Bitmap bitmap = decodeSampled(srcPath);
        // Returning the source path lets callers upload the unchanged file when it cannot be
        // decoded.
        if (bitmap == null) {
            return srcPath;
        }

        // The orientation is read from the source before any delete, because a JPEG written from a
        // Bitmap carries no orientation tag.
        int degree = readPictureDegree(srcPath);

        //如果图片有旋转,则进行角度矫正
        if (degree != 0) {
            // A turn of 90 or 270 degrees swaps the sides, so a 480x640 bitmap becomes 640x480.
            bitmap = rotateBitmap(bitmap, degree);
        }

        File outFile = new File(outPath);
        try {
            // A bare file name has no parent, so getParentFile returns null and mkdirs throws; the
            // catch below then returns the source path.
            if (!outFile.exists()) {

                //获取指定图片的父类路径，并在父类路径创建出新的路径
                outFile.getParentFile().mkdirs();
            } else {
                // An existing output, including the source when the paths are equal, is deleted
                // before writing; the bitmap is already fully in memory by this point.
                outFile.delete();
            }
            FileOutputStream out = new FileOutputStream(outFile);

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (Exception e) {
            return srcPath;
        }

        // On success the output path is returned, which callers use both for Base64 encoding and
        // as the "local" extra.
        return outFile.getPath();
    }


    /**
     * 内存压缩处理
     *
     * @param srcPath 图片路径
     */
    private static Bitmap decodeSampled(String srcPath) {

        // Decodes in two passes: the first reads only the size, and the second decodes with a
        // sample size that keeps memory use near 480x800.
        BitmapFactory.Options op = new BitmapFactory.Options();

        op.inJustDecodeBounds = true;

        // With inJustDecodeBounds set this returns null and only fills outWidth and outHeight; an
        // unreadable file leaves them at -1, which gives a sample size of 1 and a null second
        // decode.
        BitmapFactory.decodeFile(srcPath, op);

        op.inSampleSize = calculateInSampleSize(op, 480, 800);

        op.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(srcPath, op);
    }

    /**
     * 根据输出大小计算采样率
     *
     * @param op        BitmapFactory.Options
     * @param reqWidth  输出宽度
     * @param reqHeight 输出长度
     */
    public static int calculateInSampleSize(BitmapFactory.Options op, int reqWidth, int reqHeight) {
        // Uses the smaller of the two rounded ratios, so neither side is shrunk much below its
        // target: 3000x4000 gives round(4000/800)=5 and round(3000/480)=6, so 5, which the decoder
        // lowers to the power of two 4, giving 750x1000.
        int inSampleSize = 1;

        final int width = op.outWidth;
        final int height = op.outHeight;

        // Images within 480x800 on both sides keep a sample size of 1; 500x600 gives two ratios
        // that both round to 1, so it also stays at full size.
        if (width > reqWidth || height > reqHeight) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }


    /**
     * 获取图片旋转角度
     *
     * @param path 图片路径
     */
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation to 0, 90, 180 or 270 degrees; a missing tag, the flip values
        // or a read failure all give 0, so no rotation is applied.
        int degree = 0;

        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * Returns null for a null input; otherwise it builds a rotated, filtered copy, and
     * createBitmap places the turned image back at the origin so its size matches the rotated
     * bounds.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        if (bitmap == null) return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }


    /**
     * 处理contentUri
     */
    private void handleContentUri(Intent data) {
        // getImageUri first turns a file URI into a media content URI when the file is indexed, so
        // more picks take the content branch below.
        Uri selectedImage = getImageUri(data);
        String scheme = selectedImage.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // 查询选择图片
            Cursor cursor = getContentResolver().query(
                    selectedImage,
                    filePathColumn, null, null, null);

            //返回 第一行
            cursor.moveToFirst();

            // The first row's DATA column gives the file path that compressAndSave and the next
            // screen use.
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();
            //上传: the smaller copy goes to the cache folder, and the picked file stays as it is
            String compressedPath = compressAndSave(filePath, new File(getCacheDir(), new File(filePath).getName()).getPath(), 100);
            String encodedFile = FileUtils.encodeFileToBase64(compressedPath);
            LoadingDialog loadingDialog = new LoadingDialog.DialogBuilder(this)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .create();
            // Compression and encoding have already finished on the calling thread before the
            // dialog appears.
            loadingDialog.show();

            handler.postDelayed(new Runnable() {

                public void run() {
                    // Same request and handling as the camera path, stored in loadSubscription;
                    // the dialog is dismissed in onError and at the end of handleResult.
                    loadSubscription = ApiClient.getApi(DistinguishActivity.this).recognizeStar(encodedFile)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {

                                private String resultPicPath;

                                @Override
                                public void onNext(Object object) {
                                    handleResult((StarBean) object);
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    loadingDialog.dismiss();
                                    NetErrorHelper.getInstance().showNetError();
                                }

                                public void handleResult(StarBean starBean) {
                                    switch (starBean.getStatus()) {
                                        case 100:
                                            //成功
                                            StarBean.ReturnDataBean resultData = starBean.getReturnData();
                                            String resultName = resultData.getName();
                                            resultPicPath = resultData.getPicPath();
                                            double resultSimilarity = resultData.getSimilarity();
                                            String resultContent = resultData.getContent();

                                            EncryptUtils.log("SartMainActivitynbnbnbnbnbn", resultSimilarity + " ");
                                            Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putDouble("height", resultSimilarity);
                                            bundle.putString("name", resultName);
                                            bundle.putString("content", resultContent);
                                            bundle.putString("bitmap", resultPicPath);
                                            // The compressed cache copy, not the picked file,
                                            // becomes the local picture of the next screen.
                                            bundle.putString("local", compressedPath);
                                            intent.putExtras(bundle);
                                            intent.setClass(DistinguishActivity.this, DistinguishActivity.class);
                                            // Unlike the camera path, this activity stays open
                                            // under the new result screen.
                                            startActivity(intent);
                                            break;
                                        case 200:
                                            AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec200));
                                            break;
                                        case 201:
                                            AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec202));
                                            break;
                                        case 202:
                                            AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec201));
                                            break;
                                        case 404:
                                            AppUtils.getInstance().showToast(getString(R.string.error_404));
                                            break;
                                        default:
                                            AppUtils.getInstance().showLongToast(starBean.getMsg());
                                            break;

                                    }
                                    loadingDialog.dismiss();
                                }
                            });
                }
            }, 2000);

        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            String filePath = data.getData().getPath();
        }
    }

    /**
     * 获取图片的 uri
     *
     * @param data 选择图片返回的Intent
     */
    public Uri getImageUri(Intent data) {
        // The intent must carry a data URI with a scheme, since getScheme is called on it without
        // a null check.
        Uri selectedImage = data.getData();

        String type = data.getType();

        // Only file URIs with an image type or no type are looked up; any other URI is returned
        // unchanged.
        if (selectedImage.getScheme().equals("file") && (type == null || type.contains("image/"))) {
            String path = selectedImage.getEncodedPath();
            if (path != null) {
                // Decoding turns escapes such as %20 back into plain characters, so the path
                // matches the value stored in the DATA column.
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(),
                        new String[]{path},
                        null);
                int index = 0;
                // When several rows match, the id of the last row is kept.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                }
                cur.close();
                // An id of 0 means no row matched, and the original file URI is returned.
                if (index == 0) {
                } else {
                    // Builds the content URI of the matched image from the external media images
                    // base and its row id.
                    Uri uri = Uri.parse("content://media/external/images/media/"
                            + index);
                    if (uri != null) {
                        selectedImage = uri;
                    }
                }
            }
        }

        return selectedImage;
    }


    /**
     * 处理fileUri
     */
    private void handleFileUri(Intent data) {

        // Resolves, compresses into a copy in the cache folder and encodes on the calling thread
        // before the dialog is shown. The copy is the local picture of the next screen.
        String filePath = getRealPathFromUri(data.getData());
        // Compressing into the cache folder under the picked file's name leaves the user's file
        // unchanged; on failure compressAndSave returns the original path, which is then uploaded.
        String compressedPath = compressAndSave(filePath, new File(getCacheDir(), new File(filePath).getName()).getPath(), 100);

        //上传
        final String encodedFile = FileUtils.encodeFileToBase64(compressedPath);
        LoadingDialog loadingDialog = new LoadingDialog.DialogBuilder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        loadingDialog.show();

        handler.postDelayed(new Runnable() {


            public void run() {
                // Same request and result handling as the other paths, kept in pickSubscription; a
                // status of 100 opens the next screen without closing this one.
                pickSubscription = ApiClient.getApi(DistinguishActivity.this).recognizeStar(encodedFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {

                            private String resultPicPath;

                            @Override
                            public void onNext(Object object) {
                                handleResult((StarBean) object);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                loadingDialog.dismiss();
                                NetErrorHelper.getInstance().showNetError();
                            }

                            public void handleResult(StarBean starBean) {
                                switch (starBean.getStatus()) {
                                    case 100:
                                        //成功
                                        StarBean.ReturnDataBean resultData = starBean.getReturnData();
                                        String resultName = resultData.getName();
                                        resultPicPath = resultData.getPicPath();
                                        double resultSimilarity = resultData.getSimilarity();
                                        String resultContent = resultData.getContent();
                                        EncryptUtils.log("SartMainActivitynbnbnbnbnbn", resultSimilarity + " ");
                                        Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble("height", resultSimilarity);
                                        bundle.putString("name", resultName);
                                        bundle.putString("content", resultContent);
                                        bundle.putString("bitmap", resultPicPath);
                                        // The next screen shows the compressed cache copy as the
                                        // local picture.
                                        bundle.putString("local", compressedPath);
                                        intent.putExtras(bundle);
                                        intent.setClass(DistinguishActivity.this, DistinguishActivity.class);
                                        startActivity(intent);
                                        break;
                                    case 200:
                                        AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec200));
                                        break;
                                    case 201:
                                        AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec202));
                                        break;
                                    case 202:
                                        AppUtils.getInstance().showToast(getString(R.string.fragment_home_rec201));
                                        break;
                                    case 404:
                                        AppUtils.getInstance().showToast(getString(R.string.error_404));
                                        break;
                                    default:
                                        AppUtils.getInstance().showLongToast(starBean.getMsg());
                                        break;

                                }
                                // Dismissed for every status once handleResult has run; onError
                                // dismisses it on failure.
                                loadingDialog.dismiss();
                            }
                        });

            }
        }, 2000);
    }

    @SuppressWarnings("deprecation")
    public String getRealPathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery hands the cursor to the activity to manage, so it is not closed here.
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA
        // column.
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        // Returns the DATA value of the first row as the file path used for compression.
        return cursor.getString(column_index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //销毁拍照页面临时变量数据
        if (!cameraPrefs.getAll().isEmpty()) {
            // Both fields point at the same "zjl" file, so this first branch already clears every
            // key, including Camera and TakePhoto; later reads fall back to 1 and 2 until the keys
            // are written again.
            SharedPreferences.Editor editor = cameraPrefs.edit();
            editor.clear().apply();
        } else if (!takePhotoPrefs.getAll().isEmpty()) {
            SharedPreferences.Editor editor = takePhotoPrefs.edit();
            editor.clear().apply();
        }
        if (handler != null) {
            // Passing null removes every pending runnable and message, so an upload still waiting
            // out its 2000 ms delay never starts after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
