/*
 * Binds food rows to the choose_menu_item layout, reading either the foods list or, in data mode
 * 1, the userFoods list, whose entries are matched by ID to foods of the host
 * ChooseMenuHaveActivity. getView recycles views through FoodViewHolder2, sets title, badges,
 * picture, alert and taste visibility, and reuses or adds one FoodPriceView per food unit. Row
 * clicks go through FoodItemClickListener2, which changes selectedPosition and expanded and
 * redraws the list; image clicks go through FoodImageClickListener2.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.activity.ChooseMenuHaveActivity;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodUnit;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/***
 * 菜品列表适配器，使用 ViewHolder 复用 item 视图。
 */
public final class FoodAdapter extends BaseAdapter {

	ArrayList<Food> foods;
	ArrayList<UserFood> userFoods;
	private LayoutInflater inflater;
	private String inflaterServiceName=Context.LAYOUT_INFLATER_SERVICE;
	Context context;
	/**
	 * Holder of the most recently bound row; getHolder hands this out, so it refers to whichever
	 * row getView touched last.
	 */
	public FoodViewHolder2 holder;
	// 1 shows userFoods, otherwise foods
	int dataMode;
	
	/**
	 * Position of the row last tapped, -1 until the first tap; together with expanded it decides
	 * which row shows its alert message.
	 */
	int selectedPosition=-1;
	boolean expanded;
	/**
	 * Taste visibilities
	 */
	public int[] tasteVisibility;
	private Random random;
	private boolean cacheEnabled=true;
	
	/**
	 * Linear scan of the host activity's food list for a matching ID; returns null when the
	 * context is not a ChooseMenuHaveActivity or no food matches.
	 */
	Food findFoodById(int foodID) {
		if (context instanceof ChooseMenuHaveActivity) {
			int len = ((ChooseMenuHaveActivity) context).getFoodList().size();
			Food food;
			for (int i = 0; i < len; ++i) {
				food = (Food) ((ChooseMenuHaveActivity) context).getFoodList().get(i);
				if (food.getFoodID() == foodID) {
					return food;
				}
			}
		}
		return null;
	}
	
	
	public final FoodViewHolder2 getHolder() {
		return holder;
	}
	
	/**
	 * foods must be non-null here, since its size fixes the length of tasteVisibility; every entry
	 * starts as GONE.
	 */
	public FoodAdapter(Context context,ArrayList<Food> foods) {
		this.context=context;
		this.inflater=(LayoutInflater)(context.getSystemService(inflaterServiceName));
		this.foods=foods;
		tasteVisibility = new int[this.foods.size()];
		for (int i = 0; i < tasteVisibility.length; i++) {
			tasteVisibility[i] = View.GONE;
		}
		random = new Random();
	}
	
	public final void setFoods(ArrayList<Food> foods) {
		this.foods = foods;
		// The array only grows: a longer list extends it with GONE entries, while a shorter or
		// null list leaves it as is, e.g. 5 entries and 8 foods give 8 entries, the last three
		// GONE.
		if (foods != null && foods.size() > tasteVisibility.length) {
			int oldLength = tasteVisibility.length;
			tasteVisibility = Arrays.copyOf(tasteVisibility, foods.size());
			Arrays.fill(tasteVisibility, oldLength, tasteVisibility.length, View.GONE);
		}
	}
	
	/**
	 * Sets the data mode to 2.
	 */ 
	public final void setFoodListMode() {
		dataMode = 2;
	}
	
	public final void setUserFoods(ArrayList<UserFood> userFoods) {
		this.userFoods = userFoods;
	}

	
	@Override
	public final int getCount() {
		// Mode 1 needs userFoods set first; every other mode, including 2, counts foods.
		return dataMode==1 ? userFoods.size() : foods.size();
	}
	

	@Override
	public final Object getItem(int position) {
		return dataMode == 1 ? userFoods.get(position) : foods.get(position);
		
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		Food f;
		UserFood userFood;
		
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.choose_menu_item, null);
			holder=new FoodViewHolder2(this);
			holder.hotTagIcon = (ImageView) convertView.findViewById(R.id.TextCaiHotTag);
			holder.titleLayout=(RelativeLayout)convertView.findViewById(R.id.FoodItemLayoutTitle);
			holder.titleLayout.setVisibility(View.VISIBLE);
			
			holder.titleText=(TextView)convertView.findViewById(R.id.TextFoodTitle);			
			holder.foodImage=(ImageView)convertView.findViewById(R.id.ImageCai);
			
			// Set on a new row; the binding code below checks the setting again so recycled rows
			// follow it too.
			if(AppSettings.getBooleanSetting("noPicture")){
				holder.foodImage.setVisibility(View.GONE);
			}else{
				holder.foodImage.setVisibility(View.VISIBLE);
			}
			holder.specialtyIcon=(ImageView)convertView.findViewById(R.id.ImageJian);
			holder.starIcon=(ImageView)convertView.findViewById(R.id.ImageLevel);
			holder.nameText=(TextView)convertView.findViewById(R.id.TextCaiName);
			holder.priceLayout=(LinearLayout)convertView.findViewById(R.id.LinearLayoutPrice);
			
			holder.detailText=(TextView)convertView.findViewById(R.id.TextFoodDetail);
			holder.alertText=(TextView)convertView.findViewById(R.id.TextAlertMess);
			holder.alertLayout=(RelativeLayout)convertView.findViewById(R.id.RelativeLayoutAlertMess);
			holder.noticeFrame=(FrameLayout)convertView.findViewById(R.id.FrameLayoutNotice);
			
			holder.imageLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayoutListImageCai);
			
			holder.tasteLayout = (LinearLayout) convertView
					.findViewById(R.id.lin_taste);
			
			holder.noFoodImage = (ImageView) convertView.findViewById(R.id.image_no_have_food);
			holder.noFoodLayout = (RelativeLayout) convertView
					.findViewById(R.id.FoodhaveNoLayout);
			convertView.setTag(holder);
			
		}else{
			holder=(FoodViewHolder2)convertView.getTag();
		}
		
		// In mode 1 the row's food comes from the ID lookup and may be null; the title header
		// shows only for entries whose show type is 1.
		if (dataMode == 1) {
			userFood = userFoods.get(position);
			f = findFoodById(userFood.getFoodID());
			if (userFood.getShowType() == 1) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.titleText.setText(userFood.getFoodType());
			} else {
				holder.titleLayout.setVisibility(View.GONE);
			}
		} else {
		    f = foods.get(position);
		    if (f != null) {
		    	if (f.isShowType()==1) {
					holder.titleLayout.setVisibility(View.VISIBLE);
					holder.titleText.setText(f.getFoodType());
				}else{
					holder.titleLayout.setVisibility(View.GONE);
					
				}
		    }
		}
		// When f is null both blocks below are skipped, so only the title and the taste visibility
		// are set for this row.
		if (f != null) {
			holder.hotTagIcon.setVisibility(View.VISIBLE);
			// getHotTag must be non-null; tags "1" to "3" pick a pepper image and any other value
			// hides the icon.
			if (f.getHotTag().equals("1")) {
				holder.hotTagIcon.setBackgroundResource(R.drawable.pepper_1);
			} else if (f.getHotTag().equals("2")){
				holder.hotTagIcon.setBackgroundResource(R.drawable.pepper_2);
			} else if (f.getHotTag().equals("3")) {
				holder.hotTagIcon.setBackgroundResource(R.drawable.pepper_3);
			} else {
				holder.hotTagIcon.setVisibility(View.GONE);
			}
		}
		
		if (f != null) {
			// The taste layout hidden here is set again from tasteVisibility at the end of
			// getView.
			if(f.haveNoFood()) {
				holder.noFoodLayout.setVisibility(View.VISIBLE);
				holder.tasteLayout.setVisibility(View.GONE);
			} else {
				holder.noFoodLayout.setVisibility(View.GONE);
			}
			// picture
			if(AppSettings.getBooleanSetting("noPicture")){
				holder.foodImage.setVisibility(View.GONE);
			}else{
			    holder.foodImage.setVisibility(View.VISIBLE);
				
				String imgPath=f.getImgePath();
				if (imgPath==null||imgPath.equals("")) {
					holder.imageLayout.setVisibility(View.GONE);
				}else{
					holder.imageLayout.setVisibility(View.VISIBLE);
					String url = HualalaApp.getInstance().getResources()
							.getString(R.string.image_url)+ f.getImgePath();
					
					// The image side is 100 dp converted to pixels and rounded, e.g. density 1.5
					// gives 150.5, then 150. A null bitmap leaves the placeholder showing.
					int imageWidth = (int) (100 * context.getResources().getDisplayMetrics().density + 0.5f);
					Bitmap bitmap=ImageLoader.loadImage(url, imageWidth, 
							imageWidth, true, 0, new Handler(), this,
							CommonUtils.getImageCacheDir(), cacheEnabled);
					if (bitmap == null) {
						holder.foodImage.setImageResource(R.drawable.choose_menu_water_fall_bg);
					}
					
					if (null != bitmap)
						holder.foodImage.setImageBitmap(bitmap);
				}
			}
		
			int isSpecialty=f.getIsSpecialty();
			int isRecommend=f.getIsRecommend();
			int isNew=f.getIsNew();
			
			
			
			// Only one badge shows, by priority: specialty, then recommend, then new; none of the
			// three hides the icon.
			int resId=0;
			if (isSpecialty == 1){
				resId=R.drawable.zhao;
			}else if (isRecommend==1){
				resId=R.drawable.jian;
			}else if (isNew==1) {
				resId=R.drawable.xin;
			}else{
				resId=0;
			}
			
			if (resId==0) {
				holder.specialtyIcon.setVisibility(View.GONE);
			}else{
				holder.specialtyIcon.setVisibility(View.VISIBLE);
				holder.specialtyIcon.setBackgroundResource(resId);
			}

			// Star levels 1 to 3 choose a hot image; any other level hides the icon.
			int hotLevel = f.getStarLevel();
			if (hotLevel == 1) {
				holder.starIcon.setVisibility(View.VISIBLE);
				holder.starIcon.setBackgroundResource(R.drawable.hot_1);
				
			} else if (hotLevel == 2) {
				holder.starIcon.setVisibility(View.VISIBLE);
				holder.starIcon.setBackgroundResource(R.drawable.hot_2);
				
			} else if (hotLevel == 3) {
				holder.starIcon.setVisibility(View.VISIBLE);
				holder.starIcon.setBackgroundResource(R.drawable.hot_3);
				
			} else {
				holder.starIcon.setVisibility(View.GONE);
			}
			holder.nameText.setText(f.getFoodName());
			
			String detail=f.getSetFoodDetailLst();
			if (detail != null && !detail.equals("")) {
				detail=new String(detail);
			}
			if (detail == null || detail.equals("")) {
				holder.detailText.setVisibility(View.GONE);
			} else {
				holder.detailText.setVisibility(View.VISIBLE);
				holder.detailText.setText(detail);
				
			}
			
			int foodUnitCount=f.getFoodUnits().size();
			int unitCount=holder.priceLayout.getChildCount();
			
			
			String prompt=f.getClickAlertMess();
			// The alert shows only on the expanded selected row with a non-empty message; every
			// other bind hides it, so a recycled row never keeps an old alert.
			if (expanded && position == selectedPosition && selectedPosition != -1 && 
					prompt != null && !prompt.equals("")) {
				holder.alertLayout.setVisibility(View.VISIBLE);
				holder.alertText.setText(prompt);
				holder.noticeFrame.setVisibility(View.VISIBLE);
			} else {
				holder.alertLayout.setVisibility(View.GONE);
				holder.noticeFrame.setVisibility(View.GONE);
			}
			
			// Price views are reused by index: children up to the smaller count are rebound, spare
			// children are hidden but kept, missing ones are created and added. E.g. 3 children
			// and 1 unit rebind one and hide two; 1 child and 3 units rebind one and add two.
			int subView=0;
			while (subView<unitCount&&subView<foodUnitCount) {
				FoodPriceView priceView=(FoodPriceView)holder.priceLayout.getChildAt(subView);
				priceView.setFood(f);
				priceView.setPosition(position);
				priceView.setFoodUnit((FoodUnit) f.getFoodUnits().get(subView));
				priceView.setVisibility(View.VISIBLE);
				priceView.setUserFoods(userFoods);
				priceView.update(f.haveNoFood(), false);
				
				subView++;
			}
			
			if (unitCount>foodUnitCount) {
				while (subView<unitCount) {
					FoodPriceView priceView=(FoodPriceView)holder.priceLayout.getChildAt(subView);
					priceView.setVisibility(View.GONE);
					subView++;
				}
			}else if (foodUnitCount>unitCount) {
				while (subView<foodUnitCount) {
					FoodPriceView priceView=new FoodPriceView(context);
					priceView.setFood(f);
					priceView.setPosition(position);
					priceView.setFoodUnit((FoodUnit) f.getFoodUnits().get(subView));
					priceView.setUserFoods(userFoods);
					priceView.update(f.haveNoFood(), false);
					holder.priceLayout.addView(priceView);
					subView++;
				}
			}
		}
		
		// position must be below tasteVisibility's length, which follows foods rather than
		// userFoods.
		holder.tasteLayout.setVisibility(tasteVisibility[position]);
		// New listeners are made on every bind so each carries this row's position, not the one
		// the recycled view held before.
		convertView.setOnClickListener(new FoodItemClickListener2(this, position));
		holder.foodImage.setOnClickListener(
				new FoodImageClickListener2(this, position));
		return convertView;
	}
}
