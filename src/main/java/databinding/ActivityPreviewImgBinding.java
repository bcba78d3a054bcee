package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_preview_img that the code uses, each found by its id in the inflated root.
 */
public class ActivityPreviewImgBinding {

    public final ImageView ivPreviewImg;
    public final TextView titleView;
    public final TextView tvPreviewImgDelete;

    public ActivityPreviewImgBinding(View root) {
        ivPreviewImg = root.findViewById(R.id.ivPreviewImg);
        titleView = root.findViewById(R.id.titleView);
        tvPreviewImgDelete = root.findViewById(R.id.tvPreviewImgDelete);
    }
}
