/*
 * Builds a MediaStore Files query whose selection and arguments depend on the requested type,
 * projects only the DATA column, and wraps each returned path in a SelectMediaEntity in cursor
 * order.
 */
package media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.stark.picselect.entity.SelectMediaEntity;

import java.util.ArrayList;

/**
 * Reads the device's images and videos from MediaStore.
 */
public class MediaQuery {

    /**
     * The paths of the images (type 1), videos (type 2) or both (type 3), newest first. Empty when
     * MediaStore gives nothing.
     */
    public static ArrayList<SelectMediaEntity> queryMedia(Context context, int type) {
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        // Any type other than 1 or 2, not only 3, selects both media types.
        String[] mediaTypes = type == 1 ? new String[]{image} : type == 2 ? new String[]{video} : new String[]{image, video};
        // Placeholders match the argument count: type 1 gives media_type=? with one argument, type
        // 3 gives media_type IN (?,?) with two.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + (mediaTypes.length == 1 ? "=?" : " IN (?,?)");

        ArrayList<SelectMediaEntity> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA}, selection, mediaTypes,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // Index 0 is DATA, the only projected column.
            list.add(new SelectMediaEntity(cursor.getString(0)));
        }
        cursor.close();
        return list;
    }
}
