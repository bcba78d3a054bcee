package bean;

/**
 * A file on the compress screen: its name, size text, path and progress (0 to 100).
 */
public class CompressItem {

    public String name;
    public String size;
    public String path;
    public int progress;

    public CompressItem(String name, String size, String path, int progress) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.progress = progress;
    }
}
