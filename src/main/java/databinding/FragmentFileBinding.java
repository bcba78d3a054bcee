/*
 * Finds thirteen views of one inflated layout in its constructor and keeps them in final fields.
 * storageProgress is typed as StorageProgressView, so callers can use its timed setProgress(int,
 * long) as well as the plain ProgressBar methods.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.kuailiain.sheng.R;
import flc.ast.view.StorageProgressView;

/**
 * Views of the layout fragment_file that the code uses, each found by its id in the inflated root.
 */
public class FragmentFileBinding {

    public final ImageView ivFileHead;
    public final ImageView ivFilePhoneAlbum;
    public final ImageView ivFilePrivacyAlbum;
    /**
     * The layout must declare this id on a StorageProgressView; the generic findViewById result is
     * cast on assignment, so another view class there throws ClassCastException when the binding
     * is built.
     */
    public final StorageProgressView storageProgress;
    public final TextView tvFileDate;
    public final TextView tvFileFile;
    public final TextView tvFileModel;
    public final TextView tvFileMusic;
    public final TextView tvFileName;
    public final TextView tvFilePercent;
    public final TextView tvFilePicture;
    public final TextView tvFileStorage;
    public final TextView tvFileVideo;

    /**
     * Each lookup runs once; an id missing from the layout leaves its field null for the binding's
     * lifetime.
     */
    public FragmentFileBinding(View root) {
        ivFileHead = root.findViewById(R.id.ivFileHead);
        ivFilePhoneAlbum = root.findViewById(R.id.ivFilePhoneAlbum);
        ivFilePrivacyAlbum = root.findViewById(R.id.ivFilePrivacyAlbum);
        storageProgress = root.findViewById(R.id.storageProgress);
        tvFileDate = root.findViewById(R.id.tvFileDate);
        tvFileFile = root.findViewById(R.id.tvFileFile);
        tvFileModel = root.findViewById(R.id.tvFileModel);
        tvFileMusic = root.findViewById(R.id.tvFileMusic);
        tvFileName = root.findViewById(R.id.tvFileName);
        tvFilePercent = root.findViewById(R.id.tvFilePercent);
        tvFilePicture = root.findViewById(R.id.tvFilePicture);
        tvFileStorage = root.findViewById(R.id.tvFileStorage);
        tvFileVideo = root.findViewById(R.id.tvFileVideo);
    }
}
