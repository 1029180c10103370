// Stand-in for the gzcj server: the home page (its entries and files), the update info version.json, the crash log upload.
package gzcj;

import java.util.Map;

class AppActions {
    // the home page's entries: WebFragment opens app://<activity class> in the app
    private static final String[][] HOME = {
            {"com.pelnetro.wellapp.homepage.HomeTaskActivity", "任务"},
            {"com.pelnetro.wellapp.homepage.MqsbAddActivity", "渌口管理大家拍"},
            {"com.pelnetro.wellapp.main.GetPicActivity", "从相册上报"},
            {"com.pelnetro.wellapp.main.JfscActivity", "积分商城"},
            {"com.pelnetro.wellapp.neartask.NearTaskActivity", "附近任务"},
            {"com.pelnetro.wellapp.myuser.HomeXxfbActivity", "跳蚤市场"}};

    static void register(GzcjServer s) {
        GzcjServer.Handler home = new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>智慧渌口</title></head><body>\n");
                for (String[] e : HOME) sb.append("<p><a href=\"app://").append(e[0]).append("\">").append(e[1]).append("</a></p>\n");
                for (Map<String, Object> a : AttachmentActions.of(r.store, "sy", "")) { // the home page's files, downloaded by the app
                    sb.append("<p><a href=\"/gzcj/app.action?type=templateAttachmentAction&operType=down&docUnid=sy&unid=").append(Store.str(a, "unid"))
                            .append("\">").append(Store.str(a, "caption")).append("</a></p>\n");
                }
                r.contentType = "text/html;charset=UTF-8";
                return sb.append("</body></html>\n").toString();
            }
        };
        s.path("gzcjxt/sy/index.jsp", home);
        s.path("", home); // the context root: NetSettingActivity's connection test
        // at projectUrl + "/" + Constants.UPDATE_SERVICE_PATH + "version.json", UPDATE_SERVICE_PATH being "update/"
        s.path("update/version.json", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                return r.store.map("version");
            }
        });
        s.action("pzglPzSjrzDocAction.saveDoc", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                Map<String, Object> log = r.record();
                log.put("pz_sjrz_id", r.store.newId());
                r.store.list("errorLogs").add(log);
                return GzcjServer.ok("保存成功");
            }
        });
    }
}
