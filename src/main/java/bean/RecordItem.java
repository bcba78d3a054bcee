package bean;

/**
 * A file on the compress record screen: its name, path, size text and whether it is selected.
 */
public class RecordItem {

    public String name;
    public String path;
    public String size;
    public boolean selected;

    public RecordItem(String name, String path, String size, boolean selected) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.selected = selected;
    }
}
