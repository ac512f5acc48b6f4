package com.zenmebex.base_model;

import android.content.Intent;
import android.text.TextUtils;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.cache.CacheManager;
import com.zenmebex.base_model.request.BaseRequestParam;
import com.zenmebex.base_model.response.BaseResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ByteString;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit access to the backend. The base URL is the JVM system property "api.base.url" when it
 * is set (a local stand-in server); otherwise the server handed to DataModel.init: the GSC one
 * when the launch probe found Google reachable (preference "google_accessibility"), else the ALI
 * one. The outbreak (ncov/...) paths go to the CN server. A service is rebuilt only when its base
 * URL changes.
 */
public final class HttpHelper {
    private static final String BASE_URL_PROPERTY = "api.base.url";
    private static final long TIMEOUT_SECONDS = 30;

    private static ApiService apiService;
    private static String apiBaseUrl;
    private static ApiService ncovApi;
    private static String ncovBaseUrl;
    private static OkHttpClient client;

    private HttpHelper() {
    }

    public static synchronized ApiService getApiService() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(baseUrl)) {
            boolean googleAccessible = PreferenceHelper.getInstance(DataModel.getInstance().getContext())
                    .getBoolean("google_accessibility", false);
            baseUrl = googleAccessible ? DataModel.getInstance().getGscApiUrl() : DataModel.getInstance().getAliApiUrl();
        }
        if (apiService == null || !baseUrl.equals(apiBaseUrl)) {
            apiService = create(baseUrl);
            apiBaseUrl = baseUrl;
        }
        return apiService;
    }

    public static synchronized ApiService getNcovAPi() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = DataModel.getInstance().getCnApiUrl();
        }
        if (ncovApi == null || !baseUrl.equals(ncovBaseUrl)) {
            ncovApi = create(baseUrl);
            ncovBaseUrl = baseUrl;
        }
        return ncovApi;
    }

    private static ApiService create(String baseUrl) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new CacheInterceptor())
                    .addInterceptor(new SignOnInterceptor())
                    .build();
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Serves requests marked with the header "cache: true" from CacheManager. A stored answer is
     * used for up to an hour; after that, or once the cache was cleared, the request goes to the
     * server and a successful answer is stored. When the server cannot be reached, an older stored
     * answer is served instead. The key is the URL and the body, so it differs per account and
     * per query.
     */
    private static class CacheInterceptor implements Interceptor {
        private static final long MAX_AGE_MILLIS = TimeUnit.HOURS.toMillis(1);
        private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!"true".equals(request.header("cache"))) {
                return chain.proceed(request);
            }
            request = request.newBuilder().removeHeader("cache").build();
            CacheManager cache = CacheManager.getInstance(DataModel.getInstance().getContext());
            String key = cacheKey(request);
            String cached = cache.get(key, MAX_AGE_MILLIS);
            if (cached != null) {
                return cachedResponse(request, cached);
            }
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                String stale = cache.get(key, -1);
                if (stale == null) {
                    throw e;
                }
                return cachedResponse(request, stale);
            }
            if (!response.isSuccessful() || response.body() == null) {
                return response;
            }
            MediaType type = response.body().contentType();
            String content = response.body().string();
            BaseResponse answer = JsonUtil.fromJson(content, BaseResponse.class);
            if (answer != null && answer.success()) {
                cache.put(key, content);
            }
            return response.newBuilder().body(ResponseBody.create(type, content)).build();
        }

        private static String cacheKey(Request request) throws IOException {
            Buffer buffer = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            }
            return ByteString.encodeUtf8(request.url() + "\n" + buffer.readUtf8()).md5().hex();
        }

        private static Response cachedResponse(Request request, String content) {
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(ResponseBody.create(JSON, content))
                    .build();
        }
    }

    /**
     * Sends the sign-on broadcast that BaseActivity waits for when the backend refuses the token of
     * a signed-in call (status -6, e.g. the account was signed out on another phone).
     */
    private static class SignOnInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            BaseResponse answer = JsonUtil.fromJson(response.peekBody(Long.MAX_VALUE).string(), BaseResponse.class);
            if (answer != null && answer.getStatusCode() == -6 && chain.request().body() != null) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                BaseRequestParam request = JsonUtil.fromJson(body.readUtf8(), BaseRequestParam.class);
                if (request != null && !TextUtils.isEmpty(request.getAuthToken())) {
                    DataModel.getInstance().getContext().sendBroadcast(new Intent("com.zenmebex.swiftfinder.action.single.sign.on"));
                }
            }
            return response;
        }
    }
}
