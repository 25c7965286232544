/*
 * Stand-in for the app's backend server, which can't be had: home statistics, house and unit
 * audits (review, records) and notices.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * "audits": declarations waiting for a police review, as bean.EHouseReviewEntity (fwauditid,
 * houseinfoid, eventid, eventtype, the house or unitinfo fields, orgid/gajgjgdm/jwwgdm of the area),
 * with ifverify "0" pending, "2" passed, "3" not passed, and the reviewer's verify* fields.
 * "collectlog": one row per record a user collected (userid, kind syrk|cyry|syfw|sydw, date); the
 * records that the collection handlers store with the collector's stamp (cjr, cjsj) count as well.
 * "notices": notices with the phones that read ("readers") and liked ("likers") each.
 * In the seed a date may be given as "daysago" (fwdjsj / date) and "verifydaysago" (verifytime):
 * they are turned into dates counted back from today when the server first looks.
 */
final class MessageHandlers {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String PENDING = "0", PASSED = "2", NOT_PASSED = "3";

    private MessageHandlers() {
    }

    // ---- home statistics ----

    /** userid, usertoken: what the user collected today, as bean.VanaTodayInfoTotal. */
    @Route("collecttotal/gettoday.html")
    static Object today(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        return Reply.ok("查询成功", collectTotals(r.store, r.user, today()));
    }

    /** userid, usertoken: what the user collected this month, as bean.VanaTodayInfoTotal. */
    @Route("collecttotal/getthismonth.html")
    static Object thisMonth(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        return Reply.ok("查询成功", collectTotals(r.store, r.user, today().substring(0, 7)));
    }

    /** Other handlers call this when they store a record the user collected (kind syrk, cyry, syfw or sydw). */
    static void logCollect(Store store, String userid, String kind) {
        JsonObject row = new JsonObject();
        row.addProperty("userid", userid);
        row.addProperty("kind", kind);
        row.addProperty("date", LocalDateTime.now().format(TIME));
        store.arr("collectlog").add(row);
    }

    /**
     * The collectlog rows of the user in the period, plus the stored records of the collection
     * handlers ("residents", "employees", "houses", "units") that the user stamped (cjr, cjsj) in it.
     */
    private static JsonObject collectTotals(Store store, JsonObject user, String datePrefix) {
        settle(store);
        JsonObject out = new JsonObject();
        String[] kinds = {"syrk", "cyry", "syfw", "sydw"}, arrays = {"residents", "employees", "houses", "units"};
        for (String kind : kinds) out.addProperty(kind, 0);
        for (JsonObject row : store.where("collectlog", "userid", Store.str(user, "userid"))) {
            String kind = Store.str(row, "kind");
            if (out.has(kind) && Store.str(row, "date").startsWith(datePrefix)) {
                out.addProperty(kind, out.get(kind).getAsLong() + 1);
            }
        }
        for (int i = 0; i < kinds.length; i++) {
            for (JsonObject row : store.where(arrays[i], "cjr", Store.str(user, "realname"))) {
                if (time(Store.str(row, "cjsj")).startsWith(datePrefix)) out.addProperty(kinds[i], out.get(kinds[i]).getAsLong() + 1);
            }
        }
        return out;
    }

    /** A stored time as text; units keep theirs as milliseconds, as the unit form reads them. */
    private static String time(String t) {
        if (!t.matches("\\d+")) return t;
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(t)), ZoneId.systemDefault()).format(TIME);
    }

    // ---- audits ----

    /** gajgjgdm (org id or code) or jwwgdm (grid): the pending audits of that area (all when neither). */
    @Route("socialcollection/renthouse/getReviewList")
    static Object reviewList(Req r) {
        return Reply.ok("查询成功", audits(r.store, a -> inArea(a, r) && PENDING.equals(Store.str(a, "ifverify"))));
    }

    /** gajgjgdm or jwwgdm: how many audits of that area are pending. */
    @Route("socialcollection/renthouse/getToAuditCount")
    static Object toAuditCount(Req r) {
        return Reply.ok("查询成功", audits(r.store, a -> inArea(a, r) && PENDING.equals(Store.str(a, "ifverify"))).size());
    }

    /**
     * lxdh, gajgjgdm or jwwgdm: bean.VanaToMonthInfoTotal of the area: declared (to audit), passed and
     * not passed, today and this month.
     */
    @Route("socialcollection/renthouse/getStatistical")
    static Object statistical(Req r) {
        String day = today(), month = day.substring(0, 7);
        JsonObject out = new JsonObject();
        long[] n = new long[6];
        for (JsonElement e : audits(r.store, a -> inArea(a, r))) {
            JsonObject a = e.getAsJsonObject();
            String declared = Store.str(a, "fwdjsj"), verified = Store.str(a, "verifytime"), state = Store.str(a, "ifverify");
            if (PENDING.equals(state) && declared.startsWith(day)) n[0]++;
            if (PENDING.equals(state) && declared.startsWith(month)) n[1]++;
            if (PASSED.equals(state) && verified.startsWith(day)) n[2]++;
            if (PASSED.equals(state) && verified.startsWith(month)) n[3]++;
            if (NOT_PASSED.equals(state) && verified.startsWith(day)) n[4]++;
            if (NOT_PASSED.equals(state) && verified.startsWith(month)) n[5]++;
        }
        out.addProperty("todayToAudit", n[0]);
        out.addProperty("monthToAudit", n[1]);
        out.addProperty("todayAudit", n[2]);
        out.addProperty("monthAudit", n[3]);
        out.addProperty("todayNoPass", n[4]);
        out.addProperty("monthNoPass", n[5]);
        return Reply.ok("查询成功", out);
    }

    /**
     * ifverify "0" (with userid): the pending audits of the user's org. Else lxdh (or userid) and
     * status: the audits this user reviewed, "1" passed, "0" not passed.
     */
    @Route("socialcollection/renthouse/getAuditList")
    static Object auditList(Req r) {
        JsonObject user = r.user;
        if (user == null && !r.s("lxdh").isEmpty()) user = r.store.find("users", "tel", r.s("lxdh"));
        if (user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonObject u = user;
        if (r.has("ifverify")) {
            String state = r.s("ifverify");
            return Reply.ok("查询成功", audits(r.store, a -> state.equals(Store.str(a, "ifverify"))
                    && (Store.str(a, "orgid").equals(Store.str(u, "orgid")) || Store.str(a, "gajgjgdm").equals(Store.str(u, "orgcode")))));
        }
        String state = "1".equals(r.s("status")) ? PASSED : "0".equals(r.s("status")) ? NOT_PASSED : null;
        if (state == null) return Reply.fail(500, "审核状态错误");
        return Reply.ok("查询成功", audits(r.store, a -> state.equals(Store.str(a, "ifverify"))
                && Store.str(a, "verifyperson").equals(Store.str(u, "userid"))));
    }

    /**
     * A JSON bean.Bodys: userinfo (the reviewer) and dtos (bean.ReviewHouse: fwauditid, houseinfoid,
     * result "1" pass / "0" not pass, verifydesc, remark, verifyxm, verifytel, verifysfzhm). Every
     * dto must name a pending audit; a rejection needs its reason.
     */
    @Route("socialcollection/renthouse/review")
    static Object review(Req r) {
        JsonObject userinfo = r.p.has("userinfo") && r.p.get("userinfo").isJsonObject() ? r.p.getAsJsonObject("userinfo") : null;
        JsonArray dtos = r.p.has("dtos") && r.p.get("dtos").isJsonArray() ? r.p.getAsJsonArray("dtos") : new JsonArray();
        if (userinfo == null || r.store.find("users", "userid", Store.str(userinfo, "userid")) == null) {
            return Reply.fail(500, AccountHandlers.NO_USER);
        }
        if (dtos.size() == 0) return Reply.fail(500, "请选择审核记录");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : dtos) {
            JsonObject dto = e.getAsJsonObject();
            JsonObject a = findAudit(r.store, dto);
            if (a == null || !PENDING.equals(Store.str(a, "ifverify"))) return Reply.fail(500, "审核记录不存在或已审核");
            String result = Store.str(dto, "result");
            if (!"1".equals(result) && !"0".equals(result)) return Reply.fail(500, "审核结果错误");
            if ("0".equals(result) && Store.str(dto, "verifydesc").isEmpty()) return Reply.fail(500, "请填写审核不通过原因");
            found.add(a);
        }
        for (int i = 0; i < dtos.size(); i++) {
            JsonObject dto = dtos.get(i).getAsJsonObject();
            verify(found.get(i), "1".equals(Store.str(dto, "result")), Store.str(userinfo, "userid"),
                    Store.str(dto, "verifyxm"), Store.str(dto, "verifytel"), Store.str(dto, "verifydesc"), Store.str(dto, "remark"));
        }
        return Reply.ok("审核成功", null);
    }

    /** userid, usertoken, eventid: that event's audit with its unitinfo (photo URLs served here). */
    @Route("erent/geteventdetail.html")
    static Object eventDetail(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonObject a = event(r.store, r.s("eventid"));
        if (a == null) return Reply.fail(500, "事件不存在");
        JsonObject out = a.deepCopy();
        if (out.has("unitinfo") && out.get("unitinfo").isJsonObject()) {
            JsonElement imgs = out.getAsJsonObject("unitinfo").get("unitimg");
            if (imgs != null && imgs.isJsonArray()) {
                for (JsonElement img : imgs.getAsJsonArray()) {
                    JsonObject o = img.getAsJsonObject();
                    String url = Store.str(o, "unitimgurl");
                    if (url.startsWith("/")) o.addProperty("unitimgurl", "http://" + r.host + url);
                }
            }
        }
        return Reply.ok("查询成功", out);
    }

    /** userid, usertoken, eventid, ifverify ("1" pass, else not pass), verifydesc (needed to not pass). */
    @Route("erent/eventverify.html")
    static Object eventVerify(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonObject a = event(r.store, r.s("eventid"));
        if (a == null) return Reply.fail(500, "事件不存在");
        if (!PENDING.equals(Store.str(a, "ifverify"))) return Reply.fail(500, "该事件已审核");
        boolean pass = "1".equals(r.s("ifverify"));
        if (!pass && r.s("verifydesc").isEmpty()) return Reply.fail(500, "请填写审核不通过原因");
        verify(a, pass, Store.str(r.user, "userid"), Store.str(r.user, "realname"), Store.str(r.user, "tel"),
                r.s("verifydesc"), r.s("verifydesc"));
        return Reply.ok("审核成功", null);
    }

    private static void verify(JsonObject a, boolean pass, String userid, String name, String tel, String desc, String remark) {
        a.addProperty("ifverify", pass ? PASSED : NOT_PASSED);
        a.addProperty("result", pass ? "1" : "0");
        a.addProperty("verifytime", LocalDateTime.now().format(TIME));
        a.addProperty("verifyperson", userid);
        a.addProperty("verifyxm", name);
        a.addProperty("verifytel", tel);
        a.addProperty("verifydesc", desc);
        a.addProperty("remark", remark);
    }

    private static JsonObject findAudit(Store store, JsonObject dto) {
        String id = Store.str(dto, "fwauditid");
        if (!id.isEmpty()) return store.find("audits", "fwauditid", id);
        String house = Store.str(dto, "houseinfoid");
        return house.isEmpty() ? null : store.find("audits", "houseinfoid", house);
    }

    private static JsonObject event(Store store, String eventid) {
        settle(store);
        return eventid.isEmpty() ? null : store.find("audits", "eventid", eventid);
    }

    /** The area the request names: gajgjgdm (an org id or code), else jwwgdm; no filter when neither. */
    private static boolean inArea(JsonObject a, Req r) {
        String org = r.s("gajgjgdm"), grid = r.s("jwwgdm");
        if (!org.isEmpty()) return org.equals(Store.str(a, "orgid")) || org.equals(Store.str(a, "gajgjgdm"));
        if (!grid.isEmpty()) return grid.equals(Store.str(a, "jwwgdm"));
        return true;
    }

    private static JsonArray audits(Store store, Predicate<JsonObject> keep) {
        settle(store);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.arr("audits")) {
            if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    // ---- notices ----

    /** tel: the shown notices, newest first, as bean.VanaNoticeList with this phone's read and like flags. */
    @Route("socialcollection/notice/getNoticeList")
    static Object noticeList(Req r) {
        String tel = r.s("tel");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement e : r.store.arr("notices")) {
            if ("1".equals(Store.str(e.getAsJsonObject(), "notice_show"))) shown.add(e.getAsJsonObject());
        }
        shown.sort((a, b) -> Store.str(b, "notice_time").compareTo(Store.str(a, "notice_time")));
        JsonArray out = new JsonArray();
        for (JsonObject n : shown) out.add(notice(n, tel));
        return Reply.ok("查询成功", out);
    }

    /** tel, noticeid, type: 2 records the read (answers the read count), 1 toggles the like (answers the like count). */
    @Route("socialcollection/notice/getUpdate")
    static Object noticeUpdate(Req r) {
        String tel = r.s("tel");
        if (tel.isEmpty() || r.store.find("users", "tel", tel) == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonObject n = r.store.find("notices", "noticeid", r.s("noticeid"));
        if (n == null) return Reply.fail(500, "公告不存在");
        String type = r.s("type");
        if ("2".equals(type)) {
            if (!contains(list(n, "readers"), tel)) list(n, "readers").add(tel);
            return Reply.ok("操作成功", list(n, "readers").size());
        }
        if ("1".equals(type)) {
            JsonArray likers = list(n, "likers");
            if (!likers.remove(new JsonPrimitive(tel))) likers.add(tel);
            return Reply.ok("操作成功", likers.size());
        }
        return Reply.fail(500, "操作类型错误");
    }

    private static JsonObject notice(JsonObject n, String tel) {
        JsonObject out = Store.pick(n, "noticeid", "notice_title", "notice_no", "notice_time", "notice_status",
                "notice_content", "notice_show", "notice_push");
        out.addProperty("notice_reads", list(n, "readers").size());
        out.addProperty("notice_points", list(n, "likers").size());
        out.addProperty("tel", tel);
        out.addProperty("read_status", contains(list(n, "readers"), tel) ? "1" : "0");
        out.addProperty("read_point", contains(list(n, "likers"), tel) ? "1" : "0");
        return out;
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (e.getAsString().equals(value)) return true;
        return false;
    }

    // ---- dates ----

    private static String today() {
        return LocalDate.now().toString();
    }

    /** Turns the seed's "daysago"/"verifydaysago" into dates counted back from today (once). */
    private static void settle(Store store) {
        for (String name : new String[] {"audits", "collectlog"}) {
            for (JsonElement e : store.arr(name)) {
                JsonObject o = e.getAsJsonObject();
                String dateKey = "audits".equals(name) ? "fwdjsj" : "date";
                if (o.has("daysago")) {
                    o.addProperty(dateKey, daysAgo(o.remove("daysago").getAsLong(), "09:30:00"));
                }
                if (o.has("verifydaysago")) {
                    o.addProperty("verifytime", daysAgo(o.remove("verifydaysago").getAsLong(), "10:15:00"));
                }
            }
        }
    }

    private static String daysAgo(long days, String time) {
        return LocalDate.now().minusDays(days) + " " + time;
    }
}
