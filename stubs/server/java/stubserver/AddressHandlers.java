/*
 * Stand-in for the app's backend server, which can't be had: the address tree, areas, townships
 * and communities.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One address tree: the rows of "addresses" and "addressTree" (greendao.entity.AddressInfoDB /
 * bean.VanaQRCode fields; parentid names the parent's idbzdz or systemid, "" at the top; islast "1"
 * at the leaves). A row with "gaonly": true is answered only to a re-search (fromga "1").
 * sfsc is "1" for the user's favourites, else "0".
 */
final class AddressHandlers {
    private AddressHandlers() {
    }

    /** Every row of the tree. */
    static List<JsonObject> all(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (String key : new String[] {"addresses", "addressTree"}) {
            for (JsonElement e : store.arr(key)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The row whose field reads the value, or null. */
    static JsonObject find(Store store, String key, String value) {
        for (JsonObject a : all(store)) if (value != null && !value.isEmpty() && value.equals(Store.str(a, key))) return a;
        return null;
    }

    private static JsonObject answer(Req r, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("gaonly");
        boolean fav = r.user != null && FavouriteHandlers.isFavourite(r.user, Store.str(a, "idbzdz"));
        o.addProperty("sfsc", fav ? "1" : "0");
        if (!o.has("cjrs")) o.addProperty("cjrs", 0);
        if (!o.has("sfcjfw")) o.addProperty("sfcjfw", "1");
        return o;
    }

    private static boolean visible(Req r, JsonObject a) {
        return !"true".equals(Store.str(a, "gaonly")) || "1".equals(r.s("fromga"));
    }

    /**
     * Paged search: gajgjgdm, jwwgdm, xzjddm, sqjcwhdm (each matched when given), dzmc (part of the
     * name; when empty only top-level rows), pageno, pagesize, fromga.
     */
    @Route("policequery/xjpt_sjfw_dzxx.html")
    static Object search(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        if (r.s("jwwgdm").isEmpty() && r.s("sqjcwhdm").isEmpty() && r.s("xzjddm").isEmpty()) {
            return Reply.fail(500, "请选择警务网格或村居");
        }
        String dzmc = r.s("dzmc").replace("%26", "&");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : all(r.store)) {
            boolean match = visible(r, a) && Store.str(a, "dzmc").contains(dzmc)
                    && (!dzmc.isEmpty() || Store.str(a, "parentid").isEmpty());
            for (String k : new String[] {"gajgjgdm", "jwwgdm", "xzjddm", "sqjcwhdm"}) {
                if (!r.s(k).isEmpty() && !r.s(k).equals(Store.str(a, k))) match = false;
            }
            if (match) hits.add(a);
        }
        long size = Math.max(1, r.n("pagesize", 50));
        long from = (Math.max(1, r.n("pageno", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (long i = from; i < Math.min(hits.size(), from + size); i++) out.add(answer(r, hits.get((int) i)));
        return Reply.ok("查询成功", out);
    }

    /** mapx, mapy: the rows within about 1 km (0.01°), nearest first. */
    @Route("policequery/shhcj_sjfw_fjdzcx.html")
    static Object nearby(Req r) {
        double x, y;
        try {
            x = Double.parseDouble(r.s("mapx"));
            y = Double.parseDouble(r.s("mapy"));
        } catch (NumberFormatException e) {
            return Reply.fail(500, "未获取到当前位置");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : all(r.store)) {
            try {
                double d = Math.hypot(Double.parseDouble(Store.str(a, "mapx")) - x, Double.parseDouble(Store.str(a, "mapy")) - y);
                if (d <= 0.01 && !"true".equals(Store.str(a, "gaonly"))) hits.add(a);
            } catch (NumberFormatException ignored) {
                // no position: not nearby
            }
        }
        hits.sort((a, b) -> Double.compare(dist(a, x, y), dist(b, x, y)));
        JsonArray out = new JsonArray();
        for (JsonObject a : hits) out.add(answer(r, a));
        return Reply.ok("查询成功", out);
    }

    private static double dist(JsonObject a, double x, double y) {
        return Math.hypot(Double.parseDouble(Store.str(a, "mapx")) - x, Double.parseDouble(Store.str(a, "mapy")) - y);
    }

    /** ewm_systemid (the id a doorplate QR code carries: systemid or idbzdz): that address. */
    @Route("policequery/xjpt_xxba_addrewm_bs.html")
    static Object byQrCode(Req r) {
        JsonObject a = find(r.store, "systemid", r.s("ewm_systemid"));
        if (a == null) a = find(r.store, "idbzdz", r.s("ewm_systemid"));
        if (a == null || !visible(r, a)) return Reply.fail(500, "未找到二维码对应的地址");
        JsonArray out = new JsonArray();
        out.add(answer(r, a));
        return Reply.ok("查询成功", out);
    }

    /** parentid (systemid or idbzdz of a level), type, fromga: the rows of the next level. */
    @Route("policequery/xjpt_sjfw_dzxx_parent.html")
    static Object children(Req r) {
        JsonObject parent = find(r.store, "systemid", r.s("parentid"));
        if (parent == null) parent = find(r.store, "idbzdz", r.s("parentid"));
        if (parent == null) return Reply.fail(500, "无此地址");
        String id = Store.str(parent, "idbzdz"), sid = Store.str(parent, "systemid");
        JsonArray out = new JsonArray();
        for (JsonObject a : all(r.store)) {
            String p = Store.str(a, "parentid");
            if ((p.equals(id) || p.equals(sid)) && visible(r, a)) out.add(answer(r, a));
        }
        return Reply.ok("查询成功", out);
    }

    /** All administrative areas as bean.VanaArea (areacode, areaname, parent, arealevel). */
    @Route("common/getallarea.html")
    static Object areas(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.arr("areas")) out.add(e.deepCopy());
        return Reply.ok("查询成功", out);
    }

    /** orgid, xzqhdm (district; "" = all): townships (xzjd) and communities (csq) as bean.VanaVillageCcommunityEntity. */
    @Route("user/getxzjdcsq.html")
    static Object townshipsAndCommunities(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        String district = r.s("xzqhdm");
        JsonObject result = new JsonObject();
        result.add("xzjd", inDistrict(r.store.arr("townships"), district));
        result.add("csq", inDistrict(r.store.arr("communities"), district));
        return Reply.ok("查询成功", result);
    }

    private static JsonArray inDistrict(JsonArray rows, String district) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            if (district.isEmpty() || district.equals(Store.str(e.getAsJsonObject(), "xzqhdm"))) out.add(e.deepCopy());
        }
        return out;
    }
}
