/*
 * Binds Food entries to choose_menu_waterfall_item cells in a waterfall XListView. Each cell's
 * width is set to itemWidth, and its image height is derived from the food's height-to-width
 * ratio. getView reuses views cached in a WaterfallViewHolder and fits price views to the food's
 * units. It loads the image through ImageLoader unless noPicture is set, and attaches listeners
 * that reference this adapter. The setters only swap fields, so the list must be refreshed
 * afterward to show their effect.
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

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodUnit;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.waterfall.XListView;

import java.util.ArrayList;

/**
 * 瀑布流使用的数据适配器
 */
public final class WaterfallAdapter extends BaseAdapter {
    private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
    private LayoutInflater inflater;
    /**
     * Applied to both the cell layout and the food image.
     */
    private int itemWidth; //菜品图片宽度
    /**
     * Image height from the latest bind that had an image: itemWidth times the food's ratio,
     * truncated.
     */
    private int height;
    /**
     * WaterfallImageClickListener also reads this list when a cell is clicked.
     */
    ArrayList<Food> foods;
    private WaterfallViewHolder holder;
    /**
     * Passed to ImageLoader on each load. setUseCache can turn it off.
     */
    private boolean useCache= true;
    private XListView listview;
    Context context;
    /**
     * Handed to every FoodPriceView. It stays null until setUserFoods is called.
     */
    private ArrayList<UserFood> userFoods;

    public WaterfallAdapter(Context context, int width, ArrayList<Food> foods, XListView listview) {
            super();
            this.context=context;
            this.itemWidth = width; //菜品图片的宽度
            inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
            this.foods = foods;
            this.listview = listview;
    }
    
    public final void setUserFoods(
			ArrayList<UserFood> userFoods) {
		this.userFoods = userFoods;
	}
    
    public final void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}
    
    public final void setFoods(ArrayList<Food> foods) {
		this.foods = foods;
	}
	/**
	 * 获取foods长度
	 * @return int
	 */
	@Override
	public final int getCount() {
		// A null list counts as an empty grid.
		return foods== null ? 0 : foods.size();
	}
	/**
	 * 获取选定菜品
	 * @param position 菜品序号
	 * @return Object
	 */
	@Override
	public final Object getItem(int position) {
		// Unlike getCount, this assumes foods is non-null and position is in range.
		return (Object) foods.get(position);
	}
	/**
	 * 获取position的菜品编号
	 * @param position 菜品序号
	 * @return long
	 */
	@Override
	public final long getItemId(int position) {
		return (long) position;
	}
	/**
	 * 获取数据项
	 * @param position 菜品序号
	 * @param convertView View
	 * @param parent ViewGroup
	 * @return View
	 */
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
	
		// A new cell is inflated without a parent, and all its child views are cached in a holder
		// stored as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choose_menu_waterfall_item, null);
			holder = new WaterfallViewHolder(this);
			holder.hotTag = (ImageView) convertView.findViewById(R.id.TextCaiHotTag);
			holder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.FoodItemLayoutTitle);
			holder.titleText = (TextView) convertView.findViewById(R.id.TextFoodTitle);
			holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayoutPrice);   //价格布局
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_waterfll);	
			holder.foodItemLayout = (RelativeLayout) convertView.findViewById(R.id.FoodItemRelativeLayout);
			holder.numLayout = (FrameLayout) convertView.findViewById(R.id.FrameLayoutNum);
			holder.clickNumText = (TextView) convertView.findViewById(R.id.TextViewClickFoodNum);
			holder.foodImage = (ImageView) convertView.findViewById(R.id.ImageCai);
			//无图模式判断
			if (AppSettings.getBooleanSetting("noPicture")) {
				holder.foodImage.setVisibility(View.GONE);
			}else {
				holder.foodImage.setVisibility(View.VISIBLE);
			}
			holder.recommendTag = (ImageView) convertView.findViewById(R.id.ImageJian);
			holder.starTag = (ImageView) convertView.findViewById(R.id.ImageLevel);
			holder.foodNameText = (TextView) convertView.findViewById(R.id.TextCaiName);
			holder.priceRootLayout = (RelativeLayout) convertView.findViewById(R.id.PriceRelativeLayout);
			holder.prePriceLayout = (RelativeLayout) convertView.findViewById(R.id.PriceRelativeLayoutPre);
			holder.prePriceText = (TextView) convertView.findViewById(R.id.TextCaiPricePre);
			holder.unitText = (TextView) convertView.findViewById(R.id.TextCaiUnit);
			holder.unitPreText = (TextView) convertView.findViewById(R.id.TextCaiUnitPre);
			holder.priceText = (TextView) convertView.findViewById(R.id.TextCaiPrice);
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayoutImageCai);
			holder.unfoldButton =  (ImageView) convertView.findViewById(R.id.unfoldBtn);
			holder.foldButton =  (ImageView) convertView.findViewById(R.id.foldBtn);
			holder.borderLayout = (FrameLayout) convertView.findViewById(R.id.BorderLayout);
			holder.multiformatLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayoutMultiformat);
			holder.remarkText = (TextView) convertView.findViewById(R.id.TextViewFoodRemark);
			holder.remarkLine = (LinearLayout) convertView.findViewById(R.id.TextViewFoodRemarkLine);
			holder.line = convertView.findViewById(R.id.Line);
			holder.noFoodLayout = (RelativeLayout) convertView.findViewById(R.id.FoodhaveNoLayout);
			convertView.setTag(holder);
		}else {
			holder = (WaterfallViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, so the recycled cell is returned unchanged.
		Food food = foods.get(position);		
		if (food != null) {
			/**判断是否显示分类信息*/
			inner_if: {
				if (food.isShowType() == 1) {
					holder.titleLayout.setVisibility(View.GONE);
					holder.titleText.setText(food.getFoodType());
					break inner_if;
				}	
				holder.titleLayout.setVisibility(View.GONE);

			}
		
			 String imgUrl = food.getImgePath();
			 /**设置菜品布局宽度*/
			 holder.foodItemLayout.getLayoutParams().width = itemWidth;
			 
			 /**给每一项注册点击事件*/
			 holder.foodItemLayout.setOnClickListener(new WaterfallItemClickListener(this));
			 holder.unfoldButton.setOnClickListener(new WaterfallUnfoldClickListener(this));
			 holder.foldButton.setOnClickListener(new WaterfallFoldClickListener(this));
			 
			 // One price view is needed per food unit.
			 int numOfPriceV = food.getFoodUnits().size();
				
			 
			 /**判断菜品是否无货*/
				if (food.haveNoFood()) {
					holder.noFoodLayout.setVisibility(View.VISIBLE);
				} else {
					holder.noFoodLayout.setVisibility(View.GONE);
				}
				
				
			// A recycled cell keeps the price views added on earlier binds. The first min(cpl,
			// numOfPriceV) are rebound with this position, and update is called with false.
			int cpl = holder.priceLayout.getChildCount();
			for (int i = 0; i < cpl && i < numOfPriceV; i++) {
				FoodPriceView fpv = (FoodPriceView) holder.priceLayout.getChildAt(i);
				fpv.setFood(food);
				fpv.setPosition(position);
				fpv.setFoodUnit((FoodUnit) food.getFoodUnits().get(i));
				fpv.setVisibility(View.VISIBLE);
				fpv.setUserFoods(userFoods);
				fpv.update(food.haveNoFood(),false);
			}
			
			// Extra children are hidden, and missing ones are created and appended. For example, 4
			// children and 2 units hides 2, while 1 child and 3 units appends 2. When the counts
			// are equal neither branch runs.
			if (cpl > numOfPriceV) {
				for (int i = numOfPriceV; i < cpl; i++) {
					((FoodPriceView) holder.priceLayout.getChildAt(i)).setVisibility(View.GONE);
				}
			}
			else if (numOfPriceV > cpl) {
				for (int i = cpl; i < numOfPriceV; i++) {
					FoodPriceView fpv = new FoodPriceView(context);
					fpv.setFood(food);
					fpv.setPosition(position);
					fpv.setFoodUnit((FoodUnit) food.getFoodUnits().get(i));
					fpv.setUserFoods(userFoods);
					fpv.update(food.haveNoFood(),false);
					holder.priceLayout.addView(fpv);
				}
			}
	 
			/**无图模式判断*/
			 if (AppSettings.getBooleanSetting("noPicture")) {
					// noPicture is read again on every bind, so a recycled cell follows the
					// current setting, not only the one in force when it was inflated.
					holder.foodImage.setVisibility(View.GONE);
			 }else {
					holder.foodImage.setVisibility(View.VISIBLE);
				 if (imgUrl != null && !imgUrl.equals("")) {
					 holder.imageLayout.setVisibility(View.VISIBLE);
					 /**设置菜品图片高度、宽度*/
		             holder.foodImage.getLayoutParams().width = itemWidth;
					 // The height comes from the ratio. With itemWidth 300 and getImageHWP 1.25,
					 // the image is 375 pixels tall, and the same value is requested from
					 // ImageLoader.
					 holder.foodImage.getLayoutParams().height =  (int) (itemWidth * food.getImageHWP()); 
					 imgUrl =HualalaApp.getInstance().getResources().getString(R.string.image_url) + food.getImgePath();
					 double h = itemWidth * food.getImageHWP();
					 height = (int) h;
					 Bitmap b = ImageLoader.loadImage(imgUrl, itemWidth, height,true,0, new Handler(), this, CommonUtils.getImageCacheDir(), useCache);
					 // A null result shows the placeholder background, so the cell does not keep
					 // the previous food's image.
					 if (b == null) {
						 holder.foodImage.setImageResource(R.drawable.choose_menu_water_fall_bg);
					 }
					 if (b != null) {
						 holder.foodImage.setImageBitmap(b);	 
					 }				
				 }else {
					 holder.imageLayout.setVisibility(View.GONE);
				 }
					
			 }
		
			
			int isSpecialty = food.getIsSpecialty(); //是否是特产
			int isRecommend = food.getIsRecommend(); //是否是推荐
			int isNew = food.getIsNew(); //是否是新菜
			
			int drawable = 0;
			// Only one badge is shown, in the order specialty, recommend, new. A drawable of 0
			// hides the tag.
			inner_if: {
				if (isSpecialty ==1) {
					drawable = R.drawable.zhao;
					break inner_if;
				}
				if (isRecommend == 1) {
					drawable = R.drawable.jian;
					
					break inner_if;
				}
				if (isNew == 1) {
					drawable = R.drawable.xin;
				
				}
			}
			
			 if (drawable == 0) {
				 holder.recommendTag.setVisibility(View.GONE);
			 }else {
				 holder.recommendTag.setVisibility(View.VISIBLE);
				 holder.recommendTag.setBackgroundResource(drawable);
			}
			 
			 int starLevel = food.getStarLevel();
			 // Star levels 1 to 3 map to hot_1 to hot_3. Any other level hides the icon.
			 if (starLevel == 1) {
				 holder.starTag.setVisibility(View.VISIBLE);
				 holder.starTag.setBackgroundResource(R.drawable.hot_1);
			 }else if (starLevel == 2) {
				 holder.starTag.setVisibility(View.VISIBLE);
				 holder.starTag.setBackgroundResource(R.drawable.hot_2);
			 }else if (starLevel == 3) {
				 holder.starTag.setVisibility(View.VISIBLE);
				 holder.starTag.setBackgroundResource(R.drawable.hot_3);
			 }else {
				 holder.starTag.setVisibility(View.GONE);
			 }
			 holder.foodNameText.setText(food.getFoodName());
			
			 String alertMess = food.getClickAlertMess();
			
			 // The remark text and its divider line are shown or hidden together. A null or empty
			 // message hides both.
			 if (alertMess == null || (alertMess != null && alertMess.equals(""))) {
				 holder.remarkText.setVisibility(View.GONE);
				 holder.remarkLine.setVisibility(View.GONE);
			 }else {
				 holder.remarkLine.setVisibility(View.VISIBLE);
				 holder.remarkText.setVisibility(View.VISIBLE);
				 holder.remarkText.setText(food.getClickAlertMess());
			 }
			
			/**if菜品不为null*/
   			if(food!=null){
   				tag:
   				{
   					// Hot tag "1", "2" or "3" selects the matching pepper icon, and anything else
   					// hides it. The tag must be non-null because equals is called on it.
   					holder.hotTag.setVisibility(View.VISIBLE);
   					/** 辣度1、2、3对应不同的辣椒图标**/
   					if(food.getHotTag().equals("1")){
   						holder.hotTag.setBackgroundResource(R.drawable.pepper_1);
   					}else if(food.getHotTag().equals("2")){
   						holder.hotTag.setBackgroundResource(R.drawable.pepper_2);
   					}else if(food.getHotTag().equals("3")){
   						holder.hotTag.setBackgroundResource(R.drawable.pepper_3);
   					}else{
   						holder.hotTag.setVisibility(View.GONE);
   					}
   				}
   			}
			
			 // The listener captures this position and this food. On click it rereads foods at the
			 // same position.
			 holder.foodImage.setOnClickListener(new WaterfallImageClickListener(this, position, food));
			 
			 
		}
		return convertView;
	}
}
