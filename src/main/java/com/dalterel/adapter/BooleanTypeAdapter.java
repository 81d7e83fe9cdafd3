/*
 * As a Gson JsonDeserializer, deserialize turns one JSON value into a Boolean; it never throws and
 * never returns null, so an odd value becomes false instead of failing the parse.
 */
package com.dalterel.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Reads the server's booleans into primitive boolean fields: true/false, 1/0, "1"/"0" and
 * "true"/"false" in any case. JSON null and any other value read as false.
 */
public class BooleanTypeAdapter implements JsonDeserializer<Boolean> {

    public BooleanTypeAdapter() {
    }

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        String value = primitive.getAsString();
        // Numbers are compared as text: 1 reads true, but 1.0 gives "1.0" and reads false, as does
        // 2.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
