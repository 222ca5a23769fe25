/*
 * Builds, once per process, a lookup from class name to wax by instantiating each generated WaxDim
 * in a fixed list and merging their maps. findWaxInfoByStackTrace attributes a stack trace to a
 * wax by its first registered frame. getWaxInfos exposes every registered entry.
 */
package com.lanrovan.android.configsdk.waxdim;

import com.lanrovan.android.configsdk.vo.WaxInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WaxDimManager {
    /**
     * These classes are loaded reflectively by these exact names. A class that is absent, renamed
     * or lacks an accessible no-arg constructor is skipped without notice.
     */
    private static final String[] GENERATED_WAX_DIMS = {
            "com.lanrovan.android.agreement.DjAgreementSdk_ComLanrovanAndroidAgreement_GeneratedWaxDim",
            "com.lanrovan.android.edu.login.SdkEduLoginRegister_ComLanrovanAndroidEduLogin_GeneratedWaxDim",
            "com.lanrovan.android.edu.login.activity.SdkEduLoginRegister_ComLanrovanAndroidEduLoginActivity_GeneratedWaxDim",
            "com.lanrovan.android.edu.login.bean.SdkEduLoginRegister_ComLanrovanAndroidEduLoginBean_GeneratedWaxDim",
            "com.lanrovan.android.edu.login.exception.SdkEduLoginRegister_ComLanrovanAndroidEduLoginException_GeneratedWaxDim",
            "com.lanrovan.android.edu.login.utils.SdkEduLoginRegister_ComLanrovanAndroidEduLoginUtils_GeneratedWaxDim",
            "com.lanrovan.android.edu.login.widget.SdkEduLoginRegister_ComLanrovanAndroidEduLoginWidget_GeneratedWaxDim",
            "com.lanrovan.android.loginregistersdk.toast.SdkUser_ComLanrovanAndroidLoginregistersdkToast_GeneratedWaxDim",
            "com.lanrovan.android.loginregistersdk.uikit.SdkUser_ComLanrovanAndroidLoginregistersdkUikit_GeneratedWaxDim",
    };

    private static WaxDimManager instance;

    private final Map<String, WaxInfo> waxInfos = new HashMap<>();

    private WaxDimManager() {
        for (String name : GENERATED_WAX_DIMS) {
            try {
                WaxDim waxDim = (WaxDim) Class.forName(name).getDeclaredConstructor().newInstance();
                // putAll lets a later WaxDim overwrite an earlier one's entry for the same class
                // name.
                waxInfos.putAll(waxDim.getWaxInfos());
            } catch (ReflectiveOperationException e) {
                // not in this build
            }
        }
    }

    /**
     * Lazy and synchronized, so the reflective scan runs once, on first use.
     */
    public static synchronized WaxDimManager getInstance() {
        if (instance == null) {
            instance = new WaxDimManager();
        }
        return instance;
    }

    /**
     * The wax of the first frame whose class (or, for a nested class, its top-level class) is registered.
     */
    public WaxInfo findWaxInfoByStackTrace(StackTraceElement[] stackTrace) {
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            WaxInfo waxInfo = waxInfos.get(className);
            // The check indexOf > 0 skips names that start with $. Example: if a frame in a.B$1
            // has no entry, the lookup falls back to a.B.
            if (waxInfo == null && className.indexOf('$') > 0) {
                waxInfo = waxInfos.get(className.substring(0, className.indexOf('$')));
            }
            if (waxInfo != null) {
                return waxInfo;
            }
        }
        return null;
    }

    public Collection<WaxInfo> getWaxInfos() {
        // A live view of the map's values that can hold repeats when several classes share a wax;
        // WaxManager dedupes them by name.
        return waxInfos.values();
    }
}
