package com.sl.wallpaper.network;

import a.w;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.sl.wallpaper.entity.Constants;
import com.sl.wallpaper.service.WallpaperService;

public class RetrofitClient {

    private static RetrofitClient instance;
    private static w okHttpClient;
    private static WallpaperService service;
    private static Retrofit retrofit;

    public static RetrofitClient getInstance(){
        if (instance == null){
            a.b.a_2 interceptor = new a.b.a_2();
            interceptor.a(a.b.a_2.a_3.BODY);

            w.a_2 builder = new w.a_2();
            builder.a(60 * 1000, TimeUnit.SECONDS);
            builder.b(60 * 1000, TimeUnit.SECONDS);
            builder.c(60 * 1000, TimeUnit.SECONDS);
            builder.a(interceptor);
            okHttpClient = builder.a();

            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            service = retrofit.create(WallpaperService.class);

            instance = new RetrofitClient();

        }
        return instance;
    }

    public WallpaperService getService() {
        return service;
    }
}
