// Stand-in for the gzcj server: its store, loaded from the data file (users, tasks, gifts, dictionaries, grids...) and kept in memory.
package gzcj;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Type MAP = new TypeToken<Map<String, Object>>() {
    }.getType();

    public final Map<String, Object> data;
    public final Map<String, String> sessions = new HashMap<String, String>(); // sid -> user id

    public Store(Reader in) {
        data = GSON.fromJson(in, MAP);
    }

    /** The named top-level list, made if missing. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        if (!data.containsKey(name)) data.put(name, new ArrayList<Object>());
        return (List<Map<String, Object>>) data.get(name);
    }

    /** The named top-level object, made if missing. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String name) {
        if (!data.containsKey(name)) data.put(name, new LinkedHashMap<String, Object>());
        return (Map<String, Object>) data.get(name);
    }

    public Map<String, Object> find(String list, String key, String value) {
        for (Map<String, Object> m : list(list)) if (value != null && value.equals(str(m, key))) return m;
        return null;
    }

    public Map<String, Object> user(String unid) {
        return find("users", "jcgl_yhxx_id", unid);
    }

    public String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    public static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
