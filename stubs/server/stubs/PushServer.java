/*
 * Stand-in for the app's push server, which cannot be had here; written from the app's caller
 * (MyApp.registerPushService and its PushService client) only.
 *
 * Client port (default 9966): a client connects and writes one line, its user name (UTF-8, '\n');
 * the connection is kept for that name. Each push is written to it as one line, a JSON object
 * {"id": <long>, "content": "<text>"}. A push for a name with no connection waits in memory and is
 * written when that name connects.
 * Submission: push(userName, id, content) in-process, or the submission port (default 9999), which
 * takes lines "<userName>\t<json object>" and forwards the JSON as it is.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushServer {
    public static final int DEFAULT_CLIENT_PORT = 9966;
    public static final int DEFAULT_SUBMIT_PORT = 9999;

    private final ServerSocket clientSocket;
    private final ServerSocket submitSocket;
    private final Map<String, Socket> clients = new HashMap<String, Socket>();
    private final Map<String, List<String>> pending = new HashMap<String, List<String>>();
    private volatile boolean running = true;

    public PushServer(int clientPort, int submitPort) throws IOException {
        clientSocket = bind(clientPort);
        submitSocket = bind(submitPort);
    }

    private static ServerSocket bind(int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        return s;
    }

    public void start() {
        thread("push-clients", new Runnable() {
            public void run() {
                acceptLoop(clientSocket, true);
            }
        });
        thread("push-submit", new Runnable() {
            public void run() {
                acceptLoop(submitSocket, false);
            }
        });
    }

    public int getClientPort() {
        return clientSocket.getLocalPort();
    }

    public int getSubmitPort() {
        return submitSocket.getLocalPort();
    }

    /** Names that have a connection now. */
    public synchronized List<String> connected() {
        return new ArrayList<String>(clients.keySet());
    }

    public void push(String userName, long id, String content) {
        deliver(userName, "{\"id\":" + id + ",\"content\":" + Util.q(content) + "}");
    }

    synchronized void deliver(String userName, String line) {
        Socket s = clients.get(userName);
        if (s != null) {
            try {
                OutputStream out = s.getOutputStream();
                out.write((line + "\n").getBytes("UTF-8"));
                out.flush();
                return;
            } catch (IOException e) {
                clients.remove(userName);
                close(s);
            }
        }
        List<String> queue = pending.get(userName);
        if (queue == null) {
            queue = new ArrayList<String>();
            pending.put(userName, queue);
        }
        queue.add(line);
    }

    private synchronized void register(String userName, Socket s) {
        Socket old = clients.put(userName, s);
        if (old != null) {
            close(old);
        }
        List<String> queue = pending.remove(userName);
        if (queue != null) {
            for (String line : queue) {
                deliver(userName, line);
            }
        }
    }

    private synchronized void unregister(String userName, Socket s) {
        if (clients.get(userName) == s) {
            clients.remove(userName);
        }
    }

    private void acceptLoop(ServerSocket server, final boolean client) {
        while (running) {
            final Socket s;
            try {
                s = server.accept();
            } catch (IOException e) {
                return;
            }
            thread(client ? "push-client" : "push-submission", new Runnable() {
                public void run() {
                    if (client) {
                        serveClient(s);
                    } else {
                        serveSubmission(s);
                    }
                }
            });
        }
    }

    private void serveClient(Socket s) {
        String name = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            name = in.readLine();
            if (name == null) {
                return;
            }
            register(name, s);
            // Anything more the client writes is read and dropped, until it closes.
            while (in.readLine() != null) {
            }
        } catch (IOException e) {
            // the connection ended
        } finally {
            if (name != null) {
                unregister(name, s);
            }
            close(s);
        }
    }

    private void serveSubmission(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    deliver(line.substring(0, tab), line.substring(tab + 1));
                }
            }
        } catch (IOException e) {
            // the connection ended
        } finally {
            close(s);
        }
    }

    public void stop() {
        running = false;
        close(clientSocket);
        close(submitSocket);
        synchronized (this) {
            for (Socket s : clients.values()) {
                close(s);
            }
            clients.clear();
        }
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
