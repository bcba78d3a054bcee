/*
 * Looks up the views of the album details screen once, in the constructor, and keeps them in final
 * fields for the screen's code. It inflates nothing itself. The caller passes a root that is
 * already inflated, and each field can only be as complete as that root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_album_details that the code uses, each found by its id in the inflated root.
 */
public class ActivityAlbumDetailsBinding {

    public final ImageView ivAlbumDetailsImport;
    public final ImageView ivAlbumDetailsRename;
    public final ImageView ivAlbumDetailsBack;
    public final LinearLayout llAlbumDetailsEdit;
    public final RecyclerView rvAlbumDetails;
    public final TextView tvAlbumDetailsCancel;
    public final TextView tvAlbumDetailsDelete;
    public final TextView tvAlbumDetailsManage;
    public final TextView tvAlbumDetailsMove;
    public final TextView tvAlbumDetailsName;

    /**
     * findViewById returns null for an id that is missing from root. A root built from another
     * layout therefore leaves those fields null without any error here.
     */
    public ActivityAlbumDetailsBinding(View root) {
        ivAlbumDetailsImport = root.findViewById(R.id.ivAlbumDetailsImport);
        ivAlbumDetailsRename = root.findViewById(R.id.ivAlbumDetailsRename);
        ivAlbumDetailsBack = root.findViewById(R.id.ivAlbumDetailsBack);
        llAlbumDetailsEdit = root.findViewById(R.id.llAlbumDetailsEdit);
        rvAlbumDetails = root.findViewById(R.id.rvAlbumDetails);
        tvAlbumDetailsCancel = root.findViewById(R.id.tvAlbumDetailsCancel);
        tvAlbumDetailsDelete = root.findViewById(R.id.tvAlbumDetailsDelete);
        tvAlbumDetailsManage = root.findViewById(R.id.tvAlbumDetailsManage);
        tvAlbumDetailsMove = root.findViewById(R.id.tvAlbumDetailsMove);
        tvAlbumDetailsName = root.findViewById(R.id.tvAlbumDetailsName);
    }
}
