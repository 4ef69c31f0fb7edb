/*
 * Message handler for the shop search activity. Code 8001 hides the keyboard, takes the keyword
 * selected in searchHelper and calls refreshShops. Code 8002 brings the selected level-one filter
 * row into view, and other codes are ignored.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

final class ShopSearchHandler extends Handler
{
  final ShopSearchActivity activity;

  ShopSearchHandler(ShopSearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 8001:
      this.activity.hideKeyboard();
      this.activity.keyword = this.activity.searchHelper.getSelectedKeyword();
      this.activity.refreshShops();
      break;
    case 8002:
      // only scroll when the selected item is off screen
      if ((this.activity.selectedFilterIndex <= this.activity.filterLevel1List.getLastVisiblePosition()) && (this.activity.selectedFilterIndex >= this.activity.filterLevel1List.getFirstVisiblePosition()))
        break;
      // With rows 3 to 9 visible, index 12 calls setSelection(12), while index 5 leaves the list
      // where it is.
      this.activity.filterLevel1List.setSelection(this.activity.selectedFilterIndex);
      break;
    default:
      break;
    }
  }
}
