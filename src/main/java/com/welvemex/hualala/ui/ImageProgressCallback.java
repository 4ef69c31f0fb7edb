/*
 * Relays events from the image download to its ImageProgressDialog. Progress updates the
 * percentage text and bar, and the finished bitmap is saved, passed with the dialog's food to the
 * menu screen, and then the dialog is cancelled.
 */
package com.welvemex.hualala.ui;

import android.graphics.Bitmap;

import com.welvemex.hualala.activity.ChooseMenuActivityV2new;
import com.welvemex.hualala.listener.ImageLoadListener;

final class ImageProgressCallback implements ImageLoadListener {
    final ImageProgressDialog owner;

    ImageProgressCallback(ImageProgressDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onProgress(int rate) {
        owner.progressText.setText(rate + "%");
        owner.progressView.setProgress(rate);
        owner.progressView.postInvalidate();
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap) {
        owner.saveBitmap(bitmap);
        ChooseMenuActivityV2new.instance.showFoodAds(owner.food, bitmap);
        owner.cancel();
    }
}
