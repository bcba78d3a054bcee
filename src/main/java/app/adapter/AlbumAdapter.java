package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import bean.AlbumImageBean;
import bean.AlbumItemBean;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;

/**
 * Album rows. Each shows the folder's name, its check icon in edit mode, and a 4-column grid of
 * its images and videos.
 */
public class AlbumAdapter extends StkProviderMultiAdapter<AlbumItemBean> {

    public boolean editMode = false;

    public SelectChangeListener selectChangeListener;

    public AlbumAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(101));
        addItemProvider(new AlbumItemProvider());
    }

    /**
     * Told of every tap on an image, with its path. In edit mode the adapter has already toggled
     * the image.
     */
    public interface SelectChangeListener {
        void onSelectChange(String path);
    }

    public class AlbumItemProvider extends BaseItemProvider<AlbumItemBean> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_album;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, AlbumItemBean bean) {
            baseViewHolder.setText(R.id.tvAlbumItemName, bean.name);
            if (editMode) {
                baseViewHolder.getView(R.id.ivAlbumItemSel).setVisibility(View.VISIBLE);
                baseViewHolder.setImageResource(R.id.ivAlbumItemSel, bean.selected ? R.drawable.axzp : R.drawable.aweixzp);
            } else {
                baseViewHolder.getView(R.id.ivAlbumItemSel).setVisibility(View.GONE);
            }
            RecyclerView rv = baseViewHolder.getView(R.id.rvAlbumItemList);
            rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
            ImageVideoAdapter adapter = new ImageVideoAdapter();
            rv.setAdapter(adapter);
            // selectMode is copied before setList, so the first bind of the images already uses it.
            adapter.selectMode = editMode;
            adapter.setList(bean.imageList);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                    AlbumImageBean image = adapter.getItem(i);
                    if (editMode) {
                        image.selected = !image.selected;
                        adapter.notifyItemChanged(i);
                        // The row counts as selected only when all its images are.
                        bean.selected = true;
                        for (AlbumImageBean item : bean.imageList) {
                            if (!item.selected) {
                                bean.selected = false;
                            }
                        }
                        baseViewHolder.setImageResource(R.id.ivAlbumItemSel, bean.selected ? R.drawable.axzp : R.drawable.aweixzp);
                    }
                    selectChangeListener.onSelectChange(image.path);
                }
            });
        }

    }
}
