/*
 * Shows one reply as a single line of text inside a comment row. The constructor inflates
 * comment_custom_item, keeps its RelativeLayout and the name TextView within it, and adds that
 * layout as this view's child; bindComment then colours and fills the TextView.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.bean.Comment;
import com.welvemex.hualala.resource.R;

/**
 * 
 * 自定义评论 item View
 *
 */

public final class CommentItemView extends LinearLayout {
	


	private RelativeLayout layout;
	private TextView nameText;
	
	private Context context;
	private LayoutInflater inflater;
	private String inflaterServiceName=Context.LAYOUT_INFLATER_SERVICE;
	
	
	public CommentItemView(Context context) {
		super(context);
		this.context=context;
		inflater=(LayoutInflater)(context.getSystemService(inflaterServiceName));
		View view=inflater.inflate(R.layout.comment_custom_item, null);
		layout=(RelativeLayout)view.findViewById(R.id.RelativeLayout);
		nameText=(TextView)layout.findViewById(R.id.UserNickNameText);
		addView(layout);
	}
	
	public final void bindComment(Comment comment) {
		int type=comment.getUserType();
		// User types 0, 1 and 2 each pick a colour; any other type leaves the TextView's current
		// colour unchanged.
		if (type==0) {
			nameText.setTextColor(context.getResources().getColor(R.color.f336600));
		} else if (type==1) {
			nameText.setTextColor(context.getResources().getColor(R.color.f996633));
		} else if (type==2){
			nameText.setTextColor(context.getResources().getColor(R.color.f000000));
		}
		
		// Name and content share one TextView, e.g. nickname "a" and content "b" give "[a]  b".
		nameText.setText(new StringBuilder().append("[")
				   .append(comment.getUserNickName())
				   .append("]  ")
				   .append(comment.getContent()));	
	}
	

	
	
}
