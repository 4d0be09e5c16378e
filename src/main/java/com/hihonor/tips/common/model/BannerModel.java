package com.hihonor.tips.common.model;

import com.hihonor.tips.common.data.entity.BannerEntity;

/**
 * A banner (or a "More tips" entry) as the home screen shows it. A banner video is cached under
 * its function number, tagged with the banner's update time.
 */
public class BannerModel {
    private String funNum;

    private String title;

    private String imageUrl;

    private String videoUrl;

    private String url;

    private String jumpType;

    private long updateTime;

    public BannerModel() {
    }

    /**
     * Entity names differ here: image, video, targetUrl and forwardType become imageUrl, videoUrl,
     * url and jumpType.
     */
    public BannerModel(BannerEntity entity) {
        funNum = entity.getFunNum();
        title = entity.getTitle();
        imageUrl = entity.getImage();
        videoUrl = entity.getVideo();
        url = entity.getTargetUrl();
        jumpType = entity.getForwardType();
        updateTime = entity.getUpdateTime();
    }

    public String getFunNum() {
        return funNum;
    }

    /**
     * The title serves as both the description and the image description.
     */
    public String getDescription() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageDesc() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return "1" when the banner opens its url in a browser
     */
    public String getJumpType() {
        return jumpType;
    }

    /**
     * The cache key is the function number. Its parameter is the update time, the same value as
     * the video cache tag.
     */
    public String getCacheKey() {
        return funNum;
    }

    public long getCacheParam() {
        return updateTime;
    }

    public long getVideoCacheTag() {
        return updateTime;
    }
}
