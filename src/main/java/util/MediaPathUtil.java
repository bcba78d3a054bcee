package util;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bean.AlbumImageBean;
import bean.AlbumItemBean;

/**
 * Turns a flat list of media paths into album rows, one per folder.
 */
public class MediaPathUtil {

    /**
     * Groups the paths by their parent folder, in the order each folder is first seen. Each row
     * takes the folder's name and holds the paths in their given order.
     */
    public static List<AlbumItemBean> buildAlbumItems(List<String> paths) {
        Map<String, AlbumItemBean> folders = new LinkedHashMap<>();
        for (String path : paths) {
            File folder = new File(path).getParentFile();
            AlbumItemBean item = folders.get(folder.getPath());
            if (item == null) {
                item = new AlbumItemBean(folder.getName(), new ArrayList<>());
                folders.put(folder.getPath(), item);
            }
            item.imageList.add(new AlbumImageBean(path));
        }
        return new ArrayList<>(folders.values());
    }
}
