package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

/** The stand-in server's rules, over plain HTTP against an in-process server on a free port. */
public class BackendServerTest {
    private BackendServer server;

    @Before
    public void start() throws IOException {
        server = new BackendServer();
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private HttpURLConnection open(String pathOrUrl) throws IOException {
        String url = pathOrUrl.startsWith("http") ? pathOrUrl : "http://127.0.0.1:" + server.getPort() + pathOrUrl;
        return (HttpURLConnection) new URL(url).openConnection();
    }

    private JsonObject post(String path, String... kv) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = open(path);
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(UTF_8));
        return json(c);
    }

    private JsonObject json(HttpURLConnection c) throws IOException {
        assertEquals(200, c.getResponseCode());
        return JsonParser.parseString(new String(body(c), UTF_8)).getAsJsonObject();
    }

    private static byte[] body(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static int status(JsonObject o) {
        return o.get("status").getAsInt();
    }

    private static JsonObject data(JsonObject o) {
        return o.getAsJsonObject("returnData");
    }

    private String[] captcha() throws IOException {
        String logoId = data(post("/api/captcha/image")).get("logoId").getAsString();
        return new String[]{logoId, server.captchaCode(logoId)};
    }

    private int sendCode(String phone, String type) throws IOException {
        String[] c = captcha();
        return status(post("/api/user/sendCode", "phone", phone, "type", type, "logoId", c[0], "imageCode", c[1]));
    }

    private String register(String phone, String password) throws IOException {
        assertEquals(100, sendCode(phone, "01"));
        assertEquals(100, status(post("/api/user/examineCode", "phone", phone, "code", server.lastSmsCode(phone))));
        JsonObject r = post("/api/user/register", "phone", phone, "password", password);
        assertEquals(100, status(r));
        return data(r).get("sessionId").getAsString();
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb < 0 ? ((x / 8 + y / 8) % 2 == 0 ? 0xffffff : 0) : rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    @Test
    public void registerFlowRules() throws IOException {
        String phone = "13800000001";
        JsonObject cap = data(post("/api/captcha/image"));
        assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(cap.get("picData").getAsString()))));
        String logoId = cap.get("logoId").getAsString();
        for (int i = 0; i < 5; i++) {   // "0" is never drawn; the fifth miss uses the captcha up
            assertEquals(300, status(post("/api/user/sendCode", "phone", phone, "type", "01", "logoId", logoId, "imageCode", "0000")));
        }
        assertEquals(304, status(post("/api/user/sendCode", "phone", phone, "type", "01", "logoId", logoId, "imageCode", "0000")));
        server.captchaTtl = 0;
        assertEquals(304, sendCode(phone, "01"));
        server.captchaTtl = 60_000;
        assertEquals(200, status(post("/api/user/sendCode", "phone", phone, "type", "01")));

        String[] c = captcha();
        assertEquals(100, status(post("/api/user/sendCode", "phone", phone, "type", "01", "logoId", c[0], "yzm", c[1].toLowerCase())));
        assertEquals(302, sendCode(phone, "01"));                         // resend within a minute
        String code = server.lastSmsCode(phone);
        assertTrue(code.matches("\\d{6}"));
        assertEquals(300, status(post("/api/user/register", "phone", phone, "password", "x")));   // not verified yet
        assertEquals(300, status(post("/api/user/examineCode", "param4", "13800000009", "param5", code)));
        assertEquals(200, status(post("/api/user/examineCode", "param4", phone, "param5", code.equals("000000") ? "111111" : "000000")));
        assertEquals(100, status(post("/api/user/examineCode", "param4", phone, "param5", code)));
        JsonObject reg = post("/api/user/register", "phone", phone, "password", "md5pw");
        assertEquals(100, status(reg));
        assertEquals(phone, data(reg).get("phone").getAsString());
        assertEquals(300, status(post("/api/user/register", "phone", phone, "password", "md5pw")));
        assertEquals(301, sendCode(phone, "01"));
        assertEquals(303, sendCode("13800000009", "02"));
    }

    @Test
    public void loginLogoutAndLock() throws IOException {
        String phone = "13800000002";
        String first = register(phone, "pw");
        assertEquals(301, status(post("/api/user/login", "phone", "13800000003", "password", "pw")));
        JsonObject ok = post("/api/user/login", "phone", phone, "password", "pw");
        assertEquals(100, status(ok));
        String second = data(ok).get("sessionId").getAsString();
        assertEquals(100, status(post("/api/user/loginOut", "sessionId", second)));
        assertEquals(200, status(post("/api/user/info", "sessionId", second)));
        assertEquals(100, status(post("/api/user/info", "sessionId", first)));
        for (int i = 0; i < 4; i++) assertEquals(300, status(post("/api/user/login", "phone", phone, "password", "bad")));
        assertEquals(302, status(post("/api/user/login", "phone", phone, "password", "bad")));
        assertEquals(302, status(post("/api/user/login", "phone", phone, "password", "pw")));
    }

    @Test
    public void contactsPerUserAndSession() throws IOException {
        String a = register("13800000004", "pw"), b = register("13800000005", "pw");
        byte[] pic = png(0x3366cc);
        String b64 = Base64.getMimeEncoder().encodeToString(pic);
        JsonObject add = post("/api/linkman/add", "sessionId", a, "name", "张三", "tel", "13700000000", "company", "某公司", "picData", b64);
        assertEquals(100, status(add));
        String id = data(add).get("linkmanId").getAsString();
        assertEquals(301, status(post("/api/linkman/add", "sessionId", a, "name", "张三", "tel", "13700000000", "company", "某公司")));
        assertEquals(200, status(post("/api/linkman/add", "sessionId", a, "name", "李四", "tel", "13700000001")));

        JsonArray list = data(post("/api/linkman/list", "sessionId", a)).getAsJsonArray("result");
        assertEquals(1, list.size());
        assertArrayEquals(pic, body(open(list.get(0).getAsJsonObject().get("picturePath").getAsString())));
        assertEquals(0, data(post("/api/linkman/list", "param2", b)).getAsJsonArray("result").size());
        assertEquals(301, status(post("/api/linkman/delete", "sessionId", b, "linkmanId", id)));
        assertEquals(404, status(post("/api/linkman/update", "sessionId", b, "linkmanId", id, "name", "王五")));

        assertEquals(100, status(post("/api/linkman/update", "sessionId", a, "linkmanId", id, "name", "李四", "tel", "")));
        JsonObject m = data(post("/api/linkman/list", "sessionId", a)).getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("李四", m.get("name").getAsString());
        assertEquals("13700000000", m.get("tel").getAsString());
        assertEquals(200, status(post("/api/linkman/list")));
        assertEquals(300, status(post("/api/linkman/list", "sessionId", "bogus")));
        assertEquals(100, status(post("/api/linkman/delete", "sessionId", a, "linkmanId", id)));
        assertEquals(404, status(post("/api/linkman/delete", "sessionId", a, "linkmanId", id)));
    }

    private JsonObject upload(String sessionId, byte[] file, String name) throws IOException {
        HttpURLConnection c = open("/api/user/uploadPic");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"sessionId\"\r\n\r\n" + sessionId + "\r\n--XyZ\r\n"
                + "Content-Disposition: form-data; name=\"pic\"; filename=\"" + name + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(UTF_8));
        out.write(file);
        out.write("\r\n--XyZ--\r\n".getBytes(UTF_8));
        c.getOutputStream().write(out.toByteArray());
        return json(c);
    }

    @Test
    public void profileUpdateAndUploadedPhotoServedBack() throws IOException {
        String s = register("13800000006", "pw");
        assertTrue(data(post("/api/user/info", "sessionId", s)).get("result").isJsonNull());
        assertEquals(200, status(post("/api/user/update", "sessionId", s, "email", "not-an-email")));
        assertEquals(200, status(post("/api/user/update", "sessionId", s)));
        assertEquals(100, status(post("/api/user/update", "sessionId", s, "name", "小明", "wechat", "xm01")));
        byte[] pic = png(0xcc3333);
        assertEquals(201, status(upload(s, "hello".getBytes(UTF_8), "a.png")));
        JsonObject up = upload(s, pic, "a.png");
        assertEquals(100, status(up));
        assertArrayEquals(pic, body(open(data(up).get("picture").getAsString())));
        JsonObject info = data(post("/api/user/info", "param2", s)).getAsJsonObject("result");
        assertEquals("小明", info.get("name").getAsString());
        assertEquals("xm01", info.get("weChat").getAsString());
        assertEquals(data(up).get("picture"), info.get("picture"));
    }

    @Test
    public void starRecognitionMatchesGalleryOrAnswers201() throws IOException {
        byte[] gallery = body(open("/star/pic/2.jpg"));
        JsonObject hit = post("/api/star/recognize", "pic", Base64.getMimeEncoder().encodeToString(gallery));
        assertEquals(100, status(hit));
        assertTrue(data(hit).get("picPath").getAsString().endsWith("/star/pic/2.jpg"));
        assertTrue(data(hit).get("similarity").getAsDouble() > 0.9);
        assertEquals(201, status(post("/api/star/recognize", "picData", Base64.getEncoder().encodeToString(png(-1)))));
        assertEquals(200, status(post("/api/star/recognize", "pic", "not an image")));
    }

    @Test
    public void apkServedAtBothPathsWithItsLength() throws IOException {
        byte[] first = null;
        for (String path : new String[]{"/app/downloads/app-1.0.6.apk", "/hhsapp/downloads/hhsapp-1.0.6.apk"}) {
            HttpURLConnection c = open(path);
            assertEquals("application/vnd.android.package-archive", c.getContentType());
            byte[] apk = body(c);
            assertEquals(apk.length, c.getContentLengthLong());
            if (first != null) assertArrayEquals(first, apk);
            first = apk;
        }
        assertTrue(first.length > 0);
        assertEquals(404, open("/files/none.png").getResponseCode());
    }
}
