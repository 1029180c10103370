// Stand-in for the gzcj server: one request, its parameters from the query string, a urlencoded form or a multipart body.
package gzcj;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    public static final String JSON = "application/json;charset=UTF-8";

    public static class Part {
        public String name, filename, contentType;
        public byte[] data;
    }

    public final HttpExchange ex;
    public final Store store;
    public final String path; // under /gzcj/, "" for /gzcj itself
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final Map<String, List<Part>> files = new LinkedHashMap<String, List<Part>>();
    public String body = ""; // the raw body unless multipart
    public String contentType = JSON; // of the answer

    Req(HttpExchange ex, Store store) throws IOException {
        this.ex = ex;
        this.store = store;
        String p = ex.getRequestURI().getPath();
        path = p.length() > "/gzcj/".length() ? p.substring("/gzcj/".length()) : ""; // "" for the context root
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct.toLowerCase();
        if (ct.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) parseMultipart(raw, m.group(1));
        } else {
            body = new String(raw, StandardCharsets.UTF_8);
            if (ct.contains("x-www-form-urlencoded")) parseForm(body);
        }
    }

    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The data lists' search: extracon, EXPRESSION items "leftValue CONTAIN rightValue" joined by OR; none matches all. */
    @SuppressWarnings("unchecked")
    public boolean matches(Map<String, Object> row) {
        List<Object> cons = param("extracon").isEmpty() ? null : Store.GSON.fromJson(param("extracon"), List.class);
        if (cons == null || cons.isEmpty()) return true;
        for (Object c : cons) {
            Map<String, Object> e = (Map<String, Object>) ((Map<String, Object>) c).get("expression");
            if (e != null && Store.str(row, Store.str(e, "leftValue")).contains(Store.str(e, "rightValue"))) return true;
        }
        return false;
    }

    /** The data lists' page: pageIndex (from 0) and pageSize; no pageSize, all. */
    public List<Map<String, Object>> page(List<Map<String, Object>> rows) {
        int size = param("pageSize").isEmpty() ? rows.size() : Integer.parseInt(param("pageSize"));
        int from = param("pageIndex").isEmpty() ? 0 : Integer.parseInt(param("pageIndex")) * size;
        return new ArrayList<Map<String, Object>>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** A parameter holding JSON (jsonString, jsonData...) as a map. */
    public Map<String, Object> json(String name) {
        return Store.GSON.fromJson(param(name), Store.MAP);
    }

    /** The body as JSON (the app's RequestData). */
    public Map<String, Object> body() {
        return Store.GSON.fromJson(body, Store.MAP);
    }

    /** The fields of the body's recordData as name -> value. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> record() {
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        Map<String, Object> rd = (Map<String, Object>) body().get("recordData");
        for (Object o : (List<Object>) rd.get("fields")) {
            Map<String, Object> f = (Map<String, Object>) o;
            rec.put((String) f.get("name"), f.get("value"));
        }
        return rec;
    }

    /** The session: cookie JSESSIONID, else the parameter sid. */
    public String sid() {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        if (c != null) {
            Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(c);
            if (m.find()) return m.group(1);
        }
        return param("sid");
    }

    /** The logged-in user's record, or null. */
    public Map<String, Object> user() {
        return store.user(store.sessions.get(sid()));
    }

    public void setCookie(String name, String value) {
        ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/gzcj");
    }

    private void parseForm(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) params.put(URLDecoder.decode(kv, "UTF-8"), "");
            else params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2;
            int next = indexOf(b, delim, start);
            int hEnd = indexOf(b, crlf2, start);
            if (next < 0 || hEnd < 0) break;
            String headers = new String(b, start, hEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = group(";\\s*name=\"([^\"]*)\"", headers);
            p.filename = group(";\\s*filename=\"([^\"]*)\"", headers);
            p.contentType = group("(?i)Content-Type:\\s*([^\\r\\n]+)", headers);
            p.data = Arrays.copyOfRange(b, hEnd + 4, next - 2);
            if (p.filename == null) {
                params.put(p.name, new String(p.data, StandardCharsets.UTF_8));
            } else {
                if (!files.containsKey(p.name)) files.put(p.name, new ArrayList<Part>());
                files.get(p.name).add(p);
            }
            pos = next;
        }
    }

    private static String group(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
