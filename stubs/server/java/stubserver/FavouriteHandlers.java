/*
 * Stand-in for the app's backend server, which can't be had: the users' favourite addresses.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Each user record holds "favourites", a list of idbzdz (standard-address ids) of the store's
 * "addresses"; the list answers those addresses as greendao.entity.VanaAddressCollectionDB with sfsc "1".
 */
final class FavouriteHandlers {
    /** The fields of VanaAddressCollectionDB, less its local key id. */
    static final String[] FIELDS = {"dmdm", "dmmc", "dzmc", "dzyslx", "dzzczbs", "dzzzybs", "gajgjgdm", "gajgjgmc",
            "idbzdz", "islast", "jwwgdm", "jwwgmc", "mapx", "mapy", "orgid", "parentid", "quid", "qumc", "qyrq", "tyrq",
            "sqjcwhdm", "sqjcwhmc", "systemid", "xzjddm", "xzjdmc"};

    private FavouriteHandlers() {
    }

    /** userid, usertoken, dzmc (a part of the address name; "" = all). */
    @Route("ywjldzsc/ywjldzscs.html")
    static Object list(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonArray out = new JsonArray();
        for (JsonElement id : favourites(r.user)) {
            JsonObject a = AddressHandlers.find(r.store, "idbzdz", id.getAsString());
            if (a == null || !Store.str(a, "dzmc").contains(r.s("dzmc"))) continue;
            JsonObject fav = Store.pick(a, FIELDS);
            fav.addProperty("sfsc", "1");
            out.add(fav);
        }
        return Reply.ok("查询成功", out);
    }

    /** userid, usertoken, idbzdz: adds the address to the user's favourites (once). */
    @Route("ywjldzsc/addevery.html")
    static Object add(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        String id = r.s("idbzdz");
        if (AddressHandlers.find(r.store, "idbzdz", id) == null) return Reply.fail(500, "无此地址");
        if (!isFavourite(r.user, id)) {
            long n = r.n("idbzdz", Long.MIN_VALUE);
            favourites(r.user).add(n == Long.MIN_VALUE ? new JsonPrimitive(id) : new JsonPrimitive(n));
        }
        return Reply.ok("收藏成功", null);
    }

    /** userid, usertoken, idbzdz: removes the address from the user's favourites. */
    @Route("ywjldzsc/cancelevery.html")
    static Object cancel(Req r) {
        if (r.user == null) return Reply.fail(500, AccountHandlers.NO_USER);
        JsonArray favs = favourites(r.user);
        for (int i = 0; i < favs.size(); i++) {
            if (favs.get(i).getAsString().equals(r.s("idbzdz"))) {
                favs.remove(i);
                return Reply.ok("取消收藏成功", null);
            }
        }
        return Reply.fail(500, "该地址未收藏");
    }

    /** Whether the address is among the user's favourites (for the sfsc flag of address lists). */
    static boolean isFavourite(JsonObject user, String idbzdz) {
        for (JsonElement e : favourites(user)) if (e.getAsString().equals(idbzdz)) return true;
        return false;
    }

    static JsonArray favourites(JsonObject user) {
        if (!user.has("favourites") || !user.get("favourites").isJsonArray()) user.add("favourites", new JsonArray());
        return user.getAsJsonArray("favourites");
    }
}
