/*
 * Stand-in for the app's backend server, which can't be had: accounts, organisations, app info.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/** Login and password paths, the org and police-grid lists, the app notice and the latest version. */
final class AccountHandlers {
    /** The fields of entity.UserLoginResponse that a user record of the seed carries (jwwg is added). */
    static final String[] LOGIN_FIELDS = {"orgcode", "orgid", "orgname", "realname", "routerurl", "sfzhm", "tel",
            "userid", "userkind", "userorgkind", "usertoken", "userorgid", "userorgcode", "userorgname", "imageurl",
            "ifwifi", "wifino", "xzqhmc", "xzqhdm", "appfunc", "enddate", "jwwgdm", "iftest"};
    static final String NO_USER = "无此用户或用户被锁定";

    private AccountHandlers() {
    }

    /** tel, password (encrypted), logintype. A fresh usertoken per login; 201 for a first login. */
    @Route("user/login.html")
    static Object login(Req r) {
        JsonObject u = r.store.find("users", "tel", r.s("tel"));
        if (u == null || "true".equals(Store.str(u, "locked"))) return Reply.fail(500, NO_USER);
        if (!Store.str(u, "password").equals(Store.decrypt(r.s("password")))) return Reply.fail(500, "密码错误");
        u.addProperty("usertoken", r.store.newToken());
        if ("true".equals(Store.str(u, "firstlogin"))) {
            return Reply.of(201, "首次登录，请设置新密码", Store.pick(u, "userid", "usertoken"));
        }
        JsonObject result = Store.pick(u, LOGIN_FIELDS);
        result.add("jwwg", grids(r.store, Store.str(u, "orgcode")));
        return Reply.ok("登录成功", result);
    }

    /** After a 201 login: tel, sfzhm, realname, password (encrypted), userid, usertoken. */
    @Route("user/firstsetpwd.html")
    static Object firstSetPassword(Req r) {
        if (r.user == null) return Reply.fail(500, NO_USER);
        String password = Store.decrypt(r.s("password"));
        if (password == null || password.isEmpty()) return Reply.fail(500, "密码格式错误");
        String tel = r.s("tel");
        JsonObject other = r.store.find("users", "tel", tel);
        if (other != null && other != r.user) return Reply.fail(500, "该手机号已被其他用户使用");
        for (String k : new String[] {"tel", "sfzhm", "realname"}) {
            if (!r.s(k).isEmpty()) r.user.addProperty(k, r.s(k));
        }
        r.user.addProperty("password", password);
        r.user.addProperty("firstlogin", false);
        return Reply.ok("密码设置成功，请重新登录", null);
    }

    /** tel, sfzhm, realname: checks them against the stored user and keeps a new 6-digit code for the phone. */
    @Route("user/getsmscode.html")
    static Object smsCode(Req r) {
        String tel = r.s("tel");
        JsonObject u = r.store.find("users", "tel", tel);
        if (u == null || "true".equals(Store.str(u, "locked"))) return Reply.fail(500, NO_USER);
        if (!r.s("realname").isEmpty() && !r.s("realname").equals(Store.str(u, "realname"))) {
            return Reply.fail(500, "姓名与手机号不匹配");
        }
        if (!r.s("sfzhm").isEmpty() && !r.s("sfzhm").equalsIgnoreCase(Store.str(u, "sfzhm"))) {
            return Reply.fail(500, "身份证号与手机号不匹配");
        }
        String code = r.store.newSmsCode();
        r.store.smsCodes.put(tel, code);
        System.err.println("[stubserver] SMS code for " + tel + ": " + code);
        return Reply.ok("验证码已发送", null);
    }

    /** tel, smscode, password (encrypted): the code must be the last one sent to the phone; it is used up. */
    @Route("user/resetpwd.html")
    static Object resetPassword(Req r) {
        String tel = r.s("tel");
        String code = r.store.smsCodes.get(tel);
        if (code == null || !code.equals(r.s("smscode"))) return Reply.fail(500, "验证码错误");
        JsonObject u = r.store.find("users", "tel", tel);
        if (u == null) return Reply.fail(500, NO_USER);
        String password = Store.decrypt(r.s("password"));
        if (password == null || password.isEmpty()) return Reply.fail(500, "密码格式错误");
        r.store.smsCodes.remove(tel);
        u.addProperty("password", password);
        u.remove("usertoken");
        return Reply.ok("密码重置成功", null);
    }

    /** userid, oldpwd and password (both encrypted). Ends the user's session. */
    @Route("user/changepwd.html")
    static Object changePassword(Req r) {
        if (r.user == null) return Reply.fail(500, NO_USER);
        if (!Store.str(r.user, "password").equals(Store.decrypt(r.s("oldpwd")))) return Reply.fail(500, "原密码错误");
        String password = Store.decrypt(r.s("password"));
        if (password == null || password.isEmpty()) return Reply.fail(500, "密码格式错误");
        r.user.addProperty("password", password);
        r.user.remove("usertoken");
        return Reply.ok("密码修改成功，请重新登录", null);
    }

    /** All organisations, as bean.VanaMechanism (orgcode, orgid, orgkind, orgname, parent; parent 0 = top). */
    @Route("user/getallorglist.html")
    static Object orgList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.arr("orgs")) {
            out.add(Store.pick(e.getAsJsonObject(), "orgcode", "orgid", "orgkind", "orgname", "parent"));
        }
        return Reply.ok("查询成功", out);
    }

    /** curorgid (an orgid or orgcode): keeps it as the user's operating org; answers that org's police grids. */
    @Route("user/setoperateorg.html")
    static Object setOperateOrg(Req r) {
        String id = r.s("curorgid");
        if (r.user != null) r.user.addProperty("curorgid", id);
        JsonObject org = r.store.find("orgs", "orgid", id);
        if (org == null) org = r.store.find("orgs", "orgcode", id);
        return Reply.ok("设置成功", org == null ? new JsonArray() : grids(r.store, Store.str(org, "orgcode")));
    }

    /** The police grids (jwwg: gajgjgdm, jwwgdm, jwwgmc) of the org with this code. */
    static JsonArray grids(Store store, String orgcode) {
        JsonArray out = new JsonArray();
        for (JsonObject g : store.where("jwwg", "gajgjgdm", orgcode)) out.add(Store.pick(g, "gajgjgdm", "jwwgdm", "jwwgmc"));
        return out;
    }

    /** apptype: the app notice of that app type, as bean.VanaAppInfo. */
    @Route("app/appmsg.html")
    static Object appMessage(Req r) {
        JsonObject msg = r.store.find("appmsgs", "apptype", r.s("apptype"));
        return msg == null ? Reply.fail(500, "暂无应用信息") : Reply.ok("查询成功", msg.deepCopy());
    }

    /** apptype, ostype: the latest version (highest publishno) as bean.VanaLastVersion, downloadable from here. */
    @Route("appversion/getlastversion.html")
    static Object lastVersion(Req r) {
        JsonObject v = latest(r.store, r.s("apptype"), r.s("ostype"));
        if (v == null) return Reply.fail(500, "暂无版本信息");
        JsonObject result = Store.pick(v, "content", "publishno", "updatetime", "version", "ifupdate");
        result.addProperty("updateurl", "http://" + r.host + "/download/app.apk");
        return Reply.ok("查询成功", result);
    }

    /** The download that getlastversion points at: a small stand-in file naming the latest version. */
    @Route("download/app.apk")
    static Object download(Req r) {
        JsonObject v = latest(r.store, "", "");
        String text = "stand-in APK of version " + (v == null ? "?" : Store.str(v, "version")) + "\n";
        return new Reply.File("application/vnd.android.package-archive", text.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject latest(Store store, String apptype, String ostype) {
        JsonObject best = null;
        for (JsonElement e : store.arr("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (!apptype.isEmpty() && !apptype.equals(Store.str(v, "apptype"))) continue;
            if (!ostype.isEmpty() && !ostype.equals(Store.str(v, "ostype"))) continue;
            if (best == null || v.get("publishno").getAsLong() > best.get("publishno").getAsLong()) best = v;
        }
        return best;
    }
}
