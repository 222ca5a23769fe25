/*
 * Routes a URL bundle through a staged RxJava pipeline. It builds a route context, runs the
 * interceptors at four stages, rewrites and checks the bundle against the loaded config, picks a
 * handler for the target and delivers the handler's result. One instance holds the allowed schemes
 * and two handler maps keyed by type. updateRouterConfig fetches router config once and passes it
 * to NeutronConfigManager, whose config the rewrite, target-code and target-type lookups read.
 * Until that config is loaded, bundles pass through unrewritten, canHandle returns false, and open
 * fails with TARGET_NOT_IMPLEMENT for well-formed bundles.
 */
package com.lanrovan.android.neutron;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.lanrovan.android.configsdk.ConfigSdk;
import com.lanrovan.android.neutron.chain.Interceptors;
import com.lanrovan.android.neutron.chain.RouteContext;
import com.lanrovan.android.neutron.dispatch.IntentDispatcher;
import com.lanrovan.android.neutron.exception.HandlerException;
import com.lanrovan.android.neutron.report.ErrorReporter;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.ErrorInfo;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutron.storage.ConfigCache;
import com.lanrovan.android.neutron.storage.ConfigFiles;
import com.lanrovan.android.neutron.trace.NodeInfo;
import com.lanrovan.android.neutron.trace.NodeTracker;
import com.lanrovan.android.neutron.vo.NeutronConfig;
import com.lanrovan.android.neutron.vo.RewriteConfig;
import com.lanrovan.android.neutron.vo.RouterConfig;
import com.lanrovan.android.trinityconfig.TrinityConfig;
import com.lanrovan.android.trinityconfig.device.DeviceInfo;
import com.lanrovan.android.trinityinterface.TrinityCallback;
import com.lanrovan.android.trinityinterface.TrinityError;
import com.lanrovan.android.trinitymanage.TrinityManager;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.common.app.UserInfoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class NeutronManage {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static NeutronManage instance = new NeutronManage();
    /**
     * Set before the request is sent and never reset, so only the first updateRouterConfig call
     * fetches. A failed fetch is not retried by this instance.
     */
    private boolean started = false;

    /**
     * Checked by isSchemeAllowed. The instance initializer below fills it before the constructor
     * body runs.
     */
    List<String> schemes = new ArrayList<>();
    /**
     * Keys are target types from the router config. Registering the same type again replaces the
     * earlier handler.
     */
    private Map<String, TargetHandler> targetHandlers = new HashMap<>();
    private Map<String, ViewHandler> viewHandlers = new HashMap<>();

    {
        schemes.add("nt");
        schemes.add("http");
        schemes.add("https");
    }

    private NeutronManage() {
    }

    public static NeutronManage getInstance() {
        return instance;
    }

    /**
     * Only the first call has any effect. On success the data is cached, applied in memory, then
     * written to the router file, in that order. Any exception stops the remaining steps and is
     * only logged. For example, if loadConfig throws, the cache holds the new data but the file is
     * not rewritten.
     */
    public void updateRouterConfig() {
        if (started) {
            return;
        }
        started = true;

        TrinityManager
                .getInstance()
                .getConfigCenter()
                .request(
                        "neutronRouterRewrite",
                        buildRouterParams(),
                        new TrinityCallback<String>() {
                            // A failure is ignored, so whatever config NeutronConfigManager
                            // already holds stays in use.
                            @Override
                            public void onFailure(TrinityError error) {
                            }

                            @Override
                            public void onSuccess(String data) {
                                try {
                                    ConfigCache.save(data, ConfigCache.ROUTER);
                                    NeutronConfigManager.getInstance().loadConfig(data);
                                    ConfigFiles.write(data.getBytes(), ConfigFiles.getRouterFile());
                                    Log.d("\u8def\u7531\u751f\u6548", "Router data : " + data);
                                } catch (Exception e) {
                                    Log.e("\u8def\u7531\u66f4\u65b0\u5931\u8d25", e.getMessage());
                                }
                            }
                        }
                );
    }

    /**
     * Always takes the target-handler path, because forView is false.
     */
    public void route(IBundle bundle) {
        open(bundle, false);
    }

    /**
     * Hands the host of the bundle's URL to ConfigSdk. Only Intent results reach this call.
     */
    private void cacheHost(IBundle bundle) {
        String host = bundle.getURL().getHost();
        ConfigSdk.updateHost(host);
    }

    /**
     * Reached only after getTargetCode returned non-null for this bundle, and that requires a
     * loaded config, so getConfig() is not null here.
     */
    private String getTargetType(IBundle bundle) {
        return NeutronConfigManager.getInstance().getConfig().getRouter().getTargetType(bundle.getSource());
    }

    private void dispatchIntent(IBundle bundle, Intent intent) {
        IntentDispatcher.getInstance().dispatch(bundle, intent);
    }

    /**
     * Returns null instead of a bundle whose parse status is anything other than PARSE_OK. open
     * then calls rewriteBundle a second time to build the matching error.
     */
    public IBundle resolveBundle(IBundle bundle) {
        IBundle resultBundle = rewriteBundle(bundle);

        if (isParseFailed(resultBundle)) {
            return null;
        } else {
            return resultBundle;
        }
    }

    /**
     * With no config loaded the input bundle is returned unchanged, so its own parse status
     * decides whether routing continues.
     */
    private IBundle rewriteBundle(IBundle bundle) {
        NeutronConfig config = NeutronConfigManager.getInstance().getConfig();
        if (config == null) {
            return bundle;
        }
        RewriteConfig rewriteConfig = config.getRewrite();
        return rewriteConfig.rewrite(bundle);
    }

    public void registerTargetHandler(String type, TargetHandler handler) {
        targetHandlers.put(type, handler);
    }

    public void registerViewHandler(String type, ViewHandler handler) {
        viewHandlers.put(type, handler);
    }

    /**
     * Null means either no config is loaded or the router config has no code for this source. open
     * treats both as TARGET_NOT_IMPLEMENT.
     */
    public String getTargetCode(String source) {
        NeutronConfig config = NeutronConfigManager.getInstance().getConfig();
        return config == null ? null : config.getRouter().getTargetCode(source);
    }

    /**
     * Builds a bundle from the raw URL, rewrites it and checks only that its source maps to a
     * target code. Parse status and scheme are not checked here.
     */
    public boolean canHandle(String url) {
        NeutronConfig config = NeutronConfigManager.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        RouterConfig routerConfig = config.getRouter();
        IBundle rawBundle = BundleFactory.getInstance().generateBundle(url, null);
        IBundle bundle = rewriteBundle(rawBundle);
        return routerConfig.getTargetCode(bundle.getSource()) != null;
    }

    /**
     * Only URL_ERROR maps to its own error. Every other non-OK status becomes URL_PARAMETER_ERROR.
     * In both cases the error is also reported together with the bundle.
     */
    private NeutronError buildParseError(IBundle bundle) {
        NeutronError neutronError;
        if (bundle.getParseStatus() == IBundle.ParseStatus.URL_ERROR) {
            neutronError = new NeutronError(ErrorInfo.URL_ERROR.getCode(), ErrorInfo.URL_ERROR.getMessage());
            new ErrorReporter().setError(ErrorInfo.URL_ERROR).setBundle(bundle).report();
        } else {
            neutronError = new NeutronError(
                    ErrorInfo.URL_PARAMETER_ERROR.getCode(),
                    ErrorInfo.URL_PARAMETER_ERROR.getMessage());
            new ErrorReporter().setError(ErrorInfo.URL_PARAMETER_ERROR).setBundle(bundle).report();

        }
        return neutronError;
    }

    private boolean isParseFailed(IBundle bundle) {
        return bundle.getParseStatus() != IBundle.ParseStatus.PARSE_OK;
    }

    /**
     * No scheduler is applied here, so the stages run on the calling thread unless an
     * interceptor's observable switches threads. The order is BEFORE_NEUTRON interceptors, rewrite
     * and target check, BEFORE_TARGET interceptors, handler, AFTER_TARGET interceptors, delivery,
     * then AFTER_NEUTRON interceptors.
     */
    public void open(final IBundle bundle, final boolean forView) {
        Observable
                .create(new Observable.OnSubscribe<RouteContext>() {

                    @Override
                    public void call(Subscriber<? super RouteContext> subscriber) {
                        // The source starts as the unrewritten one and is replaced after the
                        // rewrite. nodeId is generated once and reused when the node is tracked
                        // and when the id is attached to the result.
                        RouteContext context = new RouteContext();
                        context.source = bundle.getSource();
                        context.activity = bundle.getActivity();
                        context.stage = RouteContext.Stage.BEFORE_NEUTRON;
                        context.nodeId = NodeTracker.generateId();
                        subscriber.onNext(context);
                        subscriber.onCompleted();
                    }
                })
                .flatMap(new Func1<RouteContext, Observable<RouteContext>>() {
                    @Override
                    public Observable<RouteContext> call(final RouteContext context) {
                        // flatMap runs the later stages once per string that intercept emits. If
                        // intercept completes without emitting, routing stops and neither callback
                        // is called. If it errors, the error goes to the error handler at the end.
                        return Interceptors.intercept(context).map(new Func1<String, RouteContext>() {
                            @Override
                            public RouteContext call(String stageName) {
                                return context;
                            }
                        });
                    }
                })
                .flatMap(new Func1<RouteContext, Observable<RouteContext>>() {
                    @Override
                    public Observable<RouteContext> call(final RouteContext context) {
                        return Observable.create(new Observable.OnSubscribe<RouteContext>() {
                            @Override
                            public void call(Subscriber<? super RouteContext> subscriber) {
                                // The rewrite reads the bundle passed to open, not the context, so
                                // it runs after the BEFORE_NEUTRON interceptors. Any parse error
                                // is built from the rewritten bundle.
                                IBundle rewrittenBundle = resolveBundle(bundle);
                                // A null result means a parse failure. The error is built from a
                                // fresh rewrite, because resolveBundle does not return the failed
                                // bundle.
                                if (rewrittenBundle == null) {
                                    subscriber.onError(buildParseError(rewriteBundle(bundle)));
                                } else {
                                    context.source = rewrittenBundle.getSource();
                                    // Looked up from the rewritten source, so a rewrite can change
                                    // which target the route reaches.
                                    context.targetCode = getTargetCode(rewrittenBundle.getSource());
                                    if (context.targetCode == null) {
                                        subscriber.onError(new NeutronError(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), ErrorInfo.TARGET_NOT_IMPLEMENT.getMessage()));
                                    } else {
                                        // The rewritten bundle is stored in the context, and every
                                        // later stage reads it instead of the bundle passed to
                                        // open.
                                        context.stage = RouteContext.Stage.BEFORE_TARGET;
                                        context.bundle = rewrittenBundle;
                                        subscriber.onNext(context);
                                        subscriber.onCompleted();
                                    }
                                }
                            }
                        });
                    }
                })
                .flatMap(new Func1<RouteContext, Observable<RouteContext>>() {
                    @Override
                    public Observable<RouteContext> call(final RouteContext context) {
                        // BEFORE_TARGET interceptors see the rewritten bundle and the target code
                        // before any handler runs.
                        return Interceptors.intercept(context).map(new Func1<String, RouteContext>() {
                            @Override
                            public RouteContext call(String stageName) {
                                return context;
                            }
                        });
                    }
                })
                .flatMap(new Func1<RouteContext, Observable<RouteContext>>() {
                    @Override
                    public Observable<RouteContext> call(final RouteContext context) {
                        return Observable.create(new Observable.OnSubscribe<RouteContext>() {
                            @Override
                            public void call(Subscriber<? super RouteContext> subscriber) {

                                Object result;
                                // Both maps are looked up no matter what forView is, and the flag
                                // only decides which result is used.
                                TargetHandler handler = targetHandlers.get(getTargetType(context.bundle));
                                ViewHandler viewHandler = viewHandlers.get(getTargetType(context.bundle));
                                // forView picks the handler map. False uses targetHandlers and
                                // true uses viewHandlers, both keyed by the target type of the
                                // rewritten bundle. When the chosen map has no entry, the lookup
                                // falls back to NeutronHandlerFactory by target code.
                                if (!forView && handler != null) {
                                    result = handler.handle(context.bundle);
                                } else if (forView && viewHandler != null) {
                                    result = viewHandler.handle(context.bundle);
                                } else {
                                    NeutronHandler factoryHandler = null;
                                    try {
                                        // A HandlerException from the factory is turned into its
                                        // error and ends the pipeline. A null handler ends it with
                                        // TARGET_NOT_IMPLEMENT.
                                        factoryHandler = NeutronHandlerFactory.getInstance().getHandler(context.targetCode);
                                    } catch (HandlerException handlerException) {
                                        handlerException.printStackTrace();
                                        subscriber.onError(handlerException.getError());
                                        return;
                                    }
                                    if (factoryHandler == null) {
                                        subscriber.onError(new NeutronError(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), ErrorInfo.TARGET_NOT_IMPLEMENT.getMessage()));
                                        return;
                                    }
                                    result = factoryHandler.handle(context.bundle);
                                }
                                // The handler result may be any object or null. Delivery below
                                // acts only on Intent and Fragment.
                                context.stage = RouteContext.Stage.AFTER_TARGET;
                                context.result = result;

                                subscriber.onNext(context);
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .flatMap(new Func1<RouteContext, Observable<RouteContext>>() {
                    @Override
                    public Observable<RouteContext> call(final RouteContext context) {
                        // AFTER_TARGET interceptors can read context.result before it is
                        // delivered.
                        return Interceptors.intercept(context).map(new Func1<String, RouteContext>() {
                            @Override
                            public RouteContext call(String stageName) {
                                return context;
                            }
                        });
                    }
                })
                .flatMap(new Func1<RouteContext, Observable<RouteContext>>() {
                    @Override
                    public Observable<RouteContext> call(final RouteContext context) {
                        return Observable.create(new Observable.OnSubscribe<RouteContext>() {
                            @Override
                            public void call(Subscriber<? super RouteContext> subscriber) {
                                final Object result = context.result;
                                String nodeID = context.nodeId;
                                // Records a node keyed by the bundle's node id and the id
                                // generated for this route, together with the bundle's full URL.
                                NodeTracker.getInstance().addNode(context.bundle.getNodeID(), context.nodeId, new NodeInfo(context.bundle.getURL().toString()));
                                // Only an Intent gets the host cached and is handed to the
                                // dispatcher. A Fragment instead gets the id in its arguments and
                                // is passed to the view callback, if any. Other results go on to
                                // AFTER_NEUTRON unchanged.
                                if (result instanceof Intent) {
                                    cacheHost(context.bundle);
                                    ((Intent) result).putExtra("NEUTRON_SOURCE_ID", nodeID);
                                    dispatchIntent(context.bundle, ((Intent) result));
                                } else if (result instanceof Fragment) {
                                    Fragment fragment = (Fragment) result;
                                    // Existing fragment arguments are reused, so their keys are
                                    // kept and only the source id is added or overwritten.
                                    Bundle bundle = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
                                    bundle.putString("NEUTRON_SOURCE_ID", nodeID);
                                    fragment.setArguments(bundle);
                                    if (context.bundle.getViewCallback() != null) {
                                        context.bundle.getViewCallback().onDone(fragment);
                                    }
                                }

                                context.stage = RouteContext.Stage.AFTER_NEUTRON;
                                subscriber.onNext(context);
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .flatMap(new Func1<RouteContext, Observable<RouteContext>>() {
                    @Override
                    public Observable<RouteContext> call(final RouteContext context) {
                        // Runs last, after the result has been delivered. An error here reaches
                        // the error handler but does not undo the delivery.
                        return Interceptors.intercept(context).map(new Func1<String, RouteContext>() {
                            @Override
                            public RouteContext call(String stageName) {
                                return context;
                            }
                        });
                    }
                })
                .subscribe(new Action1<Object>() {
                    // The success value is discarded. Results reach the caller only through the
                    // dispatcher or the view callback's onDone.
                    @Override
                    public void call(Object context) {
                        //do nothing
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A NeutronError goes to both the bundle callback and the view callback,
                        // whichever are set. Any other throwable, such as a runtime exception from
                        // a handler, is only printed and reaches neither callback.
                        if (throwable instanceof NeutronError) {
                            NeutronError neutronError = (NeutronError) throwable;
                            if (bundle.getCallBack() != null) {
                                bundle.getCallBack().onError(neutronError);
                            }
                            if (bundle.getViewCallback() != null) {
                                bundle.getViewCallback().onError(neutronError);
                            }
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Missing manufacturer or model values become empty strings. The other values are put exactly
     * as their sources return them. The user id is turned into text with String.valueOf.
     */
    private Map<String, String> buildRouterParams() {
        Map<String, String> params = new HashMap<>();

        Map<String, String> buildParams = DeviceInfo.getBuildParams();
        AppContextProvider provider = AppContextProvider.getInstance();
        UserInfoSource user = provider.getUserInfo();

        params.put("deviceID", provider.getDeviceId());
        params.put("manufacturer", buildParams.get("MANUFACTURER") == null ? "" : buildParams.get("MANUFACTURER"));
        params.put("model", buildParams.get("MODEL") == null ? "" : buildParams.get("MODEL"));
        params.put("mc", provider.getMc());
        params.put("os", "android");
        params.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        params.put("token", user.getToken());
        params.put("uid", String.valueOf(user.getUserId()));
        params.put("env", TrinityConfig.getInstance().getEnv());
        params.put("baseCandleTaskID", ConfigSdk.getCandleInfo().getBaseCandleTaskID());
        params.put("candleTaskID", ConfigSdk.getCandleInfo().getCandleTaskID());

        return params;
    }


    /**
     * An exact, case-sensitive match against nt, http and https. A null scheme returns false,
     * since the list holds no null element.
     */
    public boolean isSchemeAllowed(String scheme) {
        return schemes.contains(scheme);
    }
}
