/*
 * Binds one menu row per food. getView inflates choose_menu_big_item once per row and caches its
 * views in a FoodViewHolder stored as the view tag. On every bind it resets the category header,
 * stock notice, price views, picture, badges, remark and hot tag, so recycled rows keep nothing
 * from earlier foods. Price views are reused, hidden or added to match the food's unit count, and
 * pictures come from ImageLoader sized to screen width. loadFoodDetailBitmap serves
 * FoodImageClickListener, which reads the same foods list.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.welvemex.hualala.ui.ImageProgressDialog;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 菜单适配器
 */
public final class FoodMenuAdapter extends BaseAdapter {
    Context context;
    private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
    private LayoutInflater inflater;
    /**
     * Holder of the row bound last; reassigned on every getView call.
     */
    public FoodViewHolder holder;
    /**
     * Package-private so FoodImageClickListener can look up the food at its position; setFoods
     * replaces it and getCount follows its size.
     */
    ArrayList<Food> foods;
    private ArrayList<UserFood> userFoods;
    private int selectedIndex = -1;
    /**
     * Passed as the last argument of every ImageLoader.loadImage call in getView.
     */
    private boolean cacheEnabled = true;
    
	public FoodMenuAdapter(Context context, ArrayList<Food> foods) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
        this.foods = foods;
    }

	// 先从本地缓存取菜品大图，取不到时弹出下载对话框
	Bitmap loadFoodDetailBitmap(int position) {
		// The remote name cuts the full URL at the first ".jpg" match and appends
		// "=400x400).jpg?quality=70", e.g. "a/b.jpg" becomes base + "a/b=400x400).jpg?quality=70".
		// split takes a regex, so the dot is escaped to match only a literal dot.
		Food food = foods.get(position);
		Bitmap fpb = null;
		String imgString = food.getImgePath();
		String decodeStr = (HualalaApp.getInstance().getResources().getString(R.string.image_url) + imgString).split("\\.jpg")[0]
				+ "=400x400).jpg?quality=70";
		// decodeStr is the remote URL for the dialog. decodeStr2 flattens the image path into a
		// file name, e.g. "a/b.jpg" becomes "a_b.jpg", and serves both as file name and as memory
		// cache key.
		String decodeStr2 = food.getImgePath().replaceAll("/", "_");
		// With an SD card the large image is read from the Hualala directory; otherwise it comes
		// from the in-memory bitmap cache.
		if (StorageUtil.isSdCardAvailable()) {
			String path = CacheHelper.getHualalaDir() + decodeStr2;
			if (new File(path).exists()) {
				fpb = BitmapFactory.decodeFile(path);
			}
		} else {
			fpb = (Bitmap) CacheHelper.getBitmapCache(context).get(decodeStr2);
		}
		// Nothing cached: a dialog is opened to fetch the image from decodeStr, and null is
		// returned so the caller shows nothing yet.
		if (fpb == null) {
			new ImageProgressDialog(context, decodeStr, decodeStr2, food).show();
		}
		return fpb;
	}

    public void setFoods(ArrayList<Food> foods) {
        this.foods = foods;
    }

    public void setUserFoods(ArrayList<UserFood> userFoods) {
        this.userFoods = userFoods;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int position) {
        return foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 第一次创建
        if (convertView == null) {
            // 获取视图
            convertView = inflater.inflate(R.layout.choose_menu_big_item, null);
            // Views are looked up only here, when a row is first inflated; recycled rows reuse the
            // holder kept in the tag.
            holder = new FoodViewHolder(this);
            holder.hotTagImage = (ImageView)convertView.findViewById(R.id.TextCaiHotTag);
            holder.titleLayout = (RelativeLayout)convertView.findViewById(R.id.FoodItemLayoutTitle);
            holder.titleText = (TextView)convertView.findViewById(R.id.TextFoodTitle);
            holder.priceContainer = (LinearLayout)convertView.findViewById(R.id.LinearLayoutPrice);
            holder.waterfallLayout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout_waterfll);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.FoodItemRelativeLayout);
            holder.numberFrame = (FrameLayout)convertView.findViewById(R.id.FrameLayoutNum);
            holder.foodNumText = (TextView)convertView.findViewById(R.id.TextViewClickFoodNum);

            holder.foodImage = (ImageView)convertView.findViewById(R.id.ImageCai);
            // Applied here at creation and again on every bind, so recycled rows follow the
            // current noPicture setting.
            if (AppSettings.getBooleanSetting("noPicture")) {
                holder.foodImage.setVisibility(View.GONE);
            } else {
                holder.foodImage.setVisibility(View.VISIBLE);
            }
            holder.badgeImage = (ImageView)convertView.findViewById(R.id.ImageJian);
            holder.levelImage = (ImageView)convertView.findViewById(R.id.ImageLevel);
            holder.foodNameText = (TextView)convertView.findViewById(R.id.TextCaiName);
            holder.pricePanel = (RelativeLayout)convertView.findViewById(R.id.PriceRelativeLayout);
            holder.prePricePanel = (RelativeLayout)convertView.findViewById(R.id.PriceRelativeLayoutPre);
            holder.prePriceText = (TextView)convertView.findViewById(R.id.TextCaiPricePre);
            holder.priceUnitText = (TextView)convertView.findViewById(R.id.TextCaiUnit);
            holder.prePriceUnitText = (TextView)convertView.findViewById(R.id.TextCaiUnitPre);
            holder.priceText = (TextView)convertView.findViewById(R.id.TextCaiPrice);
            holder.imageLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayoutImageCai);
            holder.unfoldButton = (ImageView)convertView.findViewById(R.id.unfoldBtn);
            holder.foldButton = (ImageView)convertView.findViewById(R.id.foldBtn);
            holder.borderLayout = (FrameLayout)convertView.findViewById(R.id.BorderLayout);
            holder.multiformatLayout = (LinearLayout)convertView.findViewById(R.id.LinearLayoutMultiformat);
            holder.remarkText = (TextView)convertView.findViewById(R.id.TextViewFoodRemark);
            holder.remarkLine = (LinearLayout)convertView.findViewById(R.id.TextViewFoodRemarkLine);
            holder.divider = convertView.findViewById(R.id.Line);
            holder.noFoodLayout = (RelativeLayout)convertView.findViewById(R.id.FoodhaveNoLayout);
            convertView.setTag(holder);
        } else {
            holder = (FoodViewHolder)convertView.getTag();
        }
        
        // 设置数据
        Food food = foods.get(position);
        // A null food leaves the recycled row with its previous content.
        if (food != null) {
            // The header is hidden explicitly otherwise, since a recycled row may still show a
            // previous food's category.
            if (food.isShowType() == 1) {// 显示分类名称
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleText.setText(food.getFoodType());
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }
            String urlString = food.getImgePath();
            // Fresh listeners are attached on every bind; the item, unfold and fold listeners keep
            // only the adapter.
            holder.itemLayout.setOnClickListener(new FoodItemClickListener(this));
            holder.unfoldButton.setOnClickListener(new UnfoldClickListener(this));
            holder.foldButton.setOnClickListener(new FoldClickListener(this));
            // The no-food overlay is set both ways because the row may be recycled.
            if (food.haveNoFood()) {
                holder.noFoodLayout.setVisibility(View.VISIBLE);
            } else {
                holder.noFoodLayout.setVisibility(View.GONE);
            }
            ArrayList<FoodUnit> fus = food.getFoodUnits();// 单位
            // c is the number of units this food needs, and fuCount is the number of price
            // children the row already has; every child is cast to FoodPriceView.
            int c = food.getFoodUnits().size();
            int fuCount = holder.priceContainer.getChildCount();
            // Existing children are rebound for the first c units. For example, a recycled row
            // with 3 price views and a food with 1 unit rebinds only child 0.
            for (int i = 0; i < fuCount; i ++) {
                if (i < c) {// 这里面要考虑调用回收机制之其余的View的显示状态的影响
                    FoodPriceView fpv = (FoodPriceView)holder.priceContainer.getChildAt(i);
                    fpv.setFood(food);
                    fpv.setPosition(position);
                    fpv.setFoodUnit(fus.get(i));
                    fpv.setVisibility(View.VISIBLE);
                    fpv.setUserFoods(userFoods);
                    fpv.update(food.haveNoFood(), false);
                }
            }
            // Extras are then hidden (children 1 and 2 in that example), or missing views are
            // created and appended: a food with 4 units on a row with 2 gets two new views.
            if (fuCount > c) {
                for (int i = c; i < fuCount; i ++) {
                    FoodPriceView fpv = (FoodPriceView)holder.priceContainer.getChildAt(i);
                    fpv.setVisibility(View.GONE);
                }
            } else if (c > fuCount) {
                for (int i = fuCount; i < c; i ++) {
                    FoodPriceView fpv = new FoodPriceView(context);
                    fpv.setFood(food);
                    fpv.setPosition(position);
                    fpv.setFoodUnit(fus.get(i));
                    fpv.setUserFoods(userFoods);
                    fpv.update(food.haveNoFood(), false);
                    holder.priceContainer.addView(fpv);
                }
            }
            if (AppSettings.getBooleanSetting("noPicture")) {
        		holder.foodImage.setVisibility(View.GONE);
            } else {
            	holder.foodImage.setVisibility(View.VISIBLE);
            	// A null or empty image path hides the whole picture area.
            	if (urlString != null && !urlString.equals("")) {
    				holder.imageLayout.setVisibility(View.VISIBLE);
    				// The picture is screen wide, and its height is screen width times getImageHWP
    				// truncated to int, e.g. 720 * 0.75 gives 540.
    				holder.foodImage.getLayoutParams().width = MiscUtils.getScreenWidth(context);
    				holder.foodImage.getLayoutParams().height = (int) (MiscUtils.getScreenWidth(context) * food.getImageHWP());
    				urlString = HualalaApp.getInstance().getResources().getString(R.string.image_url) + food.getImgePath();
    				int height = (int) (MiscUtils.getScreenWidth(context) * food.getImageHWP());
    				// The URL joins the image_url resource with the food's path. A null result
    				// shows the waterfall placeholder; otherwise the bitmap is set.
    				Bitmap bitmap = ImageLoader.loadImage(urlString, MiscUtils.getScreenWidth(context), height, true, 0,
    						new Handler(), this, CommonUtils.getImageCacheDir(), cacheEnabled);
    				if (bitmap == null) {
    					holder.foodImage.setImageResource(R.drawable.choose_menu_water_fall_bg);
    				}
    				if (bitmap != null) {
    					holder.foodImage.setImageBitmap(bitmap);
    				}
    			} else {
    				holder.imageLayout.setVisibility(View.GONE);
    			}
            }
			int specialty = food.getIsSpecialty();// 招，0:否，1:是
			int recommend = food.getIsRecommend();// 荐，0：否，1：是
			int newFood = food.getIsNew();// 新 0:否,1:是
			// Only one badge shows, chosen in the order specialty, recommend, new. A food flagged
			// as both specialty and new gets zhao, and resId 0 means no badge.
			int resId = 0;
			if (specialty == 1) {
				resId = R.drawable.zhao;
			} else if (recommend == 1) {
				resId = R.drawable.jian;
			} else if (newFood == 1) {
				resId = R.drawable.xin;
			}
			if (resId == 0) {
				holder.badgeImage.setVisibility(View.GONE);
			} else {
				holder.badgeImage.setVisibility(View.VISIBLE);
				holder.badgeImage.setBackgroundResource(resId);
			}
            // Star levels 1 to 3 pick hot_1 to hot_3; any other value hides the level image.
            int starLeve=food.getStarLevel();
            if(starLeve==1){
            	holder.levelImage.setVisibility(View.VISIBLE);
            	holder.levelImage.setBackgroundResource(R.drawable.hot_1);
            }else if(starLeve==2){
            	holder.levelImage.setVisibility(View.VISIBLE);
            	holder.levelImage.setBackgroundResource(R.drawable.hot_2);
            }else if(starLeve==3){
            	holder.levelImage.setVisibility(View.VISIBLE);
            	holder.levelImage.setBackgroundResource(R.drawable.hot_3);
            }else{
            	holder.levelImage.setVisibility(View.GONE);
            }
            holder.foodNameText.setText(food.getFoodName());
			// The remark text and its line are shown together, and only for a non-empty alert
			// message.
			String alertMsg = food.getClickAlertMess();
			if (alertMsg == null || alertMsg.equals("")) {
				holder.remarkText.setVisibility(View.GONE);
				holder.remarkLine.setVisibility(View.GONE);
			} else {
				holder.remarkLine.setVisibility(View.VISIBLE);
				holder.remarkText.setVisibility(View.VISIBLE);
				holder.remarkText.setText(food.getClickAlertMess());
			}
			// Hot tags "1" to "3" pick pepper_1 to pepper_3. Any other string hides the tag image,
			// which is made visible first.
			if(food != null){
				holder.hotTagImage.setVisibility(View.VISIBLE);
				if(food.getHotTag().equals("1")){
					holder.hotTagImage.setBackgroundResource(R.drawable.pepper_1);
				}else if(food.getHotTag().equals("2")){
					holder.hotTagImage.setBackgroundResource(R.drawable.pepper_2);
				}else if(food.getHotTag().equals("3")){
					holder.hotTagImage.setBackgroundResource(R.drawable.pepper_3);
				}else{
					holder.hotTagImage.setVisibility(View.GONE);
				}
			}
			// Captures this row's position so a tap opens that food's large image.
			holder.foodImage.setOnClickListener(new FoodImageClickListener(this, position));
        }
        return convertView;
    }
}
