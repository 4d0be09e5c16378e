package brain.client;

/**
 * 连接变化回调接口
 */
public interface ConnectionListener { // NOLINT

    /**
     * 远程服务已连接
     */
    void onConnected();

    /**
     * 远程服务连接断开
     */
    default void onDisconnected() {}
}
