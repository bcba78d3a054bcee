package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_home that the code uses, each found by its id in the inflated root.
 */
public class ActivityHomeBinding {

    public final FrameLayout flHomeContainer;
    public final TextView tvHomeFile;
    public final TextView tvHomeTran;
    public final TextView tvHomeZip;

    public ActivityHomeBinding(View root) {
        flHomeContainer = root.findViewById(R.id.flHomeContainer);
        tvHomeFile = root.findViewById(R.id.tvHomeFile);
        tvHomeTran = root.findViewById(R.id.tvHomeTran);
        tvHomeZip = root.findViewById(R.id.tvHomeZip);
    }
}
