/*
 * Keeps a food's remark text in step with checkable remark labels. Checking a label appends it as
 * a whole word plus a space, unless it is already there; unchecking removes it and one following
 * character. The remark is then copied into the FoodPriceView's remark field.
 */
package com.welvemex.hualala.adapter;

import android.widget.CompoundButton;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.util.ToastUtils;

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
            if (indexOfLabel(this.food.getFoodRemark(), button.getText().toString()) == -1) {
                // Over 15 characters the label is refused and unchecked; setChecked(false) calls
                // this listener again, the label is not found in the remark, and so nothing
                // changes.
                if (this.adapter.remarkEdit.getText().length() > 15) {
                    ToastUtils.showToast("客官，备注文字太多了，臣妾做不到啊。。。");
                    button.setChecked(false);
                } else {
                    String remark = this.food.getFoodRemark();
                    // A label typed or kept in front is set apart by a space, so that it stays a whole label.
                    this.food.setFoodRemark(remark + (remark.length() > 0 && !remark.endsWith(" ") ? " " : "")
                            + button.getText().toString() + " ");
                    this.adapter.remarkEdit.setText(this.food.getFoodRemark());
                }
            }
        } else {
            String remark = this.food.getFoodRemark();
            String label = button.getText().toString();
            int start = indexOfLabel(remark, label);
            if (start != -1) {
                this.food.setFoodRemark(remark.substring(0, start)
                        + remark.substring(Math.min(start + label.length() + 1, remark.length())));
                this.adapter.remarkEdit.setText(this.food.getFoodRemark());
            }
        }

    }

    /** Where label stands in remark as a whole label, between spaces or the remark's ends; -1 if nowhere. */
    static int indexOfLabel(String remark, String label) {
        // For "Hotpot Hot " and "Hot", index 0 is skipped because p follows it, and 7 is returned.
        int i = remark.indexOf(label);
        while (i != -1 && !((i == 0 || remark.charAt(i - 1) == ' ')
                && (i + label.length() == remark.length() || remark.charAt(i + label.length()) == ' '))) {
            i = remark.indexOf(label, i + 1);
        }
        return i;
    }
}
