// Stand-in for the gzcj server: the records collected for a task (人口 rkxx, 特殊人群 tsrq, 房屋 fwxx, 机构 jgxx) and their lists
// by task and state; the dictionaries. Store: "records" of flat maps {xxcj_<kind>_id, <kind>_rwid, <kind>_zt (02 reported,
// 03 approved, 04 not approved), the fields, <field>cn the display value of a dictionary field}; "dicts" of pid -> [{name, value,
// unid}], an item's unid naming its own sub-list. The duplicate checks before submitting (checkExists) are TaskActions'.
package gzcj;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CollectActions {
    static void register(GzcjServer s) {
        for (String kind : new String[]{"Rkxx", "Tsrq", "Fwxx", "Jgxx"}) {
            final String k = kind.toLowerCase();
            // body RequestData: the record's fields; a record sent again replaces the one kept
            s.action("rwcjXxcj" + kind + "DocAction.saveDoc", new GzcjServer.Handler() {
                @Override
                @SuppressWarnings("unchecked")
                public Object handle(Req r) {
                    Map<String, Object> rec = new LinkedHashMap<String, Object>();
                    for (Object o : (List<Object>) ((Map<String, Object>) r.body().get("recordData")).get("fields")) {
                        Map<String, Object> f = (Map<String, Object>) o;
                        rec.put(Store.str(f, "name"), Store.str(f, "value"));
                        if (!Store.str(f, "displayValue").isEmpty()) rec.put(Store.str(f, "name") + "cn", Store.str(f, "displayValue"));
                    }
                    List<Map<String, Object>> records = r.store.list("records");
                    records.remove(r.store.find("records", "xxcj_" + k + "_id", Store.str(rec, "xxcj_" + k + "_id")));
                    records.add(rec);
                    return GzcjServer.ok("保存成功");
                }
            });
            // fwid: the task, zt: the state -> data: the task's records of this kind in that state
            s.action("rwcjXxcj" + kind + "DataListAction.getData", new GzcjServer.Handler() {
                @Override
                public Object handle(Req r) {
                    List<Object> rows = new ArrayList<Object>();
                    for (Map<String, Object> rec : r.store.list("records")) {
                        if (!rec.containsKey("xxcj_" + k + "_id") || !r.param("fwid").equals(Store.str(rec, k + "_rwid"))
                                || !r.param("zt").equals(Store.str(rec, k + "_zt"))) continue;
                        Map<String, Object> row = new LinkedHashMap<String, Object>(rec);
                        row.put("rn", String.valueOf(rows.size() + 1));
                        rows.add(row);
                    }
                    return GzcjServer.obj("success", true, "data", rows, "total", rows.size());
                }
            });
        }
        // pid: a dictionary code or an item's unid -> content: its items, subCount the size of the item's sub-list
        s.action("dictionaryAction.getDict", new GzcjServer.Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req r) {
                Map<String, Object> dicts = r.store.map("dicts");
                List<Object> content = new ArrayList<Object>();
                Object items = dicts.get(r.param("pid"));
                if (items != null) {
                    for (Map<String, Object> d : (List<Map<String, Object>>) items) {
                        Object sub = dicts.get(Store.str(d, "unid"));
                        content.add(GzcjServer.obj("unid", Store.str(d, "unid"), "name", d.get("name"), "value", d.get("value"),
                                "subCount", sub == null ? 0 : ((List<Object>) sub).size()));
                    }
                }
                return GzcjServer.obj("success", true, "content", content);
            }
        });
    }
}
