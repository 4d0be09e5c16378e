package event;

/**
 * A message posted on the app's bus (app.bus.EventBus). Its type is one of the WHAT_ codes of
 * com.hihonor.tips.common.constants.BusConst; receivers switch on it. The one flag reads as
 * confirmed, reload, success, active or shown, as the type means it.
 */
public class EventMessage {
    private final int type;
    private final String content;
    private final Object value;
    private final String key;
    private final boolean flag;

    /**
     * Flag false; content, value and key null.
     */
    public EventMessage(int type) {
        this(type, null, null, null, false);
    }

    public EventMessage(int type, boolean flag) {
        this(type, null, null, null, flag);
    }

    public EventMessage(int type, String content) {
        this(type, content, null, null, false);
    }

    /**
     * A value with the key it is filed under. Content stays null.
     */
    public EventMessage(int type, Object value, String key, boolean flag) {
        this(type, null, value, key, flag);
    }

    private EventMessage(int type, String content, Object value, String key, boolean flag) {
        this.type = type;
        this.content = content;
        this.value = value;
        this.key = key;
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    /**
     * Same value as getType.
     */
    public int getCode() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public Object getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    /**
     * This and the other flag getters all read the one flag. Which name applies depends on the
     * type.
     */
    public boolean isConfirmed() {
        return flag;
    }

    public boolean isReload() {
        return flag;
    }

    public boolean isSuccess() {
        return flag;
    }

    public boolean isActive() {
        return flag;
    }

    public boolean isShow() {
        return flag;
    }
}
