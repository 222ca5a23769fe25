/*
 * Every public method answers through its callback exactly once. One-time SMS codes live in the
 * static SMS_CODES map: a correct code is removed, while a wrong one leaves it in place. The
 * session lives in the SessionManager singleton. answerUserModel also writes the model to
 * LoginCache, and getCurrentUserModel reads it back while a session exists. The uid is taken from
 * the hash of a name-based UUID of the mobile number, so the same number always gets the same uid.
 */
package com.lanrovan.android.loginregistersdk;

import android.app.Activity;
import android.widget.Toast;

import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import com.lanrovan.android.loginregistersdk.model.TokenInfo;
import com.lanrovan.android.loginregistersdk.utils.LoginCache;
import com.lanrovan.android.neutron.router.ErrorInfo;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the user-center service (a sign-in service that can't be had here), serving the
 * sdk-user routes of the NeutronManages table. The SMS code is "sent" as a toast; a code login
 * signs the number in on the real session (SessionManager), logout clears it, refreshToken gives
 * it new tokens. Accounts are derived from the mobile number. Other user-center work (passwords,
 * third-party sign-in, avatars, binding) answers an error.
 */
public class LoginRegisterNeutronService {
    public static final int NOT_LOGGED_IN = 2001;
    public static final int WRONG_SMS_CODE = 2002;

    private static final int PRIVACY_AGREEMENT_VERSION = 1;
    private static final long TOKEN_LIFE = 7L * 24 * 60 * 60 * 1000;
    private static final long REFRESH_TOKEN_LIFE = 30L * 24 * 60 * 60 * 1000;

    /** The SMS codes sent and not used yet, by mobile number. */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public void getLoginSMSVercode(Activity activity, String json, INeutronCallBack callBack) {
        JSONObject query = parse(json, callBack);
        if (query == null) {
            return;
        }
        String mobNum = query.optString("mobNum");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(mobNum, code);
        Toast.makeText(activity, "验证码 " + code, Toast.LENGTH_LONG).show();
        callBack.onDone(new JSONObject(Collections.singletonMap("mobNum", mobNum)).toString());
    }

    public void loginWithSMSVercode(Activity activity, String json, INeutronCallBack callBack) {
        JSONObject query = parse(json, callBack);
        if (query == null) {
            return;
        }
        String mobNum = query.optString("mobNum");
        String code = SMS_CODES.get(mobNum);
        if (code == null || !code.equals(query.optString("smsVercode"))) {
            callBack.onError(new NeutronError(WRONG_SMS_CODE, "验证码错误"));
            return;
        }
        SMS_CODES.remove(mobNum);
        LrAccountResp account = new LrAccountResp();
        account.account = mobNum;
        account.mobNum = mobNum;
        account.mobActivated = true;
        account.uuid = UUID.nameUUIDFromBytes(mobNum.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        account.uid = account.uuid.hashCode() & 0x7fffffffL;
        TokenInfo tokens = newTokens();
        account.token = tokens.token;
        account.tokenExpire = tokens.tokenExpire;
        account.refreshToken = tokens.refreshToken;
        account.refreshTokenExpire = tokens.refreshTokenExpire;
        SessionManager.getInstance().setUserInfo(new UserInfo(account, LoginType.NORMAL));
        LoginNotifier.getInstance().notifyLoginStateChanged(LoginNotifier.LOGIN);
        answerUserModel(callBack);
    }

    public void logout(Activity activity, String json, INeutronCallBack callBack) {
        SessionManager.getInstance().logout();
        callBack.onDone(new JSONObject(Collections.singletonMap("isLogin", false)).toString());
    }

    public void refreshToken(Activity activity, String json, INeutronCallBack callBack) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            callBack.onError(new NeutronError(NOT_LOGGED_IN, "未登录"));
            return;
        }
        SessionManager.getInstance().updateLoginInfo(newTokens());
        answerUserModel(callBack);
    }

    public void getUserInfo(Activity activity, String json, INeutronCallBack callBack) {
        answerUserModel(callBack);
    }

    public void fetchCurrentUserModel(Activity activity, String json, INeutronCallBack callBack) {
        answerUserModel(callBack);
    }

    public void getCurrentUserModel(Activity activity, String json, INeutronCallBack callBack) {
        String model = LoginCache.getUserModel();
        if (model != null && SessionManager.getInstance().isLoggedIn()) {
            callBack.onDone(model);
        } else {
            answerUserModel(callBack);
        }
    }

    public void getLastUserModel(Activity activity, String json, INeutronCallBack callBack) {
        getCurrentUserModel(activity, json, callBack);
    }

    public void getAgreements(Activity activity, String json, INeutronCallBack callBack) {
        try {
            JSONObject data = new JSONObject().put("focus", false).put("agreements", agreements());
            callBack.onDone(new JSONObject().put("code", "0").put("data", data).toString());
        } catch (JSONException e) {
            callBack.onError(new NeutronError(ErrorInfo.URL_PARAMETER_ERROR.getCode(), e.getMessage()));
        }
    }

    public void getAgreement(Activity activity, String json, INeutronCallBack callBack) {
        JSONObject query = parse(json, callBack);
        if (query == null) {
            return;
        }
        JSONArray agreements = agreements();
        for (int i = 0; i < agreements.length(); i++) {
            JSONObject agreement = agreements.optJSONObject(i);
            if (agreement.optString("agreementType").equals(query.optString("agreementType"))) {
                callBack.onDone(agreement.toString());
                return;
            }
        }
        callBack.onError(new NeutronError(ErrorInfo.URL_PARAMETER_ERROR.getCode(), "没有此协议"));
    }

    public void getPrivacyAgreementVersion(Activity activity, String json, INeutronCallBack callBack) {
        callBack.onDone(new JSONObject(Collections.singletonMap("version", PRIVACY_AGREEMENT_VERSION)).toString());
    }

    public void getSupportThirdMethods(Activity activity, String json, INeutronCallBack callBack) {
        callBack.onDone(new JSONObject(Collections.singletonMap("thirdMethods", new JSONArray())).toString());
    }

    public void bindMobile(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void getHistoryAccounts(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void chooseAvatar(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void loginWithThirdMethod(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void fetchUserAvatarUrl(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void getImageVerifyCode(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void loginWithUsernameAndPassword(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void getSMSVercodeForBindMobileNumber(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public Object openRegisterAct(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
        return null;
    }

    public void getUserAvatarURL(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public Object openLoginAct(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
        return null;
    }

    public void chooseUser(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void updateNickName(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void forgetPassword(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void updateCurrentUserModel(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void changePassword(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void activeR360(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    public void bindMobileNumberWithVercode(Activity activity, String json, INeutronCallBack callBack) {
        unsupported(callBack);
    }

    private static TokenInfo newTokens() {
        long now = System.currentTimeMillis();
        TokenInfo tokens = new TokenInfo();
        tokens.token = UUID.randomUUID().toString().replace("-", "");
        tokens.refreshToken = UUID.randomUUID().toString().replace("-", "");
        tokens.tokenExpire = now + TOKEN_LIFE;
        tokens.refreshTokenExpire = now + REFRESH_TOKEN_LIFE;
        return tokens;
    }

    /**
     * Answers the session's user (the fields of UserInfo.toQueryString) and caches it, or
     * NOT_LOGGED_IN.
     */
    private static void answerUserModel(INeutronCallBack callBack) {
        SessionManager session = SessionManager.getInstance();
        if (!session.isLoggedIn()) {
            callBack.onError(new NeutronError(NOT_LOGGED_IN, "未登录"));
            return;
        }
        UserInfo user = session.getUserInfo();
        String model;
        try {
            model = new JSONObject()
                    .put("account", user.userName).put("mobNum", user.mobNum).put("email", user.email)
                    .put("nickName", user.userName).put("uid", user.uid).put("userId", user.uuid)
                    .put("activateEmail", user.emailBound).put("activateSMS", user.mobBound)
                    .put("token", user.token).put("tokenExpire", user.tokenExpire)
                    .put("refreshToken", user.refreshToken).put("refreshTokenExpire", user.refreshTokenExpire)
                    .put("lastLoginMethod", user.lastLoginMethod)
                    .toString();
        } catch (JSONException e) {
            callBack.onError(new NeutronError(ErrorInfo.URL_PARAMETER_ERROR.getCode(), e.getMessage()));
            return;
        }
        LoginCache.setUserModel(model);
        callBack.onDone(model);
    }

    /**
     * The user center's agreement documents: type "0" registration, type "1" privacy.
     */
    private static JSONArray agreements() {
        try {
            return new JSONArray()
                    .put(new JSONObject().put("agreementType", "0").put("agreementName", "《用户注册协议》")
                            .put("agreementUrl", HostConfig.userHost + "/agreement/register.html"))
                    .put(new JSONObject().put("agreementType", "1").put("agreementName", "《隐私政策》")
                            .put("agreementUrl", HostConfig.userHost + "/agreement/privacy.html")
                            .put("offlinePath", HostConfig.userHost + "/agreement/privacy.html"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject parse(String json, INeutronCallBack callBack) {
        try {
            return new JSONObject(json == null || json.isEmpty() ? "{}" : json);
        } catch (JSONException e) {
            callBack.onError(new NeutronError(ErrorInfo.URL_PARAMETER_ERROR.getCode(), ErrorInfo.URL_PARAMETER_ERROR.getMessage()));
            return null;
        }
    }

    private static void unsupported(INeutronCallBack callBack) {
        callBack.onError(new NeutronError(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), "用户中心暂不支持此操作"));
    }
}
