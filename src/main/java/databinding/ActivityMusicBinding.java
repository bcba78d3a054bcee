/*
 * Finds the layout's views once by id in the given root and keeps them in final fields for the
 * screen to use.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_music that the code uses, each found by its id in the inflated root.
 */
public class ActivityMusicBinding {

    public final ImageView ivMusicBack;
    public final LinearLayout llDeleteBottom;
    public final LinearLayout llEm;
    public final RecyclerView rvCommon;
    public final TextView tvMusicCancel;
    public final TextView tvMusicDelete;
    public final TextView tvMusicManage;

    /**
     * Nothing is checked here. A field stays null when its id is not under root, and the failure
     * only shows when the screen first uses that field.
     */
    public ActivityMusicBinding(View root) {
        ivMusicBack = root.findViewById(R.id.ivMusicBack);
        llDeleteBottom = root.findViewById(R.id.llDeleteBottom);
        llEm = root.findViewById(R.id.llEm);
        rvCommon = root.findViewById(R.id.rvCommon);
        tvMusicCancel = root.findViewById(R.id.tvMusicCancel);
        tvMusicDelete = root.findViewById(R.id.tvMusicDelete);
        tvMusicManage = root.findViewById(R.id.tvMusicManage);
    }
}
