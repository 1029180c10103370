// Stand-in for the gzcj server: login, registration, password reset, the user's record, logout.
package gzcj;

import java.util.LinkedHashMap;
import java.util.Map;

class UserActions {
    static void register(GzcjServer s) {
        // loginname, password (MD5 hex upper-case) -> unid, sid (also cookie JSESSIONID), loginname, wgymc
        s.action("loginAction.login", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.store.find("users", "yhxx_yhm", r.param("loginname"));
                if (u == null || !Store.str(u, "password").equalsIgnoreCase(r.param("password"))) {
                    return GzcjServer.err("用户名或密码错误");
                }
                String sid = r.store.newId();
                r.store.sessions.put(sid, Store.str(u, "jcgl_yhxx_id"));
                r.setCookie("JSESSIONID", sid);
                return GzcjServer.obj("success", true, "message", "登录成功", "unid", Store.str(u, "jcgl_yhxx_id"),
                        "sid", sid, "loginname", Store.str(u, "yhxx_yhm"), "wgymc", Store.str(u, "yhxx_nc"));
            }
        });
        s.action("userRegisterAction.add", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> vo = r.json("jsonString");
                String sj = Store.str(vo, "sj");
                if (r.store.find("users", "yhxx_sjh", sj) != null) return GzcjServer.err("该手机号已注册");
                Map<String, Object> u = new LinkedHashMap<String, Object>();
                u.put("jcgl_yhxx_id", r.store.newId());
                u.put("yhxx_yhm", sj);
                u.put("yhxx_sjh", sj);
                u.put("yhxx_nc", Store.str(vo, "nc"));
                u.put("password", Store.str(vo, "password"));
                u.put("yhxx_jf", "0");
                u.put("yhxx_txid", "");
                u.put("yhxx_zcsj", Store.now());
                r.store.list("users").add(u);
                return GzcjServer.ok("注册成功");
            }
        });
        // the SMS code "sent" is the data file's smsCode
        s.action("forgetPwdAction.checkUser", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                String sj = Store.str(r.json("jsonString"), "sj");
                if (r.store.find("users", "yhxx_sjh", sj) == null) return GzcjServer.err("此号码未注册");
                r.store.map("smsCodes").put(sj, Store.str(r.store.data, "smsCode"));
                return GzcjServer.ok("验证码已发送");
            }
        });
        s.action("forgetPwdAction.updatePwd", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> vo = r.json("jsonString");
                String sj = Store.str(vo, "sj");
                Map<String, Object> u = r.store.find("users", "yhxx_sjh", sj);
                if (u == null) return GzcjServer.err("此号码未注册");
                Object code = r.store.map("smsCodes").get(sj);
                if (code == null || !code.equals(Store.str(vo, "yzm"))) return GzcjServer.err("验证码错误");
                u.put("password", Store.str(vo, "password"));
                r.store.map("smsCodes").remove(sj);
                return GzcjServer.ok("密码修改成功");
            }
        });
        s.action("jc_yhglJcYhxxDocAction.getDoc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> u = r.user();
                if (u == null) return GzcjServer.err("未登录");
                return GzcjServer.doc(Store.str(u, "jcgl_yhxx_id"), u, "password");
            }
        });
        s.action("logoutAction.logout", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                r.store.sessions.remove(r.sid());
                return GzcjServer.ok("已退出");
            }
        });
    }
}
