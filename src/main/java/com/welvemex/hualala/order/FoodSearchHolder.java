/*
 * Gathers the food search screen's views: a title bar, a search input with its icon, delete
 * controls and a sure_search button, a plain ListView and an XListView, a menu tool bar,
 * type-search grid areas and a load-fail area. Views are found by id once in the constructor and
 * kept in public fields. The load-fail area has two handles: loadFailLayout, its container, and
 * loadFailHolder, a nested LoadFailHolder built from the same holded object, which finds the tip,
 * image, text and load button.
 */
package com.welvemex.hualala.order;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.ChooseMenuToolBarView;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.waterfall.XListView;

public final class FoodSearchHolder extends ViewFinder {
    public Button sureSearchButton;
    public ListView foodListView;
    public XListView waterfallListView;
    public RelativeLayout foodMenuTopLayout;
    public ChooseMenuToolBarView chooseMenuToolBar;
    public RelativeLayout chooseMenuTypeLayout;
    public RelativeLayout searchDeleteFrameLayout;
    public RelativeLayout searchDeleteLayout;
    public ImageView searchDeleteButton;
    public ImageView searchIcon;
    public EditText inputText;
    public LoadFailHolder loadFailHolder;
    public TitleBarView titleBar;
    public FrameLayout stationLayout;
    public FrameLayout typeSearchLayout;
    public GridView typeSearchGrid;
    public FrameLayout typeSearchLayout2;
    public TextView typeSearchTitle;
    public RelativeLayout loadFailLayout;

    public FoodSearchHolder(Object holded) {
        super(holded);

        sureSearchButton = (Button) findView(R.id.sure_search);
        chooseMenuTypeLayout = (RelativeLayout) findView(R.id.ChooseMenuType);
        titleBar = (TitleBarView) findView(R.id.TitleBar);
        loadFailLayout = (RelativeLayout) findView(R.id.LinearLayoutLoadFail);
        // Passing the same holded object makes the nested holder resolve its ids through the same
        // ViewFinder source as this one, and its views are reached as loadFailHolder.loadButton
        // and so on.
        loadFailHolder = new LoadFailHolder(holded);
        foodMenuTopLayout = (RelativeLayout) findView(R.id.FoodMenuTop);
        foodListView = (ListView) findView(R.id.ListViewFood);
        waterfallListView = (XListView) findView(R.id.waterfall_scroll);
        chooseMenuToolBar = (ChooseMenuToolBarView) findView(R.id.ChooseMenuToolBar);
        // Both delete containers are cast to RelativeLayout, so the layout must declare a
        // RelativeLayout or a subclass for these ids, or else the constructor throws
        // ClassCastException.
        searchDeleteFrameLayout = (RelativeLayout) findView(R.id.FrameLayoutSearchDelect);
        searchDeleteLayout = (RelativeLayout) findView(R.id.RelativeLayoutSearchDelect);
        searchDeleteButton = (ImageView) findView(R.id.BtnSearchDelect);
        searchIcon = (ImageView) findView(R.id.BtnSearchIco);
        inputText = (EditText) findView(R.id.InputText);
        stationLayout = (FrameLayout) findView(R.id.station_m);
        typeSearchLayout = (FrameLayout) findView(R.id.LayoutTypeSearch);
        typeSearchGrid = (GridView) findView(R.id.ListTypeSearch);
        typeSearchLayout2 = (FrameLayout) findView(R.id.LayoutTypeSearch2);
        typeSearchTitle = (TextView) findView(R.id.TextListTypeSearch);

    }
}
