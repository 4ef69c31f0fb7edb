/*
 * Takes the date picked in a date picker dialog and writes its year, month and day into the
 * personal info activity's shared calendar. It then has the activity redraw its birthday text.
 */
package com.welvemex.hualala.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BirthdayDateSetListener implements
    DatePickerDialog.OnDateSetListener {

    BirthdayDateSetListener(PersoninfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.calendar.set(1, i);
        activity.calendar.set(2, j);
        activity.calendar.set(5, k);
        activity.updateBirthdayText();
    }

    final PersoninfoActivity activity;
}
