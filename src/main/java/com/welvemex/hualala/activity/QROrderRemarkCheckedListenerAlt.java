/*
 * Toggles a remark tag in QROrderConfirmActivity's remarkContent from a checkbox. A check appends
 * the tag and a space unless it is already present, an uncheck removes it, and remarkEdit is
 * refreshed after each change.
 */
package com.welvemex.hualala.activity;

import android.widget.CompoundButton;

import com.welvemex.hualala.util.ToastUtils;

final class QROrderRemarkCheckedListenerAlt implements CompoundButton.OnCheckedChangeListener {
    final QROrderConfirmActivity activity;

    QROrderRemarkCheckedListenerAlt(QROrderConfirmActivity ref) {
        activity = ref;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Tags match only as whole space-delimited words; the added leading space makes a tag
            // at the very start match too.
            if ((" " + activity.remarkContent).indexOf(" " + buttonView.getText().toString() + " ") == -1) {
                // Over 25 characters in the edit box, the tag is refused and its box is unchecked
                // again.
                if (activity.remarkEdit.getText().length() > 25) {
                    ToastUtils.showShort("客官，备注文字太多了，臣妾做不到啊。。。");
                    buttonView.setChecked(false);
                }
                else {
                    activity.remarkContent += buttonView.getText().toString() + " ";
                    activity.remarkEdit.setText(activity.remarkContent);
                }
            }
        }
        else {
            if ((" " + activity.remarkContent).indexOf(" " + buttonView.getText().toString() + " ") != -1) {
                // Removing A from "A B " turns " A B " into " B ", and substring(1) then gives "B
                // ".
                activity.remarkContent = (" " + activity.remarkContent).replace(" " + buttonView.getText().toString() + " ", " ").substring(1);
                activity.remarkEdit.setText(activity.remarkContent);
            }
        }
    }
}
