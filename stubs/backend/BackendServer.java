// Stand-in for the app's backend server (not part of the project): an in-memory HTTP server on the
// JDK's com.sun.net.httpserver that does the real work behind the app's paths (accounts, captcha,
// SMS codes, profile, contacts, look-alike recognition, files and the apk). API paths always answer HTTP 200 with {"status","msg","returnData"}.
// Run: java -cp target/classes backend.BackendServer [port=8188] [host=127.0.0.1]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** Limits (public so a test can shorten them). Times in milliseconds. */
    public long captchaTtl = 5 * 60_000L, smsTtl = 5 * 60_000L, verifiedTtl = 10 * 60_000L;
    public long smsResendGap = 60_000L, loginLock = 15 * 60_000L;
    public int captchaAttempts = 5, smsPerDay = 5, loginFailures = 5;
    public double starThreshold = 0.55;

    static final SecureRandom RANDOM = new SecureRandom();

    final Accounts accounts = new Accounts(this);
    final Contacts contacts = new Contacts(this);
    final StarGallery gallery = new StarGallery();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final byte[] apk = placeholderApk();
    private HttpServer http;
    private ExecutorService pool;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8188;
        BackendServer server = new BackendServer();
        server.start(args.length > 1 ? args[1] : "127.0.0.1", port);
        System.out.println("backend stand-in listening on " + server.http.getAddress());
    }

    public void start(int port) throws IOException {
        start("127.0.0.1", port);
    }

    public void start(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last SMS code "sent" to this phone (null if none is pending). */
    public synchronized String lastSmsCode(String phone) {
        return accounts.lastSmsCode(phone);
    }

    /** The text drawn on the captcha image of this logoId (null if unknown). */
    public synchronized String captchaCode(String logoId) {
        return accounts.captchaCode(logoId);
    }


    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Reply reply;
                try {
                    Req req = new Req(ex);
                    synchronized (this) {
                        reply = route(path, req);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Reply.of(500, "服务器内部错误");
                }
                send(ex, 200, "application/json; charset=utf-8", reply.json().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/app/downloads/app-1.0.6.apk") || path.equals("/hhsapp/downloads/hhsapp-1.0.6.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                byte[] body;
                String type;
                synchronized (this) {
                    String id = path.startsWith("/files/") ? path.substring(7) : null;
                    body = id != null ? files.get(id) : path.startsWith("/star/pic/") ? gallery.picture(path.substring(10)) : null;
                    type = id != null ? fileTypes.get(id) : "image/jpeg";
                }
                if (body == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type, body);
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(String path, Req r) {
        switch (path) {
            case "/api/captcha/image": return accounts.captcha();
            case "/api/user/sendCode": return accounts.sendCode(r);
            case "/api/user/examineCode": return accounts.examineCode(r);
            case "/api/user/register": return accounts.register(r);
            case "/api/user/login": return accounts.login(r);
            case "/api/user/loginOut": return accounts.loginOut(r);
            case "/api/user/affirmPassword": return accounts.affirmPassword(r);
            case "/api/user/examinePassword": return accounts.examinePassword(r);
            case "/api/user/resetPassword": return accounts.resetPassword(r);
            case "/api/user/info": return accounts.info(r);
            case "/api/user/update": return accounts.update(r);
            case "/api/user/uploadPic": return accounts.uploadPic(r);
            case "/api/linkman/list": return contacts.list(r);
            case "/api/linkman/add": return contacts.add(r);
            case "/api/linkman/update": return contacts.update(r);
            case "/api/linkman/delete": return contacts.delete(r);
            case "/api/card/recognize": return contacts.recognizeCard(r);
            case "/api/star/recognize": return gallery.recognize(r, starThreshold);
            default: return Reply.of(404, "接口不存在");
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Keeps bytes to be served at /files/<id>; returns the absolute URL. */
    String storeFile(Req r, byte[] bytes, String type) {
        String id = randomHex(16) + (type.endsWith("png") ? ".png" : ".jpg");
        files.put(id, bytes);
        fileTypes.put(id, type);
        return r.base + "/files/" + id;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** Base64 as clients send it: line breaks, '+' turned into ' ', URL-safe alphabet, data: prefix. */
    static byte[] decodeBase64(String s) {
        if (s == null) return null;
        int comma = s.indexOf(',');
        if (s.startsWith("data:") && comma > 0) s = s.substring(comma + 1);
        s = s.replace(' ', '+').replaceAll("[\\s]", "").replace('-', '+').replace('_', '/');
        try {
            return s.isEmpty() ? null : Base64.getDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String imageType(byte[] b) {
        return b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png" : "image/jpeg";
    }

    /**
     * The archive holds one README.txt entry and nothing else. Although serve hands it out under
     * the Android package-archive type, it carries no app, and an Android device cannot install
     * it.
     */
    private static byte[] placeholderApk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Placeholder apk served by the backend stand-in (hhsapp 1.0.6).\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }


    /** Parameters merged from the query, a url-encoded form and multipart form-data; files by part name. */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String base;

        Req(HttpExchange ex) throws IOException {
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8));
        }

        /** The first non-empty value among these names. */
        String get(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        private void parseForm(String s) throws IOException {
            if (s == null) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length + 2;                      // skip CRLF after the boundary
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))];   // part ends with CRLF
                    System.arraycopy(body, headEnd + 4, data, 0, data.length);
                    String name = attr(head, "name");
                    if (name != null && attr(head, "filename") != null) files.put(name, data);
                    else if (name != null) params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** The envelope {"status","msg","returnData"}; returnData is left out when null. */
    static final class Reply {
        final int status;
        final String msg;
        final Object data;

        Reply(int status, String msg, Object data) {
            this.status = status;
            this.msg = msg;
            this.data = data;
        }

        static Reply of(int status, String msg) {
            return new Reply(status, msg, null);
        }

        static Reply ok(Object data) {
            return new Reply(100, "成功", data);
        }

        String json() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", status);
            m.put("msg", msg);
            if (data != null) m.put("returnData", data);
            StringBuilder sb = new StringBuilder();
            write(sb, m);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object v) {
            if (v == null || v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else if (v instanceof Map) {
                sb.append('{');
                Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) v).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<?, ?> e = it.next();
                    write(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                    if (it.hasNext()) sb.append(',');
                }
                sb.append('}');
            } else if (v instanceof Collection) {
                sb.append('[');
                String sep = "";
                for (Object o : (Collection<?>) v) {
                    sb.append(sep);
                    write(sb, o);
                    sep = ",";
                }
                sb.append(']');
            } else {
                sb.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
    }
}
