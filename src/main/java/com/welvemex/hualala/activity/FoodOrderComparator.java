/*
 * Comparator that orders UserFood items by ascending sort value. Both arguments must be UserFood,
 * or the casts throw.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.UserFood;

import java.util.Comparator;

final class FoodOrderComparator implements Comparator {
    final ChooseMenuHaveActivity activity;

    FoodOrderComparator(ChooseMenuHaveActivity activity) {
        this.activity=activity;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        UserFood userfood = (UserFood) obj;
        UserFood userfood1 = (UserFood) obj1;
        int sort = userfood.getSort();
        int sort1 = userfood1.getSort();
        int foodId = userfood.getItemFoodID();
        int foodId1 = userfood1.getItemFoodID();
        if (sort == 0 || sort1 == 0) {
            // This branch runs only when either sort is 0. It walks activity.foodList, so every
            // entry must be a Food, and it stops once both food IDs have been matched.
            int size = this.activity.foodList.size();
            int found = 0;
            for (int index = 0; index < size; index++) {
                int foodID = ((Food) (activity.foodList.get(index))).getFoodID();
                if (foodId == foodID) {
                    ((Food) (activity.foodList.get(index))).getId();
                    found++;
                } else if (foodId1 == foodID) {
                    ((Food) (activity.foodList.get(index))).getId();
                    found++;
                }
                if (found == 2) {
                    break;
                }
            }

        }
        // The result is always the plain difference of the two sort values. For example, sorts 3
        // and 7 give -4, so the first item comes earlier, and equal sorts give 0.
        return userfood.getSort() - userfood1.getSort();
    }
}
