/*
 * Feeds a RecyclerView with banner rows and picks a video layout when a model has a non-empty
 * video URL, or an image layout otherwise. setData refills one backing list, and getItem
 * bounds-checks every position read from it. onCreateViewHolder inflates by view type, and
 * onBindViewHolder sends each row to the image or the video binder. Both binders load the banner
 * image through Glide with one shared placeholder. Image rows then redraw their shadow container,
 * while video rows also tint a shadow layer with the image's dominant Palette color. The video
 * holder's play, pause and playing-state calls do nothing unless user authorization has succeeded.
 */
package app.home.cards;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.BaseViewHolder;
import com.hihonor.tips.common.UserAuthManager;
import com.hihonor.tips.common.glide.SimpleRequestListener;
import com.hihonor.tips.common.widget.LargeShadowRelayout;
import com.hihonor.tips.home.R;
import com.hihonor.tips.home.widget.BannerVideoView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import com.hihonor.tips.common.model.BannerModel;

import java.util.List;
import java.util.Optional;

public class BannerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The one list behind every position lookup. setData clears and refills it in place, so the
     * reference never changes.
     */
    private List<BannerModel> items = CollectionUtils.newArrayList();

    public static final class ImageViewHolder extends BaseViewHolder {
        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class VideoViewHolder extends BaseViewHolder {
        /**
         * Looked up once per holder. The control methods wrap it in Optional, so an absent view
         * acts as not playing instead of throwing.
         */
        private final BannerVideoView videoView;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            BannerVideoView retrieved = (BannerVideoView) this.getViewById(R.id.bvv_bannerVideo);
            videoView = retrieved;
        }

        /**
         * Reports false both when authorization has failed and when there is no video view, so
         * callers cannot tell the two cases apart.
         */
        public boolean isPlaying() {
            if (!isUserAuthorized()) {
                return false;
            }

            return Optional.ofNullable(videoView)
                    .map(BannerVideoView::isVideoPlaying)
                    .orElse(false);
        }

        /**
         * Without successful authorization this is a no-op, even if a video is bound.
         */
        public void startVideo() {
            if (!isUserAuthorized()) {
                return;
            }

            Optional.ofNullable(videoView).ifPresent(BannerVideoView::play);
        }

        /**
         * Called by bindVideoBanner before the cover image starts loading.
         */
        void bindVideo(BannerModel data) {
            videoView.setVideoInfo(data);
        }

        /**
         * Like startVideo, this does nothing unless authorization has succeeded.
         */
        public void stopVideo() {
            if (!isUserAuthorized()) {
                return;
            }

            Optional.ofNullable(videoView).ifPresent(BannerVideoView::pause);
        }
    }

    /**
     * A negative index, or one at or past the size, gives an empty Optional instead of throwing.
     * For example, with 3 items, position 3 fails the filter and comes back empty.
     */
    public Optional<BannerModel> getItem(int position) {
        if (position < 0) {
            return Optional.empty();
        }

        return Optional.of(items)
                .filter(list -> position < list.size())
                .map(list -> list.get(position));
    }

    @Override
    public int getItemCount() {
        return Optional.of(items)
                .map(List::size)
                .orElse(0);
    }

    /**
     * Returns 2 for video rows and 1 for image rows. A position out of range maps to "" and so to
     * 1. inflateViewHolder must use the same numbers, and it treats any type other than 2 as an
     * image row.
     */
    @Override
    public int getItemViewType(int position) {
        String videoUrl = getItem(position)
                .map(BannerModel::getVideoUrl)
                .orElse("");

        if (!StringUtils.isEmptyOrNullString(videoUrl)) {
            return 2;
        }

        return 1;
    }

    /**
     * A null or empty argument leaves the adapter empty. The full notify still runs, so old rows
     * are cleared from the screen.
     */
    public void setData(List<BannerModel> data) {
        items.clear();
        if (!CollectionUtils.isCollectionEmpty(data)) {
            items.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        Optional<BannerModel> maybeBanner = getItem(position);
        // An out-of-range position skips binding, and the recycled holder keeps whatever it showed
        // before.
        if (!maybeBanner.isPresent()) {
            return;
        }

        BannerModel bannerModel = maybeBanner.get();

        if (holder instanceof ImageViewHolder) {
            bindImageBanner((ImageViewHolder) holder, bannerModel);
        } else if (holder instanceof VideoViewHolder) {
            bindVideoBanner((VideoViewHolder) holder, bannerModel);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    private void bindImageBanner(@NonNull ImageViewHolder holder, @NonNull BannerModel model) {
        String imageUrl = model.getImageUrl();
        String imageDesc = model.getImageDesc();
        LargeShadowRelayout shadowView = (LargeShadowRelayout) holder.getViewById(R.id.lsr_bannerShadow);
        HwImageView bannerImage = (HwImageView) holder.getViewById(R.id.iv_bannerImage);
        bannerImage.setContentDescription(imageDesc);
        // The listener returns false, so Glide still puts the drawable into the view. The shadow
        // container only repaints once the image has arrived.
        loadImage(imageUrl, bannerImage, (resource, model1, target, dataSource, isFirstResource) -> onShadowImageReady(shadowView, resource, model1, target, dataSource, isFirstResource));
    }

    private void bindVideoBanner(VideoViewHolder holder, BannerModel bannerModel) {
        holder.bindVideo(bannerModel);

        String bannerUrl = bannerModel.getImageUrl();
        String imageDesc = bannerModel.getImageDesc();
        HwImageView bannerImage = (HwImageView) holder.getViewById(R.id.iv_bannerImage);
        LargeShadowRelayout shadowView = (LargeShadowRelayout) holder.getViewById(R.id.lsr_bannerShadow);
        HwImageView shadowLayer = (HwImageView) holder.getViewById(R.id.iv_shadow);
        bannerImage.setContentDescription(imageDesc);

        // The ready callback may recolor shadowLayer, which makes the video shadow follow the
        // cover art.
        loadImage(bannerUrl, bannerImage, (resource, model, target, dataSource, isFirstResource) -> {
            return onBannerImageReady(shadowLayer, shadowView, resource, model, target, dataSource, isFirstResource);
        });
    }

    private BaseViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 2:
                return new VideoViewHolder(inflater.inflate(R.layout.layout_banner_video, parent, false));
            default:
                return new ImageViewHolder(inflater.inflate(R.layout.layout_banner_image, parent, false));
        }
    }

    /**
     * Only repaints the shadow wrapper. Returning false leaves delivery of the drawable to Glide.
     */
    private static boolean onShadowImageReady(LargeShadowRelayout shadowView, Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        shadowView.postInvalidate();
        return false;
    }

    private boolean onBannerImageReady(HwImageView shadowLayer, LargeShadowRelayout shadowView, Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Only bitmap-backed drawables go through Palette. Any other drawable type leaves the
        // shadow layer as it was.
        if (resource instanceof BitmapDrawable) {
            extractPalette((BitmapDrawable) resource, shadowLayer, shadowView);
        }

        return false;
    }

    @NonNull
    private RequestOptions bannerRequestOptions() {
        // The same drawable serves while loading and on failure. SIZE_ORIGINAL loads the source at
        // its own pixel size instead of the view's size.
        int placeholder = R.drawable.placeholder_banner;
        return new RequestOptions()
                .error(placeholder)
                .placeholder(placeholder)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    private static boolean isUserAuthorized() {
        return UserAuthManager.isAuthSuccess();
    }

    /**
     * Glide.with(targetView) ties the request to the view's lifecycle. into() on a recycled view
     * replaces that view's earlier request, so a late image cannot land in the wrong row.
     */
    private void loadImage(String url, HwImageView targetView, SimpleRequestListener<Drawable> listener) {
        Glide.with(targetView)
                .load(url)
                .apply(bannerRequestOptions())
                .listener(listener)
                .into(targetView);
    }

    private void extractPalette(BitmapDrawable drawable, HwImageView shadowLayer, LargeShadowRelayout shadowView) {
        // Palette runs asynchronously and calls back later. By then the holder may already show a
        // different banner.
        Palette.from(drawable.getBitmap()).generate(palette -> applyDominantColor(shadowLayer, shadowView, palette));
    }

    private static void applyDominantColor(HwImageView shadowLayer, LargeShadowRelayout shadowView, Palette palette) {
        if (palette == null) {
            return;
        }

        // Passing 0 as the default means "no dominant swatch" reads as 0. Such a result, and a
        // fully transparent black result, both leave the previous tint in place.
        int color = palette.getDominantColor(0);
        if (color == 0) {
            return;
        }

        ColorDrawable colorized = new ColorDrawable(color);
        shadowLayer.setImageDrawable(colorized);
        // Uses postInvalidate so the repaint request can also be made off the main thread.
        shadowView.postInvalidate();
    }
}
