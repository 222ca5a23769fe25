/*
 * Builds the Type List<type> and lets SingleResponseConverter do the parsing. For example,
 * HotCourseInfo.class makes data a List of HotCourseInfo rather than a list of Gson's generic
 * maps.
 */
package com.lanrovan.android.aappedu.net.converter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reads {"code": int, "data": [object...]} into a Result whose data is a List of the given class.
 */
public class ListResponseConverter extends SingleResponseConverter {

    public ListResponseConverter(Class<?> type) {
        super(TypeToken.getParameterized(List.class, type).getType());
    }
}
