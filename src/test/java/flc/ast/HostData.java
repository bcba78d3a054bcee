package flc.ast;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's data that the tests give the app: mounted storage, files on it, and the media store
 * and contacts providers with their rows (in SQLite, so the app's own selections and orders run).
 */
public final class HostData {

    private HostData() {
    }

    /** Initialises the library's application, mounts the storage and returns its root. */
    public static File storage() {
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return new File(PathUtils.getExternalStoragePath());
    }

    /** Writes a file with these bytes, making its folders. */
    public static File file(File dir, String name, byte[] bytes) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast once shown, or null: blankj's ToastUtils shows it in a view of its own. */
    public static String toast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Registers the media store: a table of files, as the host's provider keeps them. */
    public static MediaStoreProvider mediaStore() {
        return Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY).get();
    }

    /** Registers the contacts provider with no rows. */
    public static ContactsProvider contacts() {
        return Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY).get();
    }

    /** A provider over one SQLite table; the uri's path picks the rows. */
    public abstract static class TableProvider extends ContentProvider {

        protected SQLiteDatabase db;

        protected abstract String table();

        /** The selection that the uri itself makes, or null. */
        protected abstract String where(Uri uri);

        private String and(Uri uri, String selection) {
            String where = where(uri);
            if (where == null) {
                return selection;
            }
            return selection == null ? where : "(" + where + ") AND (" + selection + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(), projection, and(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(), and(uri, selection), args);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(), null, values)));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(), values, and(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** content://media/external/{file,images/media,video/media,audio/media}[/id]. */
    public static class MediaStoreProvider extends TableProvider {

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " _size INTEGER, mime_type TEXT, media_type INTEGER, date_modified INTEGER, date_added INTEGER,"
                    + " title TEXT, duration INTEGER)");
            return true;
        }

        @Override
        protected String table() {
            return "files";
        }

        @Override
        protected String where(Uri uri) {
            String kind = uri.getPathSegments().get(1);
            String last = uri.getLastPathSegment();
            String where = last.matches("\\d+") ? "_id=" + last : null;
            int type = kind.equals("images") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : kind.equals("video") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    : kind.equals("audio") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : 0;
            if (type != 0) {
                where = (where == null ? "" : where + " AND ") + "media_type=" + type;
            }
            return where;
        }

        /** The host deletes the file with its row. */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            try (Cursor cursor = query(uri, new String[]{"_data"}, selection, args, null)) {
                while (cursor.moveToNext()) {
                    new File(cursor.getString(0)).delete();
                }
            }
            return super.delete(uri, selection, args);
        }

        /** Adds the row of a file on the storage, of a media type of MediaStore.Files.FileColumns. */
        public long add(File file, int mediaType, String mimeType) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("_display_name", file.getName());
            values.put("title", file.getName());
            values.put("_size", file.length());
            values.put("mime_type", mimeType);
            values.put("media_type", mediaType);
            values.put("date_modified", file.lastModified() / 1000);
            values.put("date_added", file.lastModified() / 1000);
            return db.insert("files", null, values);
        }
    }

    /** content://com.android.contacts/data/phones: one row a phone number. */
    public static class ContactsProvider extends TableProvider {

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                    + " display_name TEXT, data1 TEXT)");
            return true;
        }

        @Override
        protected String table() {
            return "phones";
        }

        @Override
        protected String where(Uri uri) {
            return null;
        }

        public void add(long contactId, String name, String number) {
            ContentValues values = new ContentValues();
            values.put("contact_id", contactId);
            values.put("display_name", name);
            values.put("data1", number);
            db.insert("phones", null, values);
        }
    }
}
