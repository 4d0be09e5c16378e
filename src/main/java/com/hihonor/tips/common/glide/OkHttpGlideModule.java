/*
 * Makes Glide fetch URL images through the app's download OkHttp client. registerComponents swaps
 * the GlideUrl-to-InputStream loader, and applyOptions keeps Glide's default settings.
 */
package com.hihonor.tips.common.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.hihonor.tips.common.data.net.utils.OkHttpUtils;

import java.io.InputStream;

/**
 * Hands Glide's URL loads to {@link OkHttpLoaderFactory} with the app's download client; declared in
 * the manifest's application meta-data.
 */
public class OkHttpGlideModule implements GlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace removes the default loaders for this model and data pair, so URL loads do not
        // fall back to Glide's own HTTP stack. The client is built once here and shared by those
        // loads.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpLoaderFactory(OkHttpUtils.newDownloadOkHttpClientBuilder().build()));
    }
}
