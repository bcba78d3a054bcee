package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_sel_file that the code uses, each found by its id in the inflated root.
 */
public class SelFileBinding {

    public final ImageView ivBack;
    public final LinearLayout llEmpty;
    public final RecyclerView recyclerView;

    public SelFileBinding(View root) {
        ivBack = root.findViewById(R.id.ivBack);
        llEmpty = root.findViewById(R.id.llEmpty);
        recyclerView = root.findViewById(R.id.recyclerView);
    }
}
