package com.welvemex.hualala.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

//读取搜索输入框变化
final class SearchTextWatcher implements TextWatcher {
    final ChooseMenuActivityV2new activity;

    SearchTextWatcher(ChooseMenuActivityV2new  param) {//ChooseMenuActivityV2new 
        activity = param;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Non-empty text keeps the keyboard and search button up and calls searchFoods. Clearing
        // the field hides both the drop-down and the search button.
        if (editable.length() > 0) {
            activity.getInputMethodManager().showSoftInput(activity.searchInput, 0);//显示软键盘
            activity.searchDeleteLayout.setVisibility(View.VISIBLE);//显示搜索按钮
            activity.searchFoods();
        } else {
            activity.searchResultLayout.setVisibility(View.GONE);//无下拉框
            activity.searchDeleteLayout.setVisibility(View.GONE);//无搜索按钮
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
