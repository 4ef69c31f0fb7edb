/*
 * Loads a shop's assessment comments from the pay URL under "shop_queryShopAssessmentDetail". It
 * folds the returned records into a list of top-level Comment objects, each holding the comments
 * that follow it as sub-comments. The grouping depends on the record order the server returns.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.Comment;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

final class ShopAssessmentTask extends ApiTask {
	final UserApi api;

	public ShopAssessmentTask(UserApi api, RequestParams params, ResultListener listener) {
		super(params, listener);
		this.api = api;
	}

	protected final ApiResult runRequest() {
		NamedDataSet nds = new NamedDataSetImpl();
		nds.setDataSet(RequestBase.buildParams(params));
		nds.setName("shop_queryShopAssessmentDetail");
		ApiResult shopAssessmentInfo = ApiClient.sendRequest(ServerConfig.getPayUrl(), nds, false);

		if (shopAssessmentInfo.getData() != null) {
			ArrayList<Record> detailList = (ArrayList<Record>) shopAssessmentInfo.getData().getRecords();

			if (detailList != null) {
				int size = detailList.size();
				ArrayList<Comment> newlist = new ArrayList<Comment>();
				int lastid = 0;
				int curid = 0;
				for (int i = 0; i < size; i++) {
					Comment comment = new Comment();
					comment.updateFrom(detailList.get(i));
					// The item id comes from the "itemID" field, falling back to "ADItemID" when
					// that text is empty. The text must parse as an int.
					String curidstr = detailList.get(i).findField("itemID").toString();
					if (curidstr == null || curidstr.equals("")) {
						curidstr = detailList.get(i).findField("ADItemID").toString();
					}
					curid = Integer.parseInt(curidstr);

					int nlsize = newlist.size();
					// Only adjacent records are grouped, because each id is compared with
					// getItemId of the last top-level comment. For example, ids 5, 5, 7 give two
					// entries, the first with one sub-comment, while ids 5, 7, 5 give three
					// entries.
					if (i > 0)
						lastid = newlist.get(nlsize - 1).getItemId();

					// 与上一条属于同一项时作为其子评论
					if (curid == lastid) {
						newlist.get(nlsize - 1).getSubComments().add(comment);
					} else {
						newlist.add(comment);
					}
				}

				// This is set even for zero records, so for a non-null record list getList returns
				// an empty list rather than null.
				shopAssessmentInfo.setList(newlist);
			}
		}
		return shopAssessmentInfo;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
