// Stand-in for the gzcj server: the points mall (gifts, each user's cart, orders and delivery addresses) and the user's points.
package gzcj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MallActions {
    private static final String RANKING = "b7198126cb314f78ab0f687fae0f5be0";

    static void register(GzcjServer s) {
        s.action("jc_yhglJcYhxxDocAction.getJf", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                return GzcjServer.obj("success", true, "content", String.valueOf(num(u, "yhxx_jf")));
            }
        });
        // the mall (ksjf..jzjf: price range), or the ranking by the number redeemed
        s.action("jfglJfLpxxDataListAction.getData", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> g : r.store.list("gifts")) {
                    int jf = num(g, "lpxx_xhjf");
                    if (!r.param("jzjf").isEmpty() && (jf < Integer.parseInt(r.param("ksjf")) || jf > Integer.parseInt(r.param("jzjf")))) continue;
                    rows.add(g);
                }
                if (RANKING.equals(r.param("dataListUnid"))) {
                    Collections.sort(rows, new Comparator<Map<String, Object>>() {
                        @Override
                        public int compare(Map<String, Object> a, Map<String, Object> b) {
                            return num(b, "lpxx_dhsl") - num(a, "lpxx_dhsl");
                        }
                    });
                }
                return page(r, rows);
            }
        });
        s.action("jfglJfLpxxDocAction.getDoc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> g = r.store.find("gifts", "jf_lpxx_id", r.param("unid"));
                return g == null ? GzcjServer.err("礼品不存在") : GzcjServer.doc(r.param("unid"), g);
            }
        });
        s.action("jfglJfLpxxDocAction.saveToGwc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                if (r.store.find("gifts", "jf_lpxx_id", r.param("unid")) == null) return GzcjServer.err("礼品不存在");
                Map<String, Object> c = cartLine(r, Store.str(u, "jcgl_yhxx_id"), r.param("unid"));
                if (c == null) {
                    c = GzcjServer.obj("jf_gwc_id", r.store.newId(), "gwc_yhid", Store.str(u, "jcgl_yhxx_id"),
                            "jf_lpxx_id", r.param("unid"), "gwc_dhc", "0");
                    r.store.list("mallCart").add(c);
                }
                c.put("gwc_dhc", String.valueOf(num(c, "gwc_dhc") + 1));
                c.put("gwc_sj", Store.now());
                return GzcjServer.ok("加入购物车成功");
            }
        });
        s.action("jfglJfGwcDataListAction.getData", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> c : mine(r, "mallCart", "gwc_yhid")) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(r.store.find("gifts", "jf_lpxx_id", Store.str(c, "jf_lpxx_id")));
                    row.putAll(c);
                    row.put("gwc_sj_cn_", Store.str(c, "gwc_sj"));
                    row.put("gwc_xhfs", String.valueOf(num(c, "gwc_dhc") * num(row, "lpxx_xhjf")));
                    rows.add(row);
                }
                return page(r, rows);
            }
        });
        s.action("jfglJfGwcDocAction.updateGwcSl", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> c = mineById(r, "mallCart", "gwc_yhid", "jf_gwc_id", r.param("unid"));
                if (c == null) return GzcjServer.err("购物车中没有此礼品");
                c.put("gwc_dhc", String.valueOf(Integer.parseInt(r.param("sl"))));
                return GzcjServer.ok("保存成功");
            }
        });
        s.action("jfglJfGwcDocAction.clearGwcByid", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                for (String id : r.param("unids").split(",")) r.store.list("mallCart").remove(mineById(r, "mallCart", "gwc_yhid", "jf_gwc_id", id));
                return GzcjServer.ok("删除成功");
            }
        });
        // lpids and gmsls: the gifts and their quantities, comma-separated; dzid: the delivery address
        s.action("jfglJfLpddDocAction.submitOrder", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                String uid = Store.str(u, "jcgl_yhxx_id");
                Map<String, Object> dz = mineById(r, "mallAddresses", "shdz_yhdlid", "jc_shdz_id", r.param("dzid"));
                if (dz == null) return GzcjServer.err("请选择收货地址");
                String[] ids = r.param("lpids").split(","), sls = r.param("gmsls").split(",");
                List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
                int total = 0;
                for (int i = 0; i < ids.length; i++) {
                    Map<String, Object> g = r.store.find("gifts", "jf_lpxx_id", ids[i]);
                    if (g == null) return GzcjServer.err("礼品不存在");
                    int sl = Integer.parseInt(sls[i]);
                    if (num(g, "lpxx_sysl") < sl) return GzcjServer.err(Store.str(g, "lpxx_lpmc") + "库存不足");
                    total += sl * num(g, "lpxx_xhjf");
                    lines.add(GzcjServer.obj("jf_lpxx_id", ids[i], "lpxx_lpmc", g.get("lpxx_lpmc"), "lpxx_xhjf", g.get("lpxx_xhjf"),
                            "lpxx_lptp", g.get("lpxx_lptp"), "lpdd_dhs", String.valueOf(sl)));
                }
                if (num(u, "yhxx_jf") < total) return GzcjServer.err("积分不足");
                for (int i = 0; i < ids.length; i++) {
                    Map<String, Object> g = r.store.find("gifts", "jf_lpxx_id", ids[i]);
                    int sl = Integer.parseInt(sls[i]);
                    g.put("lpxx_sysl", String.valueOf(num(g, "lpxx_sysl") - sl));
                    g.put("lpxx_dhsl", String.valueOf(num(g, "lpxx_dhsl") + sl));
                    r.store.list("mallCart").remove(cartLine(r, uid, ids[i]));
                }
                u.put("yhxx_jf", String.valueOf(num(u, "yhxx_jf") - total));
                String now = Store.now();
                List<Map<String, Object>> orders = r.store.list("mallOrders");
                Map<String, Object> first = lines.get(0);
                orders.add(0, GzcjServer.obj("jf_lpdd_id", r.store.newId(), "lpdd_ddh", now.replaceAll("\\D", "") + (orders.size() + 1),
                        "lpdd_ddzt", "00", "lpdd_cjryid", uid, "lpdd_cjsj", now, "lpdd_cjsj_cn_", now, "lpdd_xdsj", now,
                        "lpdd_xhfs", String.valueOf(total), "lpxx_lpmc", first.get("lpxx_lpmc"), "lpxx_lptp", first.get("lpxx_lptp"),
                        "lpdd_shr", dz.get("shdz_shr"), "lpdd_lxdh", dz.get("shdz_lxdh"), "lpdd_shdz", address(dz),
                        "lpdd_kdmc", "", "lpdd_kddh", "", "lines", lines));
                return GzcjServer.ok("提交成功");
            }
        });
        s.action("jfglJfLpddDataListAction.getData", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                return page(r, mine(r, "mallOrders", "lpdd_cjryid"));
            }
        });
        s.action("jfglJfLpddDocAction.getDoc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> o = mineById(r, "mallOrders", "lpdd_cjryid", "jf_lpdd_id", r.param("unid"));
                return o == null ? GzcjServer.err("订单不存在") : GzcjServer.doc(r.param("unid"), o, "lines");
            }
        });
        s.action("jfglJfLpddDocAction.getDdmx", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> o = mineById(r, "mallOrders", "lpdd_cjryid", "jf_lpdd_id", r.param("ddid"));
                return o == null ? GzcjServer.err("订单不存在") : GzcjServer.obj("success", true, "content", o.get("lines"));
            }
        });
        // the address list comes through the task list's action, known by its dataListUnid
        s.action("rwcjJfRwxxDataListAction.getData#03f992e382ac4df39cd54e4c61d04939", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> rows = mine(r, "mallAddresses", "shdz_yhdlid");
                for (Map<String, Object> a : rows) a.put("shdz_sfmr_cn_", "1".equals(Store.str(a, "shdz_sfmr")) ? "是" : "否");
                return page(r, rows);
            }
        });
        s.action("jc_yhglJcShdzDocAction.getDoc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> a = mineById(r, "mallAddresses", "shdz_yhdlid", "jc_shdz_id", r.param("unid"));
                return a == null ? GzcjServer.err("地址不存在") : GzcjServer.doc(r.param("unid"), a);
            }
        });
        s.action("jc_yhglJcShdzDocAction.saveDoc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                Map<String, Object> rec = r.record();
                String id = Store.str(rec, "jc_shdz_id");
                Map<String, Object> a = id.isEmpty() ? null : mineById(r, "mallAddresses", "shdz_yhdlid", "jc_shdz_id", id);
                if (a == null) {
                    if (!id.isEmpty()) return GzcjServer.err("地址不存在");
                    a = GzcjServer.obj("shdz_sfmr", "0");
                    r.store.list("mallAddresses").add(a);
                    id = r.store.newId();
                }
                a.putAll(rec);
                a.put("jc_shdz_id", id);
                a.put("shdz_yhdlid", Store.str(u, "jcgl_yhxx_id"));
                a.put("shdz_xgsj", Store.now());
                return GzcjServer.ok("保存成功");
            }
        });
        s.action("appDocAction.deleteDoc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                for (String id : r.param("unids").split(",")) r.store.list("mallAddresses").remove(mineById(r, "mallAddresses", "shdz_yhdlid", "jc_shdz_id", id));
                return GzcjServer.ok("删除成功");
            }
        });
        s.action("jc_yhglJcShdzDocAction.setMrdz", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> a = mineById(r, "mallAddresses", "shdz_yhdlid", "jc_shdz_id", r.param("unid"));
                if (a == null) return GzcjServer.err("地址不存在");
                for (Map<String, Object> m : mine(r, "mallAddresses", "shdz_yhdlid")) m.put("shdz_sfmr", m == a ? "1" : "0");
                return GzcjServer.ok("设置成功");
            }
        });
        s.action("jc_yhglJcShdzDocAction.getMrdz", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                for (Map<String, Object> a : mine(r, "mallAddresses", "shdz_yhdlid")) {
                    if ("1".equals(Store.str(a, "shdz_sfmr"))) {
                        return GzcjServer.obj("success", true, "content", GzcjServer.obj("dzid", a.get("jc_shdz_id"),
                                "shr", a.get("shdz_shr"), "lxdh", a.get("shdz_lxdh"), "dz", address(a)));
                    }
                }
                return GzcjServer.err("没有默认地址");
            }
        });
    }

    static int num(Map<String, Object> m, String key) {
        String v = Store.str(m, key);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    private static String address(Map<String, Object> a) {
        return Store.str(a, "shdz_szdqmc") + Store.str(a, "shdz_xxdz");
    }

    /** The logged-in user's records of a list, by the key holding the user's id. */
    private static List<Map<String, Object>> mine(Req r, String list, String userKey) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Map<String, Object> u = r.user();
        if (u == null) return rows;
        for (Map<String, Object> m : r.store.list(list)) if (Store.str(u, "jcgl_yhxx_id").equals(Store.str(m, userKey))) rows.add(m);
        return rows;
    }

    private static Map<String, Object> mineById(Req r, String list, String userKey, String idKey, String id) {
        for (Map<String, Object> m : mine(r, list, userKey)) if (Store.str(m, idKey).equals(id)) return m;
        return null;
    }

    private static Map<String, Object> cartLine(Req r, String uid, String giftId) {
        for (Map<String, Object> c : r.store.list("mallCart")) {
            if (uid.equals(Store.str(c, "gwc_yhid")) && giftId.equals(Store.str(c, "jf_lpxx_id"))) return c;
        }
        return null;
    }

    /** A data list's answer: data (the page asked by pageIndex from 0 and pageSize, else all) and total. */
    private static Map<String, Object> page(Req r, List<Map<String, Object>> rows) {
        return GzcjServer.obj("data", r.page(rows), "total", rows.size());
    }
}
