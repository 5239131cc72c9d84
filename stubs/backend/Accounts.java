// Stand-in for the app's backend server (not part of the project): accounts of the in-memory backend —
// users with salted PBKDF2 password hashes, sessions, image captchas, SMS codes (the SMS gateway's
// stand-in prints each code to the log) and the profile with its photo.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {
    static final String[] PROFILE = {"name", "position", "company", "weChat", "email", "address", "remark", "picture"};
    /** The form keys of the app's FormParams profile setters (setName = param6 ... setRemark = param12), by PROFILE. */
    static final String[] PROFILE_PARAMS = {"param6", "param7", "param8", "param10", "param11", "param9", "param12"};
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static final class User {
        byte[] salt, hash;
        final Map<String, String> profile = new LinkedHashMap<>();
        int failures;
        long lockedUntil;
    }

    private static final class Code {          // a captcha, an SMS code or a "verified" mark
        String code, type;
        long expires;
        int attempts;
    }

    private final BackendServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();        // sessionId -> phone
    private final Map<String, Code> captchas = new HashMap<>();          // logoId -> captcha
    private final Map<String, Code> sms = new HashMap<>();               // phone -> pending SMS code
    private final Map<String, List<Long>> smsSent = new HashMap<>();     // phone -> send times
    private final Map<String, Code> verified = new HashMap<>();          // phone -> verified mark

    Accounts(BackendServer server) {
        this.server = server;
    }

    String lastSmsCode(String phone) {
        Code c = sms.get(phone);
        return c == null ? null : c.code;
    }

    String captchaCode(String logoId) {
        Code c = captchas.get(logoId);
        return c == null ? null : c.code;
    }

    /** The phone of the live session whose id the request sends under this name. */
    String sessionUser(Req r, String name) {
        return sessions.get(r.get(name));
    }


    Reply captcha() {
        Code c = new Code();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) text.append(CAPTCHA_CHARS.charAt(BackendServer.RANDOM.nextInt(CAPTCHA_CHARS.length())));
        c.code = text.toString();
        c.expires = System.currentTimeMillis() + server.captchaTtl;
        String logoId = UUID.randomUUID().toString();
        captchas.put(logoId, c);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("logoId", logoId);
        data.put("picData", Base64.getEncoder().encodeToString(drawCaptcha(c.code)));
        return Reply.ok(data);
    }

    /** Drawn 150×72, the proportions of the 100dp×48dp view that shows it, so a centre crop cuts nothing. */
    private static byte[] drawCaptcha(String text) {
        BufferedImage img = new BufferedImage(150, 72, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, 150, 72);
        for (int i = 0; i < 6; i++) {                                   // noise lines
            g.setColor(new Color(BackendServer.RANDOM.nextInt(0xffffff)).brighter());
            g.setStroke(new BasicStroke(1.2f));
            g.drawLine(BackendServer.RANDOM.nextInt(150), BackendServer.RANDOM.nextInt(72), BackendServer.RANDOM.nextInt(150), BackendServer.RANDOM.nextInt(72));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        for (int i = 0; i < text.length(); i++) {
            Graphics2D c = (Graphics2D) g.create();
            c.translate(10 + i * 33, 47);
            c.rotate((BackendServer.RANDOM.nextDouble() - 0.5) * 0.5);
            c.setColor(new Color(BackendServer.RANDOM.nextInt(120), BackendServer.RANDOM.nextInt(120), BackendServer.RANDOM.nextInt(120)));
            c.drawString(String.valueOf(text.charAt(i)), 0, 0);
            c.dispose();
        }
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** phone, type ("01" register, "02" forgotten password), logoId, imageCode. */
    Reply sendCode(Req r) {
        String phone = r.get("phone"), type = r.get("type"), logoId = r.get("logoId");
        String typed = r.get("imageCode");
        if (phone == null || type == null || logoId == null || typed == null) return Reply.of(200, "请求参数为空");
        long now = System.currentTimeMillis();
        Code captcha = captchas.get(logoId);
        if (captcha == null || now >= captcha.expires) {
            captchas.remove(logoId);
            return Reply.of(304, "图形验证码已失效，请刷新");
        }
        if (!captcha.code.equalsIgnoreCase(typed)) {
            if (++captcha.attempts >= server.captchaAttempts) captchas.remove(logoId);
            return Reply.of(300, "图形验证码错误");
        }
        if ("01".equals(type) && users.containsKey(phone)) return Reply.of(301, "手机号已被注册");
        if (!"01".equals(type) && !users.containsKey(phone)) return Reply.of(301, "该手机号未注册");
        List<Long> sent = smsSent.get(phone);
        if (sent == null) smsSent.put(phone, sent = new ArrayList<>());
        sent.removeIf(t -> now - t > 24 * 3600_000L);
        if (sent.size() >= server.smsPerDay || (!sent.isEmpty() && now - sent.get(sent.size() - 1) < server.smsResendGap)) {
            return Reply.of(302, "发送次数过多，请稍后再试");
        }
        captchas.remove(logoId);
        sent.add(now);
        Code code = new Code();
        code.code = String.format("%06d", BackendServer.RANDOM.nextInt(1_000_000));
        code.type = type;
        code.expires = now + server.smsTtl;
        sms.put(phone, code);
        // No message leaves the process. The six-digit code is only printed to standard output,
        // and lastSmsCode hands it back while it is pending.
        System.out.println("[sms gateway stand-in] to " + phone + ": 验证码 " + code.code);
        return Reply.of(100, "验证码已发送");
    }

    /** phone (param4), code (param5): marks the phone verified for the code's type. */
    Reply examineCode(Req r) {
        String phone = r.get("param4"), typed = r.get("param5");
        Code code = phone == null ? null : sms.get(phone);
        if (typed == null || code == null) return Reply.of(300, "请先获取短信验证码");
        long now = System.currentTimeMillis();
        if (now >= code.expires || !code.code.equals(typed)) return Reply.of(200, "短信验证码错误或已过期");
        sms.remove(phone);
        Code mark = new Code();
        mark.type = code.type;
        mark.expires = now + server.verifiedTtl;
        verified.put(phone, mark);
        return Reply.of(100, "验证成功");
    }

    private boolean takeVerified(String phone, String type) {
        Code mark = verified.get(phone);
        if (mark == null || !mark.type.equals(type) || System.currentTimeMillis() >= mark.expires) return false;
        verified.remove(phone);
        return true;
    }


    Reply register(Req r) {
        String phone = r.get("phone"), password = r.get("password");
        if (phone == null || password == null) return Reply.of(200, "请求参数为空");
        if (users.containsKey(phone)) return Reply.of(300, "手机号已被注册");
        if (!takeVerified(phone, "01")) return Reply.of(300, "请先验证短信验证码");
        User u = new User();
        setPassword(u, password);
        users.put(phone, u);
        return new Reply(100, "注册成功", newSession(phone));
    }

    Reply login(Req r) {
        String phone = r.get("phone"), password = r.get("password");
        if (phone == null || password == null) return Reply.of(200, "请求参数为空");
        User u = users.get(phone);
        if (u == null) return Reply.of(301, "用户不存在");
        long now = System.currentTimeMillis();
        if (now < u.lockedUntil) return Reply.of(302, "登录次数过多，请稍后再试");
        if (!matches(u, password)) {
            if (++u.failures < server.loginFailures) return Reply.of(300, "密码错误");
            u.failures = 0;
            u.lockedUntil = now + server.loginLock;
            return Reply.of(302, "登录次数过多，请稍后再试");
        }
        u.failures = 0;
        return new Reply(100, "登录成功", newSession(phone));
    }

    Reply loginOut(Req r) {
        sessions.remove(r.get("sessionId"));
        return Reply.of(100, "已退出登录");
    }

    /** Forgotten password: phone + new password after the SMS check of type 02. */
    Reply affirmPassword(Req r) {
        String phone = r.get("param4"), password = r.get("param3");
        if (phone == null || password == null) return Reply.of(300, "请求参数为空");
        User u = users.get(phone);
        if (u == null) return Reply.of(200, "用户不存在");
        if (!takeVerified(phone, "02")) return Reply.of(200, "请先验证短信验证码");
        setPassword(u, password);
        sessions.values().removeIf(phone::equals);
        return Reply.of(100, "密码已重置");
    }

    Reply examinePassword(Req r) {
        String phone = sessionUser(r, "param2"), password = r.get("param3");
        if (phone == null || password == null) return Reply.of(300, "参数错误或登录已失效");
        return matches(users.get(phone), password) ? Reply.of(100, "密码正确") : Reply.of(200, "原密码错误");
    }

    Reply resetPassword(Req r) {
        String password = r.get("password");
        if (password == null || r.get("sessionId") == null) return Reply.of(200, "请求参数为空");
        String phone = sessionUser(r, "sessionId");
        if (phone == null) return Reply.of(300, "登录已失效，请重新登录");
        setPassword(users.get(phone), password);
        return Reply.of(100, "密码修改成功");
    }

    private Map<String, Object> newSession(String phone) {
        String id = BackendServer.randomHex(16);
        sessions.put(id, phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sessionId", id);
        data.put("phone", phone);
        return data;
    }

    private static void setPassword(User u, String password) {
        u.salt = new byte[16];
        BackendServer.RANDOM.nextBytes(u.salt);
        u.hash = pbkdf2(password, u.salt);
    }

    private static boolean matches(User u, String password) {
        return MessageDigest.isEqual(u.hash, pbkdf2(password, u.salt));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10_000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }


    /** {"result": {name, position, company, weChat, wechat, email, address, remark, picture}} or result null. */
    Reply info(Req r) {
        String phone = sessionUser(r, "param2");
        if (phone == null) return Reply.of(200, "登录已失效，请重新登录");
        Map<String, String> p = users.get(phone).profile;
        Map<String, Object> result = null;
        if (!p.isEmpty()) {
            result = new LinkedHashMap<>();
            for (String k : PROFILE) result.put(k, p.containsKey(k) ? p.get(k) : "");
            result.put("wechat", result.get("weChat"));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("result", result);
        return Reply.ok(data);
    }

    /** Changes the profile fields present; absent means unchanged. */
    Reply update(Req r) {
        String phone = sessionUser(r, "param2");
        if (phone == null) return Reply.of(300, "登录已失效，请重新登录");
        String email = r.get("param11");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.of(200, "邮箱格式不正确");
        Map<String, String> p = users.get(phone).profile;
        int changed = 0;
        for (int i = 0; i < PROFILE.length - 1; i++) {
            String v = r.get(PROFILE_PARAMS[i]);
            if (v != null) {
                p.put(PROFILE[i], v);
                changed++;
            }
        }
        return changed == 0 ? Reply.of(200, "没有要修改的内容") : Reply.of(100, "修改成功");
    }

    /** Multipart file part "pic" plus the session: {"picture": url}, also kept in the profile. */
    Reply uploadPic(Req r) {
        String phone = sessionUser(r, "param2");
        byte[] pic = r.files.get("pic");
        if (phone == null || pic == null || pic.length == 0) return Reply.of(200, "请选择图片并登录后上传");
        if (!isImage(pic)) return Reply.of(201, "图片无法识别");
        String url = server.storeFile(r, pic, BackendServer.imageType(pic));
        users.get(phone).profile.put("picture", url);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("picture", url);
        return new Reply(100, "上传成功", data);
    }

    static boolean isImage(byte[] bytes) {
        try {
            return bytes != null && ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
