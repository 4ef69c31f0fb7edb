/*
 * Shows one price row for a single unit of a dish and keeps a shared order list in step with the
 * quantity the user picks there. The caller supplies the dish, the unit and the order list through
 * the setters and then calls update. update fills in the prices and sold count, reads any quantity
 * already in the list, and picks which buttons and remark rows are shown. Clicks on the add, plus
 * and minus buttons change count, then write it back to the list through findUserFood or
 * removeUnit and tell the Context if it is an OrderDataListener. The remark and making-method rows
 * open a bottom dialog where the making method, taste and common remarks are chosen for the dish.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.activity.ChooseMenuActivityV2new;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodRemark;
import com.welvemex.hualala.bean.FoodUnit;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserFoodUnit;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.listener.OrderDataListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.FoodRemarkDialog;
import com.welvemex.hualala.ui.LineBreakLayout;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/*************************************************************************************
 * 菜品价格布局
 *************************************************************************************/
public final class FoodPriceView extends LinearLayout implements View.OnClickListener {

    /**
     * Dish shown in this row; its remark, chosen making method, taste and type count are read and
     * written in place.
     */
    private Food food;

    private FoodUnit foodUnit;

    /**
     * Order list owned by the caller and changed in place: entries are added, units updated or
     * removed, and zero-count units pruned by totalPrice.
     */
    private ArrayList<UserFood> userFoods;

    private RelativeLayout itemView;

    private LayoutInflater inflater;

    private int position;

    /**
     * Quantity of this unit in the order; 0 means not ordered. It moves in steps of the dish's
     * increment unit, and refreshCount reloads it from the order list.
     */
    private float count;
    
    /**
     * Minimum order count, reloaded from the dish on each add, plus or minus click.
     */
    private int minCount;

    private float price;

    private String unitName;

    /**
     * Set by update; true shows the remark row, false lets the making-method row show instead.
     */
    private boolean inCart;

    /**
     * Promotional price parsed in update; a negative value means no promotion, both for the
     * display and for totalPrice.
     */
    private float prePrice;

    private float vipPrice;

    /**
     * Unit id used to match UserFoodUnit entries in the order list; it is only set in update, so
     * update must run before any click.
     */
    private int unitId;
    private TextView prePriceText;
    private TextView prePriceUnitText;
    private TextView unitText2;
    private TextView cartPriceText;
    private TextView vipPriceText;
    private TextView vipUnitText;
    private TextView zuofaText;
    private TextView pinzhuText;
    private TextView soldText;
    private Button countButton;
    private Button addButton;
    private RelativeLayout addButtonLayout;

    private Button addOnButton;

	private Button decreaseButton;

    /**
     * A new dialog is built on every showRemarkDialog call; the dialog view fields below stay null
     * until it first opens.
     */
    private FoodRemarkDialog remarkDialog;

	EditText remarkEdit;

	private TextView makingMethodTitle;

	private TextView pinzhuTitle;

	private ImageView foodImage;

	private TextView nameText;

	private TextView priceText;

	private TextView unitText;

	private TextView totalPriceText;

	private RelativeLayout imageLayout;

	private LineBreakLayout makingMethodLayout;

	private LineBreakLayout tasteLayout;

	private LineBreakLayout commonRemarkLayout;

	private LineBreakLayout drinkRemarkLayout;

	private Button sureButton;

	private Button deleteButton;

	private RelativeLayout pinzhuLayout;

	private RelativeLayout zuofaLayout;
	Context context;

	private RelativeLayout priceLayout;
	/**
	 * Same string as Context.LAYOUT_INFLATER_SERVICE.
	 */
	private String inflaterServiceName="layout_inflater";

	private RelativeLayout prePriceLayout;

	private RelativeLayout vipPriceLayout;

    /**
     * Builds the row once; prices, counts and visibility are only filled in later by update.
     */
    public FoodPriceView(Context context1) {
        super(context1);
        this.context=context1;
        inflater = (LayoutInflater) 
        		context.
        		getSystemService(inflaterServiceName);
        /* 菜品价格 */
        itemView = (RelativeLayout) inflater
                .inflate(R.layout.food_price_item, null)
                .findViewById(R.id.RelativeLayout);
        pinzhuLayout = (RelativeLayout) itemView.findViewById(R.id.rel_pinzhu);
        zuofaLayout = (RelativeLayout) itemView.findViewById(R.id.rel_zuofa);
        zuofaLayout.setOnClickListener(this);
        pinzhuLayout.setOnClickListener(this);
        zuofaText = (TextView)itemView.findViewById(R.id.tv_zuofa);
        // The text views inside the two remark rows are made non-clickable so taps reach the row's
        // own click listener.
        zuofaText.setClickable(false);
        pinzhuText = (TextView)itemView.findViewById(R.id.tv_pinzhu);
        pinzhuText.setClickable(false);
        soldText = (TextView)itemView.findViewById(R.id.tv_recentClickAmount);
        priceLayout = (RelativeLayout) itemView.findViewById(R.id.PriceRelativeLayout);
        prePriceLayout = (RelativeLayout) itemView.findViewById(R.id.PriceRelativeLayoutPre);
        vipPriceLayout = (RelativeLayout) itemView.findViewById(R.id.VipPriceRelativeLayout);
        vipPriceText = (TextView)itemView.findViewById(R.id.TextVipCaiPrice);
        vipUnitText = (TextView)itemView.findViewById(R.id.TextVipCaiUnit);
        prePriceText = (TextView)itemView.findViewById(R.id.TextCaiPricePre);
        unitText2 = (TextView)itemView.findViewById(R.id.TextCaiUnit);
        prePriceUnitText = (TextView)itemView.findViewById(R.id.TextCaiUnitPre);
        cartPriceText = (TextView)itemView.findViewById(R.id.TextCaiPrice);
        addButton = (Button) itemView.findViewById(R.id.BtnAdd);
        addButton.setOnClickListener(this);
		addButtonLayout = (RelativeLayout)itemView.findViewById(R.id.BtnAddRelativeLayout);
		countButton = (Button) itemView.findViewById(R.id.CaiNum);
		countButton
		.setGravity(Gravity.CENTER);
		addOnButton = (Button) itemView
				.findViewById(R.id.BtnAddOn);
		addOnButton.setOnClickListener(this);
		decreaseButton = (Button) itemView.findViewById(
				R.id.BtnDecress);
		decreaseButton.setOnClickListener(this);
		
		// The found RelativeLayout is added as this LinearLayout's only child.
		addView(itemView);
    }

	/**
     * 更新数量
     */
    private UserFood findUserFood(String foodType, int size) {

        // Looks up this dish in the order list and updates it as a side effect. It matches food
        // type first, then food id, then unit id. For a matching unit it copies in count, remark
        // and making method. If the food matches but no unit does, a new unit is appended on the
        // last pass. It returns null only when no entry with at least one unit matches both type
        // and food id.
        for (int i = 0; i < size; i++) {
        	
            if (foodType.equals(userFoods.get(i).getFoodType())) {
                int num = userFoods.get(i).getUnits().size();

                if (userFoods.get(i).getFoodId() == food.getFoodID()) {
                    for (int j = 0; j < num; j++) {
                        // 如果存在单位一样则更新数量
                        if (userFoods.get(i).getUnits().get(j).getUnitId() == unitId) {
                            userFoods.get(i).getUnits().get(j).setCount(count);
                            userFoods.get(i).getUnits().get(j).setRemark(food.getFoodRemark());
                            userFoods.get(i).getUnits().get(j).setMakingMethod(food.getChooseMakingMethod());
        					Log.i("lxl", "food.getFoodRemark()" + food.getFoodRemark()+"-------------"+"food.getChooseMakingMethod()"+food.getChooseMakingMethod());
                            return userFoods.get(i);
                        } else if (j == num - 1) {// 最后一个都不匹配则添加
                        		
                            UserFoodUnit unit = new UserFoodUnit();
                            unit.setCount(count);
                            unit.setUnitId(unitId);
                            unit.setPrice(price);
                            unit.setRemark(food.getFoodRemark());
                            unit.setMakingMethod(food.getChooseMakingMethod());
                            unit.setPrePrice(prePrice);
                            unit.setUnitName(unitName);
                            userFoods.get(i).getUnits().add(unit);
                            return userFoods.get(i);
                        }
                    }
                }
            } else {
                    continue;
            }
        }

        // Null tells the caller it must create a new UserFood entry itself.
        return null;
    }

    /**
     * Sums the order total across all entries and also deletes units whose count is 0, so calling
     * it changes the list.
     */
    private static String totalPrice(List<UserFood> orderItems) {
        float t = 0;
        UserFood food;
        int n = orderItems.size();

        for (int i = 0; i < n; i++) {
            food = orderItems.get(i);
            if (food.getUnits().size() > 0) {
                float price;
                // Walks the units backwards so that removing index j does not shift the units
                // still to be visited.
                for (int j = food.getUnits().size() - 1; j >= 0; j--) {
                    price = food.getUnits().get(j).getPrePrice();
                    // 如果促销价不小于0则使用促销价做计算
                    price = price >= 0 ? price : food.getUnits().get(j).getPrice();
                    // Example: a unit with prePrice -1, price 12 and count 2 adds 24; one with
                    // prePrice 8, price 10 and count 3 adds 24.
                    t += price * food.getUnits().get(j).getCount();

                    // Removal comes after the unit's price is added; a zero count adds nothing
                    // anyway.
                    if (food.getUnits().get(j).getCount() == 0) {
                        food.getUnits().remove(j);
                    }
                }
            }
        }

        // The float total is formatted by MiscUtils.parseNumber through its string form.
        return "" + MiscUtils.parseNumber(t + "");
    }

	/**
	 * 
	 * 更新数量
	 * 
	 */
	private void refreshCount() {
		// Loads count from the first unit in the order list with the same food type and unit id;
		// food id is not compared. If nothing matches, count and the button keep their values.
		int size = userFoods.size();
		String foodType = food.getFoodType();
		for (int i = 0; i < size; i++) {
			if (foodType.equals(userFoods.get(i).getFoodType())) {
				int num = userFoods.get(i).getUnits().size();
				for (int j = 0; j < num; j++) {
					// 单位相同则更新
					if (userFoods.get(i).getUnits().get(j).getUnitId() == unitId) {
						count = userFoods.get(i).getUnits().get(j).getCount();
						// A trailing ".0" is dropped, so 2.0 shows as "2" while 1.5 stays "1.5".
						countButton
								.setText(String.valueOf(count).replaceAll("\\.0$", ""));
						return;
					}
				}
			}
		}
	}

	/**
	 * 显示备注弹出框
	 * @param food 
	 */
	private void showRemarkDialog(final Food food) {
		
		// Builds and opens the remark dialog. It then fills three option groups: making methods,
		// tastes and common remark checkboxes. After that it shows the dish name, the unit price,
		// the order total and the dish picture.
		Log.i("lxl","FoodRemarkDialog food"+food.getFoodName());
		remarkDialog = new FoodRemarkDialog(context);
		 remarkDialog.setFood(food);
		Window dialogWindow = remarkDialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		remarkDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The dialog's child views are looked up only after show().
		remarkDialog.show();
		makingMethodTitle = (TextView) remarkDialog
				.findViewById(R.id.makingmethod_title);
		pinzhuTitle = (TextView) remarkDialog
				.findViewById(R.id.pinzhu_title);
		foodImage = (ImageView) remarkDialog
				.findViewById(R.id.ImageCai);
		nameText = (TextView) remarkDialog
				.findViewById(R.id.TextCaiName);
		priceText = (TextView) remarkDialog
				.findViewById(R.id.tv_food_price);
		unitText = (TextView) remarkDialog
				.findViewById(R.id.tv_food_unit);
		totalPriceText = (TextView) remarkDialog
				.findViewById(R.id.tv_totalprice);
		imageLayout = (RelativeLayout) remarkDialog
				.findViewById(R.id.RelativeLayoutListImageCai);
		deleteButton = (Button) remarkDialog
				.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		makingMethodLayout = (LineBreakLayout) remarkDialog
				.findViewById(R.id.lin_makingmethod);
		tasteLayout = (LineBreakLayout) remarkDialog
				.findViewById(R.id.food_pinzhu);
		commonRemarkLayout = (LineBreakLayout) remarkDialog
				.findViewById(R.id.food_common_pinzhu);
		drinkRemarkLayout = (LineBreakLayout) remarkDialog
				.findViewById(R.id.drink_common_pinzhu);
		sureButton = (Button) remarkDialog
				.findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(this);
		remarkEdit = (EditText) remarkDialog
				.findViewById(R.id.et_beizhu);
		remarkEdit.setText(food.getFoodRemark());
		// The do/while(false) exists only so break can leave the block early.
		do {
			if (!"".equals(food.getMakingMethodList())&&food.getMakingMethodList()!=null) {
				makingMethodLayout.removeAllViews();
				String[] str = food.getMakingMethodList().split(",");
				Log.i("lxl",str.toString());
				// With no method chosen yet, the first listed method becomes the default, so one
				// button is always highlighted.
				if ("".equals(food.getChooseMakingMethod())) {
					food.setChooseMakingMethod(str[0]);
				}
				Button[] btn = new Button[str.length];
				for (int j = 0; j < str.length; j++) {
					btn[j] = new Button(context);
					// Ids start at 2000. The taste buttons reuse the same range, so the ids are
					// only unique inside each group.
					btn[j].setId(j + 2000);
					btn[j].setText(str[j]);
					btn[j].setTextSize(15);
					btn[j].setTextColor(context.getResources().getColor(R.color.dark_gray));
					btn[j].setPadding(35, 25, 35, 25);
					btn[j].setBackgroundResource(R.drawable.pinzhu_bg_grey);
	            	if (food.getChooseMakingMethod().equals(btn[j].getText().toString())){
	                	btn[j].setBackgroundResource(R.drawable.pinzhu_bg_orange);
	                	btn[j].setTextColor(getResources().getColor(R.color.white));
            		}			
					makingMethodLayout.addView(btn[j]);
					Log.i("lxl",str[j]);
				}
				// 对菜品做法的选项监听事件
				for (int j = 0; j <= btn.length - 1; j++) {
					btn[j].setTag(j);
					// Each listener gets the whole button array and the dish, so a click can
					// restyle the group and store the choice on the dish.
					btn[j].setOnClickListener(new MakingMethodClickListener(this,btn,food));
				}
			}else {
				makingMethodLayout.removeAllViews();
				makingMethodTitle.setVisibility(View.GONE);
				break;
			}
		} while (false);
		// Unlike the making-method check, this one has no null test before split.
		if (!"".equals(food.getFoodTaste())) {
			tasteLayout.removeAllViews();
			String[] str = food.getFoodTaste().split(",");
			Button[] btn = new Button[str.length];
			for (int j = 0; j < str.length; j++) {
				btn[j] = new Button(context);
				btn[j].setId(j + 2000);
				btn[j].setText(str[j]);
				btn[j].setTextSize(15);
				btn[j].setTextColor(context.getResources().getColor(R.color.dark_gray));
				btn[j].setPadding(35, 25, 35, 25);
				btn[j].setBackgroundResource(R.drawable.pinzhu_bg_grey);
            	if (food.getChooseFoodTaste().equals(btn[j].getText().toString())){
                	btn[j].setBackgroundResource(R.drawable.pinzhu_bg_orange);
                	btn[j].setTextColor(context.getResources().getColor(R.color.white));
        		}			
				tasteLayout.addView(btn[j]);
			}
			// 对菜品口味的选项监听事件
			for (int j = 0; j <= btn.length - 1; j++) {
				btn[j].setTag(j);
				btn[j].setOnClickListener(new FoodTasteClickListener(this,btn,food));
			}
		}else {
			pinzhuTitle.setVisibility(View.GONE);
			tasteLayout.removeAllViews();
		}
		Gson gson = new Gson();
		// 优先取门店品注，否则取公共品注
		FoodRemark foodRemark;
		if (AppSettings.getSetting("shoppinzhu") != null) {
			foodRemark = gson.fromJson(AppSettings
					.getSetting("shoppinzhu"),
					new FoodRemarkTypeToken(this).getType());
		} else{
			foodRemark = gson.fromJson(AppSettings
					.getSetting("commonpinzhu"),
					new FoodRemarkTypeToken(this).getType());
		}
		do {
			// When neither stored setting parses to notes, the common remark group is just
			// cleared.
			if (foodRemark != null && foodRemark.getFoodNotes() != null) {
				commonRemarkLayout.removeAllViews();
				String[] str = foodRemark.getFoodNotes();
				CheckBox[] btn = new CheckBox[str.length];
				for (int j = 0; j < str.length; j++) {
					btn[j] = new CheckBox(context);
					btn[j].setButtonDrawable(R.color.transparent);
					btn[j].setText(str[j]);
					btn[j].setTextSize(14);
					btn[j].setTextColor(context.getResources().getColor(R.color.f807e7a));
					btn[j].setPadding(15, 10, 15, 10);
					btn[j].setBackgroundResource(R.drawable.pinzhu_checkbox_bg);
				// An option starts checked when its text stands in the current remark as a whole label.
				if (RemarkCheckedChangeListener.indexOfLabel(food.getFoodRemark(), btn[j].getText().toString())!=-1) {
            		btn[j].setChecked(true);
					
				}else {
            		btn[j].setChecked(false);
				}
            	if (food.getChooseFoodTaste().equals(btn[j].getText().toString())){
            		
            	}			
				commonRemarkLayout.addView(btn[j]);
				}
				// 对公共备注的选项监听事件
				for (int j = 0; j <= btn.length - 1; j++) {
					btn[j].setTag(j);
					// Every checkbox gets its own listener bound to the dish. The tag gives the
					// index of the option within the group.
					btn[j].setOnCheckedChangeListener(new RemarkCheckedChangeListener(this,food));
					
				}
				break;
			} else {
				commonRemarkLayout.removeAllViews();
				break;
			}
		} while (false);
		nameText.setText(food.getFoodName());
		// Commas are stripped before formatting, so a price of "1,280" is shown from "1280".
		priceText.setText(Html
				.fromHtml("<font color='#807e7a'>¥ </font>"
						+ "<font color='#4d4b47'>"
						+ MiscUtils.parseNumber(foodUnit.getPrice().replaceAll(",",
								"") + "") + "</font>"));
		unitText.setText(" /" + foodUnit.getUnitName());
		// The total covers the whole order list, not just this dish, and computing it prunes
		// zero-count units.
		totalPriceText.setText("￥"
				+ totalPrice(userFoods));
		// 菜图展示
		String imagePath = food.getImgePath();
		if (imagePath != null && !imagePath.equals("")) {
			imageLayout.setVisibility(View.VISIBLE);
			String url = HualalaApp.getInstance()
					.getResources()
					.getString(
							R.string.image_url)
					+ this.food.getImgePath();
			// Converts 100 dp to pixels, rounding to nearest: at density 2.75, 100 × 2.75 + 0.5 =
			// 275.5, which becomes 275.
			final int dimension = (int) (100 * context
					.getResources()
					.getDisplayMetrics().density + 0.5f);
			// The loader is given this view and a new Handler along with the URL, size and cache
			// folder. A non-null result is shown right away.
			Bitmap bitmap = ImageLoader
					.loadImage(
							url,
							dimension,
							dimension,
							true,
							0,
							new Handler(),
							this,CommonUtils.getImageCacheDir(), true);

			// With no bitmap returned, the placeholder drawable is shown.
			if (bitmap == null) {
				foodImage
						.setImageResource(R.drawable.choose_menu_water_fall_bg);
			}

			if (bitmap != null) {
				foodImage.setImageBitmap(bitmap);
			}
		} else {
			imageLayout.setVisibility(View.GONE);
		}
	}
	
    /**
     * Removes units with the current unit id from order entries of the same food type, without
     * comparing food id. An entry left with no units is removed from the list.
     */
    private void removeUnit(String foodType, int size) {

        for (int i = 0; i < size; i++) {
            if (foodType.equals(userFoods.get(i).getFoodType())) {
                int num = userFoods.get(i).getUnits().size();
                for (int j = 0; j < num; j++) {
                    // 如果存在单位一样则删除该项
                    if (userFoods.get(i).getUnits().get(j).getUnitId() == unitId) {
                        // num is reduced to match the shorter unit list, so the loop bound stays
                        // valid.
                        userFoods.get(i).getUnits().remove(j);
                        --num;
                    }
                }

                // size is reduced with the list, so the outer loop does not run past the end.
                if (num == 0) {
                    userFoods.remove(i);
                    --size;
                }
            } else {
                continue;
            }
        }
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setFood(Food food) {
        this.food = food;
    }

    public final void setFoodUnit(FoodUnit foodUnit) {
        this.foodUnit = foodUnit;
    }

    /**
     * The list is held by reference, not copied, so later changes are visible to the caller.
     */
    public final void setUserFoods(ArrayList<UserFood> userFoods) {
        this.userFoods = userFoods;
    }

    /**
     * 更新界面
     * 
     * @param draw 是否隐藏添加按钮
     * @param inCart 购物车标示
     */
    public final void update(boolean draw, boolean inCart) {
        // Fills the row from foodUnit, syncs count from the order list, and picks which controls
        // are shown. When inCart is true it can also add this unit to the order list.
        this.inCart = inCart;
        // Reset to "0" first; refreshCount overwrites it only if the order list already has this
        // unit.
        countButton.setText("0");

        String name = foodUnit.getPrice();
        String prePrice = foodUnit.getPrePrice();
        String vipPrice = foodUnit.getVipPrice();
        String num = foodUnit.getSoldCount();

        // The sold count must be an integer string, or Integer.parseInt throws. Example: "12"
        // shows "已售12份", while "9" shows nothing.
        if(Integer.parseInt(num)>=10){
            soldText.setText("已售"+num+"份");
        }else{
            soldText.setText("");
        }
        unitName = foodUnit.getUnitName();
        // Thousands separators are removed from all three prices before parsing.
        name = name.replaceAll(",", "");
        prePrice = prePrice.replaceAll(",", "");
        vipPrice = vipPrice.replaceAll(",", "");

        this.price = com.welvemex.hualala.util.NumberUtils.toFloat(name);
        this.prePrice = com.welvemex.hualala.util.NumberUtils.toFloat(prePrice);
        this.vipPrice = com.welvemex.hualala.util.NumberUtils.toFloat(vipPrice);

        View viewLine = (View) findViewById(R.id.Line);

        // The promotional price picks one of three layouts: below 0 shows the normal price only;
        // exactly 0 shows only the struck-through original price; above 0 shows the struck-through
        // original next to the promotional price.
        float prePriceResult = com.welvemex.hualala.util.NumberUtils.toFloat(prePrice);
        if (prePriceResult < 0) {
        	String PriceText = "<font color='#807e7a'>¥ </font>"
                    + "<font color='#4d4b47'>" + MiscUtils.parseNumber(this.price + "") + "</font>";
        	unitText2.setText(" /" + foodUnit.getUnitName());

            cartPriceText.setText(Html.fromHtml(PriceText));
        	priceLayout.setVisibility(View.VISIBLE);
        	prePriceLayout.setVisibility(View.INVISIBLE);
            prePriceText.setVisibility(View.GONE);
            prePriceUnitText.setVisibility(View.GONE);
        } else if (prePriceResult == 0) {
        	String oldPriceText = "<font color='#999999'>¥ </font>"
                    + "<font color='#999999'>" + MiscUtils.parseNumber(this.price + "") + "</font>";
        	prePriceUnitText.setText(" /" + foodUnit.getUnitName());

            prePriceText.setText(Html.fromHtml(oldPriceText));

            prePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        	priceLayout.setVisibility(View.GONE);
        	prePriceLayout.setVisibility(View.VISIBLE);
            prePriceText.setVisibility(View.VISIBLE);
            prePriceUnitText.setVisibility(View.VISIBLE);
		} else{
        	String oldPriceText = "<font color='#999999'>¥ </font>"
                    + "<font color='#999999'>" + MiscUtils.parseNumber(this.price + "") + "</font>";
            prePriceText.setText(Html.fromHtml(oldPriceText));

            prePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        	priceLayout.setVisibility(View.VISIBLE);
        	prePriceLayout.setVisibility(View.VISIBLE);
            prePriceText.setVisibility(View.VISIBLE);
            prePriceUnitText.setVisibility(View.VISIBLE);

        	String PriceText = "<font color='#807e7a'>¥ </font>"
                    + "<font color='#4d4b47'>" + MiscUtils.parseNumber(this.prePrice + "") + "</font>";
        	unitText2.setText(" /" + foodUnit.getUnitName());

            cartPriceText.setText(Html.fromHtml(PriceText));
		}
        // The VIP price is shown only if it is positive and lower than the normal price. With
        // price 30, a VIP price of 28 shows, but 30 or 0 does not.
        if (this.vipPrice > 0) {
        	String vipPriceText = "<font color='#807e7a'>¥ </font>"
                    + "<font color='#4d4b47'>" + MiscUtils.parseNumber(this.vipPrice + "") + "</font>";
        	vipUnitText.setText(" /" + foodUnit.getUnitName());

            this.vipPriceText.setText(Html.fromHtml(vipPriceText));
        	vipPriceLayout.setVisibility(View.VISIBLE);
		} else{
        	vipPriceLayout.setVisibility(View.GONE);
		}
        if(this.vipPrice>=this.price){
        	vipPriceLayout.setVisibility(View.GONE);
        }
        // A promotional price equal to the normal price hides the struck-through text again.
        if (this.price == this.prePrice ) {
            prePriceText.setVisibility(View.GONE);
            prePriceUnitText.setVisibility(View.GONE);
		} 

        unitId = foodUnit.getUnitId();

        // unitId must be set before refreshCount, because refreshCount matches on it.
        refreshCount();

        // The count text decides whether the plus/minus controls or the add button are shown.
        if (com.welvemex.hualala.util.NumberUtils.toFloat(countButton.getText().toString()) > 0) {
			addButton.setVisibility(View.INVISIBLE);
            addButtonLayout.setVisibility(View.VISIBLE);
		}else {
			addButton.setVisibility(View.VISIBLE);
            addButtonLayout.setVisibility(View.INVISIBLE);
		}

        // The draw flag (sold out) hides the add button; otherwise it shows only while the count
        // controls are hidden.
        if (draw){
            addButton.setVisibility(View.GONE);
        }else if (addButtonLayout.getVisibility() != View.VISIBLE){
        	addButton.setVisibility(View.VISIBLE);
        }

		// Fills in a default making method, unlike the showRemarkDialog check, which also tests
		// for an empty list.
		if ("".equals(food.getChooseMakingMethod())&&food.getMakingMethodList()!=null) {
			String[] str = food.getMakingMethodList().split(",");
			food.setChooseMakingMethod(str[0]);
		}

		if (inCart) {
			pinzhuLayout.setVisibility(View.VISIBLE);
		// Shows nothing but the making method when neither taste nor remark is set. Otherwise the
		// taste is shown, or else the remark, and a chosen making method then overrides either
		// one.
		if ("".equals(food.getChooseFoodTaste())&&"".equals(food.getFoodRemark())) {
			if (!"".equals(food.getChooseMakingMethod())) {
				pinzhuText.setText(food.getChooseMakingMethod());
			}else {
				pinzhuText.setText("口味要求");
			}			
		}else {
			if (!"".equals(food.getChooseFoodTaste())) {
				pinzhuText.setText(food.getChooseFoodTaste());
			}else {
				pinzhuText.setText(food.getFoodRemark());
			}
			if (!"".equals(food.getChooseMakingMethod())) {
				pinzhuText.setText(food.getChooseMakingMethod());
			}
			
            // findUserFood also updates the count and remark of an existing unit, so this check
            // writes to the list as well as testing it.
            String foodType = food.getFoodType();
            int size = userFoods.size();

            // 只有数量大于零和不存在的情况才需要打包
            if (count > 0 && findUserFood(foodType, size) == null) {
                // 初始化当前点菜项
                UserFood userFood = new UserFood();
                userFood.setId(food.getId());
                userFood.setFoodId(food.getFoodID());
                userFood.setFoodName(food.getFoodName());
                userFood.setFoodType(foodType);
                UserFoodUnit unit = new UserFoodUnit();
                unit.setCount(count);
                unit.setUnitId(unitId);
                unit.setPrice(price);
                unit.setPrePrice(this.prePrice);
                unit.setUnitName(unitName);
                unit.setRemark(food.getFoodRemark());
                unit.setMakingMethod(food.getChooseMakingMethod());
                userFood.getUnits().add(unit);
                userFoods.add(userFood);
            }
		}
		}else {
			pinzhuLayout.setVisibility(View.GONE);
		}
		// Outside the cart, the making-method row appears only when the dish has methods and the
		// count controls are visible, meaning a quantity is already set.
		if ( !inCart && !"".equals(food.getMakingMethodList())
				&& food.getMakingMethodList() != null) {
			if (addButtonLayout.getVisibility()==View.VISIBLE) {
				zuofaLayout.setVisibility(View.VISIBLE);
				if ("".equals(food.getChooseMakingMethod()) ) {
					String[] str = food.getMakingMethodList().split(",");
					food.setChooseMakingMethod(str[0]);
				}
				if (!"".equals(food.getChooseMakingMethod())) {
					zuofaText.setText(food.getChooseMakingMethod());
		            String foodType = food.getFoodType();
		            int size = userFoods.size();

		            // 只有数量大于零和不存在的情况才需要打包
		            if (count > 0 && findUserFood(foodType, size) == null) {
		                // 初始化当前点菜项
		                UserFood userFood = new UserFood();
		                userFood.setId(food.getId());
		                userFood.setFoodId(food.getFoodID());
		                userFood.setFoodName(food.getFoodName());
		                userFood.setFoodType(foodType);
		                UserFoodUnit unit = new UserFoodUnit();
		                unit.setCount(count);
		                unit.setUnitId(unitId);
		                unit.setPrice(price);
		                unit.setPrePrice(this.prePrice);
		                unit.setUnitName(unitName);
		                unit.setRemark(food.getFoodRemark());
		                unit.setMakingMethod(food.getChooseMakingMethod());
		                userFood.getUnits().add(unit);
		                userFoods.add(userFood);
		            }
				}else {
					zuofaText.setText("做法要求");
				}
			}else {
				zuofaLayout.setVisibility(View.GONE);
			}
		}else {
			zuofaLayout.setVisibility(View.GONE);
		}
    }

    @Override
	public final void onClick(View v) {

		// Each case adjusts count or opens or closes the dialog. Cases that break fall through to
		// the shared code after the switch; btn_delete, the view mode "3" path of btn_sure, and
		// the 40-entry limit on BtnAdd return early and skip it.
		switch (v.getId()) {
		case R.id.btn_delete:
			remarkDialog.cancel();
			return;
		// Confirming stores the typed remark on the dish before the order list is synced below.
		case R.id.btn_sure:
			remarkDialog.cancel();
			food.setFoodRemark(remarkEdit.getText().toString());
			
			Log.i("lxl", "---------------"+food.getFoodRemark());
			Log.i("lxl", "---------------"+food.getFoodName());
			  // 选择菜品界面动态数据处理
			if (ChooseMenuActivityV2new.instance.viewMode.equals("3")) {
				if (context instanceof OrderDataListener) {
					((OrderDataListener) context).onOrderDataChanged();
				}
				return;
			}
			break;
		case R.id.BtnAdd:
			// No more entries can be added once the order list holds 40 entries.
			if (userFoods.size() == 40) {
				ToastUtils.show(context
						.getString(R.string.choose_menu_activity_tip6));
				return;
			}
			addButton.setVisibility(View.GONE);
			addButtonLayout.setVisibility(View.VISIBLE);
			// The first tap starts at the dish's minimum order count, or at 1 when that minimum is
			// 0.
			count = minCount = food.getMinOrderCount();
			if (count==0f) {
				count =1;
			}
			break;

		case R.id.BtnAddOn:
			minCount = food.getMinOrderCount();
			// Increments stop only once count reaches 99, so it can go past 99 by one step: 98 + 2
			// gives 100, and the next tap does nothing.
			if (count < 99) {
				count+=food.getIncrementUnit();
			}
			food.setFoodTypeCount(count);
			break;

		case R.id.BtnDecress:
			minCount  = food.getMinOrderCount();
			 // Example: minimum 2, step 1, count 3 becomes 2. The next tap fails "count >
			 // minCount", so count resets to 0 and the add button comes back.
			 if (count>food.getIncrementUnit()&&count>minCount) {
				count -=food.getIncrementUnit();
				food.setFoodTypeCount(count);
			} else  {

				addButton.setVisibility(View.VISIBLE);
				addButtonLayout.setVisibility(View.GONE);
				count =0;
				// Only the area of the count controls is redrawn.
				postInvalidate(addButtonLayout.getLeft(),addButtonLayout.getTop(),addButtonLayout.getRight(),addButtonLayout.getBottom());
				food.setFoodTypeCount(count);
				zuofaLayout.setVisibility(View.GONE);
			} 
			break;

		case R.id.rel_pinzhu:
			showRemarkDialog(food);
			break;

		case R.id.rel_zuofa:
			showRemarkDialog(food);
			break;
		default:
			break;
		}
		// Sets a global flag on ServerConfig each time a click gets past the switch.
		ServerConfig.enableLog = true;
		// Same ".0" trimming as refreshCount, so the button shows whole numbers without decimals.
		countButton.setText(String.valueOf(count).replaceAll("\\.0$", ""));

        String foodType = food.getFoodType();
        int size = userFoods.size();
        Log.i("lxl", ""+food.getFoodName());

        // A positive count updates or creates this unit's entry; a zero count removes it.
        if (count > 0) {
            if (findUserFood(foodType, size) == null) {
                // 初始化当前点菜项
                UserFood userFood = new UserFood();
                userFood.setId(food.getId());
                userFood.setFoodId(food.getFoodID());
                userFood.setFoodName(food.getFoodName());
                userFood.setFoodType(foodType);
                UserFoodUnit unit = new UserFoodUnit();
                unit.setCount(count);
                unit.setUnitId(unitId);
                unit.setPrice(price);
                unit.setPrePrice(prePrice);
                unit.setUnitName(unitName);
                unit.setRemark(food.getFoodRemark());
                unit.setMakingMethod(food.getChooseMakingMethod());

                userFood.getUnits().add(unit);

                userFoods.add(userFood);
            }
        } else if (count == 0) {
            removeUnit(foodType, size);
        }

		// The Context is told after each change so it can refresh any totals it shows.
		if (context instanceof OrderDataListener) {

			((OrderDataListener) context).onOrderDataChanged();
		}
		// On the first positive count for a dish with making methods, with both remark rows
		// hidden, the making-method row is shown and the dialog opens automatically.
		if (!"".equals(food.getMakingMethodList())&&food.getMakingMethodList()!=null&&zuofaLayout.getVisibility()==View.GONE&&count>0&&pinzhuLayout.getVisibility()==GONE) {
			zuofaLayout.setVisibility(View.VISIBLE);
         showRemarkDialog(food);
		}
	}

}
