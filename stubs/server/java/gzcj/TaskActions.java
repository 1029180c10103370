// Stand-in for the gzcj server: the data-collection tasks (rwcj) and their state per user: the hottest and latest lists,
// the task's detail and read count, accepting and cancelling, the user's lists by state, the tasks near a position,
// the duplicate checks before collected records are submitted.
package gzcj;

import com.pelnetro.wellapp.utils.JZLocationConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TaskActions {
    // dataListUnid -> the acceptance state listed ("" = tasks open to the user)
    private static final Map<String, String> LISTS = new LinkedHashMap<String, String>();
    private static final String HOTTEST = "bf0c15138e5c434bbe5f43d511cd4aeb", LATEST = "84c773e8c6f444ac8a8f82b8ec3a8284";
    private static final String RECEIVED = "01", SUBMITTED = "02", REVIEWED = "03", TO_SUBMIT = "01+lxtb";
    private static final double REACH_METRES = 5000;

    static {
        LISTS.put(HOTTEST, "");
        LISTS.put(LATEST, "");
        LISTS.put("b60b44ce4458413fb472e0035f5ceb88", RECEIVED);
        LISTS.put("8b7976e8415240c29332979fe2ee08aa", TO_SUBMIT);
        LISTS.put("50926679c1d94249b0baa956a0740b8c", SUBMITTED);
        LISTS.put("9c24b01cda7c450597163f742cb278fc", REVIEWED);
    }

    static void register(GzcjServer s) {
        s.action("rwcjJfRwxxDataListAction.getConfig", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<Object> simple = new ArrayList<Object>();
                simple.add(GzcjServer.obj("itemName", "rwxx_rwmc"));
                simple.add(GzcjServer.obj("itemName", "rwxx_rwms"));
                return GzcjServer.obj("success", true, "content", GzcjServer.obj("simpleSearchList", simple));
            }
        });
        s.action("rwcjJfRwxxDataListAction.getData", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                String list = r.param("dataListUnid");
                Map<String, Object> u = r.user();
                if (!LISTS.containsKey(list)) return GzcjServer.err("未知数据列表：" + list);
                if (u == null) return GzcjServer.err("未登录");
                List<Map<String, Object>> rows = rows(r.store, u, LISTS.get(list));
                for (int i = rows.size() - 1; i >= 0; i--) {
                    if (!r.matches(rows.get(i))) rows.remove(i);
                }
                if (HOTTEST.equals(list)) sort(rows, "rwxx_llrc", "desc");
                else if (LATEST.equals(list)) sort(rows, "rwxx_fbsj", "desc");
                if (!r.param("orderField").isEmpty()) sort(rows, r.param("orderField"), r.param("sortType"));
                int total = rows.size();
                rows = r.page(rows);
                for (int i = 0; i < rows.size(); i++) rows.get(i).put("rn", String.valueOf(i + 1));
                return GzcjServer.obj("success", true, "data", rows, "total", total);
            }
        });
        s.action("rwcjJfRwxxDataListAction.recTask", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                for (String id : r.param("unids").split(",")) {
                    if (r.store.find("tasks", "jf_rwxx_id", id) == null) return GzcjServer.err("任务不存在");
                    if (accept(r.store, u, id) != null) continue;
                    Map<String, Object> a = new LinkedHashMap<String, Object>();
                    a.put("rwjs_id", r.store.newId());
                    a.put("jf_rwxx_id", id);
                    a.put("rwjs_jsryid", Store.str(u, "jcgl_yhxx_id"));
                    a.put("rwjs_jssj", Store.now());
                    a.put("rwjs_jszt", RECEIVED);
                    r.store.list("taskAccepts").add(a);
                }
                return GzcjServer.ok("任务接受成功");
            }
        });
        s.action("rwcjJfRwxxDataListAction.cancleTask", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                for (String id : r.param("unids").split(",")) r.store.list("taskAccepts").remove(accept(r.store, u, id));
                return GzcjServer.ok("任务已取消接收");
            }
        });
        // jd, wd: the user's position as the map shows it (BD-09) -> the open tasks within reach, nearest first;
        // the tasks' positions are kept in WGS-84, which the app turns into BD-09 to draw them
        s.action("rwcjJfRwxxDataListAction.getCycleTask", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                JZLocationConverter.LatLng me = JZLocationConverter.bd09ToWgs84(
                        new JZLocationConverter.LatLng(Double.parseDouble(r.param("wd")), Double.parseDouble(r.param("jd"))));
                List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> t : rows(r.store, u, "")) {
                    long jl = Math.round(metres(me.latitude, me.longitude, Double.parseDouble(Store.str(t, "rwxx_zxwd")), Double.parseDouble(Store.str(t, "rwxx_zxjd"))));
                    if (jl > REACH_METRES) continue;
                    near.add(GzcjServer.obj("rwid", t.get("jf_rwxx_id"), "rwmc", t.get("rwxx_rwmc"), "rwfl", t.get("rwxx_rwfl"),
                            "rwfl_cn", t.get("rwxx_rwfl_cn_"), "rwjf", t.get("rwxx_rwjf"), "rwwd", t.get("rwxx_zxwd"),
                            "rwjd", t.get("rwxx_zxjd"), "jl", String.valueOf(jl)));
                }
                sort(near, "jl", "asc");
                return GzcjServer.obj("success", true, "content", near);
            }
        });
        s.action("rwcjJfRwxxDocAction.getDoc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> t = r.store.find("tasks", "jf_rwxx_id", r.param("unid"));
                return t == null ? GzcjServer.err("任务不存在") : GzcjServer.doc(r.param("unid"), t);
            }
        });
        s.action("rwcjJfRwxxDocAction.addReadTime", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> t = r.store.find("tasks", "jf_rwxx_id", r.param("unid"));
                if (t == null) return GzcjServer.err("任务不存在");
                t.put("rwxx_llrc", String.valueOf(num(t.get("rwxx_llrc")) + 1));
                return GzcjServer.ok("");
            }
        });
        // the task's collected records by state (the collection screens keep them under "records")
        s.action("rwcjJfRwxxDocAction.getMyTask", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                String[][] states = {{"02", "已上报"}, {"03", "审核通过"}, {"04", "审核未通过"}};
                List<Object> content = new ArrayList<Object>();
                for (String[] zt : states) {
                    int n = 0;
                    for (Map<String, Object> rec : records(r.store)) {
                        if (r.param("unid").equals(field(rec, "_rwid")) && zt[0].equals(field(rec, "_zt"))) n++;
                    }
                    if (n > 0) content.add(GzcjServer.obj("zt", zt[0], "ztmc", zt[1], "num", String.valueOf(n)));
                }
                return GzcjServer.obj("success", true, "content", content);
            }
        });
        // leaving a task's detail with records kept offline: the task waits to be submitted
        s.action("rwcjRwXxcjDocAction.updateRwcj", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> a = r.user() == null ? null : accept(r.store, r.user(), r.param("unid"));
                if (a == null) return GzcjServer.err("未接收该任务");
                a.put("rwjs_lxtb", "1");
                return GzcjServer.ok("");
            }
        });
        // rwid, rwzt (02: records submitted), rwsl (how many), rwlx
        s.action("rwcjRwXxcjDataListAction.updateRwcj", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> a = r.user() == null ? null : accept(r.store, r.user(), r.param("rwid"));
                if (a == null) return GzcjServer.err("未接收该任务");
                a.put("rwjs_jszt", r.param("rwzt"));
                a.remove("rwjs_lxtb");
                Map<String, Object> t = r.store.find("tasks", "jf_rwxx_id", r.param("rwid"));
                t.put("rwxx_ysbs", String.valueOf(num(t.get("rwxx_ysbs")) + num(r.param("rwsl"))));
                return GzcjServer.ok("更新成功");
            }
        });
        s.action("rwcjXxcjRkxxDocAction.checkExists", check("rkxx", "xm", "sfz", "rkxx_sfz"));
        s.action("rwcjXxcjTsrqDocAction.checkExists", check("tsrq", "xm", "sfz", "tsrq_sfz"));
        s.action("rwcjXxcjJgxxDocAction.checkExists", check("jgxx", "jgmc", "jgdm", "jgxx_tyshxydm"));
    }

    /** name, code and unid are comma lists: content names the records whose code another stored record already has, "" if none. */
    private static GzcjServer.Handler check(final String prefix, final String name, final String code, final String codeField) {
        return new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                String[] names = r.param(name).split(",", -1), codes = r.param(code).split(",", -1), ids = r.param("unid").split(",", -1);
                StringBuilder found = new StringBuilder();
                for (int i = 0; i < codes.length; i++) {
                    for (Map<String, Object> rec : records(r.store)) {
                        if (!codes[i].isEmpty() && codes[i].equals(Store.str(rec, codeField))
                                && !(i < ids.length && ids[i].equals(Store.str(rec, "xxcj_" + prefix + "_id")))) {
                            found.append(found.length() == 0 ? "" : "，").append(i < names.length ? names[i] : "").append("(").append(codes[i]).append(")");
                            break;
                        }
                    }
                }
                return GzcjServer.obj("success", true, "content", found.length() == 0 ? "" : found + "已存在");
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(Store store) {
        Object o = store.data.get("records");
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<Map<String, Object>>();
    }

    private static String field(Map<String, Object> rec, String suffix) {
        for (String k : rec.keySet()) if (k.endsWith(suffix)) return Store.str(rec, k);
        return "";
    }

    private static Map<String, Object> accept(Store store, Map<String, Object> u, String taskId) {
        for (Map<String, Object> a : store.list("taskAccepts")) {
            if (taskId.equals(Store.str(a, "jf_rwxx_id")) && Store.str(u, "jcgl_yhxx_id").equals(Store.str(a, "rwjs_jsryid"))) return a;
        }
        return null;
    }

    /** The tasks in the user's acceptance state, each with its acceptance fields; state "" = tasks the user has not accepted. */
    private static List<Map<String, Object>> rows(Store store, Map<String, Object> u, String state) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : store.list("tasks")) {
            Map<String, Object> a = accept(store, u, Store.str(t, "jf_rwxx_id"));
            boolean in = state.isEmpty() ? a == null : a != null && (TO_SUBMIT.equals(state)
                    ? RECEIVED.equals(a.get("rwjs_jszt")) && a.containsKey("rwjs_lxtb") : state.equals(a.get("rwjs_jszt")));
            if (!in) continue;
            Map<String, Object> row = new LinkedHashMap<String, Object>(t);
            if (a != null) row.putAll(a);
            rows.add(row);
        }
        return rows;
    }

    /** extracon: EXPRESSION items joined by OR, each "leftValue CONTAIN rightValue". */

    private static void sort(List<Map<String, Object>> rows, final String field, String type) {
        final int sign = "desc".equalsIgnoreCase(type) ? -1 : 1;
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                String x = Store.str(a, field), y = Store.str(b, field);
                try {
                    return sign * Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                } catch (NumberFormatException e) {
                    return sign * x.compareTo(y);
                }
            }
        });
    }

    private static int num(Object v) {
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
