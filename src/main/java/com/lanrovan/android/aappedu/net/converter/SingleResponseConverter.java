package com.lanrovan.android.aappedu.net.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrovan.android.aappedu.model.Result;

import java.nio.charset.StandardCharsets;

/**
 * Reads {"code": int, "data": object} into a Result whose data is one object of the given class.
 */
public class SingleResponseConverter implements ResponseConverter<Result> {
    static final Gson GSON = new Gson();

    private final Class<?> type;

    public SingleResponseConverter(Class<?> type) {
        this.type = type;
    }

    @Override
    public Result convert(byte[] data) throws Exception {
        JsonObject json = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement value = json.get("data");
        return new Result(json.get("code").getAsInt(),
            value == null || value.isJsonNull() ? null : GSON.fromJson(value, type));
    }
}
