package bean;

import java.util.List;

/**
 * One folder of media shown as an album row: the folder's name, its images or videos, and whether
 * the whole row is selected.
 */
public class AlbumItemBean {

    public String name;
    public List<AlbumImageBean> imageList;
    public boolean selected;

    public AlbumItemBean(String name, List<AlbumImageBean> imageList) {
        this.name = name;
        this.imageList = imageList;
    }
}
