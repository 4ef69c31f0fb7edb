/*
 * Finds the views of a load-failure area once by id: its tip container, image, text and load
 * button. FoodSearchHolder and ReserveOrderHolder each embed one, built from their own holded
 * object.
 */
package com.welvemex.hualala.order;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

public final class LoadFailHolder extends ViewFinder{
    public RelativeLayout loadFailTipLayout;
    public ImageView failImage;
    public TextView failTipText;
    public Button loadButton;

    public LoadFailHolder(Object holded) {
        super(holded);

        loadFailTipLayout = (RelativeLayout) findView(R.id.LoadFailTip);
        failImage = (ImageView) findView(R.id.FailImg);
        failTipText = (TextView) findView(R.id.FailtipTwo);
        loadButton = (Button) findView(R.id.BntLoad);
    }
}
