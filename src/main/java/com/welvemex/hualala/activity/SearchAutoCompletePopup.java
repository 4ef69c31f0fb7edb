/*
 * Search suggestion popup built lazily inside a host RelativeLayout, below an anchor view.
 * bindInputTouch installs a touch listener on the input; each touch notifies the host, calls
 * showPopup and makes the popup and mask visible. The popup first lists saved keyword history, and
 * searchKeyword replaces that list with server suggestions when the request listener gets its
 * reply. Picking a suggestion stores it and tells the host, while a click on the mask calls
 * hidePopup.
 */
package com.welvemex.hualala.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvemex.hualala.adapter.ShopSearchKeywordAdapter;
import com.welvemex.hualala.bean.SearchShopKeywordItem;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CacheHelper;

import java.util.ArrayList;

public final class SearchAutoCompletePopup {
    private Context context;
    /**
     * Null until the first showPopup; after that the view stays in the container and is only shown
     * or hidden.
     */
    LinearLayout popupView;
    EditText inputView;
    private RelativeLayout container;
    private View anchorView;
    private android.widget.ListView listView;
    /**
     * Created by showPopup or refreshSuggestions, and shared with the request listener and the
     * item click listener.
     */
    ShopSearchKeywordAdapter adapter;
    /**
     * Overlay supplied by the host; it is made visible together with the popup, and a click on it
     * hides the popup.
     */
    FrameLayout maskView;
    /**
     * Set by the item click listener and null until a suggestion is picked.
     */
    String selectedKeyword;
    SearchAutoCompleteCallback callback;
    /**
     * One listener instance serves every searchKeyword request.
     */
    ResultListener requestListener = new SearchAutoCompleteRequestListener(
            this);

    /**
     * No views are inflated here. The context must be an Activity, because hidePopup casts it to
     * one.
     */
    public SearchAutoCompletePopup(Context context, EditText inputView,
            SearchAutoCompleteCallback callback, RelativeLayout container,
            View anchorView, FrameLayout maskView) {
        this.context = context;
        this.inputView = inputView;
        this.callback = callback;
        this.container = container;
        this.anchorView = anchorView;
        this.maskView = maskView;
    }

    /**
     * Builds the popup only once, and later calls do nothing, so showing it again depends on the
     * touch listener's setVisibility. The anchor must already be laid out, because its width and
     * position are read here.
     */
    void showPopup() {
        if (popupView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = (LinearLayout) inflater.inflate(
                    R.layout.shop_search_autocomplete_pop, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    this.anchorView.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupView.setBackgroundColor(this.context.getResources().getColor(
                    R.color.base_color));
            // Places the popup directly below the anchor, left-aligned with it; an anchor with top
            // 40 and height 48 gives a topMargin of 88.
            params.leftMargin = this.anchorView.getLeft();
            params.topMargin = this.anchorView.getTop()
                    + this.anchorView.getHeight();
            popupView.setLayoutParams(params);
            // 自动提醒
            listView = (android.widget.ListView) popupView
                    .findViewById(R.id.lv_autoComplete);
            // A new adapter here replaces any adapter that refreshSuggestions created earlier.
            adapter = new ShopSearchKeywordAdapter(this.context);
            listView.setAdapter(adapter);
            // Fills the list with history before the popup is added, so it opens showing past
            // keywords.
            refreshSuggestions();
            listView.setOnItemClickListener(new SearchAutoCompleteItemClickListener(
                    this));
            container.addView(popupView);
            // The mask gets its click listener only here, so mask clicks hide the popup only after
            // it has been built.
            maskView.setOnClickListener(new SearchAutoCompleteHideListener(
                    this));
        }
    }

    /**
     * Asks the server for up to 5 shop keyword matches in the current city. RequestParams is built
     * with 6, the same token the request listener switches on before it updates the adapter.
     */
    public void searchKeyword(String keyword) {
        ShopTasks tasks = new ShopTasks(this.context);
        RequestParams params = new RequestParams(6);
        params.put("record.keywordLst", keyword);
        params.put("record.cityID", AppSettings.getCurrentCityId());
        params.put("pageSize", 5);
        tasks.queryShopDetail(params, this.requestListener);
    }

    /**
     * 绑定输入事件
     */
    public void bindInputTouch() {
        // Each call installs a new touch listener, which replaces the previous one on the input.
        this.inputView.setOnTouchListener(new SearchAutoCompleteTouchListener(
                this));
    }

    /**
     * 加载自动提醒历史
     */
    public void refreshSuggestions() {
        // Builds one item per cached history keyword, with hits reset. A null history gives an
        // empty list, which still replaces the adapter's contents.
        ArrayList<SearchShopKeywordItem> shopSearchKeywordItems = new ArrayList<SearchShopKeywordItem>();
        SearchShopKeywordItem keywordItem = null;
        ArrayList<String> searchHistoryItems = CacheHelper
                .loadKeywordHistory(this.context);
        for (int i = 0; searchHistoryItems != null
                && i < searchHistoryItems.size(); i++) {
            keywordItem = new SearchShopKeywordItem();
            keywordItem.setKeyword(searchHistoryItems.get(i));
            keywordItem.resetHits();
            shopSearchKeywordItems.add(keywordItem);
        }
        // Creates the adapter when this runs before showPopup, so the method can be called at any
        // time.
        if (adapter == null) {
            adapter = new ShopSearchKeywordAdapter(this.context);
        }
        adapter.setKeywords(shopSearchKeywordItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing before the popup has been built. Views are hidden with INVISIBLE, so they keep
     * their layout space.
     */
    public void hidePopup() {
        if (popupView != null) {
            popupView.setVisibility(View.INVISIBLE);
            maskView.setVisibility(View.INVISIBLE);
            // The keyboard is closed for whichever view currently holds focus, found through the
            // Activity cast of the context.
            View view = ((Activity) this.context).getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) this.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager
                        .hideSoftInputFromWindow(view.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Emptying the input also makes the request listener drop late server replies, because
            // it ignores results while the input is empty.
            this.inputView.setText("");
            this.inputView.clearFocus();
        }
    }

    /**
     * Returns the last picked suggestion; hidePopup does not reset it.
     */
    public String getSelectedKeyword() {
        return this.selectedKeyword;
    }
}
