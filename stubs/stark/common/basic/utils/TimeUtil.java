package stark.common.basic.utils;

import java.util.Locale;

/**
 * Stands in for the maker's time helper of this name.
 */
public class TimeUtil {

    /** A duration in ms as minutes and seconds, "mm:ss". */
    public static String getMmss(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
