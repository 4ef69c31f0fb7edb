/*
 * Date grid adapter. Each getView inflates a fresh calendar_item cell, sizes it from the screen
 * width, and colors it by comparing the cell's day number with a reservation day computed from the
 * server time and a minutes value from AppSettings. The matching cell is recorded in
 * selectedPosition, which also decides the color of later non-matching cells, so binding order
 * matters; clearSelectedPosition resets it to 0. setHighlightPosition picks the cell that gets the
 * base highlight when it does not match.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ServerConfig;

import java.util.List;

/**
 * 点菜页日历
 */
public final class CalendarAdapter extends BaseAdapter implements View.OnKeyListener {
	private LayoutInflater inflater;
	private Context context;
	private int selectedPosition; // 可用餐日期的位置
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;

	/** 条目高度 */
	private int itmeHeight;

	/** 日期列表 */
	private List<String> days;

	/** 当前日期 */
	private int todayValue;

	/** 当前日期布局的顶部位置 */
	private int todayTop;

	/** 分隔线 */
	private View line1;

	/** 高亮的位置 */
	private int highlightPosition;

	/** 日期文本 */
	private TextView dateView;

	/** 日期布局 */
	private RelativeLayout calendarLayout;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文 days 时间(每个月)
	 */
	public CalendarAdapter(Context context, List<String> days) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
		this.days = days;
	}

	/**
	 * 获取选择的位置
	 * 
	 * @return 可用餐日期的位置
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * 高亮的位置
	 * 
	 * @param position 高亮的位置
	 */
	public void setHighlightPosition(int position) {
		this.highlightPosition = position;
	}

	/**
	 * 清空已选择的位置
	 */
	public void clearSelectedPosition() {
		// 0 is the not-found value. Because getView checks selectedPosition != 0, a match at
		// position 0 colors later cells the same as no match.
		this.selectedPosition = 0;
	}

    public static void doNothing(){}
    
	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a new cell on every call, so the view fields below
		// always point at the most recently bound cell.
		View view = inflater.inflate(R.layout.calendar_item, null);

		calendarLayout = (RelativeLayout) view.findViewById(R.id.CalendarRelativeLayout);
		dateView = (TextView) view.findViewById(R.id.CalendarDate);
		line1 = (View) view.findViewById(R.id.Line1);
		ViewGroup.LayoutParams lineparams = line1.getLayoutParams();
		ViewGroup.LayoutParams calendaparams = dateView.getLayoutParams();
		int screenWidth = MiscUtils.getScreenWidth(context);
		// Cells are one seventh of the screen width high. For example, a width of 1080 gives 154,
		// and positions 6 and 13 get width 308.
		calendaparams.height = screenWidth / 7;
		lineparams.height = screenWidth / 7;
		this.itmeHeight = calendaparams.height;
		dateView.setGravity(Gravity.CENTER);
		int currentMonthDay = NumberUtils.parseInt(days.get(position));
		double value = NumberUtils.parseDouble(AppSettings.getRevBeforTime());
		// A value of at least 1440 adds value/1440 to the number at index 6–7 of the server time
		// before the int cast. For example, 3000 and "15" give (int)(2.08 + 15) = 17. Values below
		// 1440 use that number alone.
		int reservDay = value >= 1440 ? (int) ((value / 1440) + NumberUtils.parseInt(ServerConfig.getServerTime().substring(6, 8))) :
											NumberUtils.parseInt(ServerConfig.getServerTime().substring(6, 8));
		// Positions 6 and 13 drop the separator line and span double width.
		if ((position == 6) || (position == 13)) {
			line1.setVisibility(View.GONE);
			calendaparams.width = itmeHeight * 2;
		} else {
			calendaparams.width = itmeHeight;
		}

		if (reservDay == currentMonthDay) {// 判断当前天，记录可选用餐日期
			// Records the match so getSelectedPosition returns it. The background change is
			// skipped when the cell has no CalendarRelativeLayout.
			todayValue = currentMonthDay;
			selectedPosition = position;
			if (calendarLayout != null) {
				calendarLayout.setBackgroundColor(context.getResources().getColor(R.color.dcd3c7));
				todayTop = calendarLayout.getTop();
			}
			dateView.setTextColor(context.getResources().getColor(R.color.f6b5c53));
		} else if (position != highlightPosition && !days.get(position).equals(reservDay)) {
			// Non-matching, non-highlight cells use f6b5c53 once an earlier bind has recorded a
			// nonzero selectedPosition, and c1b7b2 before that. Cells bound before the match are
			// therefore greyed.
			if ((reservDay != currentMonthDay) && selectedPosition != 0) {// 今天之后的日期
				dateView.setTextColor(context.getResources().getColor(R.color.f6b5c53));
			} else {
				dateView.setTextColor(context.getResources().getColor(R.color.c1b7b2));
			}
		} else {// 当前日期选择高亮
			// Reached by the highlightPosition cell when it is not the reservation day.
			// highlightPosition starts at 0, so the first cell takes this branch until another
			// position is set.
			calendarLayout.setBackgroundColor(context.getResources().getColor(R.color.base_color));
			dateView.setTextColor(context.getResources().getColor(R.color.fffffff));
		}
		dateView.setText(currentMonthDay + "");
		return view;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event to other handlers.
		return false;
	}
}
