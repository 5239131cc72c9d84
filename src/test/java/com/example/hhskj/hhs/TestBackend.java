package com.example.hhskj.hhs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * One backend stand-in (backend.BackendServer) per test JVM on a free port, with hhs.server pointing
 * at it. Surefire runs this listener before each test, so the server is up and the property set
 * before any Robolectric sandbox reads config.ApiUrls; a run given another -Dhhs.server than the
 * pom's default keeps it. The server lives in the system class loader and is kept in the system
 * properties, so every sandbox shares it (reached by reflection).
 */
public class TestBackend extends RunListener {
    private static final String KEY = "hhs.test.backend";
    private static final String POM_DEFAULT = "http://127.0.0.1:8188";

    @Override
    public void testStarted(Description description) {
        if (POM_DEFAULT.equals(System.getProperty("hhs.server"))) {
            server();
        }
    }

    public static Object server() {
        Properties props = System.getProperties();
        synchronized (props) {
            Object server = props.get(KEY);
            if (server == null) {
                try {
                    Class<?> type = Class.forName("backend.BackendServer", true, ClassLoader.getSystemClassLoader());
                    server = type.getConstructor().newInstance();
                    type.getMethod("start", int.class).invoke(server, 0);
                    System.setProperty("hhs.server", "http://127.0.0.1:" + type.getMethod("getPort").invoke(server));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                props.put(KEY, server);
            }
            return server;
        }
    }

    /** The SMS code the stand-in's SMS gateway last "sent" to this phone. */
    public static String smsCode(String phone) {
        return (String) call("lastSmsCode", phone);
    }

    /** The text drawn on the captcha of this logoId. */
    public static String captchaCode(String logoId) {
        return (String) call("captchaCode", logoId);
    }

    private static Object call(String method, String arg) {
        Object server = server();
        try {
            return server.getClass().getMethod(method, String.class).invoke(server, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Retrofit as on a device: its Android platform hands Call callbacks to the main thread (on a
     * plain JVM they run on OkHttp's threads). Retrofit picks its platform from java.vm.name once
     * per sandbox, so this runs before the app first builds a Retrofit there.
     */
    public static void androidRetrofit() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Idles the main looper until the condition holds (network replies arrive on other threads). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The text of the app's last toast (ToastUtils' own view), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.xtoast_text)).getText().toString();
    }
}
