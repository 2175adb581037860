/*
 * Declares two GET endpoints. Each call supplies its own path as a URL and its query string as a
 * map, and gets the parsed result back as an RxJava Observable.
 */
package com.sl.wallpaper.service;

import rx.Observable;

import com.sl.aibizhi.bean.AiBiZhiBean;
import com.sl.aibizhi.bean.AiBiZhiCategory;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface WallpaperService {

    @GET
    Observable<AiBiZhiBean> fetchWallpapers(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<AiBiZhiCategory> fetchCategories(@Url String url, @QueryMap Map<String, String> params);

}
