/*
 * Stand-in for the app's backend server, which can't be had: the smart-glasses blacklist, its
 * face pictures and the warnings raised when a blacklisted face is seen.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * "backlists": bean.BackList records of an org; "backlistpics": uploaded pictures (picid, mime,
 * base64, warnflag); "warns": bean.WarnPic records. Deleting marks delflag "1".
 */
final class BlacklistHandlers {
    private BlacklistHandlers() {
    }

    /** userid, usertoken, orgid, bname, IDnumber, description (each "" = any): the org's blacklist. */
    @Route("backlist/querybacklist")
    static Object queryBlacklist(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonArray out = new JsonArray();
        for (JsonObject b : r.store.where("backlists", "orgid", r.s("orgid"))) {
            if ("0".equals(Store.str(b, "delflag")) && matches(b, r)) out.add(b.deepCopy());
        }
        return Reply.ok("查询成功", out);
    }

    /** As querybacklist, plus originpicurl and origineigenvalues; with backlistid it changes that record. */
    @Route("backlist/savebacklist")
    static Object saveBlacklist(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        if (r.s("bname").trim().isEmpty()) return Reply.fail(500, "姓名不能为空");
        if (r.s("IDnumber").trim().isEmpty()) return Reply.fail(500, "身份证件号不能为空");
        JsonObject b;
        if (r.has("backlistid")) {
            b = r.store.find("backlists", "backlistid", r.s("backlistid"));
            if (b == null || !"0".equals(Store.str(b, "delflag"))) return Reply.fail(500, "黑名单人员不存在");
        } else {
            if (r.s("originpicurl").isEmpty() || r.s("origineigenvalues").isEmpty()) return Reply.fail(500, "请上传人脸照片");
            JsonObject org = r.store.find("orgs", "orgid", r.s("orgid"));
            if (org == null) return Reply.fail(500, "单位不存在");
            b = new JsonObject();
            b.addProperty("backlistid", String.valueOf(r.store.nextId("backlists", "backlistid")));
            b.addProperty("orgid", r.s("orgid"));
            b.addProperty("orgname", Store.str(org, "orgname"));
            b.addProperty("delflag", "0");
            b.addProperty("originpicid", "");
            b.addProperty("originpicurl", "");
            b.addProperty("origineigenvalues", "");
            b.addProperty("createtime", now());
            r.store.arr("backlists").add(b);
        }
        b.addProperty("bname", r.s("bname").trim());
        b.addProperty("idnumber", r.s("IDnumber").trim());
        b.addProperty("description", r.s("description"));
        // a change without a new photo keeps the stored one
        if (!r.s("originpicurl").isEmpty()) {
            b.addProperty("originpicurl", r.s("originpicurl"));
            b.addProperty("originpicid", picId(r.s("originpicurl")));
        }
        if (!r.s("origineigenvalues").isEmpty()) b.addProperty("origineigenvalues", r.s("origineigenvalues"));
        return Reply.ok("保存成功", null);
    }

    /** userid, usertoken, orgid, pic ("data:image/...;base64,..."), warnflag: keeps the picture, answers its url. */
    @Route("backlist/uploadpic")
    static Object uploadPicture(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        String pic = r.s("pic");
        int comma = pic.indexOf(";base64,");
        if (!pic.startsWith("data:image/") || comma < 0) return Reply.fail(500, "图片格式错误");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(pic.substring(comma + ";base64,".length()));
        } catch (IllegalArgumentException e) {
            return Reply.fail(500, "图片格式错误");
        }
        if (bytes.length == 0) return Reply.fail(500, "图片为空");
        String id = String.valueOf(r.store.nextId("backlistpics", "picid"));
        JsonObject p = new JsonObject();
        p.addProperty("picid", id);
        p.addProperty("mime", pic.substring("data:".length(), comma));
        p.addProperty("base64", Base64.getEncoder().encodeToString(bytes));
        p.addProperty("warnflag", r.s("warnflag"));
        r.store.arr("backlistpics").add(p);
        return Reply.ok("上传成功", "http://" + r.host + "/appapi/api/2.2/backlist/showpic?picid=" + id);
    }

    /** picid: the uploaded picture itself. */
    @Route("backlist/showpic")
    static Object showPicture(Req r) {
        JsonObject p = r.store.find("backlistpics", "picid", r.s("picid"));
        if (p == null) return Reply.fail(404, "图片不存在");
        return new Reply.File(Store.str(p, "mime"), Base64.getDecoder().decode(Store.str(p, "base64")));
    }

    /** userid, usertoken, backlistid, picurl, eigenvalues, address, warnuserid, similarity. */
    @Route("backlist/savewarn")
    static Object saveWarning(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonObject b = r.store.find("backlists", "backlistid", r.s("backlistid"));
        if (b == null || !"0".equals(Store.str(b, "delflag"))) return Reply.fail(500, "黑名单人员不存在");
        if (r.s("picurl").isEmpty()) return Reply.fail(500, "请上传预警照片");
        JsonObject w = new JsonObject();
        w.addProperty("warnid", String.valueOf(r.store.nextId("warns", "warnid")));
        w.addProperty("backlistid", r.s("backlistid"));
        w.addProperty("picurl", r.s("picurl"));
        w.addProperty("eigenvalues", r.s("eigenvalues"));
        w.addProperty("address", r.s("address"));
        w.addProperty("warnuserid", r.s("warnuserid").isEmpty() ? Store.str(r.user, "userid") : r.s("warnuserid"));
        w.addProperty("similarity", r.s("similarity"));
        w.addProperty("warntime", now());
        w.addProperty("delflag", "0");
        r.store.arr("warns").add(w);
        return Reply.ok("预警保存成功", null);
    }

    /** userid, usertoken, orgid, bname, IDnumber, description: the warnings on the org's blacklist, newest first. */
    @Route("backlist/querywarnlist")
    static Object queryWarnings(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonArray out = new JsonArray();
        JsonArray warns = r.store.arr("warns");
        for (int i = warns.size() - 1; i >= 0; i--) {
            JsonObject w = warns.get(i).getAsJsonObject();
            JsonObject b = r.store.find("backlists", "backlistid", Store.str(w, "backlistid"));
            if (!"0".equals(Store.str(w, "delflag")) || b == null || !Store.str(b, "orgid").equals(r.s("orgid")) || !matches(b, r)) continue;
            JsonObject u = r.store.find("users", "userid", Store.str(w, "warnuserid"));
            JsonObject o = Store.pick(b, "backlistid", "bname", "createtime", "description", "idnumber", "orgid", "orgname",
                    "origineigenvalues", "originpicurl");
            o.addProperty("originid", Store.str(b, "originpicid"));
            o.addProperty("address", Store.str(w, "address"));
            o.addProperty("similarity", Store.str(w, "similarity"));
            o.addProperty("warneigenvalues", Store.str(w, "eigenvalues"));
            o.addProperty("warnid", Store.str(w, "warnid"));
            o.addProperty("warnpicurl", Store.str(w, "picurl"));
            o.addProperty("warntime", Store.str(w, "warntime"));
            o.addProperty("warnuserid", Store.str(w, "warnuserid"));
            o.addProperty("warnusername", Store.str(u, "realname"));
            o.addProperty("pageno", 1);
            o.addProperty("pagesize", 0);
            out.add(o);
        }
        for (JsonElement e : out) e.getAsJsonObject().addProperty("pagesize", out.size());
        return Reply.ok("查询成功", out);
    }

    /** userid, usertoken, warnids (comma-separated): marks those warnings deleted. */
    @Route("backlist/deletewarn")
    static Object deleteWarnings(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        int deleted = 0;
        for (String id : r.s("warnids").split(",")) {
            JsonObject w = r.store.find("warns", "warnid", id.trim());
            if (w != null && "0".equals(Store.str(w, "delflag"))) {
                w.addProperty("delflag", "1");
                deleted++;
            }
        }
        if (deleted == 0) return Reply.fail(500, "请选择需要删除的数据");
        return Reply.ok("删除成功", null);
    }

    private static boolean matches(JsonObject b, Req r) {
        return Store.str(b, "bname").contains(r.s("bname")) && Store.str(b, "idnumber").contains(r.s("IDnumber"))
                && Store.str(b, "description").contains(r.s("description"));
    }

    private static String picId(String url) {
        int i = url.indexOf("picid=");
        return i < 0 ? "" : url.substring(i + "picid=".length());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
