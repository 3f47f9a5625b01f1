/*
 * Stand-in for the image search host that the app's SearchActivity asks, which cannot be had
 * here; written from the app's caller only (SearchActivity.searchImages, parseResults and
 * loadThumbnail). The app asks a fixed host over plain HTTP; the JVM's http.proxyHost/proxyPort
 * (see StandIns.proxySearchHost) send that host's requests here, as absolute-form targets, and
 * direct requests work as well.
 *   GET /search/index?tn=resultjson&word=<query>&pn=<offset>
 *       -> {"data":[{"objURL":"http://<same host>/img/<name>.png","pageNum":<index>}, ...]}
 *       the catalogue images whose keywords contain the query, from offset pn, PAGE at most
 *       (a multiple of the app's three per page), and then one empty entry that closes the list,
 *       as the service the app was written for does: parseResults counts a "data" of one entry or
 *       none as no result and stops at the first entry without objURL. No match (or an offset past
 *       the matches) gives "data" holding only that empty entry.
 *   GET /img/<name>.png -> the generated PNG.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageSearchServer extends LoopbackHttpServer {
    public static final int DEFAULT_PORT = 8766;
    static final int PAGE = 6;

    /** name, first colour, second colour, pattern, keywords */
    private static final Object[][] CATALOGUE = {
            {"sunset", 0xff7043, 0x7e57c2, 2, "sunset sun evening orange 日落 夕阳 橙色"},
            {"sea", 0x0277bd, 0x4fc3f7, 1, "sea ocean water wave blue 海 大海 蓝色"},
            {"sky", 0x64b5f6, 0xe3f2fd, 0, "sky cloud day blue 天空 蓝天 蓝色"},
            {"forest", 0x1b5e20, 0x66bb6a, 3, "forest tree wood green 森林 树 绿色"},
            {"grass", 0x7cb342, 0xdce775, 1, "grass meadow spring green 草 草地 春天 绿色"},
            {"rose", 0xc2185b, 0xf48fb1, 2, "rose flower love red pink 玫瑰 花 红色"},
            {"lemon", 0xfbc02d, 0xfff59d, 2, "lemon fruit sour yellow 柠檬 水果 黄色"},
            {"night", 0x0d1b2a, 0x37474f, 2, "night moon star dark black 夜 月亮 星星 黑色"},
            {"candy", 0xf06292, 0xfce4ec, 3, "candy sweet pink 糖 甜 粉色"},
            {"storm", 0x455a64, 0x90a4ae, 1, "storm rain cloud grey gray 暴雨 雨 灰色"},
            {"lavender", 0x7e57c2, 0xd1c4e9, 1, "lavender flower purple 薰衣草 花 紫色"},
            {"sand", 0xd7ccc8, 0xffe0b2, 0, "sand desert beach yellow 沙 沙漠 海滩 黄色"},
            {"snow", 0xeceff1, 0xffffff, 3, "snow winter cold white 雪 冬天 白色"},
            {"fire", 0xb71c1c, 0xffab00, 2, "fire flame hot red 火 火焰 红色"},
    };

    private final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();
    private final Map<String, String[]> keywords = new LinkedHashMap<String, String[]>();

    public ImageSearchServer(int port) throws IOException {
        super(port);
        for (Object[] e : CATALOGUE) {
            String name = (String) e[0];
            images.put(name, Util.png(320, 240, (Integer) e[1], (Integer) e[2], (Integer) e[3]));
            keywords.put(name, ((String) e[4]).split(" "));
        }
    }

    void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                byte[] data = images.get(path.substring("/img/".length(), path.length() - ".png".length()));
                if (data == null) {
                    Util.sendText(ex, 404, "no such image");
                } else {
                    Util.send(ex, 200, "image/png", data);
                }
            } else if (path.equals("/search/index")) {
                Map<String, String> q = Util.form(uri.getRawQuery());
                String word = q.containsKey("word") ? q.get("word") : "";
                int pn = q.containsKey("pn") ? Integer.parseInt(q.get("pn").trim()) : 0;
                Util.sendText(ex, 200, search(word, pn, "http://" + authority(ex)));
            } else {
                Util.sendText(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Util.sendText(ex, 500, String.valueOf(e));
        }
    }

    /** The host the client asked for: the absolute target's, else the Host header, else ours. */
    private String authority(HttpExchange ex) {
        String a = ex.getRequestURI().getRawAuthority();
        if (a == null) {
            a = ex.getRequestHeaders().getFirst("Host");
        }
        return a != null ? a : "127.0.0.1:" + getPort();
    }

    String search(String word, int pn, String base) {
        String query = word.trim().toLowerCase(Locale.ROOT);
        List<String> hits = new ArrayList<String>();
        for (Map.Entry<String, String[]> e : keywords.entrySet()) {
            for (String k : e.getValue()) {
                if (k.contains(query)) {
                    hits.add(e.getKey());
                    break;
                }
            }
        }
        StringBuilder b = new StringBuilder("{\"data\":[");
        int from = Math.max(pn, 0);
        for (int i = from; i < hits.size() && i < from + PAGE; i++) {
            b.append(i == from ? "" : ",")
                    .append("{\"objURL\":").append(Util.q(base + "/img/" + hits.get(i) + ".png"))
                    .append(",\"pageNum\":").append(i).append("}");
        }
        return b.append(from < hits.size() ? ",{}" : "{}").append("]}").toString();
    }
}
