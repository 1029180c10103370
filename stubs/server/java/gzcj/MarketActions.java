// Stand-in for the gzcj server: the flea market (跳蚤市场). Store: top-level list "marketItems", each item's fields as the app saves
// them (mq_xxfb_id; xxfb_yhid the owner; xxfb_jyzt 01 on offer, 02 sold; xxfb_xxzt 01 published, 02 taken down; xxfb_gmrid the buyer;
// xxfb_llrc views; <field>_cn_ a display value) plus "scry" (the users favouring it) and "dzry" (the users liking it).
// The pictures are the item's attachments (AttachmentActions). Every list is computed from the items.
package gzcj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MarketActions {
    private static final String DOC = "mqhd_xxfbMqXxfbDocAction.", LIST = "mqhd_xxfbMqXxfbDataListAction.";
    // dataListUnid -> the items it shows
    private static final Map<String, String> LISTS = new LinkedHashMap<String, String>();

    static {
        LISTS.put("b3959421e08b49a58504ba5f046f69d4", "market"); // all on offer
        LISTS.put("e312441844774415bcbb8d59b177106a", "published"); // mine on offer
        LISTS.put("c0e47d808db448c2bf7688fdf10a762e", "sold"); // mine sold
        LISTS.put("025fdbbeb43e4ce7a8c9fd9f7cee27c1", "bought"); // bought by me
        LISTS.put("c81d6e78830c44d695419e3b081f5e4c", "favourites"); // my favourites
        LISTS.put("f11c0502e118480e847a107e7bf7a469", "down"); // mine taken down
    }

    static void register(GzcjServer s) {
        s.action(DOC + "getDoc", new GzcjServer.Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req r) {
                Map<String, Object> it = item(r, r.param("unid"));
                if (it == null) return GzcjServer.err("信息不存在");
                Map<String, Object> view = new LinkedHashMap<String, Object>(it);
                view.put("xxfb_dzrs", String.valueOf(users(it, "dzry").size()));
                Map<String, Object> d = GzcjServer.doc(Store.str(it, "mq_xxfb_id"), view, "scry", "dzry");
                Map<String, Object> rd = (Map<String, Object>) ((Map<String, Object>) d.get("content")).get("recordData");
                for (Object o : (List<Object>) rd.get("fields")) {
                    Map<String, Object> f = (Map<String, Object>) o;
                    if (it.containsKey(f.get("name") + "_cn_")) f.put("displayValue", Store.str(it, f.get("name") + "_cn_"));
                }
                return d;
            }
        });
        // body: the app's RequestData; beanFlag Insert (the owner is the user) or Update of unid -> content: the item's unid
        s.action(DOC + "saveDoc", new GzcjServer.Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req r) {
                Map<String, Object> body = r.body();
                Map<String, Object> rd = (Map<String, Object>) body.get("recordData");
                Map<String, Object> it;
                if ("Insert".equals(rd.get("beanFlag"))) {
                    it = new LinkedHashMap<String, Object>();
                    it.put("xxfb_llrc", "0");
                    it.put("scry", new ArrayList<Object>());
                    it.put("dzry", new ArrayList<Object>());
                    r.store.list("marketItems").add(it);
                } else {
                    it = item(r, Store.str(body, "unid"));
                    if (it == null) return GzcjServer.err("信息不存在");
                }
                for (Object o : (List<Object>) rd.get("fields")) {
                    Map<String, Object> f = (Map<String, Object>) o;
                    String name = Store.str(f, "name");
                    it.put(name, Store.str(f, "value"));
                    String dv = Store.str(f, "displayValue");
                    if (!dv.isEmpty() && !dv.equals(Store.str(f, "value"))) it.put(name + "_cn_", dv);
                }
                if ("Insert".equals(rd.get("beanFlag"))) {
                    it.put("mq_xxfb_id", r.store.newId());
                    it.put("xxfb_yhid", uid(r));
                }
                return GzcjServer.obj("success", true, "message", "保存成功", "content", it.get("mq_xxfb_id"));
            }
        });
        s.action(DOC + "cxfb", set("xxfb_xxzt", "01", "重新发布成功"));
        s.action(LIST + "xjbb", set("xxfb_xxzt", "02", "下架成功"));
        s.action(LIST + "mcbb", set("xxfb_jyzt", "02", "卖出成功"));
        // unids comma-joined
        s.action(DOC + "deleteDoc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<String> ids = Arrays.asList(r.param("unids").split(","));
                for (Iterator<Map<String, Object>> i = r.store.list("marketItems").iterator(); i.hasNext(); ) {
                    if (ids.contains(Store.str(i.next(), "mq_xxfb_id"))) i.remove();
                }
                return GzcjServer.ok("删除成功");
            }
        });
        s.action(DOC + "addLlrc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> it = item(r, r.param("unid"));
                if (it == null) return GzcjServer.err("信息不存在");
                it.put("xxfb_llrc", String.valueOf((int) Double.parseDouble("0" + Store.str(it, "xxfb_llrc")) + 1));
                return GzcjServer.ok("");
            }
        });
        s.action(DOC + "getDzzt", has("dzry"));
        s.action(DOC + "doDz", mark("dzry", true, "已点赞"));
        s.action(DOC + "doQxdz", mark("dzry", false, "未点赞"));
        s.action(LIST + "getSfsc", has("scry"));
        s.action(LIST + "xxsc", mark("scry", true, "已收藏"));
        s.action(LIST + "qxsc", mark("scry", false, "未收藏"));
        s.action(LIST + "getConfig", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                return GzcjServer.obj("success", true, "content", GzcjServer.obj("simpleSearchList",
                        Arrays.asList(GzcjServer.obj("itemName", "xxfb_xxbt"), GzcjServer.obj("itemName", "xxfb_xxms"))));
            }
        });
        // dataListUnid, extracon (EXPRESSIONs "field CONTAIN text" joined by OR), pageIndex from 0, pageSize -> data, total
        s.action(LIST + "getData", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                String kind = LISTS.get(r.param("dataListUnid")), me = uid(r);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                List<Map<String, Object>> items = r.store.list("marketItems");
                for (int i = items.size() - 1; i >= 0; i--) {
                    Map<String, Object> it = items.get(i);
                    boolean mine = me.equals(Store.str(it, "xxfb_yhid")), onOffer = "01".equals(Store.str(it, "xxfb_jyzt"));
                    boolean published = "01".equals(Store.str(it, "xxfb_xxzt"));
                    boolean in = "market".equals(kind) ? onOffer && published
                            : "published".equals(kind) ? mine && onOffer && published
                            : "sold".equals(kind) ? mine && !onOffer
                            : "bought".equals(kind) ? !onOffer && me.equals(Store.str(it, "xxfb_gmrid"))
                            : "favourites".equals(kind) ? users(it, "scry").contains(me)
                            : "down".equals(kind) && mine && !published;
                    if (in && r.matches(it)) rows.add(row(r.store, it));
                }
                for (int i = 0; i < rows.size(); i++) rows.get(i).put("rn", String.valueOf(i + 1));
                return GzcjServer.obj("success", true, "data", r.page(rows), "total", rows.size());
            }
        });
    }

    private static String uid(Req r) {
        Map<String, Object> u = r.user();
        return u == null ? "" : Store.str(u, "jcgl_yhxx_id");
    }

    private static Map<String, Object> item(Req r, String unid) {
        return r.store.find("marketItems", "mq_xxfb_id", unid);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> users(Map<String, Object> it, String key) {
        if (!(it.get(key) instanceof List)) it.put(key, new ArrayList<Object>());
        return (List<Object>) it.get(key);
    }

    /** A list row: the item's fields, counts, its state's name, the owner's nickname and avatar, its pictures' unids. */
    private static Map<String, Object> row(Store store, Map<String, Object> it) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(it);
        m.remove("scry");
        m.remove("dzry");
        m.put("xxfb_scrc", String.valueOf(users(it, "scry").size()));
        m.put("xxfb_dzrs", String.valueOf(users(it, "dzry").size()));
        m.put("xxfb_jyzt_cn_", "01".equals(Store.str(it, "xxfb_jyzt")) ? "在售" : "已卖出");
        Map<String, Object> u = store.user(Store.str(it, "xxfb_yhid"));
        m.put("rync", u == null ? Store.str(it, "xxfb_fbrxm") : Store.str(u, "yhxx_nc"));
        m.put("rytxid", u == null ? "" : Store.str(u, "yhxx_txid"));
        StringBuilder ids = new StringBuilder();
        for (Map<String, Object> a : AttachmentActions.of(store, Store.str(it, "mq_xxfb_id"), "normal")) {
            ids.append(ids.length() == 0 ? "" : ",").append(Store.str(a, "unid"));
        }
        m.put("tpids", ids.toString());
        return m;
    }

    /** unid -> the item's field set to a value. */
    private static GzcjServer.Handler set(final String field, final String value, final String message) {
        return new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> it = item(r, r.param("unid"));
                if (it == null) return GzcjServer.err("信息不存在");
                it.put(field, value);
                return GzcjServer.ok(message);
            }
        };
    }

    /** unid -> content: whether the user is among the item's favouring (scry) or liking (dzry) users. */
    private static GzcjServer.Handler has(final String key) {
        return new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> it = item(r, r.param("unid"));
                return GzcjServer.obj("success", true, "content", it != null && users(it, key).contains(uid(r)));
            }
        };
    }

    /** unid (comma-joined) -> the user added to or removed from each item's users; an error if already so. */
    private static GzcjServer.Handler mark(final String key, final boolean add, final String already) {
        return new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                String me = uid(r);
                for (String id : r.param("unid").split(",")) {
                    Map<String, Object> it = item(r, id);
                    if (it == null) return GzcjServer.err("信息不存在");
                    if (users(it, key).contains(me) == add) return GzcjServer.err(already);
                    if (add) users(it, key).add(me);
                    else users(it, key).remove(me);
                }
                return GzcjServer.ok("操作成功");
            }
        };
    }
}
