/*
 * Runs the tab's two flows. The star entry checks camera permissions and opens the look-alike
 * screen. The card entry photographs into a timestamped file, has DiscernResultActivity confirm
 * it, and then posts it as Base64 for recognition, opening EditActivity with the first card found.
 * cardPhoto links the click to both onActivityResult steps.
 */
package com.example.hhskj.hhs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.activity.DiscernResultActivity;
import com.example.hhskj.hhs.activity.EditActivity;
import com.example.hhskj.hhs.activity.SartMainActivity;
import com.example.hhskj.hhs.base.BaseManagerFragment;
import com.example.hhskj.hhs.bean.RecognitionBean;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.NetErrorHelper;
import com.example.hhskj.hhs.timolib.PermissionHelper;
import com.example.hhskj.hhs.utils.FileUtils;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 识别: the recognition tab, with its two entries, the card scan and the star look-alike.
 */
public class FragmentHome extends BaseManagerFragment {

    /** What the look-alike flow (camera photo or gallery picture) needs granted. */
    public static final String[] REQUIRED_PERMISSIONS = PermissionHelper.CAMERA_PERMISSIONS;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        // getView() is non-null here because initListeners runs from onViewCreated.
        getView().findViewById(R.id.fragment_home_card).setOnClickListener(cardEntry);
        getView().findViewById(R.id.fragment_home_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStar();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onEventReceived(Object data, String tag) {
    }

    // star (look-alike): SartMainActivity opens when REQUIRED_PERMISSIONS are granted, else they are asked for
    private void openStar() {
        // When this returns false, this tap opens nothing.
        if (PermissionHelper.getInstance().requestCameraPermissions(getActivity())) {
            launchActivity(SartMainActivity.class);
        }
    }

    // card entry: photo -> DiscernResultActivity to confirm -> recognition -> EditActivity
    private static final int REQUEST_CARD_PHOTO = 31, REQUEST_CARD_CONFIRM = 32;
    /**
     * Null until the first card tap; the result handler checks it before using it.
     */
    private File cardPhoto;

    private final View.OnClickListener cardEntry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            File dir = new File(Environment.getExternalStorageDirectory(), "myimage");
            dir.mkdirs();
            // The millisecond timestamp gives each tap a new file, card_<millis>.jpg.
            cardPhoto = new File(dir, "card_" + System.currentTimeMillis() + ".jpg");
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(getContext(), "com.example.hhskj.hhs.fileprovider", cardPhoto)
                    : Uri.fromFile(cardPhoto);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CARD_PHOTO);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled step, or a result arriving before any card tap, ends the flow; requestCode
        // picks the next step.
        if (resultCode != Activity.RESULT_OK || cardPhoto == null) {
            return;
        }
        if (requestCode == REQUEST_CARD_PHOTO) {
            // The path goes under "params", and recognition starts only if DiscernResultActivity
            // finishes with RESULT_OK.
            startActivityForResult(new Intent(getActivity(), DiscernResultActivity.class)
                    .putExtra("params", cardPhoto.getPath()), REQUEST_CARD_CONFIRM);
        } else if (requestCode == REQUEST_CARD_CONFIRM) {
            recognizeCard(cardPhoto.getPath());
        }
    }

    private void recognizeCard(final String path) {
        // The photo is read and encoded on the calling thread, because the argument is evaluated
        // before subscribeOn; only the request runs on io, and the reply comes back on the main
        // thread for the UI calls.
        ApiClient.getApi(getContext()).recognizeCard(FileUtils.encodeFileToBase64(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecognitionBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing error shows the shared network error, not the
                        // server's message.
                        NetErrorHelper.getInstance().showNetError();
                    }

                    @Override
                    public void onNext(RecognitionBean bean) {
                        // Status 100 with at least one card counts as success; any other status,
                        // or a null or empty list, shows the server's msg instead.
                        if (bean.getStatus() == 100 && bean.getReturnData().getResult() != null
                                && !bean.getReturnData().getResult().isEmpty()) {
                            startActivity(new Intent(getActivity(), EditActivity.class)
                                    .putExtra("params", bean.getReturnData().getResult().get(0))
                                    .putExtra("picData", path));
                        } else {
                            AppUtils.getInstance().showToast(bean.getMsg());
                        }
                    }
                });
    }
}
