/*
 * Test helper that creates records on the test server over HTTP, as another device would, so the
 * work-record tests start with data the app did not enter itself. Each record builder assembles a
 * JSON body and passes it to post. post adds the stored user id and token preferences and sends
 * the body to the server's API path.
 */
package com.lannelor.vanalyasis.work;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.util.VanaUtils;

import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Records made on the server as other devices would make them (for the work-record tests). */
final class Backend {
    private Backend() {
    }

    static JsonObject post(String path, JsonObject body) throws Exception {
        // post writes userid and usertoken into the caller's body object, so both preferences must
        // already be stored. addProperty replaces any existing values under those keys.
        body.addProperty("userid", VanaUtils.getPreference(RuntimeEnvironment.getApplication(), "commonUserId"));
        body.addProperty("usertoken", VanaUtils.getPreference(RuntimeEnvironment.getApplication(), "commonApiAuthToken"));
        // The URL is the server's base URL followed by the API prefix and the given path.
        Request request = new Request.Builder().url(AppDriver.server.baseUrl() + "/appapi/api/2.2/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // The try-with-resources closes the response. Its body must parse as a JSON object, or the
        // call throws.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Registers a resident at DZ100001 now (jzzt "1" = has left): a standard work record of today. */
    static void registerResident(String name, String id, String jzzt) throws Exception {
        // The person has a fixed phone and the given residence status. It is registered under
        // systemid DZ100001 as the only entry of "syrklist".
        JsonObject person = new JsonObject();
        person.addProperty("lvxm", name);
        person.addProperty("lvgmsfhm", id);
        person.addProperty("lvlxdh", "13800138000");
        person.addProperty("jzzt", jzzt);
        JsonArray list = new JsonArray();
        list.add(person);
        JsonObject body = new JsonObject();
        body.addProperty("systemid", "DZ100001");
        body.add("syrklist", list);
        // The server's reply is not checked here.
        post("policeinsert/shhcj_xxba_dj.html", body);
    }

    /** Fills the car task's form: a non-standard work record of today. */
    static void collectCar(String plate) throws Exception {
        // The plate goes in as content for task field 201 of task "2", with a fixed address name.
        // The list holds this one value.
        JsonObject value = new JsonObject();
        value.addProperty("taskfieldid", 201);
        value.addProperty("taskcontent", plate);
        JsonArray list = new JsonArray();
        list.add(value);
        JsonObject body = new JsonObject();
        body.addProperty("taskid", "2");
        body.addProperty("dzmc", "示例市城东区和平街8号");
        body.add("list", list);
        // As with registerResident, the reply is ignored.
        post("readily/taskcount.html", body);
    }
}
