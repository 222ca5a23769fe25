/*
 * Holds one user's account and token data, which MessagePack serializes in fixed @Index order for
 * UserFileStore. Most setters, clear and the lazy uuid creation call saveAsync. saveAsync queues a
 * task on a one-thread executor, and that task copies the fields into a snapshot under the class
 * lock and saves it. Whenever the uuid changes, by clear or by generating a new one, the session
 * info provider is told the old and new value. The constructor that takes an account response
 * fills every stored field except sessionKey.
 */
package com.lanrovan.android.loginregistersdk;

import android.text.TextUtils;

import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import com.lanrovan.android.loginregistersdk.utils.LoginCache;
import com.lanrovan.android.loginregistersdk.utils.ParamsBuilder;
import com.lanrovan.android.loginregistersdk.utils.StringUtils;
import com.lanrovan.lib.common.log.Logger;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Message
public class UserInfo implements Serializable {
    private static final String TAG = "u";

    @Index(0)
    String userName;
    @Index(1)
    String uuid;
    @Index(2)
    long uid;
    @Index(3)
    String email;
    @Index(4)
    boolean emailBound;
    @Index(5)
    String mobNum;
    @Index(6)
    boolean mobBound;
    @Index(7)
    String token = "";
    @Index(8)
    String refreshToken = "";
    /**
     * Defaults to the value of LoginType.NORMAL; getLoginType maps the number back through
     * LoginType.from.
     */
    @Index(9)
    @NotNullable
    int loginType = LoginType.NORMAL.getValue();
    @Index(10)
    @Optional
    long tokenTime;
    @Index(11)
    @Optional
    long tokenExpire;
    @Index(12)
    @Optional
    long refreshTokenExpire;
    @Index(13)
    @Optional
    int lastLoginMethod;
    @Index(14)
    @Optional
    String sessionKey = "";

    /**
     * With core size 0, maximum 1 and an unbounded queue, at most one thread runs saves and queued
     * tasks run in order. The idle thread ends after 60 seconds.
     */
    private final ThreadPoolExecutor ioExecutor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            synchronized (UserInfo.class) {
                // The task saves a copy taken when it runs, so the field values current at that
                // moment are what reach the file.
                UserInfo snapshot = new UserInfo();
                snapshot.copyFrom(UserInfo.this);
                UserFileStore fileStore = UserFileStore.getInstance();
                fileStore.save(snapshot);
                Logger.error(TAG, "<-- SAVE USER -->");
            }
        }
    };

    public UserInfo() {
    }

    /**
     * Missing strings in the response become empty. The login type fills both loginType and
     * lastLoginMethod, and tokenTime is the local time of construction.
     */
    public UserInfo(LrAccountResp loginResp, LoginType loginType) {
        userName = StringUtils.nullToEmpty(loginResp.account);
        uuid = StringUtils.nullToEmpty(loginResp.uuid);
        uid = loginResp.uid;
        email = StringUtils.nullToEmpty(loginResp.email);
        emailBound = loginResp.emailActivated;
        mobNum = StringUtils.nullToEmpty(loginResp.mobNum);
        mobBound = loginResp.mobActivated;
        refreshToken = StringUtils.nullToEmpty(loginResp.refreshToken);
        token = StringUtils.nullToEmpty(loginResp.token);
        this.loginType = loginType.getValue();
        tokenTime = System.currentTimeMillis();
        tokenExpire = loginResp.tokenExpire;
        refreshTokenExpire = loginResp.refreshTokenExpire;
        lastLoginMethod = loginType.getValue();
    }

    public String getUserName() {
        return userName;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = StringUtils.nullToEmpty(sessionKey);
        // Each setter persists at once by queuing a save.
        saveAsync();
    }

    public String getMobNum() {
        return mobNum;
    }

    public void setMobNum(String mobNum) {
        this.mobNum = StringUtils.nullToEmpty(mobNum);
        saveAsync();
    }

    public boolean isMobBound() {
        return mobBound;
    }

    public void setMobBound(boolean mobBound) {
        this.mobBound = mobBound;
        saveAsync();
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailBound() {
        return emailBound;
    }

    public String getUuid() {
        // A missing uuid is created on first read and persisted. The provider is told of the
        // change from the old empty or null value.
        if (TextUtils.isEmpty(uuid)) {
            generateUuid();
            saveAsync();
        }
        return uuid;
    }

    public long getUid() {
        return uid;
    }

    public LoginType getLoginType() {
        return LoginType.from(loginType);
    }

    /**
     * Copies every stored field. The executor and save task stay this object's own.
     */
    void copyFrom(UserInfo other) {
        userName = other.userName;
        uuid = other.uuid;
        uid = other.uid;
        mobNum = other.mobNum;
        mobBound = other.mobBound;
        email = other.email;
        emailBound = other.emailBound;
        token = other.token;
        refreshToken = other.refreshToken;
        loginType = other.loginType;
        tokenTime = other.tokenTime;
        tokenExpire = other.tokenExpire;
        refreshTokenExpire = other.refreshTokenExpire;
        lastLoginMethod = other.lastLoginMethod;
        sessionKey = other.sessionKey;
    }

    /**
     * Resets the identity and token fields and saves them, but leaves sessionKey and
     * lastLoginMethod unchanged. The old uuid is kept so the provider can be told it changed to
     * empty. After that, the login cache is cleared and LoginRegisterManager is notified.
     */
    public void clear() {
        userName = "";
        String prvUuid = uuid;
        uuid = "";
        uid = 0;
        token = "";
        refreshToken = "";
        mobNum = "";
        mobBound = false;
        email = "";
        emailBound = false;
        loginType = LoginType.NORMAL.getValue();
        tokenTime = 0;
        tokenExpire = 0;
        refreshTokenExpire = 0;
        saveAsync();
        LoginRegisterManager.getInstance().getSessionInfoProvider().onUserChange(prvUuid, uuid);
        LoginCache.clear();
        LoginRegisterManager.onLogout();
        Logger.error(TAG, "<-- logout --> ");
    }

    private void generateUuid() {
        String prvUuid = uuid;
        // A random UUID with its four hyphens removed, leaving 32 hex characters.
        uuid = UUID.randomUUID().toString().replace("-", "");
        LoginRegisterManager.getInstance().getSessionInfoProvider().onUserChange(prvUuid, uuid);
    }

    /**
     * Each call queues another run of the same task. Because the task reads the fields when it
     * runs, several quick calls each write the state current at that time.
     */
    synchronized void saveAsync() {
        ioExecutor.execute(saveTask);
    }

    static UserInfo loadFromStore() {
        // Gets null when nothing is stored or the file cannot be decoded.
        UserFileStore fileStore = UserFileStore.getInstance();
        UserInfo user = fileStore.load();
        // toString() holds the tokens, so only the outcome is logged
        Logger.error(TAG, "<-- LOAD " + (user != null ? "user" : "null") + " -->");
        return user;
    }

    public String toQueryString() {
        // userName is sent as both account and nickName, and uuid is sent as userId. sessionKey,
        // loginType and tokenTime are not included.
        return new ParamsBuilder().put("account", userName).put("mobNum", mobNum).put("email", email)
                .put("nickName", userName).put("uid", uid).put("userId", uuid).put("activateEmail", emailBound)
                .put("activateSMS", mobBound).put("token", token).put("tokenExpire", tokenExpire)
                .put("refreshToken", refreshToken).put("refreshTokenExpire", refreshTokenExpire)
                .put("lastLoginMethod", lastLoginMethod)
                .build();
    }

    @Override
    public String toString() {
        return "WacUserInfo{" +
                "mUserName='" + userName + '\'' +
                ", mUuid='" + uuid + '\'' +
                ", mUid=" + uid +
                ", mEmail='" + email + '\'' +
                ", mIsEmailBound=" + emailBound +
                ", mMobNum='" + mobNum + '\'' +
                ", mIsMobNumBound=" + mobBound +
                ", mToken='" + token + '\'' +
                ", mRefreshToken='" + refreshToken + '\'' +
                ", mLoginType=" + loginType +
                ", mIoThread=" + ioExecutor +
                ", mSaveTask=" + saveTask +
                ", mTokenTime=" + tokenTime +
                ", mTokenExpire=" + tokenExpire +
                ", mRefreshTokenExpire=" + refreshTokenExpire +
                '}';
    }
}
