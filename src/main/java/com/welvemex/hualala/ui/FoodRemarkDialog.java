/*
 * A dialog that, when created, sizes its root layout to the full screen width and nine tenths of
 * the screen height. setFood only stores the food, and show adds nothing to Dialog.show.
 */
package com.welvemex.hualala.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

public final class FoodRemarkDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;

    private RelativeLayout container;

    private Food food;

    public FoodRemarkDialog(Context context) {
        super(context, R.style.pinzhudialog);
        this.context = context;
    }

    public final void setFood(Food food) {
        this.food = food;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.food_remark_dialog);
        container = (RelativeLayout) this.findViewById(R.id.LinearLayout);
        // The sizes come from the application instance rather than the dialog's own context.
        container.getLayoutParams().width = MiscUtils.getScreenWidth(HualalaApp.getInstance());
        // Multiplying before dividing limits integer rounding, e.g. 1920 * 9 / 10 = 1728.
        container.getLayoutParams().height = MiscUtils.getScreenHeight(HualalaApp.getInstance()) * 9 / 10;
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final void onClick(View arg0) {

    }

}
