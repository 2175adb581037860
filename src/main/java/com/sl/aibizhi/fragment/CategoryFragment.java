/*
 * Shows the wallpaper categories in a three-column pull-to-refresh grid. onCreateView inflates the
 * layout, initView finds the list and gets the WallpaperService, and setupRecyclerView wires the
 * adapter, listener and layout, then calls refresh, which fires onRefresh and so the first
 * loadData. loadData fetches categories on the io scheduler and handles them on the main thread,
 * where the answer replaces the grid's content. Tapping a category opens NextActivity with its id
 * under "url" and its name under "name".
 */
package com.sl.aibizhi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Subscriber;

import com.sl.wallpaper.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sl.aibizhi.adapter.CategoryAdapter;
import com.sl.aibizhi.bean.AiBiZhiCategory;
import com.sl.wallpaper.activity.NextActivity;
import com.sl.wallpaper.error.ErrorToaster;
import com.sl.wallpaper.listener.ItemListener;
import com.sl.wallpaper.network.RetrofitClient;
import com.sl.wallpaper.service.WallpaperService;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类
 */
public class CategoryFragment extends Fragment {
    /**
     * Set in initView; the network callbacks use it to end the refresh indicator and to get a
     * Context for error toasts.
     */
    private XRecyclerView recyclerView = null;
    private CategoryAdapter adapter = null;
    private WallpaperService apiService = null;
    private int pageOffset = 30;

    /**
     * Only onRefresh loads data. onLoadMore is left empty because loading more is disabled in
     * setupRecyclerView.
     */
    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadData(false);
        }

        @Override
        public void onLoadMore() {
        }
    };
    /**
     * ItemListener is generic, so the type is checked; objects of any other type are ignored.
     */
    private ItemListener itemClickListener = new ItemListener() {
        @Override
        public <T> void onItemSelected(T obj, int position) {
            if (obj instanceof AiBiZhiCategory.ResBean.CategoryBean) {
                Intent intent = new Intent(getActivity(), NextActivity.class);
                // The category id is sent under the key "url", which NextActivity reads.
                intent.putExtra("url", ((AiBiZhiCategory.ResBean.CategoryBean) obj).getId());
                intent.putExtra("name", ((AiBiZhiCategory.ResBean.CategoryBean) obj).getName());
                startActivity(intent);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_3_layout, container, false);
        initView(view);
        return view;
    }


    public void initView(View view) {
        recyclerView = view.findViewById(R.id.new_1_recyclerview);
        // The service must be set before setupRecyclerView, because its refresh call leads
        // straight into loadData, which uses apiService.
        apiService = RetrofitClient.getInstance().getService();
        setupRecyclerView();
    }

    // 配置RecyclerView
    public void setupRecyclerView() {
        // Three cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        adapter = new CategoryAdapter();
        adapter.setListener(itemClickListener);
        recyclerView.setPullRefreshEnabled(true);// 使能下拉刷新
        recyclerView.setLoadingMoreEnabled(false);// 禁止底部加载更多
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(loadingListener);
        recyclerView.setAdapter(adapter);
        // Starts the pull-refresh state and calls onRefresh, which runs loadData(false).
        recyclerView.refresh();// 触发第一次加载数据事件
    }

    // 加载数据
    public void loadData(final boolean loadMore) {
        String URL = "http://service.aibizhi.adesk.com/v1/vertical/category";
        // Every call sends the same query: adult=false and first=1, with no paging values, so a
        // refresh always brings back the full category list.
        Map<String, String> params = new HashMap<>();
        params.put("adult", "false");
        params.put("first", "1");

        // The request runs on the io scheduler, and observeOn moves the callbacks to the main
        // thread so they can touch the views.
        apiService.fetchCategories(URL, params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AiBiZhiCategory>() {
                    @Override
                    public void onNext(AiBiZhiCategory response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast comes first; refreshComplete then stops the pull indicator so
                        // the user can pull again.
                        ErrorToaster.showNetworkError(recyclerView.getContext(), e);
                        recyclerView.refreshComplete();
                    }

                    public void handleResponse(AiBiZhiCategory response) {
                        // A partial response adds nothing, but still ends the refresh indicator.
                        if (response == null || response.getRes() == null || response.getRes().getCategory() == null) {
                            recyclerView.refreshComplete();
                            return;
                        }
                        // The indicator is stopped before the list is replaced, so a successful
                        // refresh ends the same way as a failed one.
                        recyclerView.refreshComplete();
                        // addData replaces the shown categories and tells the grid.
                        adapter.addData(response.getRes().getCategory());
                    }
                });
    }
}
