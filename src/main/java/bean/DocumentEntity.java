package bean;

/**
 * A document file: name, path, content uri, size in bytes, MIME type and whether it is selected.
 */
public class DocumentEntity {

    public String name;
    public String path;
    public String uri;
    public long size;
    public String type;
    public boolean selected;

    public DocumentEntity(String name, String path, String uri, long size, String type, boolean selected) {
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.size = size;
        this.type = type;
        this.selected = selected;
    }
}
