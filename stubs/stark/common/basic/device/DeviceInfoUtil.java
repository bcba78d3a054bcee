package stark.common.basic.device;

import android.os.Build;

/**
 * Stands in for the maker's device info helper of this name.
 */
public class DeviceInfoUtil {

    /** The device's industrial design name. */
    public static String getDeviceDevice() {
        return Build.DEVICE;
    }

    /** The device's model name. */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
