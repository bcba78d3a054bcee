package bean;

/**
 * One file of a stored album.
 */
public class AlbumFileBean {

    public String path;
    public boolean selected;

    public AlbumFileBean(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }
}
