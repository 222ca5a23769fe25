/*
 * Persists one UserInfo as MessagePack in the "user_center" file. It uses AtomicFile, so a failed
 * write leaves the previous content in place. save and load are synchronized on the store, and the
 * single shared instance is created lazily through a holder class.
 */
package com.lanrovan.android.loginregistersdk;

import androidx.core.util.AtomicFile;

import com.lanrovan.android.loginregistersdk.utils.FileUtils;
import com.lanrovan.android.loginregistersdk.utils.IoUtils;

import org.msgpack.MessagePack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class UserFileStore {

    private final AtomicFile atomicFile;

    private final MessagePack serializer;

    UserFileStore(File file) {
        serializer = new MessagePack();
        // Registering lets MessagePack serialize the @Message-annotated UserInfo in its @Index
        // order.
        serializer.register(UserInfo.class);
        atomicFile = new AtomicFile(file);
    }

    public static UserFileStore getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private UserFileStore() {
        this(FileUtils.getFile("user_center"));
    }

    synchronized boolean save(UserInfo info) {
        FileOutputStream outputStream = null;
        try {
            outputStream = atomicFile.startWrite();
            // Any failure here, including a serialization error, leads to false instead of an
            // exception.
            serializer.write(outputStream, info);
            atomicFile.finishWrite(outputStream);
            return true;
        } catch (Throwable e) {
            if (outputStream != null) {
                // failWrite discards the partly written new file, so the last complete version is
                // what load will read.
                atomicFile.failWrite(outputStream);
            }
            return false;
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    synchronized UserInfo load() {
        FileInputStream fis = null;
        UserInfo info = null;
        try {
            fis = atomicFile.openRead();
            // Any failure to open or decode the file yields null rather than an exception.
            info = serializer.read(fis, UserInfo.class);
        } catch (Throwable e) {
            // no stored user yet, or it could not be read
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return info;
    }


    /**
     * The holder defers creating the store until getInstance is first called.
     */
    private static class InstanceHolder {
        private static final UserFileStore INSTANCE = new UserFileStore();
    }
}
