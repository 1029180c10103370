// Stand-in for the gzcj server: incident reports (民情上报): save, save and send, read, delete, the lists of the saved, sent and
// handled with search and paging, the handling opinions; and the grids to choose from (WgbhActivity).
// Store: "incidents" of {mq_mqsb_id, the mqsb_* fields as the app sends them, mqsb_mqlx_cn_ (the type's name),
// mqsb_mqjd (1 saved, 2 sent, 3 handled), mqsb_cjsj, mqsb_sbsj, mqsb_clsj, opinions: [{transactorBelongName, showTransactTime, content}]};
// "grids" of {wgjbxx_id, wgjbxx_wgbm, wgjbxx_wgmc, wgjbxx_sjwg...}. Attachments are AttachmentActions' (docUnid = mq_mqsb_id).
package gzcj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IncidentActions {
    private static final String SAVED = "1", SENT = "2", HANDLED = "3";
    private static final Map<String, String> LISTS = new HashMap<String, String>(); // dataListUnid -> state

    static {
        LISTS.put("3f9ee916521148caa01df6e8311b9075", SAVED);
        LISTS.put("bd6b22c009c246b1a380646f9a2e5ea1", SENT);
        LISTS.put("f589edbbc981465da8af01c3f34fab98", HANDLED);
    }

    /** The back office handles a sent report: it turns handled with the unit's opinion, and the push tells its reporter. */
    public static boolean handle(Store store, String unid, String unit, String opinion) {
        Map<String, Object> m = store.find("incidents", "mq_mqsb_id", unid);
        if (!HANDLED.equals(Store.str(m, "mqsb_mqjd"))) {
            m.put("mqsb_mqjd", HANDLED);
            m.put("mqsb_clsj", Store.now());
            m.put("opinions", new ArrayList<Object>(Collections.singletonList(
                    GzcjServer.obj("transactorBelongName", unit, "showTransactTime", Store.now(), "content", opinion))));
        }
        return ImServer.push(store, Store.str(m, "mqsb_yhid"), unid, "com.pelnetro.wellapp.myuser.MqsbOnlyReadActivity");
    }

    static void register(GzcjServer s) {
        s.action("mqhd_mqsbMqMqsbDocAction.saveDoc", save(false));
        s.action("mqhd_mqsbMqMqsbDocAction.saveDocAndSend", save(true));
        // param unid -> the report as ResultData; the type's displayValue is its name
        s.action("mqhd_mqsbMqMqsbDocAction.getDoc", new GzcjServer.Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req r) {
                Map<String, Object> m = r.store.find("incidents", "mq_mqsb_id", r.param("unid"));
                if (m == null) return GzcjServer.err("该民情不存在");
                Map<String, Object> doc = GzcjServer.doc(r.param("unid"), m, "opinions", "mqsb_mqlx_cn_");
                Map<String, Object> rd = (Map<String, Object>) ((Map<String, Object>) doc.get("content")).get("recordData");
                for (Object f : (List<Object>) rd.get("fields")) {
                    if ("mqsb_mqlx".equals(((Map<String, Object>) f).get("name"))) ((Map<String, Object>) f).put("displayValue", Store.str(m, "mqsb_mqlx_cn_"));
                }
                return doc;
            }
        });
        // param unids (comma-joined): the reports and their attachments go
        s.action("mqhd_mqsbMqMqsbDocAction.deleteDoc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<String> ids = Arrays.asList(r.param("unids").split(","));
                remove(r.store.list("incidents"), "mq_mqsb_id", ids);
                remove(r.store.list("attachments"), "docUnid", ids);
                return GzcjServer.ok("删除成功");
            }
        });
        s.action("mqhd_mqsbMqMqsbDataListAction.getConfig", config("mqsb_mqms", "mqsb_dd", "mqsb_mqlx_cn_"));
        // dataListUnid -> state; the user's reports in it, newest first, extracon search, pageIndex/pageSize
        s.action("mqhd_mqsbMqMqsbDataListAction.getData", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                String state = LISTS.get(r.param("dataListUnid"));
                if (state == null) return GzcjServer.err("未知列表");
                Map<String, Object> u = r.user();
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> m : r.store.list("incidents")) {
                    if (u == null || !state.equals(Store.str(m, "mqsb_mqjd")) || !Store.str(u, "jcgl_yhxx_id").equals(Store.str(m, "mqsb_yhid"))) continue;
                    Map<String, Object> row = new LinkedHashMap<String, Object>(m);
                    row.remove("opinions");
                    rows.add(0, row);
                }
                return rows(r, rows);
            }
        });
        // param docUnid -> content: the report's opinions, the last one the latest
        s.action("workflowAction.getOpinions", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> m = r.store.find("incidents", "mq_mqsb_id", r.param("docUnid"));
                Object ops = m == null ? null : m.get("opinions");
                return GzcjServer.obj("success", true, "content", ops == null ? Collections.emptyList() : ops);
            }
        });
        s.action("zygzSyjGznrDataListAction.getConfig", config("wgjbxx_wgmc", "wgjbxx_wgbm"));
        s.action("appDataListAction.getData", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                return rows(r, new ArrayList<Map<String, Object>>(r.store.list("grids")));
            }
        });
    }

    /** Body RequestData: unid (none on Insert), recordData.fields; answers content = the report's unid. */
    private static GzcjServer.Handler save(final boolean send) {
        return new GzcjServer.Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req r) {
                Map<String, Object> body = r.body();
                String unid = Store.str(body, "unid");
                Map<String, Object> m = r.store.find("incidents", "mq_mqsb_id", unid);
                if (m == null) {
                    if (!unid.isEmpty()) return GzcjServer.err("该民情不存在");
                    unid = r.store.newId();
                    m = new LinkedHashMap<String, Object>();
                    m.put("mq_mqsb_id", unid);
                    m.put("mqsb_yhid", r.user() == null ? "" : Store.str(r.user(), "jcgl_yhxx_id"));
                    r.store.list("incidents").add(m);
                }
                for (Object o : (List<Object>) ((Map<String, Object>) body.get("recordData")).get("fields")) {
                    Map<String, Object> f = (Map<String, Object>) o;
                    String name = Store.str(f, "name");
                    if ("mq_mqsb_id".equals(name) || ("mqsb_yhid".equals(name) && Store.str(f, "value").isEmpty())) continue;
                    m.put(name, f.get("value"));
                    if ("mqsb_mqlx".equals(name)) m.put("mqsb_mqlx_cn_", f.get("displayValue"));
                }
                if (Store.str(m, "mqsb_cjsj").isEmpty()) m.put("mqsb_cjsj", Store.now());
                m.put("mqsb_mqjd", send ? SENT : SAVED);
                if (send) m.put("mqsb_sbsj", Store.now());
                return GzcjServer.obj("success", true, "message", send ? "提交成功" : "保存成功", "content", unid);
            }
        };
    }

    /** A data list's config: its simple search over these fields. */
    private static GzcjServer.Handler config(final String... fields) {
        return new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<Object> search = new ArrayList<Object>();
                for (String f : fields) search.add(GzcjServer.obj("itemName", f));
                return GzcjServer.obj("success", true, "content", GzcjServer.obj("simpleSearchList", search));
            }
        };
    }

    /** The rows that match the search (extracon), then the page asked. */
    private static Map<String, Object> rows(Req r, List<Map<String, Object>> rows) {
        for (Iterator<Map<String, Object>> it = rows.iterator(); it.hasNext(); ) {
            if (!r.matches(it.next())) it.remove();
        }
        return GzcjServer.obj("data", r.page(rows), "total", rows.size());
    }

    private static void remove(List<Map<String, Object>> list, String key, List<String> ids) {
        for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext(); ) {
            if (ids.contains(Store.str(it.next(), key))) it.remove();
        }
    }
}
