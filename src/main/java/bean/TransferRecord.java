package bean;

import java.util.List;
import java.util.UUID;

import stark.common.basic.bean.ContactInfo;

/**
 * One send or receive session, stored through Gson: its date, type (1 received, 2 sent), files and
 * contacts, and whether it is selected. Each record takes a unique id when built.
 */
public class TransferRecord {

    public String recordId;
    public String date;
    public int type;
    public List<SelectedFile> files;
    public List<ContactInfo> contacts;
    public boolean isSelected;

    public TransferRecord(String date, int type, List<SelectedFile> files, List<ContactInfo> contacts, boolean isSelected) {
        this.recordId = UUID.randomUUID().toString();
        this.date = date;
        this.type = type;
        this.files = files;
        this.contacts = contacts;
        this.isSelected = isSelected;
    }
}
