package com.example.hhskj.hhs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hhskj.hhs.bean.UserBean;
import com.example.hhskj.hhs.config.ApiUrls;
import com.example.hhskj.hhs.timolib.PreferenceHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The in-process stand-in server the app talks to (one per sandbox, at ApiUrls.BASE_URL: a free
 * port when this runs before ApiUrls is first read), a user logged in as LoginActivity leaves it,
 * and small waits for the Rx replies.
 */
public final class TestBackend {
    private static BackendServer server;
    private static int phones;

    public static synchronized BackendServer server() throws Exception {
        // ButterKnife's debounce flag is static: a click in an earlier test whose re-enable never ran
        // would swallow every later click of the sandbox.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        if (server == null) {
            if (System.getProperty("hhs.test.port") == null) {
                try (ServerSocket free = new ServerSocket(0)) {
                    System.setProperty("hhs.test.port", String.valueOf(free.getLocalPort()));
                }
                System.setProperty("hhs.server", "http://127.0.0.1:" + System.getProperty("hhs.test.port"));
            }
            server = new BackendServer();
            server.start(URI.create(ApiUrls.BASE_URL).getPort());
        }
        return server;
    }

    /** POST form fields (name, value, ...) to the server; the JSON reply. */
    public static JsonObject post(String path, String... fields) throws Exception {
        server();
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
        return new Gson().fromJson(new String(read(c.getInputStream()), StandardCharsets.UTF_8), JsonObject.class);
    }

    public static byte[] read(InputStream in) throws Exception {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = i.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    /** A new account through the server's API (captcha, SMS code, register, login): its session. */
    public static String newSession() throws Exception {
        String phone = String.format("139%08d", (System.nanoTime() % 1000000) * 100 + phones++ % 100);
        String logoId = post("/api/captcha/image").getAsJsonObject("returnData").get("logoId").getAsString();
        post("/api/user/sendCode", "phone", phone, "type", "01", "logoId", logoId, "imageCode", server().captchaCode(logoId));
        post("/api/user/examineCode", "phone", phone, "code", server().lastSmsCode(phone));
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
