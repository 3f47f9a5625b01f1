/*
 * Stand-in for the app's server, which cannot be had here; written from the app's callers only
 * (what each *Request class posts and what each response listener parses). Everything is kept in
 * memory. Endpoints, all POST with a form body, answered as the listeners parse them:
 *   users2.php                serial                      -> {"uid":"<n>","uid_string":"<8 chars>"}
 *   return_whisper_list.php   uid, id                     -> {"whispers":[...]} public feed page
 *   return_my_whisper_list.php uid, id                    -> {"whispers":[...]} the uid's own page
 *   return_whisper.php        id, uid                     -> {uid,img,color,time,content,like,samefeeling,islike,isagree}
 *   insert_whisper2.php       uid,content,color,[reply],[time],identifier,md5,private
 *                                                         -> "false" if image md5 is not here yet, else {"reply":<new id>,"uid":"<uid_string>"}
 *                                                            (the writer's identifier, which MainActivity shows on the new card)
 *   insert_image2.php         the same plus img (Base64) -> stores the image as md5, then as above
 *   action.php                uid, id, action (1 like, 2 same feeling), toggled
 *                                                         -> {"like":n,"samefeeling":n,"isme":0|1}
 *   remove.php                uid, id, is_private ("1": make public, "0": delete) -> "1" or "0"
 *   return_reply_list.php     uid, id                     -> {"whispers":[{reply_id,id,reply,content}]}
 *   return_action_list.php    uid, id                     -> {"whispers":[{id,reply_id,action,content}]}
 *   return_conversation.php   uid, id                     -> {"whispers":[...]} the whole thread
 *   feedback.php              uid, content, contact       -> "1"
 *   GET img/<name>                                        -> the image bytes (uploads and preset tiles)
 * Pages: id "-1" (or any id <= 0) is the first page, otherwise entries with a smaller id; newest
 * first, PAGE entries.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class WhisperServer extends LoopbackHttpServer {
    public static final int DEFAULT_PORT = 8765;
    static final int PAGE = 10;

    /**
     * The preset tiles: WhisperActivity.getColorName(0..4) names them, and the chooser loads
     * MyApp.imageUrl + that name.
     */
    static final String[] TILE_NAMES = {"red", "yellow", "green", "blue", "purple"};
    static final int[][] TILE_COLORS = {
            {0xe53935, 0xff8a80}, {0xfdd835, 0xfff59d}, {0x43a047, 0xb9f6ca},
            {0x1e88e5, 0x82b1ff}, {0x8e24aa, 0xea80fc}};

    static class User {
        int uid;
        String serial;
        String uidString;
    }

    static class Whisper {
        long id;
        int uid;
        int color;
        String content;
        long reply = -1;
        long created;
        boolean withTime;
        boolean withIdentifier;
        String image;
        boolean isPrivate;
    }

    static class Action {
        long id;
        int uid;
        long whisperId;
        int type;
    }

    private final PushServer push;

    private final Map<String, User> usersBySerial = new HashMap<String, User>();
    private final Map<Integer, User> users = new HashMap<Integer, User>();
    private final TreeMap<Long, Whisper> whispers = new TreeMap<Long, Whisper>();
    private final TreeMap<Long, Action> actions = new TreeMap<Long, Action>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final List<String[]> feedback = new ArrayList<String[]>();
    private long nextWhisperId = 1;
    private long nextActionId = 1;
    private int nextUid = 1;

    /** push may be null: then replies are pushed to nobody. */
    public WhisperServer(int port, PushServer push) throws IOException {
        super(port);
        this.push = push;
        for (int i = 0; i < TILE_NAMES.length; i++) {
            putImage(TILE_NAMES[i], Util.png(500, 300, TILE_COLORS[i][0], TILE_COLORS[i][1], i % 4));
        }
    }

    /** Puts an image under a name in img/ (the preset tiles are put here at construction). */
    public synchronized void putImage(String name, byte[] data) {
        images.put(name, data);
    }

    public synchronized List<String[]> feedback() {
        return new ArrayList<String[]>(feedback);
    }

    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] data;
                synchronized (this) {
                    data = images.get(path.substring("/img/".length()));
                }
                if (data == null) {
                    Util.sendText(ex, 404, "no such image");
                } else {
                    Util.send(ex, 200, Util.imageType(data), data);
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || !path.endsWith(".php")) {
                Util.sendText(ex, 404, "not found");
                return;
            }
            String endpoint = path.substring(path.lastIndexOf('/') + 1, path.length() - ".php".length());
            Map<String, String> p = Util.form(Util.body(ex));
            String answer;
            synchronized (this) {
                answer = answer(endpoint, p);
            }
            if (answer == null) {
                Util.sendText(ex, 404, "not found");
            } else {
                Util.sendText(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Util.sendText(ex, 500, String.valueOf(e));
        }
    }

    /** The answer for one endpoint, or null for an unknown endpoint or whisper. */
    private String answer(String endpoint, Map<String, String> p) {
        if (endpoint.equals("users2")) {
            return users2(p.get("serial"));
        } else if (endpoint.equals("return_whisper_list")) {
            return feed(num(p, "uid"), num(p, "id"));
        } else if (endpoint.equals("return_my_whisper_list")) {
            return mine(num(p, "uid"), num(p, "id"));
        } else if (endpoint.equals("return_whisper")) {
            return whisper(num(p, "id"), num(p, "uid"));
        } else if (endpoint.equals("insert_whisper2")) {
            return insert(p);
        } else if (endpoint.equals("insert_image2")) {
            String md5 = str(p, "md5");
            String img = str(p, "img");
            if (!md5.isEmpty() && !img.isEmpty()) {
                images.put(md5, Base64.getMimeDecoder().decode(img));
            }
            return insert(p);
        } else if (endpoint.equals("action")) {
            return action(num(p, "uid"), num(p, "id"), (int) num(p, "action"));
        } else if (endpoint.equals("remove")) {
            return remove(num(p, "uid"), num(p, "id"), "1".equals(p.get("is_private")));
        } else if (endpoint.equals("return_reply_list")) {
            return replies(num(p, "uid"), num(p, "id"));
        } else if (endpoint.equals("return_action_list")) {
            return actionList(num(p, "uid"), num(p, "id"));
        } else if (endpoint.equals("return_conversation")) {
            return conversation(num(p, "uid"), num(p, "id"));
        } else if (endpoint.equals("feedback")) {
            feedback.add(new String[]{str(p, "uid"), str(p, "content"), str(p, "contact")});
            return "1";
        }
        return null;
    }

    private String users2(String serial) {
        User u = usersBySerial.get(serial);
        if (u == null) {
            u = new User();
            u.uid = nextUid++;
            u.serial = serial;
            u.uidString = md5(serial + ":" + u.uid).substring(0, 8);
            usersBySerial.put(serial, u);
            users.put(u.uid, u);
        }
        return "{\"uid\":" + Util.q(String.valueOf(u.uid)) + ",\"uid_string\":" + Util.q(u.uidString) + "}";
    }

    private String feed(long uid, long before) {
        List<Whisper> page = new ArrayList<Whisper>();
        for (Whisper w : older(before)) {
            if (!w.isPrivate) {
                page.add(w);
                if (page.size() == PAGE) {
                    break;
                }
            }
        }
        return list(page, uid);
    }

    private String mine(long uid, long before) {
        List<Whisper> page = new ArrayList<Whisper>();
        for (Whisper w : older(before)) {
            if (w.uid == uid) {
                page.add(w);
                if (page.size() == PAGE) {
                    break;
                }
            }
        }
        return list(page, uid);
    }

    private Iterable<Whisper> older(long before) {
        NavigableMap<Long, Whisper> m = before <= 0 ? whispers : whispers.headMap(before, false);
        return m.descendingMap().values();
    }

    private String whisper(long id, long uid) {
        Whisper w = whispers.get(id);
        if (w == null) {
            return null;
        }
        return "{\"uid\":" + w.uid
                + ",\"img\":" + Util.q(w.image)
                + ",\"color\":" + w.color
                + ",\"time\":" + Util.q(w.withTime ? String.valueOf(w.created) : "")
                + ",\"content\":" + Util.q(w.content)
                + ",\"like\":" + count(w.id, 1)
                + ",\"samefeeling\":" + count(w.id, 2)
                + ",\"islike\":" + (find(uid, w.id, 1) != null ? 1 : 0)
                + ",\"isagree\":" + (find(uid, w.id, 2) != null ? 1 : 0)
                + "}";
    }

    private String insert(Map<String, String> p) {
        String md5 = str(p, "md5");
        if (!md5.isEmpty() && !images.containsKey(md5)) {
            return "false";
        }
        Whisper w = new Whisper();
        w.id = nextWhisperId++;
        w.uid = (int) num(p, "uid");
        w.content = str(p, "content");
        w.color = (int) num(p, "color");
        if (p.containsKey("reply")) {
            w.reply = num(p, "reply");
        }
        w.withTime = "1".equals(p.get("time"));
        w.withIdentifier = "1".equals(p.get("identifier"));
        w.image = md5;
        w.isPrivate = "1".equals(p.get("private"));
        w.created = System.currentTimeMillis() / 1000L;
        whispers.put(w.id, w);
        Whisper target = whispers.get(w.reply);
        if (push != null && target != null && target.uid != w.uid) {
            push.push(String.valueOf(target.uid), w.id, w.content);
        }
        User writer = users.get(w.uid);
        return "{\"reply\":" + w.id + ",\"uid\":" + Util.q(writer != null ? writer.uidString : "") + "}";
    }

    private String action(long uid, long id, int type) {
        if (!whispers.containsKey(id)) {
            return null;
        }
        Action a = find(uid, id, type);
        if (a != null) {
            actions.remove(a.id);
        } else {
            a = new Action();
            a.id = nextActionId++;
            a.uid = (int) uid;
            a.whisperId = id;
            a.type = type;
            actions.put(a.id, a);
        }
        return "{\"like\":" + count(id, 1) + ",\"samefeeling\":" + count(id, 2)
                + ",\"isme\":" + (find(uid, id, type) != null ? 1 : 0) + "}";
    }

    private String remove(long uid, long id, boolean isPrivate) {
        Whisper w = whispers.get(id);
        if (w == null || w.uid != uid) {
            return "0";
        }
        if (isPrivate) {
            w.isPrivate = false;
        } else {
            whispers.remove(id);
            for (Iterator<Action> it = actions.values().iterator(); it.hasNext(); ) {
                if (it.next().whisperId == id) {
                    it.remove();
                }
            }
        }
        return "1";
    }

    /** Replies by others to the uid's whispers, paged by the reply's id. */
    private String replies(long uid, long before) {
        StringBuilder b = new StringBuilder("{\"whispers\":[");
        int n = 0;
        for (Whisper r : older(before)) {
            Whisper mine = whispers.get(r.reply);
            if (mine == null || mine.uid != uid || r.uid == uid) {
                continue;
            }
            b.append(n == 0 ? "" : ",")
                    .append("{\"reply_id\":").append(r.id)
                    .append(",\"id\":").append(mine.id)
                    .append(",\"reply\":").append(Util.q(r.content))
                    .append(",\"content\":").append(Util.q(mine.content)).append("}");
            if (++n == PAGE) {
                break;
            }
        }
        return b.append("]}").toString();
    }

    /** Likes and same-feeling votes by others on the uid's whispers, paged by the action's id. */
    private String actionList(long uid, long before) {
        NavigableMap<Long, Action> m = before <= 0 ? actions : actions.headMap(before, false);
        StringBuilder b = new StringBuilder("{\"whispers\":[");
        int n = 0;
        for (Action a : m.descendingMap().values()) {
            Whisper w = whispers.get(a.whisperId);
            if (w == null || w.uid != uid || a.uid == uid) {
                continue;
            }
            b.append(n == 0 ? "" : ",")
                    .append("{\"id\":").append(a.id)
                    .append(",\"reply_id\":").append(w.id)
                    .append(",\"action\":").append(a.type)
                    .append(",\"content\":").append(Util.q(w.content)).append("}");
            if (++n == PAGE) {
                break;
            }
        }
        return b.append("]}").toString();
    }

    /**
     * Every whisper whose reply chain leads to the same first whisper as id's. A private one is
     * shown only to its author and to the owner of the whisper it answers.
     */
    private String conversation(long uid, long id) {
        List<Whisper> thread = new ArrayList<Whisper>();
        if (whispers.containsKey(id)) {
            long root = root(id);
            for (Whisper w : whispers.values()) {
                if (root(w.id) != root) {
                    continue;
                }
                Whisper target = whispers.get(w.reply);
                if (!w.isPrivate || w.uid == uid || (target != null && target.uid == uid)) {
                    thread.add(w);
                }
            }
        }
        return list(thread, uid);
    }

    private long root(long id) {
        Whisper w = whispers.get(id);
        // Only earlier whispers count as parents, so a reply to a then unknown id makes no loop.
        while (w.reply < w.id && whispers.containsKey(w.reply)) {
            w = whispers.get(w.reply);
        }
        return w.id;
    }

    private String list(List<Whisper> page, long uid) {
        StringBuilder b = new StringBuilder("{\"whispers\":[");
        for (int i = 0; i < page.size(); i++) {
            Whisper w = page.get(i);
            Whisper target = w.reply > 0 ? whispers.get(w.reply) : null;
            User owner = users.get(w.uid);
            b.append(i == 0 ? "" : ",")
                    .append("{\"id\":").append(w.id)
                    .append(",\"color\":").append(w.color)
                    .append(",\"content\":").append(Util.q(w.content))
                    .append(",\"like\":").append(count(w.id, 1))
                    .append(",\"samefeeling\":").append(count(w.id, 2))
                    .append(",\"reply\":").append(w.reply > 0 ? String.valueOf(w.reply) : "null")
                    .append(",\"reply_content\":").append(Util.q(target != null ? target.content : ""))
                    .append(",\"islike\":").append(find(uid, w.id, 1) != null ? 1 : 0)
                    .append(",\"isagree\":").append(find(uid, w.id, 2) != null ? 1 : 0)
                    .append(",\"identifier\":").append(Util.q(w.withIdentifier && owner != null ? owner.uidString : ""))
                    .append(",\"image\":").append(Util.q(w.image))
                    .append(",\"private\":").append(w.isPrivate ? 1 : 0)
                    .append("}");
        }
        return b.append("]}").toString();
    }

    private int count(long whisperId, int type) {
        int n = 0;
        for (Action a : actions.values()) {
            if (a.whisperId == whisperId && a.type == type) {
                n++;
            }
        }
        return n;
    }

    private Action find(long uid, long whisperId, int type) {
        for (Action a : actions.values()) {
            if (a.uid == uid && a.whisperId == whisperId && a.type == type) {
                return a;
            }
        }
        return null;
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static long num(Map<String, String> p, String key) {
        return Long.parseLong(str(p, key).trim());
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
