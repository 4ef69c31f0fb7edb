/*
 * Flattens a menu's categories into one food list, ordering each category's foods by price within
 * that category's own block of the list. Each category records the position where its block
 * starts. The first food of a block gets show type 1 and the block's last food gets show type 2.
 * The list must be empty on entry, because block positions are counted from zero.
 */
package com.welvemex.hualala.util;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.FoodDetail;

import java.util.ArrayList;

public final class FoodListSorter 
{
	public static void sortFoods(FoodDetail data, ArrayList<Food> allFoods,
                                    ArrayList<FoodCategory> categories, SortOrder order)
    {
        int size = data.getCategories().size();
        int index = 0;

        for (int i = 0; i < size; i++) 
        {
            FoodCategory cate = (FoodCategory) data.getCategories().get(i);
            categories.add(cate);
            int subSize = cate.getFoods().size();
            // index is the list position of this category's first food, and it is valid only
            // because earlier blocks fill positions 0 to index-1.
            cate.setStartIndex(index);
            // index stays at the category start while this category is inserted
            int nextIndex = index;
            for (int j = 0; j < subSize; j++) 
            {
                Food food = (Food) cate.getFoods().get(j);
                food.setShowType(0);
                if (order != SortOrder.normal) {
                    // Insertion sort inside the block: the food goes before the first earlier food
                    // with a higher minimum price, else at the block end. For minimum prices 30,
                    // 10, 20 the block becomes [30], then [10,30], then [10,20,30]. Equal prices
                    // keep their arrival order.
                    if (order == SortOrder.acsend) 
                    {
                        int temp = index + j;
                        for (int z = index; z < index + j; z++) 
                        {
                            if (allFoods.get(z).foodMinPrice() > food.foodMinPrice()) 
                            {
                                temp = z;
                                break;
                            }
                        }
                        allFoods.add(temp, food);
                    } 
                    else 
                    {
                        // The descending case mirrors the ascending one using the maximum price:
                        // the food goes before the first earlier food whose maximum is lower.
                        int temp = index + j;
                        for (int z = index; z < index + j; z++) 
                        {
                            if (allFoods.get(z).foodMaxPrice() < food.foodMaxPrice()) 
                            {
                                temp = z;
                                break;
                            }
                        }
                        allFoods.add(temp, food);
                    }
                } else 
                {
                    allFoods.add(food);
                }
                nextIndex++;
            }

            if(allFoods != null)
            {
                int foodCount = allFoods.size(); 
                if(index < foodCount)
                {
                    // With a one-food category, the same item is set to 1 and then to 2, ending as
                    // 2.
                    allFoods.get(index).setShowType(1);
                }
                if(foodCount > 0)
                {
                    // foodCount-1 is the last food of this block, since blocks are only ever
                    // appended after earlier ones.
                    allFoods.get(foodCount-1).setShowType(2);
                }
            }
            // nextIndex equals index plus this category's food count, the next block's start.
            index = nextIndex;
        }
    }
}
