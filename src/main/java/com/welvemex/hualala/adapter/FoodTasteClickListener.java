/*
 * Handles a tap on one taste button so that at most one taste in the group stays highlighted,
 * keeping the food's remark text in step. The button's tag must be its Integer index in the
 * buttons array. Every button is reset to the grey look, and each label followed by a space is cut
 * from the remark. After that, the tapped taste is recorded, highlighted and appended to the
 * remark, which is then copied into the FoodPriceView's remark field.
 */
package com.welvemex.hualala.adapter;

import android.view.View;
import android.widget.Button;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ToastUtils;

final class FoodTasteClickListener implements View.OnClickListener {
    final Food food;
    final Button[] buttons;
    final FoodPriceView adapter;


    FoodTasteClickListener(FoodPriceView adapter, Button[] buttons,
                                  Food food) {
        this.adapter = adapter;
        this.buttons = buttons;
        this.food = food;
    }

    @Override
    public final void onClick(View v) {
        int tag = (Integer) v.getTag();
        // The whole tap is refused while the remark field holds more than 25 characters, so no
        // button is reset.
        if (adapter.remarkEdit.getText().length() > 25) {
            ToastUtils.showToast("备注文字太多了，臣妾做不到啊。。。");
            return;
        }
        for (int i = 0; i <= buttons.length - 1; ++i) {
            buttons[i].setBackgroundResource(R.drawable.pinzhu_bg_grey);
            buttons[i]
                    .setTextColor(adapter.context.getResources().getColor(
                            R.color.dark_gray));
            //备注中已有的口味，则删除
            if (food.getFoodRemark().indexOf(
                    buttons[i].getText().toString() + " ") != -1) {
                // Only the label and its trailing space are removed, so other remark text stays;
                // tapping the taste already chosen removes it here and appends it again at the
                // end.
                food.setFoodRemark(food.getFoodRemark().replace(
                        buttons[i].getText().toString() + " ", ""));
            }
        }
        // The chosen taste is recorded before it is added to the remark.
        food.setChooseFoodTaste(buttons[tag].getText().toString());
        // 如果当前点击的口味在备注中没有，则相加备注
        if (food.getFoodRemark().indexOf(
                buttons[tag].getText().toString() + " ") == -1) {
            if (adapter.remarkEdit.getText().length() > 25) {
                ToastUtils.showToast("备注文字太多了，臣妾做不到啊。。。");
            } else {
                buttons[tag].setBackgroundResource(R.drawable.pinzhu_bg_orange);
                buttons[tag].setTextColor(adapter.context.getResources()
                        .getColor(R.color.white));
                food.setFoodRemark(food.getFoodRemark()
                        + buttons[tag].getText().toString() + " ");
                adapter.remarkEdit.setText(food.getFoodRemark());
            }
        }
    }
}
