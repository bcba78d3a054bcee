/*
 * Finds nine views once and keeps them in final fields: two LinearLayouts, one RecyclerView and
 * six TextViews.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_tran_record that the code uses, each found by its id in the inflated root.
 */
public class TranRecordBinding {

    /**
     * The binding keeps no visibility state, so callers set the visibility of llEmpty and
     * llTranRecordEdit themselves.
     */
    public final LinearLayout llEmpty;
    public final LinearLayout llTranRecordEdit;
    public final RecyclerView rvTranRecord;
    public final TextView tvTranRecordBack;
    public final TextView tvTranRecordCancel;
    public final TextView tvTranRecordDelete;
    public final TextView tvTranRecordGet;
    public final TextView tvTranRecordManage;
    public final TextView tvTranRecordSend;

    /**
     * Only the inflated root's current tree is searched, so views added later, such as
     * RecyclerView rows, are not reached; a missing id leaves a null field.
     */
    public TranRecordBinding(View root) {
        llEmpty = root.findViewById(R.id.llEmpty);
        llTranRecordEdit = root.findViewById(R.id.llTranRecordEdit);
        rvTranRecord = root.findViewById(R.id.rvTranRecord);
        tvTranRecordBack = root.findViewById(R.id.tvTranRecordBack);
        tvTranRecordCancel = root.findViewById(R.id.tvTranRecordCancel);
        tvTranRecordDelete = root.findViewById(R.id.tvTranRecordDelete);
        tvTranRecordGet = root.findViewById(R.id.tvTranRecordGet);
        tvTranRecordManage = root.findViewById(R.id.tvTranRecordManage);
        tvTranRecordSend = root.findViewById(R.id.tvTranRecordSend);
    }
}
