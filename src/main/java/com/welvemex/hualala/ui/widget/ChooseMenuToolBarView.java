/*
 * Toolbar for the dish-ordering screen. It inflates choose_menu_tool_bar and adds the result as a
 * child of this RelativeLayout. During construction initViews finds six buttons by id, sets each
 * background alpha to 90 and assigns click listeners from the listener fields. Screens get the
 * buttons through the final getters to work with them.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welvemex.hualala.resource.R;

/** 点菜界面工具条组件 */
public class ChooseMenuToolBarView extends RelativeLayout {
    private LayoutInflater inflater;
    private View.OnClickListener searchClickListener;
    private View.OnClickListener sortClickListener;
    private View.OnClickListener listClickListener;
    private View.OnClickListener pictureClickListener;
    private View.OnClickListener changeShopClickListener;

    private Context context;
    private RelativeLayout   contentView;
    private Button searchButton;
    private Button foodTypeButton;
    private Button sortButton;
    private Button listButton;
    private Button pictureButton;
    private Button changeShopButton;

    public ChooseMenuToolBarView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ChooseMenuToolBarView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        // Inflating with a null parent ignores the layout's root params; the later addView call
        // gives the child RelativeLayout's default params.
        contentView = (RelativeLayout) inflater.inflate(R.layout.choose_menu_tool_bar, null);
        foodTypeButton = (Button) contentView.findViewById(R.id.btn_foodtype);
        // An alpha of 90 on the 0 to 255 scale leaves the background about 35% opaque. The same
        // value is used for each button below.
        foodTypeButton.getBackground().setAlpha(90);
        foodTypeButton.setOnClickListener(searchClickListener);

        searchButton = (Button) contentView.findViewById(R.id.btn_search);
        searchButton.getBackground().setAlpha(90);
        searchButton.setOnClickListener(searchClickListener);

        sortButton = (Button) contentView.findViewById(R.id.btn_sort);
        sortButton.getBackground().setAlpha(90);
        sortButton.setOnClickListener(sortClickListener);

        listButton = (Button) contentView.findViewById(R.id.btn_list);
        listButton.getBackground().setAlpha(90);
        listButton.setOnClickListener(listClickListener);

        pictureButton = (Button) contentView.findViewById(R.id.btn_picture);
        pictureButton.getBackground().setAlpha(90);
        pictureButton.setOnClickListener(pictureClickListener);

        changeShopButton = (Button) contentView.findViewById(R.id.btn_changeshop);
        changeShopButton.getBackground().setAlpha(90);
        changeShopButton.setOnClickListener(changeShopClickListener);

        // The inflated tree is attached only after every button has been found and styled.
        addView(contentView);
    }

    /**
     * The buttons are assigned during construction, so each getter returns a view from the
     * inflated layout as soon as the toolbar exists.
     */
    public final Button getSearchButton() {
        return searchButton;
    }

    public final Button getFoodTypeButton() {
        return foodTypeButton;
    }

    public final Button getSortButton() {
        return sortButton;
    }

    public final Button getListButton() {
        return listButton;
    }

    public final Button getPictureButton() {
        return pictureButton;
    }

    public final Button getChangeShopButton() {
        return changeShopButton;
    }
}
