/*
 * Keeps a static set of allowed hosts, read from a JSON file in the app's files directory or, when
 * that yields none, from a built-in list. downloadList queues a Volley download into that file; on
 * success DownloadResponseListener calls loadHosts and then notifyListeners, which passes true to
 * each Action1 given to addListener. The file path, host set and listener list are static, so all
 * callers share them through the singleton. Nothing fills the set until reload or a finished
 * download calls loadHosts, so getHosts returns an empty array before either.
 */
package com.android.wacai.webview.bridge;

import com.android.volley.Request;
import com.lanrovan.lib.common.log.Logger;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.common.io.FileUtils;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.DownloadRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Host白名单管理类
 * <p>
 * 用于下载白名单
 */
public class HostWhiteListManager {
    /**
     * Resolved once when the class initializes, so AppContextProvider must already hold a context;
     * the download target and loadHosts both use this path.
     */
    private static String whiteListFile = FileUtils.getFilesDir(AppContextProvider.getInstance().getContext())
            .getAbsolutePath() + "/app.host";
    /**
     * Cleared and refilled by loadHosts; getHosts hands callers array copies rather than the set
     * itself.
     */
    private static Set<String> hosts = new HashSet<>();
    /**
     * Listeners are only ever added; each one is called after every successful download.
     */
    private static List<Action1<Boolean>> listeners = new ArrayList<>();
    private static HostWhiteListManager instance = new HostWhiteListManager();

    private HostWhiteListManager() {
    }

    public static HostWhiteListManager getInstance() {
        return instance;
    }

    /**
     * 重新加载白名单
     */
    public void reload() {
        loadHosts();
    }

    /**
     * fetch host array
     *
     * @return string array of white host list
     */
    public String[] getHosts() {
        // Returns a snapshot array, so a caller looping over it is unaffected by a later
        // loadHosts.
        return hosts.toArray(new String[0]);
    }

    /**
     * 增加监听
     *
     * @param listener 下载成功监听者
     */
    public void addListener(Action1<Boolean> listener) {
        listeners.add(listener);
    }

    /**
     * Always passes true; a failed download goes only to the error listener, so these listeners
     * never hear of it.
     */
    final void notifyListeners() {
        for (Action1<Boolean> listener : listeners) {
            listener.call(true);
        }
    }

    public void downloadList() {
        Request<String> request = new DownloadRequestBuilder()
                .setUrl("https://dyn.cdn.example/trinity/white-list.json")
                .setResponseListener(DownloadResponseListener.create(this))
                .setErrorListener(new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        Logger.error("HostWhiteListManager", "download failed:", error);
                    }
                })
                .setTarget(whiteListFile)
                .build();
        // Sent on the heavy-traffic queue; the body is written to whiteListFile before the success
        // listener reloads from it.
        VolleyTools.getHeavyTrafficQueue().add(request);
    }

    /**
     * A missing file, an unreadable file, a file without a list, or a file with an empty list all
     * leave the set empty, so the built-in defaults are used.
     */
    final void loadHosts() {
        hosts.clear();
        File file = new File(whiteListFile);
        if (file.exists()) {
            hosts.addAll(readHostsFile(file));
        }
        if (hosts.isEmpty()) {
            addDefaultHosts();
        }
    }

    private List<String> readHostsFile(File file) {
        List<String> result = new ArrayList<>();
        String content = FileUtils.readFile(file.getAbsolutePath());
        try {
            // Expects a top-level object holding a list array, e.g.
            // {"list":["a.example","b.example"]} gives two hosts; a JSON error is swallowed and
            // returns whatever was added before it.
            JSONArray jsonArray = new JSONObject(content).getJSONArray("list");
            int length = jsonArray.length();
            if (jsonArray != null) {
                for (int i = 0; i < length; i++) {
                    result.add(jsonArray.getString(i));
                }
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Fallback hosts, added only when the file supplied none.
     */
    private void addDefaultHosts() {
        hosts.add("fastloan.example");
        hosts.add("microloan.example");
        hosts.add("datapartner.example");
        hosts.add("fund.example");
        hosts.add("clouddn.com");
        hosts.add("cardshop.example");
        hosts.add("cdn.example");
        hosts.add("quickloan.example");
        hosts.add("cards.example");
        hosts.add("app.example");
        hosts.add("app-info.example");
        hosts.add("app-test.example");
        hosts.add("app-dev.example");
        hosts.add("corp.example");
        hosts.add("app-cloud.example");
        hosts.add("mobile-a.example");
        hosts.add("mobile-b.example");
        hosts.add("mobile-c.example");
        hosts.add("app-cn.example");
        hosts.add("mobile-d.example");
        hosts.add("www.loanpartner.example");
        hosts.add("corp-tech.example");
        hosts.add("partner.example");
    }
}
