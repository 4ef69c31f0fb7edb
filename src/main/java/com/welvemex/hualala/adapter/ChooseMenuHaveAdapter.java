/*
 * Binds ordered-dish rows to the choose_menu_have_item layout. In mode 1, which the constructor
 * sets, each row is a UserFood whose food id is looked up in the host ChooseMenuHaveActivity's
 * food list. Any other mode reads Food entries straight from foods. getView first sets the shared
 * holder and currentFood fields, and only then does updateAlertView read them. The item click
 * listener changes selectedPosition and alertVisible and calls notifyDataSetChanged, so every row
 * is bound again and the alert strip can appear only on the selected row.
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
import java.util.Random;

/**
 * 点菜中用的数据适配器
 */
public final class ChooseMenuHaveAdapter extends BaseAdapter {
	/**
	 * Besides inflating, getFoodById reads this context: lookups succeed only when it is a
	 * ChooseMenuHaveActivity. The click listeners also pass it to the views and dialogs they
	 * build.
	 */
	Context context;// 上下文
	private LayoutInflater inflater;// 布局文件填充器
	/**
	 * Holder of the row that getView is binding right now. It is reassigned on every call, and
	 * updateAlertView writes through it, so it is only meaningful during a bind.
	 */
	private ChooseMenuHaveViewHolder holder;
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	/**
	 * The value 1 makes getCount, getItem and getView read userFoods. Any other value makes them
	 * read foods.
	 */
	int mode;// 模式
	/**
	 * -1 means no row is selected. ChooseMenuHaveItemClickListener sets it to the tapped position.
	 */
	int selectedPosition = -1;// 选择的位置
	/** 图片是否使用缓存 */
	private boolean useCache= true;
	/**
	 * Every FoodPriceView bound in a row also receives this list.
	 */
	ArrayList<UserFood> userFoods;
	/**
	 * Toggled by the item click listener. The alert shows only while this is true and the row is
	 * the selected one.
	 */
	boolean alertVisible;// 提示信息是否可视
	/**
	 * Food of the row that getView is binding. When the id lookup returns null, the title is still
	 * updated, but the rest of a recycled row's content keeps what it showed before.
	 */
	private Food currentFood;
	/**
	 * Data source whenever mode is anything other than 1.
	 */
	ArrayList<Food> foods;
	private Random random; 
	/**
	 * 初始化适配器
	 * 
	 * @param context
	 *            上下文
	 * @param userFoods
	 *            点菜信息
	 */
	public ChooseMenuHaveAdapter(Context context,ArrayList<UserFood> userFoods) {
		super();
		this.context = context;
		// Fetched once from the system service and reused for every newly inflated row.
		inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
		// Starts in order mode, so getCount calls userFoods.size(). userFoods must therefore be
		// non-null before the list first asks for the count.
		mode = 1;
		random = new Random();
		this.userFoods=userFoods;
	}


	/**
	 * 更新点菜提醒视图
	 */
	private void updateAlertView(int position) {
		/**取到点菜提醒信息*/
		String clickAlertMess = currentFood.getClickAlertMess();
		/**提示可见,位置=选中项,选中项!=-1,点菜提醒信息不为空*/
		if (alertVisible && position == selectedPosition
				&& selectedPosition != -1 && clickAlertMess != null && !clickAlertMess.equals("")) {
			// The condition also requires a non-empty alert message. For example, with
			// selectedPosition 4 and alertVisible true, only row 4 shows the strip, and only if
			// its food has a message.
			holder.alertLayout.setVisibility(View.VISIBLE);
			holder.alertText.setText(clickAlertMess);
			holder.noticeLayout.setVisibility(View.VISIBLE);
		} else {
			// Both views are hidden in every other case because rows are recycled. Without this, a
			// view that last showed the selected row would keep its alert on another row.
			holder.alertLayout.setVisibility(View.GONE);
			holder.noticeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 通过菜品编号查找菜品
	 * 
	 * @param foodId
	 *            编号
	 * @return Food
	 */
	final Food getFoodById(int foodId) {
		// Any other context, or an id with no match, returns null. getView then skips the food
		// details for that row.
		if (context instanceof ChooseMenuHaveActivity) {
			int size = ((ChooseMenuHaveActivity) context).getFoodList().size();
			// Linear scan that returns the first Food with the given id, so duplicate ids resolve
			// to the earliest entry.
			for (int cursor1 = 0; cursor1 < size; cursor1++) {
				Food food = (Food) ((ChooseMenuHaveActivity) context).getFoodList()
						.get(cursor1);
				if (food.getFoodID() == foodId) {
					return food;
				}
			}
		}
		return null;
	}

	/**
	 * 设置点菜信息
	 * 
	 * @param userFoods
	 *            点菜信息
	 */
	public final void setUserFoods(ArrayList<UserFood> userFoods) {
		// Only the reference is replaced. Calling notifyDataSetChanged is what makes the visible
		// rows show the new list.
		this.userFoods = userFoods;
	}

	/**
	 * 获取列表长度
	 * 
	 * @return int
	 */
	@Override
	public final int getCount() {
		return mode == 1 ? userFoods.size() : foods.size();
	}

	/**
	 * 获取对象项
	 * 
	 * @param position
	 *            菜品序号
	 * @return Object
	 */
	@Override
	public final Object getItem(int position) {
		return mode == 1 ? userFoods.get(position) : foods.get(position);
	}

	/**
	 * 获取编号项
	 * 
	 * @param position
	 *            菜品序号
	 * @return long
	 */
	@Override
	public final long getItemId(int position) {
		// The position is used as the id, so an id names a slot, not a particular dish.
		return position;
	}

	/**
	 * 获取列表单个视图
	 * 
	 * @param position
	 *            菜品序号
	 * @param convertView
	 *            View
	 * @param parent
	 *            ViewGroup
	 * @return View
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated without attaching it to the parent. All its child views are cached
		// in a holder stored as the view's tag, so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choose_menu_have_item, null);
			holder = new ChooseMenuHaveViewHolder(this);
			holder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.FoodItemLayoutTitle);
			holder.hotTag = (ImageView) convertView.findViewById(R.id.TextCaiHotTag);
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.titleText = (TextView) convertView.findViewById(R.id.TextFoodTitle);
			// foodImage follows the noPicture setting only here, when the row is first inflated.
			// Recycled rows keep the visibility they were given then.
			holder.foodImage = (ImageView) convertView.findViewById(R.id.ImageCai);
			/**无图模式判断*/
			if (AppSettings.getBooleanSetting("noPicture")) {
				holder.foodImage.setVisibility(View.GONE);
			} else {
				holder.foodImage.setVisibility(View.VISIBLE);
			}
			holder.recommendTag = (ImageView) convertView.findViewById(R.id.ImageJian);
			holder.starTag = (ImageView) convertView.findViewById(R.id.ImageLevel);
			holder.foodNameText = (TextView) convertView.findViewById(R.id.TextCaiName);
			holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayoutPrice);
			holder.detailText = (TextView) convertView.findViewById(R.id.TextFoodDetail);
			holder.alertText = (TextView) convertView.findViewById(R.id.TextAlertMess);
			holder.alertLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayoutAlertMess);
			holder.noticeLayout = (FrameLayout) convertView.findViewById(R.id.FrameLayoutNotice);
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayoutListImageCai);
			holder.tasteLayout = (LinearLayout) convertView.findViewById(R.id.lin_taste);
			holder.noFoodImage = (ImageView) convertView.findViewById(R.id.image_no_have_food);
			holder.noFoodLayout = (RelativeLayout) convertView.findViewById(R.id.FoodhaveNoLayout);
			convertView.setTag(holder);
		} else {
			holder = (ChooseMenuHaveViewHolder) convertView.getTag();
		}
		// In order mode the food comes from the entry's food id. A showType of 1 on the entry
		// shows the category header with its food type; other values hide it.
		if (mode == 1) {
			// 按点菜信息查找菜品
			currentFood = getFoodById(userFoods.get(position).getFoodId());
			/**判断是否显示分类信息*/
			if (userFoods.get(position).getShowType() == 1) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.titleText.setText(userFoods.get(position).getFoodType());
			} else {
				holder.titleLayout.setVisibility(View.GONE);
			}
		} else {
			/** 获取本地菜品信息列表**/
			currentFood = foods.get(position);
			/**if分类不为空*/
			if (currentFood != null) {
				/**判断是否显示分类信息*/
				if (currentFood.isShowType() == 1) {
					// In foods mode the header flag and the category text come from the Food
					// itself.
					holder.titleLayout.setVisibility(View.VISIBLE);
					holder.titleText.setText(currentFood.getFoodType());
				} else {
					holder.titleLayout.setVisibility(View.GONE);
				}
			}
		}

		/**if 不为null */
		if(currentFood!=null){
			tag:
			{
				// Hot tag "1", "2" or "3" selects pepper_1, pepper_2 or pepper_3. Any other string
				// hides the icon. equals is called on the tag, so it must not be null.
				holder.hotTag.setVisibility(View.VISIBLE);
				/** 辣度1、2、3对应不同的辣椒图标**/
				if(currentFood.getHotTag().equals("1")){
					holder.hotTag.setBackgroundResource(R.drawable.pepper_1);
				}else if(currentFood.getHotTag().equals("2")){
					holder.hotTag.setBackgroundResource(R.drawable.pepper_2);
				}else if(currentFood.getHotTag().equals("3")){
					holder.hotTag.setBackgroundResource(R.drawable.pepper_3);
				}else{
					holder.hotTag.setVisibility(View.GONE);
				}
			}
		}


		/**菜品不为null*/
		if (currentFood != null) {
			// The detail section runs only when the row's food was found.
			holder.tasteLayout.setVisibility(View.VISIBLE);
			/**更新点菜提醒视图*/
			updateAlertView(position);
			/**菜品是否无货判断*/
			if (currentFood.haveNoFood()) {
				// The sold-out overlay follows haveNoFood on every bind, so a recycled row never
				// keeps another dish's overlay.
				holder.noFoodLayout.setVisibility(View.VISIBLE);
			} else {
				holder.noFoodLayout.setVisibility(View.GONE);
			}
			/**菜品图片地址*/
			String imgUrl = currentFood.getImgePath();
			/**if_a 如果imgUrl不为空*/
			if (imgUrl != null && !imgUrl.equals("")) {  
				/**imageLayout显示*/
				holder.imageLayout.setVisibility(View.VISIBLE);
				/**图片地址*/
				imgUrl = HualalaApp.getInstance().getResources().getString(R.string.image_url) + currentFood.getImgePath();
				/**屏幕密度比例*/
				float density = context.getResources().getDisplayMetrics().density;
				/**图片边长 100dp*/
				float myDensity = (float) 100.0;
				// Converts 100dp to pixels with rounding. At density 2.0, 100*2.0+0.5 = 200.5,
				// which truncates to 200. At density 1.5 the result is 150.
				int md = (int) (myDensity*density + 0.5F);

				/**加载图片（可使用缓存）*/
				Bitmap b = ImageLoader.loadImage(imgUrl, md, md, true, 0, new Handler(),
						this, CommonUtils.getImageCacheDir(),useCache);
				// A null result from ImageLoader shows the placeholder background, so a recycled
				// row does not keep the previous food's bitmap.
				if (b == null) {
					holder.foodImage.setImageResource(R.drawable.choose_menu_water_fall_bg);
				}
				if (b != null) {
					holder.foodImage.setImageBitmap(b);
				}

			}
			/** if_a 如果imgUrl为空*/
			else {
				/**imageLayout不可见*/
				holder.imageLayout.setVisibility(View.GONE);

			}
			/**是否是特产*/
			int isSpecialty = currentFood.getIsSpecialty();
			/**是否是推荐*/
			int isRecommend = currentFood.getIsRecommend();
			/**是否是新菜*/
			int isNew = currentFood.getIsNew();
			/**图片资源为0*/
			int drawable = 0;
			// Only one badge is shown, in the priority order specialty, recommend, new. A food
			// with isRecommend 1 and isNew 1 gets jian. drawable stays 0 when no flag is 1.
			inner_if: {
				/**if_k 是否是特产=1*/
				if (isSpecialty == 1) {
					drawable = R.drawable.zhao;
					break inner_if;
				}
				/**if_l 是否是推荐=1*/
				if (isRecommend == 1) {
					drawable = R.drawable.jian;
					break inner_if;
				}
				/**if_m 是否是新菜=1*/
				if (isNew == 1) {
					drawable = R.drawable.xin;
				}
			}

			/**if_k_1 图片资源drawable=0**/
			if (drawable == 0) {
				// A drawable of 0 means no flag matched, so the badge is hidden.
				holder.recommendTag.setVisibility(View.GONE);
			} else {
				holder.recommendTag.setVisibility(View.VISIBLE);
				holder.recommendTag.setBackgroundResource(drawable);
			}
			/**星级*/
			int starLevel = currentFood.getStarLevel();

			/**if_n 星级是否为1*/
			if (starLevel == 1) {
				// Star levels 1, 2 and 3 map to hot_1, hot_2 and hot_3. Any other level hides the
				// icon.
				holder.starTag.setVisibility(View.VISIBLE);
				holder.starTag.setBackgroundResource(R.drawable.hot_1);
			}

			/**if_n 星级是否为2*/
			else if (starLevel == 2) {
				holder.starTag.setVisibility(View.VISIBLE);
				holder.starTag.setBackgroundResource(R.drawable.hot_2);
			}

			/**if_n 星级是否为3*/
			else if (starLevel == 3) {
				holder.starTag.setVisibility(View.VISIBLE);
				holder.starTag.setBackgroundResource(R.drawable.hot_3);
			}
			else {
				holder.starTag.setVisibility(View.GONE);
			}
			holder.foodNameText.setText(currentFood.getFoodName());

			/**菜的详细描述*/
			String foodDetails = currentFood.getSetFoodDetailLst();
			/**if_o 菜的详细描述不为""*/
			if (foodDetails != null && !foodDetails.equals("")) {
				foodDetails = new String(foodDetails);
			}

			// A null or empty description hides the text view instead of leaving it blank.
			if (foodDetails == null || (foodDetails != null && foodDetails.equals(""))) {
				holder.detailText.setVisibility(View.GONE);
			} else {
				holder.detailText.setVisibility(View.VISIBLE);
				holder.detailText.setText(foodDetails);
			}
			// One price view is needed per food unit.
			int numOfPriceV = currentFood.getFoodUnits().size();
			updateAlertView(position);
			// A recycled row's priceLayout still holds the FoodPriceView children added on earlier
			// binds. They are reused before any new ones are created.
			int cpl = holder.priceLayout.getChildCount();

			// The first loop rebinds min(cpl, numOfPriceV) children. With 3 children and 2 units
			// it rebinds 2 and then hides the third. With 1 child and 3 units it rebinds 1 and
			// then appends 2.
			int i = 0;

			/**复用已有的价格视图 */
			for (; i < cpl && i < numOfPriceV; i++) {
				FoodPriceView fpv = (FoodPriceView) holder.priceLayout.getChildAt(i);
				fpv.setFood(currentFood);
				fpv.setFoodUnit((FoodUnit) currentFood.getFoodUnits().get(i));
				fpv.setVisibility(View.VISIBLE);
				fpv.setUserFoods(userFoods);
				fpv.update(currentFood.haveNoFood(),true);
			}
			// pl continues from where the reuse loop stopped, which is min(cpl, numOfPriceV).
			int pl =i; 

			// When the counts are equal the else branch runs, but its loop makes zero passes.
			if (cpl > numOfPriceV) {
				/**隐藏多余的价格视图*/
				for (; pl < cpl; pl++) {
					((FoodPriceView) holder.priceLayout.getChildAt(pl)).setVisibility(View.GONE);
				}
			} else {
				/**补充缺少的价格视图*/
				for (; pl < numOfPriceV; pl++) {
					// Appended views stay in the layout for later binds. This adapter only ever
					// adds or hides price views, never removes them.
					FoodPriceView fpv = new FoodPriceView(context);
					fpv.setFood(currentFood);
					fpv.setFoodUnit((FoodUnit) currentFood.getFoodUnits().get(pl));
					fpv.setUserFoods(userFoods);
					fpv.update(currentFood.haveNoFood(),true);
					holder.priceLayout.addView(fpv);
				}
			}
		}

		// Both listeners are replaced on every bind, so a recycled view reports the position it
		// now shows.
		convertView.setOnClickListener(new ChooseMenuHaveItemClickListener(this, position));
		holder.foodImage.setOnClickListener(new ChooseMenuHaveImageClickListener(this, position)
		);
		return convertView;
	}

}
