package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kuailiain.sheng.R;

/**
 * Views of the layout activity_import_file that the code uses, each found by its id in the inflated root.
 */
public class ImportFileBinding {

    public final ImageView ivBack;
    public final LinearLayout llEmpty;
    public final RecyclerView recyclerView;
    public final TextView tvStart;

    public ImportFileBinding(View root) {
        ivBack = root.findViewById(R.id.ivBack);
        llEmpty = root.findViewById(R.id.llEmpty);
        recyclerView = root.findViewById(R.id.recyclerView);
        tvStart = root.findViewById(R.id.tvImportFileStart);
    }
}
