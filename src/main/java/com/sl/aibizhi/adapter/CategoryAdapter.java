/*
 * Fills a RecyclerView grid with categories, each cell showing a cover loaded by
 * ImageUtils.loadImageNoFade and the category name. onCreateViewHolder and onBindViewHolder hand
 * off to createHolder and bindHolder, and the bind step casts every holder to CategoryViewHolder.
 * A tap passes the category and its position to the ItemListener set through setListener. addData
 * is the only way data comes in.
 */
package com.sl.aibizhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sl.wallpaper.R;
import com.sl.aibizhi.bean.AiBiZhiCategory;
import com.sl.wallpaper.listener.ItemListener;
import com.sl.wallpaper.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类网格适配器
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent in createHolder and then used by bindHolder to load covers, so it is
     * set before any bind.
     */
    private Context context;
    private ItemListener listener;
    private List<AiBiZhiCategory.ResBean.CategoryBean> categories = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * May stay null; taps are then ignored by the check in bindHolder.
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public CategoryViewHolder createHolder(ViewGroup parent, final int viewType) {
        context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_main_grid_item, null, false);
        return new CategoryViewHolder(rootView);
    }

    public void bindHolder(CategoryViewHolder holder, final int position) {
        final AiBiZhiCategory.ResBean.CategoryBean category = categories.get(position);
        ImageUtils.loadImageNoFade(context, category.getCover(), holder.cover);
        holder.title.setText(category.getName());

        // The click listener is set again on every bind, so a recycled cell reports the category
        // and position it currently shows, captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(category, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in fragment_main_grid_item, or the fields stay null and binding
            // fails.
            cover = itemView.findViewById(R.id.iv_main_grid_icon);
            title = itemView.findViewById(R.id.tv_main_grid_time);
        }
    }

    /**
     * A null list is ignored. Otherwise the list takes the place of the one shown, so a reload
     * shows each category once, and the grid is told.
     */
    public void addData(List<AiBiZhiCategory.ResBean.CategoryBean> list) {
        if (list == null) {
            return;
        } else {
            categories.clear();
            categories.addAll(list);
            notifyDataSetChanged();
        }
    }

}
