/*
 * Finds seven views of one inflated layout once and keeps them in final fields: a RecyclerView,
 * two LinearLayouts and four TextViews.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_look_file that the code uses, each found by its id in the inflated root.
 */
public class LookFileBinding {

    public final LinearLayout llEditBar;
    public final LinearLayout llEmpty;
    public final RecyclerView recyclerView;
    /**
     * Bound to tvLookFileDelete, not to an id spelled like the field; likewise tvManage reads
     * tvLookFileManage, the ids the tests tap directly.
     */
    public final TextView tvDelete;
    public final TextView tvLookFileCancel;
    public final TextView tvManage;
    public final TextView tvTitle;

    public LookFileBinding(View root) {
        llEditBar = root.findViewById(R.id.llEditBar);
        llEmpty = root.findViewById(R.id.llEmpty);
        recyclerView = root.findViewById(R.id.recyclerView);
        tvDelete = root.findViewById(R.id.tvLookFileDelete);
        tvLookFileCancel = root.findViewById(R.id.tvLookFileCancel);
        tvManage = root.findViewById(R.id.tvLookFileManage);
        tvTitle = root.findViewById(R.id.tvTitle);
    }
}
