package com.hihonor.tips.common.component.stats.bd;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.provider.LegalProvider;
import com.hihonor.tips.common.provider.ProviderRouter;
import com.hihonor.tips.common.router.service.HiCarRouterService;
import com.hihonor.tips.common.utils.HiCarSpUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

import report.ReportApi;

import json.GsonHolder;

import com.alibaba.android.arouter.launcher.ARouter;

import log.Logger;

/**
 * BdEvent
 *
 */
public class BdEvent {
    /** 资源id */
    private static final String RESOURCE_ID = "id";

    /**
     * Session number shared by all events; reset from the clock on each ENTER event.
     */
    private static final String NO = "no";
    /** 登录状态 */
    private static final String USER_LOGIN_STATE = "login";
    /** 位置 */
    private static final String POS = "pos";
    private static final String WIN = "win";
    private static final String WI = "wi";
    /** 产品地区 */
    private static final String PRODUCT = "product";
    /** 类型 */
    private static final String TYPE = "type";
    private static final String AIM = "aim";
    /** cid */
    private static final String CID = "cid";
    /** 内容id */
    private static final String CONTENT_ID = "contentid";
    /** 资源类型 */
    private static final String SRC_TYPE = "srctype";
    /** 推送类型 */
    private static final String PUSH_TYPE = "pushType";
    /** 序号 */
    private static final String SEQ = "seq";
    /** 是否存在 */
    private static final String IS_EXIST = "isExist";
    /** 打开方式 */
    private static final String OPEN_TYPE = "openType";
    /** 标签 */
    private static final String TAG = "tag";
    /** 来源 */
    private static final String FROM = "from";
    /** 工具 */
    private static final String TOOL = "tool";
    /** 标签列表 */
    private static final String TAGS = "tags";
    /** 文档id */
    private static final String DOC_ID = "docid";
    /** 当前计数 */
    private static final String CURRENT_COUNT = "curCnt";
    /** 上次计数 */
    private static final String LAST_COUNT = "lastCnt";
    /** 总数 */
    private static final String TOTAL = "total";
    /** 渠道 */
    private static final String CHANNEL = "channel";
    /** 状态 */
    private static final String STATUS = "status";
    /** 应用id */
    private static final String APP_ID = "appid";
    /** 调起方 */
    private static final String CALLER = "caller";
    /** 标题 */
    private static final String TITLE = "title";
    /** 进度 */
    private static final String PROGRESS = "progress";
    /** 设备类型：运行在HiCar上时以C开头，否则为M */
    private static final String DEVICE = "dev";
    /** 产品 */
    private static final String PROD = "prod";
    /** 当前网络状态 */
    private static final String NET = "net";
    /** 时间 */
    private static final String TIME = "time";
    /**
     * Offset added to every BdEventType id; for example ENTER(1) is reported as 990180001.
     */
    private static final int BASE_EVENT_ID = 990180000;
    /**
     * Placeholder written for null values and for listed fields that have no value.
     */
    private static final String DEFAULT_VALUE = "na";
    private static final String STR_DIGIT_ONE = "1";
    private static final String STR_DIGIT_ZERO = "0";
    private static final String TIME_FORMAT = "MMddHHmmss";
    /**
     * Guards the static no, which any thread may read while an ENTER report rewrites it.
     */
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();
    /**
     * Empty until the first ENTER report, so earlier events carry an empty no, which sortField
     * turns into "na".
     */
    private static String no = "";
    /**
     * Insertion order matters: sortField rebuilds this map in the event type's field order before
     * it is serialised.
     */
    private final LinkedHashMap<String, String> data = CollectionUtils.newLinkedHashMap();
    private BdEventType bdEventType;

    /**
     * Instantiates a new Bd event.
     *
     * @param bdEventType the BdEventType
     */
    public BdEvent(BdEventType bdEventType) {
        this.bdEventType = bdEventType;
    }

    /** get inner no. */
    public static String getInnerNo() {
        try {
            LOCK.readLock().lock();
            return no;
        } finally {
            LOCK.readLock().unlock();
        }
    }

    private boolean isRunOnHiCar() {
        Optional<HiCarRouterService> carService = Optional
                .ofNullable(ARouter.getInstance()
                        .navigation(HiCarRouterService.class));
        // Without a HiCar router service, the event counts as not running on HiCar.
        return carService.map(HiCarRouterService::isHiCarActivityAlive)
                .orElse(Boolean.FALSE);
    }

    private void putData(String key, String value) {
        // A null value becomes "na" before the key is checked, and an empty key drops the pair.
        if (value == null) {
            value = DEFAULT_VALUE;
        }
        if (StringUtils.isEmptyOrNullString(key)) {
            return;
        }
        data.put(key, value);
    }

    /**
     * "M" on the phone and "C" plus the HiCar type on a car display; the two HiCar event types
     * always get the C value, even with no car activity alive.
     */
    private void putDevType() {
        if (isRunOnHiCar()) {
            this.putData(DEVICE, "C" + HiCarSpUtils.getHiCarType());
        } else {
            this.putData(DEVICE, "M");
        }
        if (bdEventType == BdEventType.HICAR_CONNECTION
                || bdEventType == BdEventType.HICAR_ONGOING_PUSH) {
            this.putData(DEVICE, "C" + HiCarSpUtils.getHiCarType());
        }
    }

    private void putLoginState() {
        Optional<LegalProvider> legalProvider = ProviderRouter.getLegalProvider();
        // With no legal provider, the user counts as logged out ("0").
        this.putData(USER_LOGIN_STATE,
                legalProvider.map(LegalProvider::isUserLogin).orElse(Boolean.FALSE) ? "1"
                        : STR_DIGIT_ZERO);
    }

    private BdEvent putNo(String no) {
        this.putData(NO, no);
        return this;
    }

    private static void resetNo() {
        try {
            LOCK.writeLock().lock();
            // Stamps the session as month, day and time, for example 0315142530 for 15 March
            // 14:25:30; events in the same second share a number.
            no = LocalDateTime.now().format(DateTimeFormatter.ofPattern(TIME_FORMAT));
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * Keeps only the fields listed for the event type, in that order, and fills empty ones with
     * "na". Any other key that was put is dropped, and a type with an empty field list reports an
     * empty object.
     */
    private void sortField() {
        Map<String, String> sortData = CollectionUtils.newLinkedHashMap();
        for (String tag : bdEventType.getFieldList()) {
            String value = data.get(tag);
            if (StringUtils.isEmptyOrNullString(value)) {
                value = DEFAULT_VALUE;
            }
            sortData.put(tag, value);
        }
        data.clear();
        data.putAll(sortData);
    }

    /**
     * Get data linked hash map.
     *
     * @return the linked hash map
     */
    public LinkedHashMap<String, String> getData() {
        // Returns a copy, so callers cannot change the map that will be reported.
        LinkedHashMap<String, String> newData = CollectionUtils.newLinkedHashMap();
        newData.putAll(data);
        return newData;
    }

    /**
     * Put the value of field.
     *
     * @param aim the aim
     * @return BdEvent a
     */
    public BdEvent putAim(String aim) {
        this.putData(AIM, aim);
        return this;
    }

    /**
     * Put app id.
     *
     * @param value the value of app id
     * @return BdEvent event id
     */
    public BdEvent putAppId(String value) {
        this.putData(APP_ID, value);
        return this;
    }

    /**
     * Put the value of field.
     *
     * @param value the c id
     * @return BdEvent c id
     */
    public BdEvent putCId(String value) {
        this.putData(CID, value);
        return this;
    }

    /**
     * Put caller bd event.
     *
     * @param value the caller
     * @return BdEvent event
     */
    public BdEvent putCaller(String value) {
        this.putData(CALLER, value);
        return this;
    }

    /**
     * Put the value of field.
     *
     * @param value the content id
     * @return BdEvent content id
     */
    public BdEvent putContentId(String value) {
        this.putData(CONTENT_ID, value);
        return this;
    }

    /**
     * Put the value of field "curCnt".
     *
     * @param curCnt the value of field "curCnt"
     * @return bd event
     */
    public BdEvent putCurrentCount(int curCnt) {
        this.putData(CURRENT_COUNT, String.valueOf(curCnt));
        return this;
    }

    /**
     * Put the value of field.
     *
     * @param from the from
     * @return BdEvent from
     */
    public BdEvent putFrom(String from) {
        this.putData(FROM, from);
        return this;
    }

    /**
     * Put the value of field.
     *
     * @param value the id
     * @return BdEvent id
     */
    public BdEvent putId(String value) {
        this.putData(RESOURCE_ID, value);
        return this;
    }

    /**
     * Put the value of field "isExist".
     *
     * @param isExist the value of field "isExist"
     * @return BdEvent is exist
     */
    public BdEvent putIsExist(boolean isExist) {
        this.putData(IS_EXIST, (isExist ? STR_DIGIT_ONE : STR_DIGIT_ZERO));
        return this;
    }

    /**
     * 上次计数.
     *
     * @param lastCnt lastCnt
     */
    public BdEvent putLastCount(int lastCnt) {
        this.putData(LAST_COUNT, String.valueOf(lastCnt));
        return this;
    }

    /**
     * 渠道.
     *
     * @param channel channel
     */
    public BdEvent putLinkChannel(String channel) {
        this.putData(CHANNEL, channel);
        return this;
    }

    /**
     * 跳转目标携带的 docid 值.
     *
     * @param docId docid
     */
    public BdEvent putLinkDocId(String docId) {
        this.putData(DOC_ID, docId);
        return this;
    }

    /**
     * 跳转目标携带的 tool 值.
     *
     * @param tool tool
     */
    public BdEvent putLinkTool(String tool) {
        this.putData(TOOL, tool);
        return this;
    }

    /**
     * Put the value of field.
     *
     * @param value the value of client network
     * @return BdEvent net
     */
    public BdEvent putNet(String value) {
        this.putData(NET, value);
        return this;
    }

    /**
     * 打开方式. Put the value of field "openType".
     *
     * @param openType the value of field "openType"
     * @return BdEvent open type
     */
    public BdEvent putOpenType(String openType) {
        this.putData(OPEN_TYPE, openType);
        return this;
    }

    /**
     * Put the value of field "pos".
     *
     * @param pos the value of field "pos"
     * @return a bd event
     */
    public BdEvent putPos(String pos) {
        this.putData(POS, pos);
        return this;
    }

    /**
     * Put the value of field.
     *
     * @param value the prod
     * @return BdEvent prod
     */
    public BdEvent putProd(String value) {
        this.putData(PROD, value);
        return this;
    }

    /**
     * Put the value of field.
     *
     * @param productRegion the product region
     * @return BdEvent product region
     */
    public BdEvent putProductRegion(String productRegion) {
        this.putData(PRODUCT, productRegion);
        return this;
    }

    /**
     * Put the value of field "progress".
     *
     * @param progress the progress
     * @return a bd event
     */
    public BdEvent putProgress(String progress) {
        this.putData(PROGRESS, progress);
        return this;
    }

    /**
     * Put the value of field "pushType".
     *
     * @param pushType the value of field "pushType"
     * @return BdEvent push type
     */
    public BdEvent putPushType(String pushType) {
        this.putData(PUSH_TYPE, pushType);
        return this;
    }

    /**
     * Put the value of field "seq".
     *
     * @param seq the value of field "seq"
     * @return BdEvent seq
     */
    public BdEvent putSeq(String seq) {
        this.putData(SEQ, seq);
        return this;
    }

    /**
     * Put the value of field "srctype".
     *
     * @param srcType the value of field "srctype"
     * @return BdEvent src type
     */
    public BdEvent putSrcType(String srcType) {
        this.putData(SRC_TYPE, srcType);
        return this;
    }

    /**
     * Put the value of field.
     *
     * @param value the status
     * @return BdEvent status
     */
    public BdEvent putStatus(String value) {
        this.putData(STATUS, value);
        return this;
    }

    /**
     * Put the value of field "tag".
     *
     * @param tag the value of field "tag"
     * @return BdEvent tag
     */
    public BdEvent putTag(String tag) {
        this.putData(TAG, tag);
        return this;
    }

    /**
     * Put the value of field "tags".
     *
     * @param tags the value of field "tags"
     * @return BdEvent tags
     */
    public BdEvent putTags(String tags) {
        this.putData(TAGS, tags);
        return this;
    }

    /**
     * Put the value of field.
     *
     * @param time the time
     * @return BdEvent time
     */
    public BdEvent putTime(String time) {
        this.putData(TIME, time);
        return this;
    }

    /**
     * 标题. Put the value of field "title".
     *
     * @param title the title
     * @return BdEvent title
     */
    public BdEvent putTitle(String title) {
        this.putData(TITLE, title);
        return this;
    }

    /**
     * Put the value of field.
     *
     * @param total the total
     * @return BdEvent total
     */
    public BdEvent putTotal(String total) {
        this.putData(TOTAL, total);
        return this;
    }

    /**
     * Put the value of field "type".
     *
     * @param type the value of field "type"
     * @return BdEvent type
     */
    public BdEvent putType(String type) {
        this.putData(TYPE, type);
        return this;
    }

    /**
     * Put the value of field "wi".
     */
    public BdEvent putWi(String wi) {
        this.putData(WI, wi);
        return this;
    }

    /**
     * Put the value of field "win".
     */
    public BdEvent putWin(String win) {
        this.putData(WIN, win);
        return this;
    }

    /**
     * 补全公共字段并上报事件
     */
    public void report() {
        // The reset must run before putNo, so the ENTER event itself carries the new session
        // number.
        if (bdEventType.getEventId() == BdEventType.ENTER.getEventId()) {
            // 进入事件时重置no值
            resetNo();
        }
        // The common fields must be added before sortField, or they would be missing from the
        // field-ordered map.
        putNo(getInnerNo());
        putLoginState();
        putDevType();
        sortField();
        try {
            // The map is serialised with Gson and then parsed into a JSONObject; only a
            // JSONException is caught, and it is logged by class name only.
            JSONObject eventData = new JSONObject(GsonHolder.toJson(this.data));
            int eventId = bdEventType.getEventId() + BASE_EVENT_ID;
            ReportApi.reportJson(AppGlobal.getContext(), eventId, eventData);
        } catch (JSONException jsonException) {
            Logger.errorWithArgs("db report error.{}",
                    jsonException.getClass().getSimpleName());
        }
    }

    /**
     * 批量填充BD.
     */
    public BdEvent putData(LinkedHashMap<String, String> bdData) {
        // Null or empty input changes nothing. Entries are copied as given, with no "na"
        // substitution, but sortField later applies its own defaults.
        if (bdData == null || bdData.size() == 0) {
            return this;
        }

        // Later puts of the same key overwrite earlier ones, and this bulk copy can overwrite
        // single puts.
        this.data.putAll(bdData);
        return this;
    }
}
