/*
 * Collects the views that one screen uses, found by id in the root passed to the constructor and
 * kept in final fields. The binding does no inflating and sets no listeners; it only spares
 * callers repeated findViewById calls.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_img_and_video that the code uses, each found by its id in the inflated root.
 */
public class ActivityImgAndVideoBinding {

    public final LinearLayout llImgAndVideoBottom;
    public final RecyclerView rvImgAndVideoList;
    public final TextView tvImgAndVideoAdd;
    public final TextView tvImgAndVideoCancel;
    public final TextView tvImgAndVideoDelete;
    public final TextView tvImgAndVideoManage;
    public final TextView tvImgAndVideoNoData;
    public final TextView tvImgAndVideoTitle;

    /**
     * Each lookup searches the whole tree under root, so every id must be unique there. If an id
     * appears twice, findViewById returns whichever match it reaches first.
     */
    public ActivityImgAndVideoBinding(View root) {
        llImgAndVideoBottom = root.findViewById(R.id.llImgAndVideoBottom);
        rvImgAndVideoList = root.findViewById(R.id.rvImgAndVideoList);
        tvImgAndVideoAdd = root.findViewById(R.id.tvImgAndVideoAdd);
        tvImgAndVideoCancel = root.findViewById(R.id.tvImgAndVideoCancel);
        tvImgAndVideoDelete = root.findViewById(R.id.tvImgAndVideoDelete);
        tvImgAndVideoManage = root.findViewById(R.id.tvImgAndVideoManage);
        tvImgAndVideoNoData = root.findViewById(R.id.tvImgAndVideoNoData);
        tvImgAndVideoTitle = root.findViewById(R.id.tvImgAndVideoTitle);
    }
}
