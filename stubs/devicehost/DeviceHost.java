/*
 * Stand-in for the device host, the outside service that knows which devices the user owns; it is
 * not rebuilt here. It keeps the user's devices as the product ids that search asks with, and starts
 * with none: only a test's own call sets them.
 */
package devicehost;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceHost {
    private static final List<String> DEVICES = new CopyOnWriteArrayList<>();

    private DeviceHost() {
    }

    /**
     * @return the product ids of the user's devices
     */
    public static List<String> getDevices() {
        return List.copyOf(DEVICES);
    }

    public static void setDevices(List<String> devices) {
        DEVICES.clear();
        DEVICES.addAll(devices);
    }
}
