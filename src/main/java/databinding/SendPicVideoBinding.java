/*
 * Finds six views once and keeps them in final fields, among them two separate RecyclerViews,
 * rvAlbum and rvSelected, each needing its own adapter.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_send_pic_video that the code uses, each found by its id in the inflated root.
 */
public class SendPicVideoBinding {

    public final LinearLayout llEmpty;
    public final RecyclerView rvAlbum;
    public final RecyclerView rvSelected;
    public final TextView tvSendPicVideoManage;
    public final TextView tvSendPicVideoStart;
    public final TextView tvTitle;

    /**
     * A public one-argument View constructor, the form BaseAc.createBinding looks up; a lookup
     * that finds no view leaves its field null.
     */
    public SendPicVideoBinding(View root) {
        llEmpty = root.findViewById(R.id.llEmpty);
        rvAlbum = root.findViewById(R.id.rvAlbum);
        rvSelected = root.findViewById(R.id.rvSelected);
        tvSendPicVideoManage = root.findViewById(R.id.tvSendPicVideoManage);
        tvSendPicVideoStart = root.findViewById(R.id.tvSendPicVideoStart);
        tvTitle = root.findViewById(R.id.tvTitle);
    }
}
