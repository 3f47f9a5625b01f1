/*
 * Starts and stops the stand-ins for what the app talks to and cannot be had here, each written
 * from the app's callers only: WhisperServer (the app's server, MyApp.serverUrl
 * "http://127.0.0.1:8765/"), ImageSearchServer (the image search host of SearchActivity, reached
 * through the JVM's http proxy setting) and PushServer (the push server of PushService).
 * main() starts all three on their default ports and waits; tests call start()/stop().
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

public final class StandIns {
    private static PushServer push;
    private static WhisperServer whisper;
    private static ImageSearchServer search;

    private StandIns() {
    }

    public static synchronized void start() throws IOException {
        start(WhisperServer.DEFAULT_PORT, ImageSearchServer.DEFAULT_PORT,
                PushServer.DEFAULT_CLIENT_PORT, PushServer.DEFAULT_SUBMIT_PORT);
    }

    /** Port 0 picks a free port; read it back with whisper().getPort() and the like. */
    public static synchronized void start(int whisperPort, int searchPort, int pushClientPort, int pushSubmitPort)
            throws IOException {
        stop();
        push = new PushServer(pushClientPort, pushSubmitPort);
        whisper = new WhisperServer(whisperPort, push);
        search = new ImageSearchServer(searchPort);
        push.start();
        whisper.start();
        search.start();
    }

    public static synchronized void stop() {
        if (whisper != null) {
            whisper.stop();
        }
        if (search != null) {
            search.stop();
        }
        if (push != null) {
            push.stop();
        }
        whisper = null;
        search = null;
        push = null;
    }

    /**
     * Sends this JVM's plain-HTTP requests to the image search stand-in as a proxy. Loopback
     * addresses stay direct (the JVM's default http.nonProxyHosts), so the app's server is reached
     * as it is.
     */
    public static synchronized void proxySearchHost() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(search != null ? search.getPort() : ImageSearchServer.DEFAULT_PORT));
    }

    public static synchronized WhisperServer whisper() {
        return whisper;
    }

    public static synchronized ImageSearchServer search() {
        return search;
    }

    public static synchronized PushServer push() {
        return push;
    }

    /**
     * Posts a form to the whisper server as the app posts it (endpoint without ".php", then name,
     * value pairs) and returns the answer; seeds data through the server's own endpoints.
     */
    public static String post(String endpoint, String... nameValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(nameValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        return post(endpoint, form.toString());
    }

    /** The same with the form already encoded ("name=value&..."). */
    public static String post(String endpoint, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + whisper().getPort() + "/"
                + endpoint + ".php").openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return new String(Util.readAll(in), "UTF-8");
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("whisper server http://127.0.0.1:" + whisper.getPort() + "/, image search :" + search.getPort()
                + " (as http proxy), push clients :" + push.getClientPort() + ", push submissions :" + push.getSubmitPort());
        Object forever = new Object();
        synchronized (forever) {
            while (true) {
                forever.wait();
            }
        }
    }
}
