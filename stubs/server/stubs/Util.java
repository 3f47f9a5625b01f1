/*
 * Helpers shared by the stand-ins in this package (WhisperServer, ImageSearchServer, PushServer):
 * stand-ins for the app's server, the image search host and the push server, which cannot be had
 * here, written from the app's callers only. JSON is written by hand; images are generated PNGs.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class Util {
    private Util() {
    }

    /** A JSON string literal, quotes included; null gives JSON null. */
    static String q(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.append('"').toString();
    }

    /** Parses an application/x-www-form-urlencoded text (a POST body or a raw query) as UTF-8. */
    static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(readAll(ex.getRequestBody()), "UTF-8");
    }

    static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Text answers carry their charset: Volley's StringRequest reads ISO-8859-1 without one. */
    static void sendText(HttpExchange ex, int code, String text) throws IOException {
        String type = text.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
        send(ex, code, type, text.getBytes("UTF-8"));
    }

    static String imageType(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P') {
            return "image/png";
        }
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /**
     * A generated PNG: a diagonal blend from rgb1 to rgb2, with a pattern on top (0 plain,
     * 1 stripes, 2 a disc, 3 checks).
     */
    static byte[] png(int w, int h, int rgb1, int rgb2, int pattern) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float t = (x + y) / (float) (w + h - 2);
                int rgb = mix(rgb1, rgb2, t);
                boolean mark;
                switch (pattern) {
                    case 1: mark = ((x + y) / 24) % 2 == 0; break;
                    case 2: {
                        int dx = x - w / 2, dy = y - h / 2, r = Math.min(w, h) / 3;
                        mark = dx * dx + dy * dy < r * r;
                        break;
                    }
                    case 3: mark = ((x / 32) + (y / 32)) % 2 == 0; break;
                    default: mark = false;
                }
                img.setRGB(x, y, mark ? mix(rgb, 0xffffff, 0.35f) : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static int mix(int a, int b, float t) {
        int r = (int) (((a >> 16) & 0xff) * (1 - t) + ((b >> 16) & 0xff) * t);
        int g = (int) (((a >> 8) & 0xff) * (1 - t) + ((b >> 8) & 0xff) * t);
        int bl = (int) ((a & 0xff) * (1 - t) + (b & 0xff) * t);
        return (r << 16) | (g << 8) | bl;
    }
}
