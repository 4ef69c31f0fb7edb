/*
 * Binds a list of Comment beans to ListView rows, one inflated comment_item layout per row, reused
 * through a CommentViewHolder stored as the row's tag. setComments swaps in the list that getCount
 * and getView read. getView fills the holder's views from the comment at the given position, then
 * rebuilds the row's reply area with one CommentItemView per reply. Nothing here calls
 * notifyDataSetChanged, so the list redraws only when the caller triggers it.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvemex.hualala.bean.Comment;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.NumberUtils;

import java.util.List;

/**
 * 
 * 评论 listView 适配器
 * 
 */

public final class CommentAdapter extends BaseAdapter {
	
	/**
	 * Holder of the row being bound; getView reassigns it on every call, so it carries no state
	 * from one row to the next.
	 */
	private CommentViewHolder holder;
	private List<Comment> comments;
	private Context context;
	private LayoutInflater inflater;
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	
	public CommentAdapter(Context context) {
		this.context=context;
		inflater=(LayoutInflater)(context.getSystemService(inflaterServiceName));
	}
	
	public final void setComments(List<Comment> comments) {
		this.comments=comments;
	}

	@Override
	public final int getCount() {
	   // A null list counts as empty, so the ListView asks for no rows before setComments is
	   // called.
	   return comments != null?comments.size():0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the Comment; getItemId does the same.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		String foodComment,envComment,severComment;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.comment_item, null);
			holder=new CommentViewHolder();
			holder.textViews=new TextView[7];
			holder.textViews[0]=(TextView)convertView.findViewById(R.id.UserNickNameText);
			holder.textViews[1]=(TextView)convertView.findViewById(R.id.CommentTimeText);
			holder.textViews[2]=(TextView)convertView.findViewById(R.id.CommentFoodText);
			holder.textViews[3]=(TextView)convertView.findViewById(R.id.CommentEnvText);
			holder.textViews[4]=(TextView)convertView.findViewById(R.id.CommentSeverText);
			holder.textViews[5]=(TextView)convertView.findViewById(R.id.CommentRecommendFood);
			holder.textViews[6]=(TextView)convertView.findViewById(R.id.CommentTotalText);
			holder.ratingBar=(RatingBar)convertView.findViewById(R.id.RatingAssess);
			holder.replyLayout=(LinearLayout)convertView.findViewById(R.id.CommentRetrunLinearLayout);
			convertView.setTag(holder);
		}else{
			holder=(CommentViewHolder)convertView.getTag();	
		}
		
		// Reads the list set by setComments; position comes from the ListView and is below
		// getCount.
		Comment comment=comments.get(position);
		// Only type 0 fills the main fields. For any other type they are cleared, so a recycled row
		// shows none of the text and rating of the comment it showed before.
		if (comment.getCommentType()==0) {
			holder.textViews[0].setText(comment.getUserNickName());
			// The time string must hold at least 12 characters, or substring throws. Its first
			// twelve are cut into a dotted date and a clock time, e.g. "123456789012" becomes
			// "1234.56.78  90:12"; anything after the twelfth is dropped.
			String timeStr=comment.getCommentTime();
			StringBuilder sb=new StringBuilder();
			timeStr=sb.append(timeStr.substring(0, 4)).append(".")
					  .append(timeStr.substring(4, 6)).append(".")
					  .append(timeStr.substring(6, 8)).append("  ")
					  .append(timeStr.substring(8, 10)).append(":")
					  .append(timeStr.substring(10, 12)).toString();
			
			holder.textViews[1].setText(timeStr);
			
			// Each score is wrapped in HTML font tags so Html.fromHtml draws the label grey and
			// the value red in one TextView.
			foodComment="<font color='#4d4b47'>口味: </font><font color='#b60005'>" 
					+ comment.getTaste() + "</font>";
			envComment="<font color='#4d4b47'>环境: </font><font color='#b60005'>" 
					+ comment.getEnvironment() + "</font>";
			severComment="<font color='#4d4b47'>服务: </font><font color='#b60005'>" 
					+ comment.getService() + "</font>";
			
			holder.textViews[2].setText(Html.fromHtml(foodComment));
			holder.textViews[3].setText(Html.fromHtml(envComment));
			holder.textViews[4].setText(Html.fromHtml(severComment));
			
			// timeStr is reused here for the recommended dishes; null or empty hides the line, and
			// the else branch makes it visible again on a recycled row.
			timeStr=comment.getRecommendFood();
			if (timeStr==null||timeStr.equals("")) {
				holder.textViews[5].setVisibility(View.GONE);
				
			} else {
				holder.textViews[5].setText("推荐菜: " + timeStr);
				holder.textViews[5].setVisibility(View.VISIBLE);
			}

			// Line breaks are removed so the content shows as one run of text.
			holder.textViews[6].setText(comment.getContent().replace("\n", ""));
			holder.ratingBar.setRating(NumberUtils.toFloat(comment.getAssessScore()));
		} else {
			for (int i = 0; i < holder.textViews.length; i++) {
				holder.textViews[i].setText("");
			}
			holder.textViews[5].setVisibility(View.GONE);
			holder.ratingBar.setRating(0f);
		}
		
		// getReplies must not return null, since size is called on it directly.
		List<Comment> replyLst=comment.getReplies();
		int size=replyLst.size();
		
		if (size>0) {
			holder.replyLayout.setVisibility(View.VISIBLE);
		}else{
			holder.replyLayout.setVisibility(View.GONE);
		}
		// Old reply views are dropped and fresh CommentItemViews built on every bind, so a
		// recycled row never keeps the replies of the comment it showed before.
		holder.replyLayout.removeAllViews();
		for (int i= 0; i < size; i++) {
			CommentItemView replyItem=new CommentItemView(context);
			replyItem.bindComment(replyLst.get(i));
			holder.replyLayout.addView(replyItem);
		}
		
		return convertView;
	}

}
