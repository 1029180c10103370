// Stand-in for the gzcj server: the user's record saved, password change, daily sign-in and the points history.
// Store: "signPoints" (points a sign-in gives), lists "signs" {yhid, qdrq, qdsj, jd, wd, wz, jf} and "pointsHistory" (jfmx rows).
package gzcj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

class ProfileActions {
    private static final String[] EDITABLE = {"yhxx_nc", "yhxx_csrq", "yhxx_grjj", "yhxx_xm", "yhxx_sfz", "yhxx_sjh", "yhxx_xb", "yhxx_szqy", "yhxx_szqydm"};

    static void register(GzcjServer s) {
        // body: RequestData, its recordData fields -> the user's record
        s.action("jc_yhglJcYhxxDocAction.saveDoc", new GzcjServer.Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                Map<String, Object> rec = r.record();
                for (String k : EDITABLE) if (rec.containsKey(k)) u.put(k, Store.str(rec, k));
                for (Map<String, Object> d : (List<Map<String, Object>>) r.store.map("dicts").get("dict_xb")) { // the sex kept as its name
                    if (Store.str(d, "value").equals(Store.str(u, "yhxx_xb"))) u.put("yhxx_xb", Store.str(d, "name"));
                }
                // the area kept as its code (the app sends the names shown): the app shows a code by its own address table
                if (rec.containsKey("yhxx_szqydm")) u.put("yhxx_szqy", Store.str(rec, "yhxx_szqydm"));
                return GzcjServer.ok("保存成功");
            }
        });
        // jsonString {oldPassword, password}: MD5 hex upper-case
        s.action("jc_yhglJcYhxxDocAction.updatePwd", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                Map<String, Object> vo = r.json("jsonString");
                if (!Store.str(u, "password").equalsIgnoreCase(Store.str(vo, "oldPassword"))) return GzcjServer.err("原密码错误");
                u.put("password", Store.str(vo, "password"));
                return GzcjServer.ok("密码修改成功");
            }
        });
        // content.isSign as the strings "true"/"false"
        s.action("jc_yhglJcQdjlDocAction.checkIsSign", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                return GzcjServer.obj("success", true, "content", GzcjServer.obj("isSign", String.valueOf(signedOn(r, u, day(0)))));
            }
        });
        // jd, wd, wz -> isSign "true" with signMsg when already signed today, else "false" with jrjf: the points given
        s.action("jc_yhglJcQdjlDocAction.doSign", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                if (signedOn(r, u, day(0))) {
                    return GzcjServer.obj("success", true, "content", GzcjServer.obj("isSign", "true", "signMsg", "今天已经签到过了"));
                }
                String uid = Store.str(u, "jcgl_yhxx_id"), now = Store.now(), jf = points(r);
                r.store.list("signs").add(GzcjServer.obj("yhid", uid, "qdrq", day(0), "qdsj", now,
                        "jd", r.param("jd"), "wd", r.param("wd"), "wz", r.param("wz"), "jf", jf));
                String total = String.valueOf(MallActions.num(u, "yhxx_jf") + Integer.parseInt(jf));
                u.put("yhxx_jf", total);
                r.store.list("pointsHistory").add(0, GzcjServer.obj("jfgl_jfmx_id", r.store.newId(), "jfmx_yhid", uid,
                        "jfmx_yhxm", Store.str(u, "yhxx_xm"), "jfmx_mxnr", "每日签到", "jfmx_hqsj", now, "jfmx_hqsj_cn_", now,
                        "jfmx_jffz", jf, "jfmx_zf", total, "jfmx_sftb", "0"));
                return GzcjServer.obj("success", true, "content", GzcjServer.obj("isSign", "false", "jrjf", jf));
            }
        });
        // lxdl: the days signed in a row up to today; mrjf: the points a sign-in gives
        s.action("jc_yhglJcQdjlDocAction.getSign", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                int n = 0;
                while (signedOn(r, u, day(-n))) n++;
                return GzcjServer.obj("success", true, "content", GzcjServer.obj("lxdl", String.valueOf(n), "mrjf", points(r)));
            }
        });
        // the user's points history, newest first, paged by pageIndex (from 0) and pageSize
        s.action("jfglJfJfmxDataListAction.getData", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                Map<String, Object> u = r.user();
                if (u != null) {
                    for (Map<String, Object> m : r.store.list("pointsHistory")) {
                        if (Store.str(u, "jcgl_yhxx_id").equals(Store.str(m, "jfmx_yhid"))) rows.add(m);
                    }
                }
                return GzcjServer.obj("data", r.page(rows), "total", rows.size());
            }
        });
    }

    private static String points(Req r) {
        return String.valueOf(MallActions.num(r.store.data, "signPoints"));
    }

    private static boolean signedOn(Req r, Map<String, Object> u, String day) {
        for (Map<String, Object> m : r.store.list("signs")) {
            if (Store.str(u, "jcgl_yhxx_id").equals(Store.str(m, "yhid")) && day.equals(Store.str(m, "qdrq"))) return true;
        }
        return false;
    }

    /** The date offset days from today, yyyy-MM-dd. */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
