/*
 * Copies a finished video into the public DCIM/Camera folder under its own file name, then asks
 * the media scanner to index the copy.
 */
package com.quanovex.cameraview.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * 把视频复制到相册（公共 DCIM/Camera 目录，同名），再让媒体扫描器收录，相册里才能看到。
     */
    public static void saveVideoToAlbum(Context context, String path) {
        File source = new File(path);
        File albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!albumDir.exists()) {
            // If the folder cannot be made, opening the output stream throws, and the method logs
            // the error and returns without a scan.
            albumDir.mkdirs();
        }
        File target = new File(albumDir, source.getName());
        // A file of the same name in the album is overwritten, and both streams are closed before
        // the scan, so the scanner sees the whole copy.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("FileUtil", "saveVideoToAlbum failed", e);
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
    }
}
