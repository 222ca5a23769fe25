/*
 * Static helpers for the monitor. They report storage sizes of the data partition, turn a
 * throwable into capped stack-trace text plus a hash for grouping, report the current network type
 * and connectivity, shorten trace strings and extract a host from a URL. The network helpers read
 * the application Context from AppContextProvider, so it must be initialised before they are
 * called.
 */
package com.lanrovan.android.prismmonitorclient.utlis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.lanrovan.android.prismclient.utils.SystemUtils;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.regex.Pattern;

public class PrismMonitorUtils {

    /** 最大支持512k */
    private static final int MAX_RESPONSE_SIZE = 512 * 1024;

    public static long getAvailableInternalMemoryBytes() {
        return getAvailableInternalMemorySize();
    }

    public static long getTotalInternalMemoryBytes() {
        return getTotalInternalMemorySize();
    }

    @SuppressWarnings("deprecation")
    private static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long availableBlocks;
        // API 18 added long-returning StatFs getters. Older versions use the int getters, whose
        // values are widened to long before multiplying. For example, 4096 × 1,000,000 blocks
        // gives 4,096,000,000, which would overflow an int.
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        // Counts only blocks available to the app, so it can be less than the free blocks on the
        // partition.
        return availableBlocks * blockSize;
    }

    @SuppressWarnings("deprecation")
    private static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        // Total size of the partition holding the data directory, in bytes.
        return totalBlocks * blockSize;
    }

    /**
     * 获取错误信息
     */
    public static String getStackTrace(final String msg, final Throwable tr) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        // A null or empty message adds no leading line.
        if (msg != null && !isEmpty(msg)) {
            pw.println(msg);
        }
        Throwable throwable = tr;
        // Prints each throwable in the cause chain in turn, outermost first.
        while (throwable != null) {
            throwable.printStackTrace(pw);
            throwable = throwable.getCause();
        }
        final StringBuffer sb = sw.getBuffer();
        // 对堆栈信息做截取
        String responseInfo = sb.substring(0, Math.min(MAX_RESPONSE_SIZE, sb.length()));
        // The result is already copied out of the buffer, so closing the writer does not affect
        // it.
        pw.close();
        return responseInfo;
    }

    /**
     * Built from class and method names only, so messages and line numbers never change the hash.
     */
    public static String getStackTraceHash(Throwable t) {
        StringBuilder allFrames = new StringBuilder();
        StringBuilder appFrames = new StringBuilder();
        while (t != null) {
            for (StackTraceElement e : t.getStackTrace()) {
                allFrames.append(e.getClassName());
                allFrames.append(e.getMethodName());
                // Leaves out frames from platform packages. A frame in java.lang.Thread goes only
                // into allFrames, while a frame in this package goes into both.
                if (!Pattern.matches("^(dalvik\\.|javax\\.|java\\.|android\\.|com\\.android\\.internal\\.).*", e.getClassName())) {
                    appFrames.append(e.getClassName());
                    appFrames.append(e.getMethodName());
                }
            }
            t = t.getCause();
        }
        // Prefer the hash of frames outside the system packages
        if (appFrames.length() == 0)
            return Integer.toHexString(allFrames.toString().hashCode());
        // toHexString treats a negative hash as unsigned; -1 becomes "ffffffff".
        return Integer.toHexString(appFrames.toString().hashCode());
    }

    /**
     * Returns the upper-cased type name of the current network, such as "WIFI" or "MOBILE", or
     * "UNKNOWN" when there is no network info or type name.
     */
    public static String getNetState() {
        NetworkInfo info = SystemUtils.getNetworkInfo(AppContextProvider.getInstance().getContext());
        if (info != null) {
            if (info.getTypeName() != null) {
                return info.getTypeName().toUpperCase();
            }
        }
        return "UNKNOWN";
    }

    /**
     * True only when an active network exists, reports connected, and its state is CONNECTED; a
     * missing ConnectivityManager gives false.
     */
    public static boolean isNetworkAvailable() {
        Context context = AppContextProvider.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            } else {
                // 判断NetworkInfo对象是否为空 并且能够连接
                if (networkInfo.isConnected()) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Caps the text at 1,048,576 characters; null or empty input is returned unchanged.
     */
    public static String subStackTrace(String st) {
        if (!TextUtils.isEmpty(st)) {
            if (st.length() > 1024 * 1024) {
                st = st.substring(0, 1024 * 1024);
            }
        }
        return st;
    }

    public static boolean isEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static String getHostname4Url(String urlString) {
        String hostname;
        try {
            URL url = new URL(urlString);
            hostname = url.getHost();
            if (hostname.startsWith("www.")) {
                hostname = hostname.substring("www.".length());
            }
        } catch (Exception e) {
            return null;
        }
        return hostname;
    }

}
