/*
 * Launches the system camera to take a photo and resolves the resulting image Uri. createIntent
 * must run before parseResult on the same instance, because buildIntent stores the chosen output
 * path in imagePath. When the result Intent carries no data Uri, parseResult falls back to that
 * path: it first tries a media-store content Uri, then a plain file Uri.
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
 * 图片捕获代理
 */
public class ImageCaptureProvider extends CaptureProvider {

    /**
     * Set by each buildIntent call. It stays null until the first call; in that case parseResult
     * returns null when the result carries no data.
     */
    private String imagePath;

    @Override
    public Intent createIntent() {
        return buildIntent();
    }

    /**
     * Each call picks a new output file under DCIM/lanrovan named by the current millisecond, e.g.
     * 1700000000000.jpg.
     */
    private Intent buildIntent() {
        //调用系统中自带的照相功能
        final Intent picture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        picture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //创建一个文件夹
        File out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File path = new File(out.getAbsolutePath() + File.separator + "lanrovan");
        // mkdirs does nothing when the folder already exists, so repeated calls reuse the same
        // DCIM/lanrovan folder.
        path.mkdirs();
        //图片路径地址
        imagePath = path.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        picture.putExtra("orientation", 0);
        // The camera app writes the photo to this location, which is passed as the Uri from
        // FileUriHelper rather than as the raw path.
        picture.putExtra(MediaStore.EXTRA_OUTPUT, toFileUri(imagePath));
        return picture;
    }

    @Override
    public Uri parseResult(Intent captureData) {
        //拍照得到的图片路径地址
        if (captureData != null) {
            // A Uri returned by the camera app takes precedence over the stored imagePath.
            Uri uri = captureData.getData();
            if (uri != null) {
                return uri;
            }
        }
        if (imagePath != null) {
            Uri imageContentUri = MediaUriUtils.getImageContentUri(AppContextProvider
                    .getInstance().getContext(), new File(imagePath));

            // When no media-store entry is found for the file, fall back to a file Uri of the same
            // path.
            if (imageContentUri == null) {
                imageContentUri = Uri.fromFile(new File(imagePath));
            }

            return imageContentUri;
        }
        return null;
    }
}
