/*
 * Queries sold-out dishes ("shop_foodLocalPosSoldOutQuery") and marks matching foods in a
 * caller-supplied FoodDetail. The first record's "foodLst" value is taken as JSON text and parsed
 * with Gson into a List<Food>, using FoodListTypeToken for the generic type. Each sold-out name is
 * then looked up in every category, and matches get setHaveNoFood(true). On a "000" response with
 * at least one record, the same FoodDetail is set as the result object.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.FoodDetail;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.model.FoodDetailParser;
import com.welvemex.hualala.util.ServerConfig;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 售罄菜品查询
 *
 */
final class SoldOutFoodTask extends ApiTask {
    /**
     * Changed in place, so it must be non-null and hold its categories before a response with
     * records arrives.
     */
    private FoodDetail foodDetail;

    public SoldOutFoodTask(RequestParams params, ResultListener listener, FoodDetail foodDetail) {
        super(params, listener);
        this.foodDetail = foodDetail;
    }

    protected final ApiResult runRequest() {
        NamedDataSet req = new NamedDataSetImpl();
        req.setDataSet(RequestBase.buildParams(this.params));
        req.setName("shop_foodLocalPosSoldOutQuery");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        // The code is checked first, then data presence and a positive record count.
        if (result.getCode().equals("000")) {
            if (result.getData() != null && result.getData().getRecordCount() > 0) {

                // Only the first record is read; its foodLst entry holds the sold-out list as JSON
                // text.
                final Object f = ((Record) result.getData().getRecords().get(0)).asMap().get("foodLst");
                String foodLst = f.toString();
                List<Food> soldFoodList = new ArrayList<Food>();

                // Type erasure hides List<Food> at runtime, so the token subclass supplies the
                // full generic type to Gson.
                Type type = new FoodListTypeToken(this).getType();
                Gson gson = new Gson();
                // fromJson can return null, which the following check handles by skipping the
                // marking.
                soldFoodList = gson.fromJson(foodLst, type);

                if (soldFoodList != null) {
                    for (int i = 0; i < soldFoodList.size(); i++) {
                        Food soldFood = soldFoodList.get(i);
                        FoodDetailParser foodDetailParser = new FoodDetailParser();
                        // Matching is by name in every category, so a name found in several
                        // categories is marked in each.
                        for (int k = 0; k < foodDetail.getCategories().size(); k++) {
                            if (foodDetailParser.findFoodByName((FoodCategory) foodDetail.getCategories().get(k), soldFood.getFoodName()) != null) {  //按菜名匹配售罄菜品
                                foodDetailParser.findFoodByName((FoodCategory) foodDetail.getCategories().get(k), soldFood.getFoodName()).setHaveNoFood(true);
                            }
                        }
                    }
                }
                // Set even when no names matched, so the listener always receives the FoodDetail
                // on success.
                result.setObject(foodDetail);
            }
        }
        return result;
    }

    protected final Object doInBackground(Object[] params) {
        return runRequest();
    }
}
