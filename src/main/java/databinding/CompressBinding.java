package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_compress that the code uses, each found by its id in the inflated root.
 */
public class CompressBinding {

    public final ImageView ivCompressComp;
    public final ImageView ivCompressKeep;
    public final RecyclerView rvCompress;
    public final TextView tvCompressTitle;

    public CompressBinding(View root) {
        ivCompressComp = root.findViewById(R.id.ivCompressComp);
        ivCompressKeep = root.findViewById(R.id.ivCompressKeep);
        rvCompress = root.findViewById(R.id.rvCompress);
        tvCompressTitle = root.findViewById(R.id.tvCompressTitle);
    }
}
