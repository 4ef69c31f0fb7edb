/*
 * Keeps the remark text in step with a tag checkbox. Checking appends the tag and a trailing space
 * to remarkContent, unchecking removes it, and either change is copied into remarkEdit.
 */
package com.welvemex.hualala.activity;

import android.widget.CompoundButton;

import com.welvemex.hualala.util.ToastUtils;

final class QROrderRemarkCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final QROrderConfirmActivity activity;

    QROrderRemarkCheckedListener(QROrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Skips tags whose text already occurs as a whole tag in remarkContent.
            if ((" " + activity.remarkContent).indexOf(" " + buttonView.getText().toString() + " ") == -1) {
                // The 25-character limit is checked against the edit box before the tag is
                // appended. Over the limit, the box is unchecked again, which calls this listener
                // with false; the tag is absent, so nothing is removed.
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
                // A leading space lets the first tag also match " tag ". Each match is replaced by
                // one space, and substring(1) drops the added space, so removing B from "A B "
                // gives " A " and then "A ".
                activity.remarkContent = (" " + activity.remarkContent).replace(" " + buttonView.getText().toString() + " ", " ").substring(1);
                activity.remarkEdit.setText(activity.remarkContent);
            }
        }
    }

}
