/*
 * Binds each path string to one ImageView by passing it to Glide on every bind. The adapter has no
 * selection, click or mode state of its own, so it shows exactly the list the caller gives it.
 */
package app.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;

/**
 * Thumbnails of the selected paths.
 */
public class SelectedPathAdapter extends StkProviderMultiAdapter<String> {

    public SelectedPathAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(106));
        addItemProvider(new SelectedPathItemProvider());
    }

    public class SelectedPathItemProvider extends BaseItemProvider<String> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_selected_path;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, String path) {
            // Each bind starts a new load into the same view, and Glide replaces any request still
            // attached to that view, so a recycled tile shows the new path.
            Glide.with(getContext()).load(path).into((ImageView) baseViewHolder.getView(R.id.ivSelectedPathItemImg));
        }

    }
}
