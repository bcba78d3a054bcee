package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_document that the code uses, each found by its id in the inflated root.
 */
public class DocumentBinding {

    public final LinearLayout a;
    public final RecyclerView b;
    public final TextView c;
    public final TextView d;
    public final TextView e;
    public final TextView f;
    public final LinearLayout g;

    public DocumentBinding(View root) {
        a = root.findViewById(R.id.llDocuEdit);
        b = root.findViewById(R.id.rvDocu);
        c = root.findViewById(R.id.tvDocuTitle);
        d = root.findViewById(R.id.tvDocuCancel);
        e = root.findViewById(R.id.tvDocuDelete);
        f = root.findViewById(R.id.tvDocuManage);
        g = root.findViewById(R.id.llDocuNoData);
    }
}
