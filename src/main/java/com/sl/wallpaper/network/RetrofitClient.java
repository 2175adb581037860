/*
 * Builds one OkHttp client on first use, with 60-second connect, read and write timeouts and full
 * body logging. It wraps that client in a Retrofit instance that parses JSON with Gson and returns
 * RxJava observables, then generates the WallpaperService from it. The client, Retrofit and
 * service live in static fields filled inside getInstance, and getService hands back the stored
 * service.
 */
package com.sl.wallpaper.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.sl.wallpaper.entity.Constants;
import com.sl.wallpaper.service.WallpaperService;

public class RetrofitClient {

    private static RetrofitClient instance;
    private static OkHttpClient okHttpClient;
    private static WallpaperService service;
    private static Retrofit retrofit;

    public static RetrofitClient getInstance(){
        // Everything in this block runs only on the first call; later calls return the cached
        // instance and reuse the same client and service.
        if (instance == null){
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY logs the headers and the full request and response bodies of every call.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            builder.addInterceptor(interceptor);
            okHttpClient = builder.build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // Each endpoint method takes a @Url argument, which Retrofit resolves against
            // BASE_URL.
            service = retrofit.create(WallpaperService.class);

            instance = new RetrofitClient();

        }
        return instance;
    }

    public WallpaperService getService() {
        return service;
    }
}
