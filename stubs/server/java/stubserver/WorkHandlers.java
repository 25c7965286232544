/*
 * Stand-in for the app's backend server, which can't be had: collect-anywhere tasks (readily/*)
 * and the user's work records (policequery/gzjl_*).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Seed "tasks" (bean.VanaReadilyTask) each carry "fields" (bean.VanaReadilyTaskField); a filled
 * form (readily/taskcount.html) is kept in "collects" as a bean.VanaNoStandardCollect of its user
 * (the non-standard work records). "workrecords" (greendao.entity.VanaWorkInfoDB plus userid) are
 * the standard ones: the seed's and those that resident registrations add (ResidentHandlers).
 * Seed "faces": pictures the face/licence recognition knows (facecode, color as for "cards", fields
 * of bean.VanaReadilyFace).
 */
final class WorkHandlers {

    private WorkHandlers() {
    }

    /** userid, usertoken: the tasks, without their fields. */
    @Route("readily/task.html")
    static Object tasks(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.arr("tasks")) {
            out.add(Store.pick(e.getAsJsonObject(), "taskid", "tasktitle", "taskdes", "icourl"));
        }
        return Reply.ok("查询成功", out);
    }

    /** userid, usertoken, taskid: the task's form fields in their order. */
    @Route("readily/taskfield.html")
    static Object fields(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonObject task = r.store.find("tasks", "taskid", r.s("taskid"));
        if (task == null) return Reply.fail(500, "任务不存在");
        return Reply.ok("查询成功", task.has("fields") ? task.get("fields").deepCopy() : new JsonArray());
    }

    /**
     * userid, usertoken, taskid, dzmc, systemid, latitude, longitude, list of {taskfieldid,
     * taskcontent}, zplist: the filled form. Every required field must be filled.
     */
    @Route("readily/taskcount.html")
    static Object submit(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonObject task = r.store.find("tasks", "taskid", r.s("taskid"));
        if (task == null) return Reply.fail(500, "任务不存在");
        JsonArray values = r.p.has("list") && r.p.get("list").isJsonArray() ? r.p.getAsJsonArray("list") : new JsonArray();
        JsonArray shown = new JsonArray();
        for (JsonElement f : task.getAsJsonArray("fields")) {
            JsonObject field = f.getAsJsonObject();
            String value = "";
            for (JsonElement v : values) {
                if (Store.str(v.getAsJsonObject(), "taskfieldid").equals(Store.str(field, "taskfieldid"))) {
                    value = Store.str(v.getAsJsonObject(), "taskcontent");
                }
            }
            if ("1".equals(Store.str(field, "isrequired")) && value.trim().isEmpty()) {
                return Reply.fail(300, "请填写" + Store.str(field, "taskfieldname"));
            }
            JsonObject pair = new JsonObject();
            pair.addProperty("name", Store.str(field, "taskfieldname"));
            pair.addProperty("value", value);
            shown.add(pair);
        }
        JsonObject collect = new JsonObject();
        collect.addProperty("userid", Store.str(r.user, "userid"));
        collect.addProperty("taskid", Store.str(task, "taskid"));
        collect.addProperty("tasktitle", Store.str(task, "tasktitle"));
        collect.addProperty("workid", Store.str(task, "icourl"));
        collect.addProperty("dzmc", r.s("dzmc"));
        collect.addProperty("inputtime", LocalDateTime.now().format(ResidentHandlers.TIME));
        collect.add("list", shown);
        r.store.arr("collects").add(collect);
        return Reply.ok("上传成功", null);
    }

    /** userid, usertoken, type (the field's facecode), image (Base64): the fields the picture shows. */
    @Route("readily/face.html")
    static Object face(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        BufferedImage img = FileHandlers.image(r.store, r.s("image"));
        if (img != null) {
            int[] mean = FileHandlers.mean(img);
            for (JsonElement e : r.store.arr("faces")) {
                JsonObject face = e.getAsJsonObject();
                int rgb = Integer.parseInt(Store.str(face, "color"), 16);
                if (r.s("type").equals(Store.str(face, "facecode"))
                        && FileHandlers.close(mean, new int[] {rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255})) {
                    return Reply.ok("识别成功", face.getAsJsonObject("fields").deepCopy());
                }
            }
        }
        return Reply.fail(500, FileHandlers.RECOGNITION_FAILED);
    }

    /** userid, usertoken, startdate, enddate ("yyyy-MM-dd"; "" = open): the user's filled forms, newest first. */
    @Route("readily/querywork.html")
    static Object nonStandard(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : r.store.where("collects", "userid", Store.str(r.user, "userid"))) {
            if (inRange(Store.str(c, "inputtime"), r.s("startdate"), r.s("enddate"))) mine.add(c);
        }
        JsonArray out = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            out.add(Store.pick(mine.get(i), "dzmc", "inputtime", "tasktitle", "workid", "list"));
        }
        return Reply.ok("查询成功", out);
    }

    /**
     * userid, usertoken, isstandard, startdate, enddate ("yyyy-MM-dd" or "yyyy-MM-dd HH"), gzlx
     * (record type; "" = all), dzmc (a part of the address), djlx (allowed registration kinds,
     * "1,2,3"; "" = all), page, size: the user's standard work records, newest first.
     */
    @Route("policequery/gzjl_query.html")
    static Object records(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        List<String> kinds = r.s("djlx").isEmpty() ? null : Arrays.asList(r.s("djlx").split(","));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject w : r.store.where("workrecords", "userid", Store.str(r.user, "userid"))) {
            if (!r.s("gzlx").isEmpty() && !r.s("gzlx").equals(Store.str(w, "gzlx"))) continue;
            if (!Store.str(w, "dzmc").contains(r.s("dzmc"))) continue;
            if (kinds != null && !Store.str(w, "djlx").isEmpty() && !kinds.contains(Store.str(w, "djlx"))) continue;
            if (!inRange(Store.str(w, "scsj"), r.s("startdate"), r.s("enddate"))) continue;
            mine.add(w);
        }
        long size = Math.max(1, r.n("size", 50));
        long from = r.n("page", 0) * size;
        JsonArray out = new JsonArray();
        for (int i = mine.size() - 1 - (int) from; i >= 0 && out.size() < size; i--) {
            JsonObject w = mine.get(i).deepCopy();
            w.remove("id");
            out.add(w);
        }
        return Reply.ok("查询成功", out);
    }

    /** userid, usertoken, idgzjl, gzlx, djxxid: the resident a record registered (gzlx "1"). */
    @Route("policequery/gzjl_query_info.html")
    static Object recordInfo(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonObject w = r.store.find("workrecords", "idgzjl", r.s("idgzjl"));
        if (w == null) return Reply.fail(500, "工作记录不存在");
        JsonArray out = new JsonArray();
        if ("1".equals(r.s("gzlx"))) {
            JsonObject p = r.store.find("residents", "idsyrk", r.s("djxxid"));
            if (p != null) {
                JsonObject copy = p.deepCopy();
                copy.addProperty("lvzzdzdzbm", Store.str(p, "systemid"));
                out.add(copy);
            }
        }
        return Reply.ok("查询成功", out);
    }

    /** Whether the day of a "yyyy-MM-dd ..." time lies within [start, end] (days; "" = open). */
    static boolean inRange(String time, String start, String end) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        if (start.length() >= 10 && day.compareTo(start.substring(0, 10)) < 0) return false;
        return end.length() < 10 || day.compareTo(end.substring(0, 10)) <= 0;
    }
}
