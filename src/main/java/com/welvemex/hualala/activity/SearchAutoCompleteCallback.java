/*
 * Callback the search popup uses to tell its host that the input was touched or that a suggestion
 * was picked.
 */
package com.welvemex.hualala.activity;

public interface SearchAutoCompleteCallback {
    public void onInputTouched();

    public void onSuggestionSelected();
}
