package com.lanrovan.android.trinityinterface;

/**
 * A failed config-centre request as TrinityCallback.onFailure hears of it; onError gets the
 * exception itself.
 */
public class TrinityError {
}
