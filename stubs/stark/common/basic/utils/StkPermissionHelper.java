package stark.common.basic.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the maker's permission helper of this name. It asks the user nothing: a request
 * reports granted when the host has granted every permission asked, else denied.
 * {@code "stark.permission.ACCESS_ALL_MEDIA"} stands for the storage and media read permissions
 * of the running SDK.
 */
public class StkPermissionHelper {

    private static final String ACCESS_ALL_MEDIA = "stark.permission.ACCESS_ALL_MEDIA";

    public static Builder permission(String... perms) {
        return new Builder(perms);
    }

    /** A permission request being put together. */
    public static class Builder {

        private final String[] perms;
        private ACallback callback;

        private Builder(String[] perms) {
            this.perms = perms;
        }

        /** The text that tells the user why; this stand-in shows no dialog, so it is not shown. */
        public Builder reqPermissionDesc(String desc) {
            return this;
        }

        public Builder callback(ACallback callback) {
            this.callback = callback;
            return this;
        }

        /** Calls onGranted when the host has granted them all, else onDenied(false). */
        public void request() {
            for (String perm : expand(perms)) {
                if (ContextCompat.checkSelfPermission(Utils.getApp(), perm) != PackageManager.PERMISSION_GRANTED) {
                    callback.onDenied(false);
                    return;
                }
            }
            callback.onGranted();
        }

        // The real permissions behind the ones asked
        private static List<String> expand(String[] perms) {
            List<String> list = new ArrayList<>();
            for (String perm : perms) {
                if (!ACCESS_ALL_MEDIA.equals(perm)) {
                    list.add(perm);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    list.add(Manifest.permission.READ_MEDIA_IMAGES);
                    list.add(Manifest.permission.READ_MEDIA_VIDEO);
                    list.add(Manifest.permission.READ_MEDIA_AUDIO);
                } else {
                    list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
            return list;
        }
    }

    /** The outcome of a request. */
    public interface ACallback {

        void onGranted();

        void onDenied(boolean alwaysDenied);
    }
}
