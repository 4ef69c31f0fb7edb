package com.welvemex.hualala.resource;

/**
 * 卡包图片组件的属性表，供 obtainStyledAttributes 使用。Index 0 is cornerWidth and index 1 is
 * cornerHeight, as declared in res/values/attrs.xml (declare-styleable CardPackageImageView).
 */
public final class ImageViewStyleable {
    public static final int[] styleable = R.styleable.CardPackageImageView;

    private ImageViewStyleable() {
    }
}
