/*
 * Base class for capture proxies. Subclasses build the launch Intent in createIntent and turn the
 * returned Intent into a Uri in parseResult. toFileUri converts a file path into a Uri through
 * FileUriHelper.
 */
package com.android.wacai.webview.capture;

import android.content.Intent;
import android.net.Uri;

import com.android.wacai.webview.FileUriHelper;

/**
 * 本地内容捕获代理<br>
 * 调用相机声音视频捕获{@link android.provider.MediaStore#ACTION_IMAGE_CAPTURE}<br>
 * 的相关设置<br>
 */
public abstract class CaptureProvider {

    public abstract Intent createIntent();

    public abstract Uri parseResult(Intent data);

    Uri toFileUri(String path) {
        return FileUriHelper.fromPath(path);
    }

}
