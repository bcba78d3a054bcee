package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_album_lib that the code uses, each found by its id in the inflated root.
 */
public class ActivityAlbumLibBinding {

    public final TextView albumLibNoData;
    public final ImageView ivAlbumLibAdd;
    public final RecyclerView rvAlbumLibList;
    public final TextView tvAlbumLibTitle;

    public ActivityAlbumLibBinding(View root) {
        albumLibNoData = root.findViewById(R.id.albumLibNoData);
        ivAlbumLibAdd = root.findViewById(R.id.ivAlbumLibAdd);
        rvAlbumLibList = root.findViewById(R.id.rvAlbumLibList);
        tvAlbumLibTitle = root.findViewById(R.id.tvAlbumLibTitle);
    }
}
