/*
 * Runs the agreement flow over NeutronBridge routes. It reads the latest agreement version and
 * compares it with the one stored in PreferenceStore under SP_AGREEMENT_KEY, and it fetches the
 * privacy and register agreement addresses. showPrivacyDialog chains these steps: fetchAgreements
 * supplies the addresses, an AgreementDialog shows them, and agreeing re-reads the version and
 * stores it when newer before answering the caller. Refusing answers clickedBtnId 1, agreeing
 * answers clickedBtnId 2, and a link tap answers the tapped url. All are JSON strings sent through
 * the same INeutronCallBack, which can therefore be called more than once per dialog.
 */
package com.lanrovan.android.agreement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.lanrovan.android.agreement.bean.AgreementBean;
import com.lanrovan.android.agreement.bean.AgreementDetail;
import com.lanrovan.android.agreement.bean.Version;
import com.lanrovan.android.dj.storage.PreferenceStore;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.android.skyline.SkylineTracker;

import org.json.JSONObject;

public class AgreementManager {
    /**
     * 判断用户是否同意协议
     * 1.请求后台获取最新的协议版本号
     * 2.比较本地协议版本号与最新的协议版本号
     * 3.返回是否需要显示协议的标志
     */
    public static void checkAgreement(final Activity activity, final AgreementCheckCallback callback) {
        NeutronBridge.with(activity).route("nt://sdk-user/getPrivacyAgreementVersion", activity, new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                // Versions compare as ints; e.g. server 3 with stored 2 means the dialog is
                // needed, while stored 3 or more means it isn't.
                Version privacyAgreementVersion = JSON.parseObject(result, Version.class);
                int localVersion = PreferenceStore.getInt("SP_AGREEMENT_KEY");

                if (privacyAgreementVersion.getVersion() > localVersion) {
                    callback.onAgreementNeeded();
                } else {
                    callback.onAgreementNotNeeded();
                }
            }

            @Override
            public void onError(NeutronError neutronError) {
                // A failed version request is reported as not needed, so no dialog is asked for.
                callback.onAgreementNotNeeded();
            }
        });
    }


    /**
     * 获取最新协议版本号，比本地版本新时通过回调返回
     */
    private static void fetchNewVersion(final Activity activity, final AgreementVersionCallback callback) {
        NeutronBridge.with(activity).route("nt://sdk-user/getPrivacyAgreementVersion", activity, new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                Version privacyAgreementVersion = JSON.parseObject(result, Version.class);
                int localVersion = PreferenceStore.getInt("SP_AGREEMENT_KEY");

                // Stores only upward: a server version at or below the stored one is not passed to
                // onNewVersion.
                if (privacyAgreementVersion.getVersion() > localVersion) {
                    if (callback != null) {
                        callback.onNewVersion(privacyAgreementVersion.getVersion());
                    }
                }

                // onComplete is called on both the success and the error path, so the caller gets
                // its answer whether or not a version was saved.
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(NeutronError neutronError) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }


    /**
     * 后台请求用户隐私协议以及最新的协议版本号
     * 1.显示隐私协议
     * 2.点击同意，则关闭对话框，并更新本地协议版本号
     * 3.点击不同意，则关闭对话框，并回调 clickedBtnId 为 1
     */
    public static void showPrivacyDialog(final Activity activity, final DialogButtons buttons, final INeutronCallBack callback) {
        fetchAgreements(activity, new AgreementCallback() {
            @Override
            public void onSuccess(String privacyPath, String registerUrl) {
                // The dialog needs a non-empty privacy path and a live activity; a register-only
                // result or a finishing activity ends with the error instead.
                if (!isActivityAlive(activity) || TextUtils.isEmpty(privacyPath)) {
                    if (callback != null) {
                        callback.onError(new NeutronError(-1, "没有隐私协议"));
                    }
                } else {
                    final AgreementDialog dialog = new AgreementDialog(activity, buttons);
                    // requestWindowFeature must come before show(), since show() runs onCreate,
                    // which sets the content view.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    SkylineTracker.trackEvent("show_privacy_window");
                    // URLs and listeners are assigned after show(); the listeners are read only
                    // when the user taps, so they are in place by then.
                    dialog.show();
                    dialog.privacyUrl = privacyPath;
                    dialog.registerUrl = registerUrl;
                    dialog.setClickListener(new DialogClickListener() {
                        @Override
                        public void onButtonClick(Dialog clickedDialog, int which) {
                            // BUTTON_NEGATIVE comes only from the left button of the two-button
                            // layout; every other button tap is treated as agreement.
                            if (which == Dialog.BUTTON_NEGATIVE) {
                                // 不同意
                                if (callback != null) {
                                    callback.onDone("{\"clickedBtnId\":1}");
                                }
                                return;
                            }
                            // 同意
                            fetchNewVersion(activity, new AgreementVersionCallback() {
                                @Override
                                public void onNewVersion(int versionCode) {
                                    // Storing the version makes later checkAgreement calls report
                                    // not needed until the server version rises.
                                    PreferenceStore.put("SP_AGREEMENT_KEY", versionCode);
                                }

                                @Override
                                public void onComplete() {
                                    // Runs after the version request whether it succeeded or
                                    // failed, so clickedBtnId 2 is returned even when nothing was
                                    // stored.
                                    if (callback != null) {
                                        callback.onDone("{\"clickedBtnId\":2}");
                                    }
                                }
                            });
                        }
                    });
                    dialog.setLinkListener(new PrivacyLinkCallback() {
                        @Override
                        public void onLinkClick(String url) {
                            if (callback != null) {
                                // JSONObject.quote escapes and quotes the url so the reply stays
                                // valid JSON; a link tap doesn't dismiss the dialog.
                                callback.onDone("{\"url\":" + JSONObject.quote(url) + "}");
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(NeutronError error) {
                if (callback != null) {
                    // The fetch error is replaced by the same fixed error used for a missing
                    // privacy path.
                    callback.onError(new NeutronError(-1, "没有隐私协议"));
                }
            }
        });
    }


    /**
     * 获取离线协议地址和注册协议地址
     */
    public static void fetchAgreements( Activity activity, final AgreementCallback callback) {
        NeutronBridge.with(activity).route("nt://sdk-user/getAgreements", activity, new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                AgreementBean privacyAgreementBean = JSON.parseObject(result, AgreementBean.class);
                String agreementType = "";
                String agreementName = "";
                String privacyPath = null;
                String registerUrl = null;
                // Entries are checked in order, so a later match overwrites an earlier one. Type 1
                // is tested first, so a type-1 entry whose name contains the register phrase still
                // counts as privacy.
                for (AgreementDetail detail : privacyAgreementBean.getData().getAgreements()) {
                    agreementType = detail.getAgreementType();
                    agreementName = detail.getAgreementName();
                    if ("1".equals(agreementType)) {//type=1 为隐私协议
                        // Privacy uses the entry's offline path, while register uses its agreement
                        // url.
                        privacyPath = detail.getOfflinePath();
                    } else if (agreementName.contains("注册协议")) {
                        registerUrl = detail.getAgreementUrl();
                    }
                }
                // Errors only when neither address was found; otherwise a missing one is passed as
                // an empty string, never null.
                if (TextUtils.isEmpty(privacyPath) && TextUtils.isEmpty(registerUrl)) {
                    callback.onError(new NeutronError(-1, "没有隐私协议"));
                } else {
                    callback.onSuccess(TextUtils.isEmpty(privacyPath) ? "" : privacyPath, TextUtils.isEmpty(registerUrl) ? "" : registerUrl);
                }
            }

            @Override
            public void onError(NeutronError neutronError) {
                // Route errors pass through unchanged here, unlike in showPrivacyDialog, which
                // replaces them.
                callback.onError(neutronError);
            }
        });
    }

    /**
     * Accepts only an Activity that isn't finishing and, from API 17 where isDestroyed exists,
     * isn't destroyed; a null or non-Activity context gives false.
     */
    private static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return false;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        return sdkVersion < 17 || !activity.isDestroyed();
    }
}
