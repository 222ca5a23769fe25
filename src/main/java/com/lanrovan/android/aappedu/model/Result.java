/*
 * Immutable pair of code and data. data is one object or a List, depending on the converter that
 * built it, and is null when the response had none.
 */
package com.lanrovan.android.aappedu.model;

/**
 * One answer of the edu API: its code (0 is success) and the converted data.
 */
public class Result {
    private final int code;
    private final Object data;

    public Result(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
