/*
 * Answers the page's "setIntent" call by looking up a "try it" intent off the main thread, either
 * stored or fetched from the server and then stored. Back on the main thread, it answers the call,
 * keeps the resulting model and bridge, tells the intent listener and fires
 * INTENT_AVAILABLE_CHANGE. The first successful lookup registers the package listener, which
 * reruns the lookup on app installs and removals and reports only a change in availability.
 * invokeIntent starts the held intent, and onDetach removes the listener and cancels pending
 * lookups.
 */
package com.hihonor.tips.detail.jsbridge.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.google.gson.JsonObject;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;
import com.hihonor.tips.common.jsbridge.AppEvent;
import com.hihonor.tips.common.jsbridge.bean.JsCall;
import com.hihonor.tips.common.jsbridge.callback.JsBridge;
import com.hihonor.tips.common.jsbridge.module.JsModule;
import com.hihonor.tips.common.utils.PackageUtils;
import com.hihonor.tips.detail.db.dao.DetailDaoFactory;
import com.hihonor.tips.detail.db.dao.IntentDao;
import com.hihonor.tips.detail.db.entity.IntentEntity;
import com.hihonor.tips.detail.model.IntentJsModel;
import com.hihonor.tips.detail.model.IntentModel;
import com.hihonor.tips.detail.repository.convert.IntentModelToIntentJsModel;
import com.hihonor.tips.detail.repository.convert.IntentRespBeanToEntity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.schedulers.RxSchedulers;
import json.GsonHolder;
import log.Logger;

/**
 * The "try it" button of a card. The page names the intent that tries the feature ("setIntent"
 * with {"intentNum"}); the module finds it among the stored intents, or in the server's list,
 * which it then stores, and tells the page and the intent listener whether this device can open
 * it, again whenever an app is installed or removed while it holds the intent. invokeIntent
 * opens it.
 */
public class ExperienceModule implements JsModule {
    /**
     * The only action this module answers.
     */
    static final String SET_INTENT = "setIntent";

    /**
     * Weak so the module does not keep the Activity alive; once it is collected, invokeIntent does
     * nothing.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * Holds every lookup subscription so onDetach can cancel the ones still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private Consumer<IntentJsModel> intentNotify;

    /**
     * Last model told to the page; it stays null until a lookup succeeds, and its being null marks
     * that packageListener is not yet registered.
     */
    private IntentJsModel intentModel;

    /**
     * The bridge of the last successful lookup, reused by checkIntentAgain.
     */
    private JsBridge jsBridge;

    /**
     * Held here: PackageUtils keeps its listeners by weak reference.
     */
    private final Consumer<PackageUtils.PackageEvent> packageListener = event -> checkIntentAgain();

    public ExperienceModule(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setIntentNotify(Consumer<IntentJsModel> intentNotify) {
        this.intentNotify = intentNotify;
    }

    @Override
    public Set<String> getSupportActions() {
        return Collections.singleton(SET_INTENT);
    }

    @Override
    public void onDetach() {
        PackageUtils.removeAppReceiverListener(packageListener);
        disposables.clear();
    }

    @Override
    public void onJsCall(JsBridge bridge, JsCall jsCall) {
        // A missing "intentNum" key or args that do not parse give null.
        String intentNum = GsonHolder.fromJson(jsCall.getArgs(), JsonObject.class)
                .filter(args -> args.has("intentNum"))
                .map(args -> args.get("intentNum").getAsString())
                .orElse(null);
        // With no number, the page gets no answer.
        if (StringUtils.isEmptyOrNullString(intentNum)) {
            return;
        }
        // findIntent may block on the database and the network, so it runs on the io scheduler,
        // while intentModel is read and written only on the main thread.
        disposables.add(Observable.fromCallable(() -> findIntent(intentNum))
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // intentModel is still null only before the first success, because tellIntent
                    // sets it right after, so the listener is added once.
                    if (intentModel == null) {
                        PackageUtils.addAppReceiverListener(packageListener);
                    }
                    JsModule.answer(bridge, jsCall, model);
                    tellIntent(bridge, model);
                }, throwable -> Logger.warn("find intent failed {}", intentNum)));
    }

    private void tellIntent(JsBridge bridge, IntentJsModel model) {
        jsBridge = bridge;
        intentModel = model;
        Optional.ofNullable(intentNotify).ifPresent(notify -> notify.accept(model));
        bridge.callJsWithEvent(AppEvent.INTENT_AVAILABLE_CHANGE, model);
    }

    /**
     * An app was installed or removed: finds the held intent again, and tells the page and the
     * intent listener when whether this device can open it changed.
     */
    private void checkIntentAgain() {
        // Copied so the comparison below uses the model held when the event came, even if a later
        // setIntent replaces it.
        IntentJsModel held = intentModel;
        if (held == null || StringUtils.isEmptyOrNullString(held.getIntentNum())) {
            return;
        }
        // Example: if the held model is unavailable and the app that opens it is installed, the
        // new model is available and is told; if an unrelated app is installed, the result is
        // still unavailable and is dropped.
        disposables.add(Observable.fromCallable(() -> findIntent(held.getIntentNum()))
                .filter(model -> model.isAvailable() != held.isAvailable())
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> tellIntent(jsBridge, model),
                        throwable -> Logger.warn("find intent failed {}", held.getIntentNum())));
    }

    /**
     * Opens the intent the page named, when it is the given one and this device can open it.
     */
    public void invokeIntent(String intentNum) {
        Activity activity = activityRef.get();
        // Starts only while the activity is alive and the held model is available and has the same
        // number as the one asked for.
        if (activity == null || intentModel == null || !intentModel.isAvailable()
                || !StringUtils.equalsNullable(intentNum, intentModel.getIntentNum())) {
            return;
        }
        Reporter.bd(BdEventType.EXPERIENCE_INVOKE).putId(intentNum).report();
        try {
            activity.startActivity(intentModel.getIntent());
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.warn("experience intent not started {}", intentNum);
        }
    }

    private IntentJsModel findIntent(String intentNum) {
        IntentDao intentDao = DetailDaoFactory.getInstance().getIntentDao();
        List<IntentEntity> stored = intentDao.getIntent(Collections.singletonList(intentNum));
        // Only when nothing is stored for this number is the whole server list fetched, waited for
        // on this io thread and stored; any network error reaches the subscriber's error branch.
        if (stored.isEmpty()) {
            List<IntentEntity> fromServer = RetrofitClient.getClient().getApi(ApiService.class).getIntents()
                    .blockingFirst()
                    .getIntentList()
                    .stream()
                    .map(new IntentRespBeanToEntity())
                    .collect(Collectors.toList());
            intentDao.addIntent(fromServer);
            // Example: if the server returns intents 101 and 102, asking for 102 stores both and
            // keeps 102, while asking for 103 stores both and finds none.
            stored = fromServer.stream()
                    .filter(entity -> intentNum.equals(entity.getIntentNum()))
                    .collect(Collectors.toList());
        }
        // No match gives an empty IntentJsModel with isAvailable false and a null intentNum, so
        // checkIntentAgain does nothing while it is held.
        return stored.stream()
                .findFirst()
                .map(IntentModel::new)
                .map(new IntentModelToIntentJsModel())
                .orElseGet(IntentJsModel::new);
    }
}
