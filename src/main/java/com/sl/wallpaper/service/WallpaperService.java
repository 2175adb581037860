package com.sl.wallpaper.service;

import c.c_2;

import com.sl.aibizhi.bean.AiBiZhiBean;
import com.sl.aibizhi.bean.AiBiZhiCategory;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface WallpaperService {

    @GET
    c_2<AiBiZhiBean> fetchWallpapers(@Url String url, @QueryMap Map<String, String> params);

    @GET
    c_2<AiBiZhiCategory> fetchCategories(@Url String url, @QueryMap Map<String, String> params);

}
