/*
 * Holds a text view and an icon view for one row, with the AdImageAdapter passed in.
 */
package com.welvemex.hualala.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextViewHolder {
    final AdImageAdapter adapter;
    TextView textView;
    ImageView icon;

    ImageTextViewHolder(AdImageAdapter adapter) {
        this.adapter = adapter;
    }
}
