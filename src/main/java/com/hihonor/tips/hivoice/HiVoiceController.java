/*
 * Answers voice-assistant lookups of a function number with a JSON reply sent through a registered
 * callback. An incoming intent either triggers a statement-confirmation prompt, with the function
 * number parked in requestFunNum until a type 5 bus event arrives, or goes straight to an
 * authorization check. Authorized requests are resolved against the resource type and the cloud
 * resource repository, unauthorized ones against the local card database. Every outcome ends in
 * one of three reply builders, each putting its JSON under the manualtip_result key and sending it
 * through respHiVoice, which reads the callback under the read lock while setCallback writes it
 * under the write lock.
 */
package com.hihonor.tips.hivoice;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.bus.BusReceiver;
import com.hihonor.tips.bus.ThreadMode;
import com.hihonor.tips.common.UserAuthManager;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.data.bean.ResourceRespBean;
import com.hihonor.tips.common.data.repository.GroupCardRepository;
import com.hihonor.tips.common.data.repository.ResourceRepository;
import com.hihonor.tips.common.provider.LegalProvider;
import com.hihonor.tips.common.provider.ProviderRouter;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.upgrade.VersionUpgradeManager;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.huawei.hivoice.ISettingsServiceCallback;

import java.util.AbstractMap;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import json.GsonHolder;

import log.Logger;

import app.bus.EventBus;

import app.schedulers.RxSchedulers;

import event.EventMessage;

public class HiVoiceController {

    private static final String STRING_FUN_NUM = "funNum";

    private static final String STRING_HOME_PAGE = "homePage";

    // 固定成错误码1类型
    private static final int DEFAULT_ERROR_CODE = 1;

    // manualtip_result
    private static final String STR_MANUAL_TIP_RESULT = "manualtip_result";

    // robotMessage
    private static final String STR_ROBOT_MESSAGE = "robotMessage";

    private static final String STR_MSG_ID = "msgId";

    private static final String STR_ERROR_CODE = "errorCode";

    private static final String STR_HAS_FUN_NUM = "hasFunNum";

    private static final String STR_MSG_ID_VAL = "1";

    private static final String STR_VIEW_TYPE = "viewType";

    private static final String STR_TEXT_RESPONSE = "textResponse";

    private static final String STR_TTS_RESPONSE = "ttsResponse";

    private static final String STR_IS_FINISH = "isFinish";

    // 找不到功能编号
    private static final String STR_NOT_FUND_FUN_NUM = "我暂时找不到相关内容，试试去了解其他更多技巧吧。";

    private static final String STR_WELCOME_MSG = "好的，我带你去玩机技巧看看吧。";

    private static final String STR_NOT_CONFIRM_STATEMENT = "好的。你也可以通过点击进入玩机技巧应用，了解更多实用功能。";

    private static final String STR_CONFIRM_MSG = "我需要获得相关服务授权，点击“同意”后将为你呈现技巧介绍。";

    // 超链接
    private static final String STR_HYPER_LINK = "hyperlink";

    private static final String STR_CLICK_ENTER_HIGHLIGHT_TEXT = "了解其他更多技巧";

    private static final String STR_ACTIVITY_HOME = "com.hihonor.tips.HomePageActivity";

    private static final String STR_ACTION_VIEW_TIPS = "com.hihonor.tips.ACTION_VIEW_TIPS";

    private static final String STR_ACTION_LICENSE = "com.huawei.emuimanual.ACTION_LISENCE";

    /**
     * Static, so one card repository is shared by every controller instance.
     */
    private static final GroupCardRepository CARD_REPOSITORY = new GroupCardRepository();

    private final ResourceRepository resourceRepository = new ResourceRepository();

    /**
     * Null until a caller registers; replies produced while it is null are dropped. Guarded by
     * lock.
     */
    private ISettingsServiceCallback callback;

    /**
     * Readers are reply sends, which may come from several threads at once; the only writer is
     * setCallback.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Set only when a request must wait for the statement to be confirmed, then read by
     * handleConfirmStatement.
     */
    private String requestFunNum = StringUtils.emptyString();

    /**
     * Local-database path for unauthorized users: a found card gives the welcome reply, while a
     * missing card or a failed query gives the not-found reply plus a failure report;
     * onErrorComplete keeps the error from reaching subscribe.
     */
    private void queryFunNumFromDb(String funNum) {
        CARD_REPOSITORY.getCardFromDb(funNum)
            .doOnNext(card -> {
                if (card.isPresent()) {
                    respFunNumIsExist(funNum, STR_WELCOME_MSG);
                } else {
                    respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
                    reportQueryFailEvent(funNum);
                }
            })
            .doOnError(t -> {
                Logger.error("queryFunNumFromDb fail {}", t.getClass().getSimpleName());
                respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
                reportQueryFailEvent(funNum);
            })
            .onErrorComplete().subscribe();
    }

    /**
     * Asks the routed legal provider, if any, whether user authorization holds; if that check
     * errors, or no provider exists, the locally cached UserAuthManager result decides instead.
     */
    private void handleUserAuthCheck(String funNum) {
        Optional<LegalProvider> legalProvider = ProviderRouter.getLegalProvider();
        if (legalProvider.isPresent()) {
            legalProvider.get()
                .userAuthCheck()
                .doOnNext(isSuccess -> handleUserAuthCheck(funNum, isSuccess))
                .doOnError(t -> handleUserAuthCheck(funNum, UserAuthManager.isAuthSuccess())).onErrorComplete().subscribe();
        } else {
            handleUserAuthCheck(funNum, UserAuthManager.isAuthSuccess());
        }
    }

    /**
     * Authorized users go to the cloud path, all others only to the local card database.
     */
    private void handleUserAuthCheck(String funNum, boolean isAuth) {
        if (isAuth) {
            queryFunNumFromCloud(funNum);
        } else {
            queryFunNumFromDb(funNum);
        }
    }

    /**
     * 同意声明操作
     *
     * @param eventMessage 信息
     */
    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void handleConfirmStatement(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        // Other event types return before the unregister below, so the controller stays registered
        // for a later confirm event.
        if (eventMessage.getType() != 5) {
            return;
        }
        if (eventMessage.isConfirmed()) {
            queryFunNumFromCloud(requestFunNum);
        } else {
            // Declining replies with the not-confirmed text and passes homePage as the function
            // number instead of the parked one.
            respFunNumIsNotExist(STRING_HOME_PAGE, STR_NOT_CONFIRM_STATEMENT, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
        }
        // Unregisters after one handled confirm event, undoing the register done in
        // handleHiVoiceEvent.
        EventBus.getInstance().unregister(this);
    }

    /**
     * Re-reads UserAuthManager instead of reusing the earlier check's result: unauthorized goes to
     * the card database, authorized to the resource repository, both subscribed on the io
     * scheduler.
     */
    private void handleQueryOther(String funNum) {
        if (!UserAuthManager.isAuthSuccess()) {
            CARD_REPOSITORY.getCardFromDb(funNum)
                .subscribeOn(RxSchedulers.io())
                .doOnNext(cards -> {
                    if (cards.isPresent()) {
                        respFunNumIsExist(funNum, STR_WELCOME_MSG);
                    } else {
                        respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
                        reportQueryFailEvent(funNum);
                    }
                }).subscribe();
        } else {
            // 去请求后台
            resourceRepository.getResourceByFunNum(funNum)
                .subscribeOn(RxSchedulers.io())
                .doOnNext(resourceBean -> {
                    // The cloud answer counts as a hit only if its funNum equals the requested one
                    // exactly; e.g. a request for A1 answered with a1 gives the not-found reply.
                    if ((resourceBean != null) && StringUtils.equalsNullable(funNum, resourceBean.getFunNum())) {
                        respFunNumIsExist(funNum, STR_WELCOME_MSG);
                    } else {
                        respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
                        reportQueryFailEvent(funNum);
                    }
                })
                .doOnError(t -> {
                    Logger.error("fail get resource.{}", t.getClass().getSimpleName());
                    respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
                    reportQueryFailEvent(funNum);
                }).onErrorComplete().subscribe();
        }
    }

    /**
     * 处理语音助手事件
     *
     * @param intent 意图
     */
    void handleHiVoiceEvent(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        final String funNum = safeIntent.getStringExtra(STRING_FUN_NUM);
        // An empty or missing funNum is logged and ignored; no reply is sent, so the assistant
        // gets no result for it.
        if (StringUtils.isEmptyOrNullString(funNum)) {
            Logger.warn("fail handle voice event.invalidate funNum");
            return;
        }
        // When AuthorizationUtils reports neither a confirmed statement nor a demo version, the
        // request is parked: the controller joins the bus, remembers funNum and asks the user to
        // agree first.
        if (!AuthorizationUtils.isConfirmStatementOrDemoVersion()) {
            EventBus.getInstance().register(this);
            this.requestFunNum = funNum;
            respNeedConfirmStatement(funNum);
        } else {
            // Version upgrade handling runs before any lookup on this path; the parked path
            // reaches the cloud query later without calling it.
            initApp();
            handleUserAuthCheck(funNum);
        }
    }

    private void reportQueryFailEvent(String funNum) {
        Reporter.bd(BdEventType.HIVOICE_QUERY_FAIL).putId(funNum).report();
    }

    private void initApp() {
        VersionUpgradeManager.dealVersionUpgrade();
    }

    private void queryFunNumFromCloud(String funNum) {
        // homePage needs no lookup and is answered as found at once, matched ignoring case.
        if (StringUtils.equalsIgnoreCaseNullable(funNum, STRING_HOME_PAGE)) {
            respFunNumIsExist(funNum, STR_WELCOME_MSG);
            return;
        }
        String resType = ResourceManager.getInstance().getResourceType(funNum);
        // A resource type of invalid ends the lookup as not-found; any other type continues to
        // handleQueryOther.
        if (StringUtils.equalsIgnoreCaseNullable(resType, "invalid")) {
            respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
            // 统计事件：查询功能号失败
            reportQueryFailEvent(funNum);
        } else {
            handleQueryOther(funNum);
        }
    }

    /**
     * Prompt reply: hasFunNum is false and the hyperlink carries STR_ACTION_LICENSE with this
     * app's id as package, but no highlight text and no extra.
     */
    private void respNeedConfirmStatement(String funNum) {
        final HiVoiceRespBean respBean = new HiVoiceRespBean();
        respBean.setErrorCode(DEFAULT_ERROR_CODE);
        respBean.setMsgId(STR_MSG_ID_VAL);
        respBean.setHasFunNum(false);
        respBean.setFunNum(funNum);
        respBean.setTextResponse(STR_CONFIRM_MSG);
        respBean.setTtsResponse(STR_CONFIRM_MSG);
        respBean.setFinish(true);
        respBean.setViewType(STR_HYPER_LINK);
        HiVoiceRespBean.Hyperlink hyperlink = new HiVoiceRespBean.Hyperlink();
        hyperlink.setTarget(StringUtils.emptyString());
        hyperlink.setUrl(StringUtils.emptyString());
        hyperlink.setAction(STR_ACTION_LICENSE);
        hyperlink.setPackageName(AppInfoUtils.getAppId());
        respBean.setHyperlink(hyperlink);
        String resultBean = GsonHolder.getGson().toJson(respBean, HiVoiceRespBean.class);
        Bundle response = new Bundle();
        response.putCharSequence(STR_MANUAL_TIP_RESULT, resultBean);
        respHiVoice(response, "fail resp need confirm statement.RemoteException");
    }

    /**
     * Same bean shape as the prompt, but the hyperlink carries the view-tips action, the home
     * activity name as extra and the given highlightText.
     */
    private void respFunNumIsNotExist(String funNum, String content, String highlightText) {
        final HiVoiceRespBean respBean = new HiVoiceRespBean();
        respBean.setErrorCode(DEFAULT_ERROR_CODE);
        respBean.setMsgId(STR_MSG_ID_VAL);
        respBean.setHasFunNum(false);
        respBean.setFunNum(funNum);
        respBean.setTextResponse(content);
        respBean.setTtsResponse(content);
        respBean.setFinish(true);
        respBean.setViewType(STR_HYPER_LINK);
        HiVoiceRespBean.Hyperlink hyperlink = new HiVoiceRespBean.Hyperlink();
        hyperlink.setTarget(StringUtils.emptyString());
        hyperlink.setHighLightText(highlightText);
        hyperlink.setUrl(StringUtils.emptyString());
        hyperlink.setExtra(STR_ACTIVITY_HOME);
        hyperlink.setAction(STR_ACTION_VIEW_TIPS);
        hyperlink.setPackageName(AppInfoUtils.getAppId());
        respBean.setHyperlink(hyperlink);
        String resultBean = GsonHolder.getGson().toJson(respBean, HiVoiceRespBean.class);

        Bundle response = new Bundle();
        response.putCharSequence(STR_MANUAL_TIP_RESULT, resultBean);
        respHiVoice(response, "fail resp fun num is not exist.RemoteException");
    }

    /**
     * Built from an insertion-ordered map rather than HiVoiceRespBean, so the JSON keys appear in
     * the order they are put and no hyperlink is included; errorCode is still DEFAULT_ERROR_CODE,
     * as in the other replies.
     */
    private void respFunNumIsExist(String funNum, String content) {
        AbstractMap<String, Object> resultMap = CollectionUtils.newLinkedHashMap();
        resultMap.put(STR_ERROR_CODE, DEFAULT_ERROR_CODE);
        resultMap.put(STR_MSG_ID, STR_MSG_ID_VAL);
        resultMap.put(STR_HAS_FUN_NUM, true);
        resultMap.put(STRING_FUN_NUM, funNum);
        resultMap.put(STR_TEXT_RESPONSE, content);
        resultMap.put(STR_TTS_RESPONSE, content);
        resultMap.put(STR_IS_FINISH, true);
        resultMap.put(STR_VIEW_TYPE, STR_ROBOT_MESSAGE);
        String resultBean = GsonHolder.toJson(resultMap);
        Bundle response = new Bundle();
        response.putCharSequence(STR_MANUAL_TIP_RESULT, resultBean);
        respHiVoice(response, "fail resp fun num is exist.RemoteException");
    }

    /**
     * Sends under the read lock so setCallback cannot swap the callback during the call; a
     * RemoteException from the assistant is only logged with the given tag.
     */
    private void respHiVoice(Bundle response, String tag) {
        try {
            lock.readLock().lock();
            if (callback != null) {
                callback.onResult(response);
            }
        } catch (RemoteException e) {
            Logger.error("{}.{}", tag, e.getClass().getSimpleName());
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Called by HiVoiceBinder with the new callback on register and with null on unregister.
     */
    void setCallback(final ISettingsServiceCallback callback) {
        try {
            lock.writeLock().lock();
            this.callback = callback;
        } finally {
            lock.writeLock().unlock();
        }
    }
}
