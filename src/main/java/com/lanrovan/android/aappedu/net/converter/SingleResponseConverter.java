/*
 * Decodes the body as UTF-8 and parses it as a JSON object. It then reads code as an int and maps
 * data to the stored Type with one shared Gson.
 */
package com.lanrovan.android.aappedu.net.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrovan.android.aappedu.model.Result;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Reads {"code": int, "data": object} into a Result whose data is one object of the given type.
 */
public class SingleResponseConverter implements ResponseConverter<Result> {
    private static final Gson GSON = new Gson();

    private final Type type;

    public SingleResponseConverter(Type type) {
        this.type = type;
    }

    @Override
    public Result convert(byte[] data) throws Exception {
        // A body that isn't a JSON object throws here, and one lacking code throws on the next
        // line.
        JsonObject json = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement value = json.get("data");
        // Absent or JSON-null data gives null; for example, {"code":0,"data":null} becomes
        // Result(0, null).
        return new Result(json.get("code").getAsInt(),
            value == null || value.isJsonNull() ? null : GSON.fromJson(value, type));
    }
}
