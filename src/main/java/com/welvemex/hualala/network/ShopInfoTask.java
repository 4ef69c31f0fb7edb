/*
 * Loads a store's full profile ("shop_queryShopInfoMb") and assembles an OrderInfo from nested
 * data sets. Comments come from "assessmentDs", recommended foods from "recommendedFoodDs", time
 * and promotion rules from "shopTimeDs" and "promotionRuleDs", and order parameters from
 * "orderParamsDs". A ShopInfo is built from the top-level properties. Time rules are also
 * persisted for shopId through TimeRule.saveRuleList. The OrderInfo is set as the result object
 * only inside the "orderParamsDs" branch, so a response without that data set returns no object.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.Comment;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.OrderParamsDs;
import com.welvemex.hualala.bean.PromotionRuleDs;
import com.welvemex.hualala.bean.ShopInfo;
import com.welvemex.hualala.bean.TimeRule;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 门店信息查询
 * 
 */
final class ShopInfoTask extends ApiTask {
    /**
     * Shop key used only when saving the time rules.
     */
    private String shopId;

    public ShopInfoTask(RequestParams params, ResultListener listener, String shopId) {
        super(params, listener);
        this.shopId = shopId;
    }

    /* (non-Javadoc)
     * @see com.welvemex.hualala.network.ApiTask#doInBackground(Object[])
     */
    protected final Object doInBackground(Object[] params) {
        return runRequest();
    }

    /* (non-Javadoc)
     * @see com.welvemex.hualala.network.ApiTask#runRequest()
     */
    protected final ApiResult runRequest() {
        NamedDataSet req = new NamedDataSetImpl();
        req.setDataSet(RequestBase.buildParams(this.params));
        req.setName("shop_queryShopInfoMb");

        ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(), req, false);
        if (result.getData() != null) {
        	OrderInfo orderInfo = new OrderInfo();
            DataSet assessmentDs = result.getData().getDataSet("assessmentDs");
            if (assessmentDs != null) {
                // A missing count becomes 0. A present but non-numeric count throws
                // NumberFormatException.
                if(assessmentDs.getProperties().get("assessmentCount") != null){
                    orderInfo.setAssessmentCount(Integer.parseInt((String)assessmentDs.getProperties().get("assessmentCount"))); //用于统计多少个评论
                }
                else {
                    orderInfo.setAssessmentCount(0);
                }
                List<Record> list = (ArrayList<Record>)assessmentDs.getRecords();
                if (list != null) {
                    final int size = list.size();

                    List<Comment> commentList = new ArrayList<Comment>();

                    // Item ID of the last top-level comment, used to decide whether the current
                    // record joins that comment's group.
                    int tempUid = 0;
                    for (int i = 0; i < size; i++) {
                        Comment comment = new Comment();
                        comment.loadFromRecord(list.get(i));

                        // When itemID is empty, ADItemID is used instead. The chosen string is
                        // parsed as an int, so a non-numeric ID throws.
                        String s = list.get(i).findField("itemID").toString();  //相同itemID的评论归在一起
                        if(s == null || s.equals("")){
                            s = list.get(i).findField("ADItemID").toString();
                        }
                        int itemID = Integer.parseInt(s);

                        // Grouping compares only against the most recent top-level comment, so
                        // only adjacent records with equal IDs merge. For example, IDs 5, 5, 7, 5
                        // give three top-level comments: 5 holding one grouped reply, then 7, then
                        // a new 5.
                        int lastIndexSize = commentList.size();
                        if (i > 0) {
                            tempUid = commentList.get(lastIndexSize - 1).getItemId();    //数组从0开始
                        }
                        // The first record (i == 0) always starts a new top-level comment, which
                        // also keeps lastIndexSize - 1 from being -1.
                        if (i > 0 && itemID == tempUid) {
                            commentList.get(lastIndexSize - 1).getGroupedComments().add(comment);
                        } else {
                            commentList.add(comment);
                        }
                    }
                    orderInfo.setComments(commentList);
                }
            }

            DataSet recommendedFoodDs = result.getData().getDataSet("recommendedFoodDs");
            if (recommendedFoodDs != null) {
                List<Record> list = (ArrayList<Record>)recommendedFoodDs.getRecords();
                if (list != null) {
                    final int size = list.size();
                    List<Food> foodList = new ArrayList<Food>();

                    // Every record becomes a Food with no filtering, in response order.
                    for (int i = 0; i < size; i++) {  //这里只是把商户推荐全部放到了 orderInfo 里面
                        Food food = new Food();
                        food.parseRecord(list.get(i));  //用Record映射到Food
                        foodList.add(food);
                    }
                    orderInfo.setRecommendedFoods(foodList);
                }
            }

            DataSet shopTimeDs = result.getData().getDataSet("shopTimeDs");   //shopTimeDs这个是服务器定义的字符串
            if (shopTimeDs != null) {
                List<Record> list = (ArrayList<Record>)shopTimeDs.getRecords();
                final int size = list.size();
                if(list != null && size > 0) {
                    ArrayList<TimeRule> timeRuleList = new ArrayList<TimeRule>();

                    for (int i = 0; i < size; i++) {
                        TimeRule timeRule = new TimeRule();
                        timeRule.updateFrom(list.get(i));
                        timeRuleList.add(timeRule);
                    }
                    orderInfo.setTimeRules(timeRuleList);
                }

                // Runs whenever "shopTimeDs" exists, even with zero records, and receives the
                // whole data set rather than the parsed list.
                TimeRule.saveRuleList(shopTimeDs, shopId);

                // Promotion rules are read only inside the "shopTimeDs" branch, so they are
                // skipped when that data set is absent.
                DataSet promotionRuleDs = result.getData().getDataSet("promotionRuleDs");
                // The null checks let a missing "promotionRuleDs" fall through with y = 0, and no
                // rules are set.
                List<Record> x = promotionRuleDs == null ? null : (ArrayList<Record>)promotionRuleDs.getRecords();
                final int y = x == null ? 0 : x.size();
                if(x != null && y > 0) {                                                    //优惠信息对照表
                    ArrayList<PromotionRuleDs> promotionRuleList = new ArrayList<PromotionRuleDs>();

                    for (int i = 0; i < y; i++) {
                        PromotionRuleDs promotionRules = new PromotionRuleDs();
                        promotionRules.applyParams(x.get(i));
                        promotionRuleList.add(promotionRules);
                    }
                    orderInfo.setPromotionRules(promotionRuleList);
                }
            }



            DataSet orderParamsDs = result.getData().getDataSet("orderParamsDs");
            if (orderParamsDs != null) {
                List<Record> list = (ArrayList<Record>)orderParamsDs.getRecords();
                final int size = list.size();
                if(list != null && size > 0) {                                                    //订单参数表
                    ArrayList<OrderParamsDs> orderParamsList = new ArrayList<OrderParamsDs>();

                    for (int i = 0; i < size; i++) {
                        OrderParamsDs orderParams = new OrderParamsDs();
                        orderParams.applyParams(list.get(i));
                        orderParamsList.add(orderParams);
                     }
                    orderInfo.setOrderParams(orderParamsList);
                }

                // ShopInfo is filled from the response's top-level properties, not from
                // "orderParamsDs".
                Map<String, String> mapData = result.getData().getProperties();
                ShopInfo shopInfo = new ShopInfo();
                shopInfo.loadFromMap(mapData);
                // 门店设置（订单参数）随门店信息传给点菜、下单页面
                if (orderInfo.getOrderParams() != null) {
                    // When "orderParamsDs" produced entries, the first parsed OrderParamsDs is the
                    // one passed on with the shop.
                    shopInfo.setOrderParams(orderInfo.getOrderParams().get(0));
                }
                orderInfo.setShopInfo(shopInfo);
                // Reached only when "orderParamsDs" exists, so every other branch's work is
                // returned only through this call.
                result.setObject(orderInfo);

            }


        }

        return result;
    }

}
