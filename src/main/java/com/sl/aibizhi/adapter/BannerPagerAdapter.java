/*
 * Supplies a ViewPager with one full-size, center-cropped ImageView per vertical item, loading
 * each item's img through Glide with an error drawable as fallback. instantiateItem adds the new
 * view to the container and returns that same view as the page key, which isViewFromObject matches
 * by identity and destroyItem removes again.
 */
package com.sl.aibizhi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sl.wallpaper.R;
import com.bumptech.glide.Glide;
import com.sl.aibizhi.bean.AiBiZhiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图适配器
 */
public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Starts empty so getCount is 0 until setData is called.
     */
    private List<AiBiZhiBean.ResBean.VerticalBean> verticals = new ArrayList<>();

    @Override
    public int getCount() {
        return verticals.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        context = container.getContext();
        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 无拉伸裁剪
        AiBiZhiBean.ResBean.VerticalBean vertical = verticals.get(position);
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than an activity's.
        Glide.with(context.getApplicationContext())
                .load(vertical.getImg())
                .error(R.drawable.icon_load_error)
                .into(imageView);

        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(ArrayList<AiBiZhiBean.ResBean.VerticalBean> verticals) {
        // The caller's list is kept as is, and notifyDataSetChanged makes the pager re-read
        // getCount.
        this.verticals = verticals;
        notifyDataSetChanged();
    }
}
