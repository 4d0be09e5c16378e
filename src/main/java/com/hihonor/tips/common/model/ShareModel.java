package com.hihonor.tips.common.model;

/**
 * What to share and where: the tip's title, link and subtitle, and the platform type of
 * ShareFragment (0 WeChat chat, 1 WeChat Moments).
 */
public class ShareModel {
    public static final int PLATFORM_WE_CHAT = 0;

    public static final int PLATFORM_WE_CHAT_MOMENTS = 1;

    private final String title;

    private final String url;

    private final String subtitle;

    /**
     * Meant to be PLATFORM_WE_CHAT or PLATFORM_WE_CHAT_MOMENTS. The constructor does not check, so
     * any other int passes through.
     */
    private final int platform;

    public ShareModel(String title, String url, String subtitle, int platform) {
        this.title = title;
        this.url = url;
        this.subtitle = subtitle;
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPlatform() {
        return platform;
    }
}
