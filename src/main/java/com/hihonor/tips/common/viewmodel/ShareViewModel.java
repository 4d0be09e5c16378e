/*
 * Turns a long share URL into a short one and publishes the result through shareUrlLiveData, which
 * callers observe via getShareUrlLiveData. A static map keyed by long URL is shared by every
 * instance, so a URL shortened once is answered from memory on later calls without a request. A
 * miss goes to ShareRepository on the io scheduler. Success posts and caches the short URL; a
 * failure posts the original long URL instead.
 */
package com.hihonor.tips.common.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.data.bean.ShareShortUrlRespBean;
import com.hihonor.tips.common.data.repository.ShareRepository;

import java.util.LinkedHashMap;

import app.schedulers.RxSchedulers;

/**
 * 分享信息ViewModel
 */
public class ShareViewModel extends BaseViewModel {
    /**
     * Static, so entries outlive any one ViewModel and stay for the life of the process; nothing
     * in this class removes them.
     */
    private static final LinkedHashMap<String, String> SHARE_SHORT_URL_MAP =
        CollectionUtils.newLinkedHashMap();
    private final ShareRepository shareRepository = new ShareRepository();
    @NonNull
    private final MutableLiveData<String> shareUrlLiveData = new MutableLiveData<>();

    /**
     * share view model
     *
     * @param application context
     */
    public ShareViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 转换短链接
     *
     * @param url 长链接
     */
    public void convertToShortUrl(String url) {
        String cacheUrl = SHARE_SHORT_URL_MAP.get(url);
        // An empty cached value counts as a miss, so an empty short URL stored earlier leads to a
        // fresh request.
        if (!StringUtils.isEmptyOrNullString(cacheUrl)) {
            shareUrlLiveData.postValue(cacheUrl);
        } else {
            autoRecyclerDisposable(shareRepository
                .getShareShortUrl(url)
                .subscribeOn(RxSchedulers.io())
                .subscribe(bean ->
                    {
                        // A null bean posts nothing and caches nothing, so observers keep their
                        // previous value.
                        if (bean != null) {
                            String shortUrl = bean.getShortUrl();
                            shareUrlLiveData.postValue(shortUrl);
                            SHARE_SHORT_URL_MAP.put(url, shortUrl);
                        }
                    },
                    e -> shareUrlLiveData.postValue(url)));
        }
    }

    @NonNull
    public MutableLiveData<String> getShareUrlLiveData() {
        return shareUrlLiveData;
    }
}
