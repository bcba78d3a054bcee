package bean;

import java.util.List;

/**
 * An album the user made, stored through Gson: its id, whether it belongs to the privacy album,
 * its name and its files.
 */
public class AlbumBean {

    public String id;
    public boolean isPrivacy;
    public String name;
    public List<AlbumFileBean> files;

    public AlbumBean(String id, boolean isPrivacy, String name, List<AlbumFileBean> files) {
        this.id = id;
        this.isPrivacy = isPrivacy;
        this.name = name;
        this.files = files;
    }
}
