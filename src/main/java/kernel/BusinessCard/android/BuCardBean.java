/*
 * Shows a downsampled copy of the card picture named by the "lpFileName" extra, authorizes through
 * AuthService, then recognizes through RecogService and hands the result back to the caller.
 * onCreate reads the intent extras into fields and binds AuthService. authConnection authorizes
 * with those fields and, on status 0, binds RecogService, whose connection starts runRecognition
 * on a new thread. messageHandler takes that thread's messages and runs the scale and strip
 * animations on the main thread while recognition runs. Every result that gets built goes through
 * sendResult, which returns it with setResult or starts an activity for the "bucard.receiver"
 * action, and then finishes.
 */
package kernel.BusinessCard.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.kernal.lisence.PhoneInfoBuilder;
import com.kernal.lisence.LicenseHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BuCardBean extends Activity {

	public static final String bucardTag = "BuCardBean";

	private static final String cpuInfoPath = "/proc/cpuinfo";
	private Bitmap bitmap;
	// 备份图，用于图像回收
	private Bitmap spareBitmap;
	// 屏幕宽度:screenWidth
	// 屏幕高度：screenHeight
	private int screenWidth, screenHeight;
	public Animation scaleAnimation;
	public Animation stripAnimation;
	public Animation spareAnimation;
	private ImageView imageView;
	private ImageView shapeView;
	private ImageView stripView;
	private boolean getVersionInfo;
	private String sn;
	private boolean checkDevType = false;
	private String server;
	private String logo;
	private String authFile;
	private String returnType = "";
	private String dateFile;
	private String devCode;
	private String versionFile = "";
	private boolean enabled = true;
	private AuthService.AuthBinder authBinder;
	private RecogService.RecogBinder recogBinder;
	private int authResult = -1;
	private String deviceId;
	private String androidId;
	private String simSerial;
	private String phoneInfo;
	private String imagePath;
	private boolean isCutPicture = false;
	private String lock = "lock";
	private int imageHeight;
	private int imageWidth;
	private int recogWidth;
	private int recogHeight;
	private float aspectRatio;
	private RecogParams recogParams;
	private boolean saveCut = false;
	private String cutPicturePath = "";
	private String enhancementPath = "";

	/**
	 * 加载图片，同时启用授权Service
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int layoutId = getResources().getIdentifier("bucardbean", "layout", getPackageName());

		setContentView(layoutId);

		// initAnimations must run before configureAnimations, which sets durations and repeats on
		// the animations created here.
		initAnimations();
		initDeviceInfo();
		// Fills imagePath and the other fields the services use later; the decode below and both
		// service callbacks depend on it.
		readIntent();
		// 获取要识别的图片
		bitmap = decodeSampledBitmap(imagePath);
		// A missing or unreadable picture gives no bitmap: nothing is shown, and the result still
		// comes from authorization and recognition.
		if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			// Height over width, used by layoutViews to size the views; a 408 by 306 bitmap gives
			// 0.75. Without a bitmap it stays 0.
			aspectRatio =  (float)imageHeight/imageWidth;
		}
		// Passed to recognition as RecogParams.isCutPicture.
		isCutPicture = imagePath.contains("_cut.jpg");

		// Must follow the decode, because the view heights come from aspectRatio.
		layoutViews();

		stripView.setVisibility(View.INVISIBLE);
		imageView.setImageBitmap(bitmap);
		// 加载动画
		configureAnimations();

		Intent boundIntent = new Intent(getApplicationContext(), AuthService.class);
		// Binding is asynchronous; authorization starts in authConnection.onServiceConnected once
		// the service connects.
		bindService(boundIntent, authConnection, Context.BIND_AUTO_CREATE);
	}

	private void readIntent() {
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("lpFileName");
		// When the extras are absent, version info is requested, the device-type check and cut
		// saving are off, and the recognition sizes are 0.
		getVersionInfo = intent.getBooleanExtra("GetVersionInfo", true);
		sn = intent.getStringExtra("sn");// 用户序列号
		if (sn == null) {
			sn = "";
		}
		checkDevType = intent.getBooleanExtra("isCheckDevType", false);// 是否需要检查手机类型
		server = intent.getStringExtra("server");// 检查序列号地址
		logo = "" + intent.getStringExtra("logo");// 软件名称
		authFile = intent.getStringExtra("authfile");// 用户序列号存储文件
		// Concatenating with "" turns a missing extra into the text "null", so returnType is never
		// null and a missing value simply fails the "withvalue" test in sendResult.
		returnType = "" + intent.getStringExtra("returntype");// 返回结果的方式
		dateFile = intent.getStringExtra("datefile");// Date文件的名字
		devCode = intent.getStringExtra("devcode");// 对应的DevCode
		versionFile = intent.getStringExtra("versionfile");
		saveCut = intent.getBooleanExtra("isSaveCut", false);
		cutPicturePath = intent.getStringExtra("cutPicturePath");
		recogWidth = intent.getIntExtra("recogBytes_width", 0);
		recogHeight = intent.getIntExtra("recogBytes_height", 0);
		enhancementPath = intent.getStringExtra("enhancementpath");
	}

	private void initDeviceInfo() {
		// 获取手机唯一标识
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// The same concatenation turns a null ID into the string "null" before it reaches
		// PhoneInfoBuilder.
		deviceId = "" + tm.getDeviceId();
		androidId = "" + Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		simSerial = "" + tm.getSimSerialNumber();

		PhoneInfoBuilder lisenceLibOper = new PhoneInfoBuilder();

		phoneInfo = lisenceLibOper.build("1.0", deviceId, androidId, simSerial);
	}

	private void initAnimations() {
		// Scales x from 0 to 1 with y fixed at 1 around the default pivot (0,0), so the strip
		// grows rightward from its left edge.
		stripAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);

		// Resources are looked up by name at run time; the layout, the view IDs and this animation
		// all resolve this way.
		int scaleAnimationId = getResources().getIdentifier("scale_animation", "anim", getPackageName());

		scaleAnimation = AnimationUtils.loadAnimation(this, scaleAnimationId);
	}

	public ServiceConnection authConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			authBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			authBinder = (AuthService.AuthBinder) service;

			try {
				AuthRequest authRequest = new AuthRequest();
				authRequest.authFile = authFile;
				authRequest.sn = sn;
				authRequest.devCode = devCode;
				authRequest.dateFile = dateFile;
				authRequest.versionFile = versionFile;
				authRequest.server = server;
				authRequest.checkDevType = checkDevType;
				// authorize runs inside this callback, and its status decides the next step: 0
				// binds RecogService, and anything else is sent back at once with only authStatus
				// set.
				authResult = authBinder.authorize(authRequest);
				if (authResult == 0) {
					Intent intent = new Intent(getApplicationContext(), RecogService.class);
					bindService(intent, recogConnection, Context.BIND_AUTO_CREATE);
				} else {
					RecogResult result = new RecogResult();
					result.authStatus = authResult;
					sendResult(result);
				}
			}
			// 授权初始化出错。
			catch (Exception e) {
				// No result is sent on this path; the activity closes.
				authResult  = -1;
				finish();
				return;
			} finally {
				// 解绑定。此时授权动作已完成。
				if (authBinder != null) {
					// The finally block also runs after the catch's return, so AuthService is
					// unbound whether authorize succeeded, failed or threw.
					unbindService(authConnection);
				}
			}

		}
	};

	public ServiceConnection recogConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				// The binder is stored under lock before the worker thread starts. runRecognition
				// then calls it from that thread, so processImage and buildResult do not run on
				// the main thread where this callback is delivered.
				synchronized (lock) {
					recogBinder = (RecogService.RecogBinder) service;
					if (recogBinder != null) {
						new Thread() {
							@Override
							public void run() {
								runRecognition();
							}
						}.start();
					}
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			recogBinder = null;
		}
	};

	/**
	 * Created on the main thread without an explicit looper, so it is tied to the main looper;
	 * messages sent from the worker thread or from Timer threads are handled where views may be
	 * touched.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 加载条播放
			if (msg.what == 10) {
				// Message 10 shows the strip at alpha 100 out of 255 and starts its endlessly
				// repeating animation.
				stripView.setVisibility(View.VISIBLE);
				stripView.getBackground().setAlpha(100);

				stripView.startAnimation(stripAnimation);
			}

			if (msg.what == 90) {
				// Message 90 is sent after processImage returns, and passes 500 ms to
				// DeviceUtils.delay.
				DeviceUtils.delay(BuCardBean.this, 500L);
			}

			if (msg.what == 3) {
				// Message 3 starts the same scaleAnimation on both views. The strip then appears
				// through message 10 from a one-shot Timer, 1500 ms later on low-end devices and
				// 2000 ms otherwise.
				shapeView.startAnimation(scaleAnimation);
				imageView.startAnimation(scaleAnimation);

				if (DeviceUtils.isLowEndDevice()) {
					new Timer().schedule(new TimerTask() {
						public void run() {
							messageHandler.sendEmptyMessage(10);
						}
					}, 1500);
				} else {
					new Timer().schedule(new TimerTask() {
						public void run() {
							messageHandler.sendEmptyMessage(10);
						}
					}, 2000);
				}
			}

		}

	};

	public void runRecognition() {
		// Copies the fields read from the intent; recogWidth and recogHeight stay 0 when the
		// caller gave no sizes.
		recogParams = new RecogParams();
		recogParams.imagePath = imagePath;
		recogParams.obtainVersion = getVersionInfo;
		recogParams.sn = sn;
		recogParams.authFilePath = authFile;
		recogParams.isCutPicture = isCutPicture;
		recogParams.licenseCode = devCode;
		recogParams.lscPath = versionFile;
		recogParams.dateFile = dateFile;
		recogParams.checkDevType = checkDevType;
		recogParams.saveCut = saveCut;// 获得裁图的保存设置
		recogParams.saveImagePath = cutPicturePath;
		recogParams.imageWidth = recogWidth;
		recogParams.imageHeight = recogHeight;
		recogParams.enhancedImagePath = enhancementPath;

		authResult = recogBinder.checkAuthorization(recogParams);

		// A checkAuthorization status of -10090 is handled exactly like 0.
		if (authResult == -10090)
			authResult = 0;

		// Processing needs both a 0 authorization status and a 0 init result; otherwise the else
		// branch reports the codes without touching the image.
		if (authResult == 0 && recogBinder.getInitResult() == 0) {
			try {
				Message doneMsg = new Message();
				Message animateMsg = new Message();
				animateMsg.what = 3;
				// Message 3 goes out before processImage so the scale animation plays while the
				// image is processed; message 90 follows once it returns.
				messageHandler.sendMessage(animateMsg);
				// 开始识别

				recogBinder.processImage(recogParams);

				doneMsg.what = 90;
				messageHandler.sendMessage(doneMsg);

				RecogResult result = recogBinder.buildResult();

				sendResult(result);
			}

			catch (Exception e) {
				// On failure here no result is sent; the activity closes.
				e.printStackTrace();
				finish();
			}
		} else {
			// authStatus and initCode are both filled so the caller can tell which step failed.
			RecogResult result = new RecogResult();
			result.authStatus = authResult;
			result.initCode = recogBinder.getInitResult();// 初始化结果。成功为0，否则非0
			sendResult(result);
		}

	}

	public void layoutViews() {

		DisplayMetrics metrics = new DisplayMetrics();

		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		int imageViewId = getResources().getIdentifier("imgview", "id", getPackageName());
		imageView = findViewById(imageViewId);

		int shapeViewId = getResources().getIdentifier("shape", "id", getPackageName());
		shapeView = findViewById(shapeViewId);

		int stripViewId = getResources().getIdentifier("strip", "id", getPackageName());
		stripView = findViewById(stripViewId);

		
		// The image and shape views share one params object, 40% of the screen width wide with the
		// height scaled by aspectRatio. A 1080-pixel screen and aspectRatio 0.75 give 432 by 324.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)(screenWidth*0.4),(int)(aspectRatio*0.4*screenWidth));
		lp.gravity = Gravity.CENTER;
		shapeView.setLayoutParams(lp);
		imageView.setLayoutParams(lp);
		
		// A new object, so the two views above keep theirs. The strip is 1.3 times larger each
		// way: with the same numbers 561 by 421, since (int) truncates 561.6 and 421.2.
		lp = new FrameLayout.LayoutParams((int)(screenWidth*0.4*1.3),(int)(aspectRatio*0.52*screenWidth));
		lp.gravity = Gravity.CENTER;
		
		stripView.setLayoutParams(lp);
		
		
	}

	public void configureAnimations() {
		// The branches differ only in scaleAnimation's duration, 600 ms versus 1500 ms. A repeat
		// count of 1 plays it twice, and fillAfter keeps its last frame. The strip restarts every
		// 700 ms at a linear pace until cleared.
		if (DeviceUtils.isLowEndDevice()) {
			scaleAnimation.setDuration(600);
			scaleAnimation.setInterpolator(this, android.R.anim.accelerate_interpolator);
			scaleAnimation.setRepeatCount(1);
			scaleAnimation.setFillAfter(true);
			stripAnimation.setDuration(700);
			stripAnimation.setInterpolator(new LinearInterpolator());
			stripAnimation.setRepeatCount(Animation.INFINITE);
			stripAnimation.setRepeatMode(Animation.RESTART);
		} else {
			scaleAnimation.setDuration(1500);
			scaleAnimation.setInterpolator(this, android.R.anim.accelerate_interpolator);
			scaleAnimation.setRepeatCount(1);
			scaleAnimation.setFillAfter(true);
			stripAnimation.setDuration(700);
			stripAnimation.setInterpolator(new LinearInterpolator());
			stripAnimation.setRepeatCount(Animation.INFINITE);
			stripAnimation.setRepeatMode(Animation.RESTART);
		}
	}

	// 减少位图占用内存，防止OOM
	public Bitmap decodeSampledBitmap(String filePath) {
		Bitmap bmp = null;
		try {
			InputStream is = new FileInputStream(filePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the picture's size and allocates no pixels. That stream is
			// then spent, so a second one is opened for the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			is.close();

			int scale = 0;
			// Finds the smallest power of two that brings the width to 640 or less and the height
			// to 480 or less. For 3264 by 2448, shifts 0 to 2 leave the width above 640, and shift
			// 3 gives 408 by 306, so inSampleSize is 8.
			while ((options.outWidth >> scale > 640 || options.outHeight >> scale > 480)) {
				scale++;
			}
			InputStream is2 = new FileInputStream(filePath);
			options.inSampleSize = (int) Math.pow(2.0D, scale);
			options.inJustDecodeBounds = false;
			bmp = BitmapFactory.decodeStream(is2, null, options);
			is2.close();
		} catch (IOException e) {
			// An IOException, including a missing file, is logged and null is returned;
			// decodeStream also yields null for data it cannot decode.
			e.printStackTrace();
		}
		return bmp;
	}

	// 读取配置文件
	public String readBucardConfig() throws IOException {
		String configPath = "";
		String config = "";
		String storagePath = new LicenseHelper().getStoragePath();
		// The empty string is returned when the storage path is null or empty or the file does not
		// exist.
		if (storagePath != null && !storagePath.equals("")) {

			configPath = storagePath + "/AndroidWT/bucard.cfg";

			File file = new File(configPath);
			if (file.exists()) {
				FileReader fr = new FileReader(configPath);
				BufferedReader br = new BufferedReader(fr);
				String line = br.readLine();
				while (line != null) {
					// Lines are joined with no separator, so the file's line breaks are dropped.
					config += line;
					line = br.readLine();
				}
				br.close();
				fr.close();

			}
		}
		return config;
	}

	/**
	 * 把识别结果返回给主调函数
	 */

	public void sendResult(RecogResult result) {
		try {
			Intent intent = new Intent("bucard.receiver");
			Bundle bundle = new Bundle();
			if (result.authStatus == 0) {

				// The field list is added only on authStatus 0, wrapped as the single element of
				// an outer list stored under "list".
				ArrayList<HashMap<String, String>> list = result.fieldList;
				ArrayList cardInfos = new ArrayList();
				cardInfos.add(list);
				bundle.putParcelableArrayList("list", cardInfos);
			}
			bundle.putString("ReturnTime", result.returnTime);
			bundle.putInt("RecogReturn", result.recogCode);
			bundle.putInt("ReturnInitBuCard", result.initCode);
			bundle.putInt("ReturnAuthority", result.authStatus);
			bundle.putString("ReturnGetVersionInfo", result.versionInfo);
			// When the result's file name is the literal "lpFileName", the path this activity was
			// started with is returned instead.
			if (!result.returnLPFileName.equals("lpFileName")) {
				bundle.putString("ReturnLPFileName", result.returnLPFileName);
			} else {
				bundle.putString("ReturnLPFileName", imagePath);
			}

			intent.putExtra("GetRecogResult", bundle);

			// "withvalue" returns the bundle to the activity that started this one for a result;
			// any other value launches whatever activity handles the "bucard.receiver" action.
			if (returnType.equals("withvalue")) {
				setResult(RESULT_OK, intent);
				finish();
			} else {
				startActivity(intent);
				finish();
			}
		} catch (Exception e) {
			// An ActivityNotFoundException from startActivity, when nothing handles the action, is
			// caught here and ends in the toast.
			e.printStackTrace();
			// runRecognition calls this on its worker thread, which has no looper for a toast.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "没有找到应用程序", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the animations stops the strip's endless repeat before the views go away.
		imageView.clearAnimation();
		shapeView.clearAnimation();
		stripView.clearAnimation();
		imageView.destroyDrawingCache();
		shapeView.destroyDrawingCache();
		stripView.destroyDrawingCache();

		if (bitmap != null) {
			bitmap.recycle();
			System.gc();
		}
		if (spareBitmap != null) {
			spareBitmap.recycle();
			System.gc();
		}
		// recogBinder is set only once RecogService has connected, so unbinding is skipped if it
		// never did. AuthService was already unbound after authorizing, unless it never connected.
		if (recogBinder != null) {
			unbindService(recogConnection);
		}
		if (authBinder == null) {
			unbindService(authConnection);
		}
		finish();
	}

}
