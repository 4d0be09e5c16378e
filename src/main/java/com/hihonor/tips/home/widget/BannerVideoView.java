/*
 * A TextureView that plays a banner video through a MediaPlayer whose life follows the surface:
 * onSurfaceTextureAvailable creates and wires the player, and onSurfaceTextureDestroyed stops and
 * releases it. setVideoInfo must supply a BannerModel before play is called. play uses the file
 * that BannerVideoCacheManager has cached, or a file URL directly; for an uncached remote URL it
 * only starts caching and returns, so play must be called again later. Playback begins in
 * onPrepared, and onCompletion marks the video finished so the next play rewinds instead of
 * reloading.
 */
package com.hihonor.tips.home.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.hihonor.tips.common.cache.BannerVideoCacheManager;

import java.io.IOException;
import java.util.Optional;

import com.hihonor.tips.common.model.BannerModel;

import log.Logger;

/**
 * banner video view
 */
public class BannerVideoView extends TextureView
        implements TextureView.SurfaceTextureListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Null until a surface is available and again after it is destroyed; each method that uses it
     * checks for null first.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Becomes true once setDataSource succeeds and, together with completed, decides whether play
     * takes the replay path.
     */
    private boolean hasDataSource = false;

    /**
     * 当前视频播放是否已完成
     */
    private boolean completed = false;

    /**
     * Supplies the video URL, the cache key and the cache parameters used by play and cacheVideo.
     */
    private BannerModel videoInfo;

    public BannerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    /**
     * Needs both a URL and a cache key; it only hands the download to the cache manager and
     * neither waits for it nor plays the result.
     */
    private void cacheVideo() {
        if (videoInfo == null) {
            return;
        }
        String videoUrlInternal = videoInfo.getVideoUrl();
        if (TextUtils.isEmpty(videoUrlInternal)) {
            Logger.warn("videoUrlInternal is empty, cache dismiss");
            return;
        }

        String cacheKey = videoInfo.getCacheKey();
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        BannerVideoCacheManager.getInstance()
                .cacheBannerVideo(cacheKey, videoUrlInternal, videoInfo.getCacheParam());
    }

    private void initListener() {
        setSurfaceTextureListener(this);
    }

    private void configurePlayer(@NonNull MediaPlayer mp) {
        mp.setScreenOnWhilePlaying(false);
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
    }

    public void setVideoInfo(BannerModel videoInfo) {
        this.videoInfo = videoInfo;
        // Cleared so a newly set video is loaded fresh rather than rewound as a finished replay.
        this.completed = false;
    }

    public boolean isVideoPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void play() {
        if (videoInfo == null) {
            return;
        }
        String videoUrlInternal = videoInfo.getVideoUrl();
        if (TextUtils.isEmpty(videoUrlInternal)) {
            Logger.warn(
                    "videoUrlInternal is empty, please call bindVideoUrl to "
                            + "bind videoUrlInternal first");
            return;
        }

        String cacheKey = videoInfo.getCacheKey();
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }

        // Before the surface exists there is no player, so play returns silently and must be
        // called again once the surface is available.
        if (mediaPlayer == null) {
            return;
        }
        try {
            // Replay path skips reset and prepare and rewinds the already prepared source;
            // completed is only cleared when a new surface appears or new video info is set, so
            // later calls keep taking this path.
            if (hasDataSource && completed) {
                Logger.info("video has completed playing, start from the begin");
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                return;
            }
            // reset returns the player to its idle state, which MediaPlayer requires before
            // setDataSource can be called again.
            mediaPlayer.reset();
            String videoLocalPath =
                    BannerVideoCacheManager.getInstance()
                            .getBannerVideoCacheFilePath(cacheKey, videoUrlInternal);
            // A file URL is played without a cache entry, directly from the URL when no cache path
            // exists; an uncached remote URL only triggers caching and returns.
            if (TextUtils.isEmpty(videoLocalPath) && !URLUtil.isFileUrl(videoUrlInternal)) {
                Logger.info("video no cache, waitting load video");
                cacheVideo();
                return;
            } else {
                Logger.info("video cached, loading local video");
            }
            // Prefers the cached path; for example, a file URL with no cache entry is passed as
            // the URL itself.
            mediaPlayer.setDataSource(TextUtils.isEmpty(videoLocalPath) ? videoUrlInternal : videoLocalPath);
            hasDataSource = true;
            // Preparation runs asynchronously, and the video only starts when onPrepared is
            // called.
            mediaPlayer.prepareAsync();
        } catch (IOException
                | IllegalArgumentException
                | IllegalStateException
                | SecurityException e) {
            // Any failure here is only logged; play reports nothing to its caller.
            Logger.error("mediaPlayer prepare exception");
        }
    }

    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (!mediaPlayer.isPlaying()) {
                return;
            }
            // Pausing and then seeking to 0 means the next start begins from the first frame, not
            // from where playback stopped.
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        } catch (IllegalStateException e) {
            Logger.error("media player stopping exception");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.info("play complete");
        // Only sets the flag; the view does not loop by itself, and a later play call does the
        // rewind.
        completed = true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback as soon as the asynchronous preparation started in play finishes.
        Optional.ofNullable(mp).ifPresent(it -> it.start());
        Logger.info("MediaPlayer start");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new player has no source yet, so a stale completed flag must not send play down the
        // replay path.
        completed = false;
        mediaPlayer = new MediaPlayer();
        configurePlayer(mediaPlayer);
        // The player needs a Surface, so the SurfaceTexture from the view is wrapped in one.
        Surface videoSurface = new Surface(surface);
        mediaPlayer.setSurface(videoSurface);
        Logger.info("Video Available");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.info("Video Destroyed");
        if (mediaPlayer == null) {
            return false;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        // Nulling the field turns later play and pause calls into no-ops until a new surface
        // arrives.
        mediaPlayer = null;
        if (surface != null && !surface.isReleased()) {
            surface.release();
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself, which is why
        // it is released explicitly above.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
}
