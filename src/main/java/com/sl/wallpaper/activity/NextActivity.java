/*
 * Shows a three-column grid of wallpapers for one category, paged from a remote endpoint, with a
 * banner ad slot. The category id and title come from the "url" and "name" extras;
 * recyclerView.refresh() at startup triggers loadingListener, whose onRefresh loads the first page
 * and whose onLoadMore loads the next. loadData builds the query from pageOffset, runs the request
 * on an io thread and handles the result on the main thread, replacing or appending adapter data,
 * then finishLoading stops the matching spinner. A result from ItemDetailsActivity scrolls the
 * grid to the last viewed entry.
 */
package com.sl.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.MenuItem;
import android.widget.FrameLayout;

import rx.Subscriber;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.sl.aibizhi.adapter.WallpaperGridAdapter;
import com.sl.aibizhi.bean.AiBiZhiBean;
import com.sl.wallpaper.R;
import com.sl.wallpaper.error.ErrorToaster;
import com.sl.wallpaper.network.RetrofitClient;
import com.sl.wallpaper.util.ExpiryChecker;
import com.sl.wallpaper.util.ReportHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NextActivity extends AppCompatActivity {

	private FrameLayout bannerContainer;
	private BannerView bannerView;

	private XRecyclerView recyclerView;
	private WallpaperGridAdapter adapter;

	private String categoryId;

	/**
	 * Skip value of the last page requested: reset to 0 on refresh, raised by 30 for each
	 * load-more and lowered again when a load-more fails.
	 */
	private int pageOffset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_next);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		//去掉标题栏阴影
		getSupportActionBar().setElevation(0);
		initViews();

		loadBanner();
	}

	public void initViews() {
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		categoryId = intent.getStringExtra("url");

		getSupportActionBar().setTitle(name);

		recyclerView = findViewById(R.id.xRecyclerView);

		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(gridLayoutManager);

		recyclerView.setLoadingListener(loadingListener);

		adapter = new WallpaperGridAdapter();
		recyclerView.setAdapter(adapter);

		// Starts the first load through loadingListener.onRefresh, with the same path as a
		// pull-to-refresh.
		recyclerView.refresh();

		bannerContainer = findViewById(R.id.bannerContainer);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void loadData(final boolean loadMore) {

		// limit=30 matches the step of 30 used for pageOffset, so consecutive pages neither
		// overlap nor leave gaps.
		String url = "http://service.aibizhi.adesk.com/v1/vertical/category/" + categoryId + "/vertical?limit=30&adult=false&order=new";
		Map<String, String> map = new HashMap<>();
		// The first page sends first=1 with no skip and starts pageOffset over. Each load-more
		// advances pageOffset by 30 before the request, e.g. the third page sends skip=60.
		if (!loadMore) {
			pageOffset = 0;
			map.put("first", "" + 1);
		} else {
			pageOffset = pageOffset + 30;
			map.put("first", "" + 0);
			map.put("skip", "" + pageOffset);
		}

		// 进行网络请求
		RetrofitClient.getInstance().getService().fetchWallpapers(url, map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<AiBiZhiBean>() {

			@Override
			public void onCompleted() {

				finishLoading(loadMore);

			}

			@Override
			public void onError(Throwable e) {
				ErrorToaster.showNetworkError(NextActivity.this, e);
				// The spinner is stopped on failure too, or the list would keep showing its
				// loading state.
				finishLoading(loadMore);
				// Rolling back makes the next load-more ask for the same page again; e.g. a failed
				// skip=60 returns pageOffset to 30, and the retry advances it to 60.
				if (loadMore) {
					// 加载更多失败时pageOffset-30
					pageOffset = pageOffset - 30;
				}

			}

			@Override
			public void onNext(AiBiZhiBean bean) {
				onBeanReceived(bean);
			}

			public void onBeanReceived(AiBiZhiBean bean) {
				List<AiBiZhiBean.ResBean.VerticalBean> items = bean.getRes().getVertical();

				// A null or empty page leaves the grid unchanged, so a refresh with no results
				// keeps the old items.
				if (items != null && items.size() > 0) {

					// 加载更多时追加，否则替换
					if (loadMore) {
						adapter.addData(items);
					} else {
						adapter.setData(items);
					}
				}

			}
		});
	}

	/**
	 * onRefresh reloads the first page; onLoadMore requests the next page.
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

	/**
	 * Stops the spinner that matches the request kind; called from both onCompleted and onError.
	 */
	public void finishLoading(boolean loadMore) {

		if (loadMore) {
			recyclerView.loadMoreComplete();
		} else {
			recyclerView.refreshComplete();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 100 with result code 1 is what ItemDetailsActivity.onBack sends; -1 means
		// no position came back.
		if (requestCode == 100 && resultCode == 1) {
			int position = data.getIntExtra("position", -1);
			if (position != -1) {
				recyclerView.scrollToPosition(position);
			}
		}
	}

	/**
	 * 加载广告条。
	 */
	public void loadBanner() {

		if (ExpiryChecker.getInstance().isExpired()) {
			bannerView = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
			bannerView.setRefresh(8);
			bannerView.setADListener(new AbstractBannerADListener() {

				@Override
				public void onNoAD(AdError adError) {
					ReportHelper.logEvent("AD_DEMO", "BannerNoAD,eCode = " + adError.getErrorCode());
				}

				@Override
				public void onADReceiv() {
					ReportHelper.logEvent("AD_DEMO", "ONBAnnerReceive");
				}
			});
			bannerContainer.addView(bannerView);
			bannerView.loadAD();

		}
	}

}
