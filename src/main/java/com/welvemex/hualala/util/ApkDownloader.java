package com.welvemex.hualala.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 新版本安装包下载：交给系统下载管理器，存到应用的下载目录，进度和完成提示显示在通知栏。
 */
public final class ApkDownloader {

    private final Context context;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    /**
     * Queues the download of uri and returns at once. The file keeps the last path segment of the
     * address as its name ("update.apk" when the address has none).
     */
    public void download(Uri uri) {
        String fileName = uri.getLastPathSegment();
        if (fileName == null || fileName.length() == 0) {
            fileName = "update.apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
