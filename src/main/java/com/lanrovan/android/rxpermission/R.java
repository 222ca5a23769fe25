package com.lanrovan.android.rxpermission;

public final class R {
    public static final class string {
        public static final int app_name = 2131623985;

        private string() {
        }
    }
}
