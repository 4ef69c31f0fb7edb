/*
 * Feeds an endlessly scrolling ad gallery. getView maps each position onto the ad list by modulo
 * and uses the ad's bundled resource image, or else loads it by URL through ImageLoader into the
 * directory from getAdImageDir, then scales it to screen width. Each bind also sets the caption
 * and widens the host MainActivity's gallery line to mark the current ad, so the context must be a
 * MainActivity.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.activity.MainActivity;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.AdInfo;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * 广告条的图片适配器
 */
public final class AdImageAdapter extends BaseAdapter {
    /**
     * Holder of the row bound most recently; getView reassigns it on every call.
     */
    private ImageTextViewHolder holder;
    private Context context;
    private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
    private LayoutInflater inflater;
    private List<AdInfo> ads;
    /**
     * Written only by the constructor; setAds swaps the list without changing this count.
     */
    public static int adCount;

    public AdImageAdapter(Context context, List<AdInfo> ads) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
        this.ads = ads;
        adCount = ads.size();
    }

    /**
     * Scales uniformly so the result is exactly width pixels wide and keeps its aspect ratio, e.g.
     * a 1080x540 source with width 720 uses scale 0.667 and yields 720x360.
     */
    private static Bitmap scaleBitmap(Bitmap source, int width) {
        int oWidth = source.getWidth();
        int oHeight = source.getHeight();

        Matrix matrix = new Matrix(); 
        float scale = width / (float) oWidth;
        matrix.postScale(scale, scale);

        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, oWidth, oHeight, matrix, true);
        return bitmap;
    }

    private Bitmap loadAdBitmap(AdInfo ad) {
        Bitmap bitmap = null;
        try {
            int imgRes = ad.getResId();
            if (imgRes != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), imgRes);
                bitmap = scaleBitmap(bitmap, MiscUtils.getScreenWidth(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the resource id is 0 or decoding threw. The image is then requested by URL
        // with a square screen-width target, banner_default and the ad directory, and the result
        // is rescaled to screen width.
        if (bitmap == null) {
            String imgUrl = ad.getImageUrl();
            int width = MiscUtils.getScreenWidth(HualalaApp.getInstance());
            int height = width;
            String adImageDir = getAdImageDir();
            Bitmap image = ImageLoader.loadImage(imgUrl, width, height, false, R.drawable.banner_default, new Handler(), this, adImageDir, true);

            bitmap = scaleBitmap(image, MiscUtils.getScreenWidth(context));
        }
        return bitmap;
    }

    /**
     * Builds storage path + "/HUALALA" + the gruop_id string + "/", creates that directory if it
     * is missing, and returns the AD_IMAGE/ path beneath it; an exception from mkdir is only
     * printed.
     */
    private static String getAdImageDir() {
        String sdcardDir = StorageUtil.getStoragePath();
        String hualalaDir = sdcardDir + "/HUALALA";
        String shopNameBuildRelease = HualalaApp.getInstance().getResources().getString(R.string.gruop_id);
        hualalaDir += shopNameBuildRelease + "/";
        File dir = new File(hualalaDir);
        if (!dir.exists()) {
            try {
                dir.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hualalaDir + "AD_IMAGE/";
    }

    public void setAds(List<AdInfo> ads) {
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // Reports an effectively endless count so the gallery keeps scrolling; getView folds every
        // position back onto the ad list.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return position;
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
            convertView = inflater.inflate(R.layout.ad_image_item, null);
            holder = new ImageTextViewHolder(this);
            // 获取组件
            holder.icon = (ImageView) convertView.findViewById(R.id.ImageView);
            holder.textView = (TextView) convertView.findViewById(R.id.ADImageText);
            convertView.setTag(holder);
        } else {
            holder = (ImageTextViewHolder) convertView.getTag();
        }
        // A negative position is shifted by the list size, and every index below is then taken
        // modulo that size; with no ads the row is returned unbound.
        if (position < 0) {
            position = ads.size() + position;
        }
        if (ads.size()>0) {
        	Bitmap bitmap = loadAdBitmap(ads.get(position % ads.size()));
        	holder.icon.getLayoutParams().height = bitmap.getHeight();
			holder.icon.setImageBitmap(bitmap);

        	// The caption is shown only when the gruop_id string parses to a nonzero number.
        	if(NumberUtils.parseNumber(context.getResources().getString(R.string.gruop_id)) == 0){
        		holder.textView.setVisibility(View.GONE);
        	}else{
        		holder.textView.setVisibility(View.VISIBLE);
        	}
            // The gallery line grows with the current index. With a 720-pixel screen and 3 ads,
            // position 4 gives index 1, so the width is 720 / 3 * 2 = 480 by integer division.
            holder.textView.setText(ads.get(position % ads.size()).getText());
            ((MainActivity) context).getGalleryLine().getLayoutParams().width = MiscUtils.getScreenWidth(context) / ads.size() * (position % ads.size() + 1);
        }
        return convertView;
    }
}
