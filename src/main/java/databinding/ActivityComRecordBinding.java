/*
 * Holds the views of the compress record screen, found once by id in the root passed to the
 * constructor. The fields are final, so a binding matches exactly one inflated root, and a new
 * root needs a new binding.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_com_record that the code uses, each found by its id in the inflated root.
 */
public class ActivityComRecordBinding {

    public final ImageView ivComRecordBack;
    public final ImageView ivComRecordMore;
    public final LinearLayout llComRecordEdit;
    public final LinearLayout llComRecordEmpty;
    public final RecyclerView rvComRecord;
    public final TextView tvComRecordCancel;
    public final TextView tvComRecordCom;
    public final TextView tvComRecordDelete;
    public final TextView tvComRecordDisCom;
    public final TextView tvComRecordManage;

    /**
     * Each lookup is a plain findViewById whose result is cast to the field's type on assignment.
     * If the layout gives one of these ids to a different view class, construction throws
     * ClassCastException.
     */
    public ActivityComRecordBinding(View root) {
        ivComRecordBack = root.findViewById(R.id.ivComRecordBack);
        ivComRecordMore = root.findViewById(R.id.ivComRecordMore);
        llComRecordEdit = root.findViewById(R.id.llComRecordEdit);
        llComRecordEmpty = root.findViewById(R.id.llComRecordEmpty);
        rvComRecord = root.findViewById(R.id.rvComRecord);
        tvComRecordCancel = root.findViewById(R.id.tvComRecordCancel);
        tvComRecordCom = root.findViewById(R.id.tvComRecordCom);
        tvComRecordDelete = root.findViewById(R.id.tvComRecordDelete);
        tvComRecordDisCom = root.findViewById(R.id.tvComRecordDisCom);
        tvComRecordManage = root.findViewById(R.id.tvComRecordManage);
    }
}
