/*
 * Shows the comments for one shop in a pull-refresh list. onCreate reads the "shopId" extra, sets
 * up the adapter and title, creates the comments list and requests page 1 through
 * loadShopAssessment. CommentResponseListener receives the reply.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.view.View;

import com.welvemex.hualala.adapter.CommentAdapter;
import com.welvemex.hualala.bean.Comment;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserCommentActivity extends BaseActivity implements View.OnClickListener{
	
	PullRefreshListView commentListView;
	CommentAdapter commentAdapter;
	int totalPages;// 评论的总页数
	List<Comment> comments;// 查询获得的评论集
	private String shopId;//评论的商家ID
	int pageNo = 1;//评论的当前页数
	
	/**
	 * This activity keeps its dialog in its own field rather than in the loadingView used by the
	 * other screens.
	 */
	LoadingDialog loadingDialog;
	
	ResultListener requestCallback = new CommentResponseListener(this);
	@Override
	protected void onPause() {
		super.onPause();
		// comments is created in onCreate, so it is non-null here; it is emptied on pause.
		if(comments.size()>0)
			comments.clear();
	}
	/**
	 * 请求评论列表
	 * 
	 */
    public final void requestComments() {
    	loadingDialog = new LoadingDialog(this);
    	loadingDialog.show();
    	UserApi userApi = new UserApi(this);
    	RequestParams requestParams = new RequestParams(1);
    	requestParams.put("record.shopID", shopId);
    	requestParams.put("pageNo", pageNo);
		// A fixed page size of 20 comments per request.
		requestParams.put("pageSize", 20);
		userApi.loadShopAssessment(requestParams,requestCallback);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled; other clicks do nothing.
		switch(v.getId()){
		case R.id.RelativeLayoutBack:
			finish();
			break;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_comment);
		shopId = getIntent().getStringExtra("shopId");
		commentListView = (PullRefreshListView)findViewById(R.id.CommentListView);
		commentAdapter = new CommentAdapter(this);
		commentListView.setBaseAdapter(commentAdapter);
		// Created before requestComments is called.
		comments = new ArrayList<Comment>();
		pageNo = 1;
		initTitleBar();
		titleBar.setTitle("评价");
		titleBar.setRightButtonVisible(false);
		titleBar.refresh();
	    
		requestComments();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Scrolls to the top and resets pageNo to 1 without sending a request; only onCreate
		// requests data.
		commentListView.setSelection(0);
		pageNo = 1;
	}
}
