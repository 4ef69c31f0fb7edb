/*
 * Handles taps on ChooseDateTableActivity's day grid and accepts only positions at or after the
 * adapter's selected position. An accepted tap passes that day's string from dayList to selectDay,
 * clears the adapter's selection, refreshes the grid and updates the order record.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welvemex.hualala.adapter.CalendarAdapter;

final class DateItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseDateTableActivity activity;

    DateItemClickListener(ChooseDateTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= activity.dayAdapter.getSelectedPosition()) {
            ChooseDateTableActivity.selectDay(activity, (String) activity.dayList.get(position), position);
            activity.dayAdapter.clearSelectedPosition();
            CalendarAdapter.doNothing();
            activity.dayAdapter.notifyDataSetChanged();
            activity.updateOrderRecord();
        }
    }
}
