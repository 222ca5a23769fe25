package com.lanrovan.android.aappedu.net.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.android.aappedu.model.Result;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads {"code": int, "data": [object...]} into a Result whose data is a List of the given class.
 */
public class ListResponseConverter implements ResponseConverter<Result> {
    private final Class<?> type;

    public ListResponseConverter(Class<?> type) {
        this.type = type;
    }

    @Override
    public Result convert(byte[] data) throws Exception {
        JsonObject json = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement value = json.get("data");
        List<?> list = value == null || value.isJsonNull() ? null
            : SingleResponseConverter.GSON.fromJson(value, TypeToken.getParameterized(List.class, type).getType());
        return new Result(json.get("code").getAsInt(), list);
    }
}
