/*
 * Endpoint addresses, held as public static non-final fields that any code can reassign at
 * runtime.
 */
package com.lanrovan.android.aappedu.constants;

public class ApiUrls {
    public static String apiBaseUrl = "https://xuexi.vendor.example/edu-app/api";
    public static String liveApiBaseUrl = "https://live.edu.k2.vendor-cloud.example/edu-app/api";
    public static String activationUrl = "https://blackhole.vendor.example/appActive";
}
