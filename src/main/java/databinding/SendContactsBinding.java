/*
 * Finds six views once and keeps them in final fields: two separate RecyclerViews plus an
 * ImageView, a LinearLayout and two TextViews.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_send_contacts that the code uses, each found by its id in the inflated root.
 */
public class SendContactsBinding {

    /**
     * contactRecyclerView and letterRecyclerView are distinct views; each needs its own adapter
     * and layout manager before it shows any rows.
     */
    public final RecyclerView contactRecyclerView;
    public final ImageView ivBack;
    public final RecyclerView letterRecyclerView;
    public final LinearLayout llEmpty;
    public final TextView tvSendContactsManage;
    public final TextView tvSendContactsStart;

    public SendContactsBinding(View root) {
        contactRecyclerView = root.findViewById(R.id.contactRecyclerView);
        ivBack = root.findViewById(R.id.ivBack);
        letterRecyclerView = root.findViewById(R.id.letterRecyclerView);
        llEmpty = root.findViewById(R.id.llEmpty);
        tvSendContactsManage = root.findViewById(R.id.tvSendContactsManage);
        tvSendContactsStart = root.findViewById(R.id.tvSendContactsStart);
    }
}
