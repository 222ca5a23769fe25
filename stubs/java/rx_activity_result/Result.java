/*
 * REPLACEMENT for RxActivityResult's Result (rx_activity_result, not served here), a small one
 * written from its callers: the result code and the data of the activity's result (T is the type
 * of the activity that asked).
 */
package rx_activity_result;

import android.content.Intent;

/**
 * The library's Result also offers targetUI(); this one does not.
 */
public class Result<T> {
    private final int resultCode;
    private final Intent data;

    Result(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
