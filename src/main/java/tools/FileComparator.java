/*
 * Compares lastModified with the arguments swapped, so a file stamped 3000 sorts before one
 * stamped 1000.
 */
package tools;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest modified first.
 */
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File f1, File f2) {
        return Long.compare(f2.lastModified(), f1.lastModified());
    }
}
