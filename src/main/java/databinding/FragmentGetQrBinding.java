package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout fragment_get_qr that the code uses, each found by its id in the inflated root.
 */
public class FragmentGetQrBinding {

    public final ImageView ivBack;
    public final ImageView ivQrCode;
    public final TextView tvDeviceName;

    public FragmentGetQrBinding(View root) {
        ivBack = root.findViewById(R.id.ivBack);
        ivQrCode = root.findViewById(R.id.ivQrCode);
        tvDeviceName = root.findViewById(R.id.tvDeviceName);
    }
}
