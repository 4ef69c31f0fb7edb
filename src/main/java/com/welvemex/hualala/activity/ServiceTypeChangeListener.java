/*
 * Re-runs the section's service-type layout each time the checked radio in the service group
 * changes, so panels, labels and day lists follow it.
 */
package com.welvemex.hualala.activity;

import android.widget.RadioGroup;

final class ServiceTypeChangeListener implements RadioGroup.OnCheckedChangeListener
{
    final MealTimeSection section;
    
    ServiceTypeChangeListener(final MealTimeSection section) {
        super();
        this.section = section;
    }
    
    @Override
    public final void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
        this.section.applyServiceType();
    }
}
