/*
 * Drives dish search on the menu screen. scheduleLoad posts message 50 to FoodSearchHandler, which
 * shows the category list on the UI thread and builds the search index on a worker thread. After
 * that, each text change in the search box runs runSearch over the index and fills a grid, and
 * SearchResultClickListener decodes taps on that grid. Index entries and results are
 * underscore-joined strings, so the field order written in buildSearchIndex, read in runSearch and
 * parsed in SearchResultClickListener must stay the same.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welvemex.hualala.adapter.FoodCategoryAdapter;
import com.welvemex.hualala.adapter.FoodTypeSearchAdapter;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.FoodDetail;
import com.welvemex.hualala.order.FoodListHolder;
import com.welvemex.hualala.order.FoodSearchHolder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品搜索控制器
 */
public final class FoodSearchController implements View.OnClickListener {

    ChooseMenuActivityV2new activity;

    private View rootView;
    FoodListHolder listHolder;
    FoodSearchHolder viewHolder;
    /** 底部视图 */
    private View footerView;

    /**
     * Created lazily by showCategories, so it is null until the categories have been shown once.
     */
    FoodCategoryAdapter categoryAdapter;
    /** 搜索索引 */
    List<String> searchItems;
    /**
     * Set to true by buildSearchIndex and back to false when a category row is clicked.
     */
    boolean searching;
    /**
     * Created in a field initializer, so the handler binds to the looper of the thread that
     * constructs this controller. Message 50 from scheduleLoad is handled on that thread.
     */
    public Handler handler = new FoodSearchHandler(this);
    /** 搜索输入的内容监听 */
    TextWatcher textWatcher = new SearchTextWatcher2(this);
    /** 搜索数据标记是否已加载 */
    protected boolean dataLoaded;
    /** log标签 */
    String tag;

    /**
     * Wires both view holders and inflates the footer. It hooks the text watcher to the input, the
     * category click handler to the list, and this class's onClick to the delete bar and the
     * confirm button.
     */
    public FoodSearchController(ChooseMenuActivityV2new activity,
            View menuMainLayout, View searchLayout) {
        this.activity = activity;
        listHolder = new FoodListHolder(menuMainLayout);
        viewHolder = new FoodSearchHolder(searchLayout);
        rootView = menuMainLayout;
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.foodtype_foot_view, null);

        viewHolder.inputText.addTextChangedListener(textWatcher);
        listHolder.categoryList.setOnItemClickListener(new SearchListItemClickListener(this));
        viewHolder. searchDeleteLayout.setOnClickListener(this);
        viewHolder.sureSearchButton.setOnClickListener(this);
    }

    /**
     * 执行搜索逻辑
     */
    void runSearch() {

        // Returns without touching the views until buildSearchIndex has created the list.
        if (searchItems == null) {
            return;
        }
        // 获取字符
        String str = viewHolder.inputText.getText().toString().replace(" ", "");
        // 根据关键字搜索菜单中的菜品名称、拼音，返回匹配的条目
        List<String> list = new ArrayList<String>();
        int indexOf = 0;
        int count = searchItems.size();
        for (int i = 0; i < count; ++i) {
            // Each entry splits into seven fields: name, pinyin, initials, "category;food",
            // "/unit", unit id and unit index.
            String[] da = searchItems.get(i).split("_");
            // Only the first three fields are matched, as substrings. Spaces were removed from the
            // query, so a query of only spaces becomes empty and matches every entry.
            for (int j = 0; j < 3; ++j) {
                String subDa = da[j];
                if (subDa != null) {
                    indexOf = subDa.indexOf(str);
                    if (indexOf >= 0) {
                        // 拼条目：名称_分类下标;菜品下标_/单位_值_规格下标
                        StringBuilder sb = new StringBuilder();
                        // Example: the entry "Rice_py_in_2;5_/bowl_12_0" yields
                        // "Rice_2;5_/bowl_12_0", which drops the pinyin and initials.
                        sb.append(da[0]);
                        sb.append("_");
                        sb.append(da[3]);
                        sb.append("_");
                        sb.append(da[4]);
                        sb.append("_");
                        sb.append(da[5]);
                        sb.append("_");
                        sb.append(da[6]);
                        list.add(sb.toString());
                        // Stops after the first matching field, so an entry is added once even
                        // when its name and pinyin both match.
                        break;
                    }
                }
            }
        }

        // A new adapter and click listener are set on every search. The listener gets this same
        // list, so a grid position maps to its result string.
        if (list.size() > 0) {
            viewHolder.  typeSearchLayout2.setVisibility(View.GONE); // 没有找到
            viewHolder.  typeSearchLayout.setVisibility(View.VISIBLE);
            FoodTypeSearchAdapter searchAdapter = new FoodTypeSearchAdapter(this.activity, list);
            viewHolder.typeSearchGrid.setAdapter(searchAdapter);
            viewHolder.typeSearchGrid.setOnItemClickListener(new SearchResultClickListener(this, list));
        } else {
            viewHolder.typeSearchLayout2.setVisibility(View.VISIBLE);
            // bringToFront draws the not-found layout above its sibling views.
            viewHolder.typeSearchLayout2.bringToFront();
            viewHolder.  typeSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索输入框
     */
    public final EditText getSearchEditText() {
        return viewHolder.inputText;
    }

    /**
     * 提供分类数据
     */
    public final void setCategories(List<FoodCategory> items) {
        // Does nothing until showCategories has created the adapter. notifyDataSetInvalidated then
        // makes the list redraw with the new items.
        if (categoryAdapter != null) {
            categoryAdapter.setCategories(items);
            categoryAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * 搜索结果显示的容器
     */
    public final FrameLayout getResultContainer() {
        return viewHolder.typeSearchLayout;
    }

    /**
     * 搜索工具条
     */
    public final RelativeLayout getSearchBar() {
        return viewHolder.searchDeleteLayout;
    }

    /**
     * 输入法管理器
     */
    public final InputMethodManager getInputMethodManager() {
        return (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** 进队列加载搜索条目 */
    public final void scheduleLoad() {
        // Sends message 50 after 10 ms. FoodSearchHandler's case 50 must use the same value.
        handler.sendEmptyMessageDelayed(50, 10);
    }

    /** 重置搜索 */
    public final void resetSearch() {
        viewHolder.  typeSearchLayout.setVisibility(View.GONE); // 搜索结果
        viewHolder. typeSearchLayout2.setVisibility(View.GONE); // 没有找到
        viewHolder.chooseMenuTypeLayout.setVisibility(View.GONE);
        // Clearing the text fires the text watcher with empty input, which also hides the result
        // container and the search bar.
        viewHolder.inputText.setText(null);
        // 隐藏虚拟键盘
        InputMethodManager inputMeth = getInputMethodManager();
        inputMeth.hideSoftInputFromWindow(viewHolder.inputText.getWindowToken(), 0);
    }

    /**
     * 显示品类列表
     */
    public final void showCategories() {
        // Reuses one adapter across calls and only swaps in the current categories from
        // activity.foodDetail.
        FoodDetail fd = activity.foodDetail;
        listHolder.categoryList.setDividerHeight(0);
        if (categoryAdapter == null) {
            categoryAdapter = new FoodCategoryAdapter(activity);
        }
        categoryAdapter.setCategories(fd.getCategories());
        listHolder.categoryList.setAdapter(categoryAdapter); // 分类的adapter
    }

    /**
     * 建立搜索索引
     */
    public final void buildSearchIndex() {
        // Runs on the worker thread started for BuildIndexRunnable.
        FoodDetail fd = activity.foodDetail;
        String namePinyin;
        String nameInitials;
        searching = true;
        // Once the list exists, later calls leave it unchanged.
        if (searchItems == null) {
            String foodName;
            int count = fd.getCategories().size();
            // The list is assigned before it is filled, so a runSearch during the build sees only
            // the entries added so far.
            searchItems = new ArrayList<String>();
            for (int i = 0; i < count; ++i) {
                try {
                    // Pauses 200 ms before each category. An interrupt is only printed, and the
                    // loop goes on.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int count2 = fd.getCategories().get(i).getFoods().size();
                for (int j = 0; j < count2; ++j) {
                    foodName = fd.getCategories().get(i).getFoods().get(j).getFoodName();
                    // A food without a name gets no index entries.
                    if (foodName == null) {
                        continue;
                    }
                    nameInitials = MiscUtils.getInitials(foodName);
                    namePinyin = MiscUtils.getPinyin(foodName);
                    int count3 = fd.getCategories().get(i).getFoods().get(j).getFoodUnits().size();
                    // One entry is made per unit, so a food with three units appears three times,
                    // each with its own unit index k.
                    for (int k = 0; k < count3; ++k) {
                        String unitName = fd.getCategories().get(i).getFoods().get(j).getFoodUnits()
                                .get(k).getUnitName();
                        String unitId = fd.getCategories().get(i).getFoods().get(j).getFoodUnits()
                                .get(k).getUnitId();
                        // The unit ids "-1" and "0" are replaced by the unit's default id.
                        if (unitId.equals("-1") || unitId.equals("0")) {
                            unitId = fd.getCategories().get(i).getFoods().get(j).getFoodUnits()
                                    .get(k).getDefaultUnitId();
                        }
                        // Example: category 2, food 5, unit "bowl" with id 12 at index 0 gives
                        // "name_pinyin_initials_2;5_/bowl_12_0".
                        StringBuilder searchItemBuf = new StringBuilder();
                        searchItemBuf.append(foodName);
                        searchItemBuf.append("_");
                        searchItemBuf.append(namePinyin);
                        searchItemBuf.append("_");
                        searchItemBuf.append(nameInitials);
                        searchItemBuf.append("_");
                        searchItemBuf.append(i);
                        searchItemBuf.append(";");
                        searchItemBuf.append(j);
                        searchItemBuf.append("_");
                        searchItemBuf.append("/" + unitName);
                        searchItemBuf.append("_");
                        searchItemBuf.append(unitId);
                        searchItemBuf.append("_");
                        searchItemBuf.append(k);

                        searchItems.add(searchItemBuf.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.sure_search: // 点击搜索确定按钮，清空搜索框内容，关闭搜索和分类界面
            viewHolder.inputText.setText(null);
            viewHolder. typeSearchLayout.setVisibility(View.GONE); // 搜索结果
            viewHolder.   searchDeleteLayout.setVisibility(View.GONE);
            viewHolder. typeSearchLayout2.setVisibility(View.GONE); // 没有找到
            viewHolder.chooseMenuTypeLayout.setVisibility(View.GONE);
            break;
        // The delete bar clears the same way as the confirm button but leaves chooseMenuTypeLayout
        // as it is.
        case R.id.RelativeLayoutSearchDelect:
            viewHolder.inputText.setText(null);
            viewHolder.   typeSearchLayout.setVisibility(View.GONE); // 搜索结果
            viewHolder.searchDeleteLayout.setVisibility(View.GONE);
            viewHolder. typeSearchLayout2.setVisibility(View.GONE); // 没有找到
            break;

        default:
            break;
        }
    }
}
