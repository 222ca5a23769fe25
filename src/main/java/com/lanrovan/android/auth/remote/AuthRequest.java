/*
 * Builds and sends the authorization HTTP calls as lazy RxJava 1 observables: fetching the first
 * or the updated agreement, authorizing, binding, and loading stored auth info. Each public
 * request method first fills a JSON body, then calls postRequest, which emits one configured
 * RequestBuilder when subscribed. The method flatMaps that builder into an Observable.create block
 * that attaches error and success listeners before calling send, and the success listener parses
 * the response into the emitted value. Nothing goes over the network until the returned observable
 * is subscribed, and each new subscription repeats the whole chain and sends again. loadAuthInfo
 * uses a DataLoader instead and, on success, stores the result both in AuthService and in the auth
 * file.
 */
package com.lanrovan.android.auth.remote;

import android.app.Activity;
import android.util.Log;

import com.lanrovan.android.auth.AuthManager;
import com.lanrovan.android.auth.AuthService;
import com.lanrovan.android.auth.model.AgreementContent;
import com.lanrovan.android.auth.model.AgreementLink;
import com.lanrovan.android.auth.model.AuthAgreementInfo;
import com.lanrovan.android.auth.model.AuthInfo;
import com.lanrovan.android.auth.model.AuthResult2;
import com.lanrovan.android.auth.util.AuthFileUtil;
import com.lanrovan.android.auth.util.ResponseDecoder;
import com.lanrovan.android.auth.view.BindAuthDialog;
import com.lanrovan.android.envmanagersdk.EnvConfig;
import com.lanrovan.android.trinityinterface.RequestListener;
import com.lanrovan.android.trinityinterface.TrinityCallback;
import com.lanrovan.android.trinityinterface.TrinityException;
import com.lanrovan.android.trinitymanage.DataLoader;
import com.lanrovan.android.trinitymanage.TrinityManager;
import com.lanrovan.android.trinitymanage.request.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Holds only static methods and no fields, so calls share no state here beyond the TrinityManager
 * and AuthService singletons they read.
 */
public class AuthRequest {

    /**
     * 授权绑定前请求的url，用于获取需要绑定的信息，提供给用户确认
     * @param sourceBid 请求方bid
     * @param targetBid 授权方bid
     */

    public static Observable<AuthAgreementInfo> fetchAuthorizationAgreement(String sourceBid, String targetBid) {
        // The body nests both ids under "local", e.g. sourceBid "a", targetBid "b" gives
        // {"local":{"sourceBid":"a","targetBid":"b"}}.
        JSONObject paramObj = new JSONObject();


        // A JSONException is only printed, so the request still goes out with whatever keys were
        // put before the failure.
        try {
            JSONObject local = new JSONObject();
            // The same sourceBid/targetBid keys as fetchUpdatedAgreement sends.
            local.put("sourceBid", sourceBid);
            local.put("targetBid", targetBid);
            paramObj.put("local", local);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is the configured "sdk-download-host" value followed by the fixed path; building
        // the observable sends nothing yet.
        Observable<RequestBuilder> requestBodyObservable
                = postRequest(EnvConfig.get("sdk-download-host") + "/client/dispatch/api/authorization-agreement", paramObj);

        // postRequest emits exactly one builder and then completes, so flatMap subscribes to
        // exactly one inner request observable per subscription.
        Observable<AuthAgreementInfo> authDialogInfoObservable
                = requestBodyObservable.flatMap(new Func1<RequestBuilder, Observable<AuthAgreementInfo>>(){

            @Override
            public Observable<AuthAgreementInfo> call(RequestBuilder request) {
                Observable<AuthAgreementInfo> agreementObservable = createAgreement(request);
                return agreementObservable;
            }

            public Observable<AuthAgreementInfo> createAgreement(final RequestBuilder request) {
                Observable<AuthAgreementInfo> observable =
                        Observable.create(new Observable.OnSubscribe<AuthAgreementInfo>() {

                            @Override
                            public void call(Subscriber<? super AuthAgreementInfo> subscriber) {
                                subscribe(subscriber);
                            }

                            // Both listeners are set on the builder before send so that the
                            // callbacks are in place when the response arrives; each setter's
                            // return value is used for the next step.
                            public void subscribe(final Subscriber<? super AuthAgreementInfo> subscriber) {
                                RequestBuilder withErrorListener = request.setErrorListener(new RequestListener.OnError(){

                                    @Override
                                    public void onError(TrinityException error) {
                                        // Transport errors reach the subscriber unchanged as the
                                        // TrinityException the request layer reported.
                                        subscriber.onError(error);
                                    }
                                });
                                RequestBuilder withSuccessListener = withErrorListener.setSuccessListener(new RequestListener.OnSuccess(){

                                    @Override
                                    public void onSuccess(Object response) {
                                        parseAgreement((String) response);
                                    }

                                    public void parseAgreement(String response) {
                                        try {
                                            // The raw response is passed through ResponseDecoder
                                            // with its KEY before JSON parsing; authorize, by
                                            // contrast, parses its response directly.
                                            String jsonString = ResponseDecoder.decode(response, ResponseDecoder.KEY);
                                            AuthAgreementInfo authAgreementInfo = new AuthAgreementInfo();
                                            JSONObject jsonObj = new JSONObject(jsonString);
                                            // Every getString/getInt/getJSONObject here throws
                                            // JSONException when its key is missing, which the
                                            // catch below turns into onError, so a partly filled
                                            // info object is never emitted.
                                            authAgreementInfo.sourceBid = jsonObj.getString("sourceBid");
                                            authAgreementInfo.targetBid = jsonObj.getString("targetBid");
                                            authAgreementInfo.agreementVersion = jsonObj.getInt("agreementVersion");
                                            // A fresh AgreementContent is attached before its
                                            // fields are filled from the nested "agreementContent"
                                            // object.
                                            authAgreementInfo.agreementContent = new AgreementContent();
                                            JSONObject contentObj = jsonObj.getJSONObject("agreementContent");

                                            authAgreementInfo.agreementContent.sourceName = contentObj.getString("sourceName");
                                            authAgreementInfo.agreementContent.sourceIcon = contentObj.getString("sourceIcon");
                                            authAgreementInfo.agreementContent.targetName = contentObj.getString("targetName");
                                            authAgreementInfo.agreementContent.targetIcon = contentObj.getString("targetIcon");
                                            authAgreementInfo.agreementContent.cancelBntText = contentObj.getString("cancelBntText");
                                            authAgreementInfo.agreementContent.okBntText = contentObj.getString("okBntText");
                                            // Items are added in array order; for example
                                            // ["x","y"] appends "x" then "y" to agreementItems,
                                            // and an empty array adds nothing.
                                            JSONArray agreementItemArray = contentObj.getJSONArray("agreementItems");
                                            int i = 0;
                                            while (i < agreementItemArray.length()) {
                                                authAgreementInfo.agreementContent.agreementItems.add(agreementItemArray.getString(i));
                                                ++i;
                                            }

                                            // Each link entry must be an object with "title" and
                                            // "link"; for example two entries yield two
                                            // AgreementLink objects, appended in the same order.
                                            JSONArray agreementLinksArray = contentObj.getJSONArray("agreementLinks");
                                            int j = 0;
                                            while (j < agreementLinksArray.length()) {
                                                JSONObject linkObj = agreementLinksArray.getJSONObject(j);
                                                AgreementLink link = new AgreementLink();
                                                link.title = linkObj.getString("title");
                                                link.link = linkObj.getString("link");
                                                authAgreementInfo.agreementContent.agreementLinks.add(link);
                                                ++j;
                                            }

                                            // On success exactly one value is emitted, followed by
                                            // completion.
                                            subscriber.onNext(authAgreementInfo);
                                            subscriber.onCompleted();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            subscriber.onError(e);
                                        }
                                    }
                                });
                                withSuccessListener.send();
                            }
                        });
                return observable;
            }
        });
        return authDialogInfoObservable;
    }

    /**
     * 获取更新后的授权协议
     * @param sourceBid 请求方bid
     * @param targetBid 授权方bid
     */

    public static Observable<AuthAgreementInfo> fetchUpdatedAgreement(String sourceBid, String targetBid) {
        // Same nested "local" body shape as fetchAuthorizationAgreement.
        JSONObject paramObj = new JSONObject();

        try {
            JSONObject local = new JSONObject();
            local.put("sourceBid", sourceBid);
            local.put("targetBid", targetBid);
            paramObj.put("local", local);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same host as the first agreement; only the path differs, pointing to the
        // updated-agreement endpoint.
        Observable<RequestBuilder> requestBodyObservable
                = postRequest(EnvConfig.get("sdk-download-host") + "/client/dispatch/api/authorization-updated-agreement", paramObj);

        Observable<AuthAgreementInfo> authUpdatedDialogInfoObservable
                = requestBodyObservable.flatMap(new Func1<RequestBuilder, Observable<AuthAgreementInfo>>(){

            @Override
            public Observable<AuthAgreementInfo> call(RequestBuilder requestBody) {
                Observable<AuthAgreementInfo> agreementObservable = createAgreement(requestBody);
                return agreementObservable;
            }

            public Observable<AuthAgreementInfo> createAgreement(final RequestBuilder request) {
                Observable<AuthAgreementInfo> observable =
                        Observable.create(new Observable.OnSubscribe<AuthAgreementInfo>() {

                            @Override
                            public void call(Subscriber<? super AuthAgreementInfo> subscriber) {
                                subscribe(subscriber);
                            }

                            // Listeners are wired and send is called in the same order as in
                            // fetchAuthorizationAgreement.
                            public void subscribe(final Subscriber<? super AuthAgreementInfo> subscriber) {
                                RequestBuilder withErrorListener = request.setErrorListener(new RequestListener.OnError(){

                                    @Override
                                    public void onError(TrinityException error) {
                                        subscriber.onError(error);
                                    }
                                });
                                RequestBuilder withSuccessListener = withErrorListener.setSuccessListener(new RequestListener.OnSuccess(){

                                    @Override
                                    public void onSuccess(Object response) {
                                        parseUpdatedAgreement((String) response);
                                    }

                                    public void parseUpdatedAgreement(String response) {
                                        try {
                                            // Decoded with the same ResponseDecoder key as the
                                            // first agreement response.
                                            String jsonString = ResponseDecoder.decode(response, ResponseDecoder.KEY);
                                            // Logs the whole decoded JSON at debug level under the
                                            // "AuthDebug" tag.
                                            Log.d("AuthDebug", jsonString);
                                            AuthAgreementInfo authUpdatedAgreementInfo = new AuthAgreementInfo();
                                            JSONObject jsonObjc = new JSONObject(jsonString);
                                            authUpdatedAgreementInfo.sourceBid = jsonObjc.getString("sourceBid");
                                            authUpdatedAgreementInfo.targetBid = jsonObjc.getString("targetBid");
                                            authUpdatedAgreementInfo.agreementVersion = jsonObjc.getInt("agreementVersion");
                                            // From the content object only "agreementLinks" is
                                            // read here; names, icons, button texts and items are
                                            // not parsed, so those AgreementContent fields are
                                            // left as the new object sets them.
                                            JSONObject jsonContent = jsonObjc.getJSONObject("agreementContent");

                                            JSONArray arrayLink = jsonContent.getJSONArray("agreementLinks");
                                            // The content is built in a local object and attached
                                            // only after every link parses, so a failure part way
                                            // never exposes partial links.
                                            AgreementContent content = new AgreementContent();
                                            int i = 0;
                                            while (i < arrayLink.length()) {
                                                AgreementLink link = new AgreementLink();
                                                JSONObject linkObj = arrayLink.getJSONObject(i);
                                                link.title = linkObj.getString("title");
                                                link.link = linkObj.getString("link");
                                                content.agreementLinks.add(link);
                                                ++i;
                                            }
                                            authUpdatedAgreementInfo.agreementContent = content;
                                            // One value, then completion; any missing key above
                                            // goes to the catch and onError instead.
                                            subscriber.onNext(authUpdatedAgreementInfo);
                                            subscriber.onCompleted();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            subscriber.onError(e);
                                        }
                                    }
                                });
                                withSuccessListener.send();
                            }
                        });
                return observable;
            }
        });
        return authUpdatedDialogInfoObservable;
    }

    /**
     * 请求进行此次授权
     * @param sourceBid 请求方bid
     * @param targetBid 授权方bid
     * @param agreementVersion 请求方获取的协议版本号
     * @return 服务端返回的 tip
     */

    public static Observable<String> authorize(String sourceBid, String targetBid, int agreementVersion) {
        // Unlike the agreement requests, this body is flat, e.g.
        // {"sourceBid":"a","targetBid":"b","agreementVersion":3}.
        JSONObject params = new JSONObject();

        try {
            params.put("sourceBid", sourceBid);
            params.put("targetBid", targetBid);
            params.put("agreementVersion", agreementVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the request body at debug level under the "request" tag.
        Log.d("request", params.toString());
        Observable<RequestBuilder> requestBodyObservable
                = postRequest(EnvConfig.get("sdk-auth-host") + "/authorize/client/api/authorize", params);
        Observable<String> authorizeObservable
                = requestBodyObservable.flatMap(new Func1<RequestBuilder, Observable<String>>(){

            @Override
            public Observable<String> call(RequestBuilder requestBody) {
                Observable<String> tipObservable = createRequest(requestBody);
                return tipObservable;
            }

            public Observable<String> createRequest(final RequestBuilder request) {
                Observable<String> observable =
                        Observable.create(new Observable.OnSubscribe<String>() {

                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                subscribe(subscriber);
                            }

                            // Listeners are attached first and send is called last, as in the
                            // agreement requests.
                            public void subscribe(final Subscriber<? super String> subscriber) {
                                RequestBuilder withErrorListener = request.setErrorListener(new RequestListener.OnError(){

                                    @Override
                                    public void onError(TrinityException error) {
                                        subscriber.onError(error);
                                    }
                                });
                                RequestBuilder withSuccessListener = withErrorListener.setSuccessListener(new RequestListener.OnSuccess(){

                                    @Override
                                    public void onSuccess(Object response) {
                                        parseTip((String) response);
                                    }

                                    public void parseTip(String response) {
                                        try {
                                            // The response is parsed as plain JSON without
                                            // ResponseDecoder.
                                            JSONObject responseObj = new JSONObject(response);
                                            // Only "tip" is read; for example
                                            // {"tip":"ok","code":0} emits "ok", and a response
                                            // without "tip" becomes onError.
                                            String tip = responseObj.getString("tip");
                                            subscriber.onNext(tip);
                                            subscriber.onCompleted();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            subscriber.onError(e);
                                        }
                                    }
                                });
                                withSuccessListener.send();
                            }
                        });
                return observable;
            }
        });
        return authorizeObservable;
    }

    /**
     * 加载授权信息，解析成功后保存到本地
     */
    public static Observable<Boolean> loadAuthInfo() {
        // Unlike the other requests, this does not go through postRequest; the DataLoader is
        // created and started inside the subscription itself.
        Observable<Boolean> loadAuthinfoObservable
                = Observable.create(new Observable.OnSubscribe<Boolean>(){

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscribe(subscriber);
            }

            public void subscribe(final Subscriber<? super Boolean> subscriber) {
                // The loader's host comes from TrinityManager's config rather than from EnvConfig.
                DataLoader authRequest = new DataLoader(TrinityManager.getInstance().getConfig().getHost());
                // The first argument is AuthManager.TAG and the second is null; registering the
                // callback only prepares the load, which begins at start below.
                authRequest.load(AuthManager.TAG, null, new TrinityCallback(){

                    @Override
                    public void onSuccess(Object response) {
                        saveAuthInfo((String) response);
                    }

                    public void saveAuthInfo(String successStr) {
                        // AuthService decides validity; a null result is treated as unusable data.
                        AuthInfo authInfo = AuthService.getInstance().parseAuthInfo(successStr);
                        if (authInfo != null) {
                            // The parsed info is set in memory first, then the raw response string
                            // (not the parsed object) is written to the auth file, and only after
                            // both is true emitted.
                            AuthService.getInstance().setAuthInfo(authInfo);
                            AuthFileUtil.write(successStr.getBytes(), AuthFileUtil.getAuthFile());
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        } else {
                            // Error code 1 with a message meaning "data error, please retry
                            // later"; nothing is stored in this branch.
                            subscriber.onError(new TrinityException(1, "数据异常, 请稍后重试"));
                        }
                        // Logs the raw response in both branches, after the subscriber has already
                        // been notified.
                        Log.d(AuthManager.TAG, successStr);
                    }

                    @Override
                    public void onError(TrinityException error) {
                        // The error is forwarded first and its message logged afterwards.
                        subscriber.onError(error);
                        Log.d(AuthManager.TAG, error.getMessage());
                    }
                });
                // Called after load so that the callback is registered before loading begins.
                authRequest.start();
            }
        });
        return loadAuthinfoObservable;
    }


    /**
     * 提交绑定信息，activity 不为空时弹出绑定提示框；请求成功或失败都发出 true
     */
    public static Observable<Boolean> bindAuth(String sourceBid, String targetBid, String tipInfo, final Activity activity) {
        // Flat body carrying the tip, e.g. {"sourceBid":"a","targetBid":"b","tip":"t"}; the tip is
        // the text authorize emits.
        JSONObject params = new JSONObject();

        try {
            params.put("sourceBid", sourceBid);
            params.put("targetBid", targetBid);
            params.put("tip", tipInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("request", params.toString());
        // Same auth host as authorize, with the bindAuthInfo path.
        Observable<RequestBuilder> requestBodyObservable
                = postRequest(EnvConfig.get("sdk-auth-host") + "/authorize/client/api/bindAuthInfo", params);
        Observable<Boolean> bindAuthObservable
                = requestBodyObservable.flatMap(new Func1<RequestBuilder, Observable<Boolean>>(){

            @Override
            public Observable<Boolean> call(RequestBuilder requestBody) {
                Observable<Boolean> resultObservable = createRequest(requestBody);
                return resultObservable;
            }

            public Observable<Boolean> createRequest(final RequestBuilder request) {
                Observable<Boolean> observable =
                        Observable.create(new Observable.OnSubscribe<Boolean>() {

                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                subscribe(subscriber);
                            }

                            public void subscribe(final Subscriber<? super Boolean> subscriber) {
                                // The dialog is shown on subscription, before the request is sent,
                                // and again on each new subscription; with a null activity the
                                // request is sent without any dialog.
                                if (activity != null) {
                                    BindAuthDialog dialog = new BindAuthDialog();
                                    // Uses the activity's framework FragmentManager with the tag
                                    // "BindAuthDialog"; nothing in this method dismisses it.
                                    dialog.show(activity.getFragmentManager(), "BindAuthDialog");
                                }

                                RequestBuilder withErrorListener = request.setErrorListener(new RequestListener.OnError(){

                                    // 请求失败同样视为绑定完成
                                    @Override
                                    public void onError(TrinityException error) {
                                        subscriber.onNext(true);
                                        subscriber.onCompleted();
                                    }
                                });
                                // Because both listeners emit true and complete, this observable
                                // never signals onError from the request.
                                RequestBuilder withSuccessListener = withErrorListener.setSuccessListener(new RequestListener.OnSuccess(){

                                    @Override
                                    public void onSuccess(Object response) {
                                        onBindResult((String) response);
                                    }

                                    // The response body is not inspected; any successful response
                                    // produces true.
                                    public void onBindResult(String result) {
                                        subscriber.onNext(true);
                                        subscriber.onCompleted();
                                    }
                                });
                                // Sent only after both listeners are attached and the dialog has
                                // been shown.
                                withSuccessListener.send();
                            }
                        });
                return observable;
            }
        });
        return bindAuthObservable;
    }

    /**
     * The agreement for a first authorization, as the overlay shows it.
     */
    public static Observable<AuthResult2> requestPrimary(String id, String type) {
        // Each AuthAgreementInfo is passed to the AuthResult2 constructor; errors from the fetch
        // pass through map unchanged, and id and type are sent as sourceBid and targetBid.
        return fetchAuthorizationAgreement(id, type).map(AuthResult2::new);
    }

    /**
     * The updated agreement, for an authorization confirmed once more.
     */
    public static Observable<AuthResult2> requestSecondary(String id, String type) {
        // Same mapping as requestPrimary but over fetchUpdatedAgreement, so the AuthResult2
        // receives content holding only links.
        return fetchUpdatedAgreement(id, type).map(AuthResult2::new);
    }

    /**
     * Lazily builds a request: each subscription calls newRequest again and sets context, headers,
     * URL and JSON body before emitting it.
     */
    private static Observable<RequestBuilder> postRequest(final String path, final JSONObject jsonObj) {
        Observable<RequestBuilder> postObservable
                = Observable.create(new Observable.OnSubscribe<RequestBuilder>() {

            @Override
            public void call(Subscriber<? super RequestBuilder> subscriber) {
                subscribe(subscriber);
            }

            public void subscribe(final Subscriber<? super RequestBuilder> subscriber) {
                // Each setter's returned builder is used for the next step, so the emitted builder
                // carries all four settings.
                RequestBuilder requestBody = TrinityManager.getInstance().newRequest();
                RequestBuilder withContext = requestBody.setContext(TrinityManager.getInstance().getContext());
                // Headers come from TrinityManager at subscription time, not when the observable
                // was created.
                RequestBuilder withHeaders = withContext.setHeaders(TrinityManager.getInstance().getHeaders());
                RequestBuilder withUrl = withHeaders.setUrl(path);
                RequestBuilder withBody = withUrl.setBody(jsonObj);
                // Emits exactly one builder and completes; callers rely on this single emission in
                // their flatMap.
                subscriber.onNext(withBody);
                subscriber.onCompleted();
            }
        });
        return postObservable;
    }
}
