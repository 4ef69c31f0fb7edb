/*
 * Slides a category panel in from the left over a menu list and offers a text search over dish
 * units. A Scroller drives the slide: onClick, onTouch, collapseSearch and menuIndex start it,
 * computeScroll moves the title bar, top bar, mask and panel on each frame from its current x, and
 * onLayout places the same views for the resting open or closed state. searchOpen is the state all
 * of these read; while it is true the content is pushed right and, during the animation, the host
 * activity's two lists are disabled. loadFoodTypes must run before searching works, since it
 * builds the entries that filterSearchItems matches as the user types.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welvemex.hualala.activity.ChooseMenuActivity;
import com.welvemex.hualala.adapter.FoodCategoryAdapter;
import com.welvemex.hualala.adapter.FoodTypeSearchAdapter;
import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.FoodUnit;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在点击侧滑时的分类列表页
 * 
 */
public class DropLayer extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {
	/**
	 * Host activity; the constructor's cast means this view can only be inflated inside a
	 * ChooseMenuActivity.
	 */
	ChooseMenuActivity activity;
	private ListView typeList;

	private Scroller scroller;
	private FoodCategoryAdapter categoryAdapter;
	
	private RelativeLayout foodListMain ,foodMenuTop;
	/** 标题栏 */
	private TitleBarView titleBar;
	/** 搜索按钮 */
	private Button searchButton;
	/** 是否正在搜索 */
	boolean searchOpen;
	/** 遮罩层 */
	FrameLayout maskLayer;
	/**正在搜索时搜索结果LayoutFram */
	FrameLayout searchResultLayout;
	/** 正在显示 搜索结果的列表 */
	GridView searchGrid;
	/** 搜索条目names */
	List searchItems;
	/** 无结果显示页 */
	FrameLayout emptyResultLayout;
	/** 无结果文本显示*/
	private TextView searchTitle;
	/** 菜品分类展示表LinearLayout */
	private LinearLayout typeMenuLayout;
	/** 搜索输入框 */
	EditText searchInput;
	/** 搜索输入框的删除按钮或图标 */
	ImageView deleteIcon;
	/** 搜索输入框的删除图标展示 */
	RelativeLayout deleteLayout;
	Context context;
	/** 是否已加载分类数据 */
	boolean dataLoaded;

	/** 是否从右边滑动 */
	private boolean fromRightSide;
	/** 是否触屏事件 */
	private boolean touching;
	/** 是否点击事件 */
	private boolean isClick;
	/**
	 * When set, the first computeScroll after the scroller finishes lays out the closed state once
	 * and clears the flag.
	 */
	private boolean settlePending;

	/** 触摸位置的偏移量 */
	private int scrollOffset;
	/** 分类栏的宽度 */
	private int menuWidth;
	/** 菜系列width */
	private int typeWidth;
	private LayoutInflater inflater;
	/** 分类栏的脚 */
	private View footerView;

	/**
	 * Registers itself with the host through setDropLayer and inflates the category list footer
	 * once without a parent; onFinishInflate attaches it to the list.
	 */
	public DropLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.activity = (ChooseMenuActivity) context;
		scroller = new Scroller(getContext());
		((ChooseMenuActivity) context).setDropLayer(this);
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.foodtype_foot_view, null);
	}

	/**
	 * Reset layout parameters
	 */
	public final void resetLayout() {
		// Closed state: both bars start at x 0 and span the full width, while the list and the
		// category layout sit just off the left edge at -menuWidth..0.
		foodMenuTop.layout(0, foodMenuTop.getTop(), getWidth(), foodMenuTop.getBottom());
		titleBar.layout(0, titleBar.getTop(), getWidth(), titleBar.getBottom());

		typeList.layout(-menuWidth, typeList.getTop(), 0, typeList.getBottom());
		typeMenuLayout.layout(-menuWidth, typeMenuLayout.getTop(), 0, typeMenuLayout.getBottom());
		
		// Cleared first: clearing runs the filter, whose empty input would show every entry.
		searchInput.setText(null);
		searchResultLayout.setVisibility(View.GONE);
		
		emptyResultLayout.setVisibility(View.GONE);
		
		getInputMethodManager().hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		
	}

	/** 侧滑动画是否正在进行 */
	public final boolean isAnimating() {
		return !scroller.isFinished();
	}

	/** 停止侧滑动画 */
	public final void cancelAnimation() {
		scroller.abortAnimation();
	}

	/** 菜单内容页(列表和瀑布流的容器) */
	public final RelativeLayout getContainer() {
		return foodListMain;
	}

	/**
	 * 添加至分类内容页
	 */
	@Override
	public void addView(View child) {
		// Children added through this one-argument form go into the category list rather than into
		// this layout.
		typeList.addView(child);
	}

	/**
	 * 加载分类列表并生成搜索条目
	 */
	public final void loadFoodTypes() {
		// The adapter is created on the first call and reused afterwards; only its categories are
		// replaced.
		dataLoaded = true;
		typeList.setDividerHeight(0);
		if (categoryAdapter == null) {
			categoryAdapter = new FoodCategoryAdapter(activity);
		}
		categoryAdapter.setCategories(activity.getFoodDetail().getCategories());
		typeList.setAdapter(categoryAdapter);
		
		
		// Entries are built only once; later calls keep the first list even if the categories have
		// changed.
		if(searchItems == null){
			int size = activity.getFoodDetail().getCategories().size();
			searchItems = new ArrayList();
			for (int i = 0; i < size; i++) {
				int size2 = ((FoodCategory) activity.getFoodDetail().getCategories().get(i)).getFoods().size();
				for (int j = 0; j < size2; j++) {
					String code = ((Food) ((FoodCategory) activity.getFoodDetail().getCategories().get(i))
							.getFoods().get(j)).getName();
					if (code != null) {
						String first = MiscUtils.toPinyin(code);
						String end = MiscUtils.toPinyinInitials(code);

						int size3 = ((Food) ((FoodCategory) activity.getFoodDetail().getCategories().get(i))
								.getFoods().get(j)).getUnits().size();
						for (int k = 0; k < size3; k++) {
							String name = ((FoodUnit) ((Food) ((FoodCategory) activity.getFoodDetail()
									.getCategories().get(i)).getFoods().get(j)).getUnits().get(k)).getUnitName();
							String price = ((FoodUnit) ((Food) ((FoodCategory) activity.getFoodDetail()
									.getCategories().get(i)).getFoods().get(j)).getUnits().get(k)).getSalePrice();

							// A sale price of "-1" or "0" falls back to the unit's regular price.
							if (price.equals("-1") || price.equals("0")) {
								price = ((FoodUnit) ((Food) ((FoodCategory) activity.getFoodDetail()
										.getCategories().get(i)).getFoods().get(j)).getUnits().get(k)).getPrice();
							}
							// Entry layout, split later on "_": name, pinyin initials, full
							// pinyin, "category;food" indices, "/" plus unit name, price. For name
							// N, initials I, pinyin P, category 2, food 5, unit U and price 18
							// this gives "N_I_P_2;5_/U_18".
							searchItems.add(code + "_" + end + "_" + first
									+ "_" + i + ";" + j + "_/" + name + "_"
									+ price);
						}
					}
				}
			}
		}
	}

	public final boolean isSearchOpen() {
		return searchOpen;
	}

	/** 当调用完invalidate的时候就会触发此方法，通过scroller修改this menu的位置。 */
	@Override
	public void computeScroll() {
		// Runs on each redraw while the scroller is active; postInvalidate at the end requests the
		// next frame until the scroll finishes.
		if (scroller.computeScrollOffset()) {
			int stationScrollOffset = typeWidth;
			
			// Opening frames: with menuWidth 400, typeWidth 80 and current x 200, the bars and
			// mask start at 120 and the panel spans -200..120; while current x is below typeWidth
			// the bars stay at 0. The activity's food and waterfall lists are disabled meanwhile.
			if (searchOpen) {
				((ChooseMenuActivity) context).getFoodListView().setEnabled(false);
				((ChooseMenuActivity) context).getWaterfallListView().setEnabled(false);

				if (scroller.getCurrX() - stationScrollOffset < 0) {
					titleBar.layout(0, titleBar.getTop(), titleBar.getWidth(), titleBar.getHeight());
					foodMenuTop.layout(0, foodMenuTop.getTop(), foodMenuTop.getWidth(),
							foodMenuTop.getBottom());
					maskLayer.layout(0, maskLayer.getTop(), titleBar.getWidth(), maskLayer.getBottom());
					
				} else {
					titleBar.layout(scroller.getCurrX() - stationScrollOffset, titleBar.getTop(),
							scroller.getCurrX() + titleBar.getWidth() - stationScrollOffset, titleBar.getHeight());

					foodMenuTop.layout(scroller.getCurrX() - stationScrollOffset,
							foodMenuTop.getTop(),
							scroller.getCurrX() + foodMenuTop.getWidth() - stationScrollOffset, 
							foodMenuTop.getBottom());
					
					maskLayer.layout(scroller.getCurrX() - stationScrollOffset, 
							maskLayer.getTop(),
							scroller.getCurrX() + titleBar.getWidth() - stationScrollOffset, 
							maskLayer.getBottom());
				}
				
				typeList.layout(scroller.getCurrX() - menuWidth, typeList.getTop(),
												scroller.getCurrX() - stationScrollOffset, typeList.getBottom());
				
				typeMenuLayout.layout(scroller.getCurrX() - menuWidth, typeMenuLayout.getTop(),
						scroller.getCurrX() - stationScrollOffset, typeMenuLayout.getBottom());
				
				if (!dataLoaded) {
				}
			} else {
				// Closing frames snap to the closed layout and re-enable the two lists.
				resetLayout();
				((ChooseMenuActivity) context).getFoodListView().setEnabled(true);
				((ChooseMenuActivity) context).getWaterfallListView().setEnabled(true);

			}
			postInvalidate();
		} else if (settlePending) {
			resetLayout();
			((ChooseMenuActivity) context).getFoodListView().setEnabled(true);
			((ChooseMenuActivity) context).getWaterfallListView().setEnabled(true);

			settlePending = false;
		}

	}

	/**
	 * Clears the flag only; no animation starts and views keep their positions until the next
	 * layout pass.
	 */
	public final void cancelSearch() {
		searchOpen = false;
	}

	/** 缩小搜索高亮 */
	public final void collapseSearch() {
		searchOpen = false;
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		// A zero-distance scroll lasting 500 ms keeps computeScroll running with searchOpen false,
		// so each frame resets the layout and re-enables the lists.
		scroller.startScroll(0, 0, 0, 0, 500);
		maskLayer.setVisibility(View.GONE);
		invalidate();
	}

	/** 获取Input操作对象 */
	public final InputMethodManager getInputMethodManager() {
		return (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public final FoodCategoryAdapter getCategoryAdapter() {
		return categoryAdapter;
	}
	/** 获取foodMenuTop */
	public final RelativeLayout getFoodMenuTop() {
		return foodMenuTop;
	}

	/** 控件点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opening runs x from 0 to menuWidth over 500 ms; the item listener is installed so
			// that tapping a category closes the panel again.
			case R.id.btn_search :
				searchOpen = true;
				setTypeItemClickListener();
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				scroller.startScroll(0, 0, menuWidth + 0, 0, 500);
				maskLayer.setVisibility(View.VISIBLE);
				invalidate();
				break;
			case R.id.RelativeLayoutSearchDelect:
				// Clearing the text fires searchWatcher, which refilters; the lines after it then
				// hide the result page, the empty page and the delete controls.
				searchInput.setText(null);
				searchResultLayout.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.GONE);
				deleteIcon.setVisibility(View.GONE);
				emptyResultLayout.setVisibility(View.GONE);
				break;

			default :
				break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		typeList = (ListView) findViewById(R.id.ListType);
	
		// 加载分类上按钮组件
		foodMenuTop = (RelativeLayout) findViewById(R.id.FoodMenuTop);
		searchButton = (Button) foodMenuTop.findViewById(R.id.btn_search);
		searchButton.getBackground().setAlpha(90);
		searchButton.setOnClickListener(this);
		
		// 加载搜索结果展示页面
		searchResultLayout = (FrameLayout) findViewById(R.id.LayoutTypeSearch);
		// typeWidth is the minimum width of the food_type drawable; it is the strip of content
		// left visible on the right while the panel is open.
		typeWidth =
				context.getResources()
						.getDrawable(R.drawable.food_type).getMinimumWidth();
		// 左右padding给15
		searchResultLayout.getLayoutParams().width = MiscUtils.getScreenWidth(context) - typeWidth + 15;
		searchResultLayout.setPadding(15, 0, 15, 0);
		searchGrid = (GridView) findViewById(R.id.ListTypeSearch);
		// 加载搜索无结果展示页
		emptyResultLayout = (FrameLayout) findViewById(R.id.LayoutTypeSearch2);
		// With a screen 480 wide and typeWidth 80, the result layout above gets 415 while this
		// page and the category layout get 400.
		emptyResultLayout.getLayoutParams().width = MiscUtils.getScreenWidth(context) - typeWidth;
		emptyResultLayout.setPadding(15, 0, 15, 0);

		searchTitle = (TextView) findViewById(R.id.TextListTypeSearch);
		// 加载分类展示内容
		typeMenuLayout = (LinearLayout) this.findViewById(R.id.ChooseMenuType);
		typeMenuLayout.getLayoutParams().width = MiscUtils.getScreenWidth(context) - typeWidth;
		typeMenuLayout.setPadding(15, 15, 15, 0);
		findViewById(R.id.FrameLayoutSearchDelect);
		deleteIcon = (ImageView) typeMenuLayout.findViewById(R.id.BtnSearchDelect);

		deleteLayout = (RelativeLayout) typeMenuLayout.findViewById(R.id.RelativeLayoutSearchDelect);
		// 绑定搜索删除事件
		deleteLayout.setOnClickListener(this);
		
		searchInput = (EditText) typeMenuLayout.findViewById(R.id.InputText);
		searchInput.addTextChangedListener(searchWatcher);
		
		Log.d("FoodTypeView", "addFoot");
		// 加载分类脚，加载菜单
		typeList.addFooterView(footerView);
		// 加载右侧遮罩页面
		maskLayer = (FrameLayout) findViewById(R.id.station_m);
		
		foodListMain = (RelativeLayout) findViewById(R.id.FoodListMain);

		// 遮罩页面点击事件
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				collapseSearch();
			}
		};
		// Tapping the mask over the pushed-aside content collapses the panel.
		maskLayer.setOnClickListener(listener);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Widths are known only after the first layout pass, so menuWidth and the activity's title
		// bar are taken then, once.
		if (titleBar == null) {
			menuWidth = typeList.getWidth();
			titleBar = activity.getTitleBarView();
		}
		
		if(!searchOpen){
			titleBar.layout(0, titleBar.getTop(), titleBar.getRight(), titleBar.getBottom());
			foodMenuTop.layout(0, titleBar.getBottom(), getWidth(), 
					foodMenuTop.getBottom());
			
			typeList.layout(-menuWidth, typeList.getTop(), 0, typeList.getBottom());
			typeMenuLayout.layout(-menuWidth, typeMenuLayout.getTop(), 0, typeMenuLayout.getBottom());
			
			maskLayer.layout(0, maskLayer.getTop(), maskLayer.getRight(), maskLayer.getBottom());
		}else{
			// Open state: with width 480 and typeWidth 80, the bars and mask sit at 400..880 and
			// the panel, result and empty pages at 0..400, leaving an 80-pixel strip of content
			// visible.
			titleBar.layout(getWidth() - typeWidth, titleBar.getTop(),
					getWidth() - typeWidth + getWidth(), titleBar.getBottom());
			foodMenuTop.layout(getWidth() - typeWidth, foodMenuTop.getTop(),
					getWidth() - typeWidth + getWidth(), foodMenuTop.getBottom());
			
			typeList.layout(0, typeList.getTop(), getWidth() - typeWidth, typeList.getBottom());
			
			searchResultLayout.layout(0, searchResultLayout.getTop(), 
					getWidth() - typeWidth, searchResultLayout.getBottom());
			searchGrid.layout(0, searchGrid.getTop(), 
					getWidth() - typeWidth, searchGrid.getBottom());
			
			emptyResultLayout.layout(0, emptyResultLayout.getTop(), 
					getWidth() - typeWidth, emptyResultLayout.getBottom());
			searchTitle.layout(0, searchTitle.getTop(), 
					getWidth() - typeWidth, searchTitle.getBottom());
			
			typeMenuLayout.layout(0, typeMenuLayout.getTop(), 
					getWidth() - typeWidth, typeMenuLayout.getBottom());
			 
			maskLayer.layout(getWidth() - typeWidth, maskLayer.getTop(),
					getWidth() - typeWidth + getWidth(), maskLayer.getBottom());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	/** 触屏事件处理 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Math.round(event.getY());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN : {
				// Each press toggles searchOpen, so the drag that follows either opens or closes
				// the panel; opening also installs the category item listener.
				searchOpen = !searchOpen;
				if (!searchOpen) {
					getWidth();
				}
				if (searchOpen) 
					setTypeItemClickListener();
				
				if (!scroller.isFinished()) {
					scroller.abortAnimation(); // 停止
				}
				// touching marks a gesture that began here; MOVE and UP without it return false.
				// isClick stays true until the finger reaches the band between 10 and menuWidth -
				// 10.
				touching = true;
				isClick = true;
			}
				break;

			case MotionEvent.ACTION_MOVE : {
				if (touching) {
					int offset =
							Math.round(event.getRawX()) + scrollOffset;
					if (offset > 10 && menuWidth - 10 > offset) {
						isClick = false;
					}
					/**
					 * 菜品分类栏布局
					 */
					typeList.layout(offset - menuWidth,typeList.getTop(), offset,  typeList.getBottom());
					typeMenuLayout.layout(offset - menuWidth,typeMenuLayout.getTop(), offset, typeMenuLayout.getBottom());
					
					if(searchOpen){
						foodMenuTop.layout(offset, foodMenuTop.getTop(), offset+ foodMenuTop.getWidth(), 
								foodMenuTop.getBottom());
						titleBar.layout(offset, titleBar.getTop(),offset+
								titleBar.getWidth(), titleBar.getBottom());						
					}else{
						foodMenuTop.layout(0, foodMenuTop.getTop(), getWidth(), 
								foodMenuTop.getBottom());
						titleBar.layout(0, titleBar.getTop(), getWidth(), titleBar.getBottom());
					}
					
					
				} else {
					return false;
				}

			}
				break;

			case MotionEvent.ACTION_UP : {
				if (touching) {
					touching = false;

					// A tap animates all the way: to 0 when fromRightSide is set, else to
					// menuWidth, over 500 ms.
					if (isClick) {
						int offset =
								Math.round(event.getRawX()) + scrollOffset;
						if (fromRightSide) // 从右向左
							scroller.startScroll(offset, 0, -offset, 0, 500);
						else
							scroller.startScroll(offset, 0, menuWidth - offset,
									0, 500);
					} else {
						// A drag settles by threshold, two thirds of the list width when
						// fromRightSide is set and one third otherwise, with duration proportional
						// to distance. With list width 300, offset 80 from the left is below 100,
						// so it returns to 0 in 80*500/300 = 133 ms; offset 200 goes on to 300 in
						// 166 ms.
						int offset =
								Math.round(event.getRawX()) + scrollOffset;
						if (fromRightSide) { // 右边
							if (offset < typeList.getWidth() * 2 / 3)
								scroller
										.startScroll(offset, 0, -offset, 0,
												offset * 500 / menuWidth);
							else
								scroller
										.startScroll(
												offset,
												0,
												menuWidth - offset,
												0,
												(menuWidth - offset) * 500
														/ menuWidth);
						} else {
							if (offset < typeList.getWidth() * 1 / 3)
								scroller
										.startScroll(offset, 0, -offset, 0,
												offset * 500 / menuWidth);
							else
								scroller
										.startScroll(
												offset,
												0,
												menuWidth - offset,
												0,
												(menuWidth - offset) * 500
														/ menuWidth);
						}
					}
					// Starts the computeScroll frames for the scroll chosen above.
					invalidate();
				} else {
					return false;
				}
			}
				break;
		}
		return true;
	}

	/** 设置点击事件 */
	private void setTypeItemClickListener() {
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				menuIndex();
			}
		});
	}

	/**
	 * searchOpen is cleared before scrolling so computeScroll takes the closing path; x moves from
	 * 0 to -menuWidth over 500 ms.
	 */
	private void menuIndex() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation(); // 停止
		}
		searchOpen = false;
		scroller.startScroll(0, 0, -menuWidth, 0, 500);

		maskLayer.setVisibility(View.GONE);
		invalidate();

	}

	/** 按输入内容筛选搜索条目，并显示结果或无结果页 */
	private void filterSearchItems() {
		if (searchItems != null) {
			// Spaces are removed from the input; an empty input is a substring of every field, so
			// every entry matches.
			String input = searchInput.getText().toString().replace(" ", "");
			List list = new ArrayList();
			int size = searchItems.size();
			for (int i = 0; i < size; i++) {
				String[] fields = ((String) searchItems.get(i)).split("_");
				// 只在名称及两个检索键中匹配
				for (int j = 0; j < 3; j++) {
					String field = fields[j];
					if (field != null && field.indexOf(input) >= 0) {
						// The kept result drops the two search keys: "N_I_P_2;5_/U_18" becomes
						// "N_2;5_/U_18", which is what FoodTypeSearchAdapter and
						// SearchResultItemClickListener receive.
						list.add(fields[0] + "_" + fields[3] + "_" + fields[4] + "_" + fields[5]);
						break;
					}
				}
			}
			// A new adapter and click listener are built on every change; with no match the
			// activity's lists are re-enabled and the empty page replaces the results.
			if (list.size() > 0) {
				emptyResultLayout.setVisibility(View.GONE);
				searchResultLayout.setVisibility(View.VISIBLE);
				FoodTypeSearchAdapter resultAdapter = new FoodTypeSearchAdapter(context, list);
				searchGrid.setAdapter(resultAdapter);
				searchGrid.setOnItemClickListener(new SearchResultItemClickListener(this, list));
			} else {
				((ChooseMenuActivity) context).getFoodListView().setEnabled(true);
				((ChooseMenuActivity) context).getWaterfallListView().setEnabled(true);
				emptyResultLayout.setVisibility(View.VISIBLE);
				searchResultLayout.setVisibility(View.GONE);
			}
		}
	}

	/** 搜索文本输入监听处理 */
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each text change, clearing included, refilters at once.
			filterSearchItems();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

}
