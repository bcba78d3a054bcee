package stark.common.basic.utils;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.bean.ContactInfo;

/**
 * Stands in for the maker's contacts helper of this name: reads the phone numbers of the
 * contacts through the application's content resolver (needs READ_CONTACTS).
 */
public class ContactUtil {

    /** One contact per phone number row, with the row's id, in a list the caller may change. */
    public static List<ContactInfo> getAllContact() {
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        List<ContactInfo> list = new ArrayList<>();
        try (Cursor cursor = Utils.getApp().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(new ContactInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return list;
    }
}
