// Stand-in for the gzcj server, the app's backend: an HTTP server on loopback answering /gzcj/app.action and the pages under /gzcj/.
package gzcj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GzcjServer {
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final Map<String, Handler> actions = new HashMap<String, Handler>(); // "type.operType" of app.action
    private final Map<String, Handler> paths = new HashMap<String, Handler>(); // path under /gzcj/
    private final Store store;
    private final HttpServer http;

    private GzcjServer(int port, Store store) throws IOException {
        this.store = store;
        UserActions.register(this);
        AppActions.register(this);
        AttachmentActions.register(this);
        MallActions.register(this);
        IncidentActions.register(this);
        TaskActions.register(this);
        CollectActions.register(this);
        MarketActions.register(this);
        ProfileActions.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/gzcj", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
        ImServer.start(this); // the push: UDP on the same port number
    }

    public static void main(String[] args) throws IOException {
        GzcjServer s = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/server/data.json"));
        System.out.println(s.getPort());
    }

    public static GzcjServer start(int port, File data) throws IOException {
        InputStream in = new FileInputStream(data);
        try {
            return start(port, in);
        } finally {
            in.close();
        }
    }

    public static GzcjServer start(int port, InputStream data) throws IOException {
        return new GzcjServer(port, new Store(new InputStreamReader(data, StandardCharsets.UTF_8)));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        http.stop(0);
        ImServer.stop(this);
    }

    public void action(String typeDotOperType, Handler h) {
        actions.put(typeDotOperType, h);
    }

    public void path(String path, Handler h) {
        paths.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String contentType = Req.JSON;
        Object out;
        try {
            Req r = new Req(ex, store);
            boolean app = "app.action".equals(r.path);
            // a data list is known by its dataListUnid: "type.operType#dataListUnid" before "type.operType"
            Handler h = app ? actions.get(r.param("type") + "." + r.param("operType") + "#" + r.param("dataListUnid")) : paths.get(r.path);
            if (app && h == null) h = actions.get(r.param("type") + "." + r.param("operType"));
            if (h == null) {
                if (!app) status = 404;
                out = err("未知操作：" + (app ? r.param("type") + "." + r.param("operType") : r.path));
            } else {
                out = h.handle(r);
                contentType = r.contentType;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = err(String.valueOf(e));
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out
                : (out instanceof String ? (String) out : Store.GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** A JSON object from key, value, key, value... */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static Map<String, Object> ok(String message) {
        return obj("success", true, "message", message);
    }

    public static Map<String, Object> err(String message) {
        return obj("success", false, "message", message);
    }

    /** A record as the app's ResultData reads it: content.recordData.fields[] of name, value, displayValue. */
    public static Map<String, Object> doc(String pk, Map<String, Object> record, String... hidden) {
        List<Object> fields = new ArrayList<Object>();
        outer:
        for (Map.Entry<String, Object> e : record.entrySet()) {
            for (String h : hidden) if (h.equals(e.getKey())) continue outer;
            String v = e.getValue() == null ? "" : String.valueOf(e.getValue());
            fields.add(obj("name", e.getKey(), "value", v, "displayValue", v));
        }
        return obj("success", true, "content", obj("recordData", obj("beanFlag", "Update", "pkValue", pk, "fields", fields)));
    }
}
