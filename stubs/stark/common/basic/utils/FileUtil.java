package stark.common.basic.utils;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

/**
 * Stands in for the maker's file helper of this name. Its root is the app's storage root, the
 * external storage that the screens list.
 */
public class FileUtil {

    /**
     * A path for a new file in the folder {@code dir} of the storage root (the folder is made),
     * named by the current time in ms and ending with {@code ext}; no file has it yet.
     */
    public static String generateFilePath(String dir, String ext) {
        File folder = new File(PathUtils.getExternalStoragePath(), dir);
        folder.mkdirs();
        long now = System.currentTimeMillis();
        File file = new File(folder, now + ext);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, now + "_" + i + ext);
        }
        return file.getPath();
    }
}
