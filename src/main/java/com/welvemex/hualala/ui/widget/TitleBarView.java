/*
 * Inflates title_bar_view into itself and keeps the bar's state in plain fields: title, left and
 * right text and visibility, cart, badge, share and menu. Every setter writes one field and then
 * calls refresh(), which rewrites every view from all the fields, not just the one that changed.
 * Many public methods are other names for one setter or for refresh(). Getters hand out the back
 * and next areas, so screens can attach their own listeners or images.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

/**
 * 标题栏: 左侧返回区(RelativeLayoutBack), 中间标题(Titel), 右侧按钮区(RelativeLayoutNext),
 * 以及购物车角标、分享、菜单按钮.
 * <p>
 * The setters put the state on the views at once, as refresh() (also named refreshLayout, update,
 * apply and build by the screens) does. "Left" is the back area and "right" the next area
 * under every name the screens use. An area shows its text when the text is set and its image
 * otherwise.
 */
public class TitleBarView extends RelativeLayout {

	/**
	 * Found once in init; refresh() and the getters work on these same instances.
	 */
	private FrameLayout backLayout;
	private TextView backText;
	private ImageView backImage;
	private FrameLayout nextLayout;
	private TextView nextText;
	private ImageView nextImage;
	private TextView titleText;
	private View cartLayout;
	private TextView badgeText;
	private View shareButton;
	private View menuButton;

	/**
	 * By default the title and both side areas show, each side with its image since it has no
	 * text, while cart, badge, share and menu are hidden.
	 */
	private String title;
	private boolean titleVisible = true;
	private String leftText;
	private String rightText;
	private boolean leftVisible = true;
	private boolean rightVisible = true;
	private boolean cartVisible;
	private boolean badgeVisible;
	private String badge;
	private boolean shareVisible;
	private boolean menuVisible;

	public TitleBarView(Context context) {
		super(context);
		init(context);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// A background given by XML attributes is already set by the super constructor, so
		// title_top_bg is only the fallback when none was given.
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.title_top_bg);
		}
		LayoutInflater.from(context).inflate(R.layout.title_bar_view, this, true);
		backLayout = (FrameLayout) findViewById(R.id.RelativeLayoutBack);
		backText = (TextView) findViewById(R.id.BtnBack);
		backImage = (ImageView) findViewById(R.id.BtnBackImage);
		nextLayout = (FrameLayout) findViewById(R.id.RelativeLayoutNext);
		nextText = (TextView) findViewById(R.id.BtnNext);
		nextImage = (ImageView) findViewById(R.id.BtnNextImage);
		titleText = (TextView) findViewById(R.id.Titel);
		cartLayout = findViewById(R.id.TitleBarCart);
		badgeText = (TextView) findViewById(R.id.TitleBarBadge);
		shareButton = findViewById(R.id.TitleBarShare);
		menuButton = findViewById(R.id.TitleBarMenu);
		// This first refresh puts the default state on the views before any setter runs.
		refresh();
	}

	/** 把设置的状态显示到控件上 */
	public void refresh() {
		// A null title shows as empty text; whether the title view shows depends only on
		// titleVisible.
		titleText.setText(title);
		titleText.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
		// The left state always drives the back area and the right state the next area.
		applySide(backLayout, backText, backImage, leftVisible, leftText);
		applySide(nextLayout, nextText, nextImage, rightVisible, rightText);
		cartLayout.setVisibility(cartVisible ? View.VISIBLE : View.GONE);
		badgeText.setText(badge);
		badgeText.setVisibility(badgeVisible ? View.VISIBLE : View.GONE);
		shareButton.setVisibility(shareVisible ? View.VISIBLE : View.GONE);
		menuButton.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	private static void applySide(View layout, TextView text, ImageView image, boolean visible, String label) {
		// A hidden side is INVISIBLE, not GONE, so it still takes its space in the layout.
		layout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		// Null and "" both count as no text: setRightText("") shows the next image, while
		// setRightText("保存") shows that text and hides the image.
		boolean hasText = !TextUtils.isEmpty(label);
		text.setText(label);
		text.setVisibility(hasText ? View.VISIBLE : View.GONE);
		image.setVisibility(hasText ? View.GONE : View.VISIBLE);
	}

	/**
	 * refreshLayout, update, apply and build do nothing beyond refresh().
	 */
	public void refreshLayout() {
		refresh();
	}

	public void update() {
		refresh();
	}

	public void apply() {
		refresh();
	}

	public void build() {
		refresh();
	}

	/** 把左右按钮的状态显示到控件上 (按钮文字保留) */
	public void resetButtons() {
		// Texts survive because refresh() only reads the fields and never clears them.
		refresh();
	}

	/**
	 * The back and next areas report to the hosting screen's onClick when it is a
	 * View.OnClickListener.
	 */
	public void setButtonListeners() {
		// Only a host that implements OnClickListener gets wired; its onClick receives the back or
		// next FrameLayout and can tell them apart by id. Otherwise no listener is set here.
		if (getContext() instanceof View.OnClickListener) {
			View.OnClickListener listener = (View.OnClickListener) getContext();
			backLayout.setOnClickListener(listener);
			nextLayout.setOnClickListener(listener);
		}
		refresh();
	}

	public void setTitle(String title) {
		this.title = title;
		refresh();
	}

	/**
	 * Same as setTitle.
	 */
	public void setTitleText(String title) {
		setTitle(title);
	}

	public void showTitle() {
		titleVisible = true;
		refresh();
	}

	public void setLeftText(String text) {
		leftText = text;
		refresh();
	}

	/**
	 * Despite its name, this sets the left (back) area's text.
	 */
	public void setSecondaryText(String text) {
		setLeftText(text);
	}

	public void setRightText(String text) {
		rightText = text;
		refresh();
	}

	/**
	 * setRightButtonText, setNextText and setButtonText all set the next area's text.
	 */
	public void setRightButtonText(String text) {
		setRightText(text);
	}

	public void setNextText(String text) {
		setRightText(text);
	}

	/**
	 * Sets the right (next) area's text, not the back one's.
	 */
	public void setButtonText(String text) {
		setRightText(text);
	}

	/**
	 * false makes the back area INVISIBLE through applySide, keeping its space.
	 */
	public void setLeftVisible(boolean visible) {
		leftVisible = visible;
		refresh();
	}

	/**
	 * setLeftButtonVisible, setBackVisible and hideBackButton all end in setLeftVisible.
	 */
	public void setLeftButtonVisible(boolean visible) {
		setLeftVisible(visible);
	}

	public void setBackVisible(boolean visible) {
		setLeftVisible(visible);
	}

	public void hideBackButton() {
		setLeftVisible(false);
		refresh();
	}

	public void setRightVisible(boolean visible) {
		rightVisible = visible;
		refresh();
	}

	/**
	 * setRightButtonVisible, setNextVisible, setNextButtonVisible, setButtonVisible,
	 * showNextButton and showRightButton all end in setRightVisible.
	 */
	public void setRightButtonVisible(boolean visible) {
		setRightVisible(visible);
	}

	public void setNextVisible(boolean visible) {
		setRightVisible(visible);
	}

	public void setNextButtonVisible(boolean visible) {
		setRightVisible(visible);
	}

	public void setButtonVisible(boolean visible) {
		setRightVisible(visible);
	}

	public void showNextButton(boolean visible) {
		setRightVisible(visible);
	}

	public void showRightButton() {
		setRightVisible(true);
		refresh();
	}

	public void setCartVisible(boolean visible) {
		cartVisible = visible;
		refresh();
	}

	/**
	 * The badge's visibility and its text are set separately; refresh() does not hide the badge
	 * when its text is empty.
	 */
	public void setBadgeVisible(boolean visible) {
		badgeVisible = visible;
		refresh();
	}

	public void setBadgeText(String text) {
		badge = text;
		refresh();
	}

	public void setShareVisible(boolean visible) {
		shareVisible = visible;
		refresh();
	}

	public void setMenuVisible(boolean visible) {
		menuVisible = visible;
		refresh();
	}

	/** 返回区, id RelativeLayoutBack */
	public FrameLayout getBackLayout() {
		// Each back-area getter returns the same view, so a listener set on it is replaced if
		// setButtonListeners() runs later with an OnClickListener host.
		return backLayout;
	}

	public FrameLayout getBackButton() {
		return backLayout;
	}

	public FrameLayout getLeftButton() {
		return backLayout;
	}

	/** 右侧按钮区, id RelativeLayoutNext */
	public FrameLayout getNextLayout() {
		return nextLayout;
	}

	/**
	 * The next-area getters likewise return one shared view.
	 */
	public FrameLayout getNextButton() {
		return nextLayout;
	}

	public FrameLayout getRightButton() {
		return nextLayout;
	}

	/**
	 * The image set here shows only while that side has no text, since applySide hides it
	 * otherwise.
	 */
	public ImageView getLeftImage() {
		return backImage;
	}

	public ImageView getRightImage() {
		return nextImage;
	}
}
