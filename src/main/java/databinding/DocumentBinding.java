/*
 * Looks up seven views of one inflated layout once, in the constructor, and keeps them in final
 * fields: a RecyclerView, two LinearLayouts and four TextViews.
 */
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

    public final LinearLayout llDocuEdit;
    public final RecyclerView rvDocu;
    public final TextView tvDocuTitle;
    public final TextView tvDocuCancel;
    public final TextView tvDocuDelete;
    public final TextView tvDocuManage;
    public final LinearLayout llDocuNoData;

    /**
     * Public and taking only the root View, the shape BaseAc.createBinding needs to build a
     * binding reflectively; findViewById returns null for an id the layout lacks, and that null
     * stays in the final field.
     */
    public DocumentBinding(View root) {
        llDocuEdit = root.findViewById(R.id.llDocuEdit);
        rvDocu = root.findViewById(R.id.rvDocu);
        tvDocuTitle = root.findViewById(R.id.tvDocuTitle);
        tvDocuCancel = root.findViewById(R.id.tvDocuCancel);
        tvDocuDelete = root.findViewById(R.id.tvDocuDelete);
        tvDocuManage = root.findViewById(R.id.tvDocuManage);
        llDocuNoData = root.findViewById(R.id.llDocuNoData);
    }
}
