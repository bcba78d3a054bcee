package adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import bean.AlbumBean;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;

/**
 * The stored albums. Each row shows the cover (the first file), the name, the file count and, for
 * the privacy albums, a privacy mark.
 */
public class AlbumAdapter extends StkProviderMultiAdapter<AlbumBean> {

    public boolean isPrivacy = false;

    public AlbumAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(107));
        addItemProvider(new AlbumItemProvider());
    }

    public class AlbumItemProvider extends BaseItemProvider<AlbumBean> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_album_lib;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, AlbumBean bean) {
            baseViewHolder.setText(R.id.tvAlbumLibItemName, bean.name);
            baseViewHolder.setText(R.id.tvAlbumLibItemNum, bean.files.size() + getContext().getString(R.string.file_text2));
            baseViewHolder.getView(R.id.tvAlbumLibItemPrivacy).setVisibility(isPrivacy ? View.VISIBLE : View.GONE);
            ImageView cover = baseViewHolder.getView(R.id.ivAlbumLibItemCover);
            // An album whose files were all removed has no cover.
            if (bean.files.size() > 0) {
                Glide.with(getContext()).load(bean.files.get(0).path).into(cover);
            } else {
                Glide.with(getContext()).clear(cover);
            }
        }

    }
}
