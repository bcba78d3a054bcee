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

    public final ImageView a;
    public final ImageView b;
    public final RecyclerView c;
    public final TextView d;

    public CompressBinding(View root) {
        a = root.findViewById(R.id.ivCompressComp);
        b = root.findViewById(R.id.ivCompressKeep);
        c = root.findViewById(R.id.rvCompress);
        d = root.findViewById(R.id.tvCompressTitle);
    }
}
