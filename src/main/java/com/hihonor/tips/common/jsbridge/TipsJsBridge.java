/*
 * Connects a TipsWebView to its page in both directions. Page calls reach NativeObject.invoke on
 * the web view's script thread, are parsed into a JsCall and are posted to the main thread. There,
 * dispatch drops them if the bound lifecycle is destroyed, hands built-in names to the registered
 * callback lists and gives the rest to the first enabled module that supports the name. The callJs
 * methods build native-to-page calls as script text, and executeJsCode runs that text on the main
 * thread. injectNativeObject must come first, because until then tipsWebView is null and every
 * script is dropped.
 */
package com.hihonor.tips.common.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.jsbridge.bean.DocumentInfo;
import com.hihonor.tips.common.jsbridge.bean.ElementAction;
import com.hihonor.tips.common.jsbridge.bean.JsCall;
import com.hihonor.tips.common.jsbridge.bean.UserAction;
import com.hihonor.tips.common.jsbridge.callback.DocumentInfoCallback;
import com.hihonor.tips.common.jsbridge.callback.JSElementActionCallBack;
import com.hihonor.tips.common.jsbridge.callback.JsBridge;
import com.hihonor.tips.common.jsbridge.callback.JsCompleteCallback;
import com.hihonor.tips.common.jsbridge.callback.UserActionCallback;
import com.hihonor.tips.common.jsbridge.module.JsModule;
import com.hihonor.tips.common.widget.webview.TipsWebView;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import json.GsonHolder;

import log.Logger;

/**
 * The bridge between a TipsWebView and its page. The page calls native code through the object
 * "nativeSdk": invoke(JSON of a JsCall {methodName, args (JSON text), index}) and log(text). Calls
 * are handled on the main thread: the built-in ones below, then those of the enabled modules.
 * Native code reaches the page by calling its functions, by answering a call through
 * nativeSdkCallback(answer, index), and by app events dispatched on window as CustomEvents named
 * after AppEvent.camelName() with the parameters as detail.
 */
public class TipsJsBridge implements JsBridge {
    /**
     * Name of the native object in the page.
     */
    public static final String NATIVE_OBJECT_NAME = "nativeSdk";

    /**
     * Built-in page call names, which dispatch compares with methodName before any module is
     * asked.
     */
    static final String ON_JS_COMPLETE = "onJsComplete";

    static final String ON_DOCUMENT_INFO = "onDocumentInfo";

    static final String ON_ELEMENT_ACTION = "onElementAction";

    static final String ON_USER_ACTION = "onUserAction";

    /**
     * Answered with the JsInitInfo of JsInitInfoManager.
     */
    static final String GET_INIT_INFO = "getInitInfo";

    /**
     * getAllSupportActions reports these alongside the modules' names; a new built-in needs both
     * an entry here and a branch in dispatch.
     */
    private static final List<String> BUILT_IN_ACTIONS =
            Arrays.asList(ON_JS_COMPLETE, ON_DOCUMENT_INFO, ON_ELEMENT_ACTION, ON_USER_ACTION, GET_INIT_INFO);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write lists: forEach iterates a snapshot, so adding or removing a callback or module
     * during a dispatch does not throw ConcurrentModificationException.
     */
    private final List<JsModule> modules = new CopyOnWriteArrayList<>();

    private final List<JsCompleteCallback> jsCompleteCallbacks = new CopyOnWriteArrayList<>();

    private final List<DocumentInfoCallback> documentInfoCallbacks = new CopyOnWriteArrayList<>();

    private final List<JSElementActionCallBack> elementActionCallbacks = new CopyOnWriteArrayList<>();

    private final List<UserActionCallback> userActionCallbacks = new CopyOnWriteArrayList<>();

    private TipsWebView tipsWebView;

    /**
     * Stays null unless bindLifeCycle is called; in that case isDestroyed is always false and
     * every page call is dispatched.
     */
    private Lifecycle lifecycle;

    /**
     * Puts the native object into the page of the web view.
     */
    public void injectNativeObject(@NonNull TipsWebView webView) {
        tipsWebView = webView;
        // Only the @JavascriptInterface methods of NativeObject are exposed to the page, and
        // WebView makes the object visible to script only after the next page load.
        webView.getInnerWebView().addJavascriptInterface(new NativeObject(), NATIVE_OBJECT_NAME);
    }

    /**
     * Page calls arriving after the lifecycle is destroyed are dropped.
     */
    public void bindLifeCycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void addJsCompleteCallback(JsCompleteCallback callback) {
        jsCompleteCallbacks.add(callback);
    }

    public void addDocumentInfoCallback(DocumentInfoCallback callback) {
        documentInfoCallbacks.add(callback);
    }

    public void addElementActionCallback(JSElementActionCallBack callback) {
        elementActionCallbacks.add(callback);
    }

    public void addUserActionCallback(UserActionCallback callback) {
        userActionCallbacks.add(callback);
    }

    /**
     * Drops every callback and module, so nothing outlives the page.
     */
    public void removeAllCallbacks() {
        jsCompleteCallbacks.clear();
        documentInfoCallbacks.clear();
        elementActionCallbacks.clear();
        userActionCallbacks.clear();
        // Modules are detached before the list is cleared so each can release what onAttach took;
        // for example, MobileTipsModule removes its forever-observer of the mobile-net LiveData.
        modules.forEach(JsModule::onDetach);
        modules.clear();
    }

    @Override
    public void callJsMethod(JsMethod jsMethod, @Nullable Object args) {
        callJsMethod(jsMethod, args, null);
    }

    @Override
    public void callJsMethod(JsMethod jsMethod, @Nullable Object args, @Nullable ValueCallback<String> valueCallback) {
        String name = jsMethod.camelName();
        // For a camelName of foo and args serialised to {"a":1}, this gives if (typeof foo ===
        // 'function') { foo({"a":1}); }, so a page without foo ignores the call instead of
        // throwing.
        executeJsCode("javascript:if (typeof " + name + " === 'function') { " + name + "(" + GsonHolder.toJson(args)
                + "); }", valueCallback);
    }

    @Override
    public void callJsWithCallbackIndex(String callName, @Nullable Object args, int cbId) {
        // The index goes in as the second argument, so nativeSdkCallback(answer, index) lets the
        // page match each answer to the call that carried that index.
        executeJsCode("javascript:if (typeof " + callName + " === 'function') { " + callName + "("
                + GsonHolder.toJson(args) + ", " + cbId + "); }", null);
    }

    @Override
    public void callJsWithEvent(AppEvent appEvent, @Nullable Object params) {
        executeJsCode("javascript:window.dispatchEvent(new CustomEvent('" + appEvent.camelName() + "', {detail: "
                + GsonHolder.toJson(params) + "}));", null);
    }

    @Override
    public void enableJsModule(JsModule... jsModules) {
        for (JsModule module : jsModules) {
            // Nulls and modules already present (by equals) are skipped, so onAttach runs once per
            // module until removeAllCallbacks.
            if (module != null && !modules.contains(module)) {
                modules.add(module);
                module.onAttach(this);
            }
        }
    }

    /**
     * Runs the script in the page, on the main thread.
     */
    @Override
    public void executeJsCode(String script, @Nullable ValueCallback<String> callback) {
        // Scripts are dropped silently before injectNativeObject or when empty, and in that case
        // the callback is never called.
        if (tipsWebView == null || StringUtils.isEmptyOrNullString(script)) {
            return;
        }
        runOnMainThread(() -> {
            WebView webView = tipsWebView.getInnerWebView();
            // WebView must be used on the UI thread, hence the hop to the main thread; the
            // callback receives the script's result as a JSON string.
            webView.evaluateJavascript(script, callback);
        });
    }

    @Override
    public Set<String> getAllSupportActions() {
        Set<String> actions = CollectionUtils.newHashSet();
        actions.addAll(BUILT_IN_ACTIONS);
        modules.forEach(module -> actions.addAll(module.getSupportActions()));
        return actions;
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the script runs at once and keeps its order relative to the caller;
        // from other threads it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private boolean isDestroyed() {
        return lifecycle != null && lifecycle.getCurrentState() == Lifecycle.State.DESTROYED;
    }

    private void dispatch(@NonNull JsCall jsCall) {
        // Checked when the posted call runs, not when invoke posts it, because the lifecycle can
        // reach DESTROYED in between.
        if (isDestroyed()) {
            return;
        }
        String methodName = jsCall.getMethodName();
        String args = jsCall.getArgs();
        if (ON_JS_COMPLETE.equals(methodName)) {
            jsCompleteCallbacks.forEach(JsCompleteCallback::onJsComplete);
        } else if (ON_DOCUMENT_INFO.equals(methodName)) {
            GsonHolder.fromJson(args, DocumentInfo.class)
                    .ifPresent(info -> documentInfoCallbacks.forEach(callback -> callback.onDocumentInfo(info)));
        } else if (ON_ELEMENT_ACTION.equals(methodName)) {
            GsonHolder.fromJson(args, ElementAction.class)
                    .ifPresent(action -> elementActionCallbacks.forEach(callback -> callback.onElementAction(action)));
        } else if (ON_USER_ACTION.equals(methodName)) {
            GsonHolder.fromJson(args, UserAction.class)
                    .ifPresent(action -> userActionCallbacks.forEach(callback -> callback.onUserAction(action)));
        } else if (GET_INIT_INFO.equals(methodName)) {
            // Answered through JsModule.answer, so the page gets the init info only if its call
            // carried an index of 0 or more.
            JsModule.answer(this, jsCall, JsInitInfoManager.getInstance().getInitInfo());
        } else {
            // Modules are tried in the order they were enabled, so when two support the same name
            // the earlier one wins; built-in names never reach a module.
            JsModule module = modules.stream()
                    .filter(it -> it.getSupportActions().contains(methodName))
                    .findFirst()
                    .orElse(null);
            if (module == null) {
                Logger.warn("no module for page call {}", methodName);
                return;
            }
            module.onJsCall(this, jsCall);
        }
    }

    /**
     * The object the page sees as "nativeSdk"; its methods run on the web view's script thread.
     */
    public final class NativeObject {
        @JavascriptInterface
        public void invoke(String callJson) {
            // Runs off the main thread, so only parsing happens here. JSON that does not yield a
            // JsCall, or a call with an empty method name, is dropped; the rest is posted to the
            // main thread.
            GsonHolder.fromJson(callJson, JsCall.class)
                    .filter(call -> !StringUtils.isEmptyOrNullString(call.getMethodName()))
                    .ifPresent(call -> mainHandler.post(() -> dispatch(call)));
        }

        @JavascriptInterface
        public void log(String message) {
            Logger.info("page: {}", message);
        }
    }
}
