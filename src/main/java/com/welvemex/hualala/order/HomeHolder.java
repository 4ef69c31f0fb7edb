/*
 * Collects the home screen's views: a search bar with a city button, a logo and two texts, the
 * input field with its icons, a TryRefreshableView, an ad layout with a progress image and text,
 * an image gallery, the main button row and a keyword mask frame. Everything is found once by id
 * in the constructor and held in public fields. The entries of the button row are not fields here.
 * They live in mainMenuHolder, a nested MainMenuHolder built from the same holded object.
 */
package com.welvemex.hualala.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.GuideGallery;
import com.welvemex.hualala.ui.widget.TryRefreshableView;

public final class HomeHolder extends ViewFinder {
    public RelativeLayout mainLayout;
    public RelativeLayout searchLayout;
    public Button cityButton;
    public TextView beforeOrderText;
    public TextView qrPathText;
    public View line1;
    public View line2;
    public FrameLayout cityButtonLayout;
    public RelativeLayout inputLayout;
    public ImageView searchIcon;
    public EditText inputEdit;
    public ImageView searchDeleteButton;
    public RelativeLayout adLayout;
    public TryRefreshableView refreshView;
    public RelativeLayout progressLayout;
    public ImageView progressImage;
    public TextView progressText;
    public GuideGallery imageGallery;
    public View imageGalleryLine;
    public LinearLayout mainButtonLayout;
    public MainMenuHolder mainMenuHolder;
    public ImageView logoImage;
    public FrameLayout keywordMaskLayout;

    public HomeHolder(Object holded) {
        super(holded);

        mainLayout = (RelativeLayout) findView(R.id.RelativeLayoutMain);
        searchLayout = (RelativeLayout) findView(R.id.RelativeLayoutSearch);
        logoImage = (ImageView) findView(R.id.logo);
        cityButton = (Button) findView(R.id.BtnCitySearch);
        beforeOrderText = (TextView) findView(R.id.iv_before_order);
        qrPathText = (TextView) findView(R.id.iv_qrpath);
        // line1 and line2 are kept as plain View with no cast, so any view type in the layout
        // works for these ids.
        line1 = findView(R.id.Line1);
        line2 = findView(R.id.Line2);
        cityButtonLayout = (FrameLayout) findView(R.id.FrameLayoutCityBtn);
        inputLayout = (RelativeLayout) findView(R.id.RelativeLayoutInput);
        searchIcon = (ImageView) findView(R.id.InputSearch);
        inputEdit = (EditText) findView(R.id.InputText);
        searchDeleteButton = (ImageView) findView(R.id.BtnSearchDelect);
        refreshView = (TryRefreshableView) findView(R.id.TryRefresh);
        adLayout = (RelativeLayout) findView(R.id.RelativeLayoutAD);
        progressLayout = (RelativeLayout) findView(R.id.RelativeLayoutProgressBar);
        progressImage = (ImageView) findView(R.id.progressBar);
        progressText = (TextView) findView(R.id.TextViewProgressBar);
        imageGallery = (GuideGallery) findView(R.id.ImageGallery);
        imageGalleryLine = findView(R.id.ImageGalleryLine);
        mainButtonLayout = (LinearLayout) findView(R.id.linearLayout_main_btn);
        // Menu entries are reached through this nested holder, for example
        // mainMenuHolder.commonOrderLayout, and it looks up its ids through the same holded
        // object.
        mainMenuHolder = new MainMenuHolder(holded);
        keywordMaskLayout = (FrameLayout) findView(R.id.fl_keywordPopUpMask);

    }
}
