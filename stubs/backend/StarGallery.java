// Stand-in for the app's backend server (not part of the project): the "star look-alike" recognition of
// the in-memory backend. Its gallery is a few plain pictures generated at start (shapes and gradients, no
// real faces); an upload is compared with each by an HSV colour histogram and a 64-bit average hash.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StarGallery {
    private static final int SIZE = 160;

    private static final class Entry {
        String id, name, content;
        byte[] jpeg;
        double[] hist;
        long hash;
    }

    private final List<Entry> entries = new ArrayList<>();

    StarGallery() {
        for (int i = 0; i < 5; i++) {
            BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            Entry e = new Entry();
            e.id = String.valueOf(i + 1);
            switch (i) {
                case 0:
                    fill(g, new Color(255, 220, 80));
                    g.setColor(new Color(220, 30, 30));
                    g.fillOval(30, 30, 100, 100);
                    e.name = "红日";
                    e.content = "示例图：黄色背景上的一轮红色圆形，热情开朗。";
                    break;
                case 1:
                    g.setPaint(new GradientPaint(0, 0, new Color(120, 200, 255), 0, SIZE, new Color(10, 40, 140)));
                    g.fillRect(0, 0, SIZE, SIZE);
                    e.name = "蓝海";
                    e.content = "示例图：由浅蓝到深蓝的渐变，沉稳安静。";
                    break;
                case 2:
                    fill(g, new Color(200, 235, 255));
                    g.setColor(new Color(30, 150, 60));
                    g.fillPolygon(new Polygon(new int[]{0, 60, 120}, new int[]{SIZE, 40, SIZE}, 3));
                    g.fillPolygon(new Polygon(new int[]{60, 120, SIZE}, new int[]{SIZE, 70, SIZE}, 3));
                    e.name = "青山";
                    e.content = "示例图：浅蓝天空下的两座绿色三角山峰，踏实可靠。";
                    break;
                case 3:
                    fill(g, new Color(60, 20, 90));
                    g.setColor(new Color(230, 80, 200));
                    g.fillPolygon(new Polygon(new int[]{80, 140, 80, 20}, new int[]{20, 80, 140, 80}, 4));
                    e.name = "紫霞";
                    e.content = "示例图：深紫背景上的粉紫色菱形，神秘优雅。";
                    break;
                default:
                    for (int y = 0; y < SIZE; y += 20) {
                        g.setColor(y % 40 == 0 ? new Color(230, 180, 40) : new Color(150, 90, 30));
                        g.fillRect(0, y, SIZE, 20);
                    }
                    e.name = "金沙";
                    e.content = "示例图：金色与棕色相间的横条纹，活泼灵动。";
            }
            g.dispose();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "jpg", out);
                e.jpeg = out.toByteArray();
                measure(ImageIO.read(new ByteArrayInputStream(e.jpeg)), e);
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            entries.add(e);
        }
    }

    private static void fill(Graphics2D g, Color c) {
        g.setColor(c);
        g.fillRect(0, 0, SIZE, SIZE);
    }

    /** JPEG bytes of a gallery picture by file name "<id>.jpg", or null. */
    byte[] picture(String file) {
        for (Entry e : entries) if (file.equals(e.id + ".jpg")) return e.jpeg;
        return null;
    }

    /** Fills hist (8x4x4 HSV bins, L1-normalised) and hash (average hash of an 8x8 grey grid) of the centre square. */
    private static void measure(BufferedImage img, Entry out) {
        int side = Math.min(img.getWidth(), img.getHeight());
        int x0 = (img.getWidth() - side) / 2, y0 = (img.getHeight() - side) / 2, step = Math.max(1, side / 128);
        double[] hist = new double[128], grey = new double[64];
        int[] count = new int[64];
        float[] hsb = new float[3];
        int total = 0;
        for (int y = 0; y < side; y += step) {
            for (int x = 0; x < side; x += step) {
                int rgb = img.getRGB(x0 + x, y0 + y), r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
                Color.RGBtoHSB(r, g, b, hsb);
                hist[Math.min(7, (int) (hsb[0] * 8)) * 16 + Math.min(3, (int) (hsb[1] * 4)) * 4 + Math.min(3, (int) (hsb[2] * 4))]++;
                int cell = y * 8 / side * 8 + x * 8 / side;
                grey[cell] += 0.299 * r + 0.587 * g + 0.114 * b;
                count[cell]++;
                total++;
            }
        }
        double mean = 0;
        for (int i = 0; i < 64; i++) mean += (grey[i] /= Math.max(1, count[i])) / 64;
        long hash = 0;
        for (int i = 0; i < 64; i++) if (grey[i] > mean) hash |= 1L << i;
        for (int i = 0; i < hist.length; i++) hist[i] /= total;
        out.hist = hist;
        out.hash = hash;
    }

    private static double similarity(Entry a, Entry b) {
        double overlap = 0;
        for (int i = 0; i < a.hist.length; i++) overlap += Math.min(a.hist[i], b.hist[i]);
        double s = 0.5 * (1 - Long.bitCount(a.hash ^ b.hash) / 64.0) + 0.5 * overlap;
        return Math.round(Math.min(1, Math.max(0, s)) * 100) / 100.0;
    }

    /** A base64 picture, pic. */
    Reply recognize(Req r, double threshold) {
        byte[] bytes = BackendServer.decodeBase64(r.get("pic"));
        BufferedImage img;
        try {
            img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            img = null;
        }
        if (img == null) return Reply.of(200, "图片为空或无法识别");
        Entry probe = new Entry();
        measure(img, probe);
        Entry best = null;
        double bestScore = -1;
        for (Entry e : entries) {
            double s = similarity(probe, e);
            if (s > bestScore) {
                best = e;
                bestScore = s;
            }
        }
        if (bestScore < threshold) return Reply.of(201, "未识别出来，换张照片试试");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", best.name);
        data.put("picPath", r.base + "/star/pic/" + best.id + ".jpg");
        data.put("similarity", bestScore);
        data.put("content", best.content);
        data.put("result", best.name);
        return new Reply(100, "识别成功", data);
    }
}
