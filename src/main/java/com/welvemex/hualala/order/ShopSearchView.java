/*
 * Gathers the shop search screen's views: the search bar, the area, cuisine and sort buttons, the
 * result list, the progress and load-failure areas and the filter popup. Only the two top layouts
 * are found in initializers. The constructor finds the rest in order and builds the nested
 * SearchBarView, LoadFailHolder and SearchFilterView on the same host, so all of them search one
 * view tree.
 */
package com.welvemex.hualala.order;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.PullRefreshListView;

public final class ShopSearchView extends ViewFinder {

    public RelativeLayout shopSearchLayout = findView(R.id.rl_shopSearchMain);
    public LinearLayout topLayout = findView(R.id.LinearLayoutTop);
    /**
     * These fields are declared without initializers, so they stay null until the constructor
     * assigns them.
     */
    public SearchBarView searchBarHolder;
    public LinearLayout contentLayout;
    public Button areaButton;
    public ImageView areaImage;
    public View line5;
    public Button cuisineButton;
    public ImageView cuisineImage;
    public View line6;
    public Button sortButton;
    public ImageView sortImage;
    public View line7;
    public LinearLayout searchResultLayout;
    public RelativeLayout loadFailLayout;
    public LoadFailHolder progressHolder;
    public RelativeLayout progressLayout;
    public ImageView progressImage;
    public TextView progressText;
    public PullRefreshListView shopListView;
    public FrameLayout filterPopUpLayout;
    public SearchFilterView filterHolder;
    public FrameLayout keywordMaskLayout;

    public ShopSearchView(Object host) {
        super(host);
        // Given the same host, so its lookups find the title bar inside this screen's view tree.
        searchBarHolder = new SearchBarView(host);
        contentLayout = findView(R.id.RelativeLayoutContent);
        areaButton = findView(R.id.ButtonArea);
        areaImage = findView(R.id.ImageViewArea);
        line5 = findView(R.id.Line5);
        cuisineButton = findView(R.id.ButtonCuisineSytle);
        cuisineImage = findView(R.id.ImageViewCuisineSytle);
        line6 = findView(R.id.Line6);
        sortButton = findView(R.id.ButtonSortType);
        sortImage = findView(R.id.ImageViewSortType);
        line7 = findView(R.id.Line7);
        searchResultLayout = findView(R.id.LinearlayoutSearchResult);
        loadFailLayout = findView(R.id.LinearLayoutLoadFail);
        progressHolder = new LoadFailHolder(host);
        progressLayout = findView(R.id.RelativeLayoutProgressBar);
        progressImage = findView(R.id.progressBar);
        // This call needs progressBar to exist in the host. Otherwise findView returns null and
        // this line throws a NullPointerException before the later fields are set.
        progressImage.setBackgroundResource(R.anim.small_loading);
        progressText = findView(R.id.TextViewProgressBar);
        shopListView = findView(R.id.Shoplistview);
        filterPopUpLayout = findView(R.id.FrameLayoutSearchFilterPopUp);
        // Shares the host as well, so the popup's two menu lists are found in this screen's tree.
        filterHolder = new SearchFilterView(host);
        keywordMaskLayout = findView(R.id.fl_keywordPopUpMask);
    }
}
