/*
 * Runs each startDownload request on the IntentService worker thread, so several requests queue
 * and run one after another. onHandleIntent streams the response body into the file. After each
 * chunk it broadcasts a percentage through sendProgress, which only reaches receivers in this
 * process.
 */
package com.example.hhskj.hhs.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.example.hhskj.hhs.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk from apkUrl to apkPath and reports progress (0-100, -1 on failure) as
 * MainActivity.MESSAGE_PROGRESS broadcasts with the extra "progress".
 */
public class AppUpdateService extends IntentService {
    private static final String EXTRA_PATH = "apkPath";
    private static final String EXTRA_URL = "apkUrl";

    public AppUpdateService() {
        super("AppUpdateService");
    }

    public static void startDownload(Context context, String apkPath, String apkUrl) {
        Intent intent = new Intent(context, AppUpdateService.class);
        intent.putExtra(EXTRA_PATH, apkPath);
        intent.putExtra(EXTRA_URL, apkUrl);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File file = new File(intent.getStringExtra(EXTRA_PATH));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(intent.getStringExtra(EXTRA_URL)).openConnection();
            // getContentLength returns -1 when the server sends no length. In that case only the
            // final 100, or -1 on failure, is broadcast.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Multiplies before dividing, in long, so small fractions are not
                        // truncated to 0. For example, 4096 of 8192 bytes gives 50.
                        sendProgress((int) (done * 100 / total));
                    }
                }
            } finally {
                // Closing in finally releases the file and the connection whether the loop ends
                // normally or with a read error. The 100 below is sent only if the loop and all
                // the closes completed.
                out.close();
                in.close();
                connection.disconnect();
            }
            sendProgress(100);
        } catch (Exception e) {
            // Any failure inside the try, such as a bad URL, a connect error or a write error,
            // ends in a single -1 broadcast. The partly written file stays at apkPath.
            sendProgress(-1);
        }
    }

    private void sendProgress(int progress) {
        // LocalBroadcastManager delivers only within this process. The receiver must therefore
        // register for MainActivity.MESSAGE_PROGRESS through LocalBroadcastManager, not with a
        // normal context receiver.
        Intent intent = new Intent(MainActivity.MESSAGE_PROGRESS);
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
