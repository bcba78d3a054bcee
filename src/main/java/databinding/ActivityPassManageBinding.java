package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_pass_manage that the code uses, each found by its id in the inflated root.
 */
public class ActivityPassManageBinding {

    public final LinearLayout llPassManageUpDate;
    public final TextView titleView;

    public ActivityPassManageBinding(View root) {
        llPassManageUpDate = root.findViewById(R.id.llPassManageUpDate);
        titleView = root.findViewById(R.id.titleView);
    }
}
