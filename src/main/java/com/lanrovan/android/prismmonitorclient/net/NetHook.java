/*
 * Puts monitoring proxies into Volley request queues by reflection. hook wraps the Network of the
 * default queue, tagged as Volley, and of the okhttp queue, tagged as okhttp, in
 * ProxyVolleyNetwork. It also wraps each ResponseDelivery of the default queue's dispatchers in
 * ProxyVolleyResponseDelivery, and every proxy gets the same listener. Each step finds private
 * fields by name on RequestQueue and NetworkDispatcher and replaces their values in place. A
 * missing queue or a failed class lookup or field access makes that step give up quietly.
 */
package com.lanrovan.android.prismmonitorclient.net;

import com.android.volley.Network;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.lang.reflect.Field;

public class NetHook {

    /**
     * The three steps are independent, so a failure in one does not stop the others. Each replaces
     * whatever value the field holds now, so a second call wraps the existing proxies again.
     */
    public void hook(IHookListening listening) {
        hookNetWork(listening);
        hookResponseDelivery(listening);
        hookOkHttpNetWork(listening);
    }

    /**
     * Only the dispatchers in mDispatchers when this runs are changed. Only ClassNotFoundException
     * and IllegalAccessException are caught, so a ClassCastException from a field value would
     * reach hook's caller.
     */
    private void hookResponseDelivery(IHookListening listening) {
        RequestQueue requestQueue = VolleyTools.getDefaultRequestQueue();
        if (requestQueue == null) {
            return;
        }
        try {
            Class<?> rq = Class.forName("com.android.volley.RequestQueue");
            Field[] fields = rq.getDeclaredFields();
            if (fields == null || fields.length <= 0) {
                return;
            }
            for (Field field : fields) {
                // mDispatchers is the queue's array of NetworkDispatcher threads; its mDelivery
                // field is what each dispatcher uses to post results.
                if ("mDispatchers".equals(field.getName())) {
                    field.setAccessible(true);
                    NetworkDispatcher[] networkDispatchers = (NetworkDispatcher[]) field.get(requestQueue);
                    if (networkDispatchers == null) {
                        // A null array means the queue has no dispatchers yet, so there is nothing
                        // to wrap.
                        return;
                    }
                    for (NetworkDispatcher networkDispatcher : networkDispatchers) {
                        Class<?> networkDispatcherClazz = Class.forName("com.android.volley.NetworkDispatcher");
                        Field[] dispatcherFields = networkDispatcherClazz.getDeclaredFields();
                        if (dispatcherFields == null || dispatcherFields.length <= 0) {
                            continue;
                        }
                        for (Field dispatcherField : dispatcherFields) {
                            if ("mDelivery".equals(dispatcherField.getName())) {
                                dispatcherField.setAccessible(true);
                                ResponseDelivery responseDelivery = (ResponseDelivery) dispatcherField.get(networkDispatcher);
                                // The current delivery is handed to the proxy along with the
                                // listener.
                                ProxyVolleyResponseDelivery proxyVolleyResponseDelivery = new ProxyVolleyResponseDelivery(responseDelivery, listening);
                                dispatcherField.set(networkDispatcher, proxyVolleyResponseDelivery);
                                break;
                            }
                        }
                    }
                    // Only one field can be named mDispatchers, so the search stops once it has
                    // been handled.
                    break;
                }
            }

        } catch (ClassNotFoundException e) {
            // hooking is skipped when reflection fails
        } catch (IllegalAccessException e) {
            // hooking is skipped when reflection fails
        }

    }

    /**
     * Works like hookNetWork but on VolleyTools.getOkQueue. It tags the proxies NET_TYPE_OKHTTP,
     * which makes PrismNetwork.postNet add DNS details to their reports.
     */
    private void hookOkHttpNetWork(IHookListening listening) {
        RequestQueue okRequestQueue = VolleyTools.getOkQueue();
        if (okRequestQueue == null) {
            return;
        }
        try {
            Class<?> rq = Class.forName("com.android.volley.RequestQueue");
            Field[] fields = rq.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    // The queue's own mNetwork is swapped first. This only affects dispatchers
                    // built after this point, since existing dispatchers keep their own reference.
                    if ("mNetwork".equals(field.getName())) {
                        field.setAccessible(true);
                        Network network = (Network) field.get(okRequestQueue);
                        ProxyVolleyNetwork proxyNetwork = new ProxyVolleyNetwork(network, listening, NetBean.NET_TYPE_OKHTTP);
                        field.set(okRequestQueue, proxyNetwork);
                        break;
                    }
                }
            }
            // The first loop skips empty field lists without leaving the method, so the check is
            // repeated before the dispatcher pass.
            if (fields == null || fields.length <= 0) {
                return;
            }
            for (Field field : fields) {
                if ("mDispatchers".equals(field.getName())) {
                    field.setAccessible(true);
                    NetworkDispatcher[] networkDispatchers = (NetworkDispatcher[]) field.get(okRequestQueue);
                    if (networkDispatchers == null) {
                        return;
                    }
                    for (NetworkDispatcher networkDispatcher : networkDispatchers) {
                        Class<?> networkDispatcherClazz = Class.forName("com.android.volley.NetworkDispatcher");
                        Field[] dispatcherFields = networkDispatcherClazz.getDeclaredFields();
                        if (dispatcherFields == null || dispatcherFields.length <= 0) {
                            continue;
                        }
                        for (Field dispatcherField : dispatcherFields) {
                            // Each dispatcher holds its own mNetwork reference taken when it was
                            // built, so it has to be replaced here as well as on the queue.
                            if ("mNetwork".equals(dispatcherField.getName())) {
                                dispatcherField.setAccessible(true);
                                Network network = (Network) dispatcherField.get(networkDispatcher);
                                ProxyVolleyNetwork proxyNetwork = new ProxyVolleyNetwork(network, listening, NetBean.NET_TYPE_OKHTTP);
                                dispatcherField.set(networkDispatcher, proxyNetwork);
                                break;
                            }
                        }
                    }
                    // Stops after the single mDispatchers field; other RequestQueue fields are
                    // left alone.
                    break;
                }
            }

        } catch (ClassNotFoundException e) {
            // hooking is skipped when reflection fails
        } catch (IllegalAccessException e) {
            // hooking is skipped when reflection fails
        }

    }

    /**
     * Wraps the default queue's Network, both on the queue and in each current dispatcher, tagging
     * reports NET_TYPE_VOLLEY so that postNet adds no DNS fields.
     */
    private void hookNetWork(IHookListening listening) {
        RequestQueue requestQueue = VolleyTools.getDefaultRequestQueue();
        if (requestQueue == null) {
            return;
        }
        try {
            Class<?> rq = Class.forName("com.android.volley.RequestQueue");
            Field[] fields = rq.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    if ("mNetwork".equals(field.getName())) {
                        field.setAccessible(true);
                        Network network = (Network) field.get(requestQueue);
                        ProxyVolleyNetwork proxyNetwork = new ProxyVolleyNetwork(network, listening, NetBean.NET_TYPE_VOLLEY);
                        // Replacing the queue field covers dispatchers created later; the loop
                        // below covers those already running.
                        field.set(requestQueue, proxyNetwork);
                        break;
                    }
                }
            }
            if (fields == null || fields.length <= 0) {
                return;
            }
            for (Field field : fields) {
                if ("mDispatchers".equals(field.getName())) {
                    field.setAccessible(true);
                    NetworkDispatcher[] networkDispatchers = (NetworkDispatcher[]) field.get(requestQueue);
                    if (networkDispatchers == null) {
                        return;
                    }
                    for (NetworkDispatcher networkDispatcher : networkDispatchers) {
                        Class<?> networkDispatcherClazz = Class.forName("com.android.volley.NetworkDispatcher");
                        Field[] dispatcherFields = networkDispatcherClazz.getDeclaredFields();
                        if (dispatcherFields == null || dispatcherFields.length <= 0) {
                            continue;
                        }
                        for (Field dispatcherField : dispatcherFields) {
                            if ("mNetwork".equals(dispatcherField.getName())) {
                                dispatcherField.setAccessible(true);
                                Network network = (Network) dispatcherField.get(networkDispatcher);
                                ProxyVolleyNetwork proxyNetwork = new ProxyVolleyNetwork(network, listening, NetBean.NET_TYPE_VOLLEY);
                                // The original network stays inside the proxy, which receives the
                                // listener and the Volley tag.
                                dispatcherField.set(networkDispatcher, proxyNetwork);
                                break;
                            }
                        }
                    }
                    break;
                }
            }

        } catch (ClassNotFoundException e) {
            // hooking is skipped when reflection fails
        } catch (IllegalAccessException e) {
            // hooking is skipped when reflection fails
        }

    }

    /**
     * Callback that every installed proxy reports to. PrismNetwork implements it and turns onDone
     * calls into "net" events and onError calls into "netError" events.
     */
    public interface IHookListening {
        void onDone(NetBean netBean);

        void onError(NetErrorBean netBean);
    }

}
