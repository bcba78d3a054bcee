package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_send_file that the code uses, each found by its id in the inflated root.
 */
public class SendFileBinding {

    public final ImageView ivBack;
    public final ImageView ivSendFileBg;
    public final ImageView ivSendFileComp;
    public final ProgressBar progressBar;
    public final TextView tvSendFilePercent;
    public final TextView tvSendFileStatus;

    public SendFileBinding(View root) {
        ivBack = root.findViewById(R.id.ivBack);
        ivSendFileBg = root.findViewById(R.id.ivSendFileBg);
        ivSendFileComp = root.findViewById(R.id.ivSendFileComp);
        progressBar = root.findViewById(R.id.progressBar);
        tvSendFilePercent = root.findViewById(R.id.tvSendFilePercent);
        tvSendFileStatus = root.findViewById(R.id.tvSendFileStatus);
    }
}
