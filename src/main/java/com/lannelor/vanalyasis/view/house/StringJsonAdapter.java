/*
 * Converts String values to and from the JsonElement and JsonPrimitive types. deserialize forwards
 * to deserializeString, which returns json.getAsJsonPrimitive().getAsString(), and serialize wraps
 * the source in a JsonPrimitive.
 */
package com.lannelor.vanalyasis.view.house;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StringJsonAdapter implements JsonDeserializer, JsonSerializer<String> {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeString(json, typeOfT, context);
    }

    // a null string is written as an empty JSON string
    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return src == null ? new JsonPrimitive("") : new JsonPrimitive(src);
    }

    /**
     * It is public, so callers can use it directly with the same arguments deserialize receives.
     */
    public String deserializeString(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return json.getAsJsonPrimitive().getAsString();
    }
}
