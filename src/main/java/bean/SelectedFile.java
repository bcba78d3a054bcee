package bean;

/**
 * A file sent or received in a transfer, stored through Gson, and whether it is selected.
 */
public class SelectedFile {

    public String path;
    public boolean isSelected;

    public SelectedFile(String path, boolean isSelected) {
        this.path = path;
        this.isSelected = isSelected;
    }
}
