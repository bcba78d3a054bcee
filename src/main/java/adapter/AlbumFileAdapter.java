/*
 * Binds a list of path strings to thumbnail tiles. Each bind either shows the import label and
 * clears the image, or hides the label and loads the path through Glide. The adapter holds no
 * state of its own, so the list the caller passes decides where the import tile sits.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;

/**
 * The files picked for a new album: thumbnails, where the empty path is the import tile.
 */
public class AlbumFileAdapter extends StkProviderMultiAdapter<String> {

    public AlbumFileAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(108));
        addItemProvider(new AlbumFileItemProvider());
    }

    public class AlbumFileItemProvider extends BaseItemProvider<String> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_album_file;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, String path) {
            ImageView img = baseViewHolder.getView(R.id.ivAlbumFileItemImg);
            // An empty path marks the import tile. A null path would throw NullPointerException
            // here.
            if (path.isEmpty()) {
                baseViewHolder.getView(R.id.tvAlbumFileItemImport).setVisibility(View.VISIBLE);
                // Clearing cancels any load started for a recycled view, so the import tile never
                // keeps an old thumbnail.
                Glide.with(getContext()).clear(img);
            } else {
                baseViewHolder.getView(R.id.tvAlbumFileItemImport).setVisibility(View.GONE);
                Glide.with(getContext()).load(path).into(img);
            }
        }

    }
}
