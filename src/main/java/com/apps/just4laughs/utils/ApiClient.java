/*
 * Builds the Retrofit clients through which ApiInterface calls are made. getClient creates a fresh
 * client on every call against a fixed base URL, which hostUrl lets a system property redirect,
 * and it signs requests with a timestamp and SHA-256 value. getResourceClient instead caches one
 * client in a static field and rebuilds it only when the stored base URL or authentication header
 * changes. Its interceptor reads the static authHeader at request time.
 */
package com.apps.just4laughs.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;
    private static Retrofit mResourceRetrofit;

    /**
     * Holds the stored auth header that the cached resource client was built with; each
     * getResourceClient call compares against it.
     */
    private static String authHeader="";


    /**
     * Returns url unchanged unless the system property just4laughs.server is set (e.g.
     * "http://127.0.0.1:8099", no trailing slash); then its scheme://host[:port] is replaced by it.
     */
    public static String hostUrl(String url) {
        String server = System.getProperty("just4laughs.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /**
     * Each call builds a new client and a new proxy, since getClient does not cache.
     */
    public static ApiInterface getApiService()
    {
        return getClient().create(ApiInterface.class);
    }

    public static Retrofit getClient()
    {

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The timestamp and signature are computed once per getClient call, outside the
        // interceptor. Every request made through the returned client therefore repeats the same
        // Request_time and Signature, while the other headers are read again on each request.
        final String timeStamp = AppHelper.getInstance().getRequestTime();
        final String hashValue = AppHelper.getInstance().getSHA256(timeStamp);
        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Content-type", "application/json")
                            .header("Build_type", "")
                            .header("App_version", AppHelper.getInstance().getAppVersionName())
                            .header("Device_id", AppHelper.getInstance().getDeviceId())
                            .header("Aaid", AppSharedPrefs.getInstance().getGaid())
                            .header("Device_type", "android")
                            .header("Language", AppHelper.getInstance().getAppLanguageCode())
                            .header("Device_info", AppHelper.getInstance().getDeviceInfo())
                            .header("isSAuser", String.valueOf(AppHelper.getInstance().isSAuser))
                            .header("Ip_address", AppHelper.getInstance().getLocalIpAddress()).header("Request_time", timeStamp)
                            .header("Signature", hashValue)
                            .build();
                    DebugLogManager.getInstance().logsForDebugging("headers", ":" + request.headers());
                    return chain.proceed(request);
                });
        OkHttpClient okCacheClient = okhttpClientBuilder
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // The static retrofit field is overwritten each time, but this method returns the new
        // instance directly rather than reading the field.
        retrofit = new Retrofit.Builder()
                .baseUrl(hostUrl("https://api.service.example:10015/magicCallJava/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okCacheClient)
                .build();

        return retrofit;
    }

    public static ApiInterface getResourceApiService()
    {
        return getResourceClient().create(ApiInterface.class);
    }

    public static  Retrofit getResourceClient() {

        // Retrofit rejects a base URL that does not end in '/'.
        String baseUrl = AppSharedPrefs.getInstance().getApiBaseUrl();

        // If the stored auth header differs, ignoring case, from the one in the cached client, or
        // the stored base URL from its base URL, the cache is dropped so the next client uses them.
        if(!(authHeader.equalsIgnoreCase(AppSharedPrefs.getInstance().getAuthenticationHeader()))
                || (mResourceRetrofit != null && !mResourceRetrofit.baseUrl().toString().equals(baseUrl)))
        {
            mResourceRetrofit=null;
        }


        // A fresh Gson is built even when the cached client is reused; in that case it is
        // discarded.
        Gson gson = new GsonBuilder()
                .create();
        if (mResourceRetrofit == null) {

            // authHeader changes only on a rebuild, and the interceptor below reads this static
            // field on each request rather than a captured copy, so it sends whatever value is
            // held here at send time.
            authHeader=AppSharedPrefs.getInstance().getAuthenticationHeader();
            OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();
                            Request.Builder requestBuilder = original.newBuilder()
                                    .header("Content-type", "application/octet-stream")
                                    .header("Authorization", authHeader)
                                    .header("DeviceInfo", AppHelper.getInstance().getDeviceInfo())
                                    .header("DeviceId", AppHelper.getInstance().getDeviceId())
                                    .header("DeviceType", "ANDROID")
                                    .method(original.method(), original.body());
                            Request request = requestBuilder.build();
                            // The authorization token is kept out of the log
                            DebugLogManager.getInstance().logsForDebugging("headers", ":" + request.headers().newBuilder().removeAll("Authorization").build());
                            return chain.proceed(request);
                        }
                    });
            OkHttpClient okCacheClient = okhttpClientBuilder.build();
            mResourceRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okCacheClient)
                    .build();
        }
        return mResourceRetrofit;
    }


}
