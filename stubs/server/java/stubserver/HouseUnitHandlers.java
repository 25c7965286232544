/*
 * Stand-in for the app's backend server, which can't be had: houses, units and their employees.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * gather/syfwjbxxs.html, gather/addorupdate.html, gather/batchsavesyfw.html (seed "houses", as
 * bean.VanaHouseEntity); sydw/getsydw.html, sydw/addsydw.html (seed "units", bean.VanaUnitEntity);
 * sydw/getcyry.html, sydw/addcyry.html (seed "employees", bean.VanaEmployedEntity). A saved record
 * gets its collector (cjr, the user's realname), the time (cjsj) and the source sjcjly "1". An
 * employee sent again (same unit, same ID number) replaces the stored one.
 */
final class HouseUnitHandlers {
    static final String SAVED = "保存成功";

    private HouseUnitHandlers() {
    }

    private static boolean contains(JsonObject o, String key, String word) {
        return Store.str(o, key).contains(word);
    }

    private static JsonArray list(Req r, String key) {
        JsonElement e = r.p.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static void stamp(Req r, JsonObject o) {
        o.addProperty("cjr", r.user == null ? "" : Store.str(r.user, "realname"));
        o.addProperty("cjsj", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        o.addProperty("sjcjly", "1");
    }

    /** Replaces the stored record whose {@code idKey} equals the new one's (a positive id), else adds it with a new id. */
    private static JsonObject save(Req r, String array, String idKey, JsonObject record) {
        JsonObject copy = record.deepCopy();
        long id = 0;
        try {
            id = Long.parseLong(Store.str(copy, idKey));
        } catch (NumberFormatException ignored) {
            // no id: a new record
        }
        JsonArray all = r.store.arr(array);
        if (id > 0) {
            for (int i = 0; i < all.size(); i++) {
                if (String.valueOf(id).equals(Store.str(all.get(i).getAsJsonObject(), idKey))) {
                    stamp(r, copy);
                    all.set(i, copy);
                    return copy;
                }
            }
        }
        copy.addProperty(idKey, r.store.nextId(array, idKey));
        stamp(r, copy);
        all.add(copy);
        return copy;
    }

    /** The house as the list answers it (bean.VanaHouseEntity): the promise date sent as text is kept as its digits, a number. */
    private static JsonObject house(JsonObject h) {
        String date = Store.str(h, "lvzazrbzsqfrq").replaceAll("\\D", "");
        h.remove("lvzazrbzsqfrq");
        if (!date.isEmpty()) h.addProperty("lvzazrbzsqfrq", Long.parseLong(date));
        return h;
    }

    /** A list answer; none found answers no result at all, which is what the app's lists take for "no data". */
    private static Object found(JsonArray out) {
        return out.isEmpty() ? Reply.ok("暂无数据", null) : Reply.ok("查询成功", out);
    }

    /** idbzdz (the address), lvfzxm (a keyword: owner's or agent's name, phone or card number): the houses there. */
    @Route("gather/syfwjbxxs.html")
    static Object houses(Req r) {
        String word = r.s("lvfzxm").replace("%26", "&").trim();
        JsonArray out = new JsonArray();
        for (JsonObject h : r.store.where("houses", "idbzdz", r.s("idbzdz"))) {
            if (word.isEmpty() || contains(h, "lvfzxm", word) || contains(h, "lvtgrxm", word)
                    || contains(h, "lvfzlxdh", word) || contains(h, "lvfzzjhm", word)) {
                out.add(h.deepCopy());
            }
        }
        return found(out);
    }

    /** One address (header idbzdz) and its houses (syfwlist): adds them, or updates those with an idsyfw. */
    @Route("gather/addorupdate.html")
    static Object saveHouse(Req r) {
        JsonArray houses = list(r, "syfwlist");
        if (houses.isEmpty() || r.n("idbzdz", 0) <= 0) return Reply.fail(500, "缺少房屋信息或地址");
        for (JsonElement e : houses) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            h.addProperty("idbzdz", r.s("idbzdz"));
            if (Store.str(h, "lvfwlbdm").isEmpty()) return Reply.fail(500, "房屋类别不能为空");
            save(r, "houses", "idsyfw", house(h));
        }
        return Reply.ok(SAVED, null);
    }

    /** Houses for several addresses at once: each item of syfwlist names its own idbzdz. */
    @Route("gather/batchsavesyfw.html")
    static Object batchSaveHouses(Req r) {
        JsonArray houses = list(r, "syfwlist");
        if (houses.isEmpty()) return Reply.fail(500, "缺少房屋信息");
        for (JsonElement e : houses) {
            JsonObject h = e.getAsJsonObject();
            if (Store.str(h, "idbzdz").isEmpty() || Store.str(h, "lvfwlbdm").isEmpty()) return Reply.fail(500, "房屋类别或地址不能为空");
        }
        for (JsonElement e : houses) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            h.remove("idsyfw");
            save(r, "houses", "idsyfw", house(h));
        }
        return Reply.ok("批量" + SAVED + "，共" + houses.size() + "条", null);
    }

    /** idbzdz, search (name, legal person, phone or licence number): the units there. */
    @Route("sydw/getsydw.html")
    static Object units(Req r) {
        String word = r.s("search").trim();
        JsonArray out = new JsonArray();
        for (JsonObject u : r.store.where("units", "dwdzdzid", r.s("idbzdz"))) {
            if (word.isEmpty() || contains(u, "lvdwzcmc", word) || contains(u, "lvfddbrxm", word)
                    || contains(u, "lvlxdh", word) || contains(u, "lvyyzzh", word)) {
                out.add(u.deepCopy());
            }
        }
        return found(out);
    }

    /** Header idbzdz and sydwlist: adds the units, or updates those with an idsydw. */
    @Route("sydw/addsydw.html")
    static Object saveUnit(Req r) {
        JsonArray units = list(r, "sydwlist");
        if (units.isEmpty()) return Reply.fail(500, "缺少单位信息");
        for (JsonElement e : units) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            if (Store.str(u, "lvdwzcmc").isEmpty()) return Reply.fail(500, "单位名称不能为空");
            if (Store.str(u, "dwdzdzid").isEmpty() || "0".equals(Store.str(u, "dwdzdzid"))) u.addProperty("dwdzdzid", r.s("idbzdz"));
            // the unit form reads its times as milliseconds
            save(r, "units", "idsydw", u).addProperty("cjsj", String.valueOf(System.currentTimeMillis()));
        }
        return Reply.ok(SAVED, null);
    }

    /** sydwid, search (name, phone or ID number): the unit's employees. */
    @Route("sydw/getcyry.html")
    static Object employees(Req r) {
        String word = r.s("search").trim();
        JsonArray out = new JsonArray();
        for (JsonObject c : r.store.where("employees", "idsydw", r.s("sydwid"))) {
            if (word.isEmpty() || contains(c, "lvxm", word) || contains(c, "lvlxdh", word) || contains(c, "lvgmsfhm", word)) {
                out.add(c.deepCopy());
            }
        }
        return found(out);
    }

    /** cyrylist: adds the employees (each names its idsydw), or updates those with an idgzjl. */
    @Route("sydw/addcyry.html")
    static Object saveEmployee(Req r) {
        JsonArray people = list(r, "cyrylist");
        if (people.isEmpty()) return Reply.fail(500, "缺少从业人员信息");
        for (JsonElement e : people) {
            JsonObject c = e.getAsJsonObject();
            if (Store.str(c, "lvxm").isEmpty() || Store.str(c, "idsydw").isEmpty()) return Reply.fail(500, "姓名或所属单位不能为空");
            // the app sends no record id when editing: an employee is one ID number within one unit
            for (JsonElement old : r.store.arr("employees")) {
                JsonObject o = old.getAsJsonObject();
                if (Store.str(o, "idsydw").equals(Store.str(c, "idsydw")) && Store.str(o, "lvgmsfhm").equals(Store.str(c, "lvgmsfhm"))) {
                    c.addProperty("idgzjl", Store.str(o, "idgzjl"));
                }
            }
            save(r, "employees", "idgzjl", c);
        }
        return Reply.ok(SAVED, null);
    }
}
