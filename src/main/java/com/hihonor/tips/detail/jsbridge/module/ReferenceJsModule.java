package com.hihonor.tips.detail.jsbridge.module;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.grs.TipsGrsManager;
import com.hihonor.tips.common.jsbridge.AppEvent;
import com.hihonor.tips.common.jsbridge.bean.JsCall;
import com.hihonor.tips.common.jsbridge.callback.JsBridge;
import com.hihonor.tips.common.jsbridge.module.JsModule;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.detail.jsbridge.model.ReferenceModel;
import com.hihonor.tips.detail.repository.ReferenceRepository;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;

import app.schedulers.RxSchedulers;
import json.GsonHolder;
import log.Logger;

/**
 * Related tips of a card. The page asks for them ("getReferences" with {"funNum"}) and is answered
 * with the references (cached ones first); when the network comes back after a failed load they
 * are sent again as the UPDATE_REFERENCES event. A tap on one ("openReference" with a
 * ReferenceModel) goes to the reference callback.
 */
public class ReferenceJsModule implements JsModule {
    static final String GET_REFERENCES = "getReferences";

    static final String OPEN_REFERENCE = "openReference";

    /**
     * Scheme of pages cached on the device.
     */
    private static final String SCHEME_FILE = "file";

    private final ReferenceRepository referenceRepository = new ReferenceRepository();

    private final CompositeDisposable disposables = new CompositeDisposable();

    private JsBridge bridge;

    /**
     * The device the cards are shown for (the page's product id); the references of that device
     * are asked for with the others.
     */
    private String productRegion;

    private ReferenceCallback referenceCallback;

    private String funNum;

    private boolean isLoadFailed;

    /**
     * A link is inner when it is a cached page or a page of the content server; inner links open in
     * the app.
     */
    public static boolean isInnerUrl(String url) {
        // An empty or null link counts as outer.
        if (StringUtils.isEmptyOrNullString(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return true;
        }
        // String.valueOf keeps a null base URL from throwing. In that case no host matches, and
        // only file links count as inner.
        String contentHost = Uri.parse(String.valueOf(TipsGrsManager.DEFAULT_API_BASE_URL)).getHost();
        return uri.getHost() != null && uri.getHost().equalsIgnoreCase(contentHost);
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public void setReferenceCallback(ReferenceCallback referenceCallback) {
        this.referenceCallback = referenceCallback;
    }

    @Override
    public Set<String> getSupportActions() {
        // One module serves both actions; onJsCall tells them apart by method name.
        return new HashSet<>(Arrays.asList(GET_REFERENCES, OPEN_REFERENCE));
    }

    @Override
    public void onAttach(JsBridge jsBridge) {
        bridge = jsBridge;
    }

    @Override
    public void onDetach() {
        disposables.clear();
        // With the bridge cleared, onNetChange no longer reloads.
        bridge = null;
    }

    @Override
    public void onJsCall(JsBridge jsBridge, JsCall jsCall) {
        if (OPEN_REFERENCE.equals(jsCall.getMethodName())) {
            GsonHolder.fromJson(jsCall.getArgs(), ReferenceModel.class).ifPresent(model -> {
                if (referenceCallback != null) {
                    referenceCallback.onReferenceClick(model);
                }
            });
            return;
        }
        // Kept in the field so onNetChange can reload. A missing funNum becomes null, and
        // loadReferences then returns without answering the page.
        funNum = GsonHolder.fromJson(jsCall.getArgs(), JsonObject.class)
                .filter(args -> args.has("funNum"))
                .map(args -> args.get("funNum").getAsString())
                .orElse(null);
        loadReferences(references -> JsModule.answer(jsBridge, jsCall, references));
    }

    /**
     * Loads the references again when the network is back and the last load failed.
     */
    public void onNetChange(NetUtils.NetWorkType netWorkType, boolean isAvailable) {
        // The first call got no answer after a failure, so the reload goes to the page as an
        // event.
        if (isAvailable && isLoadFailed && bridge != null) {
            loadReferences(references -> bridge.callJsWithEvent(AppEvent.UPDATE_REFERENCES, references));
        }
    }

    private void loadReferences(Consumer<Object> onLoaded) {
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return;
        }
        String region = ConfigUtils.getConfig().getProductRegion();
        // The page's product is asked for only when set; for example, productRegion "P" gives
        // ["P"].
        List<String> prodList = CollectionUtils.newArrayList();
        if (!StringUtils.isEmptyOrNullString(productRegion)) {
            prodList.add(productRegion);
        }
        // The network is subscribed only if the cache completes empty. A cache error fails the
        // whole load without trying the network. If both are empty, nothing is answered and
        // isLoadFailed is left as it was.
        disposables.add(Observable.concat(referenceRepository.getReferencesFromCache(region, prodList, funNum),
                        referenceRepository.loadReferences(region, prodList, funNum))
                .firstElement()
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(references -> {
                    // Clearing the flag stops later network changes from reloading.
                    isLoadFailed = false;
                    onLoaded.accept(references);
                }, throwable -> {
                    // Marked so the next time the network comes back, the load is retried.
                    isLoadFailed = true;
                    Logger.warn("load references failed {}", funNum);
                }));
    }

    /**
     * Hears taps on a related tip.
     */
    public interface ReferenceCallback {
        void onReferenceClick(ReferenceModel model);
    }
}
