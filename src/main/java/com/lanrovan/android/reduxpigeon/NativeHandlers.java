/*
 * Defines three bridge calls, neutron-qs, getContainerId and isAuth. Each is registered with no
 * argument type, so the raw JSON string from JavaScript reaches the handler unparsed. Each handler
 * first finds the React host. That is the activity itself when its class is exactly
 * WacReactActivity; otherwise it is the first visible WacReactFragment found by a depth-first walk
 * of the activity's fragment tree. Results go back through resolveRaw as plain strings.
 */
package com.lanrovan.android.reduxpigeon;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrovan.android.auth.AuthManager;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutron.util.StringUtil;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.android.neutronbridge.NeutronBridgeFactory;
import com.lanrovan.android.rn.bridge.ui.WacReactActivity;
import com.lanrovan.android.rn.bridge.ui.WacReactFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeHandlers {

    /**
     * Expects an argument such as {"url":"..."} and routes that url through a bridge built for the
     * React host. The bridge callback later resolves with the route result, or rejects with the
     * error code as a string plus the error message.
     */
    public static void registerNeutronQs() {
        PigeonRegistry.getInstance().register("neutron-qs", null, new PigeonHandler<String>() {
            @Override
            public void handle(Activity activity, String argument, final ConvertingPromise promise) {
                // With no activity the handler returns at once; it does the same when no React
                // fragment is found further down.
                if (activity == null){
                    return;
                }
                if( StringUtil.isEmpty(argument)){
                    promise.reject("invalid parameters");;
                    return;
                }
                String url = null;
                // Malformed JSON is only printed; url stays null and the call rejects below.
                try {
                    JSONObject jsonObject = new JSONObject(argument);
                    url = jsonObject.optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // optString gives "" for a missing key, so a missing or empty url also rejects
                // with no bridge call.
                if (url != null && !url.isEmpty()) {
                    NeutronBridge bridge;
                    if (isReactActivity(activity)){
                        bridge = NeutronBridgeFactory.create(activity);
                    }else{
                        // A non-React activity with no visible React fragment returns here without
                        // routing.
                        WacReactFragment fragment = findActivityFragment(activity);
                        if(fragment == null){
                            return;
                        }
                        bridge = NeutronBridgeFactory.create((Fragment) fragment);
                    }
                    // Route results go through resolveRaw, so they reach JavaScript unquoted.
                    bridge.route(url,activity, new INeutronCallBack() {
                        @Override
                        public void onDone(String result) {
                           promise.resolveRaw(result);
                        }

                        @Override
                        public void onError(NeutronError neutronError) {
                           promise.reject(String.valueOf(neutronError.getCode()),neutronError.getMessage());
                        }
                    });
                } else {
                    promise.reject("invalid parameters");
                }
            }
        });
    }

    /**
     * Resolves with the host's container id, or rejects when neither the activity nor any visible
     * fragment is a React host.
     */
    public static void registerContainerId() {
        PigeonRegistry.getInstance().register("getContainerId", null, new PigeonHandler<String>() {
            @Override
            public void handle(Activity activity, String argument, final ConvertingPromise promise) {
                if (activity == null){
                    return;
                }
                if (isReactActivity(activity)){
                    // The cast holds because isReactActivity matched the exact class name.
                    promise.resolveRaw(((WacReactActivity)activity).getContainerId());
                }else {
                    WacReactFragment fragment = findActivityFragment(activity);
                    if(fragment != null){
                        promise.resolveRaw(fragment.getContainerId());
                    }else {
                        promise.reject("get containerId failed");
                    }

                }
            }
        });
    }

    public static void registerIsAuth() {
        PigeonRegistry.getInstance().register("isAuth", null, new PigeonHandler<String>() {
            @Override
            public void handle(Activity activity, String argument, final ConvertingPromise promise) {
                if (activity == null){
                    return;
                }
                try {
                    // Stays false when no React fragment is found, so that case resolves "false"
                    // instead of rejecting.
                    boolean isAuth = false;
                    if (isReactActivity(activity)) {
                         isAuth = AuthManager.getInstance().isAuth(activity);
                    } else {
                        WacReactFragment fragment = findActivityFragment(activity);
                        if(fragment != null){
                            isAuth = AuthManager.getInstance().isAuth((Fragment) fragment);
                        }

                    }
                    // Resolves the text "true" or "false"; any exception from the auth check
                    // rejects with its message appended.
                    promise.resolveRaw(String.valueOf(isAuth));
                }catch (Exception e){
                    promise.reject("isAuth failed:"+e.getMessage());
                }
            }
        });
    }

    /**
     * Checks top-level fragments in manager order and returns the first match. An activity that is
     * not a FragmentActivity has no fragments to search, so the result is null.
     */
    private static WacReactFragment findActivityFragment(Activity activity){
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity)activity).getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    WacReactFragment reactFragment = findReactFragment(fragment);
                    if (reactFragment != null){
                        return reactFragment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Depth-first: a visible React fragment is returned without looking at its children; otherwise
     * each child subtree is searched in order. Example: an invisible React fragment whose second
     * child is a visible React fragment yields that child.
     */
    private static WacReactFragment findReactFragment(Fragment fragment) {
        if (isReactFragmentVisible(fragment)){
            return (WacReactFragment)fragment;
        }else {
            List<Fragment> subFragments = fragment.getChildFragmentManager().getFragments();
            if (subFragments != null){
                for (Fragment child : subFragments) {
                    WacReactFragment reactFragment = findReactFragment(child);
                    if (reactFragment != null){
                        return reactFragment;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Compares exact class names, so a subclass of WacReactActivity does not match here and falls
     * through to the fragment search.
     */
    private static boolean isReactActivity(Activity activity){
        return TextUtils.equals(activity.getClass().getName(),WacReactActivity.class.getName());
    }

    private static boolean isReactFragmentVisible(Fragment fragment){
        return fragment.isVisible() && fragment instanceof WacReactFragment;
    }
}
