package stark.common.basic.utils;

import android.media.MediaMetadataRetriever;

/**
 * Stands in for the maker's media helper of this name: reads the length of an audio or video
 * file.
 */
public class MediaUtil {

    /** The duration in ms, or 0 when it can't be read. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
