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

    public final ImageView a;
    public final ImageView b;
    public final ImageView c;
    public final LinearLayout d;
    public final RecyclerView e;
    public final TextView f;
    public final TextView g;
    public final TextView h;
    public final TextView i;
    public final TextView j;

    public ActivityAlbumDetailsBinding(View root) {
        a = root.findViewById(R.id.ivAlbumDetailsImport);
        b = root.findViewById(R.id.ivAlbumDetailsRename);
        c = root.findViewById(R.id.ivAlbumDetailsBack);
        d = root.findViewById(R.id.llAlbumDetailsEdit);
        e = root.findViewById(R.id.rvAlbumDetails);
        f = root.findViewById(R.id.tvAlbumDetailsCancel);
        g = root.findViewById(R.id.tvAlbumDetailsDelete);
        h = root.findViewById(R.id.tvAlbumDetailsManage);
        i = root.findViewById(R.id.tvAlbumDetailsMove);
        j = root.findViewById(R.id.tvAlbumDetailsName);
    }
}
