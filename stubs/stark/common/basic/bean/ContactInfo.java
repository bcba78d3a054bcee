package stark.common.basic.bean;

/**
 * Stands in for the maker's contact bean of this name: one phone contact and whether it is
 * selected. Plain fields, so Gson can store it.
 */
public class ContactInfo {

    private long id;
    private String name;
    private String phone;
    private boolean selected;

    public ContactInfo(long id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
