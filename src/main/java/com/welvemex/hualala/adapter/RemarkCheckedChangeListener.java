package com.welvemex.hualala.adapter;

import android.widget.CompoundButton;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.util.ToastUtils;

/**
 * Adds or removes a checkbox's label in the food remark as "label ".
 */
final class RemarkCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Food food;
    final FoodPriceView adapter;

    RemarkCheckedChangeListener(FoodPriceView adapter, Food food) {
        this.adapter = adapter;
        this.food = food;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            if (this.food.getFoodRemark().indexOf(button.getText().toString()) == -1) {
                // Over 15 characters the box is unchecked again. That re-enters this listener with
                // isChecked false, but the label is not in the remark, so nothing is removed.
                if (this.adapter.remarkEdit.getText().length() > 15) {
                    ToastUtils.showToast("客官，备注文字太多了，臣妾做不到啊。。。");
                    button.setChecked(false);
                } else {
                    this.food.setFoodRemark(this.food.getFoodRemark()
                            + button.getText().toString() + " ");
                    this.adapter.remarkEdit.setText(this.food.getFoodRemark());
                }
            }
        } else if (this.food.getFoodRemark().indexOf(
                button.getText().toString()) != -1) {
            this.food.setFoodRemark(this.food.getFoodRemark().replace(
                    button.getText().toString() + " ", ""));
            this.adapter.remarkEdit.setText(this.food.getFoodRemark());
        }

    }
}
