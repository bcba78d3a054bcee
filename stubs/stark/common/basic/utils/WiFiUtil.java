package stark.common.basic.utils;

/**
 * Stands in for the maker's Wi-Fi helper of this name. The Wi-Fi hotspot is a device that this
 * app never turns on, so this plain stand-in does nothing.
 */
public class WiFiUtil {

    /** Turns the hotspot off: nothing to do here. */
    public static void closeHotSpot() {
    }
}
