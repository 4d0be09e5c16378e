package com.hihonor.tips;

import com.hihonor.tips.common.data.net.RetrofitClient;

import contentserver.ContentServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The content-server stand-in on a free port. The app's settings name the stand-in's default port;
 * the app's API client (kept for the whole run) gets one more interceptor, after the app's own
 * (which set that address), that puts in the port of the stand-in started last.
 */
public final class StandIn {
    private static volatile int port;

    private static boolean isRouted;

    private StandIn() {
    }

    public static ContentServer start() throws IOException, ReflectiveOperationException {
        ContentServer server = new ContentServer(0);
        server.start();
        port = server.getPort();
        if (!isRouted) {
            route();
            isRouted = true;
        }
        return server;
    }

    private static void route() throws ReflectiveOperationException {
        RetrofitClient client = RetrofitClient.getClient();
        Field retrofitField = RetrofitClient.class.getDeclaredField("retrofit");
        retrofitField.setAccessible(true);
        Retrofit retrofit = (Retrofit) retrofitField.get(client);
        OkHttpClient http = ((OkHttpClient) retrofit.callFactory()).newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().port(port).build()).build()))
                .build();
        retrofitField.set(client, retrofit.newBuilder().client(http).build());
        Field services = RetrofitClient.class.getDeclaredField("serviceMap");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(client)).clear();
    }
}
