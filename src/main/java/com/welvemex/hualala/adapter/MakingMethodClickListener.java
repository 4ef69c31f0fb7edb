/*
 * Handles a tap on one making-method button so that only the tapped button in the group keeps the
 * orange look. Every button is reset to grey first, and the food's remark is left untouched.
 */
package com.welvemex.hualala.adapter;

import android.view.View;
import android.widget.Button;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.resource.R;

final class MakingMethodClickListener implements View.OnClickListener {
    final Button[] buttons;
    final Food food;
    final FoodPriceView adapter;

    MakingMethodClickListener(FoodPriceView adapter, Button[] buttons, Food food) {
        this.adapter = adapter;
        this.buttons = buttons;
        this.food = food;
    }

    @Override
    public final void onClick(View view) {
        int tag = ((Integer)view.getTag()).intValue();

        for(int i = 0; i <= this.buttons.length - 1; ++i) {
            this.buttons[i].setBackgroundResource(R.drawable.pinzhu_bg_grey);
            this.buttons[i].setTextColor(this.adapter.context.getResources().getColor(R.color.dark_gray));
        }

        // The tag must be the button's Integer index in the array; tapping the chosen button again
        // leaves it chosen.
        this.food.setChooseMakingMethod(this.buttons[tag].getText().toString());
        this.buttons[tag].setBackgroundResource(R.drawable.pinzhu_bg_orange);
        this.buttons[tag].setTextColor(this.adapter.context.getResources().getColor(R.color.white));
    }
}
