/*
 * Shows wallpaper thumbnails in a RecyclerView grid, each cell loading its thumb through
 * ImageUtils.loadImage. A tap opens ItemDetailsActivity with the full list under "data" and the
 * tapped index under "position", started for result with request code 100. setData swaps in a new
 * list and addData appends a page, and both notify the grid.
 */
package com.sl.aibizhi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sl.wallpaper.R;
import com.sl.aibizhi.bean.AiBiZhiBean;
import com.sl.wallpaper.activity.ItemDetailsActivity;
import com.sl.wallpaper.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸网格适配器
 */
public class WallpaperGridAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent in createHolder; the click handler casts it to Activity, so the grid
     * must sit in an Activity context.
     */
    private Context context;
    private List<AiBiZhiBean.ResBean.VerticalBean> verticals = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ImageViewHolder createHolder(ViewGroup parent, final int viewType) {
        context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.home_item, parent, false);
        return new ImageViewHolder(rootView);
    }

    public void bindHolder(ImageViewHolder holder, final int position) {
        final AiBiZhiBean.ResBean.VerticalBean vertical = verticals.get(position);
        // A null entry loads no thumbnail but still gets a click handler.
        if (vertical != null) {
            ImageUtils.loadImage(context.getApplicationContext(), vertical.getThumb(), holder.thumb);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将整个列表和点击位置传给详情页
                Intent intent = new Intent(context, ItemDetailsActivity.class);
                // The items go into the Intent as Parcelables, so the list must be an ArrayList
                // and its elements Parcelable.
                intent.putParcelableArrayListExtra("data", (ArrayList<AiBiZhiBean.ResBean.VerticalBean>) verticals);
                intent.putExtra("position", position);
                // Opened for result 100, so NextActivity can scroll back to the last one viewed.
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });
    }


    @Override
    public int getItemCount() {
        return verticals.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        public ImageViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_main_grid_icon);
        }
    }

    /**
     * After this the adapter holds the caller's list itself, so later addData calls append into
     * that same list.
     */
    public void setData(List<AiBiZhiBean.ResBean.VerticalBean> list) {
        verticals.clear();
        verticals = list;
        notifyDataSetChanged();
    }

    public void addData(List<AiBiZhiBean.ResBean.VerticalBean> list) {
        // Appends at the end; the list must not be null, since addAll rejects null with a
        // NullPointerException.
        verticals.addAll(list);
        notifyDataSetChanged();
    }
}
