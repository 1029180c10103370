// Stand-in for the gzcj server: attachments (upload, list, download, delete), pictures (avatar upload, image by id), the update package.
// Store: top-level list "attachments" of {unid, formUnid, docUnid, attrType, fileName, caption, fileSize, contentType, createTime,
// data (the bytes as uploaded, base64)}. A data file may bring its own (gift pictures...): unid and data are enough.
package gzcj;

import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AttachmentActions {
    static void register(GzcjServer s) {
        // query formUnid, docUnid, attrType (cfgtype, flowUnid, nodeUnid unused); multipart part "file" -> content: the new unid(s), comma-joined
        s.path("attachmentUpload.action", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                StringBuilder ids = new StringBuilder();
                for (List<Req.Part> parts : r.files.values()) {
                    for (Req.Part p : parts) {
                        String attrType = r.param("attrType").isEmpty() ? "normal" : r.param("attrType");
                        if (ids.length() > 0) ids.append(',');
                        ids.append(add(r.store, r.param("formUnid"), r.param("docUnid"), attrType, p));
                    }
                }
                if (ids.length() == 0) return GzcjServer.err("没有上传的文件");
                return GzcjServer.obj("success", true, "message", "上传成功", "content", ids.toString());
            }
        });
        // the avatar: query formUnid, docUnid (the user), picId (the old one); parts "pic" (the first kept), "data", "getFile"
        // -> plain text: the new picture id, also set as the user's yhxx_txid
        GzcjServer.Handler uploadImg = new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<Req.Part> pics = r.files.get("pic");
                if (pics == null) return "";
                String id = add(r.store, r.param("formUnid"), r.param("docUnid"), "img", pics.get(0));
                Map<String, Object> u = r.store.user(r.param("docUnid"));
                if (u != null) u.put("yhxx_txid", id);
                r.contentType = "text/plain;charset=UTF-8";
                return id;
            }
        };
        s.path("uploadImgAct.action", uploadImg);
        s.path("/uploadImgAct.action", uploadImg); // the app asks for projectUrl + "//uploadImgAct.action"
        // query picId -> the picture's bytes
        GzcjServer.Handler downImg = new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) throws Exception {
                return bytes(r, r.param("picId"));
            }
        };
        s.path("downImgAct.action", downImg);
        s.path("/downImgAct.action", downImg);
        // params docUnid, attrType, curPage, pageSize -> content: [{unid, fileName, caption, fileSize, createTime...}], total
        s.action("templateAttachmentAction.getList", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<Map<String, Object>> all = of(r.store, r.param("docUnid"), r.param("attrType"));
                int page = r.param("curPage").isEmpty() ? 1 : Integer.parseInt(r.param("curPage"));
                int size = r.param("pageSize").isEmpty() ? all.size() : Integer.parseInt(r.param("pageSize"));
                List<Object> content = new ArrayList<Object>();
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                    Map<String, Object> a = new LinkedHashMap<String, Object>(all.get(i));
                    a.remove("data");
                    content.add(a);
                }
                return GzcjServer.obj("success", true, "content", content, "total", all.size());
            }
        });
        // query docUnid, unid -> the attachment's bytes, named (its caption) in Content-Disposition
        s.action("templateAttachmentAction.down", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) throws Exception {
                byte[] data = bytes(r, r.param("unid"));
                byte[] name = Store.str(r.store.find("attachments", "unid", r.param("unid")), "caption").getBytes(StandardCharsets.UTF_8);
                r.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + new String(name, StandardCharsets.ISO_8859_1) + "\""); // sent as its UTF-8 bytes
                return data;
            }
        });
        // params docUnid, attrType, unid
        s.action("templateAttachmentAction.delete", new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                for (Iterator<Map<String, Object>> it = r.store.list("attachments").iterator(); it.hasNext(); ) {
                    if (r.param("unid").equals(Store.str(it.next(), "unid"))) {
                        it.remove();
                        return GzcjServer.ok("删除成功");
                    }
                }
                return GzcjServer.err("附件不存在");
            }
        });
        // the update package at projectUrl + "/update/" + apkName: the store's "updateApk" (base64)
        s.path("update/" + Store.str(s.getStore().map("version"), "apkName"), new GzcjServer.Handler() {
            @Override
            public Object handle(Req r) {
                r.contentType = "application/vnd.android.package-archive";
                return Base64.getDecoder().decode(Store.str(r.store.data, "updateApk"));
            }
        });
    }

    /** The attachments of a document (of one attrType unless empty), in upload order. */
    static List<Map<String, Object>> of(Store store, String docUnid, String attrType) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : store.list("attachments")) {
            if (docUnid.equals(Store.str(a, "docUnid")) && (attrType.isEmpty() || attrType.equals(Store.str(a, "attrType")))) out.add(a);
        }
        return out;
    }

    private static String add(Store store, String formUnid, String docUnid, String attrType, Req.Part p) {
        String unid = store.newId();
        String name = p.filename == null || p.filename.isEmpty() ? unid : p.filename;
        int dot = name.lastIndexOf('.');
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("unid", unid);
        a.put("formUnid", formUnid);
        a.put("docUnid", docUnid);
        a.put("attrType", attrType);
        a.put("fileName", unid + (dot < 0 ? "" : name.substring(dot)));
        a.put("caption", name);
        a.put("fileSize", p.data.length);
        a.put("contentType", p.contentType == null ? "" : p.contentType);
        a.put("createTime", Store.now());
        a.put("data", Base64.getEncoder().encodeToString(p.data));
        store.list("attachments").add(a);
        return unid;
    }

    private static byte[] bytes(Req r, String unid) throws FileNotFoundException {
        synchronized (r.store) { // a test may hold the store to keep a download from coming too early
            Map<String, Object> a = r.store.find("attachments", "unid", unid);
            if (a == null) throw new FileNotFoundException("附件不存在：" + unid);
            String type = Store.str(a, "contentType");
            if (type.isEmpty() || type.startsWith("application/octet-stream")) type = URLConnection.guessContentTypeFromName(Store.str(a, "caption"));
            r.contentType = type == null ? "application/octet-stream" : type;
            return Base64.getDecoder().decode(Store.str(a, "data"));
        }
    }
}
