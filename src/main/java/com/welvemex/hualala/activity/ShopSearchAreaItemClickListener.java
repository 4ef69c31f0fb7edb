/*
 * Handles taps in the second-level filter list of the shop search screen. For the area or cuisine
 * filter, it stores the chosen first-level index and the tapped child's id, then labels the
 * matching button. Position 0 gives the button the first-level name, and any other position gives
 * it the tapped child's name. It then reloads the shops and closes the popup. For sort it only
 * closes the popup, and any other filter value reloads and closes without storing anything.
 */
package com.welvemex.hualala.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welvemex.hualala.bean.AreaClassifyLevel1;
import com.welvemex.hualala.bean.AreaClassifyLevel2;
import com.welvemex.hualala.bean.CuisineClassifyLevel1;
import com.welvemex.hualala.bean.CuisineClassifyLevel2;

final class ShopSearchAreaItemClickListener implements AdapterView.OnItemClickListener {
    final ShopSearchActivity activity;

    ShopSearchAreaItemClickListener(ShopSearchActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        switch (activity.currentFilter) {
            case sort:
                activity.hidePopUpWindow();
                return;
            case area:
                activity.selectedAreaIndex = activity.selectedFilterIndex;
                // Level-one positions include a leading entry, hence the minus one: position 3
                // reads classify entry 2. position then picks that entry's child.
                activity.selectedAreaId = ((AreaClassifyLevel2) ((AreaClassifyLevel1) activity.areaClassifies
                        .get(activity.selectedFilterIndex - 1)).getChildren().get(position)).getId();
                activity.views.areaButton
                        .setText(position == 0 ? (String) activity.filterLevel1Items.get(
                                activity.selectedFilterIndex)
                                : (String) activity.filterLevel2Items
                                .get(position));
                break;
            case cuisine:
                activity.selectedCuisineIndex = activity.selectedFilterIndex;
                // Same index shift as the area case: a selectedFilterIndex of 1 reads
                // cuisineClassifies entry 0. This handler therefore needs a first-level index of
                // at least 1.
                activity.selectedCuisineId = ((CuisineClassifyLevel2) ((CuisineClassifyLevel1) activity.cuisineClassifies
                        .get(activity.selectedFilterIndex - 1)).getChildren().get(position)).getId();

                // Tapping position 0 shows the first-level name rather than the name of that
                // level-two entry.
                activity.views.cuisineButton
                        .setText(position == 0 ? (String) activity.filterLevel1Items.get(
                                activity.selectedFilterIndex)
                                : (String) activity.filterLevel2Items
                                .get(position));
                break;
            default:
                break;
        }
        // The reload runs after the new id is stored, so the next search uses the filter just
        // chosen.
        activity.refreshShops();
        activity.hidePopUpWindow();
    }
}
