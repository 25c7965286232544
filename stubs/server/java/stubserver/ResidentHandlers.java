/*
 * Stand-in for the app's backend server, which can't be had: residents (实有人口) of an address or
 * a house, and their registration.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * "residents" holds bean.VanaPersonnelEntity records plus "systemid", the code of their address
 * (the app's ewm_systemid). Each registration also adds a work record ("workrecords",
 * greendao.entity.VanaWorkInfoDB fields) for the collecting user.
 */
final class ResidentHandlers {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ResidentHandlers() {
    }

    /** userid, usertoken, ewm_systemid (address code), idsyfw (a house; absent or "0" = all of the address). */
    @Route("policequery/xjpt_sjfw_dzxx_syrk.html")
    static Object residents(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        String house = r.s("idsyfw");
        JsonArray out = new JsonArray();
        for (JsonObject p : r.store.where("residents", "systemid", r.s("ewm_systemid"))) {
            if (!house.isEmpty() && !house.equals("0") && !house.equals(Store.str(p, "idsyfw"))) continue;
            out.add(p.deepCopy());
        }
        return Reply.ok("查询成功", out);
    }

    /**
     * userid, usertoken, systemid (address code), longitude, latitude, syrklist (records of
     * greendao.entity.VanaPersonnelWorkDB): each one with a known idsyrk updates that resident,
     * each other one is registered anew. Name and number are required, the address must exist.
     */
    @Route("policeinsert/shhcj_xxba_dj.html")
    static Object register(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonObject address = r.store.find("addresses", "systemid", r.s("systemid"));
        if (address == null) return Reply.fail(500, "地址编码不存在");
        JsonElement list = r.p.get("syrklist");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return Reply.fail(500, "没有人员信息");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            if (Store.str(in, "lvxm").trim().isEmpty() || Store.str(in, "lvgmsfhm").trim().isEmpty()) {
                return Reply.fail(500, "姓名和证件号码不能为空");
            }
        }
        String now = LocalDateTime.now().format(TIME);
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject().deepCopy();
            in.remove("id");
            in.remove("isSelect");
            JsonObject p = in.has("idsyrk") ? r.store.find("residents", "idsyrk", Store.str(in, "idsyrk")) : null;
            if (p == null) {
                p = new JsonObject();
                p.addProperty("idsyrk", r.store.nextId("residents", "idsyrk"));
                p.addProperty("sjcjly", "1");
                r.store.arr("residents").add(p);
                MessageHandlers.logCollect(r.store, Store.str(r.user, "userid"), "syrk");
            }
            for (String k : in.keySet()) {
                if (!k.equals("idsyrk") && !in.get(k).isJsonNull()) p.add(k, in.get(k));
            }
            // a phone left empty is answered as missing
            if (Store.str(p, "lvlxdh").isEmpty()) p.remove("lvlxdh");
            p.addProperty("systemid", Store.str(address, "systemid"));
            p.add("idbzdz", address.get("idbzdz"));
            p.addProperty("sjdjsj", now);
            p.addProperty("userid", Store.str(r.user, "userid"));
            p.addProperty("realname", Store.str(r.user, "realname"));
            addWorkRecord(r, address, p, now);
        }
        return Reply.ok("登记成功", null);
    }

    /** A work record of the registration (gzlx "1" = resident; djlx "1" living there, "" left). */
    static void addWorkRecord(Req r, JsonObject address, JsonObject p, String now) {
        JsonObject w = new JsonObject();
        w.addProperty("idgzjl", String.valueOf(r.store.nextId("workrecords", "idgzjl")));
        w.addProperty("gzlx", "1");
        w.addProperty("djlx", "1".equals(Store.str(p, "jzzt")) ? "" : "1");
        w.addProperty("scsj", now);
        w.addProperty("djid", Store.str(p, "idsyrk"));
        w.addProperty("zjh", Store.str(p, "lvgmsfhm"));
        w.addProperty("xm", Store.str(p, "lvxm"));
        if (p.has("lvlxdh")) w.addProperty("lxdh", Store.str(p, "lvlxdh"));
        for (String k : new String[]{"idbzdz", "systemid", "dzmc", "mapx", "mapy", "orgid"}) {
            w.addProperty(k, Store.str(address, k));
        }
        w.addProperty("userid", Store.str(r.user, "userid"));
        w.addProperty("fkzt", "0");
        w.addProperty("iffz", "0");
        r.store.arr("workrecords").add(w);
    }
}
