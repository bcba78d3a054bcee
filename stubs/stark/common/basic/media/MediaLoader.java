package stark.common.basic.media;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stark.common.basic.media.bean.AudioBean;

/**
 * Stands in for the maker's media loader of this name: reads documents and audio files from the
 * media store through the application's content resolver.
 */
public class MediaLoader {

    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.SIZE
    };

    /**
     * The files whose name ends with one of the given extensions, ignoring case. Each type is
     * written "application/ext", as in "application/pdf". Never null.
     */
    public static List<MediaInfo> loadDoc(List<String> types) {
        List<String> endings = new ArrayList<>();
        for (String type : types) {
            endings.add("." + type.substring(type.indexOf('/') + 1).toLowerCase(Locale.ROOT));
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        List<MediaInfo> list = new ArrayList<>();
        try (Cursor cursor = Utils.getApp().getContentResolver().query(filesUri, PROJECTION, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(2);
                if (path == null) {
                    continue;
                }
                String lowerPath = path.toLowerCase(Locale.ROOT);
                for (String ending : endings) {
                    if (lowerPath.endsWith(ending)) {
                        Uri uri = ContentUris.withAppendedId(filesUri, cursor.getLong(0));
                        list.add(new MediaInfo(nameOf(cursor.getString(1), path), path, uri.toString(), cursor.getLong(3)));
                        break;
                    }
                }
            }
        }
        return list;
    }

    /** All audio files of the media store. Never null. */
    public static List<AudioBean> loadAudio() {
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        List<AudioBean> list = new ArrayList<>();
        try (Cursor cursor = Utils.getApp().getContentResolver().query(audioUri, PROJECTION, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(2);
                Uri uri = ContentUris.withAppendedId(audioUri, cursor.getLong(0));
                list.add(new AudioBean(nameOf(cursor.getString(1), path), path, uri.toString(), cursor.getLong(3)));
            }
        }
        return list;
    }

    // The display name, or the file name of the path when the row has none
    private static String nameOf(String displayName, String path) {
        if (displayName != null) {
            return displayName;
        }
        return path == null ? null : new File(path).getName();
    }
}
