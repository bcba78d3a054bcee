/*
 * Finds the views once by id in the given root and keeps them in final fields. Later code reads
 * these fields instead of searching the view tree again.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_get_file that the code uses, each found by its id in the inflated root.
 */
public class ActivityGetFileBinding {

    public final ImageView ivGetFileAnim;
    public final ImageView ivGetFileBack;
    public final ImageView ivGetFileComp;
    public final ProgressBar pbGetFile;
    public final TextView tvGetFileProgress;
    public final TextView tvGetFileState;

    /**
     * A null root fails on the first lookup with NullPointerException, before any field is set.
     */
    public ActivityGetFileBinding(View root) {
        ivGetFileAnim = root.findViewById(R.id.ivGetFileAnim);
        ivGetFileBack = root.findViewById(R.id.ivGetFileBack);
        ivGetFileComp = root.findViewById(R.id.ivGetFileComp);
        pbGetFile = root.findViewById(R.id.pbGetFile);
        tvGetFileProgress = root.findViewById(R.id.tvGetFileProgress);
        tvGetFileState = root.findViewById(R.id.tvGetFileState);
    }
}
