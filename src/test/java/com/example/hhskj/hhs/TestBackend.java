/*
 * Starts one shared backend server, reads its test hooks, drives the Robolectric main looper and
 * the app's views, and talks to the server directly over HTTP. Every helper that needs the server
 * goes through server(), which creates and starts it once, records its real address in hhs.server,
 * and keeps it in the system properties so later calls reach the same instance. Screen helpers
 * (click, type, until, toasts) work on the main looper, while register and logIn create accounts
 * over plain HTTP before any screen opens. Tests call resetStatics before each test and settle
 * after it, and androidRetrofit before the app builds a Retrofit.
 */
package com.example.hhskj.hhs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hhskj.hhs.bean.UserBean;
import com.example.hhskj.hhs.timolib.PreferenceHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * One backend stand-in (backend.BackendServer) per test JVM, on the port that hhs.server names (the
 * pom reserves a free one), so config.ApiUrls points at it whenever a sandbox reads it. The server
 * lives in the system class loader and is kept in the system properties, so every Robolectric
 * sandbox shares it (reached by reflection).
 */
public final class TestBackend {
    /**
     * Key under which the server object is kept in the system properties, a table every class
     * loader in the JVM sees.
     */
    private static final String KEY = "hhs.test.backend";
    /**
     * Source for newPhone; random rather than counted, because the shared server keeps every phone
     * that earlier tests registered.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public static Object server() {
        Properties props = System.getProperties();
        // Locking the Properties object makes check-then-create atomic, so two sandboxes starting
        // at once cannot both start a server.
        synchronized (props) {
            Object server = props.get(KEY);
            if (server == null) {
                try {
                    // Loading through the system class loader gives one class for all sandboxes; a
                    // sandbox's own loader would give a separate class and so a separate server.
                    Class<?> type = Class.forName("backend.BackendServer", true, ClassLoader.getSystemClassLoader());
                    server = type.getConstructor().newInstance();
                    int port = URI.create(System.getProperty("hhs.server", "http://127.0.0.1:0")).getPort();
                    type.getMethod("start", int.class).invoke(server, Math.max(port, 0));
                    // Writes back the port the server actually bound, so url() and the app see a
                    // usable address even when 0 was asked for.
                    System.setProperty("hhs.server", "http://127.0.0.1:" + type.getMethod("getPort").invoke(server));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // Stored only after a successful start; a failed start throws above and leaves the
                // key unset, so the next call tries again.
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

    /** While on, the server answers the captcha with HTTP 500, an error status without a body. */
    public static void captchaFails(boolean on) throws ReflectiveOperationException {
        // Reaches the server's private HttpServer by field name, so this depends on the server
        // class keeping a field called http of that type.
        java.lang.reflect.Field http = server().getClass().getDeclaredField("http");
        http.setAccessible(true);
        com.sun.net.httpserver.HttpServer server = (com.sun.net.httpserver.HttpServer) http.get(server());
        if (on) {
            // The JDK HttpServer routes each request to the context with the longest matching
            // path, so this handler answers captcha requests until removeContext takes it away.
            server.createContext("/api/captcha/image", ex -> {
                // A response length of -1 tells the exchange that no body follows.
                ex.sendResponseHeaders(500, -1);
                ex.close();
            });
        } else {
            // With the context gone, the server's own handler answers the captcha again.
            server.removeContext("/api/captcha/image");
        }
    }

    /**
     * Invokes a public one-String method of the server by name, since the server's class is loaded
     * by another loader and cannot be linked to directly.
     */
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
        // Saved so the finally block puts the real name back for the rest of the JVM.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName initializes the class, so its platform choice happens here under the
            // faked name; a class this sandbox already initialized is not initialized again.
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive on other threads),
     * half a second of its clock at a time, so delayed posts run too.
     */
    public static void until(BooleanSupplier condition) {
        // Real ten-second deadline, separate from the looper's clock, which idleFor moves forward
        // by half a second each round.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Moving the looper's clock forward runs posts delayed by up to 500 ms, so delayed
            // callbacks fire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once ten real seconds pass without the condition holding.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // A short real sleep gives network threads time to post their replies to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A tap; idling lets ButterKnife's debouncing click listener take the next tap. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the app's toasts in this test (ToastUtils' own view). */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        // Reads each toast's own text view by id, since these toasts carry a custom view rather
        // than a plain message.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) toast.getView().findViewById(R.id.xtoast_text)).getText().toString());
        }
        return texts;
    }

    /**
     * Call in @Before: statics that outlive a test in the sandbox. ButterKnife re-enables clicks with a
     * post after each click, so a test that ends before it runs leaves every later click dead;
     * FileProvider caches its roots, but each test has its own external storage folder; the app's
     * EventBus still holds the screens of earlier tests, which are never destroyed.
     */
    public static void resetStatics() throws ReflectiveOperationException {
        // Nulls the static field holding the app's EventBus, so the screens it still holds from
        // earlier tests are let go.
        java.lang.reflect.Field bus = com.example.hhskj.hhs.timolib.EventBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Turns clicks back on in case a test ended before ButterKnife's re-enabling post ran.
        enabled.setBoolean(null, true);
        // The static roots cache is cleared so the next lookup builds roots for this test's
        // storage folder.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Call in @After: replies to requests of this test still on their way reach the main looper now,
     * not in the next test, whose screens and toasts they would otherwise touch.
     */
    public static void settle() throws InterruptedException {
        // 25 rounds of idle plus a 20 ms sleep give about half a second of real time for late
        // replies to arrive and be handled.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The text of the app's last toast (ToastUtils' own view), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown in this test.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.xtoast_text)).getText().toString();
    }

    /** The server's address. */
    public static String url() {
        // Called for its side effect: on first use it starts the server and sets hhs.server.
        server();
        return System.getProperty("hhs.server");
    }

    /** The bytes the server answers for a path, e.g. "/star/pic/1.jpg". */
    public static byte[] get(String path) throws IOException {
        try (InputStream in = new URL(url() + path).openStream()) {
            // readAllBytes reads to the end of the stream; an error status makes openStream throw
            // IOException instead.
            return in.readAllBytes();
        }
    }

    /** A phone number no earlier test took (the one server serves every sandbox, so no per-class counter). */
    public static String newPhone() {
        // Always 11 digits: "139" plus eight zero-padded digits, e.g. nextInt giving 42 yields
        // 13900000042; a repeat is possible but unlikely among 100 million values.
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** A new phone registered through the server (captcha, SMS code, register) with the password as the app sends it. */
    public static String register(String sentPassword) {
        String phone = newPhone();
        // Follows the app's own order: the captcha gives a logoId, its text unlocks an SMS code,
        // the verified code allows registration; ok() fails the test at the first step not
        // answered with status 100.
        String logoId = data(post("/api/captcha/image")).get("logoId").getAsString();
        ok(post("/api/user/sendCode", "phone", phone, "type", "01", "logoId", logoId, "imageCode", captchaCode(logoId)));
        ok(post("/api/user/examineCode", "param4", phone, "param5", smsCode(phone)));
        ok(post("/api/user/register", "phone", phone, "password", sentPassword));
        return phone;
    }

    /** A new user registered and logged in through the server, left as LoginActivity leaves it. */
    public static UserBean logIn() {
        // A fixed password already in sent form; tests that need a known plain password pass
        // EncryptUtils.encrypt of it instead.
        return logIn("e10adc3949ba59abbe56e057f20f883e");
    }

    /** The same, with the password as the app sends it. */
    public static UserBean logIn(String password) {
        String phone = register(password);
        JsonObject login = ok(post("/api/user/login", "phone", phone, "password", password));
        UserBean user = user(data(login).get("sessionId").getAsString(), phone);
        // Saving the user and the session preference leaves the app logged in, so screens opened
        // afterwards see this account.
        UserManager.getInstance().saveUser(user);
        PreferenceHelper.getInstance().putValue("user_session", user.getSessionId());
        return user;
    }

    /** A user as the login reply gives it. */
    public static UserBean user(String sessionId, String phone) {
        JsonObject json = new JsonObject();
        json.addProperty("sessionId", sessionId);
        json.addProperty("phone", phone);
        // Building the bean with Gson from JSON fills it the same way a parsed login reply does.
        return new Gson().fromJson(json, UserBean.class);
    }

    /** POST form fields (name, value, ...) to the server; its JSON reply. */
    public static JsonObject post(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            // kv alternates names and values; an odd count throws ArrayIndexOutOfBoundsException
            // on the last name. Only values are URL-encoded, e.g. ("phone", "1 3") gives
            // phone=1+3.
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
            // setDoOutput makes HttpURLConnection send a POST with the body written below.
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            // A status of 400 or more makes getInputStream throw, which leaves as
            // UncheckedIOException.
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject ok(JsonObject reply) {
        // Status 100 is the only one accepted; a failure reports the whole reply JSON as its
        // message.
        assertTrue(reply.toString(), reply.get("status").getAsInt() == 100);
        return reply;
    }

    private static JsonObject data(JsonObject reply) {
        // Null when the reply carries no returnData object.
        return reply.getAsJsonObject("returnData");
    }
}
