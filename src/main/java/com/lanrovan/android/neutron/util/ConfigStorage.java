/*
 * Reads the stored router config text: the file from ConfigFiles first, and the ConfigCache copy
 * when the file is missing or cannot be read.
 */
package com.lanrovan.android.neutron.util;

import com.lanrovan.android.neutron.storage.ConfigCache;
import com.lanrovan.android.neutron.storage.ConfigFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import com.lanrovan.lib.common.io.StreamUtils;

/**
 * Reads the router config that NeutronManage stored: the config file, else the cached copy.
 */
public class ConfigStorage {

    private ConfigStorage() {
    }

    public static File getLocation() {
        return ConfigFiles.getRouterFile();
    }

    public static String read(File location) {
        if (!location.exists()) {
            // The cached copy may itself be absent, so callers get null when neither source has
            // the config.
            return ConfigCache.get(ConfigCache.ROUTER);
        }
        try (FileInputStream input = new FileInputStream(location)) {
            // The whole file is read into memory and decoded as UTF-8.
            return new String(StreamUtils.readBytes(input), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return ConfigCache.get(ConfigCache.ROUTER);
        }
    }
}
