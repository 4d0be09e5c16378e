/*
 * Builds one shared Retrofit instance when the class loads and hands out API proxies made from it,
 * caching each proxy. The constructor runs initImp, which assembles an OkHttp client with a call
 * timeout, a chain of interceptors and an event listener factory. It then pairs that client with a
 * default base URL, a converter factory and an RxJava 3 call adapter. getApi creates or reuses one
 * proxy per service interface.
 */
package com.hihonor.tips.common.data.net;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.data.net.converter.MultifunctionConverterFactory;
import com.hihonor.tips.common.data.net.interceptor.CheckUpdateInterceptor;
import com.hihonor.tips.common.data.net.interceptor.DefaultInterceptor;
import com.hihonor.tips.common.data.net.interceptor.GrsInitInterceptor;
import com.hihonor.tips.common.data.net.interceptor.MoreBaseUrlInterceptor;
import com.hihonor.tips.common.data.net.listener.NetReportListener;
import com.hihonor.tips.common.data.net.utils.OkHttpUtils;
import com.hihonor.tips.common.grs.TipsGrsManager;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import log.Logger;

/**
 * 用于创建 Retrofit 实例，并实例化请求 API
 *
 */
public final class RetrofitClient {
    private static final Object LOCK = new Object();

    /**
     * Created eagerly during class initialization, so initImp runs once, and getClient always
     * returns this one instance.
     */
    private static final RetrofitClient RETROFIT_CLIENT = new RetrofitClient();

    private Retrofit retrofit;

    /**
     * Keyed by simple class name, so two interfaces in different packages with the same simple
     * name share one slot.
     */
    private Map<String, Object> serviceMap = CollectionUtils.newHashMap();

    private RetrofitClient() {
        initImp();
    }

    /**
     * RetrofitClient 的唯一入口，获取该类的静态实例
     *
     * @return RetrofitClient 的静态实例对象
     */
    public static RetrofitClient getClient() {
        return RETROFIT_CLIENT;
    }

    /**
     * 初始化
     */
    private void initImp() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Only messages with "service" followed by at least 17 characters, counted from
                // its last occurrence, are logged, and only the text after those 17 characters.
                // Example: "service" at index 40 of a 70-character message logs characters 57 to
                // 69, while a 50-character message logs nothing.
                int startIndex = message.lastIndexOf("service");
                if (startIndex != -1 && message.length() >= startIndex + 17) {
                    String endStr = message.substring(startIndex + 17);
                    // Type 0 is logged as mobile network data and type 1 as WLAN data; any other
                    // type logs nothing.
                    if (NetUtils.getNetWorkType(AppGlobal.getContext()).getType() == 0) {
                        Logger.log("RetrofitClient.initImp", "移动通信网络数据连接传送数据：" + endStr);
                    } else if (NetUtils.getNetWorkType(AppGlobal.getContext()).getType() == 1) {
                        Logger.log("RetrofitClient.initImp", "WLAN网络连接传送数据：" + endStr);
                    }
                }
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = OkHttpUtils.newOkHttpClientBuilder();
        // call的最大时长
        builder.callTimeout(CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // grs地址初始化
        builder.addInterceptor(new GrsInitInterceptor());
        // 更新baseUrl
        builder.addInterceptor(new MoreBaseUrlInterceptor());
        // Interceptors run in the order added, so the logger, added last, sees the request after
        // all earlier ones have acted.
        builder.addInterceptor(new CheckUpdateInterceptor());
        // 默认处理
        builder.addInterceptor(new DefaultInterceptor());
        // 日志打印
        builder.addInterceptor(loggingInterceptor);
        // 设置网络请求监听回调
        builder.eventListenerFactory(NetReportListener.EVENT_LISTENER_FACTORY_API);
        OkHttpClient okHttpClient = builder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(TipsGrsManager.DEFAULT_API_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(MultifunctionConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    /**
     * 根据传入的Api的Class对象，获取该Api的实例
     *
     * @param serviceClass 需要动态代理生产的对象class
     * @param <T>          返回类型指定
     * @return 动态代理生产的对象 Api
     * @throws IllegalArgumentException 参数异常
     */
    public <T> T getApi(
            @NonNull Class<? extends T> serviceClass) throws IllegalArgumentException {
        if (serviceClass == null) {
            throw new IllegalArgumentException("serviceClass can't no be null.");
        }

        // 先从map中根据key获取对象实例
        String key = serviceClass.getSimpleName();
        Object value = serviceMap.get(key);
        // The isInstance check covers a cached proxy of another interface with the same simple
        // name; in that case a new proxy replaces it.
        if (value != null && serviceClass.isInstance(value)) {
            // 可强转
            return (T) value;
        }

        synchronized (LOCK) {
            Object o = retrofit.create(serviceClass);
            serviceMap.put(key, o);
            return (T) o;
        }
    }

    /**
     * This is a compile-time constant, so 8 is inlined into initImp even though the field is
     * declared after the singleton that uses it during class initialization.
     */
    private static final int CALL_TIMEOUT_SECONDS = 8;
}
