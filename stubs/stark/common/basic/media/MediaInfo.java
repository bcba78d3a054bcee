package stark.common.basic.media;

/**
 * Stands in for the maker's media file bean of this name: one file found in the media store.
 */
public class MediaInfo {

    private final String name;
    private final String path;
    private final String uri;
    private final long size;

    public MediaInfo(String name, String path, String uri, long size) {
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
}
