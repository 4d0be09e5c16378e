/*
 * Lets a Glide RequestListener be written as a lambda: only onResourceReady has to be implemented,
 * and load failures fall through to a default.
 */
package com.hihonor.tips.common.glide;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

@FunctionalInterface
public interface SimpleRequestListener<R> extends RequestListener<R> {
    @Override
    default boolean onLoadFailed(@Nullable GlideException e, Object model,
            Target<R> target, boolean isFirstResource) {
        // Returning false leaves the failure unhandled, so Glide still carries out its own failure
        // handling on the target.
        return false;
    }

    @Override
    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
            boolean isFirstResource);
}
