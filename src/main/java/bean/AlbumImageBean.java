package bean;

/**
 * One image or video inside an album row, and whether it is selected.
 */
public class AlbumImageBean {

    public String path;
    public boolean selected;

    public AlbumImageBean(String path) {
        this.path = path;
    }
}
