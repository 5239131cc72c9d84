package com.example.hhskj.hhs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.example.hhskj.hhs.bean.UserBean;
import com.example.hhskj.hhs.config.ApiUrls;
import com.example.hhskj.hhs.timolib.PreferenceHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * One in-process stand-in server per test JVM, on a free port; its address replaces the hhs.server
 * property (the pom's default is for a server run by hand), which ApiUrls reads once per Robolectric
 * sandbox: call url() in @Before of every test that reaches the server, before anything touches ApiUrls.
 */
public final class TestBackend {
    private static final String STARTED = "hhs.server.inProcess";

    public static synchronized String url() {
        String url = System.getProperty(STARTED);
        if (url == null) {
            try {
                BackendServer server = new BackendServer();
                server.start(0);
                url = "http://127.0.0.1:" + server.getPort();
                System.getProperties().put(SERVER + url, server);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("hhs.server", url);
            System.setProperty(STARTED, url);
        }
        return url;
    }

    /** The bytes the server answers for a path, e.g. "/star/pic/1.jpg". */
    public static byte[] get(String path) throws IOException {
        try (InputStream in = new URL(url() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    // ---- contacts (issue 8): the server behind ApiUrls.BASE_URL, a logged-in user, Rx waits, toasts
    private static final String SERVER = "hhs.server.object:";
    private static int phones;

    /**
     * Call in @Before: url(), plus a server at ApiUrls.BASE_URL when this sandbox read ApiUrls
     * before url() ran; returns that server (kept in the system properties: one per JVM).
     */
    public static synchronized Object server() throws Exception {
        url();
        // ButterKnife's debounce flag is static: a click in an earlier test whose re-enable never ran
        // would swallow every later click of the sandbox.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Object server = System.getProperties().get(SERVER + ApiUrls.BASE_URL);
        if (server == null) {
            BackendServer started = new BackendServer();
            started.start(URI.create(ApiUrls.BASE_URL).getPort());
            System.getProperties().put(SERVER + ApiUrls.BASE_URL, server = started);
        }
        return server;
    }

    /** POST form fields (name, value, ...) to the server; the JSON reply. */
    public static JsonObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.BASE_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** The server object's own method (it may come from another sandbox's class loader). */
    private static String ask(String method, String arg) throws Exception {
        Object server = server();
        return (String) server.getClass().getMethod(method, String.class).invoke(server, arg);
    }

    /** A new account through the server's API (captcha, SMS code, register, login): its session. */
    public static String newSession() throws Exception {
        String phone = String.format("139%08d", (System.nanoTime() % 1000000) * 100 + phones++ % 100);
        String logoId = post("/api/captcha/image").getAsJsonObject("returnData").get("logoId").getAsString();
        post("/api/user/sendCode", "phone", phone, "type", "01", "logoId", logoId, "imageCode", ask("captchaCode", logoId));
        post("/api/user/examineCode", "phone", phone, "code", ask("lastSmsCode", phone));
        post("/api/user/register", "phone", phone, "password", "e10adc3949ba59abbe56e057f20f883e");
        JsonObject login = post("/api/user/login", "phone", phone, "password", "e10adc3949ba59abbe56e057f20f883e");
        return login.getAsJsonObject("returnData").get("sessionId").getAsString();
    }

    /** Logged in as LoginActivity leaves it: the user saved and the session under "linmei". */
    public static String logIn() throws Exception {
        String session = newSession();
        UserBean user = new UserBean();
        user.setSessionId(session);
        UserManager.getInstance().saveUser(user);
        PreferenceHelper.getInstance().putValue("linmei", session);
        return session;
    }

    /** Idles the main looper until the condition holds (at most about 10 s). */
    public static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) toast.getView().findViewById(R.id.xtoast_text)).getText().toString());
        }
        return texts;
    }
}
