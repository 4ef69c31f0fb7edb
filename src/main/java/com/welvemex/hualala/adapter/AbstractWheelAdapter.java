/*
 * Base wheel adapter that turns subclass text into row views. getView builds or reuses a row from
 * itemLayout, finds its TextView through textViewId, fills it from getItemText, and colors it by
 * whether the row index equals selectedItem. Subclasses supply getItemText and may pick the
 * default text view ID with useDefaultTextViewId. Layout IDs 0 and -1 are special values: 0 yields
 * no view, and -1 yields a plain TextView that configureTextView styles.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

/**
 *
 * 滚轮适配器的基础实现
 */
public abstract class AbstractWheelAdapter extends ObservableDataAdapter {

	/** 文字颜色 */
	private int textColor = 0xFF101010;

	/** 文字大小 */
	private int textSize = 24;

	/** 上下文 */
	protected Context context;

	/** 条目布局 */
	protected int itemLayout;

	/** 文本控件ID */
	protected int textViewId;

	/** 空视图 */
	protected int defaultItemLayout;

	/** 布局加载器 */
	protected LayoutInflater inflater;

	/** 选中的项目 */
	private int selectedItem;

	/** 构造函数 */
	protected AbstractWheelAdapter(Context context) {
		this.context = context;

		// Defaults the row layout to time_item. With textViewId left at 0, findTextView treats the
		// whole row as the TextView, so a subclass whose layout root is not a TextView needs a
		// real ID, as TimeRuleWheelAdapter sets through useDefaultTextViewId.
		itemLayout = R.layout.time_item;
		textViewId = 0; // 让子类初始化值
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 根据视图ID创建对象视图
	 * 
	 * @param itemResource
	 *            资源ID
	 * @param parent
	 * @return the resource
	 */
	private View createItemView(int itemResource, ViewGroup parent) {
		View view;

		// 0 gives null and -1 builds a bare TextView in code. Any other value is inflated as a
		// layout resource without attaching it to parent.
		switch (itemResource) {
		case 0:
			view = null;
			break;
		case -1:
			view = new TextView(context);
			break;
		default:
			view = inflater.inflate(itemResource, parent, false);
			break;
		}

		return view;
	}

	/**
	 * 提取文本视图
	 * 
	 * @param container
	 *            父容器
	 * @param id
	 *            视图ID
	 * @return 文字视图
	 */
	private static TextView findTextView(View container, int id) {
		TextView text = null;

		try {
			// With ID 0 the container itself counts as the text view. A container that is not a
			// TextView gives null, and getView then returns the row with no text set.
			if (id == 0) {
				// 默认布局不使用资源ID
				text = (container instanceof TextView) ? (TextView) container
						: null;
			} else if (id != 0) {
				text = (TextView) container.findViewById(id);
			}
		} catch (ClassCastException e) {
			Log.e("AbstractWheelAdapter",
					"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"AbstractWheelAdapter requires the resource ID to be a TextView",
					e);
		}

		return text;
	}

	/**
	 * 配置文本样式
	 * 
	 * @param textView
	 *            文本控件
	 */
	private void configureTextView(TextView textView) {
		textView.setTextColor(textColor);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(textSize);
		textView.setLines(1);
		textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// Indices outside 0..getCount()-1 return null instead of a row.
		if (index >= 0 && index < getCount()) {
			if (convertView == null) {
				convertView = createItemView(itemLayout, parent);
			}
			TextView textView = findTextView(convertView, textViewId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				if (text == null) {
					text = "";
				}

				textView.setText(text);
				// The selected row gets the f000000 color and all others get f807e7a.
				// setSelectedItem only stores the index, so the highlight moves on the next bind.
				if(selectedItem == index){
					textView.setTextColor(context.getResources().getColor(R.color.f000000));
				}else{
					textView.setTextColor(context.getResources().getColor(R.color.f807e7a));
				}

				// Runs after the selection color, so for the -1 layout the textColor set by
				// configureTextView replaces it.
				if (itemLayout == -1) {
					configureTextView(textView);
				}
			}

			return convertView;
		}
		return null;
	}

	@Override
	public final View getEmptyView(View convertView, ViewGroup parent) {
		// defaultItemLayout is never assigned in this class. With its default of 0 and no
		// convertView, the empty view is null unless a subclass sets the field.
		if (convertView == null) {
			convertView = createItemView(defaultItemLayout, parent);
		}

		if (defaultItemLayout == -1 && convertView instanceof TextView) {
			configureTextView((TextView) convertView);
		}

		return convertView;
	}

	/**
	 * 文本
	 * 
	 * @param index
	 * @return 文本
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * 使用默认的文本控件ID
	 */
	public final void useDefaultTextViewId() {
		// TimeRuleWheelAdapter calls this in its constructor so rows look up TagName instead of
		// treating the row itself as the TextView.
		textViewId = R.id.TagName;
	}

	/**
	 * @return 选中项目 selectedItem
	 */
	public final int getSelectedItem() {
		return selectedItem;
	}

	/**
	 * @param selectedItem selectedItem the selectedItem to set
	 */
	public final void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}
}
