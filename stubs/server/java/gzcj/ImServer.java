// Stand-in for the gzcj server's push (MobileIMSDK server side): UDP on the HTTP port number; datagrams as in the client stand-in's
// ClientCoreSDK. Login with a user's loginname and password (MD5 hex as stored, or plain); the server then pushes data to that address.
package gzcj;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImServer extends Thread {
    private static final Map<Store, ImServer> RUNNING = new IdentityHashMap<Store, ImServer>();

    private final Store store;
    private final DatagramSocket socket;
    private final Map<String, SocketAddress> online = new ConcurrentHashMap<String, SocketAddress>(); // user id -> address
    private final Map<String, String> names = new ConcurrentHashMap<String, String>(); // loginName -> user id

    private ImServer(Store store, int port) throws IOException {
        super("ImServer");
        setDaemon(true);
        this.store = store;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    static void start(GzcjServer s) throws IOException {
        ImServer im = new ImServer(s.getStore(), s.getPort());
        synchronized (RUNNING) {
            RUNNING.put(s.getStore(), im);
        }
        im.start();
    }

    static void stop(GzcjServer s) {
        ImServer im;
        synchronized (RUNNING) {
            im = RUNNING.remove(s.getStore());
        }
        if (im != null) im.socket.close();
    }

    /** Pushes "xxts,<unid>,<activityClass>" to the user (jcgl_yhxx_id) if logged in to the push; tells whether it was sent. */
    public static boolean push(Store store, String userUnid, String unid, String activityClass) {
        ImServer im;
        synchronized (RUNNING) {
            im = RUNNING.get(store);
        }
        SocketAddress to = im == null ? null : im.online.get(userUnid);
        if (to == null) return false;
        im.send(to, GzcjServer.obj("type", "data", "fp", store.newId(), "from", 0, "content", "xxts," + unid + "," + activityClass));
        return true;
    }

    @Override
    public void run() {
        byte[] buf = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                Map<String, Object> m = Store.GSON.fromJson(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8), Store.MAP);
                handle(m, p.getSocketAddress());
            } catch (Exception e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void handle(Map<String, Object> m, SocketAddress from) throws Exception {
        String type = Store.str(m, "type"), name = Store.str(m, "loginName");
        if ("login".equals(type)) {
            Map<String, Object> u = store.find("users", "yhxx_yhm", name);
            String psw = Store.str(m, "loginPsw"), stored = u == null ? "" : Store.str(u, "password");
            boolean ok = u != null && (stored.equalsIgnoreCase(psw) || stored.equalsIgnoreCase(md5(psw)));
            if (ok) {
                names.put(name, Store.str(u, "jcgl_yhxx_id"));
                online.put(Store.str(u, "jcgl_yhxx_id"), from);
            }
            send(from, GzcjServer.obj("type", "loginResponse", "code", ok ? 0 : 1, "userId", ok ? store.list("users").indexOf(u) + 1 : 0));
        } else if ("keepalive".equals(type) && names.containsKey(name)) {
            online.put(names.get(name), from);
        } else if ("logout".equals(type) && names.containsKey(name)) {
            online.remove(names.remove(name));
        }
    }

    private void send(SocketAddress to, Map<String, Object> m) {
        byte[] b = Store.GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(b, b.length, to));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, d));
    }
}
