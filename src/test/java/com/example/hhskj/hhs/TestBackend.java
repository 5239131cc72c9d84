package com.example.hhskj.hhs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.hhskj.hhs.bean.UserBean;
import com.example.hhskj.hhs.config.ApiUrls;
import com.example.hhskj.hhs.timolib.PreferenceHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * One in-process stand-in server per test JVM (per Robolectric sandbox), with the app pointed at it
 * through hhs.server; users registered and logged in through it and left as LoginActivity leaves
 * them (UserManager.saveUser and the session under "linmei").
 */
public final class TestBackend {
    /** Key of the JVM's one server in the system properties: every Robolectric sandbox sees it. */
    private static final String SHARED = "hhs.backend";
    private static int users;

    /**
     * The stand-in on the port hhs.server names (the pom reserves a free one), started once per JVM;
     * a sandbox whose classes differ reaches it through reflection (see code()).
     */
    public static Object server() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(SHARED) == null) {
                BackendServer started = new BackendServer();
                try {
                    started.start(Math.max(URI.create(System.getProperty("hhs.server", "http://127.0.0.1:0")).getPort(), 0));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                System.getProperties().put(SHARED, started);
                System.setProperty("hhs.server", "http://127.0.0.1:" + started.getPort());
            }
        }
        assertEquals("ApiUrls was read before the server started", address(), ApiUrls.BASE_URL);
        return System.getProperties().get(SHARED);
    }

    /** The code the server keeps: "captchaCode" for a logoId, "lastSmsCode" for a phone. */
    public static String code(String which, String key) {
        Object s = server();
        try {
            return (String) s.getClass().getMethod(which, String.class).invoke(s, key);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's address; call it in @Before of every test that reaches the server. */
    public static String url() {
        server();
        return address();
    }

    private static String address() {
        return System.getProperty("hhs.server");
    }

    /** The bytes the server answers for a path, e.g. "/star/pic/1.jpg". */
    public static byte[] get(String path) throws IOException {
        try (InputStream in = new URL(url() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A new user registered (captcha, SMS code, register) and logged in through the server. */
    public static UserBean logIn() throws IOException {
        String phone = String.format("1390000%04d", ++users), password = "e10adc3949ba59abbe56e057f20f883e";
        String logoId = data(post("/api/captcha/image")).get("logoId").getAsString();
        ok(post("/api/user/sendCode", "phone", phone, "type", "01", "logoId", logoId, "imageCode", code("captchaCode", logoId)));
        ok(post("/api/user/examineCode", "phone", phone, "code", code("lastSmsCode", phone)));
        ok(post("/api/user/register", "phone", phone, "password", password));
        JsonObject login = ok(post("/api/user/login", "phone", phone, "password", password));
        UserBean user = new UserBean();
        user.setSessionId(data(login).get("sessionId").getAsString());
        user.setPhone(phone);
        UserManager.getInstance().saveUser(user);
        PreferenceHelper.getInstance().putValue("linmei", user.getSessionId());
        return user;
    }

    public static JsonObject post(String path, String... kv) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static JsonObject ok(JsonObject reply) {
        assertEquals(reply.toString(), 100, reply.get("status").getAsInt());
        return reply;
    }

    private static JsonObject data(JsonObject reply) {
        return reply.getAsJsonObject("returnData");
    }

    /** Runs the main looper until the condition holds (replies arrive on it), at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
