/*
 * Launches the system video recorder and resolves the Uri of the recorded clip. buildIntent,
 * reached through createIntent, chooses a new .3gp path in DCIM/lanrovan and stores it in
 * filePath. parseResult uses the result Intent's data Uri when one is present. Otherwise it looks
 * filePath up as a media-store video content Uri, and falls back to a file Uri. parseResult
 * therefore depends on createIntent having run first on the same instance.
 */
package com.android.wacai.webview.capture;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.wacai.webview.util.MediaUriUtils;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.io.File;

/**
 * 音视频捕获代理
 */
public class VideoCaptureProvider extends CaptureProvider {

    /**
     * Output path of the most recent buildIntent call. It is null before any call, and parseResult
     * then returns null when the result has no data.
     */
    private String filePath;

    @Override
    public Intent createIntent() {
        return buildIntent();
    }

    @Override
    public Uri parseResult(Intent captureData) {
        if (captureData != null) {
            //视频路径
            Uri uri = captureData.getData();
            // A data Uri returned by the recorder wins over the stored filePath.
            if (uri != null) {
                return uri;
            }
        }
        if (filePath != null) {
            Uri uri = MediaUriUtils.getVideoContentUri(AppContextProvider
                    .getInstance().getContext(), new File(filePath));

            if (uri == null) {
                uri = Uri.fromFile(new File(filePath));
            }
            return uri;
        }
        return null;
    }

    /**
     * Each call picks a new .3gp file under DCIM/lanrovan named by the current millisecond.
     */
    private Intent buildIntent() {
        //调用系统中自带的视频功能
        final Intent video = new Intent();
        video.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        video.addCategory(Intent.CATEGORY_DEFAULT);
        video.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //创建一个文件夹
        File out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File path = new File(out.getAbsolutePath() +
                File.separator + "lanrovan");
        path.mkdirs();
        //视频路径地址
        filePath = path.getAbsolutePath() +
                File.separator + System.currentTimeMillis() + ".3gp";
        //判断是否存在视频文件,如果存在则删除
        File file = new File(filePath);
        // Removes any file already at this path, for example one left by an earlier call in the
        // same millisecond, which produces the same name. This lets the recorder start from an
        // empty target.
        if (file.exists()) {
            file.delete();
        }
        // Unlike the image intent, this one sets no orientation extra; only the output location is
        // passed.
        video.putExtra(MediaStore.EXTRA_OUTPUT, toFileUri(filePath));
        return video;
    }
}
