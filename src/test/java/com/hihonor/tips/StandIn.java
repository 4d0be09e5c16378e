package com.hihonor.tips;

import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.utils.AuthorizationUtils;

import contentserver.ContentServer;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The app installed and agreed to, on Wi-Fi, with the content-server stand-in on a free port. The
 * app's settings name the stand-in's default port; until stop, the app's API client (kept for the
 * whole run) has one more interceptor, after the app's own (which set that address), that puts in
 * the free port instead.
 */
public final class StandIn {
    private static Retrofit original;

    private StandIn() {
    }

    public static ContentServer start() throws Exception {
        Host.install();
        Host.clearDatabases();
        Host.setWifi(true);
        AuthorizationUtils.confirmStatement(true);
        ContentServer server = new ContentServer(0);
        server.start();
        original = retrofit();
        OkHttpClient http = ((OkHttpClient) original.callFactory()).newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().port(server.getPort()).build()).build()))
                .build();
        setRetrofit(original.newBuilder().client(http).build());
        return server;
    }

    /**
     * Puts one more interceptor in the app's API client, after the stand-in's, until stop.
     */
    public static void intercept(Interceptor interceptor) throws ReflectiveOperationException {
        Retrofit current = retrofit();
        setRetrofit(current.newBuilder().client(((OkHttpClient) current.callFactory()).newBuilder()
                .addInterceptor(interceptor).build()).build());
    }

    /**
     * Stops the server, gives the app its own client back and clears the router.
     */
    public static void stop(ContentServer server) throws ReflectiveOperationException {
        server.stop();
        setRetrofit(original);
        Host.resetRouter();
    }

    private static Retrofit retrofit() throws ReflectiveOperationException {
        Field field = RetrofitClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        return (Retrofit) field.get(RetrofitClient.getClient());
    }

    private static void setRetrofit(Retrofit retrofit) throws ReflectiveOperationException {
        Field field = RetrofitClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(RetrofitClient.getClient(), retrofit);
        Field services = RetrofitClient.class.getDeclaredField("serviceMap");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(RetrofitClient.getClient())).clear();
    }
}
