package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_storage that the code uses, each found by its id in the inflated root.
 */
public class StorageBinding {

    public final ImageView ivBack;
    public final TextView tvFree;
    public final TextView tvTotal;
    public final TextView tvUsed;

    public StorageBinding(View root) {
        ivBack = root.findViewById(R.id.ivBack);
        tvFree = root.findViewById(R.id.tvFree);
        tvTotal = root.findViewById(R.id.tvTotal);
        tvUsed = root.findViewById(R.id.tvUsed);
    }
}
