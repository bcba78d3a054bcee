package compression;

import android.text.TextUtils;

import com.blankj.utilcode.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers for the compress screen.
 */
public class ZipUtil {

    /**
     * Extracts the zip file at srcFilePath into destDirPath, returning the extracted files.
     */
    public static List<File> unzipFile(String srcFilePath, String destDirPath) throws IOException {
        return ZipUtils.unzipFile(srcFilePath, destDirPath);
    }

    /**
     * Writes srcFile into out as the entry rootPath + its name; a folder is written with all its
     * content below it (an empty folder as a single entry). Each entry takes the comment when it is
     * not empty.
     */
    public static boolean zipFile(File srcFile, String rootPath, ZipOutputStream out, String comment) throws IOException {
        String name = rootPath + srcFile.getName();
        if (srcFile.isDirectory()) {
            File[] children = srcFile.listFiles();
            if (children == null || children.length == 0) {
                putEntry(out, name + "/", comment);
                out.closeEntry();
            } else {
                for (File child : children) {
                    zipFile(child, name + "/", out, comment);
                }
            }
        } else {
            putEntry(out, name, comment);
            try (InputStream in = new FileInputStream(srcFile)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            out.closeEntry();
        }
        return true;
    }

    private static void putEntry(ZipOutputStream out, String name, String comment) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        if (!TextUtils.isEmpty(comment)) {
            entry.setComment(comment);
        }
        out.putNextEntry(entry);
    }
}
