/*
 * Supplies one shared router-and-rewrite configuration. getConfig lazily parses the stored,
 * encoded config and falls back to a config asset bundled with the app, parsed the same way;
 * loadConfig replaces the active config with newly supplied data. parseConfig decodes the text and
 * accepts either a bare router array or an object holding router and rewrite arrays, then builds a
 * NeutronConfig. Any decode or parse failure yields null rather than an exception, so callers must
 * handle null.
 */
package com.lanrovan.android.neutron;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrovan.android.neutron.rewrite.RewriteRule;
import com.lanrovan.android.neutron.util.ConfigDecoder;
import com.lanrovan.android.neutron.util.ConfigStorage;
import com.lanrovan.android.neutron.vo.NeutronConfig;
import com.lanrovan.android.neutron.vo.RewriteConfig;
import com.lanrovan.android.neutron.vo.RouterConfig;
import com.lanrovan.android.neutron.vo.RouterInfo;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.common.io.StreamUtils;

import java.io.InputStream;

public class NeutronConfigManager  {
    /**
     * Created eagerly when the class loads; config and defaultConfig are caches held on this
     * single instance.
     */
    private static NeutronConfigManager instance = new NeutronConfigManager();
    NeutronConfig config;
    NeutronConfig defaultConfig;

    private NeutronConfigManager() {
    }

    public static NeutronConfigManager getInstance() {
        return instance;
    }

    public NeutronConfig getConfig() {
        // A null result is not cached, so a missing or unparseable stored config is read again
        // from storage on every call until one parses.
        if (config == null) {
            config = parseConfig(ConfigStorage.read(ConfigStorage.getLocation()));
        }
        // Fall back to the config bundled in the assets
        return config == null ? loadDefaultConfig() : config;
    }

    /**
     * The result is cached only on success; a failed asset read or parse returns null and is
     * retried on the next call.
     */
    public NeutronConfig loadDefaultConfig() {
        if (defaultConfig == null) {
            Application application = (Application) AppContextProvider.getInstance().getContext();
            try {
                InputStream input = application.getAssets().open("neutron_router_config_v2.json");
                // The bytes become text using the platform default charset.
                String configData = new String(StreamUtils.readBytes(input));
                defaultConfig = parseConfig(configData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultConfig;
    }

    /**
     * Null, empty or unparseable data sets config to null, so the next getConfig goes back to
     * storage.
     */
    public void loadConfig(String data) {
        config = parseConfig(data);
    }

    NeutronConfig parseConfig(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }

        try {
            String rawData = ConfigDecoder.decode(
                    data, ConfigDecoder.FLAGS);
            JsonElement jsonElement = JsonParser.parseString(rawData);
            JsonArray rewriteArr;
            JsonArray routerArr;
            // Either a bare router array or an object holding "router" and "rewrite" arrays
            if (jsonElement.isJsonArray()) {
                // A bare array carries no rewrite rules, so an empty rewrite array is used in
                // their place.
                rewriteArr = new JsonArray();
                routerArr = jsonElement.getAsJsonArray();
            } else if (jsonElement.isJsonObject()) {
                JsonObject content = jsonElement.getAsJsonObject();
                // A missing key gives a null array, which makes the parse helpers below throw, so
                // the whole result becomes null.
                rewriteArr = content.getAsJsonArray("rewrite");
                routerArr = content.getAsJsonArray("router");
            } else {
                return null;
            }
            RouterConfig routerConfig = parseRouterConfig(routerArr);
            RewriteConfig rewriteConfig = parseRewriteConfig(rewriteArr);
            return new NeutronConfig(routerConfig, rewriteConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private RouterConfig parseRouterConfig(JsonArray arr) {
        RouterConfig config = new RouterConfig();
        for (int i = 0; i < arr.size(); i++) {
            JsonObject router = arr.get(i).getAsJsonObject();
            // Each element must be a JSON object; any other element throws and aborts the whole
            // parse.
            RouterInfo info = new Gson().fromJson(router, RouterInfo.class);
            config.put(info);
        }
        return config;
    }

    private RewriteConfig parseRewriteConfig(JsonArray arr) {
        RewriteConfig config = new RewriteConfig();
        for (int i = 0; i < arr.size(); i++) {
            JsonObject rewrite = arr.get(i).getAsJsonObject();
            // Both "reg" and "replace" must be present; if either is missing, this throws and the
            // whole config is rejected.
            RewriteRule rule = new RewriteRule(rewrite.get("reg").getAsString(), rewrite.get("replace").getAsString());
            config.putRewrite(rule);
        }
        return config;
    }
}
