package stark.common.basic.device;

import android.os.Environment;
import android.os.StatFs;

/**
 * Stands in for the maker's storage helper of this name.
 */
public class StorageUtil {

    /** The sizes of the internal storage (the data partition). */
    public static StatFs getInternalMemory() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }
}
