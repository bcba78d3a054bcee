package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout fragment_zip that the code uses, each found by its id in the inflated root.
 */
public class ZipFragmentBinding {

    public final ImageView ivZipRecord;
    public final RelativeLayout rlZipCompress;
    public final RelativeLayout rlZipDisCompress;
    public final TextView tvWeekYear;

    public ZipFragmentBinding(View root) {
        ivZipRecord = root.findViewById(R.id.ivZipRecord);
        rlZipCompress = root.findViewById(R.id.rlZipCompress);
        rlZipDisCompress = root.findViewById(R.id.rlZipDisCompress);
        tvWeekYear = root.findViewById(R.id.tvWeekYear);
    }
}
