/*
 * Plugs a given OkHttp client into Glide so that GlideUrl models are downloaded as InputStreams
 * through that client. Glide calls build to obtain a loader. The loader accepts every GlideUrl and
 * wraps each request in an OkHttpStreamFetcher that uses the client passed to the constructor.
 */
package com.hihonor.tips.common.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.Options;

public class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl,
        InputStream> {
    /**
     * The same client instance goes to every fetcher created by the loaders this factory builds.
     */
    private OkHttpClient client;
    OkHttpLoaderFactory(OkHttpClient client) {
        this.client = client;
    }


    @NonNull
    @Override
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<GlideUrl, InputStream>() {
            @Override
            public boolean handles(@NonNull GlideUrl glideUrl) {
                // Accepts every GlideUrl, whatever its scheme or host.
                return true;
            }

            @NonNull
            @Override
            public LoadData<InputStream> buildLoadData(@NonNull GlideUrl glideUrl, int width,
                                                       int height, @NonNull Options options) {
                // The GlideUrl serves as both the cache key and the fetch target, so equal URLs
                // share cache entries; width, height and options are ignored.
                return new ModelLoader.LoadData<>(
                        glideUrl, new OkHttpStreamFetcher(client, glideUrl));
            }
        };
    }

    /**
     * Nothing is released here, and the client is left open.
     */
    @Override
    public void teardown() {

    }
}
