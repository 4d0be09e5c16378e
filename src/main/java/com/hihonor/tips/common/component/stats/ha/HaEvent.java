/*
 * Builds one analytics event as an ordered string map and hands it to TipsHaApi, holding it back
 * until the user is authorized. A caller creates an instance for a HaEventType, chains put methods
 * that write through the single-key putData, then calls report. report adds the login flag, the
 * shared no value and, for the two network event types, maintenance fields. It then keeps only the
 * type's field list, in that order. Oversea builds drop four event ids outright. Events raised
 * before authorization wait in a shared bounded queue and are sent, oldest first, ahead of the
 * next event reported after authorization succeeds.
 */
package com.hihonor.tips.common.component.stats.ha;

import com.hihonor.tips.base.stats.TipsHaApi;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.UserAuthManager;
import com.hihonor.tips.common.grs.TipsGrsManager;
import com.hihonor.tips.common.provider.LegalProvider;
import com.hihonor.tips.common.provider.ProviderRouter;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.SimpleAnonymize;
import com.hihonor.tips.common.utils.UiUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import json.GsonHolder;
import log.Logger;

/**
 * ha 打点事件. 数据类型大部分采用string
 */
public class HaEvent {
    /**
     * Keys of the reported map; only those also named in the event type's field list survive
     * sortField, so a key set here but absent from that list is never sent.
     */
    private static final String AIM = "aim";

    // 入参
    private static final String API_REQUEST_DATA = "apiRequestData";

    private static final String APK_VERSION = "apkVersion";

    private static final String APP_VERSION = "app_version";

    private static final String CALLER = "caller";

    private static final String CB = "CB";

    private static final String CDN_FACILITY = "cdn_facilitator";

    private static final String CLICK_ID = "clickId";

    private static final String CONNECT_VALIDATED = "connectValidated";

    private static final String CONTENT = "content";

    private static final String COUNTRY_CODE = "country_code";

    private static final String COUNTRY_SOURCE = "country_source";

    private static final String DOMAIN = "domain";

    private static final String DP_ID = "dpId";

    private static final String ERROR_CODE = "error_code";

    private static final String ERROR_MSG = "error_msg";

    private static final String FROM = "from";

    private static final String FUN_NUM = "funNum";

    private static final String HAS_ACTIVITY = "hasActivity";

    private static final String ID = "id";

    private static final String INTERFACE_NAME = "interface_name";

    private static final String IOT_COUNT = "iotCount";

    private static final String IS_EXIST = "isExist";
    private static final String IS_TEST_VERSION = "isTestVersion";

    private static final String KEY_WORD = "keyword";

    private static final String LANGUAGE = "language";

    private static final String MAGIC = "magic";

    private static final String MODEL = "model";

    private static final String NETWORK_STATE = "networkState";

    private static final String NO = "no";

    private static final String OPEN_TYPE = "openType";

    private static final String POS = "pos";

    private static final String PROBE_TIME = "probe_time";

    private static final String PRODUCT = "product";

    private static final String PROTOCOL = "protocol";

    private static final String PUSH_TYPE = "pushType";

    private static final String REQUEST_ID = "request_id";

    private static final String RESOURCE_PATH = "resource_path";

    private static final String RESOURCE_TYPE = "resourceType";

    private static final String ROM_VERSION = "rom_version";

    private static final String SEARCH_ID = "searchId";

    private static final String SERVER_IP = "server_ip";
    private static final String SIZE = "size";

    private static final String SIZE_DOWNLOAD = "size_download";

    private static final String SP_COUNT = "spCount";

    private static final String SRC_TYPE = "srctype";

    private static final String START = "start";

    private static final String STATUS = "status";

    /**
     * String forms used for the boolean fields in this class: true becomes "1", false becomes "0".
     */
    private static final String STR_DIGIT_ONE = "1";

    private static final String STR_DIGIT_ZERO = "0";

    private static final String TAGS = "tags";

    /**
     * Pattern for the lazily created no value: ten digits giving month, day, hour, minute and
     * second.
     */
    private static final String TIME_FORMAT = "MMddHHmmss";

    private static final String TIPS_COUNT = "tipsCount";

    private static final String TOTAL_TIME = "total_time";

    // 类型
    private static final String TYPE = "type";

    private static final String UG_COUNT = "ugCount";

    private static final String USER_LOGIN_STATE = "login";

    private static final String VERSION = "version";

    private static final String WORD = "word";

    /**
     * Event ids that filter drops in oversea builds; they match SEARCH_RESULT,
     * SEARCH_RESULT_CLICK, HISTORY_WORD_CLICK and COMMENT_SUBMIT in HaEventType.
     */
    private static final Set<String> FILTER_EVENT_ID = CollectionUtils.newHashSet();

    static {
        FILTER_EVENT_ID.add("2010");
        FILTER_EVENT_ID.add("2011");
        FILTER_EVENT_ID.add("2013");
        FILTER_EVENT_ID.add("2020");
    }

    /**
     * Guards eventNo; getInnerNo takes the write lock even to read, because it may create the
     * value in the same step.
     */
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    /**
     * Guards EVENT_CACHE for both adding and draining, so an event cached during a flush waits
     * until the flush ends.
     */
    private static final Object CACHE_LOCK = new Object();

    /**
     * Upper bound on held-back events; once it is exceeded the oldest are dropped, so at most 50
     * are waiting at any time.
     */
    private static final int EVENT_CACHE_MAX_SIZE = 50;

    /**
     * FIFO queue: add appends at the tail and poll removes from the head, so events leave in the
     * order they were cached.
     */
    private static final LinkedList<HaEvent> EVENT_CACHE = new LinkedList<>();

    /**
     * One no value shared by all events until resetNo clears it; empty means the next getInnerNo
     * creates a fresh one.
     */
    private static String eventNo = StringUtils.emptyString();

    /**
     * Appends the event, then trims from the head while the size is over the limit; for example,
     * the 51st cached event pushes out the first, leaving 50.
     */
    private static void cacheEvent(HaEvent event) {
        synchronized (CACHE_LOCK) {
            EVENT_CACHE.add(event);
            while (EVENT_CACHE.size() > EVENT_CACHE_MAX_SIZE) {
                EVENT_CACHE.poll();
            }
        }
    }

    /**
     * Returns the shared no value, creating it from the current local time on first use after
     * class load or after resetNo, so every event reported in between carries the same value.
     */
    private static String getInnerNo() {
        try {
            LOCK.writeLock().lock();
            if (StringUtils.isEmptyOrNullString(eventNo)) {
                eventNo = LocalDateTime.now().format(DateTimeFormatter.ofPattern(TIME_FORMAT));
            }
            return eventNo;
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * 重置no
     *
     */
    public static void resetNo() {
        // Clearing rather than setting a new value defers the timestamp to the next report, which
        // then starts a new run of events sharing it.
        try {
            LOCK.writeLock().lock();
            eventNo = StringUtils.emptyString();
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * Sends and removes every cached event in arrival order; holding CACHE_LOCK for the whole loop
     * keeps cacheEvent from adding to the queue mid-drain.
     */
    private static void reportCacheEvent() {
        synchronized (CACHE_LOCK) {
            HaEvent cacheEvent = EVENT_CACHE.poll();
            while (cacheEvent != null) {
                // Each cached map was already sorted before caching, so it goes out as stored,
                // with its own type and event id.
                TipsHaApi.reportEvent(cacheEvent.type.getType(), cacheEvent.type.getEventId(), cacheEvent.data);
                cacheEvent = EVENT_CACHE.poll();
            }
        }
    }

    /**
     * Event fields in insertion order; report rewrites them into the type's field order before
     * sending.
     */
    private final LinkedHashMap<String, String> data = CollectionUtils.newLinkedHashMap();

    /**
     * Supplies the report type, the event id and the field list that sortField keeps.
     */
    private final HaEventType type;

    /**
     * HaEvent
     *
     * @param type 事件类型
     */
    public HaEvent(HaEventType type) {
        this.type = type;
    }

    /**
     * True only in an oversea app and only for ids in FILTER_EVENT_ID; other builds never filter.
     */
    private boolean filter() {
        if (AppInfoUtils.isOverseaApp()) {
            return FILTER_EVENT_ID.contains(type.getEventId());
        }
        return false;
    }

    /**
     * 一般事件中都包含no字段，这里集中处理
     *
     */
    private void putCommonData() {
        // 事件no
        this.putNo(getInnerNo());

        // 维护字段
        this.putMaintenanceData();
    }

    /**
     * Stores one field; a null value becomes the empty string and an empty or null key is ignored.
     * A repeated key replaces the value but keeps its first position, which sortField later
     * reorders anyway.
     */
    private void putData(String key, String value) {
        String inValue = value;
        if (inValue == null) {
            inValue = StringUtils.emptyString();
        }
        if (StringUtils.isEmptyOrNullString(key)) {
            return;
        }
        data.put(key, inValue);
    }

    private HaEvent putIsTestVersion(String st) {
        this.putData(IS_TEST_VERSION, st);
        return this;
    }

    /**
     * Writes "1" only when a legal provider exists and reports a logged-in user; a missing
     * provider counts as logged out.
     */
    private void putLoginState() {
        String loginState =
            ProviderRouter.getLegalProvider()
                .map(LegalProvider::isUserLogin)
                .orElse(false)
            ? STR_DIGIT_ONE
            : STR_DIGIT_ZERO;
        putData(USER_LOGIN_STATE, loginState);
    }

    /**
     * Only the two network event types get maintenance data: country code and source when GRS base
     * info is available, and the app version code always. Because report calls this after the
     * caller's puts, these values overwrite any set under the same keys.
     */
    private void putMaintenanceData() {
        if (type == HaEventType.NET_API_CALL || type == HaEventType.NET_RES_CALL) {
            Optional.ofNullable(TipsGrsManager.getGrsBaseInfo()).ifPresent(grsBaseInfo -> {
                putCountryCode(grsBaseInfo.getSerCountry());
                putCountrySource(grsBaseInfo.getCountrySource());
            });
            putApkVersion(String.valueOf(AppInfoUtils.getAppVersionCode()));
        }
    }

    private HaEvent putNo(String st) {
        this.putData(NO, st);
        return this;
    }

    /**
     * getData
     *
     * @return 数据
     */
    public LinkedHashMap<String, String> getData() {
        // Returns a new map holding the same entries, so a caller can change it without altering
        // what report sends.
        LinkedHashMap<String, String> copy = CollectionUtils.newLinkedHashMap();
        copy.putAll(data);
        return copy;
    }

    /**
     * putAim
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putAim(String st) {
        this.putData(AIM, st);
        return this;
    }

    /**
     * putApiRequestData
     *
     * @param map data
     * @return 本实例
     */
    public HaEvent putApiRequestData(Map<String, String> map) {
        // A null or empty map adds nothing; otherwise the whole map is stored as one JSON string
        // under apiRequestData.
        if (CollectionUtils.isMapEmpty(map)) {
            return this;
        }
        this.putData(API_REQUEST_DATA, GsonHolder.toJson(map));
        return this;
    }

    /**
     * putApkVersion
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putApkVersion(String st) {
        this.putData(APK_VERSION, st);
        return this;
    }

    /**
     * putAppVersion
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putAppVersion(String st) {
        this.putData(APP_VERSION, st);
        return this;
    }

    /**
     * putCaller
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putCaller(String st) {
        this.putData(CALLER, st);
        return this;
    }

    /**
     * putCdnFacility
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putCdnFacility(String st) {
        this.putData(CDN_FACILITY, st);
        return this;
    }

    /**
     * putClickId
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putClickId(String st) {
        this.putData(CLICK_ID, st);
        return this;
    }

    /**
     * putConnectValidated
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putConnectValidated(String st) {
        this.putData(CONNECT_VALIDATED, st);
        return this;
    }

    /**
     * putContent
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putContent(String st) {
        this.putData(CONTENT, st);
        return this;
    }

    /**
     * putCountryCode
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putCountryCode(String st) {
        this.putData(COUNTRY_CODE, st);
        return this;
    }

    /**
     * putCountrySource
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putCountrySource(String st) {
        this.putData(COUNTRY_SOURCE, st);
        return this;
    }

    /**
     * putDocVersion
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putDocVersion(String st) {
        // Stored under the key CB.
        this.putData(CB, st);
        return this;
    }

    /**
     * putDomain
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putDomain(String st) {
        this.putData(DOMAIN, st);
        return this;
    }

    /**
     * putDpId
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putDpId(String st) {
        this.putData(DP_ID, st);
        return this;
    }

    /**
     * putErrorCode
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putErrorCode(String st) {
        this.putData(ERROR_CODE, st);
        return this;
    }

    /**
     * putErrorMsg
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putErrorMsg(String st) {
        this.putData(ERROR_MSG, st);
        return this;
    }

    /**
     * putFrom
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putFrom(String st) {
        this.putData(FROM, st);
        return this;
    }

    /**
     * putFunNum
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putFunNum(String st) {
        this.putData(FUN_NUM, st);
        return this;
    }

    /**
     * putHasActivity
     *
     * @param flag data
     * @return 本实例
     */
    public HaEvent putHasActivity(boolean flag) {
        this.putData(HAS_ACTIVITY, flag ? STR_DIGIT_ONE : STR_DIGIT_ZERO);
        return this;
    }

    /**
     * putId
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putId(String st) {
        this.putData(ID, st);
        return this;
    }

    /**
     * putInterfaceName
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putInterfaceName(String st) {
        this.putData(INTERFACE_NAME, st);
        return this;
    }

    /**
     * putIotCount
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putIotCount(String st) {
        this.putData(IOT_COUNT, st);
        return this;
    }

    /**
     * putIsExist
     *
     * @param flag data
     * @return 本实例
     */
    public HaEvent putIsExist(boolean flag) {
        this.putData(IS_EXIST, flag ? STR_DIGIT_ONE : STR_DIGIT_ZERO);
        return this;
    }

    /**
     * putKeyWord
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putKeyWord(String st) {
        // The keyword is shortened with 50 as the maximum length, then passed through the
        // sensitive-content filter before storing.
        this.putData(KEY_WORD, SimpleAnonymize.filterSensitiveContent(SimpleAnonymize.maxContentLength(st, 50)));
        return this;
    }

    /**
     * putLanguage
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putLanguage(String st) {
        this.putData(LANGUAGE, st);
        return this;
    }

    /**
     * putMagic
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putMagic(String st) {
        this.putData(MAGIC, st);
        return this;
    }

    /**
     * putModel
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putModel(String st) {
        this.putData(MODEL, st);
        return this;
    }

    /**
     * putNetworkState
     *
     * @param state data
     * @return 本实例
     */
    public HaEvent putNetworkState(int state) {
        // Stored as the decimal text of the int; for example, 2 becomes "2".
        this.putData(NETWORK_STATE, String.valueOf(state));
        return this;
    }

    /**
     * putOpenType
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putOpenType(String st) {
        this.putData(OPEN_TYPE, st);
        return this;
    }

    /**
     * putPos
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putPos(String st) {
        this.putData(POS, st);
        return this;
    }

    /**
     * putProbeTime
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putProbeTime(String st) {
        this.putData(PROBE_TIME, st);
        return this;
    }

    /**
     * putProduct
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putProduct(String st) {
        this.putData(PRODUCT, st);
        return this;
    }

    /**
     * putProtocol
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putProtocol(String st) {
        this.putData(PROTOCOL, st);
        return this;
    }

    /**
     * putPushType
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putPushType(String st) {
        this.putData(PUSH_TYPE, st);
        return this;
    }

    /**
     * putRequestId
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putRequestId(String st) {
        this.putData(REQUEST_ID, st);
        return this;
    }

    /**
     * putResourcePath
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putResourcePath(String st) {
        this.putData(RESOURCE_PATH, st);
        return this;
    }

    /**
     * putResourceType
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putResourceType(String st) {
        this.putData(RESOURCE_TYPE, st);
        return this;
    }

    /**
     * putRomVersion
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putRomVersion(String st) {
        this.putData(ROM_VERSION, st);
        return this;
    }

    /**
     * putSearchId
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putSearchId(String st) {
        this.putData(SEARCH_ID, st);
        return this;
    }

    /**
     * putServerIp
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putServerIp(String st) {
        this.putData(SERVER_IP, st);
        return this;
    }

    /**
     * putSize
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putSize(String st) {
        this.putData(SIZE, st);
        return this;
    }

    /**
     * putSizeDownload
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putSizeDownload(String st) {
        this.putData(SIZE_DOWNLOAD, st);
        return this;
    }

    /**
     * putSpCount
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putSpCount(String st) {
        this.putData(SP_COUNT, st);
        return this;
    }

    /**
     * putSrcType
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putSrcType(String st) {
        this.putData(SRC_TYPE, st);
        return this;
    }

    /**
     * putStart
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putStart(String st) {
        this.putData(START, st);
        return this;
    }

    /**
     * putStatus
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putStatus(String st) {
        this.putData(STATUS, st);
        return this;
    }

    /**
     * putTags
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putTags(String st) {
        this.putData(TAGS, st);
        return this;
    }

    /**
     * putTipsCount
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putTipsCount(String st) {
        this.putData(TIPS_COUNT, st);
        return this;
    }

    /**
     * putTotalTime
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putTotalTime(String st) {
        this.putData(TOTAL_TIME, st);
        return this;
    }

    /**
     * putType
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putType(String st) {
        this.putData(TYPE, st);
        return this;
    }

    /**
     * putUgCount
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putUgCount(String st) {
        this.putData(UG_COUNT, st);
        return this;
    }

    /**
     * putVersion
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putVersion(String st) {
        this.putData(VERSION, st);
        return this;
    }

    /**
     * putWord
     *
     * @param st data
     * @return 本实例
     */
    public HaEvent putWord(String st) {
        // Unlike putKeyWord, the word is filtered without a length limit.
        this.putData(WORD, SimpleAnonymize.filterSensitiveContent(st));
        return this;
    }

    /**
     * Rebuilds data so it holds exactly the type's field list in that order: a listed field that
     * is missing or empty becomes the empty string, and any unlisted key is dropped. For fields
     * [no, id, login] and data {aim=x, id=7, login=1, no=N}, the result is {no=N, id=7, login=1}.
     * With an empty field list the event ends up empty.
     */
    private void sortField() {
        LinkedHashMap<String, String> newData = CollectionUtils.newLinkedHashMap();
        // isTestVersion is added before the rebuild so that it is kept whenever the field list
        // names it.
        String isTestValue = UiUtils.isTestEnvironment() ? STR_DIGIT_ONE : STR_DIGIT_ZERO;
        this.putIsTestVersion(isTestValue);

        List<String> fields = type.getFieldList();
        for (String field : fields) {
            String value = data.get(field);
            if (StringUtils.isEmptyOrNullString(value)) {
                value = StringUtils.emptyString();
            }
            newData.put(field, value);
        }
        // data is final, so it is refilled in place rather than replaced.
        data.clear();
        data.putAll(newData);
    }

    /**
     * report
     */
    public void report() {
        // 登录状态
        this.putLoginState();
        // 通用维护字段
        this.putCommonData();
        // 按埋点字段顺序排
        this.sortField();

        // Filtering runs after all fields are added, so a filtered event has still read the login
        // state and may have created the shared no value. It is neither sent nor cached.
        if (this.filter()) {
            Logger.info("filter event_id={}", type.getEventId());
            return;
        }

        // After authorization, earlier cached events go out first to keep their order. Before
        // authorization, this fully prepared event is queued instead of sent.
        if (UserAuthManager.isAuthSuccess()) {
            reportCacheEvent();
            TipsHaApi.reportEvent(type.getType(), type.getEventId(), data);
        } else {
            cacheEvent(this);
        }
    }

    /**
     *  putData
     * @param data  data
     * @return 本实例
     */
    public HaEvent putData(LinkedHashMap<String, String> data) {
        // A null or empty map changes nothing. Otherwise the entries are merged in as given,
        // replacing same keys, without the null-to-empty substitution of the single-key putData.
        // report later keeps only the listed fields.
        if (data == null || data.size() == 0) {
            return this;
        }
        this.data.putAll(data);
        return this;
    }
}
