/*
 * Builds one Retrofit REST client and caches it for the whole app. buildAPI creates it on first
 * call under double-checked locking, with the current base URL, a Gson converter, an error handler
 * that passes errors through, and an interceptor that adds query parameters to every request.
 * setApiUrl swaps the endpoint and drops the cached client. The interceptor reads the stored user
 * through the application context saved at build time.
 */
package com.xd.android.ablx.utlis.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.dao.UserDao;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class APIManager {

    public static final boolean DEBUG_MODE = false;

    private static String API_URL = ApiUrl.URL;

    private static REST apiInstance;

    public static final String COOKIE_KEY = "access_token";
    public static final String TAG = "APIManager";

    /**
     * Maps Java field names to underscore JSON keys, so a field accessToken is read from and
     * written as access_token.
     */
    public static Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private static Context appContext;

    public static void setApiUrl(String domain) {
        API_URL = domain;
        // A client built earlier keeps its old URL, so it is dropped here and the next buildAPI
        // call builds one with the new domain.
        if (apiInstance != null) {
            apiInstance = null;
        }
    }

    public static REST buildAPI(Context ctx) {
        if (apiInstance == null) {
            synchronized (APIManager.class) {
                if (apiInstance == null) {
                    // The application context is kept rather than ctx, so the interceptor does not
                    // hold on to the caller's activity.
                    appContext = ctx.getApplicationContext();
                    RestAdapter restAdapter = new RestAdapter.Builder()
                            .setEndpoint(getBaseUrl())
                            .setConverter(myConverter())
                            .setErrorHandler(myErrorHandler())
                            .setLogLevel(DEBUG_MODE ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                            .setRequestInterceptor(new MyRequestInterceptor())
                            .build();
                    apiInstance = restAdapter.create(REST.class);
                }
            }
        }
        return apiInstance;
    }


    private static class MyRequestInterceptor implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade request) {
            request.addQueryParam("a","avatar");
            // Reads the stored user on every request; with no user saved the token is left out.
            UserResult user = UserDao.getInstance(appContext).get();
            if (user != null) {
                request.addQueryParam(COOKIE_KEY, user.getAccess_token());
            }
        }
    }
    public static String getBaseUrl() {
        return API_URL;
    }

    private static ErrorHandler myErrorHandler() {
        return new ErrorHandler() {

            @Override
            public Throwable handleError(RetrofitError cause) {
                // Returns the RetrofitError unchanged, so callbacks receive the original error.
                return cause;
            }
        };
    }

    private static Converter myConverter() {
        return new GsonConverter(GSON);
    }
    /**
     * Matches by substring after lowercasing: "Photo.PNG" gives image/png, a null or empty name
     * gives image/jpeg, and "a.bmp" matches nothing and gives an empty string.
     */
    public static String getImageMimeType(String fileName) {
        return TextUtils.isEmpty(fileName) ? "image/jpeg" : fileName.toLowerCase().contains("" +
                ".jpg") ? "image/jpeg" : fileName.toLowerCase().contains(".jpeg") ? "image/jpeg" : fileName.toLowerCase().contains(".png") ?
                "image/png" : fileName.toLowerCase().contains(".gif") ? "image/gif" : "";
    }



}
