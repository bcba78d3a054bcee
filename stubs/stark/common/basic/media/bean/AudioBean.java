package stark.common.basic.media.bean;

/**
 * Stands in for the maker's audio bean of this name: one audio file of the media store and
 * whether it is selected.
 */
public class AudioBean {

    private final String name;
    private final String path;
    private final String uri;
    private final long size;
    private boolean selected;

    public AudioBean(String name, String path, String uri, long size) {
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /** The content uri of the file, as a string. */
    public String getUri() {
        return uri;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
