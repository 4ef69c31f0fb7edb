/*
 * Shows a transparent full-screen overlay with a progress bar while an ImageDownloadTask fetches
 * imageUrl, starting the download in onCreate, that is, on first show. ImageProgressCallback
 * receives the task's events and writes straight into the package-private progressView,
 * progressText and food fields. A tap anywhere on the overlay cancels the dialog, which also
 * cancels the task. cancel therefore needs onCreate to have run, since that is where the task is
 * created.
 */
package com.welvemex.hualala.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.listener.ImageLoadListener;
import com.welvemex.hualala.network.CityApi;
import com.welvemex.hualala.network.ImageDownloadTask;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.ProgressView;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片下载进度条
 */
public final class ImageProgressDialog extends Dialog implements android.view.View.OnClickListener {

    private ImageDownloadTask downloadTask;
    private RelativeLayout imageProgressLayout;
    ProgressView progressView;
    TextView progressText;
    private String fileName;
    Food food;
    private String imageUrl;
    ImageLoadListener callback = new ImageProgressCallback(this); // 图片下载回调
    private Context context;

    public ImageProgressDialog(Context context, String imageUrl, String fileName, Food food) {
        super(context, R.style.trandialog);
        this.context = context;
        this.imageUrl = imageUrl;
        this.fileName = fileName;
        this.food = food;
    }

    /**
     * Saves the bitmap as a JPEG file under the Hualala directory when external storage is
     * present, and otherwise puts it in the in-memory bitmap cache keyed by fileName; a null
     * bitmap is ignored in both cases.
     */
    public final void saveBitmap(Bitmap bitmap) {
        if (StorageUtil.hasExternalStorage()) {
            String picName = this.fileName;
            if (bitmap != null) {
                String picDir = CacheHelper.getHualalaDir();
                File file = new File(picDir);
                try {
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // No separator is added between picDir and picName, so the file lands inside
                    // the directory only if picDir ends with one.
                    File f = new File(picDir + picName);
                    f.createNewFile();
                    FileOutputStream fOut;
                    fOut = new FileOutputStream(f);
                    // Quality 100 is the highest JPEG setting, and the file is written as JPEG
                    // whatever format the download had.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String picName = this.fileName;
            if (bitmap != null) {
                CacheHelper.getBitmapCache(HualalaApp.getInstance()).put(picName, bitmap);
            }
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        this.fileName = null;
        this.imageUrl = null;
        this.downloadTask.cancel(true);
    }

    @Override
    public final void onClick(View v) {
        this.cancel();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_progress_dialog);
        imageProgressLayout = findViewById(R.id.ImageProgress);
        progressView = findViewById(R.id.WaitingImg);
        progressText = findViewById(R.id.WaitingText);
        imageProgressLayout.getLayoutParams().width = MiscUtils
                .getScreenWidth(this.context);
        imageProgressLayout.getLayoutParams().height = MiscUtils
                .getScreenHeight(this.context);
        // The transparent background keeps the screen beneath visible, and the click listener
        // makes the whole overlay a cancel target.
        imageProgressLayout.setBackgroundColor(Color.TRANSPARENT);
        imageProgressLayout.setOnClickListener(this);
        CityApi api = new CityApi(this.context);
        downloadTask = new ImageDownloadTask(api);
        downloadTask.setListener(callback);
        // The task gets the URL as its single argument and reports back through callback.
        downloadTask.execute(imageUrl);
    }
}
