/*
 * A full-screen dialog showing one dish: a picture scaled to screen width, the dish name, price
 * lines, sales count, spice level and a badge, plus an HTML pane with a loading bar. onCreate
 * looks up every view, so showAdImage, bindFood, loadHtml and setLoading only work once the dialog
 * has been created, which AlertDialog does on its first show. bindFood picks one of three price
 * layouts from the first FoodUnit. It then hides the member and struck-through prices when they
 * would not show a saving. The close button and a touch outside both cancel the dialog.
 */
package com.welvemex.hualala.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodUnit;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;

/**
 * 图片对话框
 *
 */
public final class FoodAdsDialog extends AlertDialog {

    private Context context;

    private ImageView adImage;

    private ImageView vipIcon;

    private ImageView newIcon;

    private ImageView hotTagView;

    // 名称控件
    private TextView nameView;

    // 价格控件
    private TextView prePriceView, priceView, unitView, preUnitView;

    private TextView vipPriceView, vipUnitView;

    /**
     * Parsed from the first food unit in bindFood and kept so the later visibility checks can
     * compare them.
     */
    private float price, prePrice, vipPrice;

    // 已售控件
    private TextView soldCountView;

    // 关闭控件
    private ImageView closeButton;

    private ProgressBar loadingBar;

    private WebView webView;

    public FoodAdsDialog(Context context) {
        super(context, R.style.food_ads_dialog);
        this.context = context;
    }

    /**
     * Scales the bitmap uniformly so its width matches the screen, then sizes the image view to
     * the scaled result. For example, a 540x300 image on a 1080-pixel screen gets factor 2.0 and
     * becomes 1080x600, so the view is 600 pixels high.
     */
    public final void showAdImage(Bitmap bitmap) {
        // 获得屏幕大小
        int screenWidth = MiscUtils.getScreenWidth(context);

        // 获得图片的原始大小
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        // 把图片大小调整到屏幕宽度
        Matrix matrix = new Matrix();
        float sx = screenWidth / (float) imgWidth;
        // The same factor on both axes keeps the picture's aspect ratio.
        float sy = sx;
        matrix.postScale(sx, sy);

        // 根据调整后的尺寸从原图中获取位图
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, matrix, true);

        this.adImage.getLayoutParams().width = MiscUtils.getScreenWidth(context);

        // 广告对话框高度根据图片高度定义
        this.adImage.getLayoutParams().height = newBitmap.getHeight();

        this.adImage.setImageBitmap(newBitmap);
    }

    /**
     * Fills the dish fields from food and its first FoodUnit. With no units only the name is set,
     * and spice level and badge are left as they were, since both are handled inside the unit
     * branch.
     */
    public final void bindFood(Food food) {
        nameView.setText(food.getFoodName());

        int foodUnitsSize = food.getFoodUnits().size();

        Log.i("lxl", "foodUnitSizefoodUnitSizefoodUnitSizefoodUnitSizefoodUnitSize" + foodUnitsSize);

        if (foodUnitsSize > 0) {
            FoodUnit unit = food.getFoodUnits().get(0);
            String foodPrice = unit.getPrice();
            String foodPrePrice = unit.getPrePrice();
            String foodVipPrice = unit.getVipPrice();
            String saleNum = unit.getSaleNum();

            // 销量
            if (Integer.parseInt(saleNum) >= 10) {
                soldCountView.setText("已售" + saleNum + "份");
            }

            String remark = unit.getUnitName();
            // Thousands separators are removed before parsing, e.g. "1,280.50" becomes "1280.50".
            foodPrice = foodPrice.replaceAll(",", "");
            foodPrePrice = foodPrePrice.replaceAll(",", "");
            foodVipPrice = foodVipPrice.replaceAll(",", "");

            this.price = NumberUtils.parseFloat(foodPrice);
            this.prePrice = NumberUtils.parseFloat(foodPrePrice);
            this.vipPrice = NumberUtils.parseFloat(foodVipPrice);

            View line = findViewById(R.id.Line);

            // The pre-price chooses the layout. Negative shows only the sale price, and zero moves
            // the sale price into the struck position. Positive strikes the sale price in grey and
            // shows the pre-price as the main orange price.
            if (NumberUtils.parseFloat(foodPrePrice) < 0.0f) {
                // case 1: 只显示售价
                String str1 = "<font color='#ff6600'>¥ </font><font color='#ff6600'>"
                        + MiscUtils.parseNumber(this.price + "") + "</font>";
                unitView.setText(" " + "/" + remark);
                priceView.setText(Html.fromHtml(str1));
                prePriceView.setVisibility(View.GONE);
                preUnitView.setVisibility(View.GONE);

            } else if (NumberUtils.parseFloat(foodPrePrice) == 0.0f) {
                // case 2: 售价显示在划线价位置
                String str1 = "<font color='#ff6600'>¥ </font><font color='#ff6600'>"
                        + MiscUtils.parseNumber(this.price + "") + "</font>";
                preUnitView.setText(" " + "/" + remark);
                prePriceView.setText(Html.fromHtml(str1));
                // Paint.setFlags replaces the paint's whole flag set with the strike-through flag.
                prePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                prePriceView.setVisibility(View.VISIBLE);
                preUnitView.setVisibility(View.VISIBLE);
            } else {
                // case 3: 售价划线, 另一价格高亮
                {
                    // For example, price 58 with pre-price 48 strikes 58 in grey and highlights
                    // 48. Each is followed by "/" and the unit name.
                    String str1 = "<font color='#999999'>¥ </font><font color='#999999'>"
                            + MiscUtils.parseNumber(this.price + "") + "</font>";
                    prePriceView.setText(Html.fromHtml(str1));
                    prePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    preUnitView.setText(" " + "/" + remark);
                }

                prePriceView.setVisibility(View.VISIBLE);
                preUnitView.setVisibility(View.VISIBLE);
                String str1 = "<font color='#ff6600'>¥ </font><font color='#ff6600'>"
                        + MiscUtils.parseNumber(this.prePrice + "") + "</font>";
                unitView.setText(" " + "/" + remark);
                priceView.setText(Html.fromHtml(str1));
            }

            // 显示会员优惠价格
            if (this.vipPrice > 0) {
                String str1 = "<font color='#ff6600'>¥ </font><font color='#ff6600'>"
                        + MiscUtils.parseNumber(this.vipPrice + "") + "</font>";
                this.vipUnitView.setText(" " + "/" + remark);
                this.vipPriceView.setText(Html.fromHtml(str1));
                this.vipIcon.setVisibility(View.VISIBLE);
            } else {
                this.vipPriceView.setVisibility(View.GONE);
                this.vipUnitView.setVisibility(View.GONE);
                this.vipIcon.setVisibility(View.GONE);
            }

            // 会员价格不低于售价
            if (this.vipPrice >= this.price) {
                this.vipPriceView.setVisibility(View.GONE);
                this.vipUnitView.setVisibility(View.GONE);
                this.vipIcon.setVisibility(View.GONE);
            }

            // 售价和市场价相同
            if (this.price == this.prePrice) {
                prePriceView.setVisibility(View.GONE);
                preUnitView.setVisibility(View.GONE);
            }

            {
                /* 香辣度 */
                if (food != null) {
                    hotTagView.setVisibility(View.VISIBLE);

                    // Spice levels "1", "2" and "3" pick a pepper image; any other value hides the
                    // icon.
                    if (food.getHotTag().equals("1")) {
                        hotTagView.setBackgroundResource(R.drawable.pepper_1);
                    } else if (food.getHotTag().equals("2")) {
                        hotTagView.setBackgroundResource(R.drawable.pepper_2);
                    } else if (food.getHotTag().equals("3")) {
                        hotTagView.setBackgroundResource(R.drawable.pepper_3);
                    } else {
                        hotTagView.setVisibility(View.GONE);
                    }

                }

            }

            {
                /* 找招牌和推荐 */
                int iscainew = food.getIsSpecialty();
                int isRecommend = food.getIsRecommend();
                int isNew = food.getIsNew();
                int source = 0;

                // Badge priority is specialty, then recommended, then new. With none set, source
                // stays 0 and the icon is hidden.
                if (iscainew == 1) {
                    source = R.drawable.zhao;
                } else if (isRecommend == 1) {
                    source = R.drawable.jian;
                } else {

                    if (isNew == 1) {
                        source = R.drawable.xin;
                    }

                }

                if (source == 0) {
                    newIcon.setVisibility(View.GONE);
                } else {
                    newIcon.setVisibility(View.VISIBLE);
                    newIcon.setBackgroundResource(source);
                }

            }
        }
    }

    /**
     * Loads content as an HTML string with no base URL and swaps the loading bar for the web view.
     * JavaScript is enabled, zoom is off, and the page is laid out in a single column without a
     * wide viewport.
     */
    public final void loadHtml(String content) {
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        this.loadingBar.setVisibility(View.GONE);
        this.webView.setVisibility(View.VISIBLE);
    }

    /**
     * Only toggles the progress bar; loadHtml hides it by itself once content is loaded.
     */
    public final void setLoading(boolean isShowProgress) {
        if (isShowProgress) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views can only be found after the layout is set; every field below stays null until this
        // runs.
        setContentView(R.layout.image_dialog);
        RelativeLayout dialog = (RelativeLayout) findViewById(R.id.TipDialog);
        // Sizing the root layout to the screen makes the dialog cover the whole screen.
        dialog.getLayoutParams().width = MiscUtils.getScreenWidth(context);
        dialog.getLayoutParams().height = MiscUtils.getScreenHeight(context);
        this.soldCountView = (TextView) findViewById(R.id.tv_recent_click_amount);
        this.nameView = (TextView) findViewById(R.id.tv_foodname);
        this.prePriceView = (TextView) findViewById(R.id.tv_foodpreprice);
        this.preUnitView = (TextView) findViewById(R.id.tv_foodpreunit);
        this.priceView = (TextView) findViewById(R.id.tv_foodprice);
        this.unitView = (TextView) findViewById(R.id.tv_foodunit);
        this.vipPriceView = (TextView) findViewById(R.id.tv_foodvipprice);
        this.vipUnitView = (TextView) findViewById(R.id.tv_foodvipunit);
        this.adImage = (ImageView) findViewById(R.id.ImageDialog);
        this.loadingBar = (ProgressBar) findViewById(R.id.pgb_load);

        this.closeButton = (ImageView) findViewById(R.id.iv_close);
        this.vipIcon = (ImageView) findViewById(R.id.ivVipCai);
        /* 招牌和推荐 */
        this.newIcon = (ImageView) findViewById(R.id.iv_zhaoxinjian);
        /* 香辣度 */
        this.hotTagView = (ImageView) findViewById(R.id.iv_caihottag);

        closeButton.setOnClickListener(new CloseClickListener(this));
        webView = (WebView) findViewById(R.id.webView);
        // WebView 宽度为屏幕宽度
        this.webView.getLayoutParams().width = MiscUtils.getScreenWidth(context);
        // Together with the close button, this lets a touch outside the dialog cancel it.
        this.setCanceledOnTouchOutside(true);
    }
}
