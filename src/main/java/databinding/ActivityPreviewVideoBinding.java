package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_preview_video that the code uses, each found by its id in the inflated root.
 */
public class ActivityPreviewVideoBinding {

    public final ImageView ivPreviewVideoPlay;
    public final TextView titleView;
    public final TextView tvPreviewVideoDelete;
    public final VideoView videoView;

    public ActivityPreviewVideoBinding(View root) {
        ivPreviewVideoPlay = root.findViewById(R.id.ivPreviewVideoPlay);
        titleView = root.findViewById(R.id.titleView);
        tvPreviewVideoDelete = root.findViewById(R.id.tvPreviewVideoDelete);
        videoView = root.findViewById(R.id.videoView);
    }
}
