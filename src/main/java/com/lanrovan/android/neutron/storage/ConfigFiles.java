/*
 * Names the router config file in the app's files directory and writes bytes to a file.
 */
package com.lanrovan.android.neutron.storage;

import com.lanrovan.lib.common.app.AppContextProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ConfigFiles {

    private ConfigFiles() {
    }

    public static File getRouterFile() {
        return new File(AppContextProvider.getInstance().getContext().getFilesDir(), "neutron_router_config");
    }

    public static void write(byte[] data, File file) throws IOException {
        // The stream replaces any earlier contents, and try-with-resources closes it even when
        // write fails.
        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(data);
        }
    }
}
