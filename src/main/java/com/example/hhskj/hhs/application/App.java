/*
 * Application subclass whose onCreate runs once per process start. It turns on Baidu and Umeng
 * statistics, sets up two HTTP client libraries, gives ToastUtil its context, opens the preference
 * file that PreferenceUtils holds and configures the logger. It keeps itself in a static field, so
 * other code reaches it through getInstance. Static helpers detect a screen notch on Huawei, vivo
 * and OPPO phones through their vendor APIs. prepareActivity copies an activity's window
 * attributes into the shared layoutParams, prepareWindow edits and reapplies them, and
 * adjustWindow pads the content below the status bar or notch.
 */
package com.example.hhskj.hhs.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.WindowManager;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.baidu.mobstat.StatService;
import com.example.hhskj.hhs.bean.RecognitionBean;
import com.example.hhskj.hhs.utils.PreferenceUtils;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public class App extends Application {

    private static App applicationInstance;
    private Context context;
    public static App instance = null;
    private List<Activity> activities;
    public static List<?> cachedList = new ArrayList<>();
    public static int screenWidth;
    public static int screenHeight;
    public static List<String> tagList=new ArrayList<>();
    public static final String APP_NAME = "hhskj";
    private ArrayList<RecognitionBean.ReturnDataBean.ResultBean> recognitionResults=new ArrayList<>();
    /**
     * Key-value store read by getData; a key that is absent gives null.
     */
    private HashMap<String,Object> dataMap=new HashMap<>();
    public static final int VIVO_NOTCH_FEATURE = 0x00000020;//是否有凹槽
    public static final int DEFAULT_COUNT = 8;
    /**
     * Window attributes shared by prepareActivity, prepareWindow and getLayoutParams; they stay
     * default LayoutParams until prepareActivity copies an activity's into them.
     */
    private WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams();
    public WindowManager.LayoutParams getLayoutParams(){
        return layoutParams;
    }
    public Object getData(String key){
        return dataMap.get(key);
    };


    /**
     * Returns the object that onCreate stores. If it is called before that, the first call builds
     * an App with new, and onCreate later replaces it with the system-created one; synchronized
     * keeps two threads from each building one.
     */
    public static synchronized App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /**baidu 统计*/
        StatService.setDebugOn(true);
        StatService.autoTrace(this, true, false);
        //友盟统计
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);
        //使用默认配置初始化 okhttpfinal
        initOkHttpFinal();
        //只弹一次toast
        initToast();
        App.getInstance();
        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_APP_KEY");
        MobclickAgent.openActivityDurationTrack(false);
        UMConfigure.setLogEnabled(true);//设置组件化的Log开关
        com.zhy.autolayout.config.AutoLayoutConifg.getInstance().useDeviceSize();

        // PreferenceUtils gets this app-private preferences file through a static field set here.
        PreferenceUtils.sharedPreferences = getSharedPreferences(
                "UpdateDemo_App", MODE_PRIVATE);
        context = getApplicationContext();
        // From here on getInstance returns this application object, because instance is no longer
        // null.
        instance = this;
        applicationInstance = this;
        ViewUtils.init(this);
        MultiDex.install(this);
        try {
            initOkHttp();
            MultiDex.install(this);
        } catch (Exception ex) {
        }

        // Log level NONE turns off Logger output; when it is enabled, each entry shows three stack
        // frames offset by two and no thread info.
        Logger.init("hhskj")
                .methodCount(3).hideThreadInfo()
                .logLevel(LogLevel.NONE) // Setting the log level
                .methodOffset(2);
    }

    private void initOkHttpFinal() {
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());
    }

    private void initToast() {
        // ToastUtil creates its single Toast from this static context, so the context has to be
        // set before the first toast.
        ToastUtil.context = this;
    }

    /**
     * Builds a client with a cookie jar backed by a store on the application context and a
     * hostname verifier, then passes it to OkHttpUtils.initClient.
     */
    private void initOkHttp() {
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        // Connects and reads time out after 10 seconds and writes after 100 seconds; every request
        // and response passes through LoggerInterceptor tagged TAG.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L,TimeUnit.MILLISECONDS)
                .writeTimeout(100000L,TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .cookieJar(cookieJar)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * 判断是否是华为刘海屏手机
     *
     * @return true表示屏幕包含刘海，false表示不包含
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Loading the vendor class by name through reflection lets this code run on other
            // devices, where the lookup fails and the result stays false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is looked up as a static method, so the receiver passed to invoke
            // is ignored.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 获取华为刘海尺寸：width、height
     *
     * @return int[0]值为刘海宽度 int[1]值为刘海高度
     */
    public static int[] getHuaweiNotchSize(Context context) {
        // Any failure returns {0, 0}, so a caller reading index 1 gets a notch height of zero.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 判断vivo是否有凹槽
    public static boolean hasVivoNotch(Context cxt) {
        boolean isSupport = false;
        try {
            ClassLoader classLoader = cxt.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // The feature flag goes in as the int argument of the static isFeatureSupport; any
            // lookup or call failure leaves false.
            isSupport = (boolean) method.invoke(ftFeature, VIVO_NOTCH_FEATURE);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return isSupport;
        }
    }

    // 判断OPPO是否有凹槽
    public static boolean hasOppoNotch(Context context){
        // Asks the package manager for a system feature the device declares, so no reflection is
        // needed, and a missing feature gives false.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen"
                + ".heteromorphism");
    }

    /** Whether the screen has a notch (Huawei, vivo or OPPO) that the content must keep clear of. */
    public static boolean needsWindowAdjust(Activity activity) {
        // The checks run Huawei, then vivo, then OPPO, and stop at the first true.
        return hasHuaweiNotch(activity) || hasVivoNotch(activity) || hasOppoNotch(activity);
    }

    /** Takes the activity's window attributes as the ones App keeps (getLayoutParams). */
    public static void prepareActivity(Activity activity) {
        // There is one shared LayoutParams object, so the activity prepared last decides what
        // prepareWindow reapplies; this has to run before prepareWindow.
        getInstance().layoutParams.copyFrom(activity.getWindow().getAttributes());
    }

    /** Lets the window draw into a notch's short edges (Android 9 and later). */
    public static void prepareWindow(Activity activity) {
        // On versions before Android 9 (API 28) nothing changes, since the cutout mode field only
        // exists from then on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            getInstance().layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The whole shared attribute set is applied, not just the cutout mode, so whatever
            // prepareActivity copied is written back with it; without that copy, default
            // attributes are applied.
            activity.getWindow().setAttributes(getInstance().layoutParams);
        }
    }

    /** Moves the content below the status bar or the notch, whichever is taller. */
    public static void adjustWindow(Activity activity) {
        // For example, a 72 px status bar and an 80 px Huawei notch give 80; on other devices the
        // notch height is 0 and the status bar height is used.
        int top = Math.max(getStatusBarHeight(activity), getHuaweiNotchSize(activity)[1]);
        android.view.View content = activity.findViewById(android.R.id.content);
        // Only the top padding is replaced and left, right and bottom keep their values, so
        // calling this again does not stack the padding.
        content.setPadding(content.getPaddingLeft(), top, content.getPaddingRight(), content.getPaddingBottom());
    }
}
