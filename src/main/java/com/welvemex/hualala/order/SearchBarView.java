/*
 * Binds the search title bar's views: the back and next buttons with their frames, the title, the
 * divider lines, the keyword input and its clear button. Every field is looked up through
 * ViewFinder in an initializer, so the host passed in must already contain these ids.
 */
package com.welvemex.hualala.order;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

public final class SearchBarView extends ViewFinder {

    public RelativeLayout titleLayout = findView(R.id.RelativeLayoutTitle);
    public TextView backButton = findView(R.id.BtnBack);
    public View line1 = findView(R.id.Line1);
    public View line2 = findView(R.id.Line2);
    public TextView nextButton = findView(R.id.BtnNext);
    public View line3 = findView(R.id.Line3);
    public View line4 = findView(R.id.Line4);
    public TextView titleText = findView(R.id.Titel);
    public RelativeLayout inputLayout = findView(R.id.RelativeLayoutInput);
    public ImageView inputSearchIcon = findView(R.id.InputSearch);
    public EditText inputText = findView(R.id.InputText);
    public FrameLayout clearLayout = findView(R.id.FrameLayoutSearchDelect);
    public ImageView clearButton = findView(R.id.BtnSearchDelect);
    public FrameLayout backLayout = findView(R.id.RelativeLayoutBack);
    public FrameLayout nextLayout = findView(R.id.RelativeLayoutNext);

    /**
     * This only stores host; the field lookups above run right after this call returns.
     */
    public SearchBarView(Object host) {
        super(host);
    }
}
