package com.sl.aibizhi.fragment;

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
import com.sl.aibizhi.adapter.WallpaperGridAdapter;
import com.sl.aibizhi.bean.AiBiZhiBean;
import com.sl.wallpaper.error.ErrorToaster;
import com.sl.wallpaper.network.RetrofitClient;
import com.sl.wallpaper.service.WallpaperService;

import java.util.HashMap;
import java.util.Map;

/**
 * 最热Fragment
 */
public class HotFragment extends Fragment {
    private XRecyclerView recyclerView = null;
    private WallpaperGridAdapter adapter = null;
    private WallpaperService apiService = null;
    /**
     * Skip offset for paging. It starts at 0 and grows by 30 before each append request, so the
     * first one sends skip=30 and the second skip=60.
     */
    private int pageOffset = 0;
    /**
     * onRefresh reloads the first page and replaces the list. onLoadMore requests the next page and
     * appends it.
     */
    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadData(false);
        }

        @Override
        public void onLoadMore() {
            loadData(true);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_1_layout, container, false);
        initView(view);
        return view;
    }


    public void initView(View view) {
        recyclerView = view.findViewById(R.id.new_1_recyclerview);
        apiService = RetrofitClient.getInstance().getService();
        setupRecyclerView();
    }

    // 配置RecyclerView
    public void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        adapter = new WallpaperGridAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(loadingListener);
        recyclerView.setAdapter(adapter);
        // Starts the first load through the listener instead of calling loadData directly.
        recyclerView.refresh();// 触发第一次加载数据事件
    }

    // 加载数据
    public void loadData(final boolean loadMore) {
        String URL = "http://service.aibizhi.adesk.com/v3/homepage";
        Map<String, String> params = new HashMap<>();
        params.put("limit", "30");
        params.put("adult", "false");
        params.put("did", "YOUR_DEVICE_ID");
        params.put("order", "hot");

        // True means append the next page. pageOffset is advanced before the request and rolled back
        // in onError or when the answer brings no list.
        if (loadMore) {
            pageOffset += 30;
            params.put("first", "0");
            params.put("skip", String.valueOf(pageOffset));
        } else {
            // The first-page request sends no skip and starts pageOffset over, so the next append
            // asks for the second page.
            pageOffset = 0;
            params.put("first", "1");
        }

        // Work runs through the scheduler chain so that the adapter and recyclerView are touched
        // in the callbacks.
        apiService.fetchWallpapers(URL, params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AiBiZhiBean>() {
                    @Override
                    public void onNext(AiBiZhiBean response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorToaster.showNetworkError(recyclerView.getContext(), e);
                        if (loadMore) {
                            recyclerView.loadMoreComplete();
                            // Never rolls pageOffset below its starting value of 0.
                            if (pageOffset != 0) {
                                pageOffset = pageOffset - 30;
                            }
                        } else {
                            recyclerView.refreshComplete();
                        }
                    }

                    public void handleResponse(AiBiZhiBean response) {
                        // An empty or partial response adds nothing, but still ends the loading
                        // indicator, and an append gives its page back.
                        if (response == null || response.getRes() == null || response.getRes().getVertical() == null) {
                            if (loadMore) {
                                recyclerView.loadMoreComplete();
                                pageOffset = pageOffset - 30;
                            } else {
                                recyclerView.refreshComplete();
                            }
                            return;
                        }
                        // An append adds to the existing list. A first-page load replaces it.
                        if (loadMore) {
                            recyclerView.loadMoreComplete();
                            adapter.addData(response.getRes().getVertical());
                        } else {
                            recyclerView.refreshComplete();
                            adapter.setData(response.getRes().getVertical());
                        }
                    }
                });
    }
}
